/*
 * Notifier that logs each field of the MatrixResult it receives: mission id, finished and success
 * flags, result resource id and error message.
 */
package com.gallarel.demo;

import com.gallarel.business.core.INotifyService;
import com.gallarel.message.impl.MatrixResult;

import org.apache.log4j.Logger;

public class NotifyServiceDemo implements INotifyService {
	private static Logger log = Logger.getLogger(NotifyServiceDemo.class);

	@Override
	public String getId() {
		return "NotifyService_Test";

	}

	@Override
	public void notify(MatrixResult result) {
		log.info("Receive notify message!");

		// A null result is logged as such instead of being dereferenced, so the notification is
		// still recorded.
		if (result != null) {
			log.info(String.format("missionId：[%s]", result.getMissionId()));
			log.info(String.format("isFinished：[%s]", result.isFinished()));
			log.info(String.format("isSuccess：[%s]", result.isSuccess()));
			log.info(String.format("ResultResourceId：[%s]",
					result.getResultResourceId()));
			log.info(String.format("ErrorMessage：[%s]",
					result.getErrorMessage()));
		} else {
			log.info("MatrixResult is null!");
		}
	}

}
