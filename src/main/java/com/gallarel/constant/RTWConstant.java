/*
 * Groups string codes by prefix: task types, request types, data source types, account type, and
 * transport modes.
 */
package com.gallarel.constant;

/**
 * 
 * Real Time Warning Constant Class
 *
 */
public class RTWConstant {
	
	/**
	 * The YJ value is a longer route name, while CK and UK are equal to their own suffixes.
	 */
	public static final String TASK_TYPE_YJ="YJ_REAL_TIME_ROUTE";
	public static final String TASK_TYPE_CK="CK";
	public static final String TASK_TYPE_UK="UK";
	
	public static final String REQUEST_TYPE_COMMAND="command";
	public static final String REQUEST_TYPE_UPDATE="update";
	public static final String REQUEST_TYPE_DELETE="delete";
	
	/**
	 * "all" sits next to the individual source codes, so a match on it has to be handled apart
	 * from dw, ps4g and hzzt.
	 */
	public static final String SOURCE_TYPE_ALL="all";
	public static final String SOURCE_TYPE_DW="dw";
	public static final String SOURCE_TYPE_PS4G="ps4g";
	public static final String SOURCE_TYPE_HZZT="hzzt";
	
	public static final String ACCOUNT_TYPE_MSISDN="msisdn";
	
	public static final String MODEL_TRAIN="train";
	public static final String MODEL_FLIGHT="flight";
	public static final String MODEL_SUBWAY="subway";
}
