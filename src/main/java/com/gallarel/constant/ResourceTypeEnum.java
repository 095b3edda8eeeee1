package com.gallarel.constant;

/**
 * Resource Type Enum
 * 
 *
 */
public enum ResourceTypeEnum {
	// Mrs Table
	MATRIX_TABLE("HcpTable", "表"),
	// Oracle
	MATRIX_ORACLE("OracleDB", "Oracle"),
	// JDBC DB
	JDBCDB("JdbcDB", "JDBC数据库"),
	// Mrs View
	MATRIX_VIEW("MatrixView", "视图"),
	// Mrs Group
	MATRIX_GROUP("ResourceGroup", "资源组"),
	MATRIX_ACTION("Action", "执行单元"),
	// Mrs Service
	MATRIX_SERVICE("MatrixService", "服务"),
	// Mrs Tag
	MATRIX_TAG("Tag", "标签"),
	// Mrs Element
	MATRIX_ELEMENT("Element", "元组"),
	// Hcp Data Cloud
	HCP_DATA_CLOUD("HcpDataCloud", "HCP服务"),
	// KV DB
	HCP_KV_DB("KVDB", "KV数据库"),
	
	/**
	 * The lone semicolon after the trailing comma lets entries be added above without editing
	 * commas.
	 */
	;
	
	private String value;
	
	private String desc;

	public String getValue() {
		return value;
	}
	
	public String getDesc() {
		return desc;
	}

	ResourceTypeEnum(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}
	
	/**
	 * Matches the stored value, not the description, exactly and case-sensitively. Null, empty or
	 * unknown input returns null.
	 */
	public static ResourceTypeEnum getEnumByValue(String value) {
		if (value == null || value.length() == 0) {
			return null;
		} else {			
			for (ResourceTypeEnum e : ResourceTypeEnum.values()) {
				if (value.equals(e.getValue())) {
					return e;
				}
			}
		}
		return null;
	}
}
