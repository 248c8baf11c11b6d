/*
 * Shared static state of the collage and scrapbook editors: the grid view and sticker layer,
 * the open tool fragment, the work area size, the cell images and the style choices. It also
 * holds the tables the tools offer (colours, fonts, ratios, sticker groups, background
 * patterns) and a few small helpers.
 */
package com.vallanex.photocollage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.telnevel.photocollage.R;
import com.telnevel.scrapbook.Scrap_Home;
import com.vallanex.photocollage.classes.GridImagesView;
import com.vallanex.photocollage.classes.StickerImageView;
import com.vallanex.photocollage.classes.Sticker_Dragging;

public class WorkSpace {

	public static GridImagesView workLayer;
	public static RelativeLayout layerStickers;
	/** The open tool fragment; null while the main screen shows. */
	public static Fragment currentView;

	public static int _gridNumber;
	public static int width;
	public static int height;
	public static int maxWorkWidhtHeight;
	public static int screenWidth;
	public static int screenHeight;
	/** The tap code only lowers it, on a tap outside every cell, so it starts at the most cells. */
	public static int image_Size = 10;
	public static int bgColorNum = 0;
	public static int bgImageNum = -1;
	public static int borderImageNum = -1;
	public static int selectedRatio = 0;

	/** Border width as a fraction of the longer side (0..0.1). */
	public static float lineThinkness = 0.01f;
	public static float cornerRadius = 0;
	public static float shadowSize = 0;
	public static boolean isKeyBoard = false;

	/** One entry per cell; 10 is the most cells a layout has. */
	public static Bitmap[] imageBitmaps = new Bitmap[10];
	public static Uri[] imageUris = new Uri[10];

	public static StickerImageView currentStickerImageView;
	public static Sticker_Dragging currentStickerDragging;
	public static Bitmap bitmapAddImage;
	public static Bitmap Scrap_book_Bitmap;
	public static String Image_Path;

	public static Collage_Activity mainActivity;
	public static Scrap_Home Scrap_mainActivity;
	public static Activity mainActivity_insta;
	public static Activity Multi_Activity;

	public static int[] selColors = {
		0xFFFFFFFF, 0xFFC0C0C0, 0xFF808080, 0xFF404040, 0xFF000000,
		0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5,
		0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
		0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800,
		0xFFFF5722, 0xFF795548, 0xFFFFCDD2, 0xFFBBDEFB
	};

	/** Files in assets/fonts; entry 0 stands for the bold system font and is never loaded. */
	public static String[] fontNames = {
		"System", "sans_light.ttf", "serif.ttf", "serif_italic.ttf", "mono.ttf", "mono_oblique.ttf"
	};
	public static String[] fontFamilyNames = {
		"Bold", "Sans Light", "Serif", "Serif Italic", "Mono", "Mono Oblique"
	};

	/** 1:1, 3:2, 2:3, 4:3, 3:4, 2:1, 1:2 */
	public static int[] ratioButtonResourceIds = {
		R.drawable.ratio_1_1, R.drawable.ratio_3_2, R.drawable.ratio_2_3, R.drawable.ratio_4_3,
		R.drawable.ratio_3_4, R.drawable.ratio_2_1, R.drawable.ratio_1_2
	};

	/** Group g's stickers are assets images/stickers/s<g>/s<g>_<0..count-1>.png. */
	public static int[] stickerGroupButtonResourceIds = {
		R.drawable.sticker_group_0, R.drawable.sticker_group_1, R.drawable.sticker_group_2,
		R.drawable.sticker_group_3, R.drawable.sticker_group_4, R.drawable.sticker_group_5,
		R.drawable.sticker_group_6
	};
	public static int[] stickerCountofGroup = { 4, 4, 4, 4, 4, 4, 4 };

	/** Index-parallel: a pattern button's index picks the background of the same index. */
	public static int[] bgImageBitmapResourceIds = {
		R.drawable.bg_pattern_0, R.drawable.bg_pattern_1, R.drawable.bg_pattern_2,
		R.drawable.bg_pattern_3, R.drawable.bg_pattern_4, R.drawable.bg_pattern_5
	};
	public static int[] bgImagePatternResourceIds = bgImageBitmapResourceIds;

	/** Hides the frame and handles of every sticker on the sticker layer. */
	public static void resetAllStickerActive() {
		if (layerStickers == null)
			return;
		for (int i = 0; i < layerStickers.getChildCount(); i++) {
			View v = layerStickers.getChildAt(i);
			if (v instanceof StickerImageView)
				((StickerImageView) v).setActive(false);
			else if (v instanceof Sticker_Dragging)
				((Sticker_Dragging) v).setActive(false);
		}
	}

	/** A round seek-bar thumb in colour selColors[i]. */
	public static Drawable getHintColorDrawable(Resources res, int i) {
		int size = (int) (24 * res.getDisplayMetrics().density);
		GradientDrawable thumb = new GradientDrawable();
		thumb.setShape(GradientDrawable.OVAL);
		thumb.setColor(selColors[i]);
		thumb.setStroke(Math.max(1, size / 12), Color.DKGRAY);
		thumb.setSize(size, size);
		return thumb;
	}

	/**
	 * The shadow of a cell mask: the mask's outline blurred by size pixels in translucent black,
	 * with the mask drawn over it, on a bitmap of the mask's size.
	 */
	public static Bitmap highlightImage(Bitmap src, float size) {
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		if (size > 0) {
			Paint blur = new Paint();
			blur.setMaskFilter(new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL));
			int[] offset = new int[2];
			Bitmap alpha = src.extractAlpha(blur, offset);
			Paint shadow = new Paint();
			shadow.setColor(0xB0000000);
			canvas.drawBitmap(alpha, offset[0], offset[1], shadow);
			alpha.recycle();
		}
		canvas.drawBitmap(src, 0, 0, null);
		return out;
	}

	public static void showSoftInput(Context context, View view, boolean show) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static boolean isXLargeScreen(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}
}
