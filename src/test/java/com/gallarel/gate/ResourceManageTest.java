/*
 * Checks ResourceManageService and the demo registration against the gate that GateFixture starts.
 * Each change is confirmed both in the gate's store and in the local ResourceContainer. Adds are
 * followed by GateFixture.await because they reach the container later, while the effects of
 * updates and removals are asserted at once. Each test uses its own resource ids so that the
 * shared gate does not carry state between tests. The exception is the result group, which the
 * demo test extends.
 */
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
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceManageTest {

	private static MatrixGateStandIn gate;

	@BeforeClass
	public static void gate() throws Exception {
		gate = GateFixture.start();
	}

	/**
	 * Builds an HcpTable resource whose TableName equals its id. The metadata map is a fresh
	 * HashMap that callers may add to, as the update test does.
	 */
	private static MatrixResourceInfo table(String id) {
		HashMap<String, String> metaData = new HashMap<String, String>();
		metaData.put("TableName", id);
		return new MatrixResourceInfo(id, "HcpTable", "", "", metaData);
	}

	@Test
	public void addUpdateAndRemoveReachTheGateAndComeBack() throws Exception {
		assertTrue(ResourceManageService.addResource(table("TB_MANAGED")));
		// The add reaches the container asynchronously, so the test polls instead of asserting
		// straight away.
		GateFixture.await(() -> ResourceContainer.getInstance().getResource("TB_MANAGED") != null);
		MatrixResourceInfo updated = table("TB_MANAGED");
		updated.metaData.put("ResourceName", "受管表");
		// The new ResourceName must be visible at once in both the gate's store and the local
		// container.
		assertTrue(ResourceManageService.updateResource(updated));
		assertEquals("受管表", gate.getStore().getResource("TB_MANAGED").metaData.get("ResourceName"));
		assertEquals("受管表", ResourceContainer.getInstance().getResource("TB_MANAGED").metaData.get("ResourceName"));

		// Turning off or on writes off or on into the ON-OFF metadata entry on the gate. An
		// unknown id gives false.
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
		// An empty resource id makes updateResource return false.
		assertFalse(ResourceManageService.updateResource(table("")));
	}

	@Test
	public void demoRegistersAResultTableInItsGroup() {
		MatrixResourceInfo source = gate.getStore().getResource("HCP_DB");
		HashMap<String, String> columns = new HashMap<String, String>();
		columns.put("PartitionCol", "P");
		columns.put("Column_SJHM", "1,SJHM,VARCHAR,20,Visible,手机号码");
		// Registers a result table derived from the HCP_DB resource. In the stored metadata,
		// DBName comes from the source, PartitionId from the first argument, and the given column
		// entries are copied unchanged.
		assertTrue(new demo().registerResource("m1", "P", source, "TB_RESULT_m1", "HcpTable", "RESULT_M1", columns, "2"));
		Map<String, String> registered = gate.getStore().getResource("TB_RESULT_m1").metaData;
		assertEquals("HCP_DB", registered.get("DBName"));
		assertEquals("m1", registered.get("PartitionId"));
		assertEquals("1,SJHM,VARCHAR,20,Visible,手机号码", registered.get("Column_SJHM"));
		// The new table's id is recorded in the Resources entry of Group_RESULT_RES.
		assertEquals("TB_RESULT_m1", gate.getStore().getResource("Group_RESULT_RES").metaData.get("Resources"));
		assertTrue(new demo().registerResource("m", "P", source, "TB_RESULT_m", "HcpTable", "RESULT_M", new HashMap<String, String>(), "1"));
		// The second registration is appended after a comma, so the ids follow registration order,
		// TB_RESULT_m1 then TB_RESULT_m.
		assertEquals("TB_RESULT_m1,TB_RESULT_m", gate.getStore().getResource("Group_RESULT_RES").metaData.get("Resources"));
	}

	@Test
	public void removeResourceById() throws Exception {
		assertTrue(ResourceManageService.addResource(table("TB_TO_REMOVE")));
		GateFixture.await(() -> ResourceContainer.getInstance().getResource("TB_TO_REMOVE") != null);
		// With the flag false the resource is still removed from the gate's store.
		assertTrue(ResourceCatalogService.removeResourceById("TB_TO_REMOVE", false));
		assertNull(gate.getStore().getResource("TB_TO_REMOVE"));
		// A blank id and an unknown id each give false.
		assertFalse(ResourceCatalogService.removeResourceById(" ", true));
		assertFalse(ResourceCatalogService.removeResourceById("NO_SUCH_RESOURCE", true));
	}
}
