// Stand-in for the StartApp SDK (com.startapp.android.publish): initialising it does nothing, as
// no ad is ever served here. See README.md.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
	}
}
