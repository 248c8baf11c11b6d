/*
 * Process-wide holder for app settings and cache folder names, created on the first
 * getInstance(Context) call and reused after that; the no-argument getInstance returns null until
 * then. The stored context supplies the app name and package name that the folder strings are
 * built from, while the HD-video flag and table names are plain in-memory values.
 */
package com.vallanex.photocollage.picview;

import android.content.Context;
import android.preference.PreferenceManager;

import com.telnevel.photocollage.R;

public class DataRepo {

	private static DataRepo thisInstance = null;
	private Context mContext;

	private String mCacheImageFolder;
	private String mCacheHttpRequestFolder;

	public static DataRepo getInstance(Context context) {
		// Not synchronized; the context from the first call is kept, and contexts passed later are
		// ignored.
		if (thisInstance == null) {
			thisInstance = new DataRepo(context);
		}
		return thisInstance;
	}

	private boolean mPlayHDVideo = true;
	public static DataRepo getInstance() {
		return thisInstance;
	}

	private DataRepo(Context context) {
		mContext = context;
	}

	public boolean isItFisrtTimeLoad() {
		PreferenceManager.getDefaultSharedPreferences(mContext);
		return false;
	}

	public void commitFisrtTimeLoad(boolean v) {
		PreferenceManager.getDefaultSharedPreferences(mContext);

	}

	public String getOldCacheImageFolder() {

		// App name is trimmed and cut to 10 characters, so a name "ABCDEFGHIJKL" gives
		// "~ABCDEFGHIJ_images"; the result is cached after the first call.
		String name = mContext.getString(R.string.app_name).trim();
		if (name.length() > 10)
			name = name.substring(0, 10);
		if (mCacheImageFolder == null) {
			mCacheImageFolder = "~" + name + "_images";

		}
		return mCacheImageFolder;
	}

	public String getOldCacheHTTPRequestFolder() {

		String name = mContext.getString(R.string.app_name).trim();
		if (name.length() > 10)
			name = name.substring(0, 10);
		if (mCacheHttpRequestFolder == null) {
			mCacheHttpRequestFolder = "~" + name + "_http";

		}
		return mCacheHttpRequestFolder;
	}

	public String getNewCacheImageDirPath() {

		// Path under /Android/data named by package; no storage root is prepended here.
		return "/Android/data/" + mContext.getPackageName() + "/cacheImages";
	}

	public String getNewCacheHTTPDirPath() {

		return "/Android/data/" + mContext.getPackageName() + "/cacheHttp";
	}

	public boolean isPlayHDVideo() {
		return mPlayHDVideo;
	}

	public void setPlayHDVideo(boolean mPlayHDVideo) {
		this.mPlayHDVideo = mPlayHDVideo;
	}

	private String[] mTableNames;

	public String[] getTableNames() {
		return mTableNames;
	}

	/**
	 * The array is stored as given, not copied.
	 */
	public void setTableNames(String[] tableNames) {
		this.mTableNames = tableNames;
	}

}
