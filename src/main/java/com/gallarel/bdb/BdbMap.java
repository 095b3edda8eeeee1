/*
 * Wraps a Berkeley DB Database as a sorted java.util.Map through StoredSortedMap and keeps the
 * Database handle so callers can force buffered writes to disk. The inherited put and remove write
 * through the bindings. The Sync variants and close then flush with Database.sync, which matters
 * because BdbMapManager opens these databases with deferred write.
 */
package com.gallarel.bdb;

import com.sleepycat.bind.EntryBinding;
import com.sleepycat.collections.StoredSortedMap;
import com.sleepycat.je.Database;
import com.sleepycat.je.DatabaseConfig;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * 将数据序列化到文件(Berkeley DB)中的Map 继承于StoredSortedMap 在创建该类的实例时需要指定一个序列的key
 *         比如String
 */
public class BdbMap<TKey, TValue extends Serializable> extends StoredSortedMap<TKey, TValue>
        implements Cloneable, Serializable {

    private static final long serialVersionUID = 6070998213454541702L;

    /**
     * These fields are transient, so Java serialization of the map does not carry the handle,
     * config, name or logger.
     */
    private transient Database db;

    private transient DatabaseConfig dbConfig;

    public DatabaseConfig getDbConfig() {
        return dbConfig;
    }

    public void setDbConfig(DatabaseConfig dbConfig) {
        this.dbConfig = dbConfig;
    }

    public Database getDb() {
        return db;
    }

    private transient String dbName;

    private transient Logger logger = Logger.getLogger(BdbMap.class);

    public BdbMap(Database database, EntryBinding<TKey> keyBinding, EntryBinding<TValue> valueBinding,
            boolean writeAllowed) {
        super(database, keyBinding, valueBinding, writeAllowed);
        this.db = database;
        this.dbName = database.getDatabaseName();
    }

    /**
     * 将Map中的数据(包括缓存)进行同步到Berkeley Db中去
     */
    public void sync() {
        db.sync();
    }

    /**
     * 删除key值 并将Map中的数据(包括缓存)进行同步到Berkeley Db中去
     * 
     * @param key
     */
    public TValue removeSync(TKey key) {
        // The value is removed first and the database synced after, so the returned value is the
        // one held before the removal.
        TValue value = remove(key);
        db.sync();
        return value;
    }

    /**
     * 存对key和value 并将Map中的数据(包括缓存)进行同步到Berkeley Db中去
     * 
     * @param key
     * @param value
     */
    public void putSync(TKey key, TValue value) {
        put(key, value);
        db.sync();
    }

    /**
     * Syncs before closing so deferred writes reach disk. Any exception is only logged, so the
     * caller sees no failure.
     */
    public void close() {
        try {
            if (db != null) {
                db.sync();
                db.close();
            }
        } catch (Exception e) {
            logger.error("Close map error:" + e.getMessage());
        }
    }

}
