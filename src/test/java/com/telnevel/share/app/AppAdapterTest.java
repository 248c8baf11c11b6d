/*
 * Builds an AppAdapter on a bare Robolectric activity and checks that it holds exactly four tiles,
 * each tagged with one share target's name in a fixed order.
 */
package com.telnevel.share.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppAdapterTest {

	/** The share screens pick the target app by these exact tags. */
	@Test
	public void tilesAreTaggedWithTheShareTargets() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppAdapter adapter = new AppAdapter(activity);
		GridView grid = new GridView(activity);
		String[] expected = { "Facebook", "WhatsApp", "Twitter", "Instagram" };
		assertEquals(expected.length, adapter.getCount());
		for (int i = 0; i < expected.length; i++) {
			// The order matters: tile i must carry the i-th name, not merely one of the four.
			assertEquals(expected[i], adapter.getView(i, null, grid).getTag());
		}
	}
}
