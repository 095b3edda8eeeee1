package com.gallarel.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Matrix.MatrixResourceInfo;
import com.gallarel.GateFixture;
import com.gallarel.business.base.ResourceCatalogService;
import com.gallarel.business.base.ResourceManageService;
import com.gallarel.container.ResourceContainer;
import com.gallarel.demo.demo;
import com.gallarel.stubs.gate.MatrixGateStandIn;
import java.util.HashMap;
import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceManageTest {

	private static MatrixGateStandIn gate;

	@BeforeClass
	public static void gate() throws Exception {
		gate = GateFixture.start();
	}

	private static MatrixResourceInfo table(String id) {
		HashMap<String, String> metaData = new HashMap<String, String>();
		metaData.put("TableName", id);
		return new MatrixResourceInfo(id, "HcpTable", "", "", metaData);
	}

	@Test
	public void addUpdateAndRemoveReachTheGateAndComeBack() throws Exception {
		assertTrue(ResourceManageService.addResource(table("TB_MANAGED")));
		GateFixture.await(() -> ResourceContainer.getInstance().getResource("TB_MANAGED") != null);
		MatrixResourceInfo updated = table("TB_MANAGED");
		updated.metaData.put("ResourceName", "受管表");
		assertTrue(ResourceManageService.updateResource(updated));
		assertEquals("受管表", gate.getStore().getResource("TB_MANAGED").metaData.get("ResourceName"));
		assertEquals("受管表", ResourceContainer.getInstance().getResource("TB_MANAGED").metaData.get("ResourceName"));

		assertTrue(ResourceManageService.turnOffResource("TB_MANAGED"));
		assertEquals("off", gate.getStore().getResource("TB_MANAGED").metaData.get("ON-OFF"));
		assertTrue(ResourceManageService.turnOnResource("TB_MANAGED"));
		assertEquals("on", gate.getStore().getResource("TB_MANAGED").metaData.get("ON-OFF"));
		assertFalse(ResourceManageService.turnOnResource("NO_SUCH_RESOURCE"));

		assertTrue(ResourceManageService.removeResource("TB_MANAGED"));
		assertNull(gate.getStore().getResource("TB_MANAGED"));
		assertNull(ResourceContainer.getInstance().getResource("TB_MANAGED"));
	}

	@Test
	public void emptyIdIsRefusedByUpdate() {
		assertFalse(ResourceManageService.updateResource(table("")));
	}

	@Test
	public void demoRegistersAResultTableInItsGroup() {
		MatrixResourceInfo source = gate.getStore().getResource("HCP_DB");
		assertTrue(new demo().registerResource("m1", "P", source, "TB_RESULT_m1", "HcpTable", "RESULT_M1", new HashMap<String, String>(), "2"));
		assertEquals("HCP_DB", gate.getStore().getResource("TB_RESULT_m1").metaData.get("DBName"));
		assertEquals("TB_RESULT_m1", gate.getStore().getResource("Group_RESULT_RES").metaData.get("Resources"));
	}

	@Test
	public void removeResourceById() throws Exception {
		assertTrue(ResourceManageService.addResource(table("TB_TO_REMOVE")));
		GateFixture.await(() -> ResourceContainer.getInstance().getResource("TB_TO_REMOVE") != null);
		assertTrue(ResourceCatalogService.removeResourceById("TB_TO_REMOVE", false));
		assertNull(gate.getStore().getResource("TB_TO_REMOVE"));
		assertFalse(ResourceCatalogService.removeResourceById(" ", true));
		assertFalse(ResourceCatalogService.removeResourceById("NO_SUCH_RESOURCE", true));
	}
}
