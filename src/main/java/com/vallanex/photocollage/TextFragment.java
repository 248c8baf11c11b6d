/*
 * Lets the user compose or edit one text sticker. Typed text, font, text color and opacity, shadow
 * color and offset, and background image and its opacity are all applied live to a preview
 * StickerImageView held in relativeLayoutMainText. onCreateView binds the views and wires each
 * style control to a setter on that preview. It then copies the settings of
 * WorkSpace.currentStickerImageView when one exists and opens the typing tab. setPadView switches
 * among five tabs, showing at most one panel at a time. onOkButton moves the preview into
 * WorkSpace.layerStickers in place of the edited sticker and returns to the main page, while
 * onBackButton leaves the layer untouched.
 */
package com.vallanex.photocollage;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.telnevel.photocollage.R;
import com.vallanex.photocollage.classes.StickerImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implements OnPageChangeListener, but all three callbacks below have empty bodies, so page
 * changes cause no action in this class.
 */
public class TextFragment extends Fragment implements OnPageChangeListener{

	ImageButton imageButtonTextType;
	ImageButton imageButtonTextFont;
	ImageButton imageButtonTextColor;
	ImageButton imageButtonTextShadow;
	ImageButton imageButtonTextBg;
	LinearLayout linearLayoutTextFont;
	LinearLayout linearLayoutTextColor;
	LinearLayout linearLayoutTextShadow;
	LinearLayout linearLayoutTextBg;
	LinearLayout linearLayoutTextBgButtons;
	ViewPager viewPagerTextFont;
	CirclePageIndicator pagerIndicatorTextFont;
	
	SeekBar seekBarTextColor;
	SeekBar seekBarTextColorOpacity;
	SeekBar seekBarTextShadowColor;
	SeekBar seekBarTextShadowOffset;
	SeekBar seekBarTextBgOpacity;
	/**
	 * Overlay bars whose range matches the color bars; dragging one copies its progress onto
	 * seekBarTextColor or seekBarTextShadowColor, whose own listener then applies the color.
	 */
	SeekBar seekBarTextColorTmp;
	SeekBar seekBarTextShadowColorTmp;
	
	EditText edittextText;
	/**
	 * Preview sticker, assigned only near the end of onCreateView; on OK this same instance is
	 * moved into WorkSpace.layerStickers.
	 */
	StickerImageView sampleView;
	RelativeLayout relativeLayoutMainText;
	
	/**
	 * The tag is a background index 0 to 20 set in initScrollView; the Integer cast throws if a
	 * view without such a tag is wired to this listener.
	 */
	OnClickListener onBgButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int num = (Integer) v.getTag();
			sampleView.setTextBackground(num);
		}
	};

	/**
	 * Applies one alpha value to a whole view tree, depth first, handling children before the view
	 * itself. Background drawables, ImageView drawables and TextView text colors all receive the
	 * alpha, and views lacking a background or drawable are skipped for that part. The return
	 * value is always true.
	 */
	public boolean onSetAlpha(int alpha, View view) {
		int count = 0;
		if (view instanceof ViewGroup) {
			for (; count < ((ViewGroup) view).getChildCount(); count++)
				onSetAlpha(alpha, ((ViewGroup) view).getChildAt(count));
		}

		if (view.getBackground() != null) {
			view.getBackground().setAlpha(alpha);
		}

		if (view instanceof ImageView) {
			if (((ImageView) view).getDrawable() != null)
				((ImageView) view).getDrawable().setAlpha(alpha);

			if (((ImageView) view).getBackground() != null)
				((ImageView) view).getBackground().setAlpha(alpha);

		} else if (view instanceof TextView) {
			((TextView) view).setTextColor(((TextView) view).getTextColors()
					.withAlpha(alpha));

			if (((TextView) view).getBackground() != null)
				((TextView) view).getBackground().setAlpha(alpha);
		} else if (view instanceof EditText) {
			((EditText) view).setTextColor(((EditText) view).getTextColors()
					.withAlpha(alpha));

			if (((EditText) view).getBackground() != null)
				((EditText) view).getBackground().setAlpha(alpha);
		}

		return true;
	}
	
	/**
	 * Tags 0 to 4 on the five tab buttons, set in onCreateView, choose the tab passed to
	 * setPadView.
	 */
	OnClickListener tabClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag();
			setPadView(tag);
		}
	};
	
	/**
	 * The tag holds the global font index (page × 6 + slot) set in instantiateItem, passed
	 * straight to sampleView.setFont.
	 */
	OnClickListener fontClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			sampleView.setFont(index);
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_text, container, false);

		imageButtonTextType = (ImageButton)v.findViewById(R.id.imageButtonTextType);
		imageButtonTextFont = (ImageButton)v.findViewById(R.id.imageButtonTextFont);
		imageButtonTextColor = (ImageButton)v.findViewById(R.id.imageButtonTextColor);
		imageButtonTextShadow = (ImageButton)v.findViewById(R.id.imageButtonTextShadow);
		imageButtonTextBg = (ImageButton)v.findViewById(R.id.imageButtonTextBg);
		linearLayoutTextFont = (LinearLayout)v.findViewById(R.id.linearLayoutTextFont);
		linearLayoutTextColor = (LinearLayout)v.findViewById(R.id.linearLayoutTextColor);
		linearLayoutTextShadow = (LinearLayout)v.findViewById(R.id.linearLayoutTextShadow);
		linearLayoutTextBg = (LinearLayout)v.findViewById(R.id.linearLayoutTextBg);
		linearLayoutTextBgButtons = (LinearLayout)v.findViewById(R.id.linearLayoutTextBgButtons);
		viewPagerTextFont = (ViewPager) v.findViewById(R.id.viewPagerTextFont);
		pagerIndicatorTextFont = (CirclePageIndicator) v.findViewById(R.id.pagerIndicatorTextFont);
		
		seekBarTextColor = (SeekBar)v.findViewById(R.id.seekBarTextColor);
		seekBarTextColorOpacity = (SeekBar)v.findViewById(R.id.seekBarTextColorOpacity);
		seekBarTextShadowColor = (SeekBar)v.findViewById(R.id.seekBarTextShadowColor);
		seekBarTextShadowOffset = (SeekBar)v.findViewById(R.id.seekBarTextShadowOffset);
		seekBarTextBgOpacity = (SeekBar)v.findViewById(R.id.seekBarTextBgOpacity);
		seekBarTextColorTmp = (SeekBar)v.findViewById(R.id.seekBarTextColorTmp);
		seekBarTextShadowColorTmp = (SeekBar)v.findViewById(R.id.seekBarTextShadowColorTmp);
		
		// Color bars and their overlays share the range 0 to selColors.length − 1, so any progress
		// value is a valid index into WorkSpace.selColors.
		seekBarTextColorTmp.setMax(WorkSpace.selColors.length - 1);
		seekBarTextShadowColorTmp.setMax(WorkSpace.selColors.length - 1);
		
		seekBarTextColorTmp.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The equality check skips redundant setProgress calls; when the values differ,
				// the real bar's listener applies the color.
				if(seekBarTextColor.getProgress() != progress)
					seekBarTextColor.setProgress(progress);
			}
		});

		seekBarTextShadowColorTmp.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(seekBarTextShadowColor.getProgress() != progress)
					seekBarTextShadowColor.setProgress(progress);
			}
		});
		
		// The overlays get the empty_bg thumb, so only the real bar's colored thumb is visible.
		seekBarTextColorTmp.setThumb(getResources().getDrawable(R.drawable.empty_bg));
		seekBarTextShadowColorTmp.setThumb(getResources().getDrawable(R.drawable.empty_bg));
		
		seekBarTextColor.setMax(WorkSpace.selColors.length - 1);
		seekBarTextShadowColor.setMax(WorkSpace.selColors.length - 1);
		
		seekBarTextColor.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Uses progress as a palette index and repaints the thumb with the hint drawable
				// for the same index, so the thumb shows the chosen color.
				sampleView.setTextColor(WorkSpace.selColors[progress]);
				seekBarTextColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), progress));
			}
		});
    	
    	// Initial thumb for index 0, since onProgressChanged has not run yet.
    	seekBarTextColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), 0));

		// Starting progress is set before the listener is attached, because sampleView is only
		// assigned further down in this method; the same order is kept for the other bars.
		seekBarTextColorOpacity.setProgress(seekBarTextColorOpacity.getMax());
		seekBarTextColorOpacity.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Maps progress to a fraction of the bar's max; with max 100, progress 25 gives a
				// text alpha of 0.25.
				sampleView.setTextAlpha(((float)progress)/(float)seekBarTextColorOpacity.getMax());
			}
		});
		
		seekBarTextShadowColor.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				sampleView.setShadowColor(WorkSpace.selColors[progress]);
				seekBarTextShadowColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), progress));
			}
		});
    	
    	seekBarTextShadowColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), 0));
		
		// Starts at the midpoint so the shadow offset begins near zero: with max 100, progress 50
		// gives −(2 × 0.5 − 1) = 0.
		seekBarTextShadowOffset.setProgress(seekBarTextShadowOffset.getMax()/2);
		seekBarTextShadowOffset.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			
			// With max 100, progress 25 gives −(2 × 0.25 − 1) = 0.5 and progress 75 gives −0.5.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// maps progress to a shadow size from 1 (left end) to -1 (right end)
				sampleView.setShadowSize(-1.0f*(2.0f*(((float)progress)/(float)seekBarTextShadowOffset.getMax()) - 1.0f));
			}
		});
		
		seekBarTextBgOpacity.setProgress(seekBarTextColorOpacity.getMax());
		seekBarTextBgOpacity.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Unlike the text opacity bar, this sets the alpha of the whole preview view,
				// using the same fraction-of-max mapping.
				sampleView.setAlpha(((float)progress)/(float)seekBarTextBgOpacity.getMax());
			}
		});
		
		edittextText = (EditText)v.findViewById(R.id.edittextText);
		
		edittextText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit copies the full current text into the preview; this also fires when
				// setText is called below for an existing sticker.
				sampleView.setText(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// the input field stays invisible; typed text is shown in sampleView
		edittextText.setAlpha(0.0f);
		
		// The typing tab starts selected; the tags 0 to 4 are exactly the cases handled in
		// setPadView.
		imageButtonTextType.setSelected(true);
		imageButtonTextType.setOnClickListener(tabClickListener);
		imageButtonTextType.setTag(0);
		
		imageButtonTextFont.setOnClickListener(tabClickListener);
		imageButtonTextFont.setTag(1);
		
		imageButtonTextColor.setOnClickListener(tabClickListener);
		imageButtonTextColor.setTag(2);
		
		imageButtonTextShadow.setOnClickListener(tabClickListener);
		imageButtonTextShadow.setTag(3);
		
		imageButtonTextBg.setOnClickListener(tabClickListener);
		imageButtonTextBg.setTag(4);
		
		// Font pages are built on demand by FontsPagerAdapter, six buttons per page, and the
		// indicator follows this pager.
		viewPagerTextFont.setAdapter(new FontsPagerAdapter(this.getActivity()));
		
		pagerIndicatorTextFont.setViewPager(viewPagerTextFont);
		pagerIndicatorTextFont.setFillColor(getResources().getColor(R.color.color_title));
		pagerIndicatorTextFont.setStrokeWidth(0);
		pagerIndicatorTextFont.setPageColor(Color.BLACK);

		// Fills the background strip; linearLayoutTextBgButtons must already be bound, which
		// happened above.
		initScrollView();
		relativeLayoutMainText = (RelativeLayout)v.findViewById(R.id.relativeLayoutMainText);
		
		// The preview is created only after all listeners are wired and lives in
		// relativeLayoutMainText until onOkButton detaches it.
		sampleView = new StickerImageView(getActivity(), "", 0);
		relativeLayoutMainText.addView(sampleView);
		sampleView.setIsResponse(true);
		
		// When an existing sticker is being edited, its text and style values are copied onto the
		// preview; the sticker itself stays in the layer until onOkButton removes it.
		if(WorkSpace.currentStickerImageView != null)
		{
			edittextText.setText(WorkSpace.currentStickerImageView.getText());
			sampleView.setText(WorkSpace.currentStickerImageView.getText());
			sampleView.setFont(WorkSpace.currentStickerImageView.getFontNum());
			sampleView.setTextAlpha(WorkSpace.currentStickerImageView.getTextAlpha());
			sampleView.setAlpha(WorkSpace.currentStickerImageView.getMyAlpha());
			sampleView.setTextColor(WorkSpace.currentStickerImageView.getTextColor());
			sampleView.setShadowAlpha(WorkSpace.currentStickerImageView.getShadowAlpha());
			sampleView.setShadowSize(WorkSpace.currentStickerImageView.getShadowSize());
			sampleView.setShadowColor(WorkSpace.currentStickerImageView.getShadowColor());
			sampleView.setTextBackground(WorkSpace.currentStickerImageView.getTextBackground());
		}
		
		// Opens the typing tab, which focuses the input and shows the soft keyboard.
		setPadView(0);
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Builds pages of six font buttons; each button's tag is its global index into
	 * WorkSpace.fontNames and WorkSpace.fontFamilyNames.
	 */
	private class  FontsPagerAdapter extends PagerAdapter
	{
		Context mContext;
		public FontsPagerAdapter(Context context)
		{
			this.mContext = context;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}

		/**
		 * Ceiling of fontNames.length / 6: 14 fonts give 2 + 1 = 3 pages, 12 fonts give exactly 2.
		 */
		@Override
		public int getCount() {
			// six fonts per page
			return (WorkSpace.fontNames.length/6+(WorkSpace.fontNames.length%6==0?0:1));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; container.addView attaches it below, and destroyItem
            // later removes the same view.
            View layout = inflater.inflate(R.layout.font_one_page,null,false);
            
            Button buttonFont0 = (Button)layout.findViewById(R.id.buttonFont0);
            Button buttonFont1 = (Button)layout.findViewById(R.id.buttonFont1);
            Button buttonFont2 = (Button)layout.findViewById(R.id.buttonFont2);
            Button buttonFont3 = (Button)layout.findViewById(R.id.buttonFont3);
            Button buttonFont4 = (Button)layout.findViewById(R.id.buttonFont4);
            Button buttonFont5 = (Button)layout.findViewById(R.id.buttonFont5);
            
            // Page p covers font indices 6p to 6p + 5; a slot whose index reaches fontNames.length
            // keeps its layout defaults with no tag or listener, so with 14 fonts page 2 fills
            // only slots 0 and 1.
            int numStart = position*6;
            
            if(numStart < WorkSpace.fontNames.length)
            {
            	buttonFont0.setTag(numStart);
            	// Index 0 is shown in the default typeface set to bold instead of a font loaded
            	// from assets.
            	if(numStart == 0)
            	{
            		buttonFont0.setTypeface(null,Typeface.BOLD);
            	}
            	else
            	{
		    		AssetManager am = getActivity().getAssets();
		            String fontPath;
					// For slot 0 a load failure is printed and the button keeps its default
					// typeface; slots 1 to 5 have no try block, so an exception from
					// createFromAsset propagates out of instantiateItem.
					try {
						// Font files are looked up under the assets folder fonts/ by the file name
						// stored in fontNames.
						fontPath = String.format("fonts/%s",WorkSpace.fontNames[numStart]);
						
			    		 Typeface.createFromAsset(am, fontPath);
			    		 buttonFont0.setTypeface(Typeface.createFromAsset(am, fontPath));
					} catch (Exception e) {
						e.printStackTrace();
					}
            	}
            	
	    		buttonFont0.setText(WorkSpace.fontFamilyNames[numStart]);
		    	buttonFont0.setOnClickListener(fontClickListener);
            }
            
            if((numStart + 1) < WorkSpace.fontNames.length)
            {
            	buttonFont1.setTag(numStart + 1);
	    		AssetManager am = getActivity().getAssets();
	            String fontPath = String.format("fonts/%s",WorkSpace.fontNames[numStart + 1]);
	            buttonFont1.setTypeface(Typeface.createFromAsset(am, fontPath));
	    		buttonFont1.setText(WorkSpace.fontFamilyNames[numStart + 1]);
		    	buttonFont1.setOnClickListener(fontClickListener);
            }
            
            if((numStart + 2) < WorkSpace.fontNames.length)
            {
            	buttonFont2.setTag(numStart + 2);
	    		AssetManager am = getActivity().getAssets();
	            String fontPath = String.format("fonts/%s",WorkSpace.fontNames[numStart + 2]);
	            buttonFont2.setTypeface(Typeface.createFromAsset(am, fontPath));
	    		buttonFont2.setText(WorkSpace.fontFamilyNames[numStart + 2]);
		    	buttonFont2.setOnClickListener(fontClickListener);
            }
            
            if((numStart + 3) < WorkSpace.fontNames.length)
            {
            	buttonFont3.setTag(numStart + 3);
	    		AssetManager am = getActivity().getAssets();	
	            String fontPath = String.format("fonts/%s",WorkSpace.fontNames[numStart + 3]);
	            buttonFont3.setTypeface(Typeface.createFromAsset(am, fontPath));
	    		buttonFont3.setText(WorkSpace.fontFamilyNames[numStart + 3]);
		    	buttonFont3.setOnClickListener(fontClickListener);
            }
            
            if((numStart + 4) < WorkSpace.fontNames.length)
            {
            	buttonFont4.setTag(numStart + 4);
	    		AssetManager am = getActivity().getAssets();
	            String fontPath = String.format("fonts/%s",WorkSpace.fontNames[numStart + 4]);
	            buttonFont4.setTypeface(Typeface.createFromAsset(am, fontPath));
	    		buttonFont4.setText(WorkSpace.fontFamilyNames[numStart + 4]);
		    	buttonFont4.setOnClickListener(fontClickListener);
            }
            
            if((numStart + 5) < WorkSpace.fontNames.length)
            {
            	buttonFont5.setTag(numStart + 5);
	    		AssetManager am = getActivity().getAssets();
	            String fontPath = String.format("fonts/%s",WorkSpace.fontNames[numStart + 5]);
	            buttonFont5.setTypeface(Typeface.createFromAsset(am, fontPath));
	    		buttonFont5.setText(WorkSpace.fontFamilyNames[numStart + 5]);
		    	buttonFont5.setOnClickListener(fontClickListener);
            }
            
            // The page view itself is the key object returned, which isViewFromObject matches by
            // identity.
            container.addView(layout);
            
            return layout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		
	}
	
	/**
	 * Adds 21 background preview buttons, ground_0 to ground_20, each tagged with its index for
	 * onBgButtonClickListener. Sizes follow screen height: for 1920 px, sep is 16, button height
	 * 160 and width 160 × 190 / 94 = 323 by integer division, with margins of 32 left and right
	 * and 16 top and bottom.
	 */
	void initScrollView()
	{
    	int sep = WorkSpace.screenHeight/120;
    	int imgHeight = WorkSpace.screenHeight / 12;
    	// One LayoutParams instance is shared by every button, keeping width to height at 190:94.
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgHeight * 190 / 94, imgHeight);
    	lp.setMargins(sep*2, sep, sep*2, sep);
    	
    	for(int i=0; i<21; i++)
    	{
    		ImageButton imageButton = new ImageButton(this.getActivity());
    		
    		String path = String.format("images/ground/ground_%d_preview.png", i);
    		// If a preview cannot be opened, the stack trace is printed and the button is still
    		// added and clickable, just without a background image.
    		try {
				InputStream in = getActivity().getAssets().open(path);
				imageButton.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
    		
    		linearLayoutTextBgButtons.addView(imageButton);
    		
    		
    		imageButton.setLayoutParams(lp);

    		imageButton.setTag(i);
    		imageButton.setOnClickListener(onBgButtonClickListener);
    	}
    }

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
	}
	
	/**
	 * Resets every tab to unselected and hides every panel, then selects tab i. Tab 0 has no panel
	 * of its own: it focuses the hidden input and is the only tab that shows the keyboard. Any
	 * value outside 0 to 4 leaves all tabs deselected, all panels hidden and the keyboard hidden.
	 */
	void setPadView(int i)
	{
		imageButtonTextType.setSelected(false);
		imageButtonTextFont.setSelected(false);
		imageButtonTextColor.setSelected(false);
		imageButtonTextShadow.setSelected(false);
		imageButtonTextBg.setSelected(false);
		linearLayoutTextFont.setVisibility(View.GONE);
		linearLayoutTextColor.setVisibility(View.GONE);
		linearLayoutTextShadow.setVisibility(View.GONE);
		linearLayoutTextBg.setVisibility(View.GONE);
		
		WorkSpace.showSoftInput(getActivity(), edittextText, i==0);
		
		switch(i)
		{
		case 0:
			imageButtonTextType.setSelected(true);
			edittextText.requestFocus();
			break;
		case 1:
			imageButtonTextFont.setSelected(true);
			linearLayoutTextFont.setVisibility(View.VISIBLE);
			break;
		case 2:
			imageButtonTextColor.setSelected(true);
			linearLayoutTextColor.setVisibility(View.VISIBLE);
			break;
		case 3:
			imageButtonTextShadow.setSelected(true);
			linearLayoutTextShadow.setVisibility(View.VISIBLE);
			break;
		case 4:
			imageButtonTextBg.setSelected(true);
			linearLayoutTextBg.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Leaves without touching WorkSpace.layerStickers, so changes on the preview are dropped;
	 * navigation here goes only through WorkSpace.mainActivity.
	 */
	public void onBackButton(View v)
	{
		WorkSpace.showSoftInput(getActivity(), edittextText, false);
		WorkSpace.mainActivity.gotoMainPage();
	}
	
	public void onOkButton(View v)
	{
		// The edited sticker is removed in every case, so confirming with empty text deletes it
		// rather than keeping it.
		if(WorkSpace.currentStickerImageView != null)
		{
			WorkSpace.layerStickers.removeView(WorkSpace.currentStickerImageView);
		}

		if(edittextText.getText().toString().length() > 0)
		{
			// The preview must leave its current parent before joining the sticker layer, since
			// Android throws when adding a view that already has a parent.
			relativeLayoutMainText.removeView(sampleView);
			
			WorkSpace.layerStickers.addView(sampleView);
			sampleView.setIsResponse(true);
			sampleView.setActive(true);
		}
		
		WorkSpace.showSoftInput(getActivity(), edittextText, false);
		
		// Returns through Scrap_mainActivity when it is set, otherwise through mainActivity; if
		// both are null no navigation happens.
		if(WorkSpace.Scrap_mainActivity != null)
		{
			WorkSpace.Scrap_mainActivity.gotoMainPage();
		}
		else
		if(WorkSpace.mainActivity != null)
		{
			WorkSpace.mainActivity.gotoMainPage();
		}
		  
	}
		
	@Override
	public void onStart() {
		super.onStart();

		// Skipped when WorkSpace.isKeyBoard is true; the toggle calls flip the keyboard's current
		// state rather than forcing it open, so the result depends on whether it is already
		// showing.
		if(!WorkSpace.isKeyBoard) {
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService
					(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			inputMethodManager.toggleSoftInputFromWindow(edittextText.getApplicationWindowToken(),
					InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
