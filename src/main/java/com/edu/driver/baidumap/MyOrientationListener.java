/*
 * Registers itself for the phone's orientation sensor and passes each heading on to one
 * OnOrientationListener. start looks up the SensorManager and registers at UI rate, stop
 * unregisters, and onSensorChanged filters readings through lastX before calling back. Calling
 * stop with no earlier start does nothing, because sensorManager is still null.
 */
package com.edu.driver.baidumap;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

//方向传感器监听：回调手机朝向（顺时针0-360度）
public class MyOrientationListener implements SensorEventListener {

	private Context context;
	private SensorManager sensorManager;
	private OnOrientationListener onOrientationListener;
	private float lastX;

	public MyOrientationListener(Context context) {
		this.context = context;
	}

	// 开始监听
	@SuppressWarnings("deprecation")
	public void start() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			// If the device has no orientation sensor, start returns without registering and no
			// callbacks ever arrive.
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	// 停止监听
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			float x = event.values[SensorManager.DATA_X];
			// 变化超过1度才通知
			if (Math.abs(x - lastX) > 1.0) {
				lastX = x;
				if (onOrientationListener != null) {
					onOrientationListener.onOrientationChanged(x);
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
		this.onOrientationListener = onOrientationListener;
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
}
