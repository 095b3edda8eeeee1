/*
 * Reads the client settings from the Ice properties into public static fields. It must run after
 * the communicator is initialized, or every setting reads as empty. The IP comes from ClientIP
 * when set, otherwise from detecting a single active network interface. Startup aborts when
 * neither yields an address. The client, query and receive ids each combine their configured base
 * with the IP and port, so every host and port pair gets its own ids.
 */
package com.gallarel.loader;

import com.gallarel.ice.IceHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.log4j.Logger;

public class ClientPropertyLoader {

    private static Logger log = Logger.getLogger(ClientPropertyLoader.class);
    public static String clientIp;
    public static String clientPort;
    public static String clientId;
    public static String clientMQSId;
    public static String clientMRSId;

    public static void load() {
        String clientIpInPropertyFile = IceHelper.getCustomProperty("ClientIP");
        String clientPortInPropertyFile = IceHelper.getCustomProperty("ClientPort");
        String clientIdInPropertyFile = IceHelper.getCustomProperty("ClientID");
        String clientMQSIdInPropertyFile = IceHelper.getCustomProperty("ClientMQSID");
        String clientMRSIdInPropertyFile = IceHelper.getCustomProperty("ClientMRSID");

        // Whitespace-only counts as unset and triggers detection.
        if (clientIpInPropertyFile == null || clientIpInPropertyFile.trim().length() == 0) {
            clientIp = getIpAddress();
        } else {
            clientIp = clientIpInPropertyFile.trim();
        }

        // Without an IP the client cannot be registered, so loading stops here.
        if (clientIp == null || clientIp.length() == 0) {
            log.error("[MatrixClient]:客户端IP为空，请检查系统配置！");
            throw new IllegalStateException("[MatrixClient]:客户端IP为空，请检查系统配置！");
        }

        clientPort = clientPortInPropertyFile;
        clientId = clientIdInPropertyFile + "_" + clientIp + "_" + clientPortInPropertyFile;
        clientMQSId = clientMQSIdInPropertyFile + "_" + clientIp + "_" + clientPortInPropertyFile;
        clientMRSId = clientMRSIdInPropertyFile + "_" + clientIp + "_" + clientPortInPropertyFile;

    }

    /**
     * 获取本机IP地址
     *
     * @return 检测到的IP地址，未检测到或检测到多个时为空字符串
     */
    public static String getIpAddress() {
        // Takes the first address of each up, non-loopback, non-virtual interface. With more than
        // one such interface none is chosen, and ClientIP must be configured.
        String ipAddress = "";
        try {
            // The two flags count interfaces that pass the filter: the first clears isFirstTime
            // and any second sets isMultiAddress. An interface is counted even if it has no
            // address.
            boolean isMultiAddress = false;
            boolean isFirstTime = true;
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                // filter out some interfaces
                if (networkInterface.isLoopback()
                        || networkInterface.isVirtual()
                        || !networkInterface.isUp()) {
                    continue;
                }

                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                // Only the first address the platform lists is taken, which may be IPv4 or IPv6.
                if (addresses.hasMoreElements()) {
                    ipAddress = addresses.nextElement().getHostAddress();
                    log.info(String.format("[MatrixClient]:检测到本机IP地址【%s】", ipAddress));
                }
                if (isFirstTime) {
                    isFirstTime = false;
                } else {
                    isMultiAddress = true;
                }
            }
            if (isMultiAddress) {
                printWarningLog();
                // Clearing the address makes load() throw for the empty IP. The warning thread
                // keeps telling the operator to set ClientIP.
                ipAddress = "";
            }
        } catch (SocketException e) {
            // On failure, whatever address was found so far is returned, possibly empty.
            log.error("[MatrixClient]:Error when getting host ip address: <{}>.", e);
        }
        return ipAddress;
    }

    private static void printWarningLog() {
        // The thread is non-daemon and never stops, so the warning repeats every five seconds for
        // the life of the process.
        new Thread(new Worker()).start();
    }

    private static class Worker implements Runnable {

        @Override
        public void run() {
            StringBuilder sb = new StringBuilder(100);
            sb.append("[MatrixClient]:\n");
            sb.append("==================\n");
            sb.append("警告：\n");
            sb.append("由于本机配置了多个IP地址，无法自动初始化资源融合平台客户端！\n");
            sb.append("请手动配置【matrixgate.properties】中的客户端IP【ClientIP】属性，并重启系统。\n");
            sb.append("==================");
            while (true) {
                log.error(sb.toString());
                try {
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
