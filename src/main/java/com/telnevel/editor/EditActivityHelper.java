package com.telnevel.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.EditText;

import com.telnevel.photocollage.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The text and stamp part of an editor (ImageRemake or ImageRemake_GalleryMode): it asks for a
 * text, lays texts over the editor's DraggableImageView and draws them into the picture.
 */
public class EditActivityHelper {

	public interface popupTextEditListener {
		void onOkClick(String text);

		void onCancelClick();
	}

	private final Activity mActivity;

	public EditActivityHelper(Activity activity) {
		mActivity = activity;
	}

	private DraggableImageView getImageView() {
		if (mActivity instanceof ImageRemake) {
			return ((ImageRemake) mActivity).getImageView();
		}
		return ((ImageRemake_GalleryMode) mActivity).getImageView();
	}

	/**
	 * Shows the picture at uri, decoded no wider than the screen, in the image view while the
	 * editor loads its own copy, and keeps it as the editor's raw bitmap. Nothing for a null or
	 * unreadable uri.
	 */
	public void displayPreviewImage(Uri uri, Activity activity) {
		if (uri == null) {
			return;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(uri, activity, options);
			int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
			options.inSampleSize = 1;
			while (options.outWidth / options.inSampleSize > screenWidth) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap preview = decode(uri, activity, options);
			if (preview == null) {
				return;
			}
			if (activity instanceof ImageRemake) {
				((ImageRemake) activity).setRawBitmap(preview);
			} else if (activity instanceof ImageRemake_GalleryMode) {
				((ImageRemake_GalleryMode) activity).setRawBitmap(preview);
			}
			getImageView().setImageBitmap(preview);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Bitmap decode(Uri uri, Activity activity, BitmapFactory.Options options)
			throws IOException {
		InputStream in = activity.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/** Asks for a text: OK gives it to onOkClick, Cancel calls onCancelClick. */
	public void popupTextEdit(final popupTextEditListener listener) {
		final EditText editText = new EditText(mActivity);
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.edt_text)
				.setView(editText)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onOkClick(editText.getText().toString());
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancelClick();
					}
				})
				.show();
	}

	/** Lays the text, in the colour, over the middle of the picture, for the user to drag. */
	public void addTextToBitmap(String text, int color) {
		DraggableImageView imageView = getImageView();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		// a tenth of the picture's width
		paint.setTextSize(Math.max(24, imageView.getDrawable().getIntrinsicWidth() / 10));
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		Bitmap textBitmap = Bitmap.createBitmap(Math.max(1, bounds.width()), Math.max(1, bounds.height()),
				Bitmap.Config.ARGB_8888);
		new Canvas(textBitmap).drawText(text, -bounds.left, -bounds.top, paint);
		imageView.addOverlayBitmap(new DraggableBitmap(textBitmap), 1.0f);
	}

	/** A new bitmap of the picture with its stamps and texts drawn in. */
	public Bitmap saveCurrentBitmap() {
		return getImageView().drawOverlaysIn();
	}
}
