/*
 * Names each kind of message body and its string form. getEnumByValue reverses that mapping with
 * an exact, case-sensitive match.
 */
package com.gallarel.constant;

/**
 * Message Type Enum
 * 
 * 
 */
public enum MessageTypeEnum {
	// 数据集(表)
	MATRIX_DATASET("MatrixDataSet"),
	// 文件
	MATRIX_FILE("MatrixFile"),
	// 列表
	MATRIX_LIST("MatrixList"),
	// 地图
	MATRIX_MAP("MatrixMap"),
	// 任务
	MATRIX_MISSION("MatrixMission"),
	// 关系
	MATRIX_RELATION("MatrixRelation"),
	// LBS
	MATRIX_LBS("MatrixLBS"),
	// 任务反馈
	MATRIX_RESULT("MatrixResult");
	
	private String value;

	public String getValue() {
		return value;
	}

	MessageTypeEnum(String value) {
		this.value = value;
	}
	
	/**
	 * Null, empty, and unmatched values all return null instead of throwing, so callers must check
	 * for null.
	 */
	public static MessageTypeEnum getEnumByValue(String value) {
		if (value == null || value.length() == 0) {
			return null;
		} else {			
			for (MessageTypeEnum e : MessageTypeEnum.values()) {
				if (value.equals(e.getValue())) {
					return e;
				}
			}
		}
		return null;
	}
}
