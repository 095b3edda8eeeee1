/*
 * Three copy-on-write lists collect what reaches the recorder, so a test thread can read them
 * while other threads append. The serialVersionUID matters because the recorder is saved with a
 * mission and read back in MissionPersistenceTest.
 */
package com.gallarel.gate;

import com.gallarel.business.core.IMRS;
import com.gallarel.business.core.INotifyService;
import com.gallarel.message.IMatrixObject;
import com.gallarel.message.impl.MatrixResult;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receiver and notify service of a test mission, recording what reaches them.
 */
public class MissionRecorder implements IMRS, INotifyService {

	private static final long serialVersionUID = 1L;

	public final List<IMatrixObject> received = new CopyOnWriteArrayList<IMatrixObject>();
	public final List<Boolean> finals = new CopyOnWriteArrayList<Boolean>();
	public final List<MatrixResult> notified = new CopyOnWriteArrayList<MatrixResult>();

	@Override
	public String getId() {
		// MissionPersistenceTest checks this id on a receiver reloaded from the store.
		return "recorder";
	}

	@Override
	public void receive(boolean isSuccess, boolean isFinal, IMatrixObject[] data) {
		finals.add(isSuccess);
		// Every element of data is appended in order; a null array throws NullPointerException.
		for (IMatrixObject object : data) {
			received.add(object);
		}
	}

	@Override
	public void notify(MatrixResult mr) {
		notified.add(mr);
	}
}
