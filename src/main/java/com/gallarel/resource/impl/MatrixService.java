/*
 * Converts a service resource between MatrixResourceInfo and a small typed form. The constructor
 * requires type MATRIX_SERVICE, copies the common fields and reads the name, description and
 * service type from metadata. Any other key is kept in tags. toResourceInfo writes the non-empty
 * fields back under the same keys and appends tags into a key-sorted map.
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

public class MatrixService extends AbstractMatrixResource implements IMatrixResource{
	
	private String serviceType;
	
	/**
	 * Collects the metadata keys other than ResourceName, Desc and ServiceType, so they pass
	 * through unchanged.
	 */
	private Map<String, String> tags = new TreeMap<>();
	
	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	public Map<String, String> getTags() {
		return tags;
	}
	public void setTags(Map<String, String> tags) {
		this.tags = tags;
	}
	
	public MatrixService(MatrixResourceInfo resourceInfo) {
		Preconditions.checkNotNull(resourceInfo);
		// Rejects a record of any other resource type with IllegalArgumentException before state
		// is copied.
		Preconditions.checkArgument(ResourceTypeEnum.MATRIX_SERVICE.getValue().equals(resourceInfo.resourceType),
				"Resource Type mismatch from %s to %s! resourceId:[%s]", resourceInfo.resourceType , ResourceTypeEnum.MATRIX_SERVICE.getValue(), resourceInfo.resourceID);
		
		resourceType = ResourceTypeEnum.MATRIX_SERVICE;
		resourceId = resourceInfo.resourceID;
		resourceAddress = resourceInfo.resourceAddress;
		resourceState = resourceInfo.resourceState;
		
		
		if (!resourceType.getValue().equals(resourceInfo.resourceType)){
			throw new RuntimeException(String.format("Cannot convert from %s to %s ! resourceId:[%s]",
					resourceInfo.resourceType , resourceType, resourceId));
		}
		
		Map<String, String> metaData = resourceInfo.metaData;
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
				else if(tag.equals("ServiceType")) {
					this.serviceType = value;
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
		// A TreeMap gives the same sorted key order on every call.
		Map<String,String> metaData = new TreeMap<>();
		if(!Strings.isNullOrEmpty(resourceName)) {
			metaData.put("ResourceName", this.resourceName);
		}
		if(!Strings.isNullOrEmpty(description)) {
			metaData.put("Desc", this.description);
		}
		// An empty or null serviceType is omitted, so reading the result back leaves serviceType
		// null.
		if(!Strings.isNullOrEmpty(serviceType)) {
			metaData.put("ServiceType", this.serviceType);
		}
		// Tags are merged last and win over any named key they share.
		if(tags != null && tags.size()!=0) {
			metaData.putAll(tags);
		}
		resourceInfo.metaData = metaData;
		return resourceInfo;
	}
}
