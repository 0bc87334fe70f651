/*
 * Each Msg is one pushed message. The field names keep their underscore form so that a reflective
 * parser binds them to the reply's keys as written. rslt is null when the reply carries none.
 */
package com.edu.driver.model;

/**
 * 推送消息列表, code is the row count.
 */
public class GetNewMsgResponse extends ResponseResult {

	private Msg[] rslt;

	public Msg[] getRslt() {
		return rslt;
	}

	public static class Msg {
		private int push_msg_id;
		private String title;
		private String content;
		/**
		 * Milliseconds.
		 */
		private long create_time;

		public int getPush_msg_id() {
			return push_msg_id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public long getCreate_time() {
			return create_time;
		}
	}
}
