/*
 * Key names used to read a resource's metaData map; ListDataSourceService, for example, reads
 * ResourceName and scans keys that start with Column_. Several constants share one string: ip,
 * port, sid, user, password, url and driver recur across Oracle, Hive, HCP, JDBC and service
 * entries, and Resources serves both groups and views. A map read through one of these constants
 * therefore also answers the others. Most prefixes end in "_", but the view column map prefix ends
 * in "@". DESC and COLUMN_PREFIX carry the same strings as the message meta constants.
 */
package com.gallarel.constant;

/**
 * 资源Meta常量
 * 
 */
public class ResourceMetaConstants {
	// 资源ID
	public static final String RESOURCE_ID = "ResourceId";
	// 资源名
	public static final String RESOURCE_NAME = "ResourceName";
	// 描述
	public static final String DESC = "Desc";
	// 资源图标
	public static final String ICON = "Icon";
	// 资源在线状态和基本信息
	public static final String ON_OFF = "ON-OFF";
	// 列映射前缀
	public static final String COLMAP_PREFIX = "ColMap_";
	// 视图列映射前缀
	public static final String VIEWCOLMAP_PREFIX = "ViewColMap@";
	// 列信息前缀
	public static final String COLUMN_PREFIX = "Column_";
	// 业务标签前缀
	public static final String BUSTAG_PREFIX = "BusTag_";

	// Action资源参数前缀
	public static final String ACTION_ARGS_PREFIX = "condition_";
	// Action资源类型
	public static final String ACTION_TYPE = "ActionType";
	// Action资源子类型
	public static final String ACTION_SUBTYPE = "ActionSubType";
	// Action条件
	public static final String ACTION_CONDITION = "condition";
	/**
	 * This key starts with the ACTION_ARGS_PREFIX "condition_", so a scan for that prefix also
	 * picks it up. Plain "condition" has no underscore and is not matched by such a scan.
	 */
	public static final String ACTION_CONDITION_SQL = "condition_sql";
	// Action 内部执行动作
	public static final String ACTION_INTERNAL_ACTION = "InternalAction";
	// Action 是否执行
	public static final String ACTION_ISEXECUTE = "isExecute";
	// Action 条件关系
	public static final String ACTION_CONDITION_RELATION = "ConditionRelation";
	// SQDL 查询资源ID
	public static final String ACTION_QUERY_RESOURCE_ID = "queryResourceID";
	// SQDL MrsID
	public static final String ACTION_MRS_ID = "mrsID";

	// 资源组类型
	public static final String GROUP_TYPE = "GroupType";
	// 组资源
	public static final String GROUP_RESOURCES = "Resources";

	// Oracle数据库IP地址
	public static final String ORACLE_IP = "ip"; 
	// Oracle数据库端口
	public static final String ORACLE_PORT = "port"; 
	// Oracle数据库监听
	public static final String ORACLE_SID = "sid"; 
	// Oracle数据库用户
	public static final String ORACLE_USER = "user"; 
	// Oracle数据库用户密码
	public static final String ORACLE_PASSWORD = "password"; 

	// Hive数据库IP地址
	public static final String HIVE_IP = "ip"; 
	// Hive数据库端口
	public static final String HIVE_PORT = "port"; 
	// Hive数据库监听
	public static final String HIVE_SID = "sid"; 
	// Hive数据库用户
	public static final String HIVE_USER = "user"; 
	// Hive数据库用户密码
	public static final String HIVE_PASSWORD = "password"; 
	// Hive 数据库连接URL地址
	public static final String HIVE_URL = "url"; 
	// Hive 数据库驱动
	public static final String HIVE_DRIVER = "driver"; 
	
	// Service type
	public static final String SERVICE_TYPE = "ServiceType";
	// Service地址
	public static final String SERVICE_URL = "url";
	// Service地址所属SDN域
	public static final String SERVICE_SDN_DOMAIN = "SdnDomain";
	
	// 表名
	public static final String TABLE_NAME = "TableName";
	// 表类型
	public static final String TABLE_TYPE = "tabletype";
	// 表所属DB名称
	public static final String TABLE_DB_NAME = "DBName";
	// 表所属BlockId
	public static final String TABLE_BLOCK_ID = "blockId";
	// 表所属MasterId
	public static final String TABLE_REMOTEMQS = "RemoteMQS";

	// View名
	public static final String VIEW_NAME = "ViewName";
	// 组资源
	public static final String VIEW_RESOURCES = "Resources";
	// View元素列表
	public static final String VIEW_ELEMENTS = "Elements";

	// HCP 数据插件服务地址
	public static final String HCP_IP = "ip"; 
	// HCP 数据插件服务端口
	public static final String HCP_PORT = "port"; 
	// HCP 数据插件服务监听
	public static final String HCP_SID = "sid"; 
	// HCP 数据插件服务用户
	public static final String HCP_USER = "user"; 
	// HCP 数据插件服务用户密码
	public static final String HCP_PASSWORD = "password"; 
	
	// JDBC数据库驱动
	public static final String JDBC_DRIVER = "driver"; 
	// JDBC数据库连接URL
	public static final String JDBC_URL = "url"; 
	// JDBC数据库用户
	public static final String JDBC_USER = "user"; 
	// JDBC数据库用户密码
	public static final String JDBC_PASSWORD = "password"; 
	
	 // 元组ID
	public static final String ELEMENT_ID = "ElementID";
	
    // 搜索集群KV部属IP 
	public static final String KV_IP = "IP";
    // 搜索集群KV部属端口 
	public static final String KV_PORT = "Port";
    // 搜索集群KV部属DbType 
	public static final String KV_DBTYPE = "DbType";
    // 搜索集群KV部属user 		
	public static final String KV_USER = "user";
	// 搜索集群KV部属password		
	public static final String KV_PASSWORD = "password";
	// 搜索集群KV是否集群部属
	public static final String KV_ISCLUSTER = "IsCluster";
	
	
	// 分控前置预处理算子key:过滤
	public static final String PRERUNOPERATION_FILTER="filter";
	// 分控前置预处理算子key:抽取
	public static final String PRERUNOPERATION_EXTRACT="extract";
	// 分控前置预处理算子key:交集
	public static final String PRERUNOPERATION_INTERSET="interset";
	// 分控前置预处理算子key:并集
	public static final String PRERUNOPERATION_UNION="union";
	// 分控前置预处理算子key:差集
	public static final String PRERUNOPERATION_DIFFSET="diffset";
	// 分控前置预处理算子key:引用
	public static final String PRERUNOPERATION_REFERENCEQUERY="referencequery";
	// 分控前置预处理算子key:统计
	public static final String PRERUNOPERATION_STATISTICS="statistics";
	// 分控前置预处理算子key:落地
	public static final String PRERUNOPERATION_OUTPUT="output";
	// 分控前置预处理算子key: 大文件检索请求结果数
	public final static String PRERUNOPERATION_DWQUERY = "dwquery";
}
