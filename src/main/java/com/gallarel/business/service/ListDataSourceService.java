/*
 * Builds the key/value list behind a named list data source and wraps it in a ListDataSourceVo.
 * getListDataSource picks the branch by matching the type string. The operator and home-area lists
 * are built from pairs of comma-separated constant strings. The column list and the resource name
 * are read from the resource that the ResourceContainer singleton holds for argMap's "resourceId".
 * An unknown type, or a column or name request whose argMap lacks "resourceId", returns null.
 */
package com.gallarel.business.service;

import Matrix.MatrixResourceInfo;

import com.gallarel.business.constant.BusinessConstants;
import com.gallarel.business.constant.ListDataSourceTypeConstants;
import com.gallarel.business.vo.ListDataSourceVo;
import com.gallarel.constant.ResourceMetaConstants;
import com.gallarel.constant.ResourceTypeEnum;
import com.gallarel.container.ResourceContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共数据源管理
 * 
 */
public class ListDataSourceService {

	/**
	 * 取得操作符
	 * 
	 * @return 操作符列表
	 * 
	 */
	private static Map<String, String> getOperation() {
		Map<String, String> operationMap = new HashMap<String, String>();
		// The two arrays are parallel: entry i of the text list pairs with entry i of the value
		// list. The value list must have at least as many entries as the text list, and any extra
		// values are ignored. For example, texts "A,B" and values "1,2" give {A=1, B=2}.
		String[] operationTextArray = BusinessConstants.BUSINESS_CONSTANTS_OPERATION_TEXT.split(",");
		String[] operationValArray = BusinessConstants.BUSINESS_CONSTANTS_OPERATION_VALUE.split(",");
		for (int i = 0; i < operationTextArray.length; i++) {
			String operationText = operationTextArray[i];
			String operationValue = operationValArray[i];
			// The text is the key, so a repeated text keeps only its last value. The HashMap does
			// not keep the order of the constant string.
			operationMap.put(operationText, operationValue);
		}
		return operationMap;
	}

	/**
	 * 取得归属地
	 * 
	 * @return 归属地列表
	 * 
	 */
	private static Map<String, String> getHomearea() {
		Map<String, String> homeareaMap = new HashMap<String, String>();
		// Follows the same pairing rule as getOperation, with text as the key and the value as the
		// map value.
		String[] homeareaTextArray = BusinessConstants.BUSINESS_CONSTANTS_HOMEAREA_TEXT.split(",");
		String[] homeareaValArray = BusinessConstants.BUSINESS_CONSTANTS_HOMEAREA_VALUE.split(",");
		for (int i = 0; i < homeareaTextArray.length; i++) {
			String homeareaText = homeareaTextArray[i];
			String homeareaValue = homeareaValArray[i];
			homeareaMap.put(homeareaText, homeareaValue);
		}
		return homeareaMap;
	}

	/**
	 * 取得列顺序Map
	 * 
	 * @param resourceId
	 *            资源ID
	 * @return 列顺序列表
	 * 
	 */
	private static Map<String, String> getColumn(String resourceId) {
		Map<String, String> columnInfoMap = new HashMap<String, String>();
		// A null or blank id, an unknown resource, or a resource that is not a table all yield an
		// empty map, never null.
		if (resourceId != null && resourceId.trim().length() > 0) {
			MatrixResourceInfo resourceInfo = ResourceContainer.getInstance().getResource(resourceId);
			if (resourceInfo != null) {
				// Only table resources are read; any other resource type skips the metadata scan.
				if (ResourceTypeEnum.MATRIX_TABLE.getValue().equals(resourceInfo.resourceType)) {
					Map<String, String> metaData = resourceInfo.metaData;
					for (String key : metaData.keySet()) {
						if (key.startsWith(ResourceMetaConstants.COLUMN_PREFIX)) {
							// Each column entry must have at least six comma-separated fields,
							// with field 1 the column name and field 5 its label. The -1 limit
							// keeps trailing empty fields, so "x,NAME,a,b,c," still has a field 5,
							// which is empty. Unlike getOperation, the map goes from name to
							// label: "x,NAME,a,b,c,Label" gives NAME→Label.
							String columnText = metaData.get(key).split(",", -1)[5];
							String columnValue = metaData.get(key).split(",")[1];
							// A blank label falls back to the column name, so every key has a
							// non-empty display value.
							if (columnText.trim().length() < 1) {
								columnInfoMap.put(columnValue, columnValue);
							} else {
								columnInfoMap.put(columnValue, columnText);
							}
						}
					}
					// Returns the same map as the final return; the early exit only skips the
					// outer checks.
					return columnInfoMap;
				}
			}
		}
		return columnInfoMap;
	}

	/**
	 * 取得资源名
	 * 
	 * @param resourceId
	 *            资源ID
	 * @return 资源名
	 * 
	 */
	private static String getResourceName(String resourceId) {
		String resourceName = null;
		if (resourceId != null && resourceId.trim().length() > 0) {
			MatrixResourceInfo resourceInfo = ResourceContainer.getInstance().getResource(resourceId);
			if (resourceInfo != null) {
				// Null when the metadata has no ResourceName entry, as well as for a blank id or
				// an unknown resource.
				resourceName = resourceInfo.metaData.get(ResourceMetaConstants.RESOURCE_NAME);
			}
		}
		return resourceName;
	}

	/**
	 * 取得公共数据源
	 * 
	 * @param type
	 *            数据源类型
	 * @param argMap
	 *            参数Map
	 * @return 数据源对象
	 * 
	 */
	public static Object getListDataSource(String type, Map<String, String> argMap) {
		ListDataSourceVo listDataSourceVo = null;
		Map<String, String> dataMap = new HashMap<String, String>();

		// The VO is built only inside a matched branch; the empty dataMap set above is replaced in
		// every branch that uses it.
		if (ListDataSourceTypeConstants.TYPE_OPERATION.equals(type)) {
			dataMap = ListDataSourceService.getOperation();
			listDataSourceVo = new ListDataSourceVo();
			listDataSourceVo.setResourceName("操作符");
			listDataSourceVo.setMap2KVObjectList(dataMap);
		} else if (ListDataSourceTypeConstants.TYPE_HOMEAREA.equals(type)) {
			dataMap = ListDataSourceService.getHomearea();
			listDataSourceVo = new ListDataSourceVo();
			listDataSourceVo.setResourceName("归属地");
			listDataSourceVo.setMap2KVObjectList(dataMap);
		} else if (ListDataSourceTypeConstants.TYPE_COLUMN.equals(type)) {
			// A present key with a null value still builds a VO, with an empty column map and a
			// null name. An id that is not found behaves the same way.
			if (argMap != null && argMap.containsKey("resourceId")) {
				String resourceId = argMap.get("resourceId");
				dataMap = ListDataSourceService.getColumn(resourceId);
				String resourceName = ListDataSourceService.getResourceName(resourceId);
				listDataSourceVo = new ListDataSourceVo();
				listDataSourceVo.setResourceId(resourceId);
				listDataSourceVo.setResourceName(resourceName);
				listDataSourceVo.setMap2KVObjectList(dataMap);
			}
		} else if (ListDataSourceTypeConstants.TYPE_RESOURCENAME.equals(type)) {
			if (argMap != null && argMap.containsKey("resourceId")) {
				String resourceId = argMap.get("resourceId");
				String resourceName = ListDataSourceService.getResourceName(resourceId);
				listDataSourceVo = new ListDataSourceVo();
				listDataSourceVo.setResourceId(resourceId);
				listDataSourceVo.setResourceName(resourceName);
			}
		}

		// Declared as Object, so callers must cast to ListDataSourceVo and check for null.
		return listDataSourceVo;
	}

}
