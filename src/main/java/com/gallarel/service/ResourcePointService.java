/*
 * Lets a remote side push and withdraw resource descriptions, which are kept in the shared
 * ResourceContainer keyed by resource id. Also describes this client's resources point from the
 * client properties. pushResources and removeResources loop over their arrays in order, so an
 * exception from the container stops the loop part way and leaves the earlier items applied.
 */
package com.gallarel.service;

import Ice.Current;

import Matrix.IdentifyInfo;
import Matrix.MatrixResourceInfo;
import Matrix.ResourcesPoint;
import Matrix._MatrixResourcesPointServiceDisp;

import com.gallarel.container.ResourceContainer;
import com.gallarel.loader.ClientPropertyLoader;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class ResourcePointService extends _MatrixResourcesPointServiceDisp {

	/**
	 * GenerateSerialVersionUID
	 */
	private static final long serialVersionUID = 6315847890065846800L;
	private static Logger log = Logger.getLogger(ResourcePointService.class);
	private static final String SERVICE_NAME = "MatrixClient.ResourcePointService";

	/**
	 * Adds the pushed resources to the resource container
	 * 
	 * @param resources
	 * @param callerIdentifyInfo
	 */
	@Override
	public void pushResources(MatrixResourceInfo[] resources,
			IdentifyInfo callerIdentifyInfo, Current __current) {
		ResourceContainer resourceContainer = ResourceContainer.getInstance();
		for (MatrixResourceInfo resourceInfo : resources) {
			// Each info is stored under its own resourceID field.
			resourceContainer.addResource(resourceInfo.resourceID, resourceInfo);
		}
	}

	/**
	 * Removes the given resources from the resource container
	 * 
	 * @param resourceIds
	 * @param callerIdentifyInfo
	 */
	@Override
	public void removeResources(String[] resourceIds,
			IdentifyInfo callerIdentifyInfo, Current __current) {
		ResourceContainer resourceContainer = ResourceContainer.getInstance();
		for (String resourceId : resourceIds) {
			resourceContainer.removeResource(resourceId);
		}
	}

	/**
	 * Builds the client's resources point from the client properties
	 * 
	 * @return
	 */
	public static ResourcesPoint getClientResourcesPoint() {
		ResourcesPoint resourcesPoint = new ResourcesPoint();
		String id = ClientPropertyLoader.clientId;
		String ip = ClientPropertyLoader.clientIp;
		String localPort = ClientPropertyLoader.clientPort;
		resourcesPoint.id = id;
		// Same Ice proxy form, host and port as the other client services, with this service's
		// name as the identity; the setting map is left empty.
		resourcesPoint.address = SERVICE_NAME + " : tcp -h " + ip + " -p "
				+ localPort;
		resourcesPoint.setting = new HashMap<String, String>();
		return resourcesPoint;
	}

}
