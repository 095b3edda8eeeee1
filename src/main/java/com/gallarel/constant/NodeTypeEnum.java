package com.gallarel.constant;

/**
 * Node Type Enum
 * 
 * 
 */
public enum NodeTypeEnum {
	// 主控模式
	MASTER_MODE("MASTER"),
	// 分控模式
	WORKER_MODE("WORKER"),
	// 客户端模式
	CLIENT_MODE("CLIENT");
	
	/**
	 * Stored mode string. This enum has no reverse lookup, so compare against getValue().
	 */
	private String value;

	public String getValue() {
		return value;
	}

	NodeTypeEnum(String value) {
		this.value = value;
	}
}
