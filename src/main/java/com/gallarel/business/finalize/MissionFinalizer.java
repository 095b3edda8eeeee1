package com.gallarel.business.finalize;

import com.gallarel.container.FinalizerContainer;

import java.util.concurrent.DelayQueue;

/**
 * 当任务执行超时之后，Mission将会被记录到
 * 当前类中，并利用同步阻塞队列DelayQueue
 * 做延时，之后在由FinalizeManager执行回收
 * 任务
 * <br>设计模式采用的是饿汉式单例模式
 */
public class MissionFinalizer {
	/**同步任务队列，所有实现了Delayed接口的对象最终会被放入到此队列*/
	private DelayQueue<FinalizerContainer> finalizeQueue = new DelayQueue<FinalizerContainer>();
	/**
	 * Eager singleton. Every put and take goes through this one queue, which FinalizeManager
	 * drains.
	 */
	private static final MissionFinalizer instance = new MissionFinalizer();
	
	private MissionFinalizer(){
		
	}
	
	public static MissionFinalizer getInstance(){
		return instance;
	}
	
	/**
	 * 放入FinalizerContainer对象到finalizeQueue中
	 * @param finalizer 将要放入队列中的对象
	 */
	public void put(FinalizerContainer finalizer){
		// DelayQueue is unbounded, so put never blocks. An element only becomes visible to take or
		// poll once its delay has expired.
		finalizeQueue.put(finalizer);
	}
	
	/**
	 * 将指定对象插入到finalizeQueue中
	 * @param finalizer 要放入到finalizeQueue中的对象
	 * @return finalizeQueue.offer的结果
	 */
	public boolean offer(FinalizerContainer finalizer){
		// On an unbounded DelayQueue, offer always succeeds and returns true.
		return finalizeQueue.offer(finalizer);
	}
	
	/**
	 * 用于获取队列中已经过期对象，如果存在多个过期对象，此时，位于延迟队列最小过期时间元素
	 * 将被首先返回。如果不存在，则返回null
	 * @return Mission，如队列首元素存在，则返回Mission对象，否则返回null
	 */
	public FinalizerContainer pull(){
		// Never blocks. It returns null when the queue is empty or when no element has expired
		// yet.
		return finalizeQueue.poll();
	}
	
	/**
	 * 执行队列的阻塞操作，获取队列中的已经过期元素，如果当前队列为空或者当前队列中所有的元素
	 * 都未达到过期时间，则此操作会出现阻塞行为，直到有过期元素出现为止
	 * @return 元素中以达到过期时间的元素，位于队列首端
	 * @throws InterruptedException 如线程阻塞发生异常，将会抛出此异常
	 */
	public FinalizerContainer take() throws InterruptedException{
		// Blocks until the head element's delay expires. It throws InterruptedException if the
		// waiting thread is interrupted.
		return finalizeQueue.take();
	}
}
