/*
 * Holds one page of goods posted by the user. Each GoodsDetail carries its id, both addresses, a
 * title and a status whose 0 or 1 meaning is noted on the field.
 */
package com.edu.driver.model;

/**
 * 我发布的货物, code is the row count of the page.
 */
public class MyGoodsResponse extends ResponseResult {

	private GoodsDetail[] rslt;

	public GoodsDetail[] getRslt() {
		return rslt;
	}

	public static class GoodsDetail {
		private String post_goods_id;
		private String from_address;
		private String to_address;
		private String title;
		/**
		 * 0 waiting for a driver, 1 taken.
		 */
		private int status;

		public String getPost_goods_id() {
			return post_goods_id;
		}

		public String getFrom_address() {
			return from_address;
		}

		public String getTo_address() {
			return to_address;
		}

		public String getTitle() {
			return title;
		}

		public int getStatus() {
			return status;
		}
	}
}
