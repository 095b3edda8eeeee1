/*
 * Process-wide registry of IMRS instances keyed by id; getInstance creates the single instance
 * lazily, and registering an MRS whose id is already present replaces the earlier entry.
 */
package com.gallarel.container;

import com.gallarel.business.core.IMRS;

import java.util.concurrent.ConcurrentHashMap;

public class MRSContainer 
{
	private static MRSContainer container;
	/**
	 * <mrsId, MRS> 的映射
	 */
	private ConcurrentHashMap<String,IMRS> mrsMap = new ConcurrentHashMap<String,IMRS>();
	
	private MRSContainer()
	{
		
	}
	/**
	 * Creation is rechecked under the class lock so only one instance is made.
	 */
	public static MRSContainer getInstance()
	{
		if(container!=null)
		{
			return container;
		}
		else{
			synchronized(MRSContainer.class)
			{
				if(container==null)
				{
					container = new MRSContainer();
				}
				return container;
			}
		}
	}
	
	public IMRS getRegisteredMRS(String id) 
	{
		return mrsMap.get(id);
	}
	public void registerMRS(IMRS mrs) 
	{
		mrsMap.remove(mrs.getId());
		mrsMap.put(mrs.getId(), mrs);
	}
	public void unregisterMRS(String id)
	{
		mrsMap.remove(id);
	}
	
}
