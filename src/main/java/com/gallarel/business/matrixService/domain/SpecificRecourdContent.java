/*
 * Single-field bean holding a record key string, which is stored and returned unchanged.
 */
package com.gallarel.business.matrixService.domain;

/**
 * 特定记录监控申请内容
 */
public class SpecificRecourdContent {

	private String recordKey;

	public String getRecordKey() {
		return recordKey;
	}

	public void setRecordKey(String recordKey) {
		this.recordKey = recordKey;
	}
}
