/*
 * A serializable receiver with its own unique id that is told each time a task finishes, with
 * flags for success and for whether the data is final.
 */
package com.gallarel.business.core;

import com.gallarel.message.IMatrixObject;

import java.io.Serializable;

public interface IMRS extends Serializable{
	/**获取MRSId：每一个MRS注册之后都会产生唯一标识的Id值*/
	public String getId();
	
	/**任务执行完毕后，触发此事件*/
    public void receive(boolean isSuccess, boolean isFinal,  IMatrixObject[] data);
}
