/*
 * Describes goods posted nearby. The outer type adds nothing to ResponseResult beyond code. The
 * useful part is the nested GoodsInfo, a serializable bean with getters and setters for its
 * fields.
 */
package com.edu.driver.model;

import java.io.Serializable;

/**
 * 附近货物信息
 */
public class ArroundGoodsResponse extends ResponseResult {

	/**
	 * One goods entry as the map marker and the detail screen carry it. Times are milliseconds.
	 */
	public static class GoodsInfo implements Serializable {
		/**
		 * The fixed value lets a serialized GoodsInfo still read back after unrelated code
		 * changes; changing a field's type can still break that.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * The fields are package-private, so code in this package can read them without the
		 * getters.
		 */
		String postGoodsId;
		String title;
		String fromAddress;
		String toAddress;
		double fromLat;
		/**
		 * These are the coordinates of the from point. There are no coordinates for the
		 * destination, only the toAddress text.
		 */
		double fromLon;
		long addTime;
		long fromTime;
		long toTime;
		long waitFromTime;
		/**
		 * All five times are in milliseconds, so new java.util.Date(fromTime) turns one into a
		 * date. Each stays 0 if never set.
		 */
		long waitToTime;
		int status;
		int amount;
		double volume;
		/**
		 * amount is an int, while volume and capacity are doubles. All three default to 0 when not
		 * set.
		 */
		double capacity;
		String comment;
		String phone1;

		public String getPostGoodsId() {
			return postGoodsId;
		}

		public void setPostGoodsId(String postGoodsId) {
			this.postGoodsId = postGoodsId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getFromAddress() {
			return fromAddress;
		}

		public void setFromAddress(String fromAddress) {
			this.fromAddress = fromAddress;
		}

		public String getToAddress() {
			return toAddress;
		}

		public void setToAddress(String toAddress) {
			this.toAddress = toAddress;
		}

		public double getFromLat() {
			return fromLat;
		}

		public void setFromLat(double fromLat) {
			this.fromLat = fromLat;
		}

		public double getFromLon() {
			return fromLon;
		}

		public void setFromLon(double fromLon) {
			this.fromLon = fromLon;
		}

		public void setAddTime(long addTime) {
			this.addTime = addTime;
		}

		public long getFromTime() {
			return fromTime;
		}

		public void setFromTime(long fromTime) {
			this.fromTime = fromTime;
		}

		public long getToTime() {
			return toTime;
		}

		public void setToTime(long toTime) {
			this.toTime = toTime;
		}

		public long getWaitFromTime() {
			return waitFromTime;
		}

		public void setWaitFromTime(long waitFromTime) {
			this.waitFromTime = waitFromTime;
		}

		public long getWaitToTime() {
			return waitToTime;
		}

		public void setWaitToTime(long waitToTime) {
			this.waitToTime = waitToTime;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getAmount() {
			return amount;
		}

		public void setAmount(int amount) {
			this.amount = amount;
		}

		public double getVolume() {
			return volume;
		}

		public void setVolume(double volume) {
			this.volume = volume;
		}

		public double getCapacity() {
			return capacity;
		}

		public void setCapacity(double capacity) {
			this.capacity = capacity;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getPhone1() {
			return phone1;
		}

		public void setPhone1(String phone1) {
			this.phone1 = phone1;
		}
	}
}
