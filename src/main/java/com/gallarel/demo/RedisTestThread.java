/*
 * Thread that walks the integer keys from start to start + length - 1. When showDetail is set, it
 * fetches each key's cached map from RedisCacheService and prints it. It then prints the time
 * elapsed since startTime. The setters must be called before start(), since run reads the fields
 * directly.
 */
package com.gallarel.demo;

import com.gallarel.business.KV.RedisCacheService;

import java.util.HashMap;
import java.util.Map;

public class RedisTestThread extends Thread {
	private int start;
	private int length;
	private long startTime;
	private boolean showDetail;
	
	@Override
	public void run() {
		try {
			// With start 100 and length 3 the loop covers 100, 101 and 102; a length of zero or
			// less runs no iterations but still prints the timing.
			for(int i = start;i < start + length;i++){
				Map<String,String> testMap = new HashMap<String,String>();
				testMap.put(String.valueOf(i), String.valueOf(i));
				
				//get
				if(showDetail) {
					Map<String,String> result = (Map<String, String>) RedisCacheService.getObject(String.valueOf(i));
					System.out.println(String.valueOf(i) + ":" + result.get(String.valueOf(i)));
				}
			};
			
			// startTime comes from the caller, so the figure covers everything since that
			// timestamp, not only this thread's loop.
			long endTime = System.currentTimeMillis();
			System.out.println("线程" + String.valueOf(start) + "，redis耗时：" + (endTime - startTime) + "ms");
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public int getStart() {
		return start;
	}
	public void setStart(int start) {
		this.start = start;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public boolean isShowDetail() {
		return showDetail;
	}
	public void setShowDetail(boolean showDetail) {
		this.showDetail = showDetail;
	}
	
}
