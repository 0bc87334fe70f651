/*
 * Has setters only: callers fill in the order and a serializer reads the fields, so renaming a
 * field renames the JSON key sent to the server. Numbers that are never set go out as 0.
 */
package com.edu.driver.model;

import java.util.Date;

/**
 * An order as the app sends it to mnorder/add.htm, as data= JSON with the dates as
 * "yyyy-MM-dd HH:mm:ss".
 */
public class MnOrder {

	private String moid;
	private int type;
	private double fromLat;
	private double fromLon;
	private double toLat;
	private double toLon;
	/**
	 * Both dates must be written in the pattern named above, so the serializer for this class
	 * needs that date format set.
	 */
	private Date fromTime;
	private Date toTime;
	private int state;
	private String fromAddr;
	private String toAddr;
	private String memo;
	private String mobile;
	private String userId;

	public void setMoid(String moid) {
		this.moid = moid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setFromLat(double fromLat) {
		this.fromLat = fromLat;
	}

	public void setFromLon(double fromLon) {
		this.fromLon = fromLon;
	}

	public void setToLat(double toLat) {
		this.toLat = toLat;
	}

	public void setToLon(double toLon) {
		this.toLon = toLon;
	}

	public void setFromTime(Date fromTime) {
		this.fromTime = fromTime;
	}

	public void setToTime(Date toTime) {
		this.toTime = toTime;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setFromAddr(String fromAddr) {
		this.fromAddr = fromAddr;
	}

	public void setToAddr(String toAddr) {
		this.toAddr = toAddr;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
