/* Stand-in for the Baidu map SDK: a marker icon, kept as a drawable resource. */
package com.baidu.mapapi.map;

import android.widget.ImageView;

public class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	void showIn(ImageView view) {
		view.setImageResource(resourceId);
	}

	/** Holds no bitmap of its own: the views that show it load the resource. */
	public void recycle() {
	}
}
