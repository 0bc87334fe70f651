/* Stand-in for the Umeng update SDK: the version an update check found. */
package com.umeng.update;

public class UpdateResponse {
	public String version;
}
