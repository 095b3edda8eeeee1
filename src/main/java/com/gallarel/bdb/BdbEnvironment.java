/*
 * Extends the Berkeley DB JE Environment so the StoredClassCatalog used by serial bindings is
 * opened in it on demand and closed with it. getClassCatalog opens the catalog database on first
 * use and caches it, and close shuts that catalog before the environment. Both are synchronized on
 * the instance, so concurrent first calls open the catalog once.
 */
package com.gallarel.bdb;

import com.sleepycat.bind.serial.StoredClassCatalog;
import com.sleepycat.je.Database;
import com.sleepycat.je.DatabaseConfig;
import com.sleepycat.je.Environment;
import com.sleepycat.je.EnvironmentConfig;
import java.io.File;

/**
 * Berkeley DB环境, 同时提供SerialBinding所需的类目录(存放在本环境的类目录库中)
 */
public class BdbEnvironment extends Environment {

    private static final String CLASS_CATALOG = "java_class_catalog";

    private StoredClassCatalog classCatalog;

    public BdbEnvironment(File envHome, EnvironmentConfig envConfig) {
        super(envHome, envConfig);
    }

    public synchronized StoredClassCatalog getClassCatalog() {
        if (classCatalog == null) {
            DatabaseConfig dbConfig = new DatabaseConfig();
            dbConfig.setAllowCreate(true);
            // A null transaction opens the database outside any transaction; setAllowCreate lets
            // the first call create it under CLASS_CATALOG.
            Database catalogDb = openDatabase(null, CLASS_CATALOG, dbConfig);
            classCatalog = new StoredClassCatalog(catalogDb);
        }
        return classCatalog;
    }

    /**
     * The class catalog is closed first, so no database of this environment is left open.
     */
    @Override
    public synchronized void close() {
        if (classCatalog != null) {
            classCatalog.close();
            classCatalog = null;
        }
        super.close();
    }
}
