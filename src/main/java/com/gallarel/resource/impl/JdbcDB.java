/*
 * Converts between a generic resource record, which carries a flat string metadata map, and a
 * typed JDBC database resource with driver, URL, user and password fields. The constructor checks
 * the record's type and copies the shared identity fields. It then sends each metadata key either
 * to a dedicated field or into a sorted tags map. toResourceInfo reverses this, writing back only
 * the non-empty fields and then every tag, so unknown keys survive a round trip but empty-string
 * field values do not.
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

public class JdbcDB extends AbstractMatrixResource implements IMatrixResource{
	
	private String driver;
	private String url;
	private String user;
	private String password;
	/**
	 * Holds every metadata key the constructor does not map to a field, kept sorted by the
	 * TreeMap; the getter returns this live map, so a caller's edits show up in the next
	 * toResourceInfo.
	 */
	private Map<String,String> tags = new TreeMap<String,String>();

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public JdbcDB(MatrixResourceInfo resourceInfo){
		super();
		// Guava throws NullPointerException for a null record, and IllegalArgumentException with
		// the actual type, expected type and id formatted in when the type string differs from the
		// JDBC value.
		Preconditions.checkNotNull(resourceInfo);
		Preconditions.checkArgument(ResourceTypeEnum.JDBCDB.getValue().equals(resourceInfo.resourceType),
				"Resource Type mismatch from %s to %s! resourceId:[%s]",resourceInfo.resourceType,
				ResourceTypeEnum.JDBCDB.getValue(),resourceInfo.resourceID);
		this.resourceType = ResourceTypeEnum.JDBCDB;
		this.resourceId = resourceInfo.resourceID;
		this.resourceAddress = resourceInfo.resourceAddress;
		this.resourceState = resourceInfo.resourceState;
		if(this.resourceType.getValue().equals(resourceInfo.resourceType))
		{
			Map<String,String> metaData = resourceInfo.metaData;
			// Null or empty metadata leaves driver, url, user and password null and tags empty;
			// the identity fields above are already set by this point.
			if(metaData==null || metaData.size()==0){
				return;
			}else{
				for (Entry<String, String> meta : metaData.entrySet()) {
					String tag = meta.getKey();
					String value = meta.getValue();
					// Keys match exactly and case-sensitively, so 'URL' lands in tags rather than
					// url, and a null key would throw NullPointerException on this call.
					if(tag.equals("ResourceName")){
						this.resourceName = value;
						continue;
					}else if(tag.equals("Desc")){
						this.description = value;
						continue;
					}else if(tag.equals("driver")){
						this.driver = value;
					}else if(tag.equals("url")){
						this.url = value;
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
		// Each field is written only when it is non-null and non-empty, so url = "" read from
		// metadata comes back out with no url key at all.
		if(!Strings.isNullOrEmpty(this.resourceName)){
			metaData.put("ResourceName", this.resourceName);
		}
		if(!Strings.isNullOrEmpty(this.description)){
			metaData.put("Desc", this.description);
		}
		if(!Strings.isNullOrEmpty(this.url)){
			metaData.put("url", this.url);
		}
		if(!Strings.isNullOrEmpty(this.driver)){
			metaData.put("driver", this.driver);
		}
		if(!Strings.isNullOrEmpty(this.user)){
			metaData.put("user", this.user);
		}
		if(!Strings.isNullOrEmpty(this.password)){
			metaData.put("password", this.password);
		}
		// Tags are added last and win on key collisions, so a tag such as 'url' put in through
		// setTags overwrites the field value written above.
		if(this.tags!=null && this.tags.size()!=0){
			metaData.putAll(this.tags);
		}
		resourceInfo.metaData = metaData;
		return resourceInfo;
	}

}
