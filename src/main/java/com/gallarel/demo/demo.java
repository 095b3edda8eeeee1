/*
 * Registers a mission's result table as a MATRIX_TABLE resource. If that succeeds, the table's
 * address is appended to the Resources list of the Group_RESULT_RES group, and the group is saved
 * back.
 */
package com.gallarel.demo;

import Matrix.MatrixResourceInfo;

import com.gallarel.business.base.ResourceManageService;
import com.gallarel.constant.ResourceTypeEnum;
import com.gallarel.container.ResourceContainer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 资源注册测试
 */
public class demo {
    public boolean registerResource(String missionId,String partitionColumn,MatrixResourceInfo usingResource,String resultTableAddress,String resourceType,String retTable,Map<String,String> retColumnMap,String resultCount){
		boolean isOK=false;
		//准备资源写入部分
		String resourceName="任务"+ missionId +"结果表";
		String CreateDate="";
		String dsId=usingResource.resourceID;
		String tableName = retTable;
		Matrix.MatrixResourceInfo resourceInfo=new Matrix.MatrixResourceInfo();
		Map<String,String> metaData=new HashMap<String,String>();
		Map<String,String> columnInfoMap=retColumnMap;
		String  resultCountName="resultCount";
		
		metaData.put("DBName", dsId);
		metaData.put("ResourceName", resourceName);
		metaData.put("TableName", tableName);
		CreateDate= (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
		metaData.put("CreateDate", CreateDate);
		// Partition metadata is added only when the column map holds a PartitionCol key, and the
		// putAll below then overwrites PartitionCol with the map's own value.
		if(columnInfoMap.containsKey("PartitionCol")){
			metaData.put("PartitionId", missionId);
			metaData.put("PartitionCol", partitionColumn);
		}
		metaData.put(resultCountName, resultCount);
		metaData.putAll(columnInfoMap);
		resourceInfo.metaData = metaData;
		// The resource is keyed by the result table address, not by the table name, and that same
		// address is what goes into the group list.
		resourceInfo.resourceID=resultTableAddress;
		resourceInfo.resourceType=ResourceTypeEnum.MATRIX_TABLE.getValue();
		
		isOK=ResourceManageService.addResource(resourceInfo);
		//将资源加入到资源组中
		if(isOK){
			MatrixResourceInfo resultGroup = ResourceContainer.getInstance().getResource("Group_RESULT_RES");
			if(resultGroup != null){
				Map<String,String> resultGroupMetaData = resultGroup.metaData;
				String resourcesStr = resultGroupMetaData.get("Resources");
				// The address is appended only if it is not in the comma-split list: a,b plus c
				// gives a,b,c, and an empty list becomes just the address.
				if(!Arrays.asList(resourcesStr.split(",")).contains(resultTableAddress)){
					if(resourcesStr.trim().length() > 0){
						resourcesStr += "," + resultTableAddress;
					}
					else{
						resourcesStr = resultTableAddress;
					}
				}
				// The group is written back even when the address was already listed.
				resultGroupMetaData.put("Resources", resourcesStr);
				ResourceManageService.updateResource(resultGroup);
			}
			else{
				// When the group is missing, the table stays registered and true is still
				// returned.
				System.out.println("获取资源组失败");
			}
		}
		
		return isOK;
	}

}
