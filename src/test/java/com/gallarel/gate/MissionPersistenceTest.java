/*
 * Executes missions of several types and conditions, then checks which of them the miner store
 * keeps. FlowService missions, RTWService with YJ_REAL_TIME_ROUTE add and RTWService with UK
 * update are kept; UK add and SingleTableService are not. Missions are then dropped from the
 * container and rebuilt by BdbLoader.load. A second test checks that maps created in one directory
 * share it, so deleting one map leaves another map there usable.
 */
package com.gallarel.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.gallarel.GateFixture;
import com.gallarel.bdb.BdbLoader;
import com.gallarel.bdb.BdbMap;
import com.gallarel.bdb.BdbMapManager;
import com.gallarel.bdb.MinerBdbMapManager;
import com.gallarel.container.MissionContainer;
import com.gallarel.mission.IMQSMission;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MissionPersistenceTest {

	/**
	 * Ids of every mission sent by this class, removed from the miner store after the class.
	 */
	private static final List<String> saved = new ArrayList<String>();

	@BeforeClass
	public static void gate() throws Exception {
		GateFixture.start();
	}

	// the programs load this store too, and cannot load a test's receiver
	@AfterClass
	public static void removeSaved() {
		for (String id : saved) {
			MinerBdbMapManager.getInstance().removeMinerMission(id);
		}
	}

	/**
	 * The XXXX in the condition is replaced by the mission id when the mission is built.
	 */
	private static String rtw(String taskType, String requestType) {
		return "<mission id=\"XXXX\" type=\"RTWService\" direct=\"false\"><table resource=\"TB_PERSON_INFO\"/>"
				+ "<rtw taskType=\"" + taskType + "\" requestType=\"" + requestType + "\"/></mission>";
	}

	/**
	 * Uses a MissionRecorder as receiver so that a reloaded mission can be told apart by the
	 * receiver id "recorder".
	 */
	private static IMQSMission sent(String type, String condition) {
		IMQSMission mission = MissionTest.mission(type, condition, new MissionRecorder());
		mission.execute();
		saved.add(mission.getId());
		return mission;
	}

	@Test
	public void selectedMissionsAreSavedAndReloaded() {
		IMQSMission flow = sent("FlowService", MissionTest.condition(false, "TB_PERSON_INFO", "13800000001"));
		IMQSMission route = sent("RTWService", rtw("YJ_REAL_TIME_ROUTE", "add"));
		IMQSMission ukUpdate = sent("RTWService", rtw("UK", "update"));
		IMQSMission ukAdd = sent("RTWService", rtw("UK", "add"));
		IMQSMission single = sent("SingleTableService", MissionTest.condition(false, "TB_PERSON_INFO", "13800000001"));

		MinerBdbMapManager bdb = MinerBdbMapManager.getInstance();
		assertNotNull(bdb.getMinerMission(flow.getId()));
		assertNotNull(bdb.getMinerMission(route.getId()));
		assertNotNull(bdb.getMinerMission(ukUpdate.getId()));
		assertNull(bdb.getMinerMission(ukAdd.getId()));
		assertNull(bdb.getMinerMission(single.getId()));

		// Removing the missions from the container first means the later lookups can only find
		// them if the load restored them.
		MissionContainer.getInstance().removeMission(flow.getId());
		MissionContainer.getInstance().removeMission(route.getId());
		BdbLoader.load();
		IMQSMission reloaded = MissionContainer.getInstance().getMission(flow.getId());
		// The reloaded mission carries the same condition and a receiver read back from the store.
		assertEquals(flow.getMission().getCondition(), reloaded.getMission().getCondition());
		assertEquals("recorder", reloaded.getReceiver().getId());
		assertNotNull(MissionContainer.getInstance().getMission(route.getId()));
	}

	@Test
	public void mapsOfOneDirectoryShareItsEnvironment() throws Exception {
		String dir = new File("target/sharedBdb").getAbsolutePath();
		// Clears anything left in the directory by an earlier run.
		BdbMapManager.deleteDirectory(new File(dir));
		BdbMapManager.CreateBdbMap(dir, "first", String.class, String.class);
		BdbMap<String, String> second = BdbMapManager.CreateBdbMap(dir, "second", String.class, String.class);
		second.putSync("k", "v");
		// Deleting "first" with false leaves "second" in the same directory readable.
		BdbMapManager.deleteDB(dir, "first", false);
		assertEquals("v", second.get("k"));
		BdbMapManager.CreateBdbMap(dir, "third", String.class, String.class).putSync("k", "w");
		BdbMapManager.deleteDB(dir, "second", false);
		// Once the last map has been deleted with true, CreateBdbMap in that directory still gives
		// a working map.
		BdbMapManager.deleteDB(dir, "third", true);
		BdbMap<String, String> again = BdbMapManager.CreateBdbMap(dir, "fourth", String.class, String.class);
		again.putSync("k", "x");
		assertEquals("x", again.get("k"));
		BdbMapManager.deleteDB(dir, "fourth", true);
	}
}
