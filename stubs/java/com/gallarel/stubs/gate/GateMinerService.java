// Stand-in for the MatrixGate (see MatrixGateStandIn).
package com.gallarel.stubs.gate;

import Ice.Current;
import Matrix.Miner.FlowInfo;
import Matrix.Miner.FlowRunInfo;
import Matrix.Miner.FlowState;
import Matrix.Miner.OPResultInfo;
import Matrix.Miner.PURunInfo;
import Matrix.Miner._MatrixMinerServiceDisp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the MatrixGate stand-in: the Miner service. Flows are kept by id; adding or resuming a
 * flow starts a run with one PU run, and every operation answers whether the flow was there.
 */
public class GateMinerService extends _MatrixMinerServiceDisp {

	private static final long serialVersionUID = 1L;

	private final Map<String, FlowInfo> flows = new LinkedHashMap<String, FlowInfo>();
	private final List<FlowRunInfo> flowRuns = new ArrayList<FlowRunInfo>();
	private final Map<String, PURunInfo> puRuns = new LinkedHashMap<String, PURunInfo>();

	@Override
	public synchronized OPResultInfo addFlow(FlowInfo flow, Current current) {
		if (flows.containsKey(flow.flowId)) {
			return new OPResultInfo(false, "flow " + flow.flowId + " exists");
		}
		flows.put(flow.flowId, flow);
		return start(flow);
	}

	@Override
	public synchronized OPResultInfo updateFlow(FlowInfo flow, Current current) {
		if (!flows.containsKey(flow.flowId)) {
			return notFound(flow.flowId);
		}
		flow.state = flows.get(flow.flowId).state;
		flows.put(flow.flowId, flow);
		return new OPResultInfo(true, "");
	}

	@Override
	public synchronized OPResultInfo removeFlow(String flowId, Current current) {
		return flows.remove(flowId) == null ? notFound(flowId) : new OPResultInfo(true, "");
	}

	@Override
	public synchronized OPResultInfo pauseFlow(String flowId, Current current) {
		return setState(flowId, "PAUSED");
	}

	@Override
	public synchronized OPResultInfo resumeFlow(String flowId, Current current) {
		return flows.containsKey(flowId) ? start(flows.get(flowId)) : notFound(flowId);
	}

	@Override
	public synchronized OPResultInfo stopFlow(String flowId, Current current) {
		return setState(flowId, "STOPPED");
	}

	@Override
	public synchronized FlowState getFlowState(String flowId, Current current) {
		FlowInfo flow = flows.get(flowId);
		return flow == null ? null : new FlowState(flowId, flow.state);
	}

	@Override
	public synchronized FlowInfo[] getFlowInfoByStatus(String state, Current current) {
		return flows.values().stream().filter(flow -> flow.state.equals(state)).toArray(FlowInfo[]::new);
	}

	@Override
	public synchronized FlowRunInfo[] getAllFlowRunInfo(String flowId, Current current) {
		return flowRuns.stream().filter(run -> run.flowId.equals(flowId)).toArray(FlowRunInfo[]::new);
	}

	@Override
	public synchronized PURunInfo[] getAllPURunInfo(String flowRunId, Current current) {
		return puRuns.values().stream().filter(puRun -> puRun.flowRunId.equals(flowRunId)).toArray(PURunInfo[]::new);
	}

	@Override
	public synchronized PURunInfo getPuRunInfo(String puRunId, Current current) {
		return puRuns.get(puRunId);
	}

	@Override
	public synchronized String[] getSavedResourceIds(String flowId, Current current) {
		FlowInfo flow = flows.get(flowId);
		return flow == null || flow.savedResourceIds == null ? new String[0] : flow.savedResourceIds;
	}

	private OPResultInfo start(FlowInfo flow) {
		flow.state = "RUNNING";
		String flowRunId = flow.flowId + "_run" + (getAllFlowRunInfo(flow.flowId, null).length + 1);
		flowRuns.add(new FlowRunInfo(flowRunId, flow.flowId, "RUNNING"));
		puRuns.put(flowRunId + "_pu1", new PURunInfo(flowRunId + "_pu1", flowRunId, "RUNNING"));
		return new OPResultInfo(true, "");
	}

	private OPResultInfo setState(String flowId, String state) {
		if (!flows.containsKey(flowId)) {
			return notFound(flowId);
		}
		flows.get(flowId).state = state;
		return new OPResultInfo(true, "");
	}

	private static OPResultInfo notFound(String flowId) {
		return new OPResultInfo(false, "flow " + flowId + " not found");
	}
}
