/*
 * Creates and caches BdbMap instances, one per directory and database name, while all databases in
 * a directory share one BdbEnvironment. CreateBdbMap builds or reuses the environment, opens a
 * non-transactional deferred-write database, picks key and value bindings and records the map
 * under an id of the form "dir [name]". deleteDB and closeAllDB tear these structures down again.
 * All state lives in two static HashMaps shared by every caller.
 */
package com.gallarel.bdb;

import com.sleepycat.bind.EntryBinding;
import com.sleepycat.bind.serial.SerialBinding;
import com.sleepycat.bind.tuple.TupleBinding;
import com.sleepycat.je.Database;
import com.sleepycat.je.DatabaseConfig;
import com.sleepycat.je.DatabaseException;
import com.sleepycat.je.DatabaseNotFoundException;
import com.sleepycat.je.EnvironmentConfig;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class BdbMapManager {
    /**
     * Keyed by getMapId, so the directory /data/bdb and the name minerBdb give the id "/data/bdb
     * [minerBdb]".
     */
    private static Map<String, BdbMap> mapCache = new HashMap<String, BdbMap>();

    /**
     * Keyed by the raw directory string, so "/data/bdb" and "/data/bdb/" get separate
     * environments.
     */
    private static Map<String, BdbEnvironment> dbEnvCache = new HashMap<String, BdbEnvironment>();

    static Logger logger = Logger.getLogger(BdbMapManager.class);

    /**
     * Returns only a map that was already created, or null, and never opens a database.
     */
    public static BdbMap getBdbMap(String dbDir, String dbName) {
        String id = getMapId(dbDir, dbName);
        return mapCache.get(id);
    }

    @SuppressWarnings("unchecked")
    public static <TKey, TValue extends Serializable> BdbMap<TKey, TValue> CreateBdbMap(String dbDir, String dbName, Class<TKey> keyClass, Class<TValue> valueClass) throws CreateBdbMapException {
        String id = getMapId(dbDir, dbName);
        BdbEnvironment dbEnv = null;
        // A second call with the same directory and name returns the first map unchanged, whatever
        // key and value classes are passed.
        if (mapCache.containsKey(id)) {
            return mapCache.get(id);
        }
        try {
            DatabaseConfig dbConfig = new DatabaseConfig();
            // 文件不存在时自动创建
            dbConfig.setAllowCreate(true);
            dbConfig.setTransactional(false);
            // 延迟将缓存的数据同步到磁盘，提升性能
            dbConfig.setDeferredWrite(true);
            // An environment is built only for a directory not yet cached, creating the folder
            // first if it is missing. Later databases in the same directory reuse it.
            if (!dbEnvCache.containsKey(dbDir)) {
                File envFile = new File(dbDir);
                if (!envFile.exists()) {
                    envFile.mkdirs();
                }
                EnvironmentConfig envConfig = new EnvironmentConfig();
                // 这里用来建立空的数据库文件
                envConfig.setAllowCreate(true);
                // 不使用事务
                envConfig.setTransactional(false);
                // 设置日志文件的大小
                envConfig.setConfigParam(EnvironmentConfig.LOG_FILE_MAX, "400000000");
                // 设置日志缓冲的BUFFER大小
                envConfig.setConfigParam("je.log.bufferSize", "400000000");
                dbEnv = new BdbEnvironment(envFile, envConfig);
                // 存放环境 以便后继操作或关闭
                dbEnvCache.put(dbDir, dbEnv);
            } else {
                dbEnv = dbEnvCache.get(dbDir);
            }
            // 利用已有的环境创建database
            Database db = dbEnv.openDatabase(null, dbName, dbConfig);
            // getPrimitiveBinding gives a tuple binding for types such as String or Integer and
            // null otherwise. Other classes, such as BdbMission, fall back to Java serialization
            // through the environment's class catalog.
            EntryBinding<TKey> keyBinding = TupleBinding.getPrimitiveBinding(keyClass);
            if (keyBinding == null) {
                keyBinding = new SerialBinding<TKey>(dbEnv.getClassCatalog(), keyClass);
            }
            EntryBinding<TValue> valueBinding = TupleBinding.getPrimitiveBinding(valueClass);
            if (valueBinding == null) {
                valueBinding = new SerialBinding<TValue>(dbEnv.getClassCatalog(), valueClass);
            }
            BdbMap<TKey, TValue> map = new BdbMap<TKey, TValue>(db, keyBinding, valueBinding, true);
            map.setDbConfig(dbConfig);
            // The map is cached only after every step succeeded, and any failure surfaces as
            // CreateBdbMapException. An environment created earlier in the same call stays in
            // dbEnvCache.
            mapCache.put(id, map);
            return map;
        } catch (Exception e) {
            throw new CreateBdbMapException("Create BdbMap failed!", e);
        }
    }

    @SuppressWarnings("unchecked")
    public static void deleteDB(String dbDir, String dbname, boolean removeFile) {
        try {
            BdbEnvironment dbEnv = dbEnvCache.get(dbDir);
            if (dbEnv != null) {
                String id = getMapId(dbDir, dbname);
                BdbMap map = getBdbMap(dbDir, dbname);
                // The map's database handle is closed before removeDatabase, because Berkeley DB
                // cannot remove a database that is still open. An IllegalStateException from an
                // already closed handle is ignored.
                if (map != null) {
                    try {
                        map.close();
                    } catch (IllegalStateException ex) {
                    }
                }
                // Removing the cache entry first lets hasMapIn below ignore this database when it
                // decides whether the environment is still in use.
                mapCache.remove(id);
                dbEnv.removeDatabase(null, dbname);
                dbEnv.cleanLog();
                // 目录中其它库仍在使用时保留环境；关闭后从缓存移除，以后在该目录建库时重新创建
                if (removeFile || !hasMapIn(dbDir)) {
                    dbEnv.close();
                    dbEnvCache.remove(dbDir);
                }
            }
        } catch (DatabaseNotFoundException dnfe) {
            dnfe.printStackTrace();
        } catch (DatabaseException dnfe) {
            dnfe.printStackTrace();
        } finally {
            // This runs even after a DatabaseException, so the files are removed whenever
            // removeFile is true and a directory is given.
            if (removeFile && dbDir != null) {
                deleteDirectory(new File(dbDir));
            }
        }
    }

    /**
     * Deletes depth-first, children before the directory itself. It stops at the first entry that
     * cannot be deleted and returns false, with part of the tree already gone.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Closes every map first and then every environment, because databases have to be closed
     * before their environment. An exception from one close does not stop the others.
     */
    public static void closeAllDB() {
        logger.info("Close all bdb!");
        for (Map.Entry<String, BdbMap> e : mapCache.entrySet()) {
            if (e.getValue() != null) {
                try {
                    logger.info("Close bdb: " + e.getKey());
                    e.getValue().close();
                } catch (Exception ex) {
                }
            }
        }
        for (Map.Entry<String, BdbEnvironment> e : dbEnvCache.entrySet()) {
            if (e.getValue() != null) {
                try {
                    logger.info("Close BdbEnvironment: " + e.getKey());
                    e.getValue().close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * The trailing " [" in the prefix keeps "/data/bdb" from matching maps stored under
     * "/data/bdb2".
     */
    private static boolean hasMapIn(String dbDir) {
        for (String id : mapCache.keySet()) {
            if (id.startsWith(dbDir + " [")) {
                return true;
            }
        }
        return false;
    }

    private static String getMapId(String dbDir, String dbName) {
        return dbDir + " [" + dbName + "]";
    }
}
