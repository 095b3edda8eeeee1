/*
 * Checks whether ID card or phone numbers are present in a controlled-person store. Each check
 * runs one query mission built from protocol/personInfo.xml, with ${IN.targetnum} set to the
 * number or numbers. The first result is read as a data set whose row 0 is the header and whose
 * later rows are matches. isPerson answers for one number. isPersonList sends all numbers
 * comma-joined in a single query and marks those found in the SJHM column.
 */
package com.gallarel.business.matrixService;

import com.gallarel.message.IMatrixObject;
import com.gallarel.message.impl.MatrixDataSet;
import com.gallarel.message.impl.MatrixResult;
import com.gallarel.mission.IMQSMission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 用于辨别身份证号、手机号码是否在控或他等功能
 * 
 */
public class PersonInfoService extends AbstractService {
	private static Logger log = Logger.getLogger(PersonInfoService.class); // 定义日志对象

	/**
	 * 身份证号或手机号是否存在在控库（或布控库）中
	 */
	public static boolean isPerson(String targetNum) {
		// 记录日志
		log.info("向MatrixGate发送任务...");
		// 创建任务传入的条件
		Map<String, String> paramMap = new HashMap<String, String>();
		// 添加参数
		paramMap.put("${IN.targetnum}", targetNum);
		// 获取任务的提交的条件
		String conditionXml = new PathService().getResource("protocol/personInfo.xml");
		// 创建任务
		IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml, paramMap);
		// 调用任务，并返回结果集
		IMatrixObject[] objects = simpleQueryMission.execute();
		if (objects == null || objects.length == 0) {
			return false;
		}
		MatrixDataSet dataSet = null;
		if (objects[0] instanceof MatrixDataSet) {
			// 获取结果集
			dataSet = (MatrixDataSet) objects[0];
			// Row 0 is the header, so a data set needs at least two rows to hold a match. With
			// rows.length 1 the answer is false; with 2 it is true.
			if (dataSet.getRows() != null && dataSet.getRows().length > 1) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * 身份证号或手机号是否存在在控库（或布控库）中
	 */
	public static Map<String, Boolean> isPersonList(List<String> targetNumList) {
		String targetNums = null;
		Map<String, Boolean> resultMap = new HashMap<String, Boolean>();
		for (String num : targetNumList) {
			// ["a","b","c"] becomes "a,b,c", and each number starts as false. Duplicates share one
			// map entry. An empty list leaves targetNums null.
			targetNums = targetNums == null ? num : targetNums + "," + num;
			resultMap.put(num, false);
		}
		// 创建任务传入的条件
		Map<String, String> paramMap = new HashMap<String, String>();
		// 添加参数
		paramMap.put("${IN.targetnum}", targetNums);
		// 获取任务的提交的条件
		String conditionXml = new PathService().getResource("protocol/personInfo.xml");
		// 创建任务
		IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml, paramMap);
		// 调用任务，并返回结果集
		IMatrixObject[] objects = simpleQueryMission.execute();
		// No result returns null, whereas the later exits return the map with every number still
		// false.
		if (objects == null || objects.length < 1) {
			return null;
		}
		// A MatrixResult carries an error rather than data. Its message is logged and the
		// all-false map is returned.
		if (objects[0] instanceof MatrixResult) {
			String errorMessage = ((MatrixResult) objects[0]).getErrorMessage();
			log.error(errorMessage);
			return resultMap;
		}
		MatrixDataSet dataSet = (MatrixDataSet) objects[0];
		if (objects == null || objects.length == 0) {
			return resultMap;
		}
		
		String[][] rows  = dataSet.getRows();
		if (dataSet.getRows() == null || dataSet.getRows().length == 0) {
			return resultMap;
		} else {
			int i = 0;
			String[] row = rows[0];
			// Finds the SJHM column in the header row. If the loop runs off the end (i ==
			// row.length), the column is absent.
			for (; i < row.length; i++) {
				if (row[i].equals("SJHM")) {
					break;
				}
			}
			// Without an SJHM column, every number stays false.
			if (i == row.length) {
				return resultMap;
			}
			for (int j = 1; j < rows.length; j++) {
				// Each data row's SJHM value is set to true. A value that was not in the input
				// list is added as a new key.
				resultMap.put(rows[j][i], true);
			}
			return resultMap;
		}
	}

	public static void main(String[] args) {
		loadClient();
		boolean isPerson = PersonInfoService.isPerson("110101199001010011");
		System.out.print("在控号码：" + isPerson);
	}
}
