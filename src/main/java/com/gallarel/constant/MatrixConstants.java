package com.gallarel.constant;

/**
 * Matrix Constants
 * 
 */
public class MatrixConstants {
	// 主控 资源码表 服务 配置名
	public static final String MASTER_RESOURCE_CATALOG_SERVICE_CONFIG_NAME = "MasterMatrixGate.ResourceCatalogService";
	// 主控 资源管理 服务 配置名
	public static final String MASTER_RESOURCE_MANAGE_SERVICE_CONFIG_NAME = "MasterMatrixGate.ResourceManageService";
    // 主控 集群管理 服务 配置名
	public static final String MASTER_CLUSTER_SERVICE_CONFIG_NAME = "MasterMatrixGate.MasterClusterService";
    // 主控 信息交换  服务 配置名
	public static final String MASTER_EXCHANGE_SERVICE_CONFIG_NAME = "MasterMatrixGate.MasterExchangeService";
    // 主控 信息挖掘 总控服务 配置名
	public static final String MASTER_MINER_SERVICE_CONFIG_NAME = "MasterMatrixGate.MatrixMinerService";
    // 分控 信息交换服务 配置名
	public static final String WORKER_EXCHANGE_SERVICE_CONFIG_NAME = "WorkerMatrixGate.WorkerExchangeService";
    // 主控 信息接收服务 配置名
	public static final String MASTER_RECEVICE_SERVICE_CONFIG_NAME = "MasterMatrixGate.MatserReceiveService";

}
