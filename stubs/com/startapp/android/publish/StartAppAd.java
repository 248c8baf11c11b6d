// Stand-in for the StartApp SDK (com.startapp.android.publish): an ad that never loads, so asking
// it to show on back shows nothing. See README.md.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd implements Ad {
	public StartAppAd(Context context) {
	}

	public static void onBackPressed(Context context) {
	}

	public void onBackPressed() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
