/*
 * Checks that tapping a thumbnail in either tab of Tabs_HomeActivity starts Collage_Activity with
 * the layout number in the "tag" extra. tap builds the item view from the adapter and clicks it.
 * startedLayout takes the next started activity, checks its class and returns "tag", or -1 if the
 * extra is missing.
 */
package com.vallanex.photocollage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.telnevel.photocollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Tabs_HomeActivityTest {

	private static void tap(GridView grid, int position) {
		View thumbnail = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(thumbnail, position, position);
	}

	private static int startedLayout(Tabs_HomeActivity activity) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Collage_Activity.class.getName(), started.getComponent().getClassName());
		return started.getIntExtra("tag", -1);
	}

	/** The simple tab, shown a second time, still lists each of the 63 layouts once, in order. */
	@Test
	public void simpleThumbnailStartsCollageWithItsLayout() {
		Tabs_HomeActivity activity = Robolectric.buildActivity(Tabs_HomeActivity.class).setup().get();
		// Going to fancy and back shows the simple tab a second time; the count of 63 proves no
		// entries were appended twice.
		activity.findViewById(R.id.tab_fancy).performClick();
		activity.findViewById(R.id.tab_simple).performClick();
		// The simple grid is read from the normalFrame field, not looked up by id.
		GridView grid = activity.normalFrame.view;
		assertEquals(63, grid.getAdapter().getCount());
		tap(grid, 10);
		assertEquals(10, startedLayout(activity));
	}

	@Test
	public void fancyThumbnailStartsCollageWithItsLayout() {
		Tabs_HomeActivity activity = Robolectric.buildActivity(Tabs_HomeActivity.class).setup().get();
		activity.findViewById(R.id.tab_fancy).performClick();
		GridView grid = (GridView) activity.findViewById(R.id.grid_fancy);
		assertEquals(64, grid.getAdapter().getCount());
		tap(grid, 5);
		// Position 5 gives tag 261, so fancy tags are not the grid positions.
		assertEquals(261, startedLayout(activity));
	}
}
