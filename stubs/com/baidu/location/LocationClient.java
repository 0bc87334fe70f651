/* Stand-in for the Baidu location SDK (a device): after start() it delivers one fix on the main thread,
 * read from the system properties location.lat, location.lon, location.city, location.district and
 * location.street (a position in Beijing when they are unset). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	/** The accuracy, in metres, that the stand-in device reports. */
	private static final float RADIUS = 30f;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			BDLocation location = readLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			mainHandler.post(deliver);
		}
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation readLocation() {
		double latitude = Double.parseDouble(System.getProperty("location.lat", "39.915"));
		double longitude = Double.parseDouble(System.getProperty("location.lon", "116.404"));
		// Only the address option is read; scan span, GPS and coordinate type are ignored, so
		// start() gives one fix, while the SDK repeats fixes every scan span of 1000 ms or more.
		if (!option.needAddress) {
			return new BDLocation(latitude, longitude, RADIUS, null, null, null);
		}
		return new BDLocation(latitude, longitude, RADIUS, System.getProperty("location.city", "北京市"),
				System.getProperty("location.district", "东城区"), System.getProperty("location.street", "东长安街"));
	}
}
