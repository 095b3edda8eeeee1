package com.gallarel.constant;

/**
 * Msg Body Meta Constants
 * 
 */
public class MessageMetaConstants {
	// Msg Body Meta 任务ID
	public static final String MISSION_ID = "missionId";
	
	// 运营支撑部分
	// Msg Body Meta 用户ID
	public static final String USER_ID = "OpUserId";
	// Msg Body Meta 用户名
	public static final String USER_NAME = "OpUserName";
	
	// 系统部分
	// Msg Body Meta 系统名称
	public static final String SYSTEM_NAME = "SystemName";
	// Msg Body Meta 系统密码
	public static final String SYTSEM_PASSWORD = "Password";
	// Msg Body Meta 系统IP
	public static final String SYSTEM_IP = "Ip";
	// Msg Body Meta 系统端口
	public static final String SYSTEM_PORT = "Port";
	// Msg Body Meta 设备MAC
	public static final String SYSTEM_MAC = "Mac";
		
	// 稽核部分
	// Msg Body Meta 系统码
	public static final String SYSTEM_CODE = "SystemCode";
	// Msg Body Meta 部门码
	public static final String ORG_CODE = "OpDeptCode";
	// Msg Body Meta 部门名称
	public static final String ORG_NAME = "OpDeptName";
	
	// 数据文件
	// Msg Body Meta 前缀_表字段
	public static final String COLUMN_PREFIX = "Column_";

	// 数据集或列表部分
	// Msg Body Meta 数据类型
	public static final String DATA_TYPE = "DataType";
	
	// 文件群组部分
	// Msg Body Meta 数据类型
	public static final String FILE_TYPE = "FileType";
	// Msg Body Meta 文件名
	public static final String FILE_NAME = "FileName";
	// Msg Body Meta 文件路径
	public static final String FILE_POST = "FilePost";
	// Msg Body Meta 编码
	public static final String ENCODE = "Encode";
	// Msg Body Meta 标题
	public static final String TITLE = "Title";
	// Msg Body Meta 创建者
	public static final String AUTHOR = "Author";
	// Msg Body Meta 所有者
	public static final String OWNER = "Owner";
	// Msg Body Meta 文件大小
	public static final String SIZE = "Size";
	// Msg Body Meta 源
	public static final String SOURCE = "Source";
	// Msg Body Meta 描述
	public static final String DESC = "Desc";
	
	// 地图部分
	// Msg Body Meta 位置类型
	public static final String POSITION_TYPE = "PositionType";
	// Msg Body Meta 位置
	public static final String POSITION = "Position";
	// Msg Body Meta 俘获时间
	public static final String CAPTURE_TIME = "Capturetime";
	
	// 任务消息部分
	// Msg Body Meta 任务类型
	public static final String MISSION_TYPE = "missionType";
	// Msg Body Meta 查询条件
	public static final String CONDITION = "condition";
	// Msg Body Meta MRSId
	public static final String MRS_ID = "MrsId";
	// Msg Body Meta MRS网络地址
	public static final String MRS_ADDRESS = "MrsAddress";
	
	// 任务结果消息部分
	// Msg Body Meta Tags
	public static final String RESULT_TAGS_PREFIX = "resultTags_";
	
	// 关系数据部分
	// Msg Body Meta 开始节点ID
	public static final String FROM_NODE_ID = "FromNodeId";
	// Msg Body Meta 结束节点ID
	public static final String TO_NODE_ID = "ToNodeId";
	// Msg Body Meta 开始节点类型
	public static final String FROM_NODE_TYPE = "FromNodeType";
	// Msg Body Meta 结束节点类型
	public static final String TO_NODE_TYPE = "ToNodeType";
	// Msg Body Meta 关系类型
	public static final String RELATION_TYPE = "RelationType";
	// Msg Body Meta 关系强度
	public static final String DEGREE = "Degree";
	// Msg Body Meta 开始时间
	public static final String BEGIN_TIME = "BeginTime";
	// Msg Body Meta 结束时间
	public static final String END_TIME = "EndTime";
	
	// LBS部分
	// Msg Body Meta 经度
	public static final String LONGITUDE = "longitude";
	// Msg Body Meta 纬度
	public static final String LATITUDE = "latitude";
	// Msg Body Meta 停留时间
	public static final String POSTIME = "PosTime";
	// Msg Body Meta LBSID
	public static final String LBSID = "LBSID";
	
	// 任务结果反馈部分
	// Msg Body Meta 是否消息终止
	public static final String IS_FINISHED = "IsFinished";
	// Msg Body Meta 是否成功
	public static final String IS_SUCCESS = "IsSuccess";
	// Msg Body Meta 错误信息
	public static final String ERROR_MESSAGE = "ErrorMessage";
	// Msg Body Meta ResultResourceId
	public static final String RESULT_RESOURCE_ID = "ResultResourceId";
	// Msg Body Meta ResultRecordCount
	public static final String RESULT_RECORD_COUNT = "ResultRecordCount";

}
