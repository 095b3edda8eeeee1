/*
 * Holds a data source's ID, name and key/value items. The list starts empty, never null, and
 * getKvObjectList returns it directly, so callers can add to it. setMap2KVObjectList adds items in
 * the map's iteration order.
 */
package com.gallarel.business.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 公共数据源对象: 资源ID、资源名及键值列表
 */
public class ListDataSourceVo {

	private String resourceId;

	private String resourceName;

	private List<KVObject> kvObjectList = new ArrayList<KVObject>();

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public List<KVObject> getKvObjectList() {
		return kvObjectList;
	}

	/**
	 * Replaces the list with one key/value item per map entry.
	 */
	public void setMap2KVObjectList(Map<String, String> map) {
		kvObjectList = new ArrayList<KVObject>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			kvObjectList.add(new KVObject(entry.getKey(), entry.getValue()));
		}
	}

	/**
	 * An immutable pair: both fields are final and are set only by the constructor.
	 */
	public static class KVObject {

		private final String key;

		private final String value;

		public KVObject(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}
}
