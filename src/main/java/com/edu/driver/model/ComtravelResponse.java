/*
 * Response whose rslt array holds ComtravelDetail records, each a flat set of route, contact and
 * price fields with plain getters and setters and no logic.
 */
package com.edu.driver.model;

public class ComtravelResponse extends ResponseResult{
	
	/**
	 * Null until set; the accessors store and return the array as given, without checks.
	 */
	private ComtravelDetail[] rslt;

	public ComtravelDetail[] getRslt() {
		return rslt;
	}

	public void setRslt(ComtravelDetail[] rslt) {
		this.rslt = rslt;
	}



	/**
	 * Fields not set keep their defaults: 0 for the ints and longs, 0.0 for the doubles and null
	 * for the strings.
	 */
	public static class ComtravelDetail{
		/**
		 * Held as a long; nothing here gives it a unit or checks its range.
		 */
		private long info_time;
		private String from_city;
		private String timeline;
		private String to_city;
		/**
		 * tel1, tel2 and tel3 are independent strings, and setting one leaves the others
		 * unchanged; the accessors for tel3 are at the end of the class.
		 */
		private String tel1;
		private String tel2;
		private String tel3;
		
		
		
		private String comname;
		/**
		 * price, weight_goods, initiate and light_goods are doubles, and their setters take any
		 * value, including negatives, without a check.
		 */
		private double price;
		private double weight_goods;
		private double initiate;
		private double light_goods;
		/**
		 * An int, so the largest id it can hold is 2147483647.
		 */
		private int com_travel_id;
		public long getInfo_time() {
			return info_time;
		}
		public void setInfo_time(long info_time) {
			this.info_time = info_time;
		}
		public String getFrom_city() {
			return from_city;
		}
		public void setFrom_city(String from_city) {
			this.from_city = from_city;
		}
		public String getTimeline() {
			return timeline;
		}
		public void setTimeline(String timeline) {
			this.timeline = timeline;
		}
		public String getTo_city() {
			return to_city;
		}
		public void setTo_city(String to_city) {
			this.to_city = to_city;
		}
		public String getTel1() {
			return tel1;
		}
		public void setTel1(String tel1) {
			this.tel1 = tel1;
		}
		public String getTel2() {
			return tel2;
		}
		public void setTel2(String tel2) {
			this.tel2 = tel2;
		}
		public String getComname() {
			return comname;
		}
		public void setComname(String comname) {
			this.comname = comname;
		}
		public double getPrice() {
			return price;
		}
		public void setPrice(double price) {
			this.price = price;
		}
		public double getWeight_goods() {
			return weight_goods;
		}
		public void setWeight_goods(double weight_goods) {
			this.weight_goods = weight_goods;
		}
		public double getInitiate() {
			return initiate;
		}
		public void setInitiate(double initiate) {
			this.initiate = initiate;
		}
		public double getLight_goods() {
			return light_goods;
		}
		public void setLight_goods(double light_goods) {
			this.light_goods = light_goods;
		}
		public int getCom_travel_id() {
			return com_travel_id;
		}
		public void setCom_travel_id(int com_travel_id) {
			this.com_travel_id = com_travel_id;
		}
		public String getTel3() {
			return tel3;
		}
		public void setTel3(String tel3) {
			this.tel3 = tel3;
		}
		
	}
}
