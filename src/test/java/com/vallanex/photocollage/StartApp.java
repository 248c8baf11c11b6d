/*
 * Starts the app the way the launcher would, prints its visible views as an indented outline, and
 * saves a PNG of the window. start resolves the launcher intent through the package manager, so it
 * builds whichever activity the manifest marks MAIN with the LAUNCHER category. print walks the
 * view tree, and name and words label the clickable views.
 */
package com.vallanex.photocollage;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README.md, "Start"): launches the app as the launcher does, prints what
 * its home screen shows and writes a picture of the window to target/home-screen.png. Its name
 * keeps it out of a plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// resolveActivity returns null when no activity matches, which the next line turns into a
		// clear failure.
		ResolveInfo home = context.getPackageManager().resolveActivity(launch, 0);
		assertNotNull("the manifest names no launcher activity", home);
		// Making the intent explicit gives the activity the same intent the launcher would send.
		launch.setClassName(home.activityInfo.packageName, home.activityInfo.name);
		Activity activity = Robolectric
				.buildActivity((Class<Activity>) Class.forName(home.activityInfo.name), launch).setup().get();

		System.out.println("Started " + home.activityInfo.name + ". The home screen shows:");
		print(activity.findViewById(android.R.id.content), "");

		View window = activity.getWindow().getDecorView();
		// Sized from the decor view after setup's layout; a width or height of 0 would make
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The path is relative to the working directory of the run.
		File png = new File("target/home-screen.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value of 100 has no effect.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture of the window: " + png);
	}

	/** Prints each visible text, and each tile or button (a clickable view) with the words on it. */
	private static void print(View view, String indent) {
		// A hidden view is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A clickable view prints on one line with all its words, and its children are not visited
		// separately.
		if (view.isClickable()) {
			System.out.println(indent + "[" + (view instanceof TextView ? "button " : "tile ") + name(view) + "]"
					+ words(view));
			return;
		}
		if (view instanceof TextView) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	private static String name(View view) {
		// Views without an id show "(no id)" instead of a resource name.
		return view.getId() == View.NO_ID ? "(no id)" : view.getResources().getResourceEntryName(view.getId());
	}

	private static String words(View view) {
		// A text view gives its own text, with a leading space.
		if (view instanceof TextView) {
			return " " + ((TextView) view).getText();
		}
		String words = "";
		// Descends depth first without checking visibility, so hidden children's text is included
		// too.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				words += words(((ViewGroup) view).getChildAt(i));
			}
		}
		return words;
	}
}
