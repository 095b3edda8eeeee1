/*
 * Implements IRedisService over one BinaryJedisCluster, which routes each call to the node that
 * owns the key. String, counter, list, hash and sorted-set methods pass straight through. The
 * Object-valued methods turn values into bytes with Java serialization on write and back with
 * ObjectInputStream on read, and serialization failures become a logged skipped write or a null
 * result. Pipelines from pipelined() hold node connections until they are given back through
 * returnResource.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.PipelineBase;
import redis.clients.jedis.ScanResultByCluster;
import redis.clients.jedis.ShardedJedisPool;

/**
 * RedisClusterClient
 * 
 */
public class RedisClusterClient implements IRedisService {

	protected final Log log = LogFactory.getLog(RedisClient.class);

	private final BinaryJedisCluster jedisCluster;

	public RedisClusterClient(BinaryJedisCluster jedisCluster) {
		this.jedisCluster = jedisCluster;
	}

	public Object getByType(String key) {
		return null;
	}

	@Override
	public boolean pingMaster() {
		try {
			// Only the exact reply PONG counts as reachable. Any other reply returns false, and
			// any exception from the cluster is logged and also gives false.
			if (jedisCluster.ping().equals("PONG")) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			log.error(e.getMessage());
		}
		return false;
	}

	@Override
	public Long delKey(String key) {
		return jedisCluster.del(key);
	}

	@Override
	public Long expire(String key, int expire) {
		return jedisCluster.expire(key, expire);
	}

	@Override
	public Long ttl(String key)  {
		return jedisCluster.ttl(key);
	}

	@Override
	public long makeId(String key) {
		// Increments the counter and returns the new value. When that value plus 75807 reaches
		// Long.MAX_VALUE, the stored counter is replaced with 0 through getSet, but this call
		// still returns the incremented id and the next call starts again from 1.
		long id = jedisCluster.incr(key);
		if((id + 75807L) >= Long.MAX_VALUE)
			jedisCluster.getSet(key, "0");
		return id;
	}

	@Override
	public String set(String key, String value) {
		return jedisCluster.set(key, value);
	}

	/**
	 * 序列化java对象，以二进制形式存储到缓存中
	 * 
	 * @param key
	 * @param value
	 */
	@Override
	public void set(String key, Object value) {
		// Writes the value with Java serialization into an in-memory buffer and stores the raw
		// bytes under the key with no expiry. The value must be Serializable; an IOException is
		// logged and nothing is written.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(out);
			objectOutputStream.writeObject(value);
			jedisCluster.set(key, out.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			log.error("写缓存出错！", e);
		}
	}

	@Override
	public Object getObject(String key) {
		// Reads raw bytes and deserializes them; a missing key returns null before any parsing.
		byte[] bytes = jedisCluster.getBytes(key);
		if (bytes == null) {
			return null;
		}
		try {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
			ObjectInputStream in = new ObjectInputStream(byteArrayInputStream);
			return in.readObject();
		} catch (Exception e) {
			log.error(String.format("反序列化异常【key=%s】：", key), e);
		}
		// A deserialization failure is logged and also gives null, so callers cannot tell an
		// unreadable value from a missing key.
		return null;
	}

	@Override
	public Map<String, String> mset(Map<String, String> keyValues){
		return jedisCluster.mset(keyValues);
	}

	@Override
	public Map<String, String> mget(List<String> keys){
		return jedisCluster.mget(keys);
	}
	
	@Override
	public String set(String key, String value, int expire) {
		// Uses SETEX, so the value and a lifetime of expire seconds are set together, and any
		// existing value under the key is overwritten.
		return jedisCluster.setex(key, expire, value);
	}

	@Override
	public Long setStringIfNotExists(String key, String value) {
		return jedisCluster.setnx(key, value);
	}

	@Override
	public String getString(String key) {
		return jedisCluster.get(key);
	}

	@Override
	public Boolean isKeyExsit(String key) {
		return jedisCluster.exists(key);
	}

	@Override
	public Boolean isKeyExsit(byte[] key) {
		return false;
	}
	/**
	 * 让key的值自增1
	 * @param key
	 * @return
	 */
	@Override
	public Long incr(String key) {
		return jedisCluster.incr(key);
	}
	/**
	 * 每次让key的值增加integer
	 * @param key
	 * @param integer
	 * @return
	 */
	@Override
	public Long incrBy(String key, long integer) {
		return jedisCluster.incrBy(key, integer);
	}

	/**
	 * 让key的值自减1
	 * @param key
	 * @return
	 */
	@Override
	public Long decr(String key) {
		return jedisCluster.decr(key);
	}

    /**
     * 每次让key的值减少integer
     * @param key
     * @param integer
     * @return
     */
    @Override
	public Long decrBy(String key, long integer) {
		return jedisCluster.decrBy(key, integer);
	}

	@Override
	public void setMap(String key, Map<String, Object> value) {
		try {
			// Serializes each entry into its own hash field: names become bytes in the platform
			// default charset and values become Java-serialized bytes. All fields are then written
			// in one hmsetBytes call, so an IOException on any entry skips the whole write.
			Map<byte[], byte[]> saveMap = new HashMap<>();
			Iterator<String> keyIterator = value.keySet().iterator();
			while (keyIterator.hasNext()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				String mapKey = keyIterator.next();
				Object object = value.get(mapKey);
				ObjectOutputStream objectOutputStream;

				objectOutputStream = new ObjectOutputStream(out);
				objectOutputStream.writeObject(object);
				saveMap.put(mapKey.getBytes(), out.toByteArray());
			}
			jedisCluster.hmsetBytes(key, saveMap);
		} catch (IOException e) {
			e.printStackTrace();
			log.error("写Map类型数据出错！", e);
		}

	}

	@Override
	public Map<String, Object> getMap(String key) {
		// Reverses setMap: field bytes are decoded with the platform default charset and each
		// value is deserialized on its own.
		Map<byte[], byte[]> map = jedisCluster.hgetAllBytes(key);
		try {
			Map<String, Object> mapResult = new HashMap<String, Object>();
			Iterator<byte[]> keyIterator = map.keySet().iterator();
			while (keyIterator.hasNext()) {
				byte[] keyByte = keyIterator.next();
				byte[] bytes = map.get(keyByte);
				// A field with no bytes stays in the result with a null value rather than being
				// dropped.
				if (bytes == null) {
					mapResult.put(new String(keyByte), null);
					continue;
				}
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
				ObjectInputStream in = new ObjectInputStream(byteArrayInputStream);
				mapResult.put(new String(keyByte), in.readObject());
			}
			return mapResult;
		} catch (Exception e) {
			log.error(String.format("反序列化异常【key=%s】：", key), e);
		}
		// If any single field fails to deserialize, the whole map is discarded and null is
		// returned instead of a partial result.
		return null;
	}

	@Override
	public Object getHashObject(String key, String field) {
		// Reads one Java-serialized field as written by setHashObject or setMap; a missing field
		// and a failed deserialization both give null.
		byte[] bytes = jedisCluster.hgetBytes(key, field);
		try {
			if (bytes == null) {
				return null;
			}
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
			ObjectInputStream in = new ObjectInputStream(byteArrayInputStream);
			return in.readObject();
		} catch (Exception e) {
			log.error(String.format("反序列化异常【key=%s】：", key), e);
		}
		return null;
	}

	@Override
	public Long setHashObject(String key, String field, Object value) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(out);
			objectOutputStream.writeObject(value);
			// Returns the HSET count, which is 1 when the field is new and 0 when an existing
			// field was overwritten.
			return jedisCluster.hset(key, field, out.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			log.error("写缓存出错！", e);
		}

		return null;
	}

	@Override
	public Long delHashObject(String key, String field) {
		return jedisCluster.hdel(key, field);
	}

	@Override
	public Long hashSet(String key, String field, String value) {
		return jedisCluster.hset(key, field, value);
	}

	public ScanResultByCluster<String> scan(Map<String, String> cursor) {
		return null;
	};

	@Override
	public String hashGet(String key, String field) {
		return jedisCluster.hget(key, field);
	}

	@Override
	public String hashMultipleSet(String key, Map<String, String> hash) {
		return jedisCluster.hmset(key, hash);
	}

	@Override
	public Set<String> hashKeys(String key) {
		return jedisCluster.hkeys(key);
	}

    @Override
    public Set<String> hkeysBytes(String key) {
    	Set<byte[]> setByte = jedisCluster.hkeysBytes(key);
    	Set<String> set = new HashSet<>();
    	for(byte[] byteArr: setByte){
    		// Field names are decoded with the platform default charset, matching how setMap
    		// encodes them with getBytes().
    		set.add(new String(byteArr, Charset.defaultCharset()));
    	}
        return set;
    }

	@Override
	public List<String> hashMultipleGet(String key, String... fields) {
		return jedisCluster.hmget(key, fields);
	}

	@Override
	public Map<String, String> hashGetAll(String key) {
		return jedisCluster.hgetAll(key);
	}

	@Override
	public Long listPushTail(String key, String... values) {
		return jedisCluster.rpush(key, values);
	}

	@Override
	public Long listPushHead(String key, String value) {
		return jedisCluster.lpush(key, value);
	}

	@Override
	public List<String> listGetAll(String key) {
		return jedisCluster.lrange(key, 0, -1);
	}

	@Override
    public List<String> listRange(String key, long beginIndex, long endIndex) {
        // endIndex is exclusive: beginIndex 0 and endIndex 3 become LRANGE 0..2, three elements.
        // An endIndex of 0 becomes -1, which Redis reads as the last element, so the rest of the
        // list from beginIndex comes back.
        return jedisCluster.lrange(key, beginIndex, endIndex - 1);
    }

    @Override
	public Long addWithSortedSet(String key, Map<String, Double> scoreMembers) {
		return jedisCluster.zadd(key, scoreMembers);
	}

	@Override
	public Set<String> revrangeByScoreWithSortedSet(String key, double max, double min) {
		// Arguments go in as max then min, and members come back ordered from highest score to
		// lowest.
		return jedisCluster.zrevrangeByScore(key, max, min);
	}

	@Override
	public long hashDel(String key, String field) {
		return jedisCluster.hdel(key, field);
	}

	@Override
	public void setShardedJedisPool(ShardedJedisPool shardedJedisPool) {

	}

	@Override
	public String ping() {
		return jedisCluster.ping();
	}

	@Override
	public JedisCluster getJedisCluster() {
		return jedisCluster;
	}

	@Override
	public Long del(String key) {
		return jedisCluster.del(key);
	}

	@Override
	public Long hincrBy(String key, String field, Long value) {
		return jedisCluster.hincrBy(key, field, value);
	}

	@Override
	public Map<String, String> hgetAll(String key) {
		return jedisCluster.hgetAll(key);
	}

	@Override
	public boolean hexists(String key, String field) {
		return jedisCluster.hexists(key, field);
	}

	@Override
	public String hget(String key, String field) {
		return jedisCluster.hget(key, field);
	}

	@Override
	public List<String> hmget(String key, String[] fields) {
		return jedisCluster.hmget(key, fields);
	}

	@Override
	public String hmset(String key, Map<String, String> hash) {
		return jedisCluster.hmset(key, hash);
	}

	@Override
	public Long hset(String key, String field, String value) {
		return jedisCluster.hset(key, field, value);
	}

	@Override
	public Long hdel(String key, String field) {
		return jedisCluster.hdel(key, field);
	}

	@Override
	public String get(String key) {
		return jedisCluster.get(key);
	}

	@Override
	public ClusterJedisPipeline pipelined() {
		// The returned pipeline keeps one borrowed connection per node it touched, so it must be
		// handed to returnResource once its replies are read.
		return jedisCluster.pipelined();
	}

	@Override
	public void returnResource(PipelineBase pipelineBase) {
		// Only pipelines from pipelined() can be returned here; any other PipelineBase fails this
		// cast with a ClassCastException.
		ClusterJedisPipeline pipeline = (ClusterJedisPipeline)pipelineBase;
		pipeline.returnResourceObject();
	}

	@Override
	public String flushAll() {
		boolean finish = true;
		// Flushes each known node through its own pooled connection, which try-with-resources
		// releases after every node.
		Map<String, JedisPool> map = jedisCluster.getClusterNodes();
		for(String key : map.keySet()){
			try (Jedis jedis = map.get(key).getResource()) {
                String res = jedis.flushAll();
                if(res.equals("OK")) {
                    log.info(String.format("success flush %s", key));
                    continue;
                }
                // A reply other than OK marks the flush as failed and falls through to the break
                // below, so later nodes are not flushed. For example, with three nodes where the
                // second replies otherwise, the third is skipped and FAIL is returned.
                finish = false;
            } catch (Exception e) {
			    // Replicas reject writes with a READONLY error, which is logged as info. That case
			    // and any other exception move on to the next node without changing the result.
			    if(e.getMessage().startsWith("READONLY"))
			        log.info(String.format("%s is slave,can not write", key));
			    else
				    log.error(e);
                continue;
			}
			break;
		}
		// OK means no node gave a non-OK reply; nodes that threw do not count as failures.
		if(finish)
			return "OK";
		else
			return "FAIL";
	}

	@Override
	public ShardedJedisPool getShardedJedisPool() {
		return null;
	}
}
