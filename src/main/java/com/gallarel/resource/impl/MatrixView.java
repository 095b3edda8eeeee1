/*
 * Turns a matrix-view resource info into an object and back. The constructor checks the type,
 * copies the identity fields, then sorts each meta-data entry by its key into the view name, the
 * columns, the resource ids, the per-table column mappings, the column elements or a catch-all tag
 * map. toResourceInfo writes those fields back into a fresh meta-data map under the same keys.
 * Lists use commas and pairs use "left:right" on both sides. The getters hand out the live
 * collections, so callers edit the view in place.
 */
package com.gallarel.resource.impl;

import Matrix.MatrixResourceInfo;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.gallarel.constant.ResourceTypeEnum;
import com.gallarel.resource.AbstractMatrixResource;
import com.gallarel.resource.IMatrixResource;
import com.gallarel.resource.MatrixTableColumn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MatrixView extends AbstractMatrixResource implements
		IMatrixResource {
	
	private String viewName;
	/**
	 * Keyed by the text after "Column_" in the meta-data tag; while this default TreeMap is in
	 * use, the keys stay sorted, which fixes the order getColumns returns.
	 */
	private Map<String, MatrixTableColumn> columnMap = new TreeMap<String, MatrixTableColumn>();
	/**
	 * Resource ids from the comma-separated "Resources" entry, in the order they appeared.
	 */
	private List<String> resourceList = new ArrayList<String>();
	private Map<String,Map<String,String>> viewColMap = new TreeMap<String, Map<String,String>>();//map<tableId,map<viewColumnName,tableColumnName>>
	private Map<String, String> elements = new TreeMap<String, String>();//map<column,element>
	/**
	 * Collects every meta-data entry whose key matches none of the recognised tags, so
	 * toResourceInfo can write it back as it came.
	 */
	private Map<String, String> tags = new TreeMap<String, String>();
	

	/**
	 * get method
	 * 
	 * @return
	 */
	public String getViewName() {
		return viewName;
	}

	/**
	 * set method
	 * 
	 * @param viewName
	 */
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	/**
	 * get method
	 * 
	 * @return
	 */
	public Map<String, MatrixTableColumn> getColumnMap() {
		return columnMap;
	}

	/**
	 * set method
	 * 
	 * @param columnMap
	 */
	public void setColumnMap(Map<String, MatrixTableColumn> columnMap) {
		this.columnMap = columnMap;
	}

	/**
	 * get method
	 * 
	 * @return
	 */
	public List<String> getResourceList() {
		return resourceList;
	}

	/**
	 * set method
	 * 
	 * @param resourceList
	 */
	public void setResourceList(List<String> resourceList) {
		this.resourceList = resourceList;
	}

	/**
	 * get method
	 * 
	 * @return
	 */
	public Map<String, Map<String, String>> getViewColMap() {
		return viewColMap;
	}

	/**
	 * set method
	 * 
	 * @param viewColMap
	 */
	public void setViewColMap(Map<String, Map<String, String>> viewColMap) {
		this.viewColMap = viewColMap;
	}

	/**
	 * get method
	 * 
	 * @return
	 */
	public Map<String, String> getElements() {
		return elements;
	}

	/**
	 * set method
	 * 
	 * @param elements
	 */
	public void setElements(Map<String, String> elements) {
		this.elements = elements;
	}

	/**
	 * get method
	 * 
	 * @return
	 */
	public Map<String, String> getTags() {
		return tags;
	}

	/**
	 * set method
	 * 
	 * @param tags
	 */
	public void setTags(Map<String, String> tags) {
		this.tags = tags;
	}



	/**
	 * Builds the view from a resource info, parsing its meta data
	 * 
	 * @param resourceInfo
	 */
	public MatrixView(MatrixResourceInfo resourceInfo) {
		// Fails fast with NullPointerException on a null info, and with IllegalArgumentException
		// when its type string is not the matrix-view value.
		Preconditions.checkNotNull(resourceInfo);
		Preconditions.checkArgument(
				ResourceTypeEnum.MATRIX_VIEW.getValue().equals(
						resourceInfo.resourceType),
				"Resource Type mismatch from %s to %s! resourceId:[%s]",
				resourceInfo.resourceType,
				ResourceTypeEnum.MATRIX_VIEW.getValue(),
				resourceInfo.resourceID);

		this.resourceType = ResourceTypeEnum.MATRIX_VIEW;
		this.resourceId = resourceInfo.resourceID;
		this.resourceAddress = resourceInfo.resourceAddress;
		this.resourceState = resourceInfo.resourceState;
		if (!resourceType.getValue().equals(resourceInfo.resourceType))
			throw new RuntimeException(String.format(
					"Cannot convert from %s to %s ! resourceId:[%s]",
					resourceInfo.resourceType, this.resourceType, resourceId));
		// With no meta data the view keeps only its identity fields and empty collections.
		Map<String, String> metaData = resourceInfo.metaData;
		if (metaData == null || metaData.size() == 0)
			return;
		for (Map.Entry<String, String> meta : metaData.entrySet()) {
			String tag = meta.getKey();
			String value = meta.getValue();
			// Exact tags are tested before the prefix tags, and "Column_" before "ViewColMap@". A
			// "Column_x" tag stores MatrixTableColumn.fromString of its value under x, and a key
			// that matches nothing lands in tags.
			if (tag.equals("ResourceName"))
				this.resourceName = value;
			else if (tag.equals("Desc"))
				this.description = value;
			else if (tag.equals("ViewName"))
				this.viewName = value;
			else if (tag.startsWith("Column_"))
				columnMap.put(
						tag.substring("Column_".length()),
						MatrixTableColumn.fromString(value));
			else if (tag.equals("Resources")) {
				if (!Strings.isNullOrEmpty(value)) {
					// Empty pieces are dropped, so "r1,,r2," yields r1 and r2; the ids are
					// appended to any already in resourceList.
					Iterable<String> resourceArray = Splitter.on(",").omitEmptyStrings().split(value);
					if(resourceArray !=  null){
						for (String resourceId : resourceArray) {
							resourceList.add(resourceId);
						}
					}
				}
			} else if (tag.startsWith("ViewColMap@")) {	
				if (!Strings.isNullOrEmpty(value)) {
					// The text after the "@" is the table resource id, e.g. tag "ViewColMap@t1"
					// with value "a:x,b:y" becomes t1 -> {a=x, b=y}.
					String tableResourceId = tag.substring("ViewColMap@".length());
					
					List<String> viewColMapList = new ArrayList();
					Iterable<String> viewColMapArray = Splitter.on(",").omitEmptyStrings().split(value);
					if(viewColMapArray !=  null){
						for (String viewColMapEntry : viewColMapArray) {
							viewColMapList.add(viewColMapEntry);
						}
					}
					// The list is empty only when the value holds nothing but commas; such a tag
					// adds no table.
					if(viewColMapList == null || viewColMapList.size() == 0)
						continue;
					
					Map<String, String> viewColumnAndTableColumnMap= Maps.newTreeMap();
					for (String viewColEntry : viewColMapList) {
						List<String> viewColumnAndTableColumnList = new ArrayList<String>();
						// Only the first two non-empty parts count: "a:x:z" maps a to x, while "a"
						// or "a:" has a single part and is dropped by the size check below. A
						// repeated view column keeps its last table column.
						Iterable<String> viewColumnAndTableColumnArray = Splitter.on(":").omitEmptyStrings().split(viewColEntry);
						if(viewColumnAndTableColumnArray !=  null){
							for (String viewColumnAndTableColumn : viewColumnAndTableColumnArray) {
								viewColumnAndTableColumnList.add(viewColumnAndTableColumn);
							}
						}
						
						if (viewColumnAndTableColumnList.size() > 1) {
							String viewColumnName = viewColumnAndTableColumnList.get(0);
							String tableColumnName = viewColumnAndTableColumnList.get(1);
							viewColumnAndTableColumnMap.put(viewColumnName, tableColumnName);
						}
					}

					// Stored even when every pair was dropped, leaving an empty inner map that
					// toResourceInfo then leaves out.
					viewColMap.put(tableResourceId, viewColumnAndTableColumnMap);
				}
			} else if (tag.equals("Elements")) {
				if (!Strings.isNullOrEmpty(value)) {
					
					List<String> elementMapList = new ArrayList();
					// Same "view column:element" format as the column mappings, e.g. "c1:e1,c2:e2"
					// gives c1 -> e1 and c2 -> e2. Malformed pairs are skipped, and a repeated
					// column keeps its last element.
					Iterable<String> elementMapArray = Splitter.on(",").omitEmptyStrings().split(value);
					if(elementMapArray !=  null){
						for (String elementMapEntry : elementMapArray) {
							elementMapList.add(elementMapEntry);
						}
					}
					if(elementMapList == null || elementMapList.size() == 0)
						continue;
					
					for (String elementEntry : elementMapList) {
						List<String> viewColumnAndElementList = new ArrayList<String>();
						Iterable<String> viewColumnAndElementArray = Splitter.on(":").omitEmptyStrings().split(elementEntry);
						if(viewColumnAndElementArray !=  null){
							for (String viewColumnAndElement : viewColumnAndElementArray) {
								viewColumnAndElementList.add(viewColumnAndElement);
							}
						}
						
						if(viewColumnAndElementList!= null &&viewColumnAndElementList.size() > 1) {
							String viewColumnName = viewColumnAndElementList.get(0);
							String elementId = viewColumnAndElementList.get(1);
							elements.put(viewColumnName, elementId);
						}
					}
				}
			} else
				tags.put(tag, value);
		}
	}

	/**
	 * Returns a new list of the column objects in columnMap's iteration order, or an empty list
	 * when the map is null or empty, so callers may change the list without touching the view.
	 */
	public List<MatrixTableColumn> getColumns() {
		List<MatrixTableColumn> columns = new ArrayList<MatrixTableColumn>();
		if (columnMap == null || columnMap.size() == 0)
			return columns;
		for (MatrixTableColumn matrixTableColumn : columnMap.values()) {
			columns.add(matrixTableColumn);
		}
		return columns;
	}

	/**
	 * Converts this view back to a resource info with its meta data
	 * 
	 * @return
	 */
	@Override
	public MatrixResourceInfo toResourceInfo() {
		MatrixResourceInfo resourceInfo = new MatrixResourceInfo();

		resourceInfo.resourceID = this.resourceId;
		// The type is written as its string value, the same form the constructor compares against.
		resourceInfo.resourceType = this.resourceType.getValue();
		resourceInfo.resourceAddress = this.resourceAddress;
		resourceInfo.resourceState = this.resourceState;

		// A TreeMap, so the meta-data entries come out sorted by key.
		Map<String, String> metaData = new TreeMap<String, String>();

		// A null or empty name, description or view name is left out rather than written as an
		// empty value.
		if (!Strings.isNullOrEmpty(this.resourceName))
			metaData.put("ResourceName", this.resourceName);

		if (!Strings.isNullOrEmpty(this.description))
			metaData.put("Desc", this.description);
		
		if (!Strings.isNullOrEmpty(this.viewName))
			metaData.put("ViewName", this.viewName);
		
		if (columnMap != null && columnMap.size() != 0) {
			for (Map.Entry<String, MatrixTableColumn> meta : columnMap.entrySet()) {
				// Each column is written back under its "Column_" key, using the column's toString
				// form.
				metaData.put("Column_" + meta.getKey(), meta.getValue().toString());
			}
		}
		
		if (resourceList != null && resourceList.size() != 0) {
			// Joined with commas, the format the constructor splits.
			String res = Joiner.on(",").join(resourceList);
			metaData.put("Resources", res);
		}
		
		if (viewColMap != null && viewColMap.size() != 0) {
			for (Map.Entry<String, Map<String, String>> entry : viewColMap.entrySet()) {
				String tableResourceId = entry.getKey();
				Map<String, String> viewColumnAndTableColumnMap = entry.getValue();
				List<String> viewColMapList = Lists.newArrayList();
				if (viewColumnAndTableColumnMap != null && viewColumnAndTableColumnMap.size() != 0) {
					for (Map.Entry<String, String> entry2 : viewColumnAndTableColumnMap.entrySet()) {
						String viewColumnName = entry2.getKey();
						String tableColumnName = entry2.getValue();
						// Pairs with a null or empty table column are skipped, and a table left
						// with no pairs gets no "ViewColMap@" key at all.
						if (!Strings.isNullOrEmpty(tableColumnName)) {
							viewColMapList.add(viewColumnName + ":" + tableColumnName);
						}
					}
				}
				
				if (viewColMapList != null && viewColMapList.size() != 0) {
					metaData.put("ViewColMap@" + tableResourceId, Joiner.on(",").join(viewColMapList));
				}
			}
		}
		
		if (elements != null && elements.size() != 0) {
			List<String> elementMapList = Lists.newArrayList();
			for (Map.Entry<String, String> entry : elements.entrySet()) {
				String viewColumnName = entry.getKey();
				String elementId = entry.getValue();
				if (!Strings.isNullOrEmpty(elementId)) {
					elementMapList.add(viewColumnName + ":" + elementId);
				}
			}
			
			// Unlike the table mappings, "Elements" is written even when every element id was
			// empty, as an empty string, which the constructor ignores on the way back in.
			metaData.put("Elements", Joiner.on(",").join(elementMapList));
		}
		
		// Written last, so a tag with the same key as one of the entries above replaces it.
		if (tags != null && tags.size() != 0)
			metaData.putAll(tags);

		resourceInfo.metaData = metaData;
		return resourceInfo;
	}
}
