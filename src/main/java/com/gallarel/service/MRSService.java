/*
 * Receives results and data pushed back for missions this client holds, and routes them by
 * operation. FinishNotifyService results go to the mission's notify service, while ReceiveData and
 * ReceiveDataFinish objects go to its data receiver; the HCP record operations are handled as
 * these two. Along the way the nested FinalizerTools queues a finalizer with the shared
 * MissionFinalizer for each mission found finished. Apart from heartbeats, exchange returns null,
 * and failures after the mission lookup are logged, not thrown.
 */
package com.gallarel.service;

import Ice.Current;

import Matrix.IdentifyInfo;
import Matrix.MatrixMessage;
import Matrix.MatrixResourceInfo;
import Matrix._MatrixMessageServiceDisp;

import com.gallarel.business.finalize.MissionFinalizer;
import com.gallarel.container.FinalizerContainer;
import com.gallarel.container.MissionContainer;
import com.gallarel.loader.ClientPropertyLoader;
import com.gallarel.message.IMatrixObject;
import com.gallarel.message.impl.MatrixDataSet;
import com.gallarel.message.impl.MatrixResult;
import com.gallarel.mission.IMQSMission;
import com.gallarel.util.MatrixMessageUtils;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class MRSService extends _MatrixMessageServiceDisp {

	/**
	 * GenerateSerialVersionUID
	 */
	private static final long serialVersionUID = -7810400891100566552L;
	private static Logger log = Logger.getLogger(MRSService.class);
	/**
	 * Static, so every instance of this service queues finalizers through this one helper.
	 */
	private static FinalizerTools finalizer = new FinalizerTools();
	private static final String SERVICE_NAME = "MatrixClient.MRSService";
	private static final String RECEIVE_HCP_DATA_RECORD = "ReceiveHcpDataRecord";
	private static final String RECEIVE_HCP_DATA_RECORD_FINISH = "ReceiveHcpDataRecordFinish";
	private static final String RECEIVE_DATA = "ReceiveData";
	private static final String RECEIVE_DATA_FINISH = "ReceiveDataFinish";
	private static final String FINISH_NOTIFY_SERVICE = "FinishNotifyService";
	private static final String HEARTBEATREQUEST = "HEARTBEATREQUEST";
	private static final String HEARTBEATREPONSE = "HEARTBEATREPONSE";

	private static class FinalizerTools {
		private MissionFinalizer finalizer = MissionFinalizer.getInstance();

		private void putFinalizer(String missionId) {
			finalizer.put(new FinalizerContainer(missionId));
		}

		/**
		 * Queues a finalizer only when the result reports itself finished; unfinished results pass
		 * through untouched.
		 */
		private void missionFinalize(MatrixResult result) {
			if (result.isFinished()) {
				putFinalizer(result.getMissionId());
			}
		}

		private void missionFinalize(IMatrixObject[] objects) {
			for (IMatrixObject object : objects) {
				if (object instanceof MatrixResult) {
					MatrixResult result = (MatrixResult) object;
					missionFinalize(result);
				}
			}
		}

		/**
		 * Used for the finishing batch: finished results are handled as in missionFinalize, and
		 * every data set queues a finalizer for its mission whatever its state.
		 */
		private void finishReceiveDataFinalize(IMatrixObject[] objects) {
			for (IMatrixObject object : objects) {
				if (object instanceof MatrixResult) {
					MatrixResult result = (MatrixResult) object;
					missionFinalize(result);
				} else if (object instanceof MatrixDataSet) {
					MatrixDataSet dataSet = (MatrixDataSet) object;
					putFinalizer(dataSet.getMissionId());
				}
			}
		}
	}

	/**
	 * Hands incoming results and data to the mission's notify service or
	 * receiver; failures are logged and null is returned
	 * 
	 * @param missionId
	 * @param operation
	 * @param messages
	 * @param callerIdentifyInfo
	 * @return
	 */
	@Override
	public MatrixMessage[] exchange(String missionId, String operation,
			MatrixMessage[] messages, IdentifyInfo callerIdentifyInfo,
			Current __current) {
		IMQSMission mission = MissionContainer.getInstance().getMission(
				missionId);
		// This check sits outside the try, so an unknown mission id throws back to the caller
		// instead of being logged. It also runs before the heartbeat test, so a heartbeat needs a
		// known mission.
		if (mission == null)
			throw new RuntimeException("Could not receive data, no MQS mission"
					+ " found in MissionContainer!");

		// Heartbeat operation names match in any letter case; all other operations must match
		// exactly.
		if (HEARTBEATREQUEST.equalsIgnoreCase(operation))
			return heartBeatResponse();
		
		try {
			// The HCP record operations are renamed before dispatch and then take the ReceiveData
			// and ReceiveDataFinish paths; the log message below shows the renamed value.
			if (RECEIVE_HCP_DATA_RECORD.equals(operation)) {
				operation = RECEIVE_DATA;
			} else if (RECEIVE_HCP_DATA_RECORD_FINISH.equals(operation)) {
				operation = RECEIVE_DATA_FINISH;
			}

			if (FINISH_NOTIFY_SERVICE.equals(operation)) {
				if (mission.getNotifyService() != null) {

					int messageNum = messages.length;
					if (messages != null && messageNum != 0) {
						for (int i = 0; i < messageNum; ++i) {
							// Each message must decode to a MatrixResult; any other type raises a
							// ClassCastException that is caught and logged, after the earlier
							// messages have already been notified.
							MatrixResult result = (MatrixResult) MatrixMessageUtils
									.createObject(messages[i]);
							mission.getNotifyService().notify(result);
							finalizer.missionFinalize(result);
						}
					} else {
						throw new RuntimeException("MatrixMessage[] is null!");
					}
				} else {
					throw new RuntimeException("No notify service found!");
				}
			} else if (RECEIVE_DATA.equals(operation)) {
				if (mission.getReceiver() != null) {

					int messageNum = messages.length;
					IMatrixObject[] objects = new IMatrixObject[messageNum];

					for (int i = 0; i < messageNum; ++i) {
						objects[i] = MatrixMessageUtils
								.createObject(messages[i]);
					}
					// Finalizers are queued before the receiver sees the objects; receive gets
					// false as its first flag here and true on the finishing path.
					finalizer.missionFinalize(objects);
					mission.getReceiver().receive(false, false, objects);
				} else {
					throw new RuntimeException("No data receiver found!");
				}
			} else if (RECEIVE_DATA_FINISH.equals(operation)) {
				if (mission.getReceiver() != null) {

					int messageNum = messages.length;
					IMatrixObject[] objects = new IMatrixObject[messageNum];

					for (int i = 0; i < messageNum; ++i) {
						objects[i] = MatrixMessageUtils
								.createObject(messages[i]);
					}
					// Besides finished results, every data set in this batch queues a finalizer.
					finalizer.finishReceiveDataFinalize(objects);
					mission.getReceiver().receive(true, false, objects);
				} else {
					throw new RuntimeException("No data receiver found!");
				}
			}
		} catch (Exception e) {
			log.error("[" + missionId + "] operation failed! Operation: "
					+ operation, e);
		}
		// Reached for every operation except heartbeats, including operation names that match no
		// branch.
		return null;
	}

	/**
	 * Returns the resource info of the client MRS
	 * 
	 * @param callerIdentifyInfo
	 * @return
	 */
	@Override
	public MatrixResourceInfo getResourceInfo(IdentifyInfo callerIdentifyInfo,
			Current __current) {
		return getClientMRSResourceInfo();
	}

	/**
	 * Builds the resource info of the client MRS from the client properties
	 * 
	 * @return
	 */
	public static MatrixResourceInfo getClientMRSResourceInfo() {
		MatrixResourceInfo resourceInfo = new MatrixResourceInfo();
		// Uses the MRS id but the same host and port as the MQS description; the service name in
		// the address tells the two apart.
		String id = ClientPropertyLoader.clientMRSId;
		String ip = ClientPropertyLoader.clientIp;
		String localPort = ClientPropertyLoader.clientPort;

		resourceInfo.resourceID = id;
		resourceInfo.resourceType = "MatrixService";
		resourceInfo.resourceAddress = SERVICE_NAME + " : tcp -h " + ip
				+ " -p " + localPort;

		resourceInfo.metaData = new HashMap<String, String>();
		resourceInfo.metaData.put("ServiceType", "MRS");

		return resourceInfo;
	}

	/**
	 * Builds the heartbeat reply: a single message with its type set to HEARTBEATREPONSE.
	 */
	public static MatrixMessage[] heartBeatResponse() {
		MatrixMessage message = new MatrixMessage();
		message.messageType = HEARTBEATREPONSE;
		return new MatrixMessage[] { message };
	}
}
