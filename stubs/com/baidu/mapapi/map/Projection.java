/* Stand-in for the Baidu map SDK: a linear projection around the map's centre, 256 * 2^zoom pixels
 * for 360 degrees. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final MapStatus status;
	private final double centreX;
	private final double centreY;
	private final double degreesPerPixel;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		centreX = width / 2.0;
		centreY = height / 2.0;
		degreesPerPixel = 360.0 / (256.0 * Math.pow(2, status.zoom));
	}

	/**
	 * Latitude scales like longitude, with none of the Mercator stretch of the SDK's map.
	 */
	public Point toScreenLocation(LatLng latLng) {
		return new Point((int) Math.round(centreX + (latLng.longitude - status.target.longitude) / degreesPerPixel),
				(int) Math.round(centreY - (latLng.latitude - status.target.latitude) / degreesPerPixel));
	}

	public LatLng fromScreenLocation(Point point) {
		return fromScreen(point.x, point.y);
	}

	LatLng fromScreen(double x, double y) {
		return new LatLng(status.target.latitude - (y - centreY) * degreesPerPixel,
				status.target.longitude + (x - centreX) * degreesPerPixel);
	}
}
