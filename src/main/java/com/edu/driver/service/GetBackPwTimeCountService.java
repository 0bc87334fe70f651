/*
 * Runs a 60-step countdown as a started service, posting a GetBackPwTimeCountEvent with the
 * current count on the default EventBus about once a second. onCreate starts the first worker
 * thread. onStartCommand restarts only after a finished run has cleared status, which avoids a
 * second thread during a countdown. The count and status fields are shared between the service and
 * the worker.
 */
package com.edu.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.edu.driver.event.GetBackPwTimeCountEvent;

import de.greenrobot.event.EventBus;

public class GetBackPwTimeCountService extends Service {
	private int count = 0;
	private boolean status = true;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		EventBus.getDefault().register(this);
		getTimeRunThread().start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// On the first start onCreate has already launched a run and status is still true, so
		// nothing happens here; a restart also resets count so posting begins at 1 again.
		if (!status) {
			status = true;
			count = 0;
			getTimeRunThread().start();
		}
		return START_STICKY;
	}

	public Thread getTimeRunThread() {

		Thread timerunThread = new Thread(new Runnable() {

			@Override
			public void run() {
				while (status) {
					count++;
					EventBus.getDefault().post(new GetBackPwTimeCountEvent(count));
					Log.e("getTimeRunThread", count+"");
					// Stops after posting 60, without a final sleep, and clears status so the next
					// start request can relaunch.
					if (count == 60) {
						status = false;
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		});
		return timerunThread;
	}

	/**
	 * Gives the EventBus registration in onCreate a subscriber method to find; received events are
	 * ignored.
	 */
	public void onEventAsync(GetBackPwTimeCountEvent event) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
