/*
 * Minimal key-value contract: store and read strings or objects, delete keys, test existence.
 */
package com.gallarel.business.KV;

public interface IKVService {

    String set(String key, String value);

    void set(String key, Object value);

    Object getObject(String key);

    String getString(String key);

    Long delKey(String key);

    Boolean isKeyExsit(String key);
}
