/*
 * Holds an array of company entries in rslt on top of ResponseResult, plus a main that feeds a
 * sample response through Gson.
 */
package com.edu.driver.model;

import com.google.gson.Gson;

public class SearchExpressCompanysResponse extends ResponseResult {
	private ExpressCompanysEntity[] rslt;

	public ExpressCompanysEntity[] getRslt() {
		return rslt;
	}

	public void setRslt(ExpressCompanysEntity[] rslt) {
		this.rslt = rslt;
	}

	/**
	 * Parses the sample with Gson by field name; the result is not stored, so a run only shows
	 * whether parsing throws.
	 */
	public static void main(String[] args) {
		// Numeric ids in the sample, such as express_company_id 1, land in String fields as "1"
		// because Gson's String adapter reads numbers as text; company_truename is absent, so it
		// stays null.
		String json = "{\"searchExpressCompanysParam\":{\"actionType\":null,\"page\":0,\"pagesize\":100,\"keyword\":\"\"},\"code\":0,\"requestName\":\"/kdwl/api/anon/searchexpresscompanys.do\",\"rslt\":[{\"express_company_id\":1,\"address\":\"usa\",\"company_name\":\"yunda\",\"parent_id\":0},{\"express_company_id\":2,\"address\":\"usa2\",\"company_name\":\"willgo2\",\"parent_id\":1},{\"express_company_id\":3,\"address\":\"usa3\",\"company_name\":\"willgo3\",\"parent_id\":1}]}";
		Gson gson = new Gson();
		gson.fromJson(json,SearchExpressCompanysResponse.class);
	}

	public static class ExpressCompanysEntity {
		String express_company_id;

		public String getCompany_truename() {
			return company_truename;
		}

		public void setCompany_truename(String company_truename) {
			this.company_truename = company_truename;
		}

		public String getExpress_company_id() {
			return express_company_id;
		}

		public void setExpress_company_id(String express_company_id) {
			this.express_company_id = express_company_id;
		}

		String company_truename;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getCompany_name() {
			return company_name;
		}

		public void setCompany_name(String company_name) {
			this.company_name = company_name;
		}

		public String getParent_id() {
			return parent_id;
		}

		public void setParent_id(String parent_id) {
			this.parent_id = parent_id;
		}

		String address;
		String company_name;
		String parent_id;

	}

}
