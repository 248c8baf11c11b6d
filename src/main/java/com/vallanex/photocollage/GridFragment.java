package com.vallanex.photocollage;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.telnevel.photocollage.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The collage editor's layout chooser: a scrolling row with a button for each simple layout (0 to
 * 62) and each fancy layout (256 to 319), tagged with its layout number. The current layout's
 * button is highlighted.
 */
public class GridFragment extends Fragment {
	View currentGridImageButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		HorizontalScrollView scroll = new HorizontalScrollView(getActivity());
		LinearLayout row = new LinearLayout(getActivity());
		scroll.addView(row);
		for (int n = 0; n < 320; n++) {
			if (n == 63) {
				n = 256; // after the simple layouts come the fancy ones
			}
			String path = n < 256 ? String.format("images/grid_buttons/btnFrame%02d.png", n)
					: "images/grid_buttons/fancyFrame" + n + ".png";
			ImageButton button = new ImageButton(getActivity());
			try {
				InputStream in = getActivity().getAssets().open(path);
				button.setImageBitmap(BitmapFactory.decodeStream(in));
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			button.setTag(n);
			button.setBackgroundResource(0);
			if (n == WorkSpace._gridNumber) {
				button.setBackgroundResource(R.color.color_title);
				currentGridImageButton = button;
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Collage_Activity) getActivity()).onButtonGridItem(v);
				}
			});
			row.addView(button);
		}
		return scroll;
	}
}
