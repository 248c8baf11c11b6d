/*
 * Builds a sticker picker panel with a row of group buttons, a row of sticker buttons for the
 * chosen group, and an opacity seek bar that a toggle button shows or hides. onCreateView binds
 * the views and the seek bar and toggle listeners, then every onStart calls initScrollViews, which
 * rebuilds the group row and fires the group listener for group 0. The group listener stores the
 * index in stickergroup and calls resetSubScrollView, which fills the sticker row from asset
 * images. Tapping a sticker adds a new Sticker_Dragging to WorkSpace.layerStickers, and the seek
 * bar sets the alpha of the first active sticker found there.
 */
package com.vallanex.photocollage;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.telnevel.photocollage.R;
import com.vallanex.photocollage.classes.Sticker_Dragging;
import com.vallanex.photocollage.classes.VerticalSeekBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Needs onCreateView to run before initScrollViews, because both row builders add to layouts found
 * in the inflated view.
 */
public class StickerFragment extends Fragment {
	private View view;

	/**
	 * The first row is refilled by initScrollViews and the second by resetSubScrollView.
	 */
	LinearLayout linearLayoutStickerGroupButtons, linearLayoutStickerButtons;
	ImageButton imageButtonStickerOpacity;
	VerticalSeekBar seekBarStickerOpacity;
	
	/**
	 * Android recreates fragments through a public no-argument constructor, so it must stay even
	 * though it is empty.
	 */
	public StickerFragment() {
	}
	/**
	 * Clears both the list and the layout first, so each onStart replaces the group buttons
	 * instead of adding more. All buttons share one LayoutParams object.
	 */
	void initScrollViews() {
		groupButtons.clear();
		linearLayoutStickerGroupButtons.removeAllViews();
		
		// Sizes scale with screen height. For a height of 1200, margin is 10 and buttonSize is 120, so the
		// side margins are 12 and the top and bottom margins are 5.
		int margin = WorkSpace.screenHeight/120;
		int buttonSize = WorkSpace.screenHeight/10;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
		params.setMargins(margin+2, margin/2, margin+2, margin/2);

		// The tag holds the button's index, which onGroupClickListener reads as the group number,
		// so list order, tag and group index always match.
		for (int i = 0; i < WorkSpace.stickerGroupButtonResourceIds.length; i++) {
			ImageButton btn = new ImageButton(getActivity());
			linearLayoutStickerGroupButtons.addView(btn);
			btn.setBackgroundResource(WorkSpace.stickerGroupButtonResourceIds[i]);
			btn.setLayoutParams(params);
			btn.setTag(i);
			btn.setOnClickListener(onGroupClickListener);
			groupButtons.add(btn);
		}

		// Calls the listener directly to select group 0 and fill the sticker row. This needs at
		// least one entry in stickerGroupButtonResourceIds, or get(0) throws.
		stickergroup = 0;
		onGroupClickListener.onClick((View) groupButtons.get(stickergroup));
		
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_sticker, container, false);
		linearLayoutStickerGroupButtons = (LinearLayout) view.findViewById(R.id.linearLayoutStickerGroupButtons);
		linearLayoutStickerButtons = (LinearLayout) view.findViewById(R.id.linearLayoutStickerButtons);
		imageButtonStickerOpacity = (ImageButton) view.findViewById(R.id.imageButtonStickerOpacity);
		seekBarStickerOpacity = (VerticalSeekBar) view.findViewById(R.id.seekBarStickerOpacity);

		seekBarStickerOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{ 
		 	// fromUser is ignored, so a programmatic setProgress also changes the active sticker.
		 	// Example: progress 40 of max 100 gives alpha 0.4. The break means only the first
		 	// active Sticker_Dragging in child order is changed.
		 	public void onProgressChanged(SeekBar seekBar, int seekBarProgress, boolean fromUser) {
		 		for (int i = 0; i < WorkSpace.layerStickers.getChildCount(); i++) {
					View v = WorkSpace.layerStickers.getChildAt(i);
					if (v instanceof Sticker_Dragging) {
						Sticker_Dragging currentSticker = (Sticker_Dragging) v;
						if (currentSticker.isActive()) {
							currentSticker.setAlpha((float)seekBarProgress/(float)seekBar.getMax());
							break;
						}
					}
				}
		 	} 
		 	public void onStartTrackingTouch(SeekBar seekBar) {
		 	} 
		 	public void onStopTrackingTouch(SeekBar seekBar) {
		 	} 
	   	} 
	 	); 
		// The toggle starts unselected. Whether the bar is visible at first depends on the layout.
		imageButtonStickerOpacity.setSelected(false);
		imageButtonStickerOpacity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Flips the toggle state, then shows and enables the bar or hides and disables it.
				// INVISIBLE keeps the bar's space in the layout.
				imageButtonStickerOpacity.setSelected(!imageButtonStickerOpacity.isSelected());
				if (imageButtonStickerOpacity.isSelected()) {
					seekBarStickerOpacity.setVisibility(View.VISIBLE);
					seekBarStickerOpacity.setEnabled(true);
				} else {
					seekBarStickerOpacity.setVisibility(View.INVISIBLE);
					seekBarStickerOpacity.setEnabled(false);
				}
			}
		});
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on each start, so the rows are rebuilt whenever the fragment comes back to the
		// foreground.
		initScrollViews();
	}

	void resetSubScrollView() {
		// Returns without change if the group index has no entry in stickerCountofGroup, or if
		// onCreateView has not bound the sticker row yet.
		if (stickergroup < 0 || stickergroup >= WorkSpace.stickerCountofGroup.length || linearLayoutStickerButtons == null)
			return;
		linearLayoutStickerButtons.removeAllViews();

		// For a height of 1200, margin is 10 and buttonSize is 100, so the side margins are 20 and the top and
		// bottom margins are 10.
		int margin = WorkSpace.screenHeight/120;
		int buttonSize = WorkSpace.screenHeight/12;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
		params.setMargins(margin*2, margin, margin*2, margin);
		// The number of buttons comes from stickerCountofGroup. The asset path pattern gives, for
		// group 2 and index 5, "images/stickers/s2/s2_5.png".
		for (int i = 0; i < WorkSpace.stickerCountofGroup[stickergroup]; i++) {
			ImageButton btn = new ImageButton(getActivity());
			String path = String.format("images/stickers/s%d/s%d_%d.png", stickergroup, stickergroup, i);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

				// If the asset cannot be opened, the IOException is only printed, and the button
				// is still added without an image and stays clickable.
				try {
					InputStream in = getActivity().getAssets().open(path);
					btn.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else {
				try {
					InputStream in = getActivity().getAssets().open(path);
					btn.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			// The tag i becomes the sticker index passed to Sticker_Dragging by
			// onStickerClickListener.
			linearLayoutStickerButtons.addView(btn);
			btn.setLayoutParams(params);
			btn.setTag(i);
			btn.setOnClickListener(onStickerClickListener);
		}
	}
	/**
	 * The selected group index, written by onGroupClickListener and read by resetSubScrollView and
	 * onStickerClickListener.
	 */
	int stickergroup = 0;
	/**
	 * Raw list of the group ImageButtons in tag order, so index n is the button tagged n.
	 */
	List groupButtons = new ArrayList();
	/**
	 * Ignores negative tags, stores the tag as the current group, sets the selection state of the
	 * buttons, then rebuilds the sticker row.
	 */
	private View.OnClickListener onGroupClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int n = ((Integer)(v.getTag())).intValue();
			if ( n < 0)
				return;
			stickergroup = ((Integer)(v.getTag())).intValue();
			Iterator itrB = groupButtons.iterator();
			((ImageButton)groupButtons.get(stickergroup)).setSelected(true);
			// Each case selects the tapped button and clears the others. Cases 0 to 6 read indices
			// 0 to 6, so they need at least seven group buttons, and case 7 needs eight.
			switch (stickergroup) {
			case 0 :
				((ImageButton)groupButtons.get(0)).setSelected(true);
				((ImageButton)groupButtons.get(1)).setSelected(false);
				((ImageButton)groupButtons.get(2)).setSelected(false);
				((ImageButton)groupButtons.get(3)).setSelected(false);
				((ImageButton)groupButtons.get(4)).setSelected(false);
				((ImageButton)groupButtons.get(5)).setSelected(false);
				((ImageButton)groupButtons.get(6)).setSelected(false);
				break;
			case 1 :
				((ImageButton)groupButtons.get(0)).setSelected(false);
				((ImageButton)groupButtons.get(1)).setSelected(true);
				((ImageButton)groupButtons.get(2)).setSelected(false);
				((ImageButton)groupButtons.get(3)).setSelected(false);
				((ImageButton)groupButtons.get(4)).setSelected(false);
				((ImageButton)groupButtons.get(5)).setSelected(false);
				((ImageButton)groupButtons.get(6)).setSelected(false);
				break;
			case 2 :
				((ImageButton)groupButtons.get(0)).setSelected(false);
				((ImageButton)groupButtons.get(1)).setSelected(false);
				((ImageButton)groupButtons.get(2)).setSelected(true);
				((ImageButton)groupButtons.get(3)).setSelected(false);
				((ImageButton)groupButtons.get(4)).setSelected(false);
				((ImageButton)groupButtons.get(5)).setSelected(false);
				((ImageButton)groupButtons.get(6)).setSelected(false);
				break;
			case 3 :
				((ImageButton)groupButtons.get(0)).setSelected(false);
				((ImageButton)groupButtons.get(1)).setSelected(false);
				((ImageButton)groupButtons.get(2)).setSelected(false);
				((ImageButton)groupButtons.get(3)).setSelected(true);
				((ImageButton)groupButtons.get(4)).setSelected(false);
				((ImageButton)groupButtons.get(5)).setSelected(false);
				((ImageButton)groupButtons.get(6)).setSelected(false);
				break;
			case 4 :
				((ImageButton)groupButtons.get(0)).setSelected(false);
				((ImageButton)groupButtons.get(1)).setSelected(false);
				((ImageButton)groupButtons.get(2)).setSelected(false);
				((ImageButton)groupButtons.get(3)).setSelected(false);
				((ImageButton)groupButtons.get(4)).setSelected(true);
				((ImageButton)groupButtons.get(5)).setSelected(false);
				((ImageButton)groupButtons.get(6)).setSelected(false);
				break;
			case 5 :
				((ImageButton)groupButtons.get(0)).setSelected(false);
				((ImageButton)groupButtons.get(1)).setSelected(false);
				((ImageButton)groupButtons.get(2)).setSelected(false);
				((ImageButton)groupButtons.get(3)).setSelected(false);
				((ImageButton)groupButtons.get(4)).setSelected(false);
				((ImageButton)groupButtons.get(5)).setSelected(true);
				((ImageButton)groupButtons.get(6)).setSelected(false);
				break;
			case 6 :
				((ImageButton)groupButtons.get(0)).setSelected(false);
				((ImageButton)groupButtons.get(1)).setSelected(false);
				((ImageButton)groupButtons.get(2)).setSelected(false);
				((ImageButton)groupButtons.get(3)).setSelected(false);
				((ImageButton)groupButtons.get(4)).setSelected(false);
				((ImageButton)groupButtons.get(5)).setSelected(false);
				((ImageButton)groupButtons.get(6)).setSelected(true);
				break;	
			case 7 :
				((ImageButton)groupButtons.get(0)).setSelected(false);
				((ImageButton)groupButtons.get(1)).setSelected(false);
				((ImageButton)groupButtons.get(2)).setSelected(false);
				((ImageButton)groupButtons.get(3)).setSelected(false);
				((ImageButton)groupButtons.get(4)).setSelected(false);
				((ImageButton)groupButtons.get(5)).setSelected(false);
				((ImageButton)groupButtons.get(6)).setSelected(false);
				((ImageButton)groupButtons.get(7)).setSelected(true);
				break;	
			}
			while (!itrB.hasNext()) {
				ImageButton btn = (ImageButton)itrB.next();
				btn.setSelected(false);
			}
			// Rebuilds the sticker row for the group just stored in stickergroup.
			resetSubScrollView();
		}
	};
	private View.OnClickListener onStickerClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Marks every existing sticker inactive before the new one is added.
			WorkSpace.resetAllStickerActive();

			int n = ((Integer)(v.getTag())).intValue();
			
			Sticker_Dragging sticker = new Sticker_Dragging(getActivity(), stickergroup, n);
			// The new sticker takes the bar's current ratio. Progress 70 of max 100 gives 0.7,
			// even while the bar is hidden.
			sticker.setAlpha((float)seekBarStickerOpacity.getProgress()/(float)seekBarStickerOpacity.getMax());
			WorkSpace.layerStickers.addView(sticker);
		}
	};
	/**
	 * Converts an opacity from 0 to 1 into seek bar progress. With max 100, 0.333 becomes 33
	 * because the cast truncates. When the progress changes, the seek bar listener also sets the
	 * active sticker's alpha to 0.33. Before onCreateView the bar is null and the call does
	 * nothing.
	 */
	public void setOpacitySeekBar(float opacity) {
		if (seekBarStickerOpacity != null) {
			int n = (int)(opacity * (float)seekBarStickerOpacity.getMax());
			seekBarStickerOpacity.setProgress(n);
		}
	}
}
