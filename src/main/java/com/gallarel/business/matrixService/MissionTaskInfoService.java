/*
 * Asks a remote master service over Ice to suspend a collection task. suspendMissionTask returns
 * false for a blank task ID, a missing service address, or a failed proxy cast. Otherwise it
 * returns the remote call's own result.
 */
package com.gallarel.business.matrixService;

import Matrix.TaskInfoModule.MasterReceiveServicePrx;
import Matrix.TaskInfoModule.MasterReceiveServicePrxHelper;

import com.gallarel.ice.IceHelper;

import org.apache.log4j.Logger;

/**
 * 获取采集任务信息
 */
public class MissionTaskInfoService extends AbstractService {
	private static Logger log = Logger.getLogger(MissionTaskInfoService.class); // 定义日志对象

	/**
	 * 挂起采集任务
	 * 
	 * @param missionid
	 *            申请的无拨测任务号
	 * @return
	 */
	public static boolean suspendMissionTask(String missionid) {
		// A null, empty or whitespace-only ID returns false before any remote call is made.
		if(missionid==null || "".equals(missionid.trim())){
			return false;
		}
		String serviceAddress = IceHelper.getCustomProperty("MasterMatrixGate.MasterExchangeService");
		if(serviceAddress==null || "".equals(serviceAddress.trim())){
			return false;
		}
		// Only the service name inside the address changes: "HMS.MasterExchangeService" becomes
		// "HMS.MasterReceiveService". An address without that text is used unchanged.
		serviceAddress = serviceAddress.replace("HMS.MasterExchangeService", "HMS.MasterReceiveService");
		// checkedCast returns null when the remote object is not a MasterReceiveService, and that
		// case ends in false.
		MasterReceiveServicePrx proxy = MasterReceiveServicePrxHelper.checkedCast(IceHelper.getProxy(serviceAddress));
		if (proxy != null) {
			return proxy.masterMissionTaskOperation(missionid, "suspend");
		}
		return false;
	}

	public static void main(String[] args) {
		loadClient();
		boolean result=suspendMissionTask("09008ff5-cf5f-461c-991f-a610807fc655_0");
		System.out.print("------"+result);
	}
}
