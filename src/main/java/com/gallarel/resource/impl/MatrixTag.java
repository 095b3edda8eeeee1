/*
 * Converts a tag resource between MatrixResourceInfo and a form where only the name and
 * description are typed. The constructor requires type MATRIX_TAG, copies the common fields and
 * stores every other metadata entry in tags. toResourceInfo writes the name and description when
 * they are non-empty, then adds all tags into a key-sorted map.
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

public class MatrixTag extends AbstractMatrixResource implements IMatrixResource{
	/**
	 * Receives every metadata entry except ResourceName and Desc, so it carries the resource's
	 * whole payload.
	 */
	private Map<String, String> tags = new TreeMap<>();
	
	public Map<String, String> getTags() {
		return tags;
	}
	public void setTags(Map<String, String> tags) {
		this.tags = tags;
	}
	
	
	public MatrixTag(MatrixResourceInfo resourceInfo) {
		Preconditions.checkNotNull(resourceInfo);
		// Fails with IllegalArgumentException when the record is not of type MATRIX_TAG, before
		// anything is assigned.
		Preconditions.checkArgument(ResourceTypeEnum.MATRIX_TAG.getValue().equals(resourceInfo.resourceType),
				"Resource Type mismatch from %s to %s! resourceId:[%s]", resourceInfo.resourceType , ResourceTypeEnum.MATRIX_TAG.getValue(), resourceInfo.resourceID);
		
		resourceType = ResourceTypeEnum.MATRIX_TAG;
		resourceId = resourceInfo.resourceID;
		resourceAddress = resourceInfo.resourceAddress;
		resourceState = resourceInfo.resourceState;
		
		
		if (!resourceType.getValue().equals(resourceInfo.resourceType)){
			throw new RuntimeException(String.format("Cannot convert from %s to %s ! resourceId:[%s]",
					resourceInfo.resourceType , resourceType, resourceId));
		}
		
		Map<String, String> metaData = resourceInfo.metaData;
		// Null or empty metadata produces a tag resource with no name, no description and no tags.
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
		Map<String,String> metaData = new TreeMap<>();
		if(!Strings.isNullOrEmpty(resourceName)) {
			metaData.put("ResourceName", this.resourceName);
		}
		if(!Strings.isNullOrEmpty(description)) {
			metaData.put("Desc", this.description);
		}
		// Because tags are merged after the name and description, a tag keyed "Desc" supplied
		// through setTags would replace the description in the output.
		if(tags != null && tags.size()!=0) {
			metaData.putAll(tags);
		}
		resourceInfo.metaData = metaData;
		return resourceInfo;
	}
}
