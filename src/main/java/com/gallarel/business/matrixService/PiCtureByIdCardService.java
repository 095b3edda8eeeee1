/*
 * Looks up photo records for an ID card number with two query missions. getPictures runs
 * residentInfo.xml with ${IN.sfzhm} and finds the SFZHM, ZPPATH and CJSJ columns in the header
 * row. It joins every row's photo path with commas and hands the result to getZpAll, which runs
 * pathPicture.xml once and maps each KEY to its ZP. Each data row then becomes a Picture whose
 * photo is looked up by its path. An empty or non-data-set result gives an empty list. A missing
 * column gives null from getPictures, or, when it is in the photo query, Pictures without photos.
 */
package com.gallarel.business.matrixService;

import com.gallarel.business.matrixService.vo.Picture;
import com.gallarel.message.IMatrixObject;
import com.gallarel.message.impl.MatrixDataSet;
import com.gallarel.mission.IMQSMission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 身份证查询照片
 * 
 */
public class PiCtureByIdCardService extends AbstractService {

	private static Logger log = Logger.getLogger(PiCtureByIdCardService.class); // 定义日志对象

	/**
	 * 根据身份证编号查询对应的照片信息列表
	 * 
	 * @param sfzhm
	 *            身份证号码
	 * @return 对应的照片信息列表
	 */
	public static List<Picture> getPictures(String sfzhm) {
		List<Picture> sfzPicture = new ArrayList<Picture>();

		// 创建任务传入的条件
		Map<String, String> paramMap = new HashMap<String, String>();
		// 添加参数
		paramMap.put("${IN.sfzhm}", sfzhm);
		// 获取任务的提交的条件
		String conditionXml = new PathService().getResource("protocol/residentInfo.xml");
		// 创建任务
		IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml, paramMap);
		// 调用任务，并返回结果集
		IMatrixObject[] objects = simpleQueryMission.execute();
		if (objects == null || objects.length == 0) {
			return sfzPicture;
		}
		MatrixDataSet dataSet = null;
		if (objects[0] instanceof MatrixDataSet) {
			// 获取结果集
			dataSet = (MatrixDataSet) objects[0];
		}
		// 获得结果集的字段索引
		int xhIndex = -1;
		// -1 means the column was not found in the header.
		int sfzhmIndex = -1;
		int zpPathIndex = -1;
		int cjsjIndex = -1;
		if (dataSet != null) {
			// Row 0 is the header, and names are compared after toUpperCase, so "zppath" matches
			// ZPPATH.
			String[] headerE = dataSet.getRows()[0];
			for (int k = 0; k < headerE.length; k++) {
				if ("SFZHM".equals(headerE[k].toUpperCase())) {
					sfzhmIndex = k;
				} else if ("ZPPATH".equals(headerE[k].toUpperCase())) {
					zpPathIndex = k;
				} else if ("CJSJ".equals(headerE[k].toUpperCase())) {
					cjsjIndex = k;
				}
			}
			// All three columns are required. The exception is thrown and caught right here only
			// so it is logged with a stack trace, and the caller then gets null instead of a list.
			if (zpPathIndex == -1 || sfzhmIndex == -1 || cjsjIndex == -1) {
				try {
					throw new Exception("查询ES身份证的资源ES_GAW_H_PIC_TB_PRP没有全部需要的字段，请确认有如下字段：SFZHM,ZPPATH,CJSJ。");
				} catch (Exception e) {
					log.error("Exception", e);
					return null;
				}
			}
			// 获取编号对应的照片信息列表
			String zpPathAll = "";
			for (int t = 1; t < dataSet.getRows().length; t++) {
				// A comma is added once the string is non-empty, even when this row's path is
				// empty. Paths "p1","","p3" give "p1,,p3", while "","p2" gives "p2".
				if (zpPathAll.length() > 0) {
					zpPathAll += ",";
				}
				if (dataSet.getRows()[t][zpPathIndex] != null && dataSet.getRows()[t][zpPathIndex].length() > 0) {
					zpPathAll += dataSet.getRows()[t][zpPathIndex];
				}

			}
			// One batch query fetches the photos for all rows, instead of one query per row.
			Map<String, String> zpAll = getZpAll(zpPathAll);
			// 按数据行组装照片信息，跳过表头行
			for (int i = 1; i < dataSet.getRows().length; i++) {
				String[] oneRow = dataSet.getRows()[i];
				Picture onePicture = new Picture();
				// Xh is the row's position in the result, starting at 1 after the header.
				onePicture.setXh(i + "");
				onePicture.setIdCard(oneRow[sfzhmIndex]);
				onePicture.setZpPath(oneRow[zpPathIndex]);
				onePicture.setCjsj(oneRow[cjsjIndex]);
				// Zp is null when the batch query returned no photo for this path, or no usable result.
				onePicture.setZp(zpAll == null ? null : zpAll.get(oneRow[zpPathIndex]));
				sfzPicture.add(onePicture);
			}
		}
		return sfzPicture;
	}

	/**
	 * 批量查询照片
	 * 
	 * @param zpPathAll
	 *            获取总的查询照片路径
	 * @return 获取对应的照片列表
	 */
	private static Map<String, String> getZpAll(String zpPathAll) {
		Map<String, String> zpAll = new HashMap<String, String>();
		// With no paths, the empty map is returned and no query is sent.
		if (zpPathAll == null || zpPathAll.length() <= 0) {
			return zpAll;
		}
		// 创建任务传入的条件
		Map<String, String> paramMapPath = new HashMap<String, String>();
		// 添加参数
		paramMapPath.put("${IN.key}", zpPathAll);
		// 获取任务的提交的条件
		String conditionXmlPath = new PathService().getResource("protocol/pathPicture.xml");
		// 创建任务
		IMQSMission simpleQueryMissionPath = getSimpleQueryMission(conditionXmlPath, paramMapPath);
		// 调用任务
		IMatrixObject[] objectsPath = simpleQueryMissionPath.execute();
		if (objectsPath == null || objectsPath.length <= 0) {
			return zpAll;
		}
		MatrixDataSet dataSetPath = null;
		if (objectsPath[0] instanceof MatrixDataSet) {
			// 获取结果集
			dataSetPath = (MatrixDataSet) objectsPath[0];
		}
		int keyIndex = -1;
		int zpIndex = -1;
		if (dataSetPath != null) {
			String[] headerEPath = dataSetPath.getRows()[0];
			for (int m = 0; m < headerEPath.length; m++) {
				if ("KEY".equals(headerEPath[m].toUpperCase())) {
					keyIndex = m;
				} else if ("ZP".equals(headerEPath[m].toUpperCase())) {
					zpIndex = m;
				}
			}
			// Both KEY and ZP are required. The null returned here makes every Picture's Zp null
			// in getPictures.
			if (zpIndex == -1 || keyIndex == -1) {
				try {
					throw new Exception("查询ES照片的资源ES_PS_H_PIC_TB_PATH没有全部需要的字段，请确认有如下字段：KEY,ZP。");
				} catch (Exception e) {
					log.error("Exception", e);
					return null;
				}
			}
			// 按数据行建立路径到照片的映射，跳过表头行
			for (int i = 1; i < dataSetPath.getRows().length; i++) {
				String[] oneRow = dataSetPath.getRows()[i];
				// If a KEY appears in more than one row, the later row's ZP replaces the earlier
				// one.
				zpAll.put(oneRow[keyIndex], oneRow[zpIndex]);
			}
		}
		return zpAll;
	}

	public static void main(String[] args) {
		loadClient();
		long begin = System.currentTimeMillis();
		List<Picture> sfzPicture = PiCtureByIdCardService.getPictures("110101199001010022,110101199001010033");
		long end = System.currentTimeMillis();
		log.info("---查询身份证照片耗时: " + (end - begin) + "ms,返回结果条数:" + sfzPicture.size());
	}
}
