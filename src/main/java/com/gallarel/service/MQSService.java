/*
 * Serves remote message exchanges for resources handled by a locally registered MQS. exchange
 * finds the MQS for the resource id in MQSContainer, turns each incoming MatrixMessage into a
 * matrix object, runs the operation, and turns each result back into a message. getResourceInfo
 * and the static getClientMQSResourceInfo both describe this service from the client properties,
 * so the same description is also available without a remote call.
 */
package com.gallarel.service;

import Ice.Current;

import Matrix.IdentifyInfo;
import Matrix.MatrixMessage;
import Matrix.MatrixResourceInfo;
import Matrix._MatrixMessageServiceDisp;

import com.gallarel.business.core.IMQS;
import com.gallarel.container.MQSContainer;
import com.gallarel.loader.ClientPropertyLoader;
import com.gallarel.message.IMatrixObject;
import com.gallarel.util.MatrixMessageUtils;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class MQSService extends _MatrixMessageServiceDisp {

	/**
	 * GenerateSerialVersionUID
	 */
	private static final long serialVersionUID = 1372764400007679288L;
	private static Logger log = Logger.getLogger(MQSService.class);
	private static final String SERVICE_NAME = "MatrixClient.MQSService";

	/**
	 * Runs the operation on the MQS registered for the resource
	 * 
	 * @param resourceId
	 * @param operation
	 * @param messages
	 * @param callerIdentifyInfo
	 * @return
	 */
	@Override
	public MatrixMessage[] exchange(String resourceId, String operation,
			MatrixMessage[] messages, IdentifyInfo callerIdentifyInfo,
			Current __current) {
		try {
			// A missing registration throws inside the try, so it too is logged and reaches the
			// caller as the generic wrapped error.
			IMQS mqs = MQSContainer.getInstance().getRegisteredMQS(resourceId);
			if (mqs == null) {
				throw new RuntimeException(
						"Could not find mission service : " + resourceId);
			}

			IMatrixObject[] objects = new IMatrixObject[messages.length];
			for (int i = 0; i < messages.length; i++) {
				objects[i] = MatrixMessageUtils.createObject(messages[i]);
			}

			IMatrixObject[] results = mqs.execute(resourceId, operation, objects);
			// The reply holds exactly as many messages as execute returned results, in the same
			// order.
			MatrixMessage[] result = new MatrixMessage[results.length];
			for (int i = 0; i < results.length; i++) {
				result[i] = results[i].toMessage();
			}

			return result;

		} catch (Exception e) {
			log.error("Query service error!", e);
			// Every failure, conversion errors included, reaches the caller wrapped with the
			// original cause attached.
			throw new RuntimeException("Query service error!", e);
		}
	}

	/**
	 * Returns the resource info of the client MQS
	 * 
	 * @param callerIdentifyInfo
	 * @return
	 */
	@Override
	public MatrixResourceInfo getResourceInfo(IdentifyInfo callerIdentifyInfo,
			Current __current) {
		return getClientMQSResourceInfo();
	}

	/**
	 * Builds the resource info of the client MQS from the client properties
	 * 
	 * @return
	 */
	public static MatrixResourceInfo getClientMQSResourceInfo() {
		MatrixResourceInfo resourceInfo = new MatrixResourceInfo();
		String id = ClientPropertyLoader.clientMQSId;
		String ip = ClientPropertyLoader.clientIp;
		String localPort = ClientPropertyLoader.clientPort;

		resourceInfo.resourceID = id;
		resourceInfo.resourceType = "MatrixService";
		// The address follows the Ice proxy form "identity : tcp -h host -p port", with this
		// service's name as the identity; host and port are the same ones the other client
		// services use.
		resourceInfo.resourceAddress = SERVICE_NAME + " : tcp -h " + ip
				+ " -p " + localPort;

		resourceInfo.metaData = new HashMap<String, String>();
		resourceInfo.metaData.put("ServiceType", "MQS");

		return resourceInfo;
	}

}
