/*
 * Single-field bean holding the target number as a string, with no format check.
 */
package com.gallarel.business.matrixService.domain;

/**
 * 信息监控申请内容
 */
public class InfoMonitContent {

	private String targetNum;

	public String getTargetNum() {
		return targetNum;
	}

	public void setTargetNum(String targetNum) {
		this.targetNum = targetNum;
	}
}
