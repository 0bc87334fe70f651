/*
 * Shared public status fields; success is false until some code sets it.
 */
package com.edu.driver.model;

public class Result {

	public String code;
	public String msg;
	public String state;
	public String title;
	public int time;
	public boolean success = false;
}
