/*
 * Adds a single package-private String rslt to ResponseResult's fields.
 */
package com.edu.driver.model;

public class UploadHeadingResponse extends ResponseResult {

	String rslt;

	public String getRslt() {
		return rslt;
	}

	public void setRslt(String rslt) {
		this.rslt = rslt;
	}
}
