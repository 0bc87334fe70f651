/*
 * Response holding an array of FromCity entries, plus two helpers that copy each entry's from_city
 * or from_city_py into parallel String arrays.
 */
package com.edu.driver.model;

public class ComtravelFromResponse extends ResponseResult{

	private FromCity[] rslt;

	public FromCity[] getRslt() {
		return rslt;
	}
	
	public void setRslt(FromCity[] rslt) {
		this.rslt = rslt;
	}
	

	/**
	 * Needs rslt to be set, because a null array throws NullPointerException. Element i comes from
	 * rslt[i], so a two-entry rslt gives a two-element array in the same order.
	 */
	public String[] getCities(){
		String[] result = new String[rslt.length];
		for(int i=0;i<rslt.length;i++){
			result[i] = rslt[i].getFrom_city();
		}
		return result;
	}
	
	
	/**
	 * Uses the same order as getCities, so the two arrays can be read with one index.
	 */
	public String[] getCitiesPy(){
		String[] result = new String[rslt.length];
		for(int i=0;i<rslt.length;i++){
			result[i] = rslt[i].getFrom_city_py();
		}
		return result;
	}
	
	public static  class FromCity{
		private String from_city;
		
		private String from_city_py;

		public String getFrom_city() {
			return from_city;
		}

		public void setFrom_city(String from_city) {
			this.from_city = from_city;
		}

		public String getFrom_city_py() {
			return from_city_py;
		}

		public void setFrom_city_py(String from_city_py) {
			this.from_city_py = from_city_py;
		}
		
	}
}
