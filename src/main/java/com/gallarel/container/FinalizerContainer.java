/*
 * Pairs a mission id with an absolute expiry time in epoch milliseconds and exposes it through
 * Delayed, so items are ordered by expiry and report how long remains until it.
 */
package com.gallarel.container;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class FinalizerContainer implements Delayed
{
	private String missionId;
	private long time;
	
	private FinalizerContainer()
	{
		
	}
	
	public FinalizerContainer(String missionId)
	{
		this.missionId = missionId;
		// The default expiry is 1000*60*5 = 300000 ms, five minutes after construction.
		this.time = System.currentTimeMillis() + 1000 * 60 * 5;
	}
	
	public FinalizerContainer(String missionId,long time)
	{
		this.missionId = missionId;
		this.time = time;
	}

	public String getMissionId() 
	{
		return missionId;
	}

	public void setMissionId(String missionId) 
	{
		this.missionId = missionId;
	}
	
	@Override
	public int compareTo(Delayed o) 
	{
		if(o==null || !(o instanceof FinalizerContainer))
		{
			return 1;
		}
		if(o==this)
		{
			return 0;
		}
		FinalizerContainer f = (FinalizerContainer)o;
		if(this.time > f.time)
		{
			return 1;
		}
		else if(this.time == f.time)
		{
			return 0;
		}
		else
		{
			return -1;
		}
	}

	@Override
	public long getDelay(TimeUnit unit) 
	{
		// Positive before expiry, zero or negative after it; e.g. 300000 ms left gives 300 when
		// asked in SECONDS.
		return unit.convert(time-System.currentTimeMillis(), TimeUnit.MILLISECONDS); 
	}

}
