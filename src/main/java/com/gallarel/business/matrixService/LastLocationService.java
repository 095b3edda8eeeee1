/*
 * Reads a phone number's last recorded position from a Redis hash and copies it into a
 * LastLocation. The Redis client is the base-data client from MarixRedisInitService, fetched on
 * first use unless one was injected through the setter beforehand. The method returns null when
 * the hash is missing or empty.
 */
package com.gallarel.business.matrixService;

import com.gallarel.business.KV.IRedisService;
import com.gallarel.business.matrixService.vo.LastLocation;
import com.gallarel.demo.ClientDemo;
import com.gallarel.loader.ClientLoader;
import com.gallarel.loader.ClientVersionLoader;

import java.util.Map;

import org.apache.log4j.PropertyConfigurator;

/**
 * 号码定位从redis取位置
 */
public class LastLocationService {

	private static IRedisService iRedisService;

	/**
	 * An instance set through setiRedisService is kept, and the shared base-data client is fetched
	 * only while the field is null.
	 */
	public static IRedisService getiRedisService() {
		if (iRedisService == null) {
			iRedisService = MarixRedisInitService.getBaseDataRedisClient();
		}
		return iRedisService;
	}

	public static void setiRedisService(IRedisService iRedisService) {
		LastLocationService.iRedisService = iRedisService;
	}

	public static LastLocation getLastLocation(String key) {
		LastLocation lastlocation = new LastLocation();
		// A leading country code is dropped, so "8613800000001" and "13800000001" both read the
		// hash "allNet_13800000001".
		if (key.startsWith("86")) {
			key = key.substring(2);
		}
		// The hash key is "allNet_" followed by the number.
		Map<String, String> map = getiRedisService().hashGetAll("allNet_" + key);
		if (map != null && map.size() > 0) {
			lastlocation.setBegintime(map.get("begintime"));
			lastlocation.setLatitude(map.get("latitude"));
			lastlocation.setUsernum(map.get("usernum"));
			lastlocation.setLongitude(map.get("longitude"));
			String location = map.get("location");
			// location must have the form yys-LAC-CI. If it has fewer than three dash-separated
			// parts, an ArrayIndexOutOfBoundsException is thrown. If the field is absent, location
			// is null and split throws a NullPointerException.
			String[] split = location.split("-");
			lastlocation.setYys(split[0]);
			lastlocation.setLAC(split[1]);
			lastlocation.setCI(split[2]);
			return lastlocation;
		}
		return null;
	}
	
	private static void loadClient() {
		String path = ClientDemo.class.getClassLoader().getResource("").getPath();
		PropertyConfigurator.configure(path+"/conf4client/log4j.properties");  
		ClientVersionLoader.load(path+"/conf4client/matrixclient-version.properties");
	    ClientLoader.load(path+"/conf4client/matrixgate.properties");	
	}

	public static void main(String[] args) {
		loadClient();
		LastLocation lastLocation = LastLocationService.getLastLocation("13800000001");
		System.out.println(lastLocation);
	}
}
