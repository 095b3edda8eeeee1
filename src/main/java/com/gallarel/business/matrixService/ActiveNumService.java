/*
 * Queries whether phone numbers are active by filling a query template read from a resource file
 * with the numbers, building a simple query mission from it through the parent class, executing it
 * and reading the returned table. Each method first widens every number into two forms, with and
 * without the "86" prefix, so a stored record in either form can match. Every reply is read the
 * same way: the first element is either a MatrixDataSet whose first row holds column names, or a
 * MatrixResult whose error message is logged. The list methods build one ActiveNum per data row,
 * while the is-methods reduce the reply to a boolean or a per-number map.
 */
package com.gallarel.business.matrixService;

import com.gallarel.business.matrixService.vo.ActiveNum;
import com.gallarel.message.IMatrixObject;
import com.gallarel.message.impl.MatrixDataSet;
import com.gallarel.message.impl.MatrixResult;
import com.gallarel.mission.IMQSMission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ActiveNumService extends AbstractService{
	
	private static Logger log = Logger.getLogger(ActiveNumService.class);
	
	
	/**
	 * 判断号码是否活跃
	 * @param targetNum 需要查询的号码
	 * @return 查询结果
	 */
	public static List<ActiveNum> getActiveNum(String targetNum){
		log.info("向MatrixGate发送任务...");
		List<ActiveNum> activeNumList = new ArrayList<ActiveNum>();
		//组合SQL执行参数
		if(!targetNum.startsWith("86") && (targetNum != null))
		{
			// A number without the prefix is sent as itself plus its prefixed form, e.g. "123"
			// becomes "123,86123", so the query's list covers both spellings.
			targetNum = targetNum + ",86" + targetNum;
		}else{
			// A prefixed number is paired with the form that drops its first two characters, e.g.
			// "86123" becomes "86123,123".
			targetNum = targetNum + "," + targetNum.substring(2);
		}
		Map<String,String> paramMap = new HashMap<String,String>();
		// The key is the placeholder text the template uses; its value is the comma-joined pair
		// built above.
		paramMap.put("${IN.targetnum}", targetNum);
		
		String conditionXml = new PathService().getResource("protocol/activeNum.xml");
		// getSimpleQueryMission is inherited from AbstractService and turns the XML template plus
		// the placeholder map into the mission executed next.
		IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml,paramMap);
		//向MatrixGate发送任务
		IMatrixObject[] objects =  simpleQueryMission.execute();
		
	
		// No reply gives null rather than an empty list, so callers must check for null.
		if(objects == null || objects.length == 0){
			return null;
		}
		
		// Only the first reply element is read.
		if(objects[0] instanceof MatrixDataSet){
			MatrixDataSet dataSet = (MatrixDataSet)objects[0];

            String[][] rows = dataSet.getRows();
            
            // Row 0 holds column names, so a set with only that row has no records and falls
            // through to the null return.
            if(rows != null && rows.length > 1){
            	//第1行为字段名称
                for(int i = 1; i < rows.length; i++){
                	ActiveNum activeNum = new ActiveNum();
                    // Each cell is passed with its column name so ActiveNum can pick the field by
                    // name; the column count comes from the header row.
                    for(int j = 0; j < rows[0].length; j++){
                    	activeNum.setActiveNum(rows[0][j], rows[i][j]);
                    }
                    activeNumList.add(activeNum);
                }
                return activeNumList;
            }
		}else{
			
			// Any reply that is not a data set is treated as an error result and only its message
			// is logged.
			MatrixResult dataRet = (MatrixResult)objects[0];
			log.error(dataRet.getErrorMessage());
		}
		// Reached after an error reply or a header-only data set.
		return null;	
	}
	
	/**
	 * 
	 * @param targetNumList 要批量查询号码的集合
	 * @return  返回匹配结果集合
	 */
	public static List<ActiveNum> getActiveNumByBtach(List<String> targetNumList){
		List<ActiveNum> activeNumList = new ArrayList<ActiveNum>();
		String targetNums = null;
		Map<String,Boolean> resultMap = new HashMap<String,Boolean>();
	
		for(String num : targetNumList){
			resultMap.put(num,false);
			if(num == null || num.startsWith("86")){
				// Prefixed numbers are paired with their stripped form and the others with their
				// "86" form, the same widening as in getActiveNum.
				num = num + "," + num.substring(2);
			}else{
				num = num + ",86"+num;
			}
			// Pairs are joined with commas, so three inputs give one list of six numbers; the
			// first pair starts the string because targetNums begins as null.
			targetNums = ((targetNums == null) ? num : targetNums +","+num);
		}
	
		//组合SQL执行参数
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("${IN.targetnum}", targetNums);
		
		String conditionXml = new PathService().getResource("protocol/activeNum.xml");
		IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml,paramMap);
		//向MatrixGate发送任务
		IMatrixObject[] objects =  simpleQueryMission.execute();
		
	
		if(objects == null || objects.length == 0){
			return null;
		}
		
		if(objects[0] instanceof MatrixDataSet){
			MatrixDataSet dataSet = (MatrixDataSet)objects[0];

            String[][] rows = dataSet.getRows();
            
            if(rows != null && rows.length > 1){
            	//第1行为字段名称
                for(int i = 1; i < rows.length; i++){
                	ActiveNum activeNum = new ActiveNum();
                    for(int j = 0; j < rows[0].length; j++){
                    	// Unlike getActiveNum, the caller's original list is passed along with
                    	// each cell to setActiveNumByBatch.
                    	activeNum.setActiveNumByBatch(rows[0][j], rows[i][j], targetNumList);
                    }
                    activeNumList.add(activeNum);
                }
                return activeNumList;
            }
		}else{
			
			MatrixResult dataRet = (MatrixResult)objects[0];
			log.error(dataRet.getErrorMessage());
		}
		return null;	
	}
	
	/**
	 * 查询某个号码的活跃记录
	 * @param targetNum 号码
	 * @param casecode  业务编号(未参与查询)
	 * @return 活跃记录列表,无结果时返回null
	 */
	public static List<ActiveNum> getActiveNum(String targetNum,String casecode){
		log.info("向MatrixGate发送任务...");
		List<ActiveNum> activeNumList = new ArrayList<ActiveNum>();
		//组合SQL执行参数
		if(!targetNum.startsWith("86") && (targetNum != null))
		{
			targetNum = targetNum + ",86" + targetNum;
		}else{
			targetNum = targetNum + "," + targetNum.substring(2);
		}
		Map<String,String> paramMap = new HashMap<String,String>();
		// Only the number goes into the parameters, and the template and row handling match
		// getActiveNum(String), so casecode has no effect on the result.
		paramMap.put("${IN.targetnum}", targetNum);
		
		String conditionXml = new PathService().getResource("protocol/activeNum.xml");
		IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml,paramMap);
		//向MatrixGate发送任务
		IMatrixObject[] objects =  simpleQueryMission.execute();
		
		if(objects == null || objects.length == 0){
			return null;
		}		
		if(objects[0] instanceof MatrixDataSet){
			MatrixDataSet dataSet = (MatrixDataSet)objects[0];

            String[][] rows = dataSet.getRows();
            
            if(rows != null && rows.length > 1){
            	//第1行为字段名称
                for(int i = 1; i < rows.length; i++){
                	ActiveNum activeNum = new ActiveNum();
                    for(int j = 0; j < rows[0].length; j++){
                    	activeNum.setActiveNum(rows[0][j], rows[i][j]);
                    }
                    activeNumList.add(activeNum);
                }
                return activeNumList;
            }
		}else{
			
			MatrixResult dataRet = (MatrixResult)objects[0];
			log.error(dataRet.getErrorMessage());
		}
		return null;	
	}
	
	/**
	 * 批量判断号码是否在特定时段活跃
	 * @param targetNumMap key: 号码, value: 业务编号
	 * @return 返回结果集合(号码集合)
	 */
	public static List<ActiveNum> getActiveNumByBtach(Map<String,String> targetNumMap){
		List<ActiveNum> activeNumList = new ArrayList<ActiveNum>();
		String targetNums = null;
		String caseCode = null;
		Map<String,Boolean> resultMap = new HashMap<String,Boolean>();
	
		for(Map.Entry<String, String> entry : targetNumMap.entrySet()){
			String num = entry.getKey();
			String code = entry.getValue();
			resultMap.put(num,false);
			if(!num.startsWith("86") && (num != null)){
				num = num + ",86"+num;
				// The code is doubled to match the two number forms, keeping both lists
				// position-aligned, e.g. entry 123→C1 gives "123,86123" and "C1,C1".
				code = code + "," + code;
			}else{
				num = num + "," + num.substring(2);
				code = code + "," + code;
			}
			targetNums = ((targetNums == null) ? num : targetNums +","+num);
			caseCode = ((caseCode == null) ? code : caseCode +","+code);
		}
		// An empty map leaves targetNums null, and null is returned before any query is sent.
		if(targetNums == null){
			return null;
		}
		// Strips a leading comma if the joined number list begins with one.
		targetNums = targetNums.startsWith(",")?targetNums.substring(1):targetNums;
	
		//组合SQL执行参数
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("${IN.targetnum}", targetNums);
		paramMap.put("${IN.casecode}", caseCode);
		
		// activeNumPlus.xml takes a case-code placeholder as well as the number list.
		String conditionXml = new PathService().getResource("protocol/activeNumPlus.xml");
		IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml,paramMap);
		//向MatrixGate发送任务
		IMatrixObject[] objects =  simpleQueryMission.execute();
		
	
		if(objects == null || objects.length == 0){
			return null;
		}
		
		if(objects[0] instanceof MatrixDataSet){
			MatrixDataSet dataSet = (MatrixDataSet)objects[0];

            String[][] rows = dataSet.getRows();
            
            if(rows != null && rows.length > 1){
            	//第1行为字段名称
                for(int i = 1; i < rows.length; i++){
                	ActiveNum activeNum = new ActiveNum();
                    for(int j = 0; j < rows[0].length; j++){
                    	// The whole input map is passed with each cell, so setActiveNumByBatch can
                    	// relate row values back to the caller's numbers.
                    	activeNum.setActiveNumByBatch(rows[0][j], rows[i][j], targetNumMap);
                    }
                    activeNumList.add(activeNum);
                }
                return activeNumList;
            }
		}else{
			
			MatrixResult dataRet = (MatrixResult)objects[0];
			log.error(dataRet.getErrorMessage());
		}
		return null;	
	}
	

	/**
	 * Reports whether either prefix form of the number returns any row from the activeNumPlus.xml
	 * query, which is run with the given case code as a parameter; an empty reply, an error reply
	 * or a header-only set all give false.
	 */
	public static boolean isActiveNum(String targetNum,String caseCode){
		log.info("向MatrixGate发送任务...");
		if(!targetNum.startsWith("86") && (targetNum != null))
		{
			targetNum = targetNum + ",86" + targetNum;
		}else{
			targetNum = targetNum + "," + targetNum.substring(2);
		}
		//组合SQL执行参数
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("${IN.targetnum}", targetNum);
		paramMap.put("${IN.casecode}", caseCode);
		
		String conditionXml = new PathService().getResource("protocol/activeNumPlus.xml");
		IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml,paramMap);
		//向MatrixGate发送任务
		IMatrixObject[] objects =  simpleQueryMission.execute();
		

		if(objects == null || objects.length == 0){
			return false;
		}
		MatrixDataSet dataSet = null;
		if(objects[0] instanceof MatrixDataSet)
		{
			dataSet = (MatrixDataSet)objects[0];
			// More than one row means at least one data row below the header row.
			if(dataSet.getRows() != null && dataSet.getRows().length > 1){
				return true;
			}else{
				return false;
			}
		}
			return false;	
	}
	
	/**
	 * 批量判断号码是否活跃
	 * @param targetNumMap key: 号码, value: 业务编号
	 * @return Map<String,Boolean> 返回批量查询是否活跃的结果集
	 */
	public static  Map<String,Boolean> isActiveNumList(Map<String,String> targetNumMap){	
		String targetNums = null;
		String caseCode = null;
		Map<String,Boolean> resultMap = new HashMap<String,Boolean>();	
		for(Map.Entry<String, String> entry : targetNumMap.entrySet()){
			String num = entry.getKey();
			String code = entry.getValue();
			// Every input key starts as false, so keys with no matching row stay false in the
			// result.
			resultMap.put(num,false);
			if(!num.startsWith("86") && (num != null)){
				num = num + ",86"+num;
				code = code + "," + code;
			}else{
				num = num + "," + num.substring(2);
				code = code + "," + code;
			}
			targetNums = ((targetNums == null) ? num : targetNums +","+num);
			caseCode = ((caseCode == null) ? code : caseCode +","+code);
		}
		if(targetNums == null){
			return resultMap;
		}
		// Both lists are trimmed of a leading comma so the placeholders receive plain comma lists.
		targetNums = targetNums.startsWith(",")?targetNums.substring(1):targetNums;
		caseCode = caseCode.startsWith(",")?caseCode.substring(1):caseCode;
		
		//组合SQL执行参数
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("${IN.targetnum}", targetNums);
		paramMap.put("${IN.casecode}", caseCode);
		
		String conditionXml = new PathService().getResource("protocol/activeNumPlus.xml");
		IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml,paramMap);
		//向MatrixGate发送任务
		IMatrixObject[] objects =  simpleQueryMission.execute();
		// Null is returned only when there is no reply; an error reply or a header-only set returns
		// the all-false map instead.
		if(objects == null || objects.length<1){
			return null;
		}
		
		// An error reply is logged and the all-false map is returned.
		if(objects[0]  instanceof MatrixResult)
		{
			log.error(((MatrixResult)objects[0]).getErrorMessage());
			return resultMap;
		}
		
		MatrixDataSet dataSet = (MatrixDataSet)objects[0];
		if(objects == null || objects.length == 0){
			return resultMap;
		}
		String[][] rows = dataSet.getRows();
		if(dataSet.getRows() == null || dataSet.getRows().length <= 1){
			return resultMap;
		}
		String[] row = rows[0];
		int i =0;
		// Finds the index of the TARGET_NUM column in the header row, and the loop below reads
		// that column from every data row.
		for(; i < row.length ; i++){
			if(row[i].equals("TARGET_NUM")){
				break;
			}
		}
		for(int j = 1; j < rows.length; j++){
			String	number = rows[j][i];
			// Null values and values of one character or less are skipped.
			if(number!=null&&number.length()>1){	
				// A returned number is mapped back to the caller's key: it is used as is when it
				// is a key, and otherwise it is converted to the other prefix form, e.g. "86123"
				// marks "123" true.
				if(targetNumMap.containsKey(number)){
					resultMap.put(number, true);
				}else if(number.startsWith("86")){
					resultMap.put(number.substring(2), true);
				}else{
					resultMap.put("86"+number, true);
				}
			}
		}
	
		return resultMap;
	}
	
	/**
	 * 判断号码是否活跃
	 * @param targetNum 需要判定的号码
	 * @return 活跃的返回true,不活跃的返回false
	 */
	public static boolean isActiveNum(String targetNum){
		log.info("向MatrixGate发送任务...");
		//组合SQL执行参数
		if(!targetNum.startsWith("86") && (targetNum != null))
		{
			targetNum = targetNum + ",86" + targetNum;
		}else{
			targetNum = targetNum + "," + targetNum.substring(2);
		}
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("${IN.targetnum}", targetNum);
		
		// Uses activeNum.xml with no case code; otherwise the reply is reduced exactly as in
		// isActiveNum(String,String).
		String conditionXml = new PathService().getResource("protocol/activeNum.xml");
		IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml,paramMap);
		//向MatrixGate发送任务
		IMatrixObject[] objects =  simpleQueryMission.execute();
		

		if(objects == null || objects.length == 0){
			return false;
		}
		MatrixDataSet dataSet = null;
		if(objects[0] instanceof MatrixDataSet)
		{
			dataSet = (MatrixDataSet)objects[0];
			if(dataSet.getRows() != null && dataSet.getRows().length > 1){
				return true;
			}else{
				return false;
			}
		}
			return false;	
	}
	
	
	/**
	 * 批量判断号码是否活跃
	 * @param targetNumList 要判定的号码的列表
	 * @return Map<String,Boolean> 判定后的结果集
	 */
	public static  Map<String,Boolean> isActiveNumList(List<String> targetNumList){
		
		String targetNums = null;
		Map<String,Boolean> resultMap = new HashMap<String,Boolean>();
		
		for(String num : targetNumList){
			// Each input starts as false and becomes true only when a returned row maps back to
			// it.
			resultMap.put(num,false);
			if(!num.startsWith("86") && (num != null))
			{
				num = num + ",86" + num;
			}else{
				num = num + "," + num.substring(2);
			}
			
			targetNums = ((targetNums == null) ? num : targetNums +","+num);
		}
	
		//组合SQL执行参数
		Map<String,String> paramMap = new HashMap<String,String>();
		// An empty list leaves targetNums null, and that null is what goes into the parameter map.
		paramMap.put("${IN.targetnum}", targetNums);
		
		String conditionXml = new PathService().getResource("protocol/activeNum.xml");
		IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml,paramMap);
		//向MatrixGate发送任务
		IMatrixObject[] objects =  simpleQueryMission.execute();
	
		// As in the map version, null means no reply and an all-false map means an error or no
		// data rows.
		if(objects==null||objects.length<1){
			return null;
		}
		
		// As in the map version, an error reply logs its message and returns the all-false map.
		if(objects[0] instanceof MatrixResult){
			log.error(((MatrixResult)objects[0]).getErrorMessage());
			return resultMap;
		}
		MatrixDataSet dataSet = (MatrixDataSet)objects[0];

		String[][] rows = dataSet.getRows();
		if(dataSet.getRows() == null || dataSet.getRows().length <= 1){
			return resultMap;
		}
		String[] row = rows[0];
		int i =0;
		for(; i < row.length ; i++){
			if(row[i].equals("TARGET_NUM")){
				break;
			}
		}
		for(int j = 1; j < rows.length; j++){
			String	number = rows[j][i];
			if(number.length()>1){
				// The same mapping back to the input as the map version, but checked with
				// List.contains, which scans the list once for each row.
				if(targetNumList.contains(number)){
					resultMap.put(number, true);
				}else if(number.startsWith("86")){
					resultMap.put(number.substring(2), true);
				}else{
					resultMap.put("86"+number, true);
				}
			}
		}	
		return resultMap;
	}
	

	/**
	 * Manual check: loadClient, inherited from AbstractService, runs before any query, then the
	 * single-number check is printed and a number-to-code map is built.
	 */
	public static void main(String[] args) {
		loadClient();
		System.out.println(ActiveNumService.isActiveNum("13800000001"));
		System.out.println("========isActiveNumList=======");
		Map<String,String> map = new HashMap<String,String>();
		 map.put("13800000001", "201106220008");
		 map.put("8610000000", "201106090001");
	}

}
