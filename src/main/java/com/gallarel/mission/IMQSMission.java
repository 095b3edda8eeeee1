/*
 * Contract for a mission that is configured through setters with an id, a receiver, a notify
 * service, the mission payload and user and system info, and is then run by execute, which returns
 * the result objects.
 */
package com.gallarel.mission;

import com.gallarel.business.core.IMRS;
import com.gallarel.business.core.INotifyService;
import com.gallarel.message.IMatrixObject;
import com.gallarel.message.impl.MatrixMission;
import com.gallarel.model.SystemInfo;
import com.gallarel.model.UserInfo;

public interface IMQSMission {

	String getId();
	void setId(String missionId);

	IMRS getReceiver();
	void setReceiver(IMRS receiver);

	INotifyService getNotifyService();
	void setNotifyService(INotifyService notifyService);

	MatrixMission getMission();
	void setMission(MatrixMission matrixMission);

	// 获取执行结果
	IMatrixObject[] execute();
	
	// 用户信息
	public void setUser(UserInfo user);
	
	// 系统信息
	public void setSystemInfo(SystemInfo systemInfo);
}
