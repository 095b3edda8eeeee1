/*
 * Converts between a generic resource record with a flat string metadata map and a typed action
 * resource. The action resource holds an action type, a condition, named condition arguments, a
 * query resource id and an mrs id. The constructor checks the record's type, copies the shared
 * identity fields and sorts each metadata key into a field, the argument map or the leftover tags.
 * toResourceInfo rebuilds the map from those parts and omits empty fields. Condition arguments
 * travel as keys with a 'condition_' prefix, which is stripped on read and added back on write.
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

public class MatrixAction  extends AbstractMatrixResource  implements IMatrixResource{

    private String actionType;
    private String condition;
    /**
     * Condition argument names are stored without their prefix; for example, metadata
     * 'condition_host' = 'db1' is stored here as 'host' -> 'db1'.
     */
    private Map<String,String> conditionArgsMap = new TreeMap<String,String>();
    private String queryResourceId;
    private String mrsId;
    /**
     * Every metadata key not taken by a field or by the condition prefix, kept sorted; like the
     * argument map, the getter returns the live map.
     */
    private Map<String,String> tags = new TreeMap<String,String>();

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public Map<String, String> getConditionArgsMap() {
		return conditionArgsMap;
	}

	public void setConditionArgsMap(Map<String, String> conditionArgsMap) {
		this.conditionArgsMap = conditionArgsMap;
	}

	public String getQueryResourceId() {
		return queryResourceId;
	}

	public void setQueryResourceId(String queryResourceId) {
		this.queryResourceId = queryResourceId;
	}

	public String getMrsId() {
		return mrsId;
	}

	public void setMrsId(String mrsId) {
		this.mrsId = mrsId;
	}

	public Map<String, String> getTags() {
		return tags;
	}

	public void setTags(Map<String, String> tags) {
		this.tags = tags;
	}

	public MatrixAction(MatrixResourceInfo resourceInfo){
		super();
		// Guava throws NullPointerException for a null record, and IllegalArgumentException naming
		// both types and the id when the type string differs from the action value.
		Preconditions.checkNotNull(resourceInfo);
		Preconditions.checkArgument(ResourceTypeEnum.MATRIX_ACTION.getValue().equals(resourceInfo.resourceType),
				"Resource Type mismatch from %s to %s! resourceId:[%s]",resourceInfo.resourceType,
				ResourceTypeEnum.MATRIX_ACTION.getValue(),resourceInfo.resourceID);
		this.resourceType = ResourceTypeEnum.MATRIX_ACTION;
		this.resourceId = resourceInfo.resourceID;
		this.resourceAddress = resourceInfo.resourceAddress;
		this.resourceState = resourceInfo.resourceState;
		if(this.resourceType.getValue().equals(resourceInfo.resourceType))
		{
			Map<String,String> metaData = resourceInfo.metaData;
			// Null or empty metadata returns early, leaving every action field null and both maps
			// empty.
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
					}else if(tag.equals("ActionType")){
						this.actionType = value;
						continue;
					}else if(tag.equals("condition")){
						this.condition = value;
						continue;
					}else if(tag.startsWith("condition_")){
						this.conditionArgsMap.put(tag.substring("condition_".length()), value);
						continue;
					}else if(tag.equals("queryResourceID")){
						this.queryResourceId = value;
						continue;
					}else if(tag.equals("mrsID")){
						this.mrsId =value;
						continue;
					}
					else{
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
		// Empty and null fields are skipped, so a value of "" read from metadata produces no key
		// on the way back out.
		if(!Strings.isNullOrEmpty(this.resourceName)){
			metaData.put("ResourceName", this.resourceName);
		}
		if(!Strings.isNullOrEmpty(this.description)){
			metaData.put("Desc", this.description);
		}
		if(!Strings.isNullOrEmpty(this.actionType)){
			metaData.put("ActionType", this.actionType);
		}
		if(!Strings.isNullOrEmpty(this.condition)){
			metaData.put("condition", this.condition);
		}
		// Each argument is prefixed again, so 'host' -> 'db1' becomes 'condition_host' -> 'db1',
		// which restores the key it was read from.
		if(this.conditionArgsMap!=null && this.conditionArgsMap.size()!=0){
			for (Entry<String, String> meta : this.conditionArgsMap.entrySet()) {
				metaData.put("condition_"+meta.getKey(), meta.getValue());
			}
		}
		if(!Strings.isNullOrEmpty(this.queryResourceId)){
			metaData.put("queryResourceID", this.queryResourceId);
		}
		if(!Strings.isNullOrEmpty(this.mrsId)){
			metaData.put("mrsID", this.mrsId);
		}
		// Tags are added last and win on collisions, so a tag 'condition_host' set through setTags
		// replaces the argument written above.
		if(this.tags!=null && this.tags.size()!=0){
			metaData.putAll(this.tags);
		}
		resourceInfo.metaData = metaData;
		return resourceInfo;
	}

}
