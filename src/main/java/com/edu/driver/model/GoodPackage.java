/*
 * Wraps a list of ContentEntity records in the status fields inherited from Result. ContentEntity
 * is a plain bean of String, int, long and double fields with one setter and one getter each. No
 * accessor validates or derives anything, so values come back exactly as set and calls may happen
 * in any order. The nested class has the same fields and types as MyGoodsOrder.ContentEntity but
 * is a distinct type, so an instance of one cannot be passed where the other is expected.
 */
package com.edu.driver.model;

import java.util.List;

public class GoodPackage extends Result {

	/**
	 * Null until setContent is called; the caller's list reference is stored and returned as
	 * given, so later changes the caller makes through it show up here.
	 */
	private List<ContentEntity> content;

	public void setContent(List<ContentEntity> content) {
		this.content = content;
	}

	public List<ContentEntity> getContent() {
		return content;
	}

	public static class ContentEntity {
		private String ordNo;
		private String goodsName;
		private String memo;
		/**
		 * Numeric fields are primitives, so a value never set reads as 0 or 0.0 and cannot be told
		 * apart from a real zero; only the String fields can be null.
		 */
		private double volume;
		private int qty;
		private double weight;
		private double toLon;
		private String moid;
		private String toAddr;
		private double toLat;
		private String createdBy;
		private String fromAddr;
		/**
		 * endTime, createdTime, lastUpdateTime, fromTime, waitFromTime and waitToTime, plus toTime
		 * declared at the bottom, are all long; nothing here compares them, so no ordering between
		 * them is enforced.
		 */
		private long endTime;
		private String userId;
		private double fromLon;
		private String mobile;
		private String title;
		private long createdTime;
		private int state;
		private String goodsCode;
		private double fromLat;
		private String phone;
		private int type;
		private long lastUpdateTime;
		private long fromTime;
		private long waitToTime;
		private long waitFromTime;

		/**
		 * goodsId, lastUpdateBy and toTime are declared at the end of the class; Java lets methods
		 * use fields declared later, so these accessors compile as written.
		 */
		public void setGoodsId(int goodsId) {
			this.goodsId = goodsId;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setWeight(double weight) {
			this.weight = weight;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}

		public void setLastUpdateTime(long lastUpdateTime) {
			this.lastUpdateTime = lastUpdateTime;
		}

		public void setLastUpdateBy(String lastUpdateBy) {
			this.lastUpdateBy = lastUpdateBy;
		}

		public void setState(int state) {
			this.state = state;
		}

		public void setFromTime(long fromTime) {
			this.fromTime = fromTime;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setWaitFromTime(long waitFromTime) {
			this.waitFromTime = waitFromTime;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setFromLat(double fromLat) {
			this.fromLat = fromLat;
		}

		public void setFromAddr(String fromAddr) {
			this.fromAddr = fromAddr;
		}

		public void setFromLon(double fromLon) {
			this.fromLon = fromLon;
		}

		public void setOrdNo(String ordNo) {
			this.ordNo = ordNo;
		}

		public void setCreatedTime(long createdTime) {
			this.createdTime = createdTime;
		}

		public void setToAddr(String toAddr) {
			this.toAddr = toAddr;
		}

		public void setQty(int qty) {
			this.qty = qty;
		}

		public void setGoodsCode(String goodsCode) {
			this.goodsCode = goodsCode;
		}

		public void setToTime(long toTime) {
			this.toTime = toTime;
		}

		public void setMoid(String moid) {
			this.moid = moid;
		}

		public void setToLat(double toLat) {
			this.toLat = toLat;
		}

		public void setCreatedBy(String createdBy) {
			this.createdBy = createdBy;
		}

		public void setWaitToTime(long waitToTime) {
			this.waitToTime = waitToTime;
		}

		public void setVolume(double volume) {
			this.volume = volume;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public void setToLon(double toLon) {
			this.toLon = toLon;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public int getGoodsId() {
			return goodsId;
		}

		public String getPhone() {
			return phone;
		}

		public double getWeight() {
			return weight;
		}

		public String getMemo() {
			return memo;
		}

		public long getLastUpdateTime() {
			return lastUpdateTime;
		}

		public String getLastUpdateBy() {
			return lastUpdateBy;
		}

		public int getState() {
			return state;
		}

		public long getFromTime() {
			return fromTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public int getType() {
			return type;
		}

		public long getWaitFromTime() {
			return waitFromTime;
		}

		public String getTitle() {
			return title;
		}

		public String getUserId() {
			return userId;
		}

		public double getFromLat() {
			return fromLat;
		}

		public String getFromAddr() {
			return fromAddr;
		}

		public double getFromLon() {
			return fromLon;
		}

		public String getOrdNo() {
			return ordNo;
		}

		public long getCreatedTime() {
			return createdTime;
		}

		public String getToAddr() {
			return toAddr;
		}

		public int getQty() {
			return qty;
		}

		public String getGoodsCode() {
			return goodsCode;
		}

		public long getToTime() {
			return toTime;
		}

		public String getMoid() {
			return moid;
		}

		public double getToLat() {
			return toLat;
		}

		public String getCreatedBy() {
			return createdBy;
		}

		public long getWaitToTime() {
			return waitToTime;
		}

		public double getVolume() {
			return volume;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public double getToLon() {
			return toLon;
		}

		public String getMobile() {
			return mobile;
		}

		/**
		 * These three fields back setGoodsId, setLastUpdateBy, setToTime and their getters above;
		 * where they are declared in the class body changes nothing.
		 */
		private String lastUpdateBy;
		private long toTime;
		private int goodsId;
	}
}
