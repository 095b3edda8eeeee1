/*
 * Holds every registered IAppreMission in one process-wide map keyed by mission id; callers reach
 * it through getInstance, then add, look up or remove missions by id, or take or swap the whole
 * map.
 */
package com.gallarel.container;

import com.gallarel.mission.IAppreMission;

import java.util.concurrent.ConcurrentHashMap;

/**
 * APPRE集信集合
 */
public class AppreContainer 
{
	private static AppreContainer container;
	/**
	 * <missionId, Appre任务> 的映射
	 */
	private ConcurrentHashMap<String,IAppreMission> appreMap = new ConcurrentHashMap<String,IAppreMission>();
	
	private AppreContainer()
	{
		
	}
	/**
	 * Returns the existing instance without locking; otherwise creates it under the class lock,
	 * rechecking so only one is made.
	 */
	public static AppreContainer getInstance()
	{
		if(container!=null)
		{
			return container;
		}
		else{
			synchronized(AppreContainer.class)
			{
				if(container==null)
				{
					container = new AppreContainer();
				}
				return container;
			}
		}
	}
	
	public IAppreMission getMission(String id) 
	{
		return appreMap.get(id);
	}
	public void addMission(IAppreMission mission) 
	{
		appreMap.remove(mission.getId());
		appreMap.put(mission.getId(), mission);
	}
	public void removeMission(String id)
	{
		appreMap.remove(id);
	}
	public ConcurrentHashMap<String, IAppreMission> getAppreMap() {
		return appreMap;
	}
	public void setAppreMap(ConcurrentHashMap<String, IAppreMission> appreMap) {
		this.appreMap = appreMap;
	}
}
