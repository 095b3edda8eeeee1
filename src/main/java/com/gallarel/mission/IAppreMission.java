package com.gallarel.mission;

/**
 * 监控接口
 *
 */
public interface IAppreMission {

	/**
	 * 获取MissionId
	 * 任务订阅编号
	 * @return 任务订阅编号
	 */
	String getId();

}
