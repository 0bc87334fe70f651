/* Stand-in for the Baidu map SDK: the map's state (centre, zoom, markers, info window, the user's
 * position) and its listeners; its MapView shows it. */
package com.baidu.mapapi.map;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindow infoWindow;
	private MyLocationData myLocationData;
	private boolean myLocationEnabled;
	private OnMapClickListener mapClickListener;
	private OnMapTouchListener mapTouchListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		// Any zoom is kept as given, while the SDK keeps the zoom within the levels its map
		// supports.
		status = update.applyTo(status);
		mapView.refresh();
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public Projection getProjection() {
		return new Projection(status, mapView.getWidth(), mapView.getHeight());
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		mapView.invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mapView.invalidate();
	}

	MyLocationData getShownLocation() {
		return myLocationEnabled ? myLocationData : null;
	}

	public Marker addOverlay(OverlayOptions options) {
		final Marker marker = options.createMarker();
		ImageView icon = new ImageView(mapView.getContext());
		if (marker.icon != null) {
			marker.icon.showIn(icon);
		}
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
			}
		});
		marker.view = icon;
		markers.add(marker);
		mapView.addOverlayView(icon, marker.getPosition(), 0, marker.zIndex);
		return marker;
	}

	public void clear() {
		for (Marker marker : markers) {
			mapView.removeOverlayView(marker.view);
		}
		markers.clear();
		hideInfoWindow();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		mapView.addOverlayView(window.view, window.position, window.yOffset, Integer.MAX_VALUE);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeOverlayView(infoWindow.view);
			infoWindow = null;
		}
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		mapTouchListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	void onTouch(MotionEvent event) {
		if (mapTouchListener != null) {
			mapTouchListener.onTouch(event);
		}
	}

	void onTap(float x, float y) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(getProjection().fromScreen(x, y));
		}
	}

	/** Moves the map's content by (dx, dy) pixels, as a drag does. */
	void panBy(float dx, float dy) {
		LatLng target = getProjection().fromScreen(mapView.getWidth() / 2.0 - dx, mapView.getHeight() / 2.0 - dy);
		status = new MapStatus(target, status.zoom);
		mapView.refresh();
	}
}
