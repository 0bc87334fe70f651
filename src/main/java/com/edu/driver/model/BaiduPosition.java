/*
 * Only getters exist, so a reflective parser fills the fields. A reply without result or
 * addressComponent leaves those getters returning null, so check each level before calling
 * getDistrict.
 */
package com.edu.driver.model;

/**
 * The reply of Baidu's reverse geocoder.
 */
public class BaiduPosition {

	private Detail result;

	public Detail getResult() {
		return result;
	}

	public static class Detail {
		private AddressComponent addressComponent;

		public AddressComponent getAddressComponent() {
			return addressComponent;
		}

		public static class AddressComponent {
			private String district;

			public String getDistrict() {
				return district;
			}
		}
	}
}
