/*
 * Builds and caches two Redis clients, one for base data and one for last positions, from
 * protocol/matrixservice.properties under the client class path. Either getter runs
 * initRedisService while its field is null. That method reads the file, looks up each configured
 * resource ID in the resource catalog, and builds a cluster or single-node client from the
 * resource's cluster flag. Both fields are filled in the same pass, so the first call to either
 * getter sets up both. If reading the file fails, the stack trace is printed and the fields stay
 * null, so the getters return null and the next call retries.
 */
package com.gallarel.business.matrixService;

import Matrix.MatrixResourceInfo;

import com.gallarel.business.KV.IRedisService;
import com.gallarel.business.KV.redisClient.BinaryJedisCluster;
import com.gallarel.business.KV.redisClient.RedisClient;
import com.gallarel.business.KV.redisClient.RedisClusterClient;
import com.gallarel.business.base.ResourceCatalogService;
import com.gallarel.constant.MatrixClientClassPath;
import com.gallarel.resource.impl.MatrixKvDB;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.apache.log4j.Logger;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedisPool;

public class MarixRedisInitService {

	private static Logger log = Logger.getLogger(MarixRedisInitService.class); // 定义日志对象
	/**
	 * Client for the resource named by the baseDataClient property.
	 */
	private static IRedisService baseDataRedisClient;
	/**
	 * Client for the resource named by the lastPosClient property.
	 */
	private static IRedisService lastPosRedisClient;

	public static IRedisService getLastPosRedisClient() {
		if (lastPosRedisClient == null) {
			// initRedisService reassigns both fields, so this also replaces a base-data client
			// that was already built.
			initRedisService();
		}
		return lastPosRedisClient;
	}

	public static IRedisService getBaseDataRedisClient() {
		if (baseDataRedisClient == null) {
			initRedisService();
		}
		return baseDataRedisClient;
	}

	private static void initRedisService() {
		try {
			String classPath = MatrixClientClassPath.getMatrixClientClassPath();
			// The config is read from
			// com/gallarel/business/matrixService/protocol/matrixservice.properties under the client
			// class path root.
			classPath = classPath + "com" + File.separator + "gallarel" + File.separator + "business" + File.separator + "matrixService" + File.separator;
			System.out.println(classPath);
			String configFile = classPath + "protocol" + File.separator + "matrixservice.properties";

			System.out.println(configFile);

			Properties properties = new Properties();
			// The file is read as UTF-8, and try-with-resources closes the reader even if load
			// throws.
			try (InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(configFile), "UTF-8")) {
				properties.load(inputStreamReader);
			}
			
			// A missing property key yields a null resource ID, which is passed to the catalog as
			// is.
			baseDataRedisClient = getClientByResourceId(properties.getProperty("baseDataClient"));
			lastPosRedisClient = getClientByResourceId(properties.getProperty("lastPosClient"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据资源编号获取KV客户端
	 * 
	 * @param resourceId
	 *            资源编号
	 * @return KV客户端
	 */
	private static IRedisService getClientByResourceId(String resourceId) {
		MatrixResourceInfo resourceInfo = ResourceCatalogService.getResourceById(resourceId);
		MatrixKvDB matrixKvDB = new MatrixKvDB(resourceInfo);
		IRedisService redisClient = null;
		GenericObjectPoolConfig genericObjectPoolConfig = new GenericObjectPoolConfig();
		// Boolean.parseBoolean is true only for "true" in any case. Any other value, including
		// null, selects the single-node branch.
		if (Boolean.parseBoolean(matrixKvDB.getIsCluster())) {
			log.info("初始化redis集群客户端");
			Set<HostAndPort> jedisClusterNodes = new HashSet<HostAndPort>();
			// The cluster is seeded with this one node. A non-numeric port throws
			// NumberFormatException, which the IOException handler in initRedisService does not
			// catch, so it reaches the getter's caller.
			HostAndPort hostAndPort = new HostAndPort(matrixKvDB.getIP(), Integer.parseInt(matrixKvDB.getPort()));
			jedisClusterNodes.add(hostAndPort);
			BinaryJedisCluster jedisCluster = new BinaryJedisCluster(jedisClusterNodes, genericObjectPoolConfig);
			redisClient = new RedisClusterClient(jedisCluster);
		} else {
			log.info("初始化redis单机客户端");
			List<JedisShardInfo> jdsInfoList = new ArrayList<JedisShardInfo>();
			JedisShardInfo info = new JedisShardInfo(matrixKvDB.getIP(), Integer.parseInt(matrixKvDB.getPort()));
			jdsInfoList.add(info);
			// A sharded pool with a single shard, so every key goes to that one server. The
			// default pool settings are used for both kinds of client.
			ShardedJedisPool shardedJedisPool = new ShardedJedisPool(genericObjectPoolConfig, jdsInfoList);
			redisClient = new RedisClient(shardedJedisPool);
		}
		return redisClient;
	}
}
