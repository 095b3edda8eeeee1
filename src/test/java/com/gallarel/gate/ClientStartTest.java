/*
 * Checks what loading the client against the gate leaves behind: the ICE service map, resources
 * pushed back at registration, the client's MQS resource added, the earlier MRS resource replaced,
 * and a running finalize manager. It also checks that a configuration path that does not exist
 * only prints an error.
 */
package com.gallarel.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.gallarel.GateFixture;
import com.gallarel.container.ResourceContainer;
import com.gallarel.loader.ClientInfo;
import com.gallarel.loader.ClientInit;
import com.gallarel.stubs.gate.MatrixGateStandIn;
import org.junit.Test;

public class ClientStartTest {

	@Test
	public void loadHostsRegistersAndReceivesResources() throws Exception {
		MatrixGateStandIn gate = GateFixture.start();
		assertEquals(3, ClientInfo.getIceServiceMap().size());
		// The MRS service entry carries the port 10100 from the conf4client configuration.
		assertTrue(ClientInfo.getIceServiceMap().get("MatrixClient.MRSService").contains("-p 10100"));
		// pushed at registration
		assertNotNull(ResourceContainer.getInstance().getResource("TB_PERSON_INFO"));
		// MQS added, the earlier MRS updated, both pushed back
		assertEquals("MQS", gate.getStore().getResource("MatrixClientMQS_127.0.0.1_10100").metaData.get("ServiceType"));
		// The tag that GateFixture planted is gone, so the update replaced the stored metadata
		// instead of merging into it.
		assertFalse(gate.getStore().getResource("MatrixClientMRS_127.0.0.1_10100").metaData.containsKey(GateFixture.STALE_TAG));
		assertEquals("MatrixClient.MRSService : tcp -h 127.0.0.1 -p 10100",
				ResourceContainer.getInstance().getResource("MatrixClientMRS_127.0.0.1_10100").resourceAddress);
		// Loading the client also starts the finalize manager's thread.
		assertTrue(com.gallarel.business.finalize.FinalizeManager.getInstance().isAlive());
	}

	@Test
	public void wrongPathLoadsNothing() {
		// loadClient alone, as loadClientLog4j prints the same message
		assertTrue(GateFixture.printedBy(() -> ClientInit.loadClient("/no/such/conf4client")).endsWith("[Error] Client Init Path Error! Error Path:/no/such/conf4client/matrixclient-version.properties"));
	}
}
