package com.vallanex.photocollage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.telnevel.photocollage.R;
import com.vallanex.photocollage.rating.Unlock_Rating;

/**
 * Rate-me prompt of the save screens. Every third call shows the rating dialog, until the user
 * has rated the app or declined: its confirm button opens the app's store page (rated), its cancel
 * button puts the question off for another three calls, and dismissing it with Back declines.
 */
public class Appirater {
	static final int CALLS_UNTIL_PROMPT = 3;

	public static void appLaunched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("appirater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("rated", false) || prefs.getBoolean("declined", false)) {
			return;
		}
		int calls = prefs.getInt("calls", 0) + 1;
		prefs.edit().putInt("calls", calls).commit();
		if (calls < CALLS_UNTIL_PROMPT) {
			return;
		}
		// The listeners are made before the dialog they close, so they reach it through this box.
		final Unlock_Rating[] shown = new Unlock_Rating[1];
		shown[0] = new Unlock_Rating(context, context.getString(R.string.rate_title),
				context.getString(R.string.rate_message), context.getString(R.string.ok),
				context.getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						prefs.edit().putBoolean("rated", true).commit();
						shown[0].dismiss();
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						prefs.edit().putInt("calls", 0).commit();
						shown[0].dismiss();
					}
				});
		shown[0].setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				prefs.edit().putBoolean("declined", true).commit();
			}
		});
		shown[0].setTitle(R.string.rate_title);
		shown[0].show();
	}
}
