/*
 * Checked exception carrying a message and, optionally, the underlying cause of a failed network
 * request.
 */
package com.edu.driver.util;

//网络请求异常
public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
