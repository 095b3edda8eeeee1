package com.gallarel.business.KV;

import com.gallarel.business.KV.redisClient.BinaryJedisCluster;
import com.gallarel.business.KV.redisClient.RedisClient;
import com.gallarel.business.KV.redisClient.RedisClusterClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.apache.log4j.Logger;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.PipelineBase;
import redis.clients.jedis.ShardedJedisPool;

/**
 * Static facade over one process-wide client; every method delegates to it.
 */
public class RedisCacheService {
	private static Logger log = Logger.getLogger(RedisCacheService.class);

	private static IRedisService redisClient;

	/**
	 * 设置redis客户端
	 *
	 * @param redisClient
	 */
	private static void setRedisClient(IRedisService redisClient) {
		RedisCacheService.redisClient = redisClient;
	}

	/**
	 * 获取redis客户端封装类
	 *
	 * @return
	 */
	public static synchronized IRedisService getRedisClient() {
		// Stays null until initCacheService runs, so each wrapper below throws
		// NullPointerException before then.
		if (redisClient == null) {
			return null;
		}
		return redisClient;
	}

	/**
	 * 设置键值对，不设置过期时间
	 *
	 * @param key
	 * @param value
	 */
	public static void set(String key, String value) {
		// A plain SET overwrites the value and also drops any TTL the key had.
		getRedisClient().set(key, value);
	}

	/**
	 * 设置键值对并设置过期时间
	 * @param key
	 * @param value
	 * @param expire
	 */
	public static void setStringWithExpire(String key,String value, int expire){
		// expire is in seconds; an existing value and its old TTL are overwritten.
		getRedisClient().set(key, value, expire);
	}

	/**
	 * 从缓存中获取指定key
	 *
	 * @param key
	 * @return
	 */
	public static String getString(String key) {
		return getRedisClient().getString(key);
	}

	/**
	 * 序列化java对象，存储到缓存中
	 *
	 * @param key
	 * @param value
	 */
	public static void set(String key, Object value) {
		getRedisClient().set(key, value);
	}

	/**
	 * 获取该key存的对象
	 *
	 * @param key
	 * @return
	 */
	public static Object getObject(String key) {
		return getRedisClient().getObject(key);
	}

	/**
	 * 设置缓存列表
	 *
	 * @param key
	 * @param value
	 */
	public static void setCacheList(String key, List<String> value) {
		// RPUSH appends, so an existing list grows instead of being replaced. An empty list sends
		// no values, which Redis rejects.
		getRedisClient().listPushTail(key, value.toArray(new String[0]));
	}

	/**
	 * 获取缓存列表
	 *
	 * @param key
	 * @return
	 */
	public static List<String> getCacheList(String key) {
		return getRedisClient().listGetAll(key);
	}

	/**
	 * 设置缓存map
	 *
	 * @param key
	 * @param value
	 */
	public static void setCacheMap(String key, Map<String, String> value) {
		// HMSET merges into the hash, so fields that are absent from value are kept.
		getRedisClient().hashMultipleSet(key, value);
	}

	/**
	 * 获取缓存map
	 *
	 * @param key
	 * @return Map
	 */

	public static Map<String, String> getCacheMap(String key) {
		return getRedisClient().hashGetAll(key);
	}

	/**
	 * 将Map类型数据序列化，存储到缓存中
	 *
	 * @param key
	 */
	public static void setMap(String key, Map<String, Object> value) {
		getRedisClient().setMap(key, value);
	}

	/**
	 * 获取Map类型key下所有的内容，以Map形式返回
	 *
	 * @param key
	 * @return
	 */
	public static Map<String, Object> getMap(String key) {
		return getRedisClient().getMap(key);
	}

	/**
	 * 获取objectMap中指定field的对象
	 *
	 * @param key
	 * @return
	 */
	public static Object getHashObject(String key, String field) {
		return getRedisClient().getHashObject(key, field);
	}

	/**
	 * 向objectMap中添加对象
	 *
	 * @param key
	 * @param field
	 * @param value
	 * @return
	 */
	public static Long setHashObject(String key, String field, Object value) {
		return getRedisClient().setHashObject(key, field, value);
	}

	/**
	 * 移除ObjectMap中的一个key
	 *
	 * @param key
	 * @return
	 */
	public static Long delHashObject(String key, String field){
		return getRedisClient().delHashObject(key,field);
	}
	
	/**
	 * 根据key,以二进制存储的方式，获取所有field
	 * @param key
	 * @return
	 */
	public static Set<String> getKeysInObjectMap(String key){
		// Field names are decoded with the platform default charset.
		return getRedisClient().hkeysBytes(key);
	}
	
	/**
	 * 获取key下所有的key
	 * @param key
	 * @return
	 */
	public static Set<String> getKeysInMap(String key){
		return getRedisClient().hashKeys(key);
	}

	/**
	 * 设置过期时间
	 * @param key
	 * @param expire
	 */
	public static Long expire(String key, int expire) {
		return getRedisClient().expire(key, expire);
	}

	/**
	 * 查询缓存还剩多长时间过期
	 * @param key
	 * @return
	 */
	public static Long getValidTime(String key){
		// Seconds left; Redis returns -1 for a key without expiry and -2 for a missing key.
		return getRedisClient().ttl(key);
	}

	/**
	 * 删除指定key以及其对应的value
	 * @param key
	 * @return 
	 */
	public static void delKey(String key) {
		// The deleted-key count returned by the client is discarded.
		getRedisClient().delKey(key);
	}

	/**判断一个key是否存在**/
	public static boolean isKeyExsit(String key){
		return getRedisClient().isKeyExsit(key);
	}
	/**
     * 让key的值自增1
     * @param key
     * @return
     */
    public static Long incr(String key) {
        return getRedisClient().incr(key);
    }

    /**
     * 每次让key的值增加integer
     * @param key
     * @param integer
     * @return
     */
    public static Long incrBy(String key, long integer) {
        return getRedisClient().incrBy(key, integer);
    }

    /**
     * 让key的值自减1
     * @param key
     * @return
     */
    public static Long decr(String key) {
        return getRedisClient().decr(key);
    }

    /**
     * 每次让key的值减少integer
     * @param key
     * @param integer
     * @return
     */
    public static Long decrBy(String key, long integer) {
        return getRedisClient().decrBy(key, integer);
    }

	/**
	 * 删除map中的某一个键对应的值
	 * @param key
	 * @param field
	 * @return
	 */
	public static void removeObjectInMap(String key, String field){
		getRedisClient().hashDel(key, field);
	}
	
	/**
	 * 测试redis主库是否ping成功
	 * @return
	 */
	public static boolean pingMaster(){
		return getRedisClient().pingMaster();
	}
	
	/**
	 * 多个设置key value
	 * @param keyValues
	 * @return
	 */
	public static Map<String, String>  mset(Map<String, String> keyValues) {
		return getRedisClient().mset(keyValues);
	}
	
	/**
	 * 当Map键、值里存放的为String类型数据时，添加指定key的value
	 * @param key
	 * @param keyValues
	 */
	public static void  hmset(String key, Map<String, String> keyValues) {
		 getRedisClient().hmset(key, keyValues);
	}

	//初始化缓存服务
	public static void initCacheService(GenericObjectPoolConfig genericObjectPoolConfig, String ip, String port, String pass, boolean isCluster){
		// Cluster mode seeds Jedis with this single node and discovers the other nodes from it.
		// pass is applied only in the sharded branch.
		if(isCluster){
			Set<HostAndPort> jedisClusterNodes = new HashSet<HostAndPort>();  
			// A non-numeric port throws NumberFormatException before any client is replaced.
			HostAndPort hostAndPort = new HostAndPort(ip, Integer.parseInt(port));
	        jedisClusterNodes.add(hostAndPort);
	        BinaryJedisCluster jedisCluster = new BinaryJedisCluster(jedisClusterNodes,genericObjectPoolConfig);
	        IRedisService redisClient = new RedisClusterClient(jedisCluster);
	        RedisCacheService.setRedisClient(redisClient);
		}else{
			List<JedisShardInfo> jdsInfoList = new ArrayList<>();
			JedisShardInfo info = new JedisShardInfo(ip,Integer.parseInt(port));
			info.setPassword(pass);
			jdsInfoList.add(info);
			// A sharded pool with a single shard, so all keys go to this one server.
			ShardedJedisPool shardedJedisPool = new ShardedJedisPool(genericObjectPoolConfig, jdsInfoList);
			IRedisService redisClient = new RedisClient(shardedJedisPool);
			// Calling initCacheService again replaces the shared client for all later calls.
			RedisCacheService.setRedisClient(redisClient);
		}
	}

	public static PipelineBase pipelined() {
		return getRedisClient().pipelined();
	}

	public static void returnResource(PipelineBase pipeline) {
		// A null pipeline is ignored, so callers can return it in a finally block even if
		// pipelined() failed.
		if(pipeline == null){
			return;
		}
		getRedisClient().returnResource(pipeline);
	}
}
