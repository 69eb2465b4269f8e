// Stand-in for Google Analytics, which no registry here serves: only what the app calls, logging
// what it is given. Nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

	private final Context context;

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics(context);
	}

	public Tracker newTracker(int configResId) {
		Log.i("GoogleAnalytics", "newTracker " + context.getResources().getResourceEntryName(configResId));
		return new Tracker();
	}
}
