/*
 * Write-only bean: values go in through setters, and Gson reads the private fields directly, so
 * the field names are the JSON keys. Unset ints go out as 0, and unset Strings are left out.
 */
package com.huodull.params;

/**
 * The query of mnorder/getOrder.htm, sent as data= JSON: the orders of a type, for type 0 near
 * lat/lon, paged by page (from 1) and rows.
 */
public class MnOrderParam {

	private int type;
	private String userId;
	private String lat;
	private String lon;
	private int page;
	private int rows;

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}
}
