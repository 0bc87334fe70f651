/*
 * Carries one ContentEntity holding an int time, plus a url, beside the Result fields; Result's
 * own time is a separate field, and both default to 0.
 */
package com.edu.driver.model;

public class RegVCode extends Result{

	private ContentEntity content;
	private String url;

	public void setContent(ContentEntity content) {
		this.content = content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ContentEntity getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public static class ContentEntity {
		private int time;

		public void setTime(int time) {
			this.time = time;
		}

		public int getTime() {
			return time;
		}
	}
}
