package com.gallarel.ice;

/**
 * IceService服务启动类
 */
public class IceableServer {

    /**
     * 装载所有Ice远程服务
     *
     * @param iceConfigFile Ice配置文件
     */
    public static void loadIceService(String iceConfigFile) {
        IceHelper.initCommunicator(iceConfigFile);
        // Ice gives an empty string for an unset key, so these are empty rather than null when
        // missing, and nothing is hosted then.
        String loadAdapterId = IceHelper.getCustomProperty("LoadAdapterId");
        String servicePrefix = IceHelper.getCustomProperty("ServicePrefix");
        if (loadAdapterId != null && loadAdapterId.length() > 0 && servicePrefix != null && servicePrefix.length() > 0) {
            IceHelper.hostServiceInConfig(loadAdapterId, servicePrefix);
        }
    }
}
