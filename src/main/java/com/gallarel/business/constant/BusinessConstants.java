/*
 * Comma-separated display symbols and matching query tokens, paired by position, for building
 * structured-query dropdowns.
 */
package com.gallarel.business.constant;

public class BusinessConstants {
    
    /** 结构化查询符号 由显示字段 "<,<=,=,>=,>" 与 实现查询的例子常量字段"lt;,lt;=,=,gt;=,gt;" 一一对应而成;*/
    public static String BUSINESS_CONSTANTS_OPERATION_TEXT   = "<,<=,=,>=,>";
    /**
     * Splitting both strings on commas gives five entries each; index 1 pairs "<=" with "lt;=",
     * index 2 pairs "=" with "=".
     */
    public static String BUSINESS_CONSTANTS_OPERATION_VALUE  = "lt;,lt;=,=,gt;=,gt;";
    
    /** 结构化查询符号 由显示字段 "重庆,上海,广州,北京,深圳"与 实现查询的例子常量字段"CHONGQI,SHANGHAI,GUANGZHOU,BEIJING,SHENZHEN"一一对应而成;*/
    public static String BUSINESS_CONSTANTS_HOMEAREA_TEXT    = "重庆,上海,广州,北京,深圳";
    public static String BUSINESS_CONSTANTS_HOMEAREA_VALUE   = "CHONGQI,SHANGHAI,GUANGZHOU,BEIJING,SHENZHEN";
    
}
