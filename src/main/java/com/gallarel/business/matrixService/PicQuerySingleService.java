/*
 * Fetches a single photo by key. It runs picQuerySingle.xml with ${IN.value}, passes the rows and
 * the column name "filepath" to getIndex and getValue, turns the base64 value into bytes with
 * base64ToImage, and returns them through getInputStream. It returns null when nothing comes back
 * or when the first result is not a data set. A null value or null bytes make
 * Preconditions.checkNotNull throw NullPointerException.
 */
package com.gallarel.business.matrixService;

import com.google.common.base.Preconditions;
import com.gallarel.message.IMatrixObject;
import com.gallarel.message.impl.MatrixDataSet;
import com.gallarel.mission.IMQSMission;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 查询单张照片
 * 
 */
public class PicQuerySingleService extends AbstractService {
	private static Log log = LogFactory.getLog(PicQuerySingleService.class);

	public static InputStream query(String key) {
		// Name of the result column that holds the base64 photo.
		String find = "filepath";
		log.info("向MatrixGate发送任务...");
		// 创建任务传入的条件
		Map<String, String> paramMap = new HashMap<String, String>();
		// 添加参数
		paramMap.put("${IN.value}", key);
		// 获取任务的提交的条件
		String conditionXml = new PathService().getResource("protocol/picQuerySingle.xml");
		// 创建任务
		IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml, paramMap);
		// 调用任务，并返回结果集
		IMatrixObject[] objects = simpleQueryMission.execute();
		// An empty result returns null, while a null value found later throws instead.
		if (objects == null || objects.length == 0) {
			return null;
		}
		MatrixDataSet dataSet = null;
		if (objects[0] instanceof MatrixDataSet) {
			// 获取结果集
			dataSet = (MatrixDataSet) objects[0];
		} else {
			// Any other result type, such as an error result, also returns null.
			return null;
		}
		// 获取数据
		String[][] data = dataSet.getRows();
		// 找到需要值的索引下标
		int index = getIndex(data, find);
		// 得到base64 照片
		String value = getValue(data, index);
		// 校验
		Preconditions.checkNotNull(value);
		// base64转图片
		byte[] bytes = base64ToImage(value);
		// 校验
		Preconditions.checkNotNull(bytes);
		// 输入流
		return getInputStream(bytes);
	}
}
