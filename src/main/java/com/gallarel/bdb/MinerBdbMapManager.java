/*
 * Lazily created singleton that holds the one String-to-BdbMission map used for miner missions.
 * createMinerBdb must be called first. Until then the get, save and remove methods do nothing, and
 * getMinerMission returns null.
 */
package com.gallarel.bdb;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class MinerBdbMapManager {
    private static Logger log = Logger.getLogger(MinerBdbMapManager.class);

    private static MinerBdbMapManager minerBdbManager;

    /**
     * This field is static, so a later createMinerBdb call replaces the map that every caller
     * sees.
     */
    private static BdbMap<String, BdbMission> minerBdb;

    public static MinerBdbMapManager getInstance() {

        // Once the instance exists, the unsynchronized check returns it without taking the lock.
        if (minerBdbManager != null) {
            return minerBdbManager;
        }
        synchronized (MinerBdbMapManager.class) {
            if (minerBdbManager == null) {
                minerBdbManager = new MinerBdbMapManager();
                return minerBdbManager;
            }
            return minerBdbManager;
        }
    }

    public void createMinerBdb(String dbDir, String dbName) throws CreateBdbMapException {
        minerBdb = BdbMapManager.CreateBdbMap(dbDir, dbName, String.class, BdbMission.class);
    }

    @SuppressWarnings("unchecked")
    public <TKey, TValue extends Serializable> BdbMap<String, BdbMission> getMinerMap() {
        return minerBdb;
    }

    public BdbMission getMinerMission(String key) {
        if (minerBdb != null) {
            return minerBdb.get(key);
        }
        return null;
    }

    /**
     * The record is keyed by its own missionId and synced to disk at once. A record with the same
     * id overwrites the old one.
     */
    public void saveMinerMission(BdbMission mission) {
        if (minerBdb != null) {
            minerBdb.putSync(mission.getMissionId(), mission);
        }
    }

    public void removeMinerMission(String missionId) {
        if (minerBdb != null) {
            minerBdb.removeSync(missionId);
        }
    }
}
