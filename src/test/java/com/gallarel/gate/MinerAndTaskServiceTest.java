/*
 * Drives a flow through its whole life via MinerManageService against the gate: add, duplicate
 * refusal, state and status queries, saved resource ids, pause and resume with their run records,
 * update, stop and remove. It also checks that a mission can be suspended only after it has been
 * executed.
 */
package com.gallarel.gate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Matrix.Miner.FlowInfo;
import Matrix.Miner.FlowRunInfo;
import Matrix.Miner.PURunInfo;
import com.gallarel.GateFixture;
import com.gallarel.business.base.MinerManageService;
import com.gallarel.business.matrixService.MissionTaskInfoService;
import com.gallarel.mission.IMQSMission;
import org.junit.BeforeClass;
import org.junit.Test;

public class MinerAndTaskServiceTest {

	@BeforeClass
	public static void gate() throws Exception {
		GateFixture.start();
	}

	@Test
	public void flowLifecycleThroughTheMinerService() {
		// A second add with the same flow id is refused.
		assertTrue(MinerManageService.addFlow(new FlowInfo("flow1", "", new String[] { "TB_SAVED" })).isSuccess);
		assertFalse(MinerManageService.addFlow(new FlowInfo("flow1", "", new String[0])).isSuccess);
		assertEquals("RUNNING", MinerManageService.getFlowState("flow1").state);
		assertEquals("flow1", MinerManageService.getFlowInfoByStatus("RUNNING")[0].flowId);
		assertArrayEquals(new String[] { "TB_SAVED" }, MinerManageService.getSavedResourceIds("flow1"));

		assertTrue(MinerManageService.pauseFlow("flow1").isSuccess);
		assertEquals("PAUSED", MinerManageService.getFlowState("flow1").state);
		assertTrue(MinerManageService.resumeFlow("flow1").isSuccess);
		// Pausing and resuming leaves two run records; the PU run lookups use the second one.
		FlowRunInfo[] runs = MinerManageService.getAllFlowRunInfo("flow1");
		assertEquals(2, runs.length);
		PURunInfo[] puRuns = MinerManageService.getAllPURunInfo(runs[1].flowRunId);
		// getPuRunInfo is an instance method, so an instance is created just for this call.
		assertEquals(runs[1].flowRunId, new MinerManageService().getPuRunInfo(puRuns[0].puRunId).flowRunId);
		// An update replaces the saved resource ids instead of adding to them.
		assertTrue(MinerManageService.updateFlow(new FlowInfo("flow1", "", new String[] { "TB_OTHER" })).isSuccess);
		assertArrayEquals(new String[] { "TB_OTHER" }, MinerManageService.getSavedResourceIds("flow1"));
		assertTrue(MinerManageService.stopFlow("flow1").isSuccess);
		assertEquals("STOPPED", MinerManageService.getFlowState("flow1").state);
		assertTrue(MinerManageService.removeFlow("flow1").isSuccess);
		// After removal, the flow has no state at all and the lookup gives null.
		assertNull(MinerManageService.getFlowState("flow1"));
	}

	@Test
	public void suspendIsTrueOnlyForASentMission() {
		IMQSMission mission = MissionTest.mission("SingleTableService", MissionTest.condition(true, "TB_PERSON_INFO", "1"), null);
		mission.setReceiver(null);
		mission.setNotifyService(null);
		mission.execute();
		// Suspending succeeds for the id of the mission executed above, and fails for an unknown
		// id and for a blank id.
		assertTrue(MissionTaskInfoService.suspendMissionTask(mission.getId()));
		assertFalse(MissionTaskInfoService.suspendMissionTask("no-such-mission"));
		assertFalse(MissionTaskInfoService.suspendMissionTask(" "));
	}
}
