/* Stand-in for the Baidu search SDK: a keyword search within a city. */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
	String keyword;
	String city;
	int pageCapacity = 10;

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	/** How many places a page of results holds. */
	public PoiCitySearchOption pageCapacity(int pageCapacity) {
		this.pageCapacity = pageCapacity;
		return this;
	}
}
