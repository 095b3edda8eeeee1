/*
 * Client-side helpers that send resource changes to a remote management service over Ice and
 * report the outcome as a boolean instead of throwing. Each remote call resolves a proxy address
 * from the custom property "MasterMatrixGate.ResourceManageService" (or
 * "MasterMatrixGate.ResourceCatalogService" for lookups), narrows it with checkedCast and passes a
 * fresh IdentifyInfo. The switch-on and switch-off paths first fetch the current resource record
 * from the catalog service, set its "ON-OFF" metadata entry and then send the whole record back
 * through updateResource. No state is kept between calls, so each call resolves its proxy again.
 */
package com.gallarel.business.base;

import Ice.ObjectPrx;

import Matrix.IdentifyInfo;
import Matrix.MatrixDomain;
import Matrix.MatrixResourceCatalogPrx;
import Matrix.MatrixResourceCatalogPrxHelper;
import Matrix.MatrixResourceInfo;
import Matrix.MatrixResourceManagePrx;
import Matrix.MatrixResourceManagePrxHelper;

import com.google.common.base.Preconditions;
import com.gallarel.ice.IceHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 管理平台
 */
public class ResourceManageService {
	private static final Log log = LogFactory.getLog(ResourceManageService.class);

	/**
	 * 增加资源主题
	 * 
	 * @param domainName
	 */
	public static void addDomain(MatrixDomain domainName) {

	}
	/**
	 * add resource to cluster
	 * 
	 * @param resourceInfo
	 */
	public static boolean addResource(MatrixResourceInfo resourceInfo) {
		try {
			// The proxy is resolved on every call, so a changed address property or a restarted
			// gate is picked up without caching; a failed checkedCast lands in the generic catch
			// and yields false.
			MatrixResourceManagePrx proxy = MatrixResourceManagePrxHelper.checkedCast(
					IceHelper.getProxy(IceHelper
							.getCustomProperty("MasterMatrixGate.ResourceManageService")));
			proxy.addResource(resourceInfo, new IdentifyInfo());
			return true;
		} catch (Ice.ConnectionRefusedException e) {
			// The Ice-specific catches must come before the generic Exception catch, because Java
			// rejects a subclass catch placed after its superclass; they only make the log text
			// more specific.
			log.error("Add resource to Master error: resourceId: ["
					+ resourceInfo.resourceID + "] Error : ConnectionRefused!");
			return false;
		} catch (Ice.ConnectTimeoutException e) {
			log.error("Add resource to Master error: resourceId: ["
					+ resourceInfo.resourceID + "] Error : ConnectTimeout!");
			return false;
		} catch (Exception e) {
			log.error("Add resource to Master error: resourceId: ["
					+ resourceInfo.resourceID + "]");
			return false;
		}
	}

	/**
	 * 将资源添加到主题
	 * 
	 * @param resourceId
	 * @param domainName
	 */
	public static void addResourceToDomain(String resourceId, String domainName) {

	}

	/**
	 * 将服务作为资源在系统注册
	 * 
	 * @param resourceId
	 */
	public static void addServiceResource(String resourceId) {

	}

	/**
	 * 删除资源接口
	 * 
	 * @param resourceId
	 *            资源ID
	 */
	public static boolean removeResource(String resourceId) {
		// A null ID throws NullPointerException here, before the try block, so the caller gets an
		// exception rather than false.
		Preconditions.checkNotNull(resourceId,
				"Remove resource to master error : resourceId is null!");
		try {
			MatrixResourceManagePrx proxy = MatrixResourceManagePrxHelper.checkedCast(
					IceHelper.getProxy(IceHelper
							.getCustomProperty("MasterMatrixGate.ResourceManageService")));
			proxy.removeResource(resourceId,
					new IdentifyInfo());
			return true;
		} catch (Ice.ConnectionRefusedException e) {
			log.error("Remove resource to Master error: resourceId: ["
					+ resourceId + "] Error : ConnectionRefused!");
			return false;
		} catch (Ice.ConnectTimeoutException e) {
			log.error("Remove resource to Master error: resourceId: ["
					+ resourceId + "] Error : ConnectTimeout!");
			return false;
		} catch (Exception e) {
			log.error("Remove resource to Master error: resourceId: ["
					+ resourceId + "]");
			return false;
		}
	}

	/**
	 * 删除资源和数据 接口
	 * 
	 * @param resourceId
	 *            资源ID
	 */
	public static void removeResourceAndData(String resourceId) {

	}

	/**
	 * 删除主题
	 * 
	 * @param domainName
	 */
	public static void removeDomain(String domainName) {

	}

	/**
	 * 将资源从主题中移除
	 * 
	 * @param resourceId
	 * @param domainName
	 */
	public static void removeResourceFromDomain(String resourceId,
			String domainName) {

	}
	
	/**
	 * 开启资源
	 * @param resourceID
	 */
	public static boolean turnOnResource(String resourceID){
		 try{			 
			 // Any failure here, whether catalog lookup, checkedCast or a record without metaData,
			 // is caught below and turned into false.
			 MatrixResourceInfo resource=getMatrixResourceCatalogPrx().getResourceByID(resourceID,new IdentifyInfo());	
			 // The whole record is sent back with only this key changed, so other fields go back
			 // to the server exactly as the catalog returned them.
			 resource.metaData.put("ON-OFF", "on");
			 // The result of updateResource is returned unchanged, so false also covers an empty
			 // resource ID or a failed remote update.
			 return ResourceManageService.updateResource(resource);
		 }catch(Exception ex){
			 ex.printStackTrace();
			 log.error(ex.toString());
			 return false;
		 }
	}
	/**
	 * 关闭资源
	 * @param resourceID
	 */
	public static boolean turnOffResource(String resourceID){
		 try{			 
			 MatrixResourceInfo resource=getMatrixResourceCatalogPrx().getResourceByID(resourceID,new IdentifyInfo());
			 // Same path as turnOnResource; only the stored value differs ("off" instead of "on").
			 resource.metaData.put("ON-OFF", "off");
			 return ResourceManageService.updateResource(resource);
		 }catch(Exception ex){
			 ex.printStackTrace();
			 log.error(ex.toString());
			 return false;
		 }
	}
	
	public static boolean updateResource(MatrixResourceInfo resourceInfo){
		boolean isSuccess = false;
		String resourceId = resourceInfo.resourceID;
		
		// An empty or null ID returns false before any network call; a null resourceInfo itself
		// fails here with NullPointerException.
		if(resourceId == null || resourceId.length() == 0){
			log.error("资源ID为空，无法更新该资源！");
			return isSuccess;
		}
		 try {
				MatrixResourceManagePrx proxy = MatrixResourceManagePrxHelper.checkedCast(
						IceHelper.getProxy(IceHelper
								.getCustomProperty("MasterMatrixGate.ResourceManageService")));
				proxy.updateResource(resourceInfo, new IdentifyInfo());
			return true;
		} catch (Ice.ConnectionRefusedException e) {
			log.error("Update resource to Master error: resourceId: ["
					+ resourceInfo.resourceID + "] Error : ConnectionRefused!");
			return false;
		} catch (Ice.ConnectTimeoutException e) {
			log.error("Update resource to Master error: resourceId: ["
					+ resourceInfo.resourceID + "] Error : ConnectTimeout!");
			return false;
		} catch (Exception e) {
			log.error("Update resource to Master error: resourceId: ["
					+ resourceInfo.resourceID + "]");
			return false;
		}
	}
	 
	private static MatrixResourceManagePrx getMatrixResourceManagePrx()
		{
			try
			{
				// Unlike the public methods, this wraps any failure in a RuntimeException instead
				// of returning false.
				return MatrixResourceManagePrxHelper.checkedCast(
						IceHelper.getProxy(IceHelper
								.getCustomProperty("MasterMatrixGate.ResourceManageService")));
			}
			catch (Exception ex)
			{
				log.error("Get MatrixMinerService proxy error!",
						ex);
				throw new RuntimeException(ex);
			}
		}
		
		private static MatrixResourceCatalogPrx getMatrixResourceCatalogPrx()
		{
			try
			{
				// The catalog proxy reads a different property key from the manage proxy, so the
				// two services can live at separate addresses.
				String iceAddress = IceHelper.getCustomProperty("MasterMatrixGate.ResourceCatalogService");
				ObjectPrx prx   =IceHelper.getProxy(iceAddress);
				return MatrixResourceCatalogPrxHelper.checkedCast(prx);
			}
			catch (Exception ex)
			{
				log.error("Get MatrixMinerService proxy error!",
						ex);
				throw new RuntimeException(ex);
			}
		}
}
