/*
 * Immutable event that carries one int time value, set once by the constructor.
 */
package com.edu.driver.event;

public class GetBackPwTimeCountEvent {
	private int time;
	
	public int getTime() {
		return time;
	}
	public GetBackPwTimeCountEvent(int time) {
		super();
		this.time = time;
	}
	
	
}
