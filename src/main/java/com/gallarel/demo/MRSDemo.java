/*
 * Receiver that logs the mission id of the first dataset when it is a MatrixResult or
 * MatrixDataSet, then logs the end and failure flags.
 */
package com.gallarel.demo;

import com.gallarel.business.core.IMRS;
import com.gallarel.message.IMatrixObject;
import com.gallarel.message.impl.MatrixDataSet;
import com.gallarel.message.impl.MatrixResult;

import org.apache.log4j.Logger;

public class MRSDemo implements IMRS{
	private static Logger log = Logger.getLogger(MRSDemo.class);
	@Override
	public String getId() {
		return "MRS_Test";
	}

	@Override
	public void receive(boolean isEnd,boolean isFailed,IMatrixObject[] datasets) {
		// Only the first element is inspected: an empty array throws here, while a null first
		// element goes straight to the flags.
		if (datasets[0] != null) {
			if (datasets[0] instanceof MatrixResult) {
				MatrixResult mr = (MatrixResult) datasets[0];
				log.info("missionid: " + mr.getMissionId());
			} else if (datasets[0] instanceof MatrixDataSet) {
				MatrixDataSet mds = (MatrixDataSet) datasets[0];
				log.info("missionid: " + mds.getMissionId());
			}
		}
		log.info("isEnd: " + isEnd);
		log.info("isFailed: " + isFailed);
	}
}
