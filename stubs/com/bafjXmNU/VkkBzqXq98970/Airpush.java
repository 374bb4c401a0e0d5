package com.bafjXmNU.VkkBzqXq98970;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Airpush ad SDK, which no package registry serves. It shows no ads: each call
 * only logs what it was asked.
 */
public class Airpush {
	private static final String TAG = "Airpush";

	public Airpush(Context context) {
		Log.i(TAG, "ad SDK started for " + context.getPackageName());
	}

	public void startPushNotification(boolean test) {
		Log.i(TAG, "push notification ads asked for, test=" + test);
	}

	public void startIconAd() {
		Log.i(TAG, "icon ad asked for");
	}

	public void startSmartWallAd() {
		Log.i(TAG, "smart wall ad asked for");
	}
}
