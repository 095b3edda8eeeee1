/*
 * Runs one mission end to end against the gate. loadClient reads the log4j, version and gate
 * property files under the client class path. testDemo then builds an IMQSMission with a fresh id,
 * a fixed user, an MRSDemo receiver and a NotifyServiceDemo notifier, attaches a single-table
 * MatrixMission and calls execute. Each returned object is logged by its message type: datasets
 * row by row, results with their error message, and any other type is skipped.
 */
package com.gallarel.demo;

import com.gallarel.business.constant.ServiceEnum;
import com.gallarel.constant.MatrixClientClassPath;
import com.gallarel.constant.MessageTypeEnum;
import com.gallarel.loader.ClientLoader;
import com.gallarel.loader.ClientPropertyLoader;
import com.gallarel.loader.ClientVersionLoader;
import com.gallarel.message.IMatrixObject;
import com.gallarel.message.impl.MatrixDataSet;
import com.gallarel.message.impl.MatrixMission;
import com.gallarel.message.impl.MatrixResult;
import com.gallarel.mission.IMQSMission;
import com.gallarel.mission.MQSMissionFactory;
import com.gallarel.model.UserInfo;
import com.gallarel.service.MRSService;
import com.gallarel.util.MatrixFileUtils;

import java.util.UUID;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class ClientDemo {
	private static Logger log = Logger.getLogger(ClientDemo.class);
	private static final String CLASS_PATH = "D:\\";

	public static void testDemo() {
		// start run
		loadClient();
		log.info("*********** MatrixClient测试开始 ************");
		// A fresh UUID replaces every XXXX in the condition XML and is also set as the mission id,
		// so the request body and the mission carry the same id.
		String missionId = UUID.randomUUID().toString();
		String condition = MatrixFileUtils.readFile("src/test/resources/xml/single.xml")
				.replace("XXXX", missionId);
		IMQSMission mission = MQSMissionFactory.getInstance().createMission();
		mission.setId(missionId);
		
		UserInfo userInfo = new UserInfo();
		//需修改用户信息
		userInfo.setOrgID("MatrixUser");
		userInfo.setOrgName("MatrixUser");
		userInfo.setUserID("MatrixUser");
		userInfo.setUserName("MatrixUser");
		mission.setUser(userInfo);
		mission.setReceiver(new MRSDemo());
		mission.setNotifyService(new NotifyServiceDemo());
		
		MatrixMission matrixMission = new MatrixMission();
		matrixMission.setMissionId(mission.getId());
		matrixMission.setMissionType(ServiceEnum.SINGLE_TABLE_SERVICE.getName());
		matrixMission.setCondition(condition);
		// 取客户端MRSID
		matrixMission.setMrsId(ClientPropertyLoader.clientMRSId);
		matrixMission.setMrsAddress(MRSService.getClientMRSResourceInfo().resourceAddress);
		
		mission.setMission(matrixMission);
		
		// send the mission
		log.info("向MatrixGate发送任务...");
		IMatrixObject[] arr = mission.execute();
		log.info("任务执行完毕");
		
		if (arr == null || arr.length == 0) {
			log.info("==========");
			log.info("无数据返回");
			log.info("==========");
		} else {
			log.info("==========");
			for (IMatrixObject row : arr) {
				// Types are matched by comparing their string values rather than with instanceof.
				if (MessageTypeEnum.MATRIX_DATASET.getValue().equals(
						row.getMessageType().getValue())) {
					MatrixDataSet dataSet = (MatrixDataSet) row;
					if (dataSet.getRows() == null
							|| dataSet.getRows().length == 0) {
						log.info("返回数据:[0]");
					} else {
						// The logged count is one less than the row count: four rows log [3],
						// while the loop below still prints all four, indexed 0 to 3.
						log.info(String.format("返回数据:[%s]",
								(dataSet.getRows().length - 1)));
						int index = 0;
						StringBuilder oneRow = null;
						while (index < dataSet.getRows().length) {
							oneRow = new StringBuilder();
							for (int i = 0; i < dataSet.getRows()[index].length; i++) {
								// Every cell, including the last, is followed by a comma, so a row
								// holding a and b prints as a,b,
								oneRow.append(dataSet.getRows()[index][i] + ",");
							}
							log.info(index + " 【" + oneRow.toString() + "】");
							index++;
						}
					}
				}else if(MessageTypeEnum.MATRIX_RESULT.getValue().equals(
						row.getMessageType().getValue())){
					MatrixResult result = (MatrixResult)row;
					log.info("********************* MatrixResult ********************");	
					log.info(result.toString());
					log.info(result.getErrorMessage());
					log.info("********************* MatrixResult ********************");	
				}
			}

			log.info("==========");
		}

		log.info("*********** MatrixClient测试结束 ************");
	}

	private static void loadClient() {
		// Log4j is configured before the version and gate files are loaded, and all three paths
		// sit under conf4client beneath this class path.
		String classPath = MatrixClientClassPath.getMatrixClientClassPath();
		PropertyConfigurator.configure(classPath
				+ "/conf4client/log4j.properties");
		ClientVersionLoader.load(classPath
				+ "/conf4client/matrixclient-version.properties");
		ClientLoader.load(classPath + "/conf4client/matrixgate.properties");
	}

	public static void main(String[] args) {
		testDemo();
	}

}
