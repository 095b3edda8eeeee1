/*
 * Wraps one process-wide Ice communicator and the object adapters built on it in static state
 * shared by the whole client. initCommunicator must succeed first. Until then, most methods return
 * null or an empty string, or do nothing. Servants are hosted on adapters, either in bulk from
 * properties under a prefix or one at a time. Adapters are cached by id in adapterMap, and
 * bulk-hosted services are recorded against their adapter id in serviceMap. ClientInfo later reads
 * both maps to publish each service's endpoints.
 */
package com.gallarel.ice;

import Ice.Communicator;
import Ice.ObjectAdapter;
import Ice.ObjectPrx;
import Ice.Util;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class IceHelper {

    private static final Logger log = Logger.getLogger(IceHelper.class);
    /**
     * Keyed by adapter id and filled only by hostServiceInConfig and the three-argument
     * hostService. getAllAdapter and deactivateAllAdapter walk it.
     */
    private static Map<String, ObjectAdapter> adapterMap = new HashMap<String, ObjectAdapter>();
    //service, adapter
    private static Map<String, String> serviceMap = new HashMap<String, String>();
    /**
     * Stays null if Util.initialize throws, which turns every later call that checks it into a
     * no-op.
     */
    private static Communicator ic = null;
    public static String TcpProtocal = "tcp";

    public static void initCommunicator(String configPath) {
        // Once a communicator exists, later calls are ignored, including their config path.
        if (ic == null) {
            try {
                // Ice takes its config file as a command-line style option, e.g.
                // "/etc/app/x.properties" becomes "--Ice.Config=/etc/app/x.properties".
                String[] args = new String[]{"--Ice.Config=" + configPath};
                ic = Util.initialize(args);
                log.info("[MatrixClient]:Ice initialize ok.");
            } catch (Exception e) {
                e.printStackTrace();
                log.error("[MatrixClient]:初始化Ice发生错误:", e);
            }
        }
    }

    public static void shutdownCommunicator() {
        // ic is not reset to null here, so a later initCommunicator call does nothing.
        if (ic != null) {
            ic.destroy();
        }
    }

    public static void deactivateAllAdapter() {
        for (Map.Entry<String, ObjectAdapter> e : adapterMap.entrySet()) {
            e.getValue().deactivate();
        }
    }

    /**
     * Each property under the prefix maps a service identity (the property key) to a servant class
     * name. The adapter is created only when at least one such property exists, and nothing is
     * hosted when it cannot be created.
     */
    public static void hostServiceInConfig(String adapterId, String prefix) {
        // Ice returns the matching properties keyed by their full names. With prefix "Svc.", the
        // property Svc.Echo=a.b.EchoI hosts a servant of class a.b.EchoI under identity
        // "Svc.Echo".
        Map<String, String> services = getPropertiesForPrefix(prefix);
        if (services != null && services.size() > 0) {
            // The adapter is already active when it is returned, so each servant added below is
            // reachable as soon as it is added.
            ObjectAdapter adapter = createAdapter(adapterId);
            if (adapter == null) {
                return;
            }
            adapterMap.put(adapterId, adapter);
            for (Map.Entry<String, String> e : services.entrySet()) {
                String serviceId = e.getKey();
                String serviceClass = e.getValue();
                // The service is recorded so ClientInfo can later resolve it to this adapter's
                // published endpoints.
                serviceMap.put(serviceId, adapterId);
                Ice.Object ob = null;
                try {
                    // The class needs a public no-argument constructor and must implement
                    // Ice.Object. Any failure is logged and that entry gets no servant.
                    ob = (Ice.Object) Class.forName(serviceClass).newInstance();
                } catch (Exception ex) {
                    log.error("", ex);
                }
                if (ob != null) {
                    log.info("[MatrixClient]:HostService: " + serviceId);
                    hostService(adapter, ob, serviceId);
                }
            }
            //激活
            adapter.activate();
        }
    }

    public static String getCustomProperty(String key) {
        if (ic != null) {
            // Ice gives an empty string for an unset key. An empty string is also returned when
            // there is no communicator, so callers test the length rather than null.
            return ic.getProperties().getProperty(key);
        }
        return "";
    }

    /**
     * Null when there is no communicator, so callers must null-check the result.
     */
    public static Map<String, String> getPropertiesForPrefix(String prefix) {
        Map<String, String> properties = null;
        if (ic != null) {
            properties = ic.getProperties().getPropertiesForPrefix(prefix);
        }
        return properties;
    }

    public static Communicator getCommunicator() {
        return ic;
    }

    /**
     * Does not cache the adapter in adapterMap; hostServiceInConfig does that itself. Returns null
     * when there is no communicator or creation throws.
     */
    public static ObjectAdapter createAdapter(String adapterId) {
        ObjectAdapter adapter = null;
        if (ic != null) {
            try {
                adapter = ic.createObjectAdapter(adapterId);
                adapter.activate();
            } catch (Exception e) {
                log.error("[MatrixClient]:Create Adapter error:" + e.getMessage(), e);
            }
        }
        return adapter;
    }

    public static void hostService(ObjectAdapter adapter, Ice.Object servant, String serviceId) {
        if (adapter != null) {
            // stringToIdentity splits "category/name" on the slash, so "Echo" has name Echo and an
            // empty category.
            adapter.add(servant, ic.stringToIdentity(serviceId));
        }
    }

    /**
     * Creates, activates and caches the adapter on first use of an id, and reuses it for later
     * servants. It does not touch serviceMap, so services hosted this way are absent from
     * ClientInfo's listing.
     */
    public static void hostService(Ice.Object servant, String adapterId, String serviceId) {
        log.info("[MatrixClient]:HostService: " + serviceId + " to adapter:" + adapterId);
        if (ic != null) {
            try {
                ObjectAdapter adapter = adapterMap.get(adapterId);
                if (adapter == null) {
                    adapter = ic.createObjectAdapter(adapterId);
                    adapter.activate();
                    adapterMap.put(adapterId, adapter);
                }
                adapter.add(servant, ic.stringToIdentity(serviceId));
            } catch (Exception e) {
                log.error("[MatrixClient]:Host Service " + serviceId + " error:" + e.getMessage(), e);
            }
        }
    }

    public static void removeHostService(String adapterId, String serviceId) {
        if (ic != null) {
            try {
                // An unknown adapter id is silently ignored. An identity not registered on the
                // adapter makes Ice throw, and that is caught and logged below.
                ObjectAdapter adapter = adapterMap.get(adapterId);
                if (adapter != null) {
                    adapter.remove(ic.stringToIdentity(serviceId));
                }
            } catch (Exception e) {
                log.error("[MatrixClient]:Host Service error:" + e.getMessage(), e);
            }
        }
    }

    public static ObjectPrx getProxy(String proxyCode) {
        ObjectPrx proxy = null;
        if (ic != null) {
            proxy = ic.stringToProxy(proxyCode);
        }
        return proxy;
    }

    public static ObjectAdapter getAdapter(String adapterId) {
        return adapterMap.get(adapterId);
    }

    public static ObjectAdapter[] getAllAdapter() {
        // Copies the values into a fresh array in map iteration order. With no adapters the array
        // is empty, never null.
        int adapterNum = adapterMap.size();
        int i = 0;
        ObjectAdapter[] adapters = new ObjectAdapter[adapterNum];
        for (ObjectAdapter objectAdapter : adapterMap.values()) {
            adapters[i] = objectAdapter;
            i++;
        }
        return adapters;
    }

    public static Map<String, String> getServiceMap() {
        // Returns the live map, so callers see and can change IceHelper's own state.
        return serviceMap;
    }
}
