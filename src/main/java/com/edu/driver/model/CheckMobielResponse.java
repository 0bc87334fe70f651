/*
 * Response that carries an int rslt, which stays 0 until it is set.
 */
package com.edu.driver.model;

public class CheckMobielResponse extends ResponseResult {

	private int rslt;

	public int getRslt() {
		return rslt;
	}

	public void setRslt(int rslt) {
		this.rslt = rslt;
	}

}
