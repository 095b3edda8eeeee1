/*
 * Both lookups ignore resourceId and return RedisCacheService's one shared client, which stays
 * null until RedisCacheService.initCacheService has run.
 */
package com.gallarel.business.KV;

import java.util.HashMap;
import java.util.Map;

public class KVServiceFactory {

    private final Map<String, IRedisService> redisServiceMap = new HashMap<>();

    private final Map<String, IKVService> kvServiceMap = new HashMap<>();

    public static IRedisService getRedisServiceById(String resourceId) {
        // resourceId目前未使用
        return RedisCacheService.getRedisClient();
    }

    public static IKVService getKVServiceById(String resourceId) {
        return RedisCacheService.getRedisClient();
    }

}
