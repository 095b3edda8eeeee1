/*
 * Sets up the monitoring client from configuration files and submits three kinds of monitoring
 * subscription through AppreService, each typed by its content class. When a request comes back
 * with status 0, its result becomes this object's id and the object is registered in
 * AppreContainer. The same private step handles all three request kinds.
 */
package com.gallarel.mission.impl;

import com.gallarel.business.core.INotifyAppreService;
import com.gallarel.business.matrixService.AppreService;
import com.gallarel.business.matrixService.domain.DataCompareContent;
import com.gallarel.business.matrixService.domain.InfoMonitContent;
import com.gallarel.business.matrixService.domain.QueryRequest;
import com.gallarel.business.matrixService.domain.Result;
import com.gallarel.business.matrixService.domain.SpecificRecourdContent;
import com.gallarel.container.AppreContainer;
import com.gallarel.mission.IAppreMission;
import com.teligen.msp.mspproxy.init.MsppClient;

/**
 * 
 * 〈监控服务业务类〉
 * 对监控服务发起申请打包监控任务
 * 
 */
public class AppreInvoker implements IAppreMission {
	
	private INotifyAppreService notify;
    private String id;
	
	/**
	 * 监控客户端初始化
	 * @param configPath 配置文件路径
	 */
	public void init(String configPath) {
		// The classpath root path is joined to configPath by plain concatenation, so configPath
		// needs a trailing separator. For example, root /app/classes/ with conf/ gives
		// /app/classes/conf/mpclient.conf.
		String path = AppreInvoker.class.getClassLoader().getResource("").getPath() + configPath;
		
		String log4jPath = path+"log4j.properties";
		String mpCofPath = path+"mpclient.conf";
		
		MsppClient.init(mpCofPath, log4jPath);
	}
	
	
	/**
	 * 申请数据比对监控任务
	 * @param qr    数据比对数据结构
	 * @return	返回申请结果
	 */
	public Result<String> applyDataCompareAprre(QueryRequest<DataCompareContent> qr, String serviceID, String ip, String port){
		
		// Each apply method builds a fresh AppreService and passes serviceID, ip and port straight
		// through, then returns the service's result unchanged.
		AppreService<DataCompareContent> as = new AppreService<DataCompareContent>();
		Result<String> result = as.invoke(qr,  serviceID,  ip,  port);
		
		setValueAndaddAppre(result);
		
		return result;
	}
	
	
	/**
	 * 申请信息监控监控任务
	 * @param qr    信息监控数据结构
	 * @return	返回申请结果
	 */
	public Result<String> applyInfoMonitAppre(QueryRequest<InfoMonitContent> qr, String serviceID, String ip, String port){
		
		AppreService<InfoMonitContent> as = new AppreService<InfoMonitContent>();
		Result<String> result = as.invoke(qr, serviceID,  ip,  port);
		
		setValueAndaddAppre(result);
		
		return result;
	}
 
	/**
	 * 申请特定记录监控监控任务
	 * @param qr    特定记录监控数据结构
	 * @return	返回申请结果
	 */
	public Result<String> applySpecificDataAppre(QueryRequest<SpecificRecourdContent> qr, String serviceID, String ip, String port){
		AppreService<SpecificRecourdContent> as = new AppreService<SpecificRecourdContent>();
		Result<String> result = as.invoke(qr,  serviceID,  ip,  port);
		 
		setValueAndaddAppre(result);
		
		return result;
	}
	
	
	/**
	 * 根据订阅结果设置id,并且将对象加入到内存，等待接受监控推送
	 * @param result 订阅结果
	 */
	private void setValueAndaddAppre(Result<String> result){
		// Only status 0 sets the id and registers the object. On any other status the id keeps its
		// previous value (null if no earlier request succeeded) and nothing is added to the
		// container.
		if(result.getStatus() == 0){
			id = result.getResult();
			AppreContainer.getInstance().addMission(this);
		}
	}
 

	public INotifyAppreService getNotify() {
		return notify;
	}
	
	public void setNotify(INotifyAppreService notify) {
		this.notify = notify;
	}

	@Override
	public String getId() {
		return id;
	}

}
