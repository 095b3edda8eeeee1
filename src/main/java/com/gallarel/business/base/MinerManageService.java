/*
 * Static gateway to the remote Miner flow service, with one method per operation. Each call
 * resolves a fresh Ice proxy through getMatrixMinerServicePrx, using the address in the
 * "MasterMatrixGate.MatrixMinerService" custom property. It then forwards its argument unchanged
 * and returns the remote result. Most operations reject a null id or flow with Guava's
 * checkNotNull before any proxy is looked up. The template operations do no remote work.
 */
package com.gallarel.business.base;

import Matrix.Miner.FlowInfo;
import Matrix.Miner.FlowRunInfo;
import Matrix.Miner.FlowState;
import Matrix.Miner.MatrixMinerServicePrx;
import Matrix.Miner.MatrixMinerServicePrxHelper;
import Matrix.Miner.OPResultInfo;
import Matrix.Miner.PURunInfo;

import com.google.common.base.Preconditions;
import com.gallarel.ice.IceHelper;

import org.apache.log4j.Logger;

public class MinerManageService {
	private static Logger log = Logger.getLogger(MinerManageService.class);

	/**
	 * 添加流程信息。
	 * 
	 * @param flow
	 *            要添加进Miner的流程信息
	 * @return 添加结果信息。
	 */
	public static OPResultInfo addFlow(FlowInfo flow) {
		// checkNotNull throws NullPointerException here, so a null flow never reaches the proxy
		// lookup or the network.
		Preconditions.checkNotNull(flow);
		return getMatrixMinerServicePrx().addFlow(flow);
	}

	/**
	 * 更新流程信息。
	 * 
	 * @param flow
	 *            要更新的流程信息
	 * @return 更新结果。
	 */
	public static OPResultInfo updateFlow(FlowInfo flow) {
		Preconditions.checkNotNull(flow);
		return getMatrixMinerServicePrx().updateFlow(flow);
	}

	/**
	 * 删除流程信息
	 * 
	 * @param flowId
	 *            指定流程ID。
	 * @return 删除流程的结果。
	 */
	public static OPResultInfo removeFlow(String flowId) {
		Preconditions.checkNotNull(flowId);
		return getMatrixMinerServicePrx().removeFlow(flowId);
	}

	/**
	 * 暂停流程信息
	 * 
	 * @param flowId
	 *            指定流程ID
	 * @return 暂停流程的结果
	 */
	public static OPResultInfo pauseFlow(String flowId) {
		Preconditions.checkNotNull(flowId);
		return getMatrixMinerServicePrx().pauseFlow(flowId);
	}

	/**
	 * 恢复指定的流程
	 * 
	 * @param flowId
	 */
	public static OPResultInfo resumeFlow(String flowId) {
		Preconditions.checkNotNull(flowId);
		return getMatrixMinerServicePrx().resumeFlow(flowId);
	}

	/**
	 * 停止指定的流程。
	 * 
	 * @param flowId
	 */
	public static OPResultInfo stopFlow(String flowId) {
		Preconditions.checkNotNull(flowId);
		return getMatrixMinerServicePrx().stopFlow(flowId);
	}

	/**
	 * 获取流程的状态。
	 * 
	 * @param flowId
	 *            流程ID
	 * @return 流程状态信息。
	 */
	public static FlowState getFlowState(String flowId) {
		Preconditions.checkNotNull(flowId);
		return getMatrixMinerServicePrx().getFlowState(flowId);
	}

	/**
	 * This and the three template methods below return null without contacting the service, so
	 * callers must treat null as the only result.
	 */
	public static OPResultInfo addFlowTemplate(FlowInfo flow) {
		return null;
	}

	public static OPResultInfo updateFlowTemplate(FlowInfo flow) {
		return null;
	}

	public static OPResultInfo removeFlowTemplate(String flowId) {
		return null;
	}

	public static FlowInfo createFlowFromTemplate(String flowTemplateId) {
		return null;
	}

	/**
	 * Unlike its neighbours, the state string is not checked, so null is passed straight to the
	 * remote call.
	 */
	public static FlowInfo[] getFlowInfoByStatus(String state) {
		return getMatrixMinerServicePrx().getFlowInfoByStatus(state);
	}

	/**
	 * 获取Flow搜集的任务信息对象。
	 * 
	 * @param flowId
	 */
	public static FlowRunInfo[] getAllFlowRunInfo(String flowId) {
		Preconditions.checkNotNull(flowId);
		return getMatrixMinerServicePrx().getAllFlowRunInfo(flowId);
	}

	public static PURunInfo[] getAllPURunInfo(String flowRunId) {
		Preconditions.checkNotNull(flowRunId);
		return getMatrixMinerServicePrx().getAllPURunInfo(flowRunId);
	}

	/**
	 * This is the only instance method here, so it needs a MinerManageService object while every
	 * other operation is called statically.
	 */
	public PURunInfo getPuRunInfo(String puRunId) {
		Preconditions.checkNotNull(puRunId);
		return getMatrixMinerServicePrx().getPuRunInfo(puRunId);
	}

	public static String[] getSavedResourceIds(String flowId) {
		Preconditions.checkNotNull(flowId);
		return getMatrixMinerServicePrx().getSavedResourceIds(flowId);
	}


	/**
	 * 获取Miner服务的代理对象
	 * 
	 * @return Miner服务的代理对象。
	 */
	private static MatrixMinerServicePrx getMatrixMinerServicePrx() {
		// The address is read again on every operation, so no proxy is kept between calls.
		String matrixMinerServiceAddress = IceHelper.getCustomProperty("MasterMatrixGate.MatrixMinerService");
		try {
			// Ice's checkedCast asks the remote object whether it supports the Miner interface and
			// returns null if it does not. Any exception from the lookup is logged and rethrown
			// unchecked, so callers never see a checked exception.
			return MatrixMinerServicePrxHelper.checkedCast(IceHelper.getProxy(matrixMinerServiceAddress));
		} catch (Exception e) {
			log.error("Get MatrixMinerService proxy error!", e);
			throw new RuntimeException(e);
		}
	}
}
