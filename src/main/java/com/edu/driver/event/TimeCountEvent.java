/*
 * Carries one int time value, fixed by the constructor and read only through getTime.
 */
package com.edu.driver.event;

/**
 * 倒计时的事件类
 */
public class TimeCountEvent {

	private int time;
	public TimeCountEvent(int time) {
		super();
		this.time = time;
	}
	public int getTime() {
		return time;
	}
	
	
}
