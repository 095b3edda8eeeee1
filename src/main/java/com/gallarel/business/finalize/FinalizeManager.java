/*
 * Runs a background thread that drains MissionFinalizer's delay queue and removes each expired
 * mission from MissionContainer by its id. This class and MissionFinalizer are both eager
 * singletons, so all callers share one queue and one remover. Nothing is removed until this thread
 * has been started.
 */
package com.gallarel.business.finalize;

import com.gallarel.container.FinalizerContainer;
import com.gallarel.container.MissionContainer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 此任务用于移除MissionContainer中保存的Mission对象
 * 此线程运行后，就一直从MissionFinalizer的DelayQueue取队首元素
 * 如果没有已过期的对象，将会阻塞等待，取到后将其从MissionContainer移除
 * 整个系统中只存在一个FinalizerManager对象，采用饿汉式单例模式
 * 
 */
public class FinalizeManager extends Thread {
	private static final FinalizeManager instance = new FinalizeManager();
	private MissionFinalizer finalizer = MissionFinalizer.getInstance(); 
    private static final Log log = LogFactory.getLog(FinalizeManager.class);  
	
	private FinalizeManager(){
		
	}
	
	public static FinalizeManager getInstance(){
		return instance;
	}
	
	/**
	 * 一直从finalizer中取出对象并执行删除
	 */
	@Override
	public void run() {
		while (true) {
			try {
				// Blocks until some entry's delay has run out.
				FinalizerContainer c = finalizer.take();
				String missionKey= c.getMissionId();
				MissionContainer.getInstance().removeMission(missionKey);
				log.info(String.format("remove mission[%s] from MissionContainer!", missionKey));
			} catch (InterruptedException e) {
				e.printStackTrace();  
			}
		}
		
	}

}
