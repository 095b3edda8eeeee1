/*
 * Stub IMQS with a fixed id whose execute ignores its arguments and always returns null.
 */
package com.gallarel.demo;

import com.gallarel.business.core.IMQS;
import com.gallarel.message.IMatrixObject;

public class MQSDemo implements IMQS{

	@Override
	public String getId() {
		return "MQS_Test";
	}

	@Override
	public IMatrixObject[] execute(String missionId,String missionType, IMatrixObject[] datasets) {
		
		return null;
	}

}
