/*
 * A serializable service with an id that is handed each finished task's MatrixResult.
 */
package com.gallarel.business.core;

import com.gallarel.message.impl.MatrixResult;

import java.io.Serializable;

/**
 * Mission任务执行完毕后，将Mission结果通过当前接口通知给MRS
 */
public interface INotifyService extends Serializable{
    public String getId();
	public void notify(MatrixResult mr);
}
