package com.gallarel.business.matrixService.domain;

/**
 * 监控申请结果: status 为0表示成功, result 为订阅编号; 否则 result 为错误信息
 */
public class Result<T> {

	private int status;

	private T result;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
}
