/*
 * Response whose rslt is a String array that stays null until it is set.
 */
package com.edu.driver.model;

public class GetCpcityResponse extends ResponseResult {

	private String[] rslt;

	public String[] getRslt() {
		return rslt;
	}

	public void setRslt(String[] rslt) {
		this.rslt = rslt;
	}

}
