/*
 * Converts between a generic resource record with a string metadata map and a typed element
 * resource that carries an element id plus free-form tags. The constructor checks the record type
 * and copies the shared identity fields. It sends 'ResourceName', 'Desc' and 'ElementID' to fields
 * and every other key to a sorted tags map. toResourceInfo rebuilds the map from the non-empty
 * fields, followed by all tags.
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

public class MatrixElement extends AbstractMatrixResource implements IMatrixResource{
	private String elementId;
	/**
	 * Every metadata key other than the three known ones, kept sorted; the getter returns this
	 * live map, not a copy.
	 */
	private Map<String,String> tags = new TreeMap<String,String>();
	
	public String getElementId() {
		return elementId;
	}

	public void setElementId(String elementId) {
		this.elementId = elementId;
	}

	public Map<String, String> getTags() {
		return tags;
	}

	public void setTags(Map<String, String> tags) {
		this.tags = tags;
	}

	public MatrixElement(MatrixResourceInfo resourceInfo){
		super();
		// Guava throws NullPointerException for a null record, and IllegalArgumentException naming
		// both types and the id on a type mismatch.
		Preconditions.checkNotNull(resourceInfo);
		Preconditions.checkArgument(ResourceTypeEnum.MATRIX_ELEMENT.getValue().equals(resourceInfo.resourceType),
				"Resource Type mismatch from %s to %s! resourceId:[%s]",resourceInfo.resourceType,
				ResourceTypeEnum.MATRIX_ELEMENT.getValue(),resourceInfo.resourceID);
		this.resourceType = ResourceTypeEnum.MATRIX_ELEMENT;
		this.resourceId = resourceInfo.resourceID;
		this.resourceAddress = resourceInfo.resourceAddress;
		this.resourceState = resourceInfo.resourceState;
		if(this.resourceType.getValue().equals(resourceInfo.resourceType))
		{
			Map<String,String> metaData = resourceInfo.metaData;
			// Null or empty metadata leaves elementId null and tags empty.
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
					}else if(tag.equals("ElementID")){
						this.elementId = value;
					}else{
						this.tags.put(tag, value);
					}
				}
			}
		}else{
			throw new RuntimeException(String.format("Cannot convert from %s to %s ! resourceId:[%s]",
					resourceInfo.resourceType,
					this.resourceType,this.resourceId));
		}
	}
	
	@Override
	public MatrixResourceInfo toResourceInfo(){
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
		// An empty or null id is omitted, and the tags added next overwrite any 'ElementID' entry
		// that setTags put into them.
		if(!Strings.isNullOrEmpty(this.elementId)){
			metaData.put("ElementID",this.elementId);
		}
		if(this.tags!=null && this.tags.size()!=0){
			metaData.putAll(this.tags);
		}
		resourceInfo.metaData = metaData;
		return resourceInfo;
	}
}
