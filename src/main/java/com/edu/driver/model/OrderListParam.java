/*
 * Wraps a list of Order beans in rslt on top of ResponseResult; each Order field uses a boxed type
 * or String, so an absent value stays null rather than 0.
 */
package com.edu.driver.model;

import java.util.List;

public class OrderListParam extends ResponseResult {

	/**
	 * Null until setRslt runs; null and an empty list are different states, and iterating a null
	 * list throws NullPointerException.
	 */
	private List<Order> rslt;

	public List<Order> getRslt() {
		return rslt;
	}

	public void setRslt(List<Order> rslt) {
		this.rslt = rslt;
	}

	public static class Order {
		/**
		 * The boxed Integer and Long getters can return null; assigning one to an int or long, as
		 * in int s = order.getStatus() while status is unset, unboxes null and throws
		 * NullPointerException.
		 */
		private Integer query_result_id;
		private String order_id;
		private Integer order_company;
		private String order_company_name;
		private Long last_update_time;
		private String last_update_flag;
		private Integer status;
		private Long add_time;
		private String comment;

		/**
		 * issee is an Integer, not a Boolean, so any number may be stored; nothing here limits it
		 * to two values.
		 */
		private Integer issee;

		public Integer getQuery_result_id() {
			return query_result_id;
		}

		public void setQuery_result_id(Integer query_result_id) {
			this.query_result_id = query_result_id;
		}

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public Integer getOrder_company() {
			return order_company;
		}

		public void setOrder_company(Integer order_company) {
			this.order_company = order_company;
		}

		public String getOrder_company_name() {
			return order_company_name;
		}

		public void setOrder_company_name(String order_company_name) {
			this.order_company_name = order_company_name;
		}

		public Long getLast_update_time() {
			return last_update_time;
		}

		public void setLast_update_time(Long last_update_time) {
			this.last_update_time = last_update_time;
		}

		public String getLast_update_flag() {
			return last_update_flag;
		}

		public void setLast_update_flag(String last_update_flag) {
			this.last_update_flag = last_update_flag;
		}

		public Integer getStatus() {
			return status;
		}

		public void setStatus(Integer status) {
			this.status = status;
		}

		public Long getAdd_time() {
			return add_time;
		}

		public void setAdd_time(Long add_time) {
			this.add_time = add_time;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public Integer getIssee() {
			return issee;
		}

		public void setIssee(Integer issee) {
			this.issee = issee;
		}
	}
}
