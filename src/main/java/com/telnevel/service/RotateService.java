/*
 * Forces the screen orientation through an invisible system overlay window whose layout params
 * request an orientation. onCreate records the display rotation before any overlay exists. Each
 * start calls rotate(-1), which puts in a new overlay and switches it from reverse portrait to
 * portrait. onDestroy passes the recorded rotation to rotate, which requests the matching
 * orientation, and then removes the overlay.
 */
package com.telnevel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class RotateService extends Service {
	
	
	int nId = 1;
	/**
	 * Holds a Surface.ROTATION_* value from 0 to 3, never -1, so passing it to rotate always takes
	 * the branch that maps it to an orientation.
	 */
	int originRotation = Surface.ROTATION_0;
	/** The overlay in place, so that each new one replaces it and onDestroy takes it away. */
	View overlay;
	
	@Override
    public IBinder onBind(Intent intent) {
        return null;
    }
	@Override
	public void onCreate() {
	    super.onCreate();
	    // Get original rotation
	    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    originRotation = display.getRotation();
	}
	@Override
	public void onDestroy() {
	    // Restore the original orientation, then take the overlay away: none stays after the service
	    rotate(originRotation);
	    ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
	    super.onDestroy();
	}
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is not read; -1 selects the portrait branch.
        rotate(-1);
        return Service.START_NOT_STICKY;
    }
	
	
	public void rotate(int flag) {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = display.getRotation();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // invisible overlay view whose layout params carry the requested orientation
            LinearLayout view = new LinearLayout(this);
            // These calls make the view neither clickable nor focusable, so it takes no clicks or
            // focus.
            view.setClickable(false);
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
            view.setLongClickable(false);
            if (overlay != null)
                wm.removeView(overlay);
            overlay = view;
            // This constructor sizes the window to match its parent. Adding a system overlay needs
            // the system alert window permission, and without it addView throws.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    0, PixelFormat.RGBA_8888);
            if (flag != -1) {
                // The value of flag is not used here; the orientation comes from originRotation,
                // so ROTATION_90 becomes landscape. Any other value leaves screenOrientation at
                // its default.
                switch (originRotation) {
                    case Surface.ROTATION_0:
                        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    case Surface.ROTATION_90:
                        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    case Surface.ROTATION_180:
                        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    case Surface.ROTATION_270:
                        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    default:
                        break;
                }
                wm.addView(view, params);
                view.setVisibility(View.VISIBLE);
            } else {
                wm.addView(view, params);
                view.setVisibility(View.VISIBLE);
                // Reverse portrait and then portrait are requested in two successive layout
                // updates on the same window, and the second request is the one that remains.
                params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                wm.updateViewLayout(view, params);
                params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                wm.updateViewLayout(view, params);
                view.setVisibility(View.VISIBLE);
            }
        }
    }
