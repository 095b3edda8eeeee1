// Stand-in for the MatrixGate (see MatrixGateStandIn).
package com.gallarel.stubs.gate;

import Matrix.IdentifyInfo;
import Matrix.MatrixDomain;
import Matrix.MatrixResourceInfo;
import Matrix.MatrixResourcesPointServicePrx;
import Matrix.MatrixResourcesPointServicePrxHelper;
import Matrix.ResourcesPoint;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the MatrixGate stand-in: the in-memory store of resources, domains and table data,
 * loaded from a plain data file, and the registered resources points that every change is
 * pushed to. Data file lines, fields split by '|':
 * <pre>
 * domain|NAME|PARENT
 * resource|ID|TYPE|DOMAIN|KEY=VALUE;KEY=VALUE
 * table|TABLE_NAME|COLUMN,COLUMN
 * row|TABLE_NAME|VALUE,VALUE
 * </pre>
 * Blank lines and lines starting with '#' are skipped.
 */
public class GateStore {

	private final Map<String, MatrixResourceInfo> resources = new LinkedHashMap<String, MatrixResourceInfo>();
	private final Map<String, String> resourceDomains = new HashMap<String, String>();
	private final Map<String, MatrixDomain> domains = new TreeMap<String, MatrixDomain>();
	private final Map<String, List<String[]>> tables = new HashMap<String, List<String[]>>();
	private final Map<String, ResourcesPoint> points = new LinkedHashMap<String, ResourcesPoint>();
	private final Ice.Communicator communicator;

	public GateStore(Ice.Communicator communicator, String dataFile) throws IOException {
		this.communicator = communicator;
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			if ("domain".equals(f[0])) {
				domains.put(f[1], new MatrixDomain(f[1], f[2]));
			} else if ("resource".equals(f[0])) {
				Map<String, String> metaData = new TreeMap<String, String>();
				for (String pair : f[4].split(";")) {
					if (!pair.isEmpty()) {
						metaData.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
					}
				}
				resources.put(f[1], new MatrixResourceInfo(f[1], f[2], "", "on", metaData));
				resourceDomains.put(f[1], f[3]);
			} else if ("table".equals(f[0])) {
				tables.put(f[1], new ArrayList<String[]>());
				tables.get(f[1]).add(f[2].split(",", -1));
			} else if ("row".equals(f[0])) {
				tables.get(f[1]).add(f[2].split(",", -1));
			}
		}
	}

	public synchronized MatrixResourceInfo getResource(String resourceId) {
		return resources.get(resourceId);
	}

	public synchronized Map<String, MatrixResourceInfo> getResourcesByDomain(String domainName) {
		Map<String, MatrixResourceInfo> result = new TreeMap<String, MatrixResourceInfo>();
		for (Map.Entry<String, String> entry : resourceDomains.entrySet()) {
			if (entry.getValue().equals(domainName) && resources.containsKey(entry.getKey())) {
				result.put(entry.getKey(), resources.get(entry.getKey()));
			}
		}
		return result;
	}

	public synchronized Map<String, MatrixDomain> getDomains() {
		return new TreeMap<String, MatrixDomain>(domains);
	}

	/**
	 * The header row and then every row whose value in each filtered column is one of that
	 * filter's values; null for an unknown table or column.
	 */
	public synchronized String[][] query(String tableName, Map<String, List<String>> filters) {
		List<String[]> table = tables.get(tableName);
		if (table == null) {
			return null;
		}
		List<String> header = Arrays.asList(table.get(0));
		for (String column : filters.keySet()) {
			if (!header.contains(column)) {
				return null;
			}
		}
		List<String[]> result = new ArrayList<String[]>();
		result.add(table.get(0));
		for (String[] row : table.subList(1, table.size())) {
			boolean match = true;
			for (Map.Entry<String, List<String>> filter : filters.entrySet()) {
				match &= filter.getValue().contains(row[header.indexOf(filter.getKey())]);
			}
			if (match) {
				result.add(row);
			}
		}
		return result.toArray(new String[0][]);
	}

	/**
	 * Adds or replaces the resource and pushes it to every registered point.
	 */
	public synchronized void putResource(MatrixResourceInfo resource) {
		resources.put(resource.resourceID, resource);
		for (Map.Entry<String, MatrixResourcesPointServicePrx> point : pointProxies().entrySet()) {
			try {
				point.getValue().pushResources(new MatrixResourceInfo[] { resource }, new IdentifyInfo());
			} catch (Ice.LocalException e) {
				dropPoint(point.getKey(), e);
			}
		}
	}

	/**
	 * Returns whether the store held the resource; a removal is pushed to every point.
	 */
	public synchronized boolean removeResource(String resourceId) {
		resourceDomains.remove(resourceId);
		if (resources.remove(resourceId) == null) {
			return false;
		}
		for (Map.Entry<String, MatrixResourcesPointServicePrx> point : pointProxies().entrySet()) {
			try {
				point.getValue().removeResources(new String[] { resourceId }, new IdentifyInfo());
			} catch (Ice.LocalException e) {
				dropPoint(point.getKey(), e);
			}
		}
		return true;
	}

	/**
	 * Registers the point and pushes it every resource at once.
	 */
	public synchronized void registerPoint(ResourcesPoint point) {
		points.put(point.id, point);
		proxy(point).pushResources(resources.values().toArray(new MatrixResourceInfo[0]), new IdentifyInfo());
	}

	public synchronized void unregisterPoint(String pointId) {
		points.remove(pointId);
	}

	private Map<String, MatrixResourcesPointServicePrx> pointProxies() {
		Map<String, MatrixResourcesPointServicePrx> proxies = new LinkedHashMap<String, MatrixResourcesPointServicePrx>();
		for (ResourcesPoint point : points.values()) {
			proxies.put(point.id, proxy(point));
		}
		return proxies;
	}

	/**
	 * A point that cannot be reached any more is dropped.
	 */
	private void dropPoint(String pointId, Exception e) {
		System.err.println("MatrixGate stand-in: resources point " + pointId + " dropped: " + e);
		points.remove(pointId);
	}

	private MatrixResourcesPointServicePrx proxy(ResourcesPoint point) {
		return MatrixResourcesPointServicePrxHelper.uncheckedCast(communicator.stringToProxy(point.address));
	}
}
