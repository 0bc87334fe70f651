/* Stand-in for the Umeng update SDK: receives the answer of an update check. */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
