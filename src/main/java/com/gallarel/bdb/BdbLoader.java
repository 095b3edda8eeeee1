/*
 * Reads the store location from the ClientDbPath and ClientDbName custom properties, falling back
 * to defaults when they are empty. It opens the miner Berkeley DB map through MinerBdbMapManager.
 * It then replays every stored BdbMission into MissionContainer as a new IMQSMission. Failures are
 * logged and not thrown, so callers continue with whatever missions were added before the error.
 */
package com.gallarel.bdb;

import com.gallarel.container.MissionContainer;
import com.gallarel.ice.IceHelper;
import com.gallarel.mission.IMQSMission;
import com.gallarel.mission.MQSMissionFactory;

import java.io.File;

import org.apache.log4j.Logger;

public class BdbLoader {

    private static Logger log = Logger.getLogger(BdbLoader.class);

    public static void load() {

        String path = IceHelper.getCustomProperty("ClientDbPath");
        String dbName = IceHelper.getCustomProperty("ClientDbName");
        // An empty or missing ClientDbName is replaced by minerBdb, so a name is always available
        // for the log messages below.
        if (dbName == null || "".equals(dbName)) {
            log.info("[MatrixClient]:berkelyDb 数据库名称[ClientDbName]为空，请检查系统配置！");
            dbName = "minerBdb";
            log.info("[MatrixClient]:berkelyDb 数据库名称为空 启用默认名称minerBdb");
        }
        // The default path is chosen from os.name: on Linux it is catalina.home plus a minerBbd
        // folder, and on Windows it is user.dir plus the same folder. For any other or missing
        // os.name the buffer stays empty, and an empty path is passed on.
        if (path == null || "".equals(path)) {
            log.info("[MatrixClient]:berkelyDb 数据库环境路径[ClientDbPath]为空，请检查系统配置！");
            StringBuffer defaultPath = new StringBuffer("");
            String osName = System.getProperty("os.name");
            if (osName != null) {
                if (osName.indexOf("Linux") >= 0) {
                    defaultPath.append(System.getProperty("catalina.home"));
                    defaultPath.append(File.separator);
                    defaultPath.append("minerBbd");
                } else if (osName.indexOf("Win") >= 0) {
                    defaultPath.append(System.getProperty("user.dir"));
                    defaultPath.append(File.separator);
                    defaultPath.append("minerBbd");
                } else {
                    log.error("[MatrixClient]:获取操作系统类型错误，无法初始化berkeleydb路径");
                }
            }
            log.error("[MatrixClient]:berkeleydb默认路径为：" + defaultPath);
            path = defaultPath.toString();
        }
        // createMinerBdb has to run before getMinerMap, because the map reference in
        // MinerBdbMapManager is only set by that call.
        try {
            /*创建minerBdb*/
            MinerBdbMapManager.getInstance().createMinerBdb(path, dbName);
            /*加载minerBdb中的mission到容器*/
            BdbMap<String, BdbMission> bdbMap = MinerBdbMapManager.getInstance().getMinerMap();
            log.info(String.format("[MatrixClient]:创建miner berkelydb数据[%s]库成功", dbName));
            // Each stored record gets a fresh mission from the factory, and the id is copied from
            // the record's own missionId field rather than from the map key.
            for (BdbMission bdbmission : bdbMap.values()) {
                IMQSMission mission = MQSMissionFactory.getInstance().createMission();
                mission.setId(bdbmission.getMissionId());
                mission.setReceiver(bdbmission.getReceiver());
                mission.setNotifyService(bdbmission.getNotifyService());
                mission.setMission(bdbmission.getMissionObj());
                MissionContainer.getInstance().addMission(mission);
            }
            log.info("[MatrixClient]:加载流式引擎任务mission成功,任务条数：" + bdbMap.size());
        } catch (CreateBdbMapException e) {
            log.error(String.format("[MatrixClient]:创建berkelydb数据库[%s]失败", dbName));
            e.printStackTrace();
        } catch (Exception e) {
            log.error(String.format("[MatrixClient]:berkelydb数据库初始化[%s]失败", dbName));
            e.printStackTrace();
        }
    }
}
