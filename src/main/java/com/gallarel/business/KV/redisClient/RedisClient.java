/*
 * Implements IRedisService on a ShardedJedisPool, where ShardedJedis places each key on one shard
 * by hashing it. Each command is wrapped in an anonymous RedisExecutor: execute() issues it on the
 * connection from getJedis(), and getResult() is read for the reply. Object values go through Java
 * serialization, with serialize producing bytes for SET, HMSET and HSET and readObject turning
 * them back; failures are logged and become null. pipelined instead borrows a connection directly
 * and records it in pipelineJedis until the caller passes that pipeline to returnResource. ping
 * and flushAll visit every shard, not just one.
 */
package com.gallarel.business.KV.redisClient;

import com.gallarel.business.KV.IRedisService;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.PipelineBase;
import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPool;

/**
 * RedisClient: IRedisService over a ShardedJedisPool; every call borrows its connection through
 * RedisExecutor.
 */
public class RedisClient implements IRedisService {
	protected final Log log = LogFactory.getLog(RedisClient.class);
	/**
	 * Not final: setShardedJedisPool can replace it, and each later call borrows from whichever
	 * pool is set at that moment.
	 */
	private ShardedJedisPool shardedJedisPool;
	/**
	 * The connection each open pipeline holds, given back by returnResource.
	 */
	private final Map<PipelineBase, ShardedJedis> pipelineJedis = new ConcurrentHashMap<PipelineBase, ShardedJedis>();

	public RedisClient(ShardedJedisPool shardedJedisPool) {
		this.shardedJedisPool = shardedJedisPool;
	}

	/**
	 * Any exception, including an unreachable server, yields false.
	 */
	@Override
	public boolean pingMaster() {
		try {
			return "PONG".equals(ping());
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		return false;
	}

	/**
	 * Pings every shard; the last reply is returned.
	 */
	@Override
	public String ping() {
		return new RedisExecutor<String>(shardedJedisPool) {
			@Override
			String execute() {
				String reply = null;
				// getAllShards gives one Jedis per shard of the borrowed ShardedJedis; an
				// unreachable shard makes ping throw, which ends the loop with no result.
				for (Jedis shard : getJedis().getAllShards()) {
					reply = shard.ping();
				}
				return reply;
			}
		}.getResult();
	}

	/**
	 * 序列化java对象，以二进制形式存储到缓存中
	 */
	@Override
	public void set(final String key, Object value) {
		// Serialization runs before any connection is borrowed, so a value that fails to serialize
		// never touches the pool.
		final byte[] bytes = serialize(value);
		if (bytes == null) {
			return;
		}
		new RedisExecutor<String>(shardedJedisPool) {
			@Override
			String execute() {
				// key.getBytes() encodes with the platform default charset, so readers of this
				// key, such as getObject, must encode it the same way to reach the same entry.
				return getJedis().set(key.getBytes(), bytes);
			}
		}.getResult();
	}

	@Override
	public Object getObject(final String key) {
		return deserialize(new RedisExecutor<byte[]>(shardedJedisPool) {
			@Override
			byte[] execute() {
				return getJedis().get(key.getBytes());
			}
		}.getResult(), key);
	}

	/**
	 * When the threshold check passes, the key is reset to "0", so the next incr yields 1.
	 */
	@Override
	public long makeId(final String key) {
		return new RedisExecutor<Long>(shardedJedisPool) {
			@Override
			Long execute() {
				// INCR is atomic in Redis, so concurrent callers each get a distinct id; a missing
				// key starts at 0, and the first call yields 1.
				long id = getJedis().incr(key);
				// For example, when incr returns Long.MAX_VALUE - 75807, the sum equals
				// Long.MAX_VALUE and GETSET writes "0". The caller still gets that same id, and
				// the old value that GETSET hands back is ignored.
				if ((id + 75807L) >= Long.MAX_VALUE)
					getJedis().getSet(key, "0");
				return id;
			}
		}.getResult();
	}

	@Override
	public Map<String, String> mset(final Map<String, String> keyValues) {
		return new RedisExecutor<Map<String, String>>(shardedJedisPool) {
			@Override
			Map<String, String> execute() {
				Map<String, String> replies = new HashMap<String, String>();
				for (Map.Entry<String, String> entry : keyValues.entrySet()) {
					// Each SET goes to its key's own shard, so the writes are separate rather than
					// atomic as a group, and a failure part way leaves the earlier keys written;
					// an empty map gives an empty result.
					replies.put(entry.getKey(), getJedis().set(entry.getKey(), entry.getValue()));
				}
				return replies;
			}
		}.getResult();
	}

	@Override
	public Map<String, String> mget(final List<String> keys) {
		return new RedisExecutor<Map<String, String>>(shardedJedisPool) {
			@Override
			Map<String, String> execute() {
				Map<String, String> values = new HashMap<String, String>();
				for (String key : keys) {
					values.put(key, getJedis().get(key));
				}
				return values;
			}
		}.getResult();
	}

	/**
	 * Every entry is serialized before the single HMSET, so a serialization failure writes
	 * nothing.
	 */
	@Override
	public void setMap(final String key, Map<String, Object> value) {
		final Map<byte[], byte[]> saveMap = new HashMap<byte[], byte[]>();
		for (Map.Entry<String, Object> entry : value.entrySet()) {
			byte[] bytes = serialize(entry.getValue());
			if (bytes == null) {
				return;
			}
			// Field names use the platform default charset, the same one getMap and hkeysBytes use
			// to decode them.
			saveMap.put(entry.getKey().getBytes(), bytes);
		}
		new RedisExecutor<String>(shardedJedisPool) {
			@Override
			String execute() {
				// A single HMSET writes all the fields; fields already in the hash but absent from
				// value are kept.
				return getJedis().hmset(key.getBytes(), saveMap);
			}
		}.getResult();
	}

	/**
	 * If any single field fails to deserialize, the whole result is null rather than partial.
	 */
	@Override
	public Map<String, Object> getMap(final String key) {
		Map<byte[], byte[]> map = new RedisExecutor<Map<byte[], byte[]>>(shardedJedisPool) {
			@Override
			Map<byte[], byte[]> execute() {
				return getJedis().hgetAll(key.getBytes());
			}
		}.getResult();
		// Redis answers a missing key with an empty hash, which yields an empty map below rather
		// than null.
		if (map == null) {
			return null;
		}
		try {
			Map<String, Object> mapResult = new HashMap<String, Object>();
			for (Map.Entry<byte[], byte[]> entry : map.entrySet()) {
				mapResult.put(new String(entry.getKey()), readObject(entry.getValue()));
			}
			return mapResult;
		} catch (Exception e) {
			log.error(String.format("反序列化异常【key=%s】：", key), e);
		}
		return null;
	}

	@Override
	public Object getHashObject(final String key, final String field) {
		return deserialize(new RedisExecutor<byte[]>(shardedJedisPool) {
			@Override
			byte[] execute() {
				return getJedis().hget(key.getBytes(), field.getBytes());
			}
		}.getResult(), key);
	}

	/**
	 * Returns 1 for a new field, 0 for an overwritten one, and null when serialization fails.
	 */
	@Override
	public Long setHashObject(final String key, final String field, Object value) {
		final byte[] bytes = serialize(value);
		if (bytes == null) {
			return null;
		}
		return new RedisExecutor<Long>(shardedJedisPool) {
			@Override
			Long execute() {
				return getJedis().hset(key.getBytes(), field.getBytes(), bytes);
			}
		}.getResult();
	}

	/**
	 * Decodes field names with the platform default charset, the same encoding setMap used to
	 * write them.
	 */
	@Override
	public Set<String> hkeysBytes(final String key) {
		Set<byte[]> setByte = new RedisExecutor<Set<byte[]>>(shardedJedisPool) {
			@Override
			Set<byte[]> execute() {
				return getJedis().hkeys(key.getBytes());
			}
		}.getResult();
		Set<String> set = new HashSet<String>();
		for (byte[] byteArr : setByte) {
			set.add(new String(byteArr, Charset.defaultCharset()));
		}
		return set;
	}

	@Override
	public long hashDel(String key, String field) {
		// Redis replies with the number of fields removed, which is 0 when the field or the key is
		// absent.
		return hdel(key, field);
	}

	@Override
	public boolean hexists(final String key, final String field) {
		return new RedisExecutor<Boolean>(shardedJedisPool) {
			@Override
			Boolean execute() {
				// Unlike the object methods, key and field are passed to Jedis as Strings, which
				// Jedis encodes as UTF-8.
				return getJedis().hexists(key, field);
			}
		}.getResult();
	}

	/**
	 * The pipeline keeps its connection until it is given back with returnResource.
	 */
	@Override
	public PipelineBase pipelined() {
		// This connection is borrowed outside RedisExecutor, so nothing gives it back
		// automatically; the map entry is the only link from the pipeline to it.
		ShardedJedis jedis = shardedJedisPool.getResource();
		PipelineBase pipeline = jedis.pipelined();
		pipelineJedis.put(pipeline, jedis);
		return pipeline;
	}

	@Override
	public void returnResource(PipelineBase pipeline) {
		// remove turns a second call, or a pipeline not made by pipelined, into a no-op instead of
		// returning a connection twice. The pipeline must not be null, as ConcurrentHashMap
		// rejects null keys.
		ShardedJedis jedis = pipelineJedis.remove(pipeline);
		if (jedis != null) {
			shardedJedisPool.returnResource(jedis);
		}
	}

	/**
	 * Sends FLUSHALL to every shard; "OK" only when every shard answered "OK".
	 */
	@Override
	public String flushAll() {
		return new RedisExecutor<String>(shardedJedisPool) {
			@Override
			String execute() {
				// Starts as "OK" and turns to "FAIL" at the first non-OK reply, but the loop still
				// flushes the remaining shards.
				String result = "OK";
				for (Jedis shard : getJedis().getAllShards()) {
					if (!"OK".equals(shard.flushAll())) {
						result = "FAIL";
					}
				}
				return result;
			}
		}.getResult();
	}

	@Override
	public void setShardedJedisPool(ShardedJedisPool shardedJedisPool) {
		this.shardedJedisPool = shardedJedisPool;
	}

	@Override
	public ShardedJedisPool getShardedJedisPool() {
		return shardedJedisPool;
	}

	@Override
	public JedisCluster getJedisCluster() {
		// A sharded client has no JedisCluster to offer, so callers get null and must check for
		// it.
		return null;
	}

	@Override
	public Long delKey(final String key) {
		return del(key);
	}

	@Override
	public Long expire(final String key, final int expire) {
		return new RedisExecutor<Long>(shardedJedisPool) {
			@Override
			Long execute() {
				// The timeout is in seconds; Redis replies 1 when the timeout was set and 0 when
				// the key does not exist.
				return getJedis().expire(key, expire);
			}
		}.getResult();
	}

	@Override
	public Long ttl(final String key) {
		return new RedisExecutor<Long>(shardedJedisPool) {
			@Override
			Long execute() {
				return getJedis().ttl(key);
			}
		}.getResult();
	}

	@Override
	public String set(final String key, final String value) {
		return new RedisExecutor<String>(shardedJedisPool) {
			@Override
			String execute() {
				return getJedis().set(key, value);
			}
		}.getResult();
	}

	@Override
	public String set(final String key, final String value, final int expire) {
		return new RedisExecutor<String>(shardedJedisPool) {
			@Override
			String execute() {
				// SETEX takes the seconds before the value, the reverse of this method's parameter
				// order, and sets value and timeout in one step.
				return getJedis().setex(key, expire, value);
			}
		}.getResult();
	}

	@Override
	public Long setStringIfNotExists(final String key, final String value) {
		return new RedisExecutor<Long>(shardedJedisPool) {
			@Override
			Long execute() {
				// SETNX replies 1 when it wrote the value, and 0 when the key already existed, in
				// which case the value is left unchanged.
				return getJedis().setnx(key, value);
			}
		}.getResult();
	}

	@Override
	public String getString(final String key) {
		return get(key);
	}

	@Override
	public Boolean isKeyExsit(final String key) {
		return new RedisExecutor<Boolean>(shardedJedisPool) {
			@Override
			Boolean execute() {
				return getJedis().exists(key);
			}
		}.getResult();
	}

	@Override
	public Boolean isKeyExsit(final byte[] key) {
		return new RedisExecutor<Boolean>(shardedJedisPool) {
			@Override
			Boolean execute() {
				// The byte key is sent as given, so it matches keys written from bytes, such as by
				// set(String, Object), only when the bytes are identical.
				return getJedis().exists(key);
			}
		}.getResult();
	}

	@Override
	public Long incr(final String key) {
		return new RedisExecutor<Long>(shardedJedisPool) {
			@Override
			Long execute() {
				// INCR treats a missing key as 0, so the first call returns 1; a non-integer value
				// makes Redis reply with an error.
				return getJedis().incr(key);
			}
		}.getResult();
	}

	@Override
	public Long incrBy(final String key, final long integer) {
		return new RedisExecutor<Long>(shardedJedisPool) {
			@Override
			Long execute() {
				return getJedis().incrBy(key, integer);
			}
		}.getResult();
	}

	@Override
	public Long decr(final String key) {
		return new RedisExecutor<Long>(shardedJedisPool) {
			@Override
			Long execute() {
				return getJedis().decr(key);
			}
		}.getResult();
	}

	@Override
	public Long decrBy(final String key, final long integer) {
		return new RedisExecutor<Long>(shardedJedisPool) {
			@Override
			Long execute() {
				return getJedis().decrBy(key, integer);
			}
		}.getResult();
	}

	@Override
	public Long delHashObject(final String key, final String field) {
		return hdel(key, field);
	}

	@Override
	public Long hashSet(final String key, final String field, final String value) {
		return hset(key, field, value);
	}

	@Override
	public String hashGet(final String key, final String field) {
		return hget(key, field);
	}

	@Override
	public String hashMultipleSet(final String key, final Map<String, String> hash) {
		return hmset(key, hash);
	}

	@Override
	public Set<String> hashKeys(final String key) {
		return new RedisExecutor<Set<String>>(shardedJedisPool) {
			@Override
			Set<String> execute() {
				return getJedis().hkeys(key);
			}
		}.getResult();
	}

	@Override
	public List<String> hashMultipleGet(final String key, final String... fields) {
		return hmget(key, fields);
	}

	@Override
	public Map<String, String> hashGetAll(final String key) {
		return hgetAll(key);
	}

	@Override
	public Long listPushTail(final String key, final String... values) {
		return new RedisExecutor<Long>(shardedJedisPool) {
			@Override
			Long execute() {
				// RPUSH appends the values in argument order, creates the list if it is missing,
				// and replies with the list's new length.
				return getJedis().rpush(key, values);
			}
		}.getResult();
	}

	@Override
	public Long listPushHead(final String key, final String value) {
		return new RedisExecutor<Long>(shardedJedisPool) {
			@Override
			Long execute() {
				return getJedis().lpush(key, value);
			}
		}.getResult();
	}

	@Override
	public List<String> listGetAll(final String key) {
		return new RedisExecutor<List<String>>(shardedJedisPool) {
			@Override
			List<String> execute() {
				// 0 to -1 covers the whole list, since -1 is the last element; an absent key gives
				// an empty list.
				return getJedis().lrange(key, 0, -1);
			}
		}.getResult();
	}

	@Override
	public List<String> listRange(final String key, final long beginIndex, final long endIndex) {
		return new RedisExecutor<List<String>>(shardedJedisPool) {
			@Override
			List<String> execute() {
				// endIndex is exclusive here while LRANGE's stop is inclusive, hence the -1:
				// listRange(k, 0, 10) asks for indexes 0 through 9, which is ten elements.
				return getJedis().lrange(key, beginIndex, endIndex - 1);
			}
		}.getResult();
	}

	@Override
	public Long addWithSortedSet(final String key, final Map<String, Double> scoreMembers) {
		return new RedisExecutor<Long>(shardedJedisPool) {
			@Override
			Long execute() {
				// ZADD replies with the number of members newly added; members already present
				// only have their score updated and are not counted.
				return getJedis().zadd(key, scoreMembers);
			}
		}.getResult();
	}

	@Override
	public Set<String> revrangeByScoreWithSortedSet(final String key, final double max, final double min) {
		return new RedisExecutor<Set<String>>(shardedJedisPool) {
			@Override
			Set<String> execute() {
				// ZREVRANGEBYSCORE takes max before min and returns members from highest to lowest
				// score, with both bounds included.
				return getJedis().zrevrangeByScore(key, max, min);
			}
		}.getResult();
	}

	@Override
	public Long del(final String key) {
		return new RedisExecutor<Long>(shardedJedisPool) {
			@Override
			Long execute() {
				return getJedis().del(key);
			}
		}.getResult();
	}

	@Override
	public Long hincrBy(final String key, final String field, final Long value) {
		return new RedisExecutor<Long>(shardedJedisPool) {
			@Override
			Long execute() {
				return getJedis().hincrBy(key, field, value);
			}
		}.getResult();
	}

	@Override
	public Map<String, String> hgetAll(final String key) {
		return new RedisExecutor<Map<String, String>>(shardedJedisPool) {
			@Override
			Map<String, String> execute() {
				return getJedis().hgetAll(key);
			}
		}.getResult();
	}

	@Override
	public String hget(final String key, final String field) {
		return new RedisExecutor<String>(shardedJedisPool) {
			@Override
			String execute() {
				return getJedis().hget(key, field);
			}
		}.getResult();
	}

	@Override
	public List<String> hmget(final String key, final String[] fields) {
		return new RedisExecutor<List<String>>(shardedJedisPool) {
			@Override
			List<String> execute() {
				// The reply list follows the order of fields, with null for each field the hash
				// lacks.
				return getJedis().hmget(key, fields);
			}
		}.getResult();
	}

	@Override
	public String hmset(final String key, final Map<String, String> hash) {
		return new RedisExecutor<String>(shardedJedisPool) {
			@Override
			String execute() {
				return getJedis().hmset(key, hash);
			}
		}.getResult();
	}

	@Override
	public Long hset(final String key, final String field, final String value) {
		return new RedisExecutor<Long>(shardedJedisPool) {
			@Override
			Long execute() {
				return getJedis().hset(key, field, value);
			}
		}.getResult();
	}

	@Override
	public Long hdel(final String key, final String field) {
		return new RedisExecutor<Long>(shardedJedisPool) {
			@Override
			Long execute() {
				return getJedis().hdel(key, field);
			}
		}.getResult();
	}

	@Override
	public String get(final String key) {
		return new RedisExecutor<String>(shardedJedisPool) {
			@Override
			String execute() {
				return getJedis().get(key);
			}
		}.getResult();
	}
	/**
	 * Null when the value is not Serializable; the error is logged.
	 */
	private byte[] serialize(Object value) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(out);
			// ObjectOutputStream writes a stream header before the object, so even a null value
			// produces non-empty bytes that read back as null.
			objectOutputStream.writeObject(value);
			return out.toByteArray();
		} catch (IOException e) {
			log.error("写缓存出错！", e);
		}
		return null;
	}

	/**
	 * Returns null both for a missing value and for bytes that fail to deserialize.
	 */
	private Object deserialize(byte[] bytes, String key) {
		try {
			return readObject(bytes);
		} catch (Exception e) {
			log.error(String.format("反序列化异常【key=%s】：", key), e);
		}
		return null;
	}

	private static Object readObject(byte[] bytes) throws IOException, ClassNotFoundException {
		if (bytes == null) {
			return null;
		}
		// The classes named in the bytes must be on this classpath with compatible
		// serialVersionUIDs, or ClassNotFoundException or InvalidClassException is thrown.
		return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
	}
}
