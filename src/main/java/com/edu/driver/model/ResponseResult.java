/*
 * Base of the reply models. code is 0 until it is set or parsed, and subclasses add their own
 * rslt.
 */
package com.edu.driver.model;

/**
 * The common part of the kdwl replies: list replies put the row count in code, actions 0 or a
 * negative error.
 */
public class ResponseResult {

	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

}
