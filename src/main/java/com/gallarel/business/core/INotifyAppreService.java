/*
 * A service with an id that takes plain text notifications.
 */
package com.gallarel.business.core;

public interface INotifyAppreService {
	public String getId();
	
	public void notify(String info);
}
