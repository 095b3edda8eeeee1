/*
 * Converts a key-value database resource between the generic MatrixResourceInfo record and typed
 * fields. The constructor checks that the record's type is HCP_KV_DB and copies the shared id,
 * address and state. It then routes each metadata entry by its exact key to a field and keeps any
 * unknown key in tags. toResourceInfo reverses this by writing non-empty fields back under the
 * same keys and then merging tags, so a record survives a round trip except for entries whose
 * value is null or empty.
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

public class MatrixKvDB extends AbstractMatrixResource implements IMatrixResource{

	private String DbType;
	private String IP;
	private String Port;
	private String user;
	private String password;
	private String IsCluster;
	
	/**
	 * Holds every metadata entry whose key matches none of the keys recognised by the constructor,
	 * kept in key order by the TreeMap.
	 */
	private Map<String, String> tags = new TreeMap<>();
	
	public Map<String, String> getTags() {
		return tags;
	}
	public void setTags(Map<String, String> tags) {
		this.tags = tags;
	}


	public MatrixKvDB(MatrixResourceInfo resourceInfo) {
		Preconditions.checkNotNull(resourceInfo);
		// Throws IllegalArgumentException before any field is assigned when the record's type
		// string is not HCP_KV_DB's value.
		Preconditions.checkArgument(ResourceTypeEnum.HCP_KV_DB.getValue().equals(resourceInfo.resourceType),
				"Resource Type mismatch from %s to %s! resourceId:[%s]", resourceInfo.resourceType , ResourceTypeEnum.HCP_KV_DB.getValue(), resourceInfo.resourceID);
		
		resourceType = ResourceTypeEnum.HCP_KV_DB;
		resourceId = resourceInfo.resourceID;
		resourceAddress = resourceInfo.resourceAddress;
		resourceState = resourceInfo.resourceState;
		
		if (!resourceType.getValue().equals(resourceInfo.resourceType)){
			throw new RuntimeException(String.format("Cannot convert from %s to %s ! resourceId:[%s]",
					resourceInfo.resourceType , resourceType, resourceId));
		}
		
		Map<String, String> metaData = resourceInfo.metaData;
		// A null or empty metaData map leaves every named field null and tags empty.
		if (metaData != null && metaData.size() != 0) {
			for(Map.Entry<String, String> meta : metaData.entrySet()) {
				String tag = meta.getKey();
				String value = meta.getValue();
				// Keys are matched case-sensitively, so an entry "ip" goes to tags instead of IP,
				// and "User" goes to tags instead of user.
				if (tag.equals("ResourceName")) {
					this.resourceName = value;
				}
				else if(tag.equals("Desc")) {
					this.description = value;
				}
				else if(tag.equals("DbType")) {
					this.DbType = value;
				}
				else if(tag.equals("IP")) {
					this.IP = value;
				}
				else if(tag.equals("Port")) {
					this.Port = value;
				}
				else if(tag.equals("IsCluster")) {
					this.IsCluster = value;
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
		// The TreeMap sorts the output by key, so the order of the puts below does not change the
		// result.
		Map<String,String> metaData = new TreeMap<>();
		// Null and empty strings are both skipped, so a field set to "" is left out of the record
		// instead of being written as an empty entry.
		if(!Strings.isNullOrEmpty(resourceName)) {
			metaData.put("ResourceName", this.resourceName);
		}
		if(!Strings.isNullOrEmpty(description)) {
			metaData.put("Desc", this.description);
		}
		if(!Strings.isNullOrEmpty(DbType)) {
			metaData.put("DbType", this.getDbType());
		}
		if(!Strings.isNullOrEmpty(IP)) {
			metaData.put("IP", this.getIP());
		}
		if(!Strings.isNullOrEmpty(Port)) {
			metaData.put("Port", this.getPort());
		}
		if(!Strings.isNullOrEmpty(user)) {
			metaData.put("user", this.getUser());
		}
		if(!Strings.isNullOrEmpty(password)) {
			metaData.put("password", this.getPassword());
		}
		if(!Strings.isNullOrEmpty(IsCluster)) {
			metaData.put("IsCluster", this.getIsCluster());
		}
		// Tags are merged last, so a tag whose key equals a named key overrides that field's value
		// in the output. For example, "Port" set through setTags would override the field.
		if(tags != null && tags.size()!=0) {
			metaData.putAll(tags);
		}
		resourceInfo.metaData = metaData;
		return resourceInfo;
	}
	
	public void setDbType(String dbType) {
		DbType = dbType;
	}
	public String getIP() {
		return IP;
	}
	public void setIP(String iP) {
		IP = iP;
	}
	public String getPort() {
		return Port;
	}
	public void setPort(String port) {
		Port = port;
	}
	public String getIsCluster() {
		return IsCluster;
	}
	public void setIsCluster(String isCluster) {
		IsCluster = isCluster;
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
	public String getDbType() {
		return DbType;
	}

}
