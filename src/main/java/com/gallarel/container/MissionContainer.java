/*
 * Keeps every IMQSMission in one process-wide map keyed by mission id, reached through
 * getInstance; adding a mission with an existing id replaces the old one, and unknown ids return
 * null.
 */
package com.gallarel.container;

import com.gallarel.mission.IMQSMission;

import java.util.concurrent.ConcurrentHashMap;

public class MissionContainer 
{
	private static MissionContainer container;
	/**
	 * <missionId, MQS任务> 的映射
	 */
	private ConcurrentHashMap<String,IMQSMission> missionMap = new ConcurrentHashMap<String,IMQSMission>();
	
	private MissionContainer()
	{
		
	}
	/**
	 * Skips the lock once the instance exists; the recheck inside the lock stops a second
	 * creation.
	 */
	public static MissionContainer getInstance()
	{
		if(container!=null)
		{
			return container;
		}
		else{
			synchronized(MissionContainer.class)
			{
				if(container==null)
				{
					container = new MissionContainer();
				}
				return container;
			}
		}
	}
	
	public IMQSMission getMission(String id) 
	{
		return missionMap.get(id);
	}
	public void addMission(IMQSMission mission) 
	{
		missionMap.remove(mission.getId());
		missionMap.put(mission.getId(), mission);
	}
	public void removeMission(String id)
	{
		missionMap.remove(id);
	}
}
