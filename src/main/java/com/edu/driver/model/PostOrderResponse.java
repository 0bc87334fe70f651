/*
 * Adds query_result_id to ResponseResult as a String, though OrderListParam.Order stores that name
 * as Integer.
 */
package com.edu.driver.model;

public class PostOrderResponse extends ResponseResult {
	private String query_result_id;

	public String getQuery_result_id() {
		return query_result_id;
	}

	public void setQuery_result_id(String query_result_id) {
		this.query_result_id = query_result_id;
	}
}
