/*
 * Looks up base station details by LAC and CI codes, either singly or for a list, by filling the
 * baseStation.xml query template and running it as a simple query mission built through the parent
 * class. Input codes are written as "LAC-CI". The batch path joins all the LACs and all the CIs
 * into two comma lists, then keys each returned row by its LAC_CODE and CI_CODE columns. The
 * returned table's first row holds column names, which BaseStation uses to decide which field each
 * cell sets.
 */
package com.gallarel.business.matrixService;

import Matrix.MatrixResourceInfo;

import com.gallarel.business.base.ResourceCatalogService;
import com.gallarel.business.matrixService.vo.BaseStation;
import com.gallarel.message.IMatrixObject;
import com.gallarel.message.impl.MatrixDataSet;
import com.gallarel.message.impl.MatrixResult;
import com.gallarel.mission.IMQSMission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class BaseStationService extends AbstractService{
	private static Logger log = Logger.getLogger(BaseStationService.class);
	
	/**
	 * 通过基站LAC/CI信息查询并返回基站信息
	 * @param cgi 基站LAC/CI信息(LAC,CI),以'-'分割
	 * @return baseStation 返回基站实体
	 */
	public static BaseStation getBaseStation(String cgi){
		BaseStation baseStation = null;
		String key = "LACCI_" +cgi;
		
		// The input must contain a '-', e.g. "13073-30782" gives LAC "13073" and CI "30782";
		// without one, lac_ci[1] is out of range.
		String[] lac_ci = cgi.split("-");
		//组合SQL执行参数
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("${IN.laccode}", lac_ci[0]);
		paramMap.put("${IN.cicode}", lac_ci[1]);
		
		String conditionXml = new PathService().getResource("protocol/baseStation.xml");
		IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml,paramMap);
		//向MatrixGate发送任务
		IMatrixObject[] objects =  simpleQueryMission.execute();
		
		// No reply, an empty reply or a non-data-set reply returns null; only an error result is logged.
		if(objects == null || objects.length == 0 || !(objects[0] instanceof MatrixDataSet))
		{
			// Of the non-data-set cases, only an error result is logged; all of them return null.
			if(objects != null && objects.length > 0 && objects[0] instanceof MatrixResult)
			{
				MatrixResult matrixResult = (MatrixResult)objects[0];
				log.error("基站信息返回出错："+"【"+matrixResult.getErrorMessage()+"】");
				return null;
			}
			else
			{
				return baseStation;
			}
		}
		
		
			if(objects == null || objects.length == 0){
				return null;
			}
		
		
			MatrixDataSet dataSet = (MatrixDataSet)objects[0];
			
			String[][] rows = dataSet.getRows();
			
			// Row 0 is the header, so fewer than two rows means no station was found.
			if(rows == null || rows.length <= 1){
				return null;
			}
		
            baseStation = new BaseStation();
            // Only the first data row is read, and any further rows are ignored.
            for(int i = 0; i < rows[0].length; i++){      	
            	baseStation.setBaseStation(rows[0][i], rows[1][i]);
            }
        return baseStation;
	}
	
	/**
	 * 批量基站信息查询
	 * @param cgiList
	 * @return baseStationMap key :Lac-Ci value: BaseStation 返回基站对应的值
	 */
	public static Map<String,BaseStation> getBaseStationByList(List<String> cgiList){
		// Batch lookups go through the simple-query path below.
		return inquireBaseStationBySimpleQuery(cgiList);
	}
	
	/**
	 * 用执行简单sql语句的方式批量查询基站数据
	 * @param cgiList 基站LAC-CI信息列表
	 * @return key :Lac-Ci value: BaseStation
	 */
	private static Map<String,BaseStation> inquireBaseStationBySimpleQuery(List<String> cgiList){
		String lacCode = null;
		String ciCode = null;
		Map<String,BaseStation> BaseStationMap = new HashMap<String,BaseStation>();
		for(String baseinfo : cgiList){
			String[] lac_ci = baseinfo.split("-");
			// The LACs and CIs are collected into two separate lists, e.g. ["1-2","3-4"] gives
			// "1,3" and "2,4"; an empty input leaves both null.
			lacCode = lacCode == null ? lac_ci[0]  : lacCode +","+lac_ci[0];
			ciCode  = ciCode  == null ? lac_ci[1]  : ciCode +","+lac_ci[1];
		}
		
		//组合SQL执行参数
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("${IN.laccode}", lacCode);
		paramMap.put("${IN.cicode}", ciCode);
		
		String conditionXml = new PathService().getResource("protocol/baseStation.xml");
		IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml,paramMap);
		//向MatrixGate发送任务
		IMatrixObject[] objects =  simpleQueryMission.execute();
	
		if(objects == null || objects.length == 0){
			return null;
		}
				
		if(objects[0] instanceof MatrixResult){
			MatrixResult dataRet = (MatrixResult)objects[0];
			log.error(dataRet.getErrorMessage());
			return null;
		}
		MatrixDataSet dataSet = (MatrixDataSet)objects[0];
		String[][] rows = dataSet.getRows();
		if(rows == null || rows.length <= 1){
			return null;
		}
		
        
        // Each row is keyed by its own LAC_CODE and CI_CODE values, so the map key matches the
        // "LAC-CI" input form; the column names are compared after upper-casing.
        for(int i = 1; i < rows.length; i++){
        	BaseStation baseStation = new BaseStation();
        	String lacCodeTemp = null;
        	String ciCodeTemp = null;
            for(int j = 0; j < rows[0].length; j++){
            	
            	if(rows[0][j].toUpperCase().equals("LAC_CODE")){
            		lacCodeTemp = rows[i][j];
            	}
            	if(rows[0][j].toUpperCase().equals("CI_CODE")){
            		ciCodeTemp = rows[i][j];
            	}
            	baseStation.setBaseStation(rows[0][j], rows[i][j]);
            }
            // Two rows with the same LAC and CI keep only the later one, and a requested pair with
            // no row has no entry in the map.
            BaseStationMap.put(lacCodeTemp+"-"+ciCodeTemp, baseStation);
        }     
        return BaseStationMap;
	}
	
	
	
	/**
	 * Manual check: loads the client, prints one resource fetched by id through
	 * ResourceCatalogService, then looks up a single base station and prints its area name and CI
	 * address when found.
	 */
	public static void main(String[] args){
		loadClient();
		List<String> resourceIds = new ArrayList<String>();
		resourceIds.add("Group_KWKSYI");
		List<MatrixResourceInfo> resourceInfos =  ResourceCatalogService.getResourcesByIds(resourceIds);
		for(MatrixResourceInfo resourceInfo : resourceInfos){
			System.out.println("------------");
			System.out.println(resourceInfo.resourceID);
			System.out.println("------------" );
		}
		
		List list = new ArrayList<String>();
		list.add("9470-12281");
		list.add("43085-14977");
		list.add("13071-40611");
		list.add("43028-20383");
		list.add("13071-11411");
		list.add("6148-45153");
			System.out.println("------------");
			String test = "13073-30782";
			BaseStation baseStation = BaseStationService.getBaseStation(test);
			if(baseStation!=null)
			{
				System.out.println("------------" );
			}
			if(baseStation!=null)
				System.out.println(baseStation.getAreaName());
			System.out.println("------------" );
			if(baseStation!=null)
			{
				System.out.println(baseStation.getCiAddress());
			}
		
	}
}
