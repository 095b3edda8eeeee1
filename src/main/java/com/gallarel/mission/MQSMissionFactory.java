/*
 * Lazily creates a single factory behind a class-level lock and returns a new
 * InternalMissionWrapper on each createMission call, so missions never share state.
 */
package com.gallarel.mission;

import com.gallarel.mission.impl.InternalMissionWrapper;

/**
 * 
 * 工厂类返回任务订阅接口实例
 */
public class MQSMissionFactory {

	// 私有构造
	private MQSMissionFactory() {}

	private static MQSMissionFactory factory;

	/*
	 * 单例获取工厂
	 */
	public static MQSMissionFactory getInstance() {

		if (factory != null) {
			return factory;
		}

		synchronized (MQSMissionFactory.class) {
			if (factory == null) {
				factory = new MQSMissionFactory();
				return factory;
			}
			else {
				return factory;
			}
		}

	}

	public IMQSMission createMission() {
		return new InternalMissionWrapper();
	}

}
