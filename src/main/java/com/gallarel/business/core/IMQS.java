package com.gallarel.business.core;

import com.gallarel.message.IMatrixObject;

/**
 * 1.线程模式下，用于执行MQS任务和注册MRS返回结果监听器，实现类用MQSService实现 
 * 2.容器模式下，用MQSServiceForContainer来实现
 */
public interface IMQS {
	/**获取MQSId：每一个MQS注册之后都会产生唯一标识的Id值*/
    public String getId();
    
    /** 
     * 执行SQL语句，返回执行结果<br/>
     * 在同步模式下，MQS实例的线程阻塞，直到MRS返回结果，执行结果即为MRS返回的结果<br/>
     * 在异步模式下，MQS实例的线程将直接返回null,并由MRS执行消息监听器类，传回相应结果。
     * @param sql 所要执行的SQL语句 
     * @param sequenceNo 任务号
     * @param params 资源列表(存放了生成当前任务结果需要访问的资源地址)
     */
	public IMatrixObject[] execute(String sql, String sequenceNo, IMatrixObject[] params);
}
