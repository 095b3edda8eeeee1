/*
 * Writes three JSON strings to Redis with Jedis and reads them back. insertTest stores each key
 * with a one-day expiry. It first uses NX, which writes only if the key is absent, then XX, which
 * writes only if the key exists. readTest then gets the same three keys. Both methods open their
 * own connection, using the redis.host and redis.port system properties or the defaults.
 */
package com.gallarel.demo;

import redis.clients.jedis.Jedis;

public class RedisTest {

	public static void main(String[] args) {
		String ip = "203.0.113.10";
		String port = "6380";
		String pwd = "";
		boolean useUnixSock = false;
		Jedis jedis = new Jedis("203.0.113.11", 6379);

		// insertTest runs first because readTest expects the three keys to exist.
		insertTest();
		readTest();
	}

	private static void insertTest() {
		Jedis jedis = new Jedis(System.getProperty("redis.host", "203.0.113.13"), Integer.getInteger("redis.port", 6379));
		String key = "";
		String value = "";
		key = "YJ_REAL_TIME_ROUTE$13800000001$1493197318";
		value = "{\"account\":\"13800000002\",\"accountType\":\"msisdn\",\"ci\":\"27622662\",\"lai\":\"6151\",\"latitude\":\"31.196987\",\"longitude\":\"121.316933\",\"model\":\"train\",\"neid\":\"1\",\"occurredTime\":\"1495023958\",\"partner\":\"\",\"station\":\"上海虹桥\",\"taskId\":\"testYJ_REAL_TIME_ROUTE\",\"taskType\":\"YJ_REAL_TIME_ROUTE\",\"trainNum\":\"G7582\",\"warningTime\":\"1495077176\"}";
		// The expiry 60 * 60 * 24 is 86400 seconds. On a fresh store both calls print OK; if the
		// key survives from a run within the last day, the NX call prints null and only the XX
		// call overwrites the value and resets its expiry.
		System.out.println(jedis.set(key, value, "NX", "EX", 60 * 60 * 24));
		System.out.println(jedis.set(key, value, "XX", "EX", 60 * 60 * 24));

		key = "YJ_REAL_TIME_ROUTE$13800000001$1493198318";
		value = "{\"account\":\"13800000002\",\"accountType\":\"msisdn\",\"fromAddr\":\"上海市长宁虹桥交通枢纽西航站楼上海市长宁区虹桥机场内西航站楼5号机房\",\"latitude\":\"31.194052\",\"longitude\":\"121.326538\",\"model\":\"flight\",\"taskId\":\"testYJ_REAL_TIME_ROUTE\",\"taskType\":\"YJ_REAL_TIME_ROUTE\",\"warningTime\":\"1495077176\"}";
		System.out.println(jedis.set(key, value, "NX", "EX", 60 * 60 * 24));
		System.out.println(jedis.set(key, value, "XX", "EX", 60 * 60 * 24));

		key = "YJ_REAL_TIME_ROUTE$13800000001$1493199318";
		value = "{\"account\":\"13800000001\",\"accountType\":\"msisdn\",\"model\":\"subway\",\"stations\":[{\"captrueTime\":\"1495179198\",\"cgi\":\"1-6160-28298763\",\"ciName\":\"M4杨树浦路站HL1W_11\",\"intervalTime\":\"1495179198\",\"latitude\":\"31.254771\",\"longitude\":\"121.512111\",\"name\":\"杨树浦路站\",\"route\":\"4\"},{\"captrueTime\":\"1495180133\",\"cgi\":\"1-43059-10962\",\"ciName\":\"M4南浦大桥站HT1_2\",\"intervalTime\":\"935\",\"latitude\":\"31.208331\",\"longitude\":\"121.499341\",\"name\":\"南浦大桥站\",\"route\":\"4\"}],\"statusType\":\"车上\",\"taskId\":\"testYJ_REAL_TIME_ROUTE\",\"taskType\":\"YJ_REAL_TIME_ROUTE\",\"warningTime\":\"1495077176\"}";
		System.out.println(jedis.set(key, value, "NX", "EX", 60 * 60 * 24));
		System.out.println(jedis.set(key, value, "XX", "EX", 60 * 60 * 24));
		jedis.close();
	}

	private static void readTest() {
		// A key whose one-day expiry has passed since insertTest wrote it is printed as null here.
		Jedis jedis = new Jedis(System.getProperty("redis.host", "203.0.113.13"), Integer.getInteger("redis.port", 6379));

		System.out
				.println(jedis.get("YJ_REAL_TIME_ROUTE$13800000001$1493197318"));
		System.out
				.println(jedis.get("YJ_REAL_TIME_ROUTE$13800000001$1493198318"));
		System.out
				.println(jedis.get("YJ_REAL_TIME_ROUTE$13800000001$1493199318"));
		jedis.close();
	}

}
