/*
 * Registry of IMQS instances keyed by id, reached through getInstance. Registering first tags the
 * matching resource from ResourceContainer with this client's MQS id and pushes that resource to
 * the master gate service over Ice. Only then is the MQS stored, so an exception from the remote
 * update leaves the map unchanged.
 */
package com.gallarel.container;

import Matrix.IdentifyInfo;
import Matrix.MatrixResourceInfo;
import Matrix.MatrixResourceManagePrx;
import Matrix.MatrixResourceManagePrxHelper;

import com.gallarel.business.core.IMQS;
import com.gallarel.ice.IceHelper;
import com.gallarel.loader.ClientPropertyLoader;

import java.util.concurrent.ConcurrentHashMap;

/**
 * MQS容器
 */
public class MQSContainer 
{
	private static MQSContainer container;
	/**
	 * <mqsId, MQS> 的映射
	 */
	private ConcurrentHashMap<String,IMQS> mqsMap = new ConcurrentHashMap<String,IMQS>();
	
	private MQSContainer()
	{
		
	}
	public static MQSContainer getInstance()
	{
		if(container!=null)
		{
			return container;
		}
		else{
			synchronized(MQSContainer.class)
			{
				if(container==null)
				{
					container = new MQSContainer();
				}
				return container;
			}
		}
	}
	
	public IMQS getRegisteredMQS(String id) 
	{
		return mqsMap.get(id);
	}
	public void registerMQS(IMQS mqs) 
	{
		registerMQSToMatrixGate(mqs);
		mqsMap.remove(mqs.getId());
		mqsMap.put(mqs.getId(), mqs);
	}
	public void unregisterMQS(String id)
	{
		mqsMap.remove(id);
	}
	
	private static void registerMQSToMatrixGate(IMQS mqs) 
	{
		// Without a resource for this id, nothing is sent and the MQS is only stored locally.
		MatrixResourceInfo resourceInfo =ResourceContainer.getInstance().getResource(mqs.getId());
		if (resourceInfo!=null) {
			//在MQS资源meta信息中记录客户端MQS的Id，并同步到MatrixGate
			resourceInfo.metaData.remove("RemoteMQS");
			resourceInfo.metaData.put("RemoteMQS", ClientPropertyLoader.clientMQSId);
			
			// The proxy endpoint comes from the custom property
			// MasterMatrixGate.ResourceManageService.
			MatrixResourceManagePrx proxy =MatrixResourceManagePrxHelper.checkedCast(IceHelper.getProxy(IceHelper.getCustomProperty("MasterMatrixGate.ResourceManageService")));
			proxy.updateResource(resourceInfo, new IdentifyInfo());
		}
		
	}
}
