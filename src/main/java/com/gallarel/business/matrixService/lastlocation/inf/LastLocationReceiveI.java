package com.gallarel.business.matrixService.lastlocation.inf;

import com.gallarel.business.matrixService.vo.LastLocation;

/**
 * 综合定位结果回调
 */
public interface LastLocationReceiveI {
	/**
	 * @param ID 定位请求的编号
	 * @param lastLocation 定位结果, judge为false时errorMessage说明原因
	 */
	public void receive(String ID, LastLocation lastLocation);
}
