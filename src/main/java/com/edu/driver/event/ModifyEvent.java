/*
 * Event that carries a success flag, set by the constructor and changeable later through
 * setSuccess.
 */
package com.edu.driver.event;

public class ModifyEvent {
	private boolean success;
	public ModifyEvent(boolean success) {
		super();
		this.success = success;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	
}
