/*
 * Wraps one Redis operation on a connection borrowed from a sharded pool. getResult takes a
 * ShardedJedis from the pool and stores it in the jedis field. It then calls the subclass's
 * execute, which reaches that connection through getJedis, and finally hands the connection back.
 * Exceptions are logged and swallowed; the fallback result is null, or false when the subclass's
 * type argument is Boolean.
 */
package com.gallarel.business.KV.redisClient;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPool;

public abstract class RedisExecutor<T> {
	protected static final Log log = LogFactory.getLog(RedisExecutor.class);
	/**
	 * Replaced on every getResult call before execute runs, so getJedis only returns the current
	 * connection from inside execute.
	 */
	private ShardedJedis jedis;
	private final ShardedJedisPool shardedJedisPool;

	public RedisExecutor(final ShardedJedisPool shardedJedisPool) {
		this.shardedJedisPool = shardedJedisPool;
	}

	abstract T execute();

	public void returnResource(ShardedJedis redis) {
		if (redis != null) {
			shardedJedisPool.returnResource(redis);
		}
	}
	
	public void returnBrokenResource(ShardedJedis redis) {
		if (redis != null) {
			shardedJedisPool.returnBrokenResource(redis);
		}
	}

	public T getResult() {
		T result = null;
		jedis = shardedJedisPool.getResource();

		try {
			return execute();
		} catch (Exception e) {
			e.printStackTrace();
			log.error("Redis操作异常：" + e.getMessage());
		} finally {
			returnBrokenResource(jedis);
		}
		// On failure, a Boolean-typed executor yields false instead of null
		try {
			
			// This works only when the runtime class directly extends RedisExecutor with a
			// concrete argument, e.g. new RedisExecutor<Boolean>(pool){...}; otherwise the cast
			// throws, is logged, and null is returned.
			Type genType = getClass().getGenericSuperclass();
			Type[] params = ((ParameterizedType) genType)
					.getActualTypeArguments();
			if (((Class) params[0]).equals(Boolean.class)) {
				result = (T) new Boolean(false);
			}
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		return result;
	}

	public ShardedJedis getJedis() {
		return jedis;
	}

}
