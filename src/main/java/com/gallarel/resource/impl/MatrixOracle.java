/*
 * Converts an Oracle resource between MatrixResourceInfo and typed connection fields. The
 * constructor accepts only records of type MATRIX_ORACLE and copies the common id, address and
 * state. It then assigns the known metadata keys to fields and collects the remaining keys in
 * tags. toResourceInfo rebuilds a sorted metadata map from the non-empty fields plus tags, using
 * the same keys the constructor reads.
 */
package com.gallarel.resource.impl;

import Matrix.MatrixResourceInfo;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.gallarel.constant.ResourceTypeEnum;
import com.gallarel.resource.AbstractMatrixResource;
import com.gallarel.resource.IMatrixResource;

import java.util.Map;
import java.util.TreeMap;

public class MatrixOracle extends AbstractMatrixResource implements IMatrixResource{
	private String ip;
	private String port;
	private String sid;
	private String user;
	private String password;
	
	/**
	 * Holds metadata entries not claimed by a named key, so that they are written back unchanged
	 * by toResourceInfo.
	 */
	private Map<String, String> tags = new TreeMap<>();
	
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public Map<String, String> getTags() {
		return tags;
	}
	public void setTags(Map<String, String> tags) {
		this.tags = tags;
	}

	public MatrixOracle(MatrixResourceInfo resourceInfo) {
		Preconditions.checkNotNull(resourceInfo);
		// A type mismatch fails here with IllegalArgumentException, and the message includes both
		// type strings and the resource id.
		Preconditions.checkArgument(ResourceTypeEnum.MATRIX_ORACLE.getValue().equals(resourceInfo.resourceType),
				"Resource Type mismatch from %s to %s! resourceId:[%s]", resourceInfo.resourceType , ResourceTypeEnum.MATRIX_ORACLE.getValue(), resourceInfo.resourceID);
		
		resourceType = ResourceTypeEnum.MATRIX_ORACLE;
		resourceId = resourceInfo.resourceID;
		resourceAddress = resourceInfo.resourceAddress;
		resourceState = resourceInfo.resourceState;
		
		
		if (!resourceType.getValue().equals(resourceInfo.resourceType)){
			throw new RuntimeException(String.format("Cannot convert from %s to %s ! resourceId:[%s]",
					resourceInfo.resourceType , resourceType, resourceId));
		}
		
		Map<String, String> metaData = resourceInfo.metaData;
		// With null or empty metadata only the common fields are set, and tags stays empty.
		if (metaData != null && metaData.size() != 0) {
			for(Map.Entry<String, String> meta : metaData.entrySet()) {
				String tag = meta.getKey();
				String value = meta.getValue();
				if (tag.equals("ResourceName")) {
					this.resourceName = value;
				}
				else if(tag.equals("Desc")) {
					this.description = value;
				}
				else if(tag.equals("ip")) {
					this.ip = value;
				}
				else if(tag.equals("port")) {
					this.port = value;
				}
				else if(tag.equals("sid")) {
					this.sid = value;
				}
				else if(tag.equals("user")) {
					this.user = value;
				}
				else if(tag.equals("password")) {
					this.password = value;
				}
				else {
					tags.put(tag, value);
				}
			}
			return;
		}
	}
	
	@Override
	public MatrixResourceInfo toResourceInfo() {
		MatrixResourceInfo resourceInfo = new MatrixResourceInfo();
		resourceInfo.resourceID = this.resourceId;
		resourceInfo.resourceType = this.resourceType.getValue();
		resourceInfo.resourceAddress = this.resourceAddress;
		resourceInfo.resourceState = this.resourceState;
		// Because the map is a TreeMap, the keys come out sorted no matter which field is added
		// first.
		Map<String,String> metaData = new TreeMap<>();
		if(!Strings.isNullOrEmpty(resourceName)) {
			metaData.put("ResourceName", this.resourceName);
		}
		if(!Strings.isNullOrEmpty(description)) {
			metaData.put("Desc", this.description);
		}
		// Each field is written only when it is non-null and non-empty, so a blank sid produces no
		// "sid" entry.
		if(!Strings.isNullOrEmpty(ip)) {
			metaData.put("ip", this.ip);
		}
		if(!Strings.isNullOrEmpty(port)) {
			metaData.put("port", this.port);
		}
		if(!Strings.isNullOrEmpty(sid)) {
			metaData.put("sid", this.sid);
		}
		if(!Strings.isNullOrEmpty(user)) {
			metaData.put("user", this.user);
		}
		if(!Strings.isNullOrEmpty(password)) {
			metaData.put("password", this.password);
		}
		// putAll runs after the named fields, so any tag with a matching key replaces the value
		// written above.
		if(tags != null && tags.size()!=0) {
			metaData.putAll(tags);
		}
		resourceInfo.metaData = metaData;
		return resourceInfo;
	}
}
