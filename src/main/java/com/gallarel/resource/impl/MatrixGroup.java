/*
 * Converts between a generic resource record with a string metadata map and a typed group resource
 * that holds a group type and an ordered list of member resource ids. The constructor checks the
 * record type and copies the shared identity fields. It splits the comma-separated 'Resources'
 * value into the list and keeps unknown keys as sorted tags. toResourceInfo joins the list back
 * with commas, so members always travel as one comma-joined string.
 */
package com.gallarel.resource.impl;

import Matrix.MatrixResourceInfo;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.gallarel.constant.ResourceTypeEnum;
import com.gallarel.resource.AbstractMatrixResource;
import com.gallarel.resource.IMatrixResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class MatrixGroup extends AbstractMatrixResource implements IMatrixResource{

    private String groupType;
    /**
     * Member ids in the order they appear in the metadata, with duplicates kept; the getter
     * returns this live list.
     */
    private List<String> resourceList = new ArrayList<String>();
    private Map<String,String> tags = new TreeMap<String,String>();

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public List<String> getResourceList() {
		return resourceList;
	}

	public void setResourceList(List<String> resourceList) {
		this.resourceList = resourceList;
	}

	public Map<String, String> getTags() {
		return tags;
	}

	public void setTags(Map<String, String> tags) {
		this.tags = tags;
	}

	public MatrixGroup(MatrixResourceInfo resourceInfo){
		super();
		// Guava throws NullPointerException for a null record, and IllegalArgumentException naming
		// both types and the id on a type mismatch.
		Preconditions.checkNotNull(resourceInfo);
		Preconditions.checkArgument(ResourceTypeEnum.MATRIX_GROUP.getValue().equals(resourceInfo.resourceType),
				"Resource Type mismatch from %s to %s! resourceId:[%s]",resourceInfo.resourceType,
				ResourceTypeEnum.MATRIX_GROUP.getValue(),resourceInfo.resourceID);
		this.resourceType = ResourceTypeEnum.MATRIX_GROUP;
		this.resourceId = resourceInfo.resourceID;
		this.resourceAddress = resourceInfo.resourceAddress;
		this.resourceState = resourceInfo.resourceState;
		if(this.resourceType.getValue().equals(resourceInfo.resourceType))
		{
			Map<String,String> metaData = resourceInfo.metaData;
			// Null or empty metadata leaves groupType null and the member list empty.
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
					}else if(tag.equals("GroupType")){
						this.groupType = value;
						continue;
					}else if(tag.equals("Resources")){
						if(!Strings.isNullOrEmpty(value)){
							// Empty pieces are dropped but spaces are not trimmed, so 'a,,b, c,'
							// gives [a, b, ' c']; the pieces are appended to the existing list.
							Iterable<String> resourceArray = Splitter.on(",").omitEmptyStrings().split(value);
							if(resourceArray!=null){
								Iterator<String> iterator = resourceArray.iterator();
								while(iterator.hasNext()){
									this.resourceList.add(iterator.next());
								}
							}
						}
						continue;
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
		if(!Strings.isNullOrEmpty(this.groupType)){
			metaData.put("GroupType", this.groupType);
		}
		// An empty list writes no 'Resources' key, which reads back as an empty list, so the round
		// trip holds.
		if(this.resourceList!=null && this.resourceList.size()!=0){
			// Guava's Joiner with no null policy throws NullPointerException on a null entry. An
			// entry containing a comma splits on the next read: ['a,b'] is written as 'a,b' and
			// read back as [a, b].
			metaData.put("Resources", Joiner.on(",").join(this.resourceList));
		}
		// Tags are added last, so a tag named 'Resources' or 'GroupType' set through setTags
		// overrides the value written above.
		if(this.tags!=null && this.tags.size()!=0){
			metaData.putAll(this.tags);
		}
		resourceInfo.metaData = metaData;
		return resourceInfo;
	}

}
