// Stand-in for the MatrixGate (see MatrixGateStandIn).
package com.gallarel.stubs.gate;

import Ice.Current;
import Matrix.IdentifyInfo;
import Matrix.MatrixMessage;
import Matrix.MatrixMessageServicePrx;
import Matrix.MatrixMessageServicePrxHelper;
import Matrix.MatrixResourceInfo;
import Matrix._MatrixMessageServiceDisp;

import com.gallarel.message.impl.MatrixDataSet;
import com.gallarel.message.impl.MatrixMission;
import com.gallarel.message.impl.MatrixResult;
import com.gallarel.util.XmlUtils;

import java.io.StringReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Part of the MatrixGate stand-in: the exchange service. It reads a mission's condition (the
 * XmlUtils format) and answers from the store's tables: direct missions get the data set in the
 * reply; others get a MatrixResult at once and their data, finish and notification on the
 * mission's MRS. A table carrying RemoteMQS is handed to that MQS resource's address. A
 * PreRunService mission tagged PRERUNOPERATION=REMOVERESOURCE removes the resources it names.
 */
public class GateExchangeService extends _MatrixMessageServiceDisp {

	private static final long serialVersionUID = 1L;

	private final GateStore store;
	private final Set<String> receivedMissions = ConcurrentHashMap.newKeySet();
	private final ExecutorService deliveries = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "gate-mrs-delivery");
		thread.setDaemon(true);
		return thread;
	});

	public GateExchangeService(GateStore store) {
		this.store = store;
	}

	public boolean hasReceived(String missionId) {
		return receivedMissions.contains(missionId);
	}

	@Override
	public MatrixMessage[] exchange(String id, String operation, MatrixMessage[] messages, IdentifyInfo caller, Current current) {
		MatrixMission mission = new MatrixMission(messages[0]);
		receivedMissions.add(mission.getMissionId());
		Element root = parse(mission.getCondition());
		if ("PreRunService".equals(operation) && "REMOVERESOURCE".equals(mission.getTags().get("PRERUNOPERATION"))) {
			boolean removed = true;
			for (String resourceId : ((Element) root.getElementsByTagName("remove").item(0)).getAttribute("resources").split(",")) {
				removed &= store.removeResource(resourceId);
			}
			return new MatrixMessage[] { result(mission.getMissionId(), removed, removed ? null : "resource not found").toMessage() };
		}
		NodeList tables = root.getElementsByTagName("table");
		MatrixResourceInfo table = tables.getLength() == 0 ? null : store.getResource(((Element) tables.item(0)).getAttribute("resource"));
		if (table == null || !"HcpTable".equals(table.resourceType)) {
			return new MatrixMessage[] { result(mission.getMissionId(), false, "no table resource in condition").toMessage() };
		}
		String remoteMQS = table.metaData.get("RemoteMQS");
		if (remoteMQS != null && store.getResource(remoteMQS) != null) {
			MatrixMessageServicePrx mqs = MatrixMessageServicePrxHelper.uncheckedCast(
					current.adapter.getCommunicator().stringToProxy(store.getResource(remoteMQS).resourceAddress));
			return mqs.exchange(table.resourceID, operation, messages, caller);
		}
		Map<String, List<String>> filters = new LinkedHashMap<String, List<String>>();
		NodeList filterNodes = root.getElementsByTagName("filter");
		for (int i = 0; i < filterNodes.getLength(); i++) {
			Element filter = (Element) filterNodes.item(i);
			filters.put(filter.getAttribute("column"), Arrays.asList(filter.getAttribute("value").split(",")));
		}
		String[][] rows = store.query(table.metaData.get("TableName"), filters);
		if (rows == null) {
			return new MatrixMessage[] { result(mission.getMissionId(), false, "unknown table or column").toMessage() };
		}
		MatrixDataSet dataSet = new MatrixDataSet();
		dataSet.setMessageId(mission.getMissionId());
		dataSet.setMissionId(mission.getMissionId());
		dataSet.setRows(rows);
		if (XmlUtils.isDirectResult(mission.getCondition())) {
			return new MatrixMessage[] { dataSet.toMessage() };
		}
		deliver(mission, dataSet, current.adapter.getCommunicator());
		MatrixResult accepted = result(mission.getMissionId(), true, null);
		accepted.setFinished(false);
		return new MatrixMessage[] { accepted.toMessage() };
	}

	/**
	 * Sends the data, its finish and the finished result to the mission's MRS, after the reply.
	 */
	private void deliver(MatrixMission mission, MatrixDataSet dataSet, Ice.Communicator communicator) {
		deliveries.submit(() -> {
			MatrixMessageServicePrx mrs = MatrixMessageServicePrxHelper.uncheckedCast(communicator.stringToProxy(mission.getMrsAddress()));
			MatrixResult finished = result(mission.getMissionId(), true, null);
			finished.setResultRecordCount(dataSet.getRows().length - 1);
			MatrixMessage[] finish = new MatrixMessage[] { finished.toMessage() };
			try {
				mrs.exchange(mission.getMissionId(), "ReceiveData", new MatrixMessage[] { dataSet.toMessage() }, new IdentifyInfo());
				mrs.exchange(mission.getMissionId(), "ReceiveDataFinish", finish, new IdentifyInfo());
				mrs.exchange(mission.getMissionId(), "FinishNotifyService", finish, new IdentifyInfo());
			} catch (Ice.LocalException e) {
				System.err.println("MatrixGate stand-in: delivery of mission " + mission.getMissionId() + " failed: " + e);
			}
		});
	}

	private static MatrixResult result(String missionId, boolean success, String errorMessage) {
		MatrixResult result = new MatrixResult();
		result.setMessageId(missionId);
		result.setMissionId(missionId);
		result.setFinished(true);
		result.setSuccess(success);
		result.setErrorMessage(errorMessage);
		return result;
	}

	private static Element parse(String condition) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(condition))).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalArgumentException("unreadable mission condition", e);
		}
	}

	@Override
	public MatrixResourceInfo getResourceInfo(IdentifyInfo caller, Current current) {
		return null;
	}
}
