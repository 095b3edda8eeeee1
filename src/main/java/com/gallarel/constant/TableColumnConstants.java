package com.gallarel.constant;

/**
 * 表列常量
 * 
 */
public class TableColumnConstants {
	// 分隔符 ,
	public static final String SEPARATOR = ",";	
	// 可视
	public static final String VISIBLE = "Visible";	
	// 不可视
	public static final String INVISIBLE = "Invisible";	
}
