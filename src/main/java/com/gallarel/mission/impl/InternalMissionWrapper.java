/*
 * Runs one mission. It registers the wrapper in MissionContainer, may persist the mission to BDB,
 * and sends it through an Ice proxy to the address configured for MasterMatrixGate. The reply
 * messages are then converted to result objects. The mission must be set before execute; the
 * receiver, notify service and user info are optional, but they decide whether the wrapper stays
 * registered and what identity is sent.
 */
package com.gallarel.mission.impl;

import Matrix.IdentifyInfo;
import Matrix.MatrixMessage;
import Matrix.MatrixMessageServicePrx;
import Matrix.MatrixMessageServicePrxHelper;

import com.google.common.base.Preconditions;
import com.gallarel.bdb.BdbMission;
import com.gallarel.bdb.MinerBdbMapManager;
import com.gallarel.business.constant.ServiceEnum;
import com.gallarel.business.core.IMRS;
import com.gallarel.business.core.INotifyService;
import com.gallarel.container.MissionContainer;
import com.gallarel.ice.IceHelper;
import com.gallarel.message.IMatrixObject;
import com.gallarel.message.impl.MatrixMission;
import com.gallarel.mission.IMQSMission;
import com.gallarel.model.SystemInfo;
import com.gallarel.model.UserInfo;
import com.gallarel.util.MatrixMessageUtils;
import com.gallarel.util.XmlUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InternalMissionWrapper implements IMQSMission, Serializable {

	private static final Log log = LogFactory.getLog(InternalMissionWrapper.class);

	private String id;
	private SystemInfo systemInfo = new SystemInfo();
	private UserInfo userInfo = new UserInfo();
	private IMRS mrs;
	private INotifyService notifyService;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public IMRS getReceiver() {
		return mrs;
	}

	public void setReceiver(IMRS mrs) {
		this.mrs = mrs;
	}

	public INotifyService getNotifyService() {
		return notifyService;
	}

	public void setNotifyService(INotifyService notifyService) {
		this.notifyService = notifyService;
	}

	public MatrixMission getMission() {
		return mission;
	}

	public void setMission(MatrixMission mission) {
		this.mission = mission;
	}

	private MatrixMission mission;

	public IMatrixObject[] execute() {
		// Throws NullPointerException before any registration or persistence if setMission was not
		// called.
		Preconditions.checkNotNull(mission);

		//把mission加入到容器 以便通知的时候找到 通知监听
		MissionContainer.getInstance().addMission(this);

		//添加bdb的持久化
		if (shouldPersist(mission)) {
			// A persistence failure is only logged, and dispatch still goes ahead, so the mission
			// can run without a BDB copy. The stored record carries the receiver and notify
			// service alongside the mission object.
			try {
				BdbMission bdbMission = new BdbMission();
				bdbMission.setMissionId(mission.getMissionId());
				bdbMission.setReceiver(getReceiver());
				bdbMission.setNotifyService(getNotifyService());
				bdbMission.setMissionObj(getMission());
				MinerBdbMapManager.getInstance().saveMinerMission(bdbMission);
			}
			catch (Exception e) {
				log.error("mission持久化到bdb失败", e);
			}
		}
		//集群添加代理服务调用
		// 第一步：读取MasterMatrixGate的服务地址
		String serviceAddress = IceHelper.getCustomProperty("MasterMatrixGate.MasterExchangeService");

		// Returns null rather than an empty array, after taking the unsent mission out of
		// MissionContainer again.
		if (serviceAddress == null || serviceAddress.length() <= 0) {
			log.error("代理失效！！！");
			MissionContainer.getInstance().removeMission(id);
			return null;

		}
		// 第二步：通过Ice代理将消息转发到MasterMatrixGate
		MatrixMessageServicePrx proxy = MatrixMessageServicePrxHelper.checkedCast(IceHelper.getProxy(serviceAddress));
		log.info(String.format("------ Mission [%s] dispatch to worker node [%s]", mission.getMissionId(), serviceAddress));
		// Exactly one message, built from the mission, is sent together with the mission id, the
		// mission type and the identity from getIdentifyInfo.
		MatrixMessage[] resultMessages = proxy.exchange(mission.getMissionId(), mission.getMissionType(),
				new MatrixMessage[] {mission.toMessage()}, getIdentifyInfo());
		// Replies map one to one, in order, to result objects. An empty reply gives an empty
		// array, not null.
		IMatrixObject[] resultObjects = new IMatrixObject[resultMessages.length];
		for (int i = 0; i < resultMessages.length; i++) {
			resultObjects[i] = MatrixMessageUtils.createObject(resultMessages[i]);
		}
		// Direct missions are dropped from the container here once their results are returned.
		// Other missions stay registered after execute returns.
		if (isDirect()) {
			MissionContainer.getInstance().removeMission(id);
			log.info(String.format("remove mission[%s] from MissionContainer!", id));
		}
		return resultObjects;
	}

	//是否需要持久化
	private boolean shouldPersist(MatrixMission mission) {
		// MATRIX_FLOW_SERVICE missions are always persisted. Every mission type other than these
		// two is never persisted.
		if (mission.getMissionType().equals(ServiceEnum.MATRIX_FLOW_SERVICE.getName())) {
			return true;
		}

		// Because && binds tighter than ||, an RTW_SERVICE mission is persisted when its task type
		// is YJ_REAL_TIME_ROUTE with any request type, or when its task type is UK with request
		// type update. For example, task type UK with request type query is not persisted.
		if (mission.getMissionType().equals(ServiceEnum.RTW_SERVICE.getName())
				&& ("YJ_REAL_TIME_ROUTE".equalsIgnoreCase(XmlUtils.getRTWTaskType(mission.getCondition())) || "UK"
						.equalsIgnoreCase(XmlUtils.getRTWTaskType(mission.getCondition()))
						&& "update".equalsIgnoreCase(XmlUtils.getRTWRequestType(mission.getCondition())))) {

			return true;
		}
		return false;
	}

	//是否直接结果返回
	private boolean isDirect() {

		// When neither a receiver nor a notify service is set, the call counts as direct
		// regardless of the condition XML.
		if (mrs == null && notifyService == null) {
			return true;
		}
		// Otherwise the condition XML decides. A null condition means not direct, so the wrapper
		// stays in the container.
		if (mission != null && mission.getCondition() != null) {
			return XmlUtils.isDirectResult(mission.getCondition());
		}
		return false;
	}

	/*
	 * 通过用户信息设置自己的值
	 */
	private IdentifyInfo getIdentifyInfo() {
		// The operator fields come from userInfo, which starts as an empty UserInfo, so
		// setUser(null) before execute would make this method fail. The client address, MAC,
		// system code, system name and password come from Ice custom properties.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("OpDeptCode", userInfo.getOrgID());
		map.put("OpDeptName", userInfo.getOrgName());
		map.put("OpUserId", userInfo.getUserID());
		map.put("OpUserName", userInfo.getUserName());
		map.put("Ip", IceHelper.getCustomProperty("ClientIP"));
		map.put("Port", IceHelper.getCustomProperty("ClientPort"));
		map.put("Mac", IceHelper.getCustomProperty("Mac"));
		map.put("SystemCode", IceHelper.getCustomProperty("SystemCode"));
		map.put("SystemName", IceHelper.getCustomProperty("SystemName"));
		map.put("Password", IceHelper.getCustomProperty("Password"));
		return new IdentifyInfo("", map);
	}

	public void setUser(UserInfo user) {
		userInfo = user;
	}

	public void setSystemInfo(SystemInfo system) {
		systemInfo = system;
	}

}
