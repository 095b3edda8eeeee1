/*
 * Holds this client's identity in static fields, all filled by one call to save(). save() fixes
 * the mode to client mode, stamps the startup time and copies the IP and port from
 * ClientPropertyLoader. It derives the system name and id from those values, then builds a map
 * from each service id to its adapter's published endpoints using IceHelper's adapters and
 * serviceMap. It therefore has to run after ClientPropertyLoader.load and after services are
 * hosted. The setters are protected, so other callers only read.
 */
package com.gallarel.loader;

import Ice.ObjectAdapter;

import com.google.common.base.Joiner;
import com.gallarel.constant.NodeTypeEnum;
import com.gallarel.ice.IceHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;

public class ClientInfo {

    private static Logger log = Logger.getLogger(ClientInfo.class);
    private static NodeTypeEnum systemMode;
    private static String ip;
    private static String port;
    private static long startupTimeMillis;
    private static String startupDate;
    private static String systemId;
    private static String systemName;
    /**
     * Service id to a comma-joined endpoint string, filled by saveIceServiceInfo and never
     * cleared.
     */
    private static Map<String, String> iceServiceMap = new HashMap<>();

    public static NodeTypeEnum getSystemMode() {
        return systemMode;
    }

    protected static void setSystemMode(NodeTypeEnum systemMode) {
        ClientInfo.systemMode = systemMode;
    }

    public static String getIp() {
        return ip;
    }

    protected static void setIp(String ip) {
        ClientInfo.ip = ip;
    }

    public static String getPort() {
        return port;
    }

    protected static void setPort(String port) {
        ClientInfo.port = port;
    }

    public static long getStartupTimeMillis() {
        return startupTimeMillis;
    }

    protected static void setStartupTimeMillis(long startupTimeMillis) {
        ClientInfo.startupTimeMillis = startupTimeMillis;
    }

    public static String getStartupDate() {
        return startupDate;
    }

    protected static void setStartupDate(String startupDate) {
        ClientInfo.startupDate = startupDate;
    }

    public static String getSystemId() {
        return systemId;
    }

    protected static void setSystemId(String systemId) {
        ClientInfo.systemId = systemId;
    }

    public static String getSystemName() {
        return systemName;
    }

    protected static void setSystemName(String systemName) {
        ClientInfo.systemName = systemName;
    }

    public static Map<String, String> getIceServiceMap() {
        return iceServiceMap;
    }

    public static void save() {
        setSystemMode(NodeTypeEnum.CLIENT_MODE);

        long currentTimeMillis = System.currentTimeMillis();
        // Joda formats in the JVM's default time zone, giving a 14-digit stamp that the system id
        // below ends with.
        String startupDate = new DateTime(currentTimeMillis).toString("yyyyMMddHHmmss");
        setStartupTimeMillis(currentTimeMillis);
        setStartupDate(startupDate);

        String systemIp = ClientPropertyLoader.clientIp;
        String systemPort = ClientPropertyLoader.clientPort;

        setIp(systemIp);
        setPort(systemPort);

        String systemName = getSystemMode().getValue() + "_"
                + getIp();
        String systemId = systemName + "_" + getStartupDate();

        setSystemName(systemName);
        setSystemId(systemId);

        saveIceServiceInfo();
    }

    private static void saveIceServiceInfo() {
        ObjectAdapter[] adapters = IceHelper.getAllAdapter();
        // With no adapters nothing is collected, but the (possibly empty) listing is still
        // printed.
        if (adapters != null && adapters.length != 0) {
            Map<String, String> adapterMap = new HashMap<>();
            for (ObjectAdapter adapter : adapters) {
                // Joiner joins the endpoints' string forms with commas, giving one string per
                // adapter name.
                String endpoints = Joiner.on(",").join(adapter.getPublishedEndpoints());
                adapterMap.put(adapter.getName(), endpoints);
            }
            Map<String, String> serviceMap = IceHelper.getServiceMap();
            if (serviceMap != null && serviceMap.size() != 0) {
                for (Map.Entry<String, String> entry : serviceMap.entrySet()) {
                    String serviceId = entry.getKey();
                    String adapterId = entry.getValue();
                    // A service whose adapter id is not among the current adapters maps to null,
                    // which HashMap stores as is.
                    String endpoints = adapterMap.get(adapterId);

                    getIceServiceMap().put(serviceId, endpoints);
                }
            }
        }

        printIceServices();
    }

    public static void printIceServices() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n").append("====== Ice services offered:");

        // Only the header and footer lines are logged when no services were collected.
        if (iceServiceMap != null && iceServiceMap.size() != 0) {
            for (Map.Entry<String, String> entry : iceServiceMap.entrySet()) {
                sb.append("\n").append(entry.getKey()).append(" : ").append(entry.getValue());
            }
        }

        sb.append("\n").append("======");

        log.info(sb.toString());
    }
}
