/*
 * A sample callback that only logs what it receives, the request ID and the LastLocation (the
 * latter through its toString), and does nothing else with them.
 */
package com.gallarel.business.matrixService.lastlocation.demo;

import com.gallarel.business.matrixService.lastlocation.inf.LastLocationReceiveI;
import com.gallarel.business.matrixService.vo.LastLocation;
import org.apache.log4j.Logger;

public class LastLocationReceiveDemo implements LastLocationReceiveI {
	private static Logger log = Logger.getLogger(LastLocationReceiveDemo.class);

	@Override
	public void receive(String ID, LastLocation lastLocation) {
		log.info(String.format("ID：[%s]", ID));
		log.info(String.format("定位结果：[%s]", lastLocation));
	}
}
