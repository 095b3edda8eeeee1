/*
 * Converts a table resource between MatrixResourceInfo and typed fields. The fields hold table
 * identity, columns, column mappings and remote state. The constructor requires type MATRIX_TABLE,
 * assigns exact keys to fields, and splits prefixed keys ("Column_", "ColMap_", "ViewColMap@")
 * into three maps keyed by the text after the prefix. Anything else goes to tags. toResourceInfo
 * re-adds the prefixes and merges everything into one key-sorted map, so the prefix scheme is the
 * contract between the two directions.
 */
package com.gallarel.resource.impl;

import Matrix.MatrixResourceInfo;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.gallarel.constant.ResourceTypeEnum;
import com.gallarel.resource.AbstractMatrixResource;
import com.gallarel.resource.IMatrixResource;
import com.gallarel.resource.MatrixTableColumn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MatrixTable extends AbstractMatrixResource implements IMatrixResource{
	
	private String tableName;
	private String dbName;
	private String blockId;
	private String tableType;
	
	public String getTableType() {
		return tableType;
	}
	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	/**
	 * Columns are keyed by the part of the metadata key after "Column_". Each value is parsed with
	 * MatrixTableColumn.fromString and written back with toString.
	 */
	private Map<String, MatrixTableColumn> columnMap = new TreeMap<>();
	
	/**
	 * Maps the suffix of each "ColMap_" key to its raw string value, with no parsing.
	 */
	private Map<String, String> tupleMap = new TreeMap<>();
	
	/**
	 * Maps the suffix of each "ViewColMap@" key to its raw value. The separator here is "@" rather
	 * than "_".
	 */
	private Map<String, String> viewColMap = new TreeMap<>();
	
	/**
	 * Set to true only by the constructor when a RemoteMQS entry is present, even if that entry's
	 * value is empty.
	 */
	private boolean isRemote = false;
	private String remoteMQSId;
	
	private Map<String, String> tags = new TreeMap<>();
	
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getDbName() {
		return dbName;
	}
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	public String getBlockId() {
		return blockId;
	}
	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}
	public Map<String, MatrixTableColumn> getColumnMap() {
		return columnMap;
	}
	public void setColumnMap(Map<String, MatrixTableColumn> columnMap) {
		this.columnMap = columnMap;
	}
	public Map<String, String> getTupleMap() {
		return tupleMap;
	}
	public void setTupleMap(Map<String, String> tupleMap) {
		this.tupleMap = tupleMap;
	}
	public Map<String, String> getViewColMap() {
		return viewColMap;
	}
	public void setViewColMap(Map<String, String> viewColMap) {
		this.viewColMap = viewColMap;
	}
	public boolean isRemote() {
		return isRemote;
	}
	public void setRemote(boolean isRemote) {
		this.isRemote = isRemote;
	}
	public String getRemoteMQSId() {
		return remoteMQSId;
	}
	public void setRemoteMQSId(String remoteMQSId) {
		this.remoteMQSId = remoteMQSId;
	}
	public Map<String, String> getTags() {
		return tags;
	}
	public void setTags(Map<String, String> tags) {
		this.tags = tags;
	}
	
	public MatrixTable(MatrixResourceInfo resourceInfo) {
		Preconditions.checkNotNull(resourceInfo);
		// Throws IllegalArgumentException for any record type other than MATRIX_TABLE.
		Preconditions.checkArgument(ResourceTypeEnum.MATRIX_TABLE.getValue().equals(resourceInfo.resourceType),
				"Resource Type mismatch from %s to %s! resourceId:[%s]", resourceInfo.resourceType , ResourceTypeEnum.MATRIX_TABLE.getValue(), resourceInfo.resourceID);
		
		resourceType = ResourceTypeEnum.MATRIX_TABLE;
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
				else if (tag.equals("TableName")) {
					this.tableName = value;
				}
				else if (tag.equals("DBName")) {
					this.dbName = value;
				}
				else if(tag.equals("tabletype")) {
					this.tableType = value;
				}
				else if(tag.equals("blockId")) {
					this.blockId = value;
				}
				else if(tag.startsWith("Column_")) {
					this.columnMap.put(tag.substring("Column_".length()), MatrixTableColumn.fromString(value));
				}
				else if(tag.startsWith("ColMap_")) {
					this.tupleMap.put(tag.substring("ColMap_".length()), value);
				}
				else if(tag.startsWith("ViewColMap@")) {
					this.viewColMap.put(tag.substring("ViewColMap@".length()), value);
				}
				else if(tag.equals("RemoteMQS")) {
					this.isRemote = true;
					this.remoteMQSId = value;
				}
				else {
					tags.put(tag, value);
				}
			}
			return;
		}
	}
	
	/**
	 * Copies columnMap's values into a new list in the map's iteration order, which is sorted by
	 * column key for the default TreeMap. Changes to the list do not alter the map.
	 */
	public List<MatrixTableColumn> getColumns() {
		List<MatrixTableColumn> columns = new ArrayList<>();
		// A null or empty map yields an empty list, never null.
		if(columnMap == null || columnMap.size()==0) {
			return columns;
		}
		for(MatrixTableColumn matrixTableColumn : columnMap.values()) {
			columns.add(matrixTableColumn);
		}
		return columns;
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
		if(!Strings.isNullOrEmpty(tableName)) {
			metaData.put("TableName", this.tableName);
		}
		if(!Strings.isNullOrEmpty(dbName)) {
			metaData.put("DBName", this.dbName);
		}
		if(!Strings.isNullOrEmpty(tableType)) {
			metaData.put("tabletype", this.tableType);
		}
		if(!Strings.isNullOrEmpty(blockId)) {
			metaData.put("blockId", this.blockId);
		}
		// Re-adds the "Column_" prefix. For example, key "age" becomes "Column_age" with the
		// column's toString form as its value.
		if(columnMap != null && columnMap.size()!=0) {
			for(Map.Entry<String, MatrixTableColumn> meta : columnMap.entrySet()) {
				metaData.put("Column_"+meta.getKey(), meta.getValue().toString());
			}
		}
		if(tupleMap != null && tupleMap.size()!=0) {
			for(Map.Entry<String, String> meta : tupleMap.entrySet()) {
				metaData.put("ColMap_"+meta.getKey(), meta.getValue());
			}
		}
		if(viewColMap != null && viewColMap.size()!=0) {
			for(Map.Entry<String, String> meta : viewColMap.entrySet()) {
				metaData.put("ViewColMap@"+meta.getKey(), meta.getValue());
			}
		}
		// isRemote itself is not written out, and on reading back it is rebuilt only from a
		// non-empty RemoteMQS entry.
		if(!Strings.isNullOrEmpty(remoteMQSId)) {
			metaData.put("RemoteMQS", this.remoteMQSId);
		}
		// Tags go in last and overwrite any entry above with the same key.
		if(tags != null && tags.size()!=0) {
			metaData.putAll(tags);
		}
		resourceInfo.metaData = metaData;
		return resourceInfo;
	}
}
