/*
 * Nests a parcel-tracking reply three levels deep. rslt holds a comment and a result, the result
 * holds the status, a message and the data entries, and each entry has text and a time. Any level
 * may be null when the reply leaves it out.
 */
package com.edu.driver.model;

/**
 * 快递查询结果
 */
public class QueryOrderResponse extends ResponseResult {

	private Rslt rslt;

	public Rslt getRslt() {
		return rslt;
	}

	public static class Rslt {
		private String comment;
		private QueryResult result;

		public String getComment() {
			return comment;
		}

		public QueryResult getResult() {
			return result;
		}
	}

	public static class QueryResult {
		/**
		 * An index into Constants.EXPRESS_STATUS.
		 */
		private int status;
		private String message;
		/**
		 * Oldest first.
		 */
		private ExpressStatusData[] data;

		public int getStatus() {
			return status;
		}

		public String getMessage() {
			return message;
		}

		public ExpressStatusData[] getData() {
			return data;
		}
	}

	public static class ExpressStatusData {
		private String context;
		/**
		 * Times stay as the server's strings; nothing here parses them.
		 */
		private String time;

		public String getContext() {
			return context;
		}

		public String getTime() {
			return time;
		}
	}
}
