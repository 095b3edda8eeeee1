/*
 * Converts between a generic resource record with a string metadata map and a typed data-cloud
 * connection resource that holds ip, port, sid, user and password as plain strings. The
 * constructor checks the record type, copies the shared identity fields, sends each known metadata
 * key to its field and keeps all other keys in sorted tags. toResourceInfo rebuilds the map from
 * the non-empty fields and then the tags. Nothing is parsed or checked, so a port such as 'abc'
 * passes through unchanged.
 */
package com.gallarel.resource.impl;

import Matrix.MatrixResourceInfo;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.gallarel.constant.ResourceTypeEnum;
import com.gallarel.resource.AbstractMatrixResource;
import com.gallarel.resource.IMatrixResource;

import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class MatrixHcp extends AbstractMatrixResource implements IMatrixResource{
	
	private String ip;
	/**
	 * Kept as text; no numeric form or range is checked in this class.
	 */
	private String port;
	private String sid;
	private String user;
	private String password;
	/**
	 * Every metadata key other than the seven known ones, kept sorted; the getter returns this
	 * live map.
	 */
	private Map<String,String> tags = new TreeMap<String,String>();
	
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

	public MatrixHcp(MatrixResourceInfo resourceInfo){
		super();
		// Guava throws NullPointerException for a null record, and IllegalArgumentException naming
		// both types and the id when the type string differs from the data-cloud value.
		Preconditions.checkNotNull(resourceInfo);
		Preconditions.checkArgument(ResourceTypeEnum.HCP_DATA_CLOUD.getValue().equals(resourceInfo.resourceType),
				"Resource Type mismatch from %s to %s! resourceId:[%s]",resourceInfo.resourceType,
				ResourceTypeEnum.HCP_DATA_CLOUD.getValue(),resourceInfo.resourceID);
		this.resourceType = ResourceTypeEnum.HCP_DATA_CLOUD;
		this.resourceId = resourceInfo.resourceID;
		this.resourceAddress = resourceInfo.resourceAddress;
		this.resourceState = resourceInfo.resourceState;
		if(this.resourceType.getValue().equals(resourceInfo.resourceType))
		{
			Map<String,String> metaData = resourceInfo.metaData;
			// Null or empty metadata leaves all five connection fields null and tags empty.
			if(metaData==null || metaData.size()==0){
				return;
			}else{
				for (Entry<String, String> meta : metaData.entrySet()) {
					String tag = meta.getKey();
					String value = meta.getValue();
					if(tag.equals("ResourceName")){
						this.resourceName = value;
						continue;
					}else if(tag.equals("Desc")){
						this.description = value;
						continue;
					}else if(tag.equals("ip")){
						this.ip = value;
					}else if(tag.equals("port")){
						this.port = value;
					}else if(tag.equals("sid")){
						this.sid = value;
					}else if(tag.equals("user")){
						this.user = value;
					}else if(tag.equals("password")){
						this.password = value;
					}else{
						this.tags.put(tag, value);
					}
				}
			}
		}else{
			throw new RuntimeException(String.format("Cannot convert from %s to %s ! resourceId:[%s]",resourceInfo.resourceType,
					this.resourceType,this.resourceId));
		}
	}
	
	@Override
	public MatrixResourceInfo toResourceInfo() {
		MatrixResourceInfo resourceInfo = new MatrixResourceInfo();
		resourceInfo.resourceID = this.resourceId;
		resourceInfo.resourceType = this.resourceType.getValue();
		resourceInfo.resourceAddress = this.resourceAddress;
		resourceInfo.resourceState = this.resourceState;
		Map<String,String> metaData = new TreeMap<String,String>();
		if(!Strings.isNullOrEmpty(this.resourceName)){
			metaData.put("ResourceName", this.resourceName);
		}
		if(!Strings.isNullOrEmpty(this.description)){
			metaData.put("Desc", this.description);
		}
		// Each field is emitted only when non-null and non-empty, so an ip of "" read in produces
		// no 'ip' key on output.
		if(!Strings.isNullOrEmpty(this.ip)){
			metaData.put("ip", this.ip);
		}
		if(!Strings.isNullOrEmpty(this.port)){
			metaData.put("port", this.port);
		}
		if(!Strings.isNullOrEmpty(this.sid)){
			metaData.put("sid", this.sid);
		}
		if(!Strings.isNullOrEmpty(this.user)){
			metaData.put("user", this.user);
		}
		if(!Strings.isNullOrEmpty(this.password)){
			metaData.put("password", this.password);
		}
		// Tags are added last and overwrite same-named keys, so a 'password' tag set through
		// setTags replaces the field value written above.
		if(this.tags!=null && this.tags.size()!=0){
			metaData.putAll(this.tags);
		}
		resourceInfo.metaData = metaData;
		return resourceInfo;
	}
}
