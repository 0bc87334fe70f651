/*
 * Response whose rslt is typed Object, so it can hold any value and callers must cast it.
 */
package com.edu.driver.model;

public class AutoRegisterResponse extends ResponseResult {

	private Object rslt;

	public Object getRslt() {
		return rslt;
	}

	public void setRslt(Object rslt) {
		this.rslt = rslt;
	}

}
