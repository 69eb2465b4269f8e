// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls,
// logging what it is given. No ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

	public static void initialize(Context context, String applicationCode) {
		Log.i("MobileAds", "initialize " + applicationCode);
	}
}
