/*
 * Response holding an array of ToCity entries, plus two helpers that copy each entry's to_city or
 * to_city_py into parallel String arrays.
 */
package com.edu.driver.model;

public class ComtravelToResponse extends ResponseResult{

	private ToCity[] rslt;

	public ToCity[] getRslt() {
		return rslt;
	}
	
	/**
	 * Throws NullPointerException if rslt is not set. Element i comes from rslt[i], so the order
	 * matches the array.
	 */
	public String[] getCities(){
		String[] result = new String[rslt.length];
		for(int i=0;i<rslt.length;i++){
			result[i] = rslt[i].getTo_city();
		}
		return result;
	}
	
	
	/**
	 * Lines up index by index with getCities for the same rslt.
	 */
	public String[] getCitiesPy(){
		String[] result = new String[rslt.length];
		for(int i=0;i<rslt.length;i++){
			result[i] = rslt[i].getTo_city_py();
		}
		return result;
	}
	
	public void setRslt(ToCity[] rslt) {
		this.rslt = rslt;
	}
	
	public static  class ToCity{
		private String to_city;
		
		private String to_city_py;

		public String getTo_city() {
			return to_city;
		}

		public void setTo_city(String to_city) {
			this.to_city = to_city;
		}

		public String getTo_city_py() {
			return to_city_py;
		}

		public void setTo_city_py(String to_city_py) {
			this.to_city_py = to_city_py;
		}
	}
}
