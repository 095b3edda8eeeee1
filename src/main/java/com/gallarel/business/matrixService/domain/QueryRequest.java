/*
 * Generic wrapper: T fixes the content type, and content is stored as given.
 */
package com.gallarel.business.matrixService.domain;

/**
 * 监控申请请求, 携带一项申请内容
 */
public class QueryRequest<T> {

	private T content;

	public T getContent() {
		return content;
	}

	public void setContent(T content) {
		this.content = content;
	}
}
