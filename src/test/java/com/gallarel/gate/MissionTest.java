/*
 * Builds missions through MQSMissionFactory and runs them against the gate. A direct mission
 * returns its rows and leaves the container, an unknown table gives a failed result, and an
 * indirect mission sends its data and a finished notification to its recorder while staying in the
 * container. The finalizer removes a mission that is due. The client's MRS endpoint answers
 * heartbeats, passes HCP data to the mission's receiver and refuses a mission id it does not hold.
 * The helpers mission and condition are also used by other test classes.
 */
package com.gallarel.gate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Matrix.IdentifyInfo;
import Matrix.MatrixMessage;
import Matrix.MatrixMessageServicePrx;
import Matrix.MatrixMessageServicePrxHelper;
import com.gallarel.GateFixture;
import com.gallarel.business.finalize.MissionFinalizer;
import com.gallarel.container.FinalizerContainer;
import com.gallarel.container.MissionContainer;
import com.gallarel.ice.IceHelper;
import com.gallarel.loader.ClientPropertyLoader;
import com.gallarel.message.IMatrixObject;
import com.gallarel.message.impl.MatrixDataSet;
import com.gallarel.message.impl.MatrixMission;
import com.gallarel.message.impl.MatrixResult;
import com.gallarel.mission.IMQSMission;
import com.gallarel.mission.MQSMissionFactory;
import com.gallarel.service.MRSService;
import com.gallarel.util.MatrixStringUtils;
import org.junit.BeforeClass;
import org.junit.Test;

public class MissionTest {

	@BeforeClass
	public static void gate() throws Exception {
		GateFixture.start();
	}

	/**
	 * One fresh id is set on both the mission and its MatrixMission, and the XXXX in the condition
	 * is replaced by it, so all three agree. The MRS id and address are the client's own, so
	 * indirect results come back to this process. The recorder may be null.
	 */
	static IMQSMission mission(String type, String condition, MissionRecorder recorder) {
		String missionId = MatrixStringUtils.generateMissionId();
		IMQSMission mission = MQSMissionFactory.getInstance().createMission();
		mission.setId(missionId);
		mission.setReceiver(recorder);
		mission.setNotifyService(recorder);
		MatrixMission matrixMission = new MatrixMission();
		matrixMission.setMissionId(missionId);
		matrixMission.setMissionType(type);
		matrixMission.setCondition(condition.replace("XXXX", missionId));
		matrixMission.setMrsId(ClientPropertyLoader.clientMRSId);
		matrixMission.setMrsAddress(MRSService.getClientMRSResourceInfo().resourceAddress);
		mission.setMission(matrixMission);
		return mission;
	}

	/**
	 * The filter lists target numbers separated by commas; direct decides whether the rows come
	 * back from execute.
	 */
	static String condition(boolean direct, String table, String numbers) {
		return "<mission id=\"XXXX\" type=\"SingleTableService\" direct=\"" + direct + "\"><table resource=\"" + table
				+ "\"/><filter column=\"TARGET_NUM\" value=\"" + numbers + "\"/></mission>";
	}

	/**
	 * A new checked proxy to the client's own MRS endpoint is made on each call.
	 */
	private static MatrixMessageServicePrx clientMRS() {
		return MatrixMessageServicePrxHelper.checkedCast(IceHelper.getProxy(MRSService.getClientMRSResourceInfo().resourceAddress));
	}

	@Test
	public void directMissionReturnsRowsAndLeavesTheContainer() {
		IMQSMission mission = mission("SingleTableService", condition(true, "TB_PERSON_INFO", "13800000001,13800000002"), new MissionRecorder());
		IMatrixObject[] results = mission.execute();
		MatrixDataSet dataSet = (MatrixDataSet) results[0];
		assertArrayEquals(new String[] { "TARGET_NUM", "SJHM", "XM" }, dataSet.getRows()[0]);
		// The first row holds the column names, so two numbers give 3 rows.
		assertEquals(3, dataSet.getRows().length);
		// A direct mission is no longer in the container once execute returns.
		assertNull(MissionContainer.getInstance().getMission(mission.getId()));
	}

	@Test
	public void missionOnAnUnknownTableAnswersAFailedResult() {
		IMQSMission mission = mission("SingleTableService", condition(true, "NO_SUCH_TABLE", "1"), null);
		mission.setReceiver(null);
		mission.setNotifyService(null);
		MatrixResult result = (MatrixResult) mission.execute()[0];
		assertEquals(false, result.isSuccess());
		// A table that the catalog does not hold gives a failed result with this message instead
		// of an exception.
		assertEquals("no table resource in condition", result.getErrorMessage());
	}

	@Test
	public void indirectMissionDeliversDataAndNotifies() throws Exception {
		final MissionRecorder recorder = new MissionRecorder();
		IMQSMission mission = mission("SingleTableService", condition(false, "TB_PERSON_INFO", "13800000001"), recorder);
		MatrixResult accepted = (MatrixResult) mission.execute()[0];
		// The indirect mission answers at once with an unfinished result; the data and the
		// notification arrive later, hence the await.
		assertEquals(false, accepted.isFinished());
		GateFixture.await(() -> recorder.notified.size() == 1);
		MatrixDataSet dataSet = (MatrixDataSet) recorder.received.get(0);
		// Row 0 holds the column names, so row 1, column 2 is the XM value of the first data row.
		assertEquals("张三", dataSet.getRows()[1][2]);
		assertEquals(Boolean.TRUE, recorder.finals.get(1));
		assertTrue(recorder.notified.get(0).isFinished());
		assertEquals(1, recorder.notified.get(0).getResultRecordCount());
		// Unlike a direct mission, the indirect one stays in the container after it finishes.
		assertSame(mission, MissionContainer.getInstance().getMission(mission.getId()));
	}

	@Test
	public void finalizerRemovesADueMission() throws Exception {
		final IMQSMission mission = mission("SingleTableService", "<mission/>", new MissionRecorder());
		MissionContainer.getInstance().addMission(mission);
		// A finalizer entry stamped with the current time is already due, so the finalizer removes
		// the mission shortly after.
		MissionFinalizer.getInstance().put(new FinalizerContainer(mission.getId(), System.currentTimeMillis()));
		GateFixture.await(() -> MissionContainer.getInstance().getMission(mission.getId()) == null);
	}

	@Test
	public void mrsServiceAnswersHeartbeatMapsHcpOperationsAndRefusesUnknownMissions() throws Exception {
		final MissionRecorder recorder = new MissionRecorder();
		IMQSMission mission = mission("SingleTableService", "<mission/>", recorder);
		MissionContainer.getInstance().addMission(mission);
		MatrixMessage[] heartbeat = clientMRS().exchange(mission.getId(), "heartbeatrequest", new MatrixMessage[0], new IdentifyInfo());
		assertEquals("HEARTBEATREPONSE", heartbeat[0].messageType);

		MatrixDataSet dataSet = new MatrixDataSet();
		dataSet.setMissionId(mission.getId());
		dataSet.setRows(new String[][] { { "A" } });
		// The two data deliveries go through the client's MRS endpoint to the mission's recorder,
		// which then holds two objects.
		clientMRS().exchange(mission.getId(), "ReceiveHcpDataRecord", new MatrixMessage[] { dataSet.toMessage() }, new IdentifyInfo());
		clientMRS().exchange(mission.getId(), "ReceiveHcpDataRecordFinish", new MatrixMessage[] { dataSet.toMessage() }, new IdentifyInfo());
		assertEquals(2, recorder.received.size());
		assertEquals(Boolean.FALSE, recorder.finals.get(0));
		assertEquals(Boolean.TRUE, recorder.finals.get(1));
		try {
			// An id that the client's container does not hold is refused with an error that
			// reaches the caller as Ice.UnknownException.
			clientMRS().exchange("no-such-mission", "ReceiveData", new MatrixMessage[0], new IdentifyInfo());
			fail("a mission the client does not hold must be refused");
		} catch (Ice.UnknownException e) {
			assertTrue(e.unknown.contains("no MQS mission"));
		}
		// The refused exchange leaves the held mission in the container.
		assertNotNull(MissionContainer.getInstance().getMission(mission.getId()));
	}
}
