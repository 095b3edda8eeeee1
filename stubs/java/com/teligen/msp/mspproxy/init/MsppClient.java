// Stand-in for the MSP client, which cannot be had.
package com.teligen.msp.mspproxy.init;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

/**
 * Stand-in for the MSP client's initialiser, which cannot be had: a small working replacement
 * holding only what MatrixClient calls. It reads mpclient.conf (a properties file whose
 * "timeout" is the reply timeout in milliseconds) and configures log4j.
 */
public class MsppClient {

	private static int timeout = 5000;

	public static void init(String confPath, String log4jPath) {
		PropertyConfigurator.configure(log4jPath);
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(confPath)) {
			properties.load(in);
			timeout = Integer.parseInt(properties.getProperty("timeout", String.valueOf(timeout)).trim());
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read MSP client configuration " + confPath, e);
		}
	}

	public static int getTimeout() {
		return timeout;
	}
}
