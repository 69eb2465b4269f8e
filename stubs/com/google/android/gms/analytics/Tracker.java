// Stand-in for Google Analytics, which no registry here serves: logs each hit with the screen
// name it was given. Nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Log.i("Tracker", "send " + params + " screen " + screenName);
	}
}
