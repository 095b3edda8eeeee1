package com.gallarel.business.KV.redisClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisSlotBasedConnectionHandler;
import redis.clients.jedis.Protocol;
import redis.clients.jedis.exceptions.JedisConnectionException;
import redis.clients.util.SafeEncoder;

/**
 * JedisCluster with String-keyed byte-array commands, map-form mset/mget, ping and a pipeline
 * that routes each key to the node owning its slot.
 */
public class BinaryJedisCluster extends JedisCluster {

	public BinaryJedisCluster(Set<HostAndPort> jedisClusterNodes, GenericObjectPoolConfig poolConfig) {
		super(jedisClusterNodes, poolConfig);
		// The stock handler gives no pool by slot, so it is closed and replaced by one that does.
		connectionHandler.close();
		connectionHandler = new SlotConnectionHandler(jedisClusterNodes, poolConfig);
	}

	public SlotConnectionHandler getConnectionHandler() {
		return (SlotConnectionHandler) connectionHandler;
	}

	public ClusterJedisPipeline pipelined() {
		ClusterJedisPipeline pipeline = new ClusterJedisPipeline();
		pipeline.setJedisCluster(this);
		return pipeline;
	}

	/**
	 * Pings the first known node and lets its error through; throws when no node is known.
	 */
	@Override
	public String ping() {
		for (JedisPool pool : getClusterNodes().values()) {
			Jedis jedis = pool.getResource();
			try {
				return jedis.ping();
			} finally {
				jedis.close();
			}
		}
		throw new JedisConnectionException("No node of the cluster is known");
	}

	/**
	 * Keys are set one by one, as they may lie in different slots. Returns each key's reply.
	 */
	public Map<String, String> mset(Map<String, String> keyValues) {
		Map<String, String> replies = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : keyValues.entrySet()) {
			replies.put(entry.getKey(), set(entry.getKey(), entry.getValue()));
		}
		return replies;
	}

	public Map<String, String> mget(List<String> keys) {
		Map<String, String> values = new HashMap<String, String>();
		for (String key : keys) {
			values.put(key, get(key));
		}
		return values;
	}

	public String set(String key, byte[] value) {
		return set(SafeEncoder.encode(key), value);
	}

	public byte[] getBytes(String key) {
		return get(SafeEncoder.encode(key));
	}

	public String hmsetBytes(String key, Map<byte[], byte[]> hash) {
		return hmset(SafeEncoder.encode(key), hash);
	}

	public Map<byte[], byte[]> hgetAllBytes(String key) {
		return hgetAll(SafeEncoder.encode(key));
	}

	public byte[] hgetBytes(String key, String field) {
		return hget(SafeEncoder.encode(key), SafeEncoder.encode(field));
	}

	public Long hset(String key, String field, byte[] value) {
		return hset(SafeEncoder.encode(key), SafeEncoder.encode(field), value);
	}

	public Set<byte[]> hkeysBytes(String key) {
		return hkeys(SafeEncoder.encode(key));
	}

	public static class SlotConnectionHandler extends JedisSlotBasedConnectionHandler {

		public SlotConnectionHandler(Set<HostAndPort> nodes, GenericObjectPoolConfig poolConfig) {
			super(nodes, poolConfig, Protocol.DEFAULT_TIMEOUT);
		}

		public JedisPool getJedisPoolFromSlot(int slot) {
			return cache.getSlotPool(slot);
		}
	}
}
