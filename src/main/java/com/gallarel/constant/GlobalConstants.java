package com.gallarel.constant;

/**
 * 公共常量
 * 
 */
public class GlobalConstants {
	// 分隔符 ,
	public static final String SEPARATOR_COMMA = ",";
	// 分隔符 @
	public static final String SEPARATOR_AT = "@";
	// 分隔符 :
	public static final String SEPARATOR_COLON = ":";
}
