package com.gallarel.bdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.gallarel.message.impl.MatrixMission;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class MinerBdbMapManagerTest {

	@Test
	public void storesReloadsAndDeletesAMission() throws Exception {
		String dir = Files.createTempDirectory("minerBdb").toString();
		MinerBdbMapManager manager = MinerBdbMapManager.getInstance();
		manager.createMinerBdb(dir, "testBdb");
		BdbMission mission = new BdbMission();
		mission.setMissionId("bdb-1");
		MatrixMission missionObj = new MatrixMission();
		missionObj.setMissionId("bdb-1");
		missionObj.setCondition("<mission type=\"FlowService\"/>");
		mission.setMissionObj(missionObj);
		manager.saveMinerMission(mission);

		BdbMission stored = manager.getMinerMission("bdb-1");
		assertEquals("<mission type=\"FlowService\"/>", stored.getMissionObj().getCondition());
		assertEquals(1, manager.getMinerMap().size());

		manager.removeMinerMission("bdb-1");
		assertNull(manager.getMinerMission("bdb-1"));

		BdbMapManager.deleteDB(dir, "testBdb", true);
		assertNull(BdbMapManager.getBdbMap(dir, "testBdb"));
		assertFalse(new File(dir).exists());
	}
}
