/*
 * Starts a last-location lookup for a phone number and returns a request ID without waiting for
 * the result. Each getLastLocation overload rejects a null callback, builds a LastLocationManager
 * from the number, locate type, callback, ID and a fixed 1, and calls start() on it. Results go to
 * the callback, so the returned ID is what links a callback to its request. main loads the client
 * configuration before it makes a sample lookup.
 */
package com.gallarel.business.matrixService;

import com.google.common.base.Preconditions;
import com.gallarel.business.matrixService.lastlocation.demo.LastLocationReceiveDemo;
import com.gallarel.business.matrixService.lastlocation.impl.LastLocationManager;
import com.gallarel.business.matrixService.lastlocation.inf.LastLocationReceiveI;
import com.gallarel.demo.ClientDemo;
import com.gallarel.loader.ClientLoader;
import com.gallarel.loader.ClientVersionLoader;

import java.util.UUID;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * 综合定位号码定位类
 */
public class LastLocationComprehensiveService extends Thread {
	private static Logger log = Logger.getLogger(LastLocationComprehensiveService.class); // 定义日志对象

	/**
	 * 用于综合定位号码定位
	 * 
	 * @param phoneNum
	 * @param locateType
	 * @param lastLocationReceive
	 * @return
	 */
	public static String getLastLocation(String phoneNum, String locateType, LastLocationReceiveI lastLocationReceive) {
		Preconditions.checkNotNull(lastLocationReceive,"回调对象不能为空！");
		// A fresh random UUID per call, so two lookups for the same number still get different
		// IDs.
		String ID = UUID.randomUUID().toString();
		LastLocationManager lastLocationManager = new LastLocationManager(phoneNum, locateType, lastLocationReceive, ID, 1);
		lastLocationManager.start();
		return ID;
	}

	/**
	 * 用于综合定位号码定位
	 * 
	 * @param phoneNum
	 * @param locateType
	 * @param lastLocationReceive
	 * @param ID
	 * @return
	 */
	public static String getLastLocation(String phoneNum, String locateType, LastLocationReceiveI lastLocationReceive, String ID) {
		Preconditions.checkNotNull(lastLocationReceive,"回调对象不能为空！");
		// The caller's ID is passed on and returned unchanged; it is not checked for null or for
		// reuse.
		LastLocationManager lastLocationManager = new LastLocationManager(phoneNum, locateType, lastLocationReceive, ID, 1);
		lastLocationManager.start();
		return ID;
	}
	
	private static void loadClient() {
		// getResource("") resolves to the class path root, and the conf4client files are read from
		// there. This must run before any lookup, because it configures log4j and loads the client
		// settings.
		String path = ClientDemo.class.getClassLoader().getResource("").getPath();
		PropertyConfigurator.configure(path+"/conf4client/log4j.properties");  
		ClientVersionLoader.load(path+"/conf4client/matrixclient-version.properties");
	    ClientLoader.load(path+"/conf4client/matrixgate.properties");	
	}


    public static void main(String[] args) {
    	loadClient();
    	System.out.println("------");
    	LastLocationComprehensiveService lastLocationComprehensiveService = new LastLocationComprehensiveService();
    	// getLastLocation is static, so this instance serves only as a call target; the thread
    	// itself is never started.
    	String ID = lastLocationComprehensiveService.getLastLocation("13800000000","ALL",new LastLocationReceiveDemo());
    	System.out.println("------------------------");
    	System.out.println(ID);
    	System.out.println("------------------------");
    }
    
}
