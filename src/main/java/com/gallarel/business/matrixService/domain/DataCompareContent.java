/*
 * Single-field bean: the condition string is stored and returned as given, without checks.
 */
package com.gallarel.business.matrixService.domain;

/**
 * 数据比对申请内容
 */
public class DataCompareContent {

	private String condition;

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}
}
