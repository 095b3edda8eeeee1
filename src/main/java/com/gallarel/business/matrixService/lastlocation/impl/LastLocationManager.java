/*
 * Runs a last-location lookup for one number on a new thread and hands the result, tagged with the
 * request ID, to a LastLocationReceiveI. locate reads the number's hash from the last-position
 * Redis client, for up to times attempts, and copies every field into a LastLocation typed with
 * locateType. If no attempt finds data or the lookup throws, an error message is set instead.
 */
package com.gallarel.business.matrixService.lastlocation.impl;

import com.gallarel.business.KV.IRedisService;
import com.gallarel.business.matrixService.MarixRedisInitService;
import com.gallarel.business.matrixService.lastlocation.inf.LastLocationReceiveI;
import com.gallarel.business.matrixService.vo.LastLocation;
import java.util.Map;
import org.apache.log4j.Logger;

/**
 * 综合定位: 在独立线程中从最后位置库(以号码为key的hash)查出号码的位置, 交给回调对象
 */
public class LastLocationManager {
	private static Logger log = Logger.getLogger(LastLocationManager.class);
	private String phoneNum;
	private String locateType;
	private LastLocationReceiveI lastLocationReceive;
	private String ID;
	/**
	 * 查询次数, 查到位置即停止
	 */
	private int times;

	public LastLocationManager(String phoneNum, String locateType, LastLocationReceiveI lastLocationReceive, String ID, int times) {
		this.phoneNum = phoneNum;
		this.locateType = locateType;
		this.lastLocationReceive = lastLocationReceive;
		this.ID = ID;
		this.times = times;
	}

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				lastLocationReceive.receive(ID, locate());
			}
		}).start();
	}

	private LastLocation locate() {
		LastLocation lastLocation = new LastLocation();
		lastLocation.setType(locateType);
		try {
			// A leading 86 is dropped for the key, so "86123" is looked up as "123"; the error
			// message keeps the number as given.
			String key = phoneNum.startsWith("86") ? phoneNum.substring(2) : phoneNum;
			IRedisService redisService = MarixRedisInitService.getLastPosRedisClient();
			// Attempts follow each other with no pause; a times of 0 or less skips the lookup and
			// gives the not-found message.
			for (int i = 0; i < times; i++) {
				Map<String, String> map = redisService.hashGetAll(key);
				if (map != null && map.size() > 0) {
					for (Map.Entry<String, String> entry : map.entrySet()) {
						lastLocation.setLastLocation(entry.getKey(), entry.getValue());
					}
					return lastLocation;
				}
			}
			lastLocation.setErrorMessage("未查询到号码[" + phoneNum + "]的位置信息");
		} catch (Exception e) {
			log.error("综合定位出错：", e);
			lastLocation.setErrorMessage("综合定位出错：" + e.getMessage());
		}
		return lastLocation;
	}
}
