/*
 * getRslt is null when the reply has no rslt, so check it before reading getVno.
 */
package com.edu.driver.model;

/**
 * 版本信息
 */
public class VersionInfoResponse extends ResponseResult {

	private VersionInfo rslt;

	public VersionInfo getRslt() {
		return rslt;
	}

	public static class VersionInfo {
		private int vno;

		public int getVno() {
			return vno;
		}
	}
}
