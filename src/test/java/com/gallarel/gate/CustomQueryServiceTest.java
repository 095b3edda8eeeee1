/*
 * Registers an IMQS for a new table resource and checks three things: the gate records the
 * client's MQS resource on that table, a direct SingleTableService mission on the table is
 * answered by the registered IMQS, and the client's own MQS endpoint refuses an exchange for an id
 * with no registered IMQS.
 */
package com.gallarel.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Matrix.IdentifyInfo;
import Matrix.MatrixMessage;
import Matrix.MatrixMessageServicePrxHelper;
import Matrix.MatrixResourceInfo;
import com.gallarel.GateFixture;
import com.gallarel.business.base.ResourceManageService;
import com.gallarel.business.core.IMQS;
import com.gallarel.container.MQSContainer;
import com.gallarel.container.ResourceContainer;
import com.gallarel.ice.IceHelper;
import com.gallarel.message.IMatrixObject;
import com.gallarel.message.impl.MatrixList;
import com.gallarel.message.impl.MatrixMission;
import com.gallarel.service.MQSService;
import com.gallarel.stubs.gate.MatrixGateStandIn;
import java.util.Arrays;
import java.util.HashMap;
import org.junit.Test;

public class CustomQueryServiceTest {

	/**
	 * Used both as the resource id and as the id of EchoMQS; the mission test relies on the two
	 * matching.
	 */
	private static final String TABLE = "TB_CUSTOM_QUERY";

	private static class EchoMQS implements IMQS {
		@Override
		public String getId() {
			return TABLE;
		}

		@Override
		public IMatrixObject[] execute(String resourceId, String missionType, IMatrixObject[] params) {
			MatrixList list = new MatrixList();
			// Echoes the resource id, the mission type and the id of the mission passed first in
			// params, so the assertion can see all three reached it.
			list.setList(Arrays.asList(resourceId, missionType, ((MatrixMission) params[0]).getMissionId()));
			return new IMatrixObject[] { list };
		}
	}

	@Test
	public void registeredQueryServiceAnswersMissionsOnItsTable() throws Exception {
		MatrixGateStandIn gate = GateFixture.start();
		HashMap<String, String> metaData = new HashMap<String, String>();
		metaData.put("TableName", "CUSTOM_QUERY");
		// The resource is added through the gate, which pushes it back to the container later,
		// hence the await before registering.
		ResourceManageService.addResource(new MatrixResourceInfo(TABLE, "HcpTable", "", "", metaData));
		GateFixture.await(() -> ResourceContainer.getInstance().getResource(TABLE) != null);

		MQSContainer.getInstance().registerMQS(new EchoMQS());
		// Registration stamps RemoteMQS on the table resource in the gate's store with the
		// client's MQS resource id.
		assertEquals("MatrixClientMQS_127.0.0.1_10100", gate.getStore().getResource(TABLE).metaData.get("RemoteMQS"));

		com.gallarel.mission.IMQSMission mission = MissionTest.mission("SingleTableService",
				"<mission id=\"XXXX\" type=\"SingleTableService\" direct=\"true\"><table resource=\"" + TABLE + "\"/></mission>", null);
		// With no receiver or notify service, the direct mission's answer comes only from execute.
		mission.setReceiver(null);
		mission.setNotifyService(null);
		MatrixList answer = (MatrixList) mission.execute()[0];
		assertEquals(Arrays.asList(TABLE, "SingleTableService", mission.getId()), answer.getList());
	}

	@Test
	public void unregisteredIdIsRefused() {
		try {
			// Calls the client's own MQS endpoint directly. The server-side error reaches the
			// caller as Ice.UnknownException, whose text is checked below.
			MatrixMessageServicePrxHelper.checkedCast(IceHelper.getProxy(MQSService.getClientMQSResourceInfo().resourceAddress))
					.exchange("NO_SUCH_MQS", "SingleTableService", new MatrixMessage[0], new IdentifyInfo());
			fail("an id with no registered MQS must be refused");
		} catch (Ice.UnknownException e) {
			assertTrue(e.unknown.contains("Query service error!"));
		}
	}
}
