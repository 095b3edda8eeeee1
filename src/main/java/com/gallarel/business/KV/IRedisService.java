package com.gallarel.business.KV;

import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.PipelineBase;
import redis.clients.jedis.ShardedJedisPool;

/**
 * getString reads only what set(String, String) wrote and getObject only what set(String, Object)
 * wrote, because objects are kept as Java-serialized bytes.
 */
public interface IRedisService extends IKVService {
    /**
     * Returns false instead of throwing when the server cannot be reached.
     */
    boolean pingMaster();

    Long delKey(String key);

    void set(String key, Object value);

    /**
     * 设置键值对，不设置过期时间
     * @param key
     * @param value
     * @return
     */
    String set(String key, String value);

    /**
     * 设置键值对，相同键名将会被覆盖
     * @param key
     * @param value
     * @return
     */
    String set(String key, String value, int expire);

    String getString(String key);

    Object getObject(String key);

    /**
     * 设置过期时间
     * @param key
     * @param expire
     */
    Long expire(String key, int expire);

    /**
     * 将Map类型数据序列化，存储到缓存中
     * @param key
     */
    void setMap(String key, Map<String, Object> value);

    /**
     * 获取Map类型key下所有的内容，以Map形式返回
     * @param key
     * @return
     */
    Map<String, Object> getMap(String key);

    /**
     * 获取objectMap中指定field的对象
     * @param key
     * @return
     */
    Object getHashObject(String key, String field);

    /**
     * 向objectMap中添加对象
     * @param key
     * @param field
     * @param value
     * @return
     */
    Long setHashObject(String key, String field, Object value);

    /**
     * 移除ObjectMap中的一个key
     * @param key
     * @return
     */
    Long delHashObject(String key, String field);

    /**
     * 查询一个key是否存在
     * @param key
     * @return
     */
    Boolean isKeyExsit(String key);

    Long incr(String key);

    Long incrBy(String key, long integer);

    Long decr(String key);

    Long decrBy(String key, long integer);

    /**
     * 获取key还有多长时间过期，单位为秒
     * @param key
     * @return
     */
    Long ttl(String key);

    /**
     * Returns the counter value after it has been incremented; that value is the new id.
     */
    long makeId(String key);

    /**
     * 判断一个key是否存在
     * @param key
     * @return
     */
    Boolean isKeyExsit(byte[] key);

    /**
     * 当Map键、值里存放的为String类型数据时，put数据
     * @param key
     * @param field
     * @param value
     * @return
     */
    Long hashSet(String key, String field, String value);

    /**
     * 当Map键、值里存放的为String类型数据时，get数据
     * @param key
     * @param field
     * @return
     */
    String hashGet(String key, String field);

    /**
     * 当Map键、值里存放的为String类型数据时，添加指定key的value
     * @param key
     * @param hash
     * @return
     */
    String hashMultipleSet(String key, Map<String, String> hash);

    /**
     * 返回集合中指定范围内的成员
     * @param key
     * @param beginIndex
     * @param endIndex
     * @return
     */
    List<String> listRange(String key, long beginIndex, long endIndex);

    /**
     * 向有序集合中添加成员
     * @param key
     * @param scoreMembers
     * @return 插入的个数
     */
    Long addWithSortedSet(String key, Map<String, Double> scoreMembers);

    /**
     * 删除map中的某一个键对应的值
     * @param key
     * @param field
     * @return
     */
	long hashDel(String key, String field);

	void setShardedJedisPool(ShardedJedisPool shardedJedisPool);

	String ping();

	Long del(String key);

	String get(String key);

	Long hincrBy(String key, String field, Long value);

	Map<String, String> hgetAll(String key);

	boolean hexists(String key, String field);

	Long hset(String key, String field, String value);

	String hget(String key, String field);

	List<String> hmget(String key, String[] fields);

	String hmset(String key, Map<String, String> hash);

	Long hdel(String key, String field);

	/**
	 * Each pipeline taken here must be handed to returnResource after use, so its borrowed
	 * connections go back to their pools.
	 */
	PipelineBase pipelined();

	void returnResource(PipelineBase pipeline);

	String flushAll();

	/**
	 * Returns 1 when the value was stored, and 0 when the key already existed and was left
	 * unchanged.
	 */
	Long setStringIfNotExists(String key, String value);

	/**
	 * 根据key,以二进制存储的方式，获取所有field
	 * @param key
	 * @return
	 */
	Set<String> hkeysBytes(String key);

	Map<String, String> mget(List<String> keys);

	Map<String, String> mset(Map<String, String> keyValues);

	List<String> hashMultipleGet(String objectKey, String...field);

	Long listPushHead(String objectKey, String str);

    /**
     * Appends to the tail, so an existing list is extended rather than replaced.
     */
    Long listPushTail(String key, String ... string);

    /**
     * score1 is the maximum and score2 the minimum; members come back with the highest score
     * first.
     */
    Set<String> revrangeByScoreWithSortedSet(String key, double score1, double score2);

	JedisCluster getJedisCluster();

	List<String> listGetAll(String projectKey);

	Map<String, String>  hashGetAll(String projectKey);

	Set<String> hashKeys(String key);

	ShardedJedisPool getShardedJedisPool();

}
