/*
 * Process-wide registry of INotifyService instances keyed by service id. Callers obtain the single
 * container from getInstance, then register, look up or unregister services; looking up an id
 * never registered returns null.
 */
package com.gallarel.container;

import com.gallarel.business.core.INotifyService;

import java.util.concurrent.ConcurrentHashMap;

public class NotifyServiceContainer 
{
	private static NotifyServiceContainer container;
	/**
	 * <NotifyServiceId, NotifyService> 的映射
	 */
	private ConcurrentHashMap<String,INotifyService> notifyServiceMap = new ConcurrentHashMap<String,INotifyService>();
	
	private NotifyServiceContainer()
	{
		
	}
	/**
	 * Created lazily; the recheck under the class lock keeps it to one instance.
	 */
	public static NotifyServiceContainer getInstance()
	{
		if(container!=null)
		{
			return container;
		}
		else{
			synchronized(NotifyServiceContainer.class)
			{
				if(container==null)
				{
					container = new NotifyServiceContainer();
				}
				return container;
			}
		}
	}
	
	public INotifyService getRegisteredNotifyService(String id) 
	{
		return notifyServiceMap.get(id);
	}
	/**
	 * Registering under an id already in use replaces the earlier service.
	 */
	public void registerNotifyService(INotifyService notifyService) 
	{
		notifyServiceMap.remove(notifyService.getId());
		notifyServiceMap.put(notifyService.getId(), notifyService);
	}
	public void unregisterNotifyService(String id)
	{
		notifyServiceMap.remove(id);
	}
	
}
