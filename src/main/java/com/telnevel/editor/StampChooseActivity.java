package com.telnevel.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnevel.photocollage.R;
import com.vallanex.photocollage.WorkSpace;

import java.io.IOException;
import java.io.InputStream;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Lets the user pick a stamp, one of the app's stickers, returned with result -3 and the Bitmap
 * extra "data"; or, for a text, its colour, returned with result -2 and the Integer extra
 * "color".
 */
public class StampChooseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stamp_choose);
		LinearLayout stamps = (LinearLayout) findViewById(R.id.stamp_list);
		try {
			for (int g = 0; g < WorkSpace.stickerCountofGroup.length; g++) {
				for (int i = 0; i < WorkSpace.stickerCountofGroup[g]; i++) {
					InputStream in = getAssets().open(String.format("images/stickers/s%d/s%d_%d.png", g, g, i));
					addStamp(stamps, BitmapFactory.decodeStream(in));
					in.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void addStamp(LinearLayout stamps, final Bitmap stamp) {
		ImageView view = new ImageView(this);
		view.setImageBitmap(stamp);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(-3, new Intent().putExtra("data", stamp));
				finish();
			}
		});
		stamps.addView(view);
	}

	/** The text button's android:onClick: asks for the text's colour. */
	public void onTextClick(View view) {
		new AmbilWarnaDialog(this, Color.BLACK, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			public void onOk(AmbilWarnaDialog dialog, int color) {
				setResult(-2, new Intent().putExtra("color", color));
				finish();
			}

			public void onCancel(AmbilWarnaDialog dialog) {
			}
		}).show();
	}
}
