/*
 * Runs one sequence of RedisCacheService calls against a single server and then against a one-node
 * cluster. It also checks pinging an unreachable port, and the RedisTest demo main and thread.
 * RedisCacheService is used only through static calls, and each test calls initCacheService before
 * anything else, so the calls that follow use the client set up by that test. Keys in exercise
 * carry a random UUID prefix, so runs against the same server do not collide and nothing is
 * cleaned up, except in the cluster test, which flushes everything.
 */
package com.gallarel.kv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gallarel.business.KV.KVServiceFactory;
import com.gallarel.business.KV.RedisCacheService;
import com.gallarel.business.KV.redisClient.ClusterJedisPipeline;
import com.gallarel.demo.RedisTest;
import com.gallarel.demo.RedisTestThread;
import com.gallarel.GateFixture;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.junit.Test;
import redis.clients.jedis.PipelineBase;
import redis.clients.jedis.Response;
import redis.clients.jedis.ShardedJedisPipeline;

/**
 * Against the servers that scripts/redis.sh starts: a single one on 16379, a one-node cluster on 17379.
 */
public class RedisCacheServiceTest {

	public static final String SINGLE_PORT = "16379";
	public static final String CLUSTER_PORT = "17379";

	/**
	 * isCluster chooses between the cluster client and the single-server client. The pool config
	 * is left at its defaults.
	 */
	private static void init(String port, boolean isCluster) {
		RedisCacheService.initCacheService(new GenericObjectPoolConfig(), "127.0.0.1", port, null, isCluster);
	}

	private static void exercise() {
		// The random prefix per call keeps keys apart between runs and between the single and
		// cluster tests.
		String p = UUID.randomUUID().toString() + ":";
		assertTrue(RedisCacheService.pingMaster());
		RedisCacheService.set(p + "s", "v");
		assertEquals("v", RedisCacheService.getString(p + "s"));
		// A key that exists with no expiry reports a TTL of -1. After expire with 50, the TTL must
		// be above 40.
		assertEquals(Long.valueOf(-1), RedisCacheService.getValidTime(p + "s"));
		RedisCacheService.setStringWithExpire(p + "e", "v", 100);
		// An expiry of 100 seconds checked against 90 allows up to ten seconds between the set and
		// the TTL read.
		assertTrue(RedisCacheService.getValidTime(p + "e") > 90);
		assertEquals(Long.valueOf(1), RedisCacheService.expire(p + "s", 50));
		assertTrue(RedisCacheService.getValidTime(p + "s") > 40);

		// The cast to Object selects the serialising overload. getObject gives back an equal list,
		// and null for a missing key.
		RedisCacheService.set(p + "o", (Object) new ArrayList<String>(Arrays.asList("a", "b")));
		assertEquals(Arrays.asList("a", "b"), RedisCacheService.getObject(p + "o"));
		assertNull(RedisCacheService.getObject(p + "missing"));

		RedisCacheService.setCacheList(p + "l", Arrays.asList("x", "y"));
		// setCacheList appends rather than replacing, so z follows x and y.
		RedisCacheService.setCacheList(p + "l", Arrays.asList("z"));
		assertEquals(Arrays.asList("x", "y", "z"), RedisCacheService.getCacheList(p + "l"));

		RedisCacheService.setCacheMap(p + "m", Collections.singletonMap("f1", "1"));
		// setCacheMap and hmset both add fields to the same hash, which therefore ends with two
		// fields.
		RedisCacheService.hmset(p + "m", Collections.singletonMap("f2", "2"));
		assertEquals(2, RedisCacheService.getCacheMap(p + "m").size());
		assertEquals(new HashSet<String>(Arrays.asList("f1", "f2")), RedisCacheService.getKeysInMap(p + "m"));

		Map<String, Object> objects = new HashMap<String, Object>();
		objects.put("one", 1);
		objects.put("two", "二");
		// Values keep their types through setMap and getMap, so the Integer 1 and the string
		// compare equal after the round trip.
		RedisCacheService.setMap(p + "om", objects);
		assertEquals(objects, RedisCacheService.getMap(p + "om"));
		// setHashObject gives 1 for a new field and delHashObject gives 1 for a removed one,
		// matching the HSET and HDEL counts.
		assertEquals(Long.valueOf(1), RedisCacheService.setHashObject(p + "om", "three", 3L));
		assertEquals(3L, RedisCacheService.getHashObject(p + "om", "three"));
		assertEquals(new HashSet<String>(Arrays.asList("one", "two", "three")), RedisCacheService.getKeysInObjectMap(p + "om"));
		assertEquals(Long.valueOf(1), RedisCacheService.delHashObject(p + "om", "three"));
		RedisCacheService.removeObjectInMap(p + "om", "two");
		assertEquals(Collections.singleton("one"), RedisCacheService.getMap(p + "om").keySet());

		// The counter starts absent, so incr gives 1. Then 1+10=11, 11-1=10 and 10-4=6.
		assertEquals(Long.valueOf(1), RedisCacheService.incr(p + "c"));
		assertEquals(Long.valueOf(11), RedisCacheService.incrBy(p + "c", 10));
		assertEquals(Long.valueOf(10), RedisCacheService.decr(p + "c"));
		assertEquals(Long.valueOf(6), RedisCacheService.decrBy(p + "c", 4));

		Map<String, String> many = new HashMap<String, String>();
		many.put(p + "k1", "1");
		many.put(p + "k2", "2");
		// mset returns a map from each key to its reply, here OK.
		assertEquals("OK", RedisCacheService.mset(many).get(p + "k2"));
		assertEquals("2", RedisCacheService.getString(p + "k2"));

		assertTrue(RedisCacheService.isKeyExsit(p + "k1"));
		RedisCacheService.delKey(p + "k1");
		assertFalse(RedisCacheService.isKeyExsit(p + "k1"));

		// The pipeline's class depends on the mode: ClusterJedisPipeline for a cluster,
		// ShardedJedisPipeline otherwise. Each must be synced through its own class.
		PipelineBase pipeline = RedisCacheService.pipelined();
		pipeline.set(p + "p1", "a");
		pipeline.set(p + "p2", "b");
		Response<String> read = pipeline.get(p + "p1");
		if (pipeline instanceof ClusterJedisPipeline) {
			((ClusterJedisPipeline) pipeline).sync();
		} else {
			((ShardedJedisPipeline) pipeline).sync();
		}
		// The pipeline is handed back before its response is read, so the Response must keep its
		// value after returnResource.
		RedisCacheService.returnResource(pipeline);
		assertEquals("a", read.get());
		assertEquals("b", RedisCacheService.getString(p + "p2"));
	}

	@Test
	public void singleNode() {
		init(SINGLE_PORT, false);
		// In single mode, KVServiceFactory gives the same client for any id.
		assertSame(RedisCacheService.getRedisClient(), KVServiceFactory.getRedisServiceById("any"));
		assertSame(RedisCacheService.getRedisClient(), KVServiceFactory.getKVServiceById("other"));
		exercise();
	}

	@Test
	public void cluster() {
		init(CLUSTER_PORT, true);
		exercise();
		// A pool of one connection with a one-second wait. The two flushAll calls in a row pass
		// only if the first gives its connection back to the pool. Otherwise the second would wait
		// one second and fail to get one.
		GenericObjectPoolConfig oneConnection = new GenericObjectPoolConfig();
		oneConnection.setMaxTotal(1);
		oneConnection.setMaxWaitMillis(1000);
		RedisCacheService.initCacheService(oneConnection, "127.0.0.1", CLUSTER_PORT, null, true);
		assertEquals("OK", RedisCacheService.getRedisClient().flushAll());
		assertEquals("OK", RedisCacheService.getRedisClient().flushAll());
		RedisCacheService.set("afterFlush", "v");
		assertEquals("v", RedisCacheService.getString("afterFlush"));
	}

	@Test
	public void pingMasterIsFalseWhenNothingListens() {
		// Port 1 has nothing listening, so pingMaster must report false rather than throw, in both
		// modes.
		init("1", false);
		assertFalse(RedisCacheService.pingMaster());
		init("1", true);
		assertFalse(RedisCacheService.pingMaster());
	}

	@Test
	public void redisTestMainAndTestThread() throws Exception {
		// Points the demo main at the single server through system properties. Its printed output
		// must contain a JSON field model with the value subway.
		System.setProperty("redis.host", "127.0.0.1");
		System.setProperty("redis.port", SINGLE_PORT);
		String printed = GateFixture.printedBy(() -> RedisTest.main(new String[0]));
		assertTrue(printed.contains("\"model\":\"subway\""));

		init(SINGLE_PORT, false);
		// Stores keys 900 to 902, each holding a one-entry map from its own number to v plus that
		// number, for the thread to read.
		for (int i = 900; i < 903; i++) {
			RedisCacheService.set(String.valueOf(i), (Object) new HashMap<String, String>(Collections.singletonMap(String.valueOf(i), "v" + i)));
		}
		// The thread reads three keys from 900 with detail printed. Its output must include key
		// 901's entry and the timing line that names start 900.
		RedisTestThread thread = new RedisTestThread();
		thread.setStart(900);
		thread.setLength(3);
		thread.setShowDetail(true);
		thread.setStartTime(System.currentTimeMillis());
		// join runs inside printedBy, so all of the thread's output is captured before the checks.
		String threadPrinted = GateFixture.printedBy(() -> {
			thread.start();
			try {
				thread.join();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		assertTrue(threadPrinted.contains("901:v901"));
		assertTrue(threadPrinted.contains("线程900，redis耗时"));
	}
}
