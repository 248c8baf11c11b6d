/*
 * Builds the collage style panel: five bottom tab buttons each show one settings panel and hide
 * the others, and seek bars and generated button strips write their choices straight into the
 * shared static WorkSpace state and its workLayer. onCreateView binds the views, seeds the seek
 * bars from current WorkSpace values and attaches listeners. onStart then fills the ratio,
 * background-pattern and frame strips, but only on first start, and it skips all of this while a
 * gallery pick is pending. Ratio clicks resize the work layer and re-center the sticker layer to
 * match.
 */
package com.vallanex.photocollage;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.telnevel.photocollage.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose panel fields are bound in onCreateView, so the onButton methods and listeners
 * must not run before that.
 */
public class StyleFragment extends Fragment
{
    public StyleFragment()
	{

	}

	/**
	 * Bottom tab buttons are RelativeLayouts, using setSelected for their highlighted state rather
	 * than being ImageButtons.
	 */
	RelativeLayout imageButtonStyleBottomShape;
	RelativeLayout imageButtonStyleBottomImage; 
	RelativeLayout imageButtonStyleBottomBg;
	RelativeLayout imageButtonStyleBottomFrame;
	RelativeLayout imageButtonStyleBottomRatio;
	LinearLayout linearLayoutStyleShape;
	LinearLayout linearLayoutStyleImage;
	LinearLayout linearLayoutStyleBg;
	LinearLayout linearLayoutStyleFrame;
	LinearLayout linearLayoutStyleRatio;
	SeekBar seekBarBorder;
	SeekBar seekBarShadow;
	SeekBar seekBarCorner;
	SeekBar seekBarStyleColor;
	/**
	 * Second color bar kept at the same position as seekBarStyleColor, with its thumb replaced by
	 * empty_bg.
	 */
	SeekBar seekBarStyleColorTmp;
	LinearLayout linearLayoutStyleShapeCorner;
	
    /**
     * Each onButton method marks exactly one tab selected and makes only its panel VISIBLE,
     * setting the other four to GONE so hidden panels take no layout space; adding a sixth tab
     * means updating all five methods.
     */
    void onButtonShape ()
    {
    	imageButtonStyleBottomShape.setSelected(true);
    	imageButtonStyleBottomBg.setSelected(false);
    	imageButtonStyleBottomFrame.setSelected(false);
    	imageButtonStyleBottomRatio.setSelected(false);
		linearLayoutStyleShape.setVisibility(View.VISIBLE);
		linearLayoutStyleBg.setVisibility(View.GONE);
		linearLayoutStyleFrame.setVisibility(View.GONE);
		linearLayoutStyleRatio.setVisibility(View.GONE);
		imageButtonStyleBottomImage.setSelected(false);
		linearLayoutStyleImage.setVisibility(View.GONE);
    }
    /**
     * Same pattern as onButtonShape, selecting the background tab and panel.
     */
    void onButtonBg ()
    {
    	imageButtonStyleBottomShape.setSelected(false);
    	imageButtonStyleBottomBg.setSelected(true);
    	imageButtonStyleBottomFrame.setSelected(false);
    	imageButtonStyleBottomRatio.setSelected(false);
		linearLayoutStyleShape.setVisibility(View.GONE);
		linearLayoutStyleBg.setVisibility(View.VISIBLE);
		linearLayoutStyleFrame.setVisibility(View.GONE);
		linearLayoutStyleRatio.setVisibility(View.GONE);
		imageButtonStyleBottomImage.setSelected(false);
		linearLayoutStyleImage.setVisibility(View.GONE);    	
    }
    /**
     * Same pattern, selecting the frame tab and panel.
     */
    void onButtonFrame ()
    {
    	imageButtonStyleBottomShape.setSelected(false);
    	imageButtonStyleBottomBg.setSelected(false);
    	imageButtonStyleBottomFrame.setSelected(true);
    	imageButtonStyleBottomRatio.setSelected(false);
		linearLayoutStyleShape.setVisibility(View.GONE);
		linearLayoutStyleBg.setVisibility(View.GONE);
		linearLayoutStyleFrame.setVisibility(View.VISIBLE);
		linearLayoutStyleRatio.setVisibility(View.GONE);
		imageButtonStyleBottomImage.setSelected(false);
		linearLayoutStyleImage.setVisibility(View.GONE);    	
    }
    /**
     * Same pattern, selecting the ratio tab and panel.
     */
    void onButtonRatio ()
    {
    	imageButtonStyleBottomShape.setSelected(false);
    	imageButtonStyleBottomBg.setSelected(false);
    	imageButtonStyleBottomFrame.setSelected(false);
    	imageButtonStyleBottomRatio.setSelected(true);
		linearLayoutStyleShape.setVisibility(View.GONE);
		linearLayoutStyleBg.setVisibility(View.GONE);
		linearLayoutStyleFrame.setVisibility(View.GONE);
		linearLayoutStyleRatio.setVisibility(View.VISIBLE);
		imageButtonStyleBottomImage.setSelected(false);
		linearLayoutStyleImage.setVisibility(View.GONE);
    	
    }
    /**
     * Same pattern, selecting the image tab; the tab's click listener also launches the gallery
     * picker.
     */
    void onButtonImage ()
    {
    	imageButtonStyleBottomShape.setSelected(false);
    	imageButtonStyleBottomBg.setSelected(false);
    	imageButtonStyleBottomFrame.setSelected(false);
    	imageButtonStyleBottomRatio.setSelected(false);
    	imageButtonStyleBottomImage.setSelected(true);
		linearLayoutStyleImage.setVisibility(View.VISIBLE);
		linearLayoutStyleShape.setVisibility(View.GONE);
		linearLayoutStyleBg.setVisibility(View.GONE);
		linearLayoutStyleFrame.setVisibility(View.GONE);
		linearLayoutStyleRatio.setVisibility(View.GONE);    	
    }

    /**
     * Set to 1000 when the gallery picker is launched and back to 0 by any other tab click except
     * the image tab; onStart checks it to skip rebuilding the button strips.
     */
    int image = 0;
    RelativeLayout image_bg;
    int ratio;
    LayoutInflater layoutInflater;
	View rootView;

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with attachToRoot false because the fragment manager attaches the returned view
		// itself.
		rootView = inflater.inflate(R.layout.fragment_style, container, false);
        linearLayoutStyleShape = (LinearLayout) rootView.findViewById(R.id.linearLayoutStyleShape);
        linearLayoutStyleBg = (LinearLayout) rootView.findViewById(R.id.linearLayoutStyleBg);
        linearLayoutStyleImage = (LinearLayout) rootView.findViewById(R.id.linearLayoutStyleImage);
        linearLayoutStyleFrame = (LinearLayout) rootView.findViewById(R.id.linearLayoutStyleFrame);
        linearLayoutStyleRatio = (LinearLayout) rootView.findViewById(R.id.linearLayoutStyleRatio);
		imageButtonStyleBottomShape = (RelativeLayout) rootView.findViewById(R.id.imageButtonStyleBottomShape);
		imageButtonStyleBottomImage = (RelativeLayout) rootView.findViewById(R.id.imageButtonStyleBottomImage);
		imageButtonStyleBottomBg = (RelativeLayout) rootView.findViewById(R.id.imageButtonStyleBottomBg);
		imageButtonStyleBottomFrame = (RelativeLayout) rootView.findViewById(R.id.imageButtonStyleBottomFrame);
		imageButtonStyleBottomRatio = (RelativeLayout) rootView.findViewById(R.id.imageButtonStyleBottomRatio);
		seekBarBorder = (SeekBar) rootView.findViewById(R.id.seekBarBorder);
		seekBarShadow = (SeekBar) rootView.findViewById(R.id.seekBarShadow);
		seekBarCorner = (SeekBar) rootView.findViewById(R.id.seekBarCorner);
		seekBarStyleColor = (SeekBar) rootView.findViewById(R.id.seekBarStyleColor);
		seekBarStyleColorTmp = (SeekBar) rootView.findViewById(R.id.seekBarStyleColorTmp);
		linearLayoutStyleShapeCorner = (LinearLayout) rootView.findViewById(R.id.linearLayoutStyleShapeCorner);
		// When WorkSpace._gridNumber is 256 or more, the corner-radius controls are hidden
		// entirely.
		if (WorkSpace._gridNumber >= 256)
			linearLayoutStyleShapeCorner.setVisibility(View.GONE);

		
		// Max is the last index of WorkSpace.selColors, so every progress value is a valid color
		// index.
		seekBarStyleColorTmp.setMax(WorkSpace.selColors.length - 1);
		seekBarStyleColorTmp.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// The inequality check stops the two color bars from setting each other forever:
				// once both hold the same value, neither calls setProgress again.
				if (seekBarStyleColor.getProgress() != progress)
					seekBarStyleColor.setProgress(progress);

			}
		});
		seekBarStyleColorTmp.setThumb(getResources().getDrawable(R.drawable.empty_bg));
		
		
		
		
		
		// Progress on this bar is the background color index passed to the work layer.
		seekBarStyleColor.setMax(WorkSpace.selColors.length - 1);
		seekBarStyleColor.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Any progress change, including one pushed from the mirror bar, applies the color
				// and repaints the thumb with that color's hint drawable.
				WorkSpace.workLayer.setCustomBackgroundColorId(progress);
				seekBarStyleColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), progress));
				if (seekBarStyleColorTmp.getProgress() != progress)
					seekBarStyleColorTmp.setProgress(progress);

			}
		});
		// The initial thumb shows color 0, whatever the bar's starting progress.
		seekBarStyleColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), 0));
		
        // Progress is seeded before the listener is attached, so this call does not write
        // lineThinkness back; at thickness 0.05, progress becomes 50.
        seekBarBorder.setProgress((int)(WorkSpace.lineThinkness / 0.1f * 100.0f));
        seekBarBorder.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Maps progress linearly to thickness, where 100 gives 0.1; for example, 30 gives
				// 0.03.
				WorkSpace.workLayer.setLineThickness(0.1f * (progress / 100.0f));
			}
		});
		// Progress equals the corner radius as a percentage of 50; a radius of 20 seeds progress
		// 40.
		seekBarCorner.setProgress((int)(WorkSpace.cornerRadius / 50.0f * 100.0f));
        seekBarCorner.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Inverse of the seeding formula: progress 40 gives radius 20.
				WorkSpace.workLayer.setCornerRadious(50.0f* (progress / 100.0f));
			}
		});
		// Shadow size as a percentage of 5; a size of 1.0 seeds progress 20, and the listener
		// below maps it back the same way.
		seekBarShadow.setProgress((int)(WorkSpace.shadowSize / 5.f * 100.0f));
        seekBarShadow.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				WorkSpace.workLayer.setShadowSize(5.f * (progress / 100.0f));
			}
		});
		
			
		
		imageButtonStyleBottomShape.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				image = 0;
				onButtonShape();
			}
		});
		imageButtonStyleBottomBg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				image = 0;
				onButtonBg();
			}
		});
		imageButtonStyleBottomFrame.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				image = 0;
				onButtonFrame();
			}
		});
		imageButtonStyleBottomRatio.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Unlike the other tabs, the flag is reset after switching panels; order does not
				// matter because onButtonRatio does not read it.
				onButtonRatio();
				image = 0;
				
			}
		});
		imageButtonStyleBottomImage.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				// Raising the flag before starting the picker makes the onStart that follows the
				// picker's return skip the strip setup.
				image = 1000;
                Intent intent = new Intent();
                intent.setData(Uri.parse("content://media/external/images/media"));
                intent.setAction(Intent.ACTION_PICK);
                // Request code 1000 matches the flag value; the picker is aimed at the external
                // images content URI.
                startActivityForResult(intent, 1000);				
			}
		});
        return rootView;
	}

    @Override
    public void onActivityCreated (Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
    	// While a pick is pending the method returns early; the flag stays 1000 until another tab
    	// is clicked, so later onStart calls also skip.
    	if (image == 1000)
    		return;
		
		
		// Sizes scale with screen height: at 1200 pixels, margin is 10 and buttons are 100 square,
		// with 20 on the left and right and 10 above and below.
		int margin = WorkSpace.screenHeight / 120;
		int buttonSize = WorkSpace.screenHeight / 12;
		
		// One params object is shared by every generated button in all three strips.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonSize, buttonSize);
		lp.setMargins(2 * margin, margin, 2 * margin, margin);		
		
		
		//Ratio
		LinearLayout linearLayoutStyleRatioButtons = (LinearLayout) getActivity().findViewById(R.id.linearLayoutStyleRatioButtons);
		// The ratioButtons list, not the child count, guards this strip, so it is built once per
		// fragment instance; a null container skips it.
		if (ratioButtons.size() == 0 && linearLayoutStyleRatioButtons != null)
		{
			for (int i = 0; i < WorkSpace.ratioButtonResourceIds.length; i++)
			{
				ImageButton imageButton = new ImageButton(getActivity());
				imageButton.setBackgroundResource(WorkSpace.ratioButtonResourceIds[i]);
				imageButton.setLayoutParams(lp);
				
				linearLayoutStyleRatioButtons.addView(imageButton);
				// The tag equals the button's position in ratioButtons, which the ratio click
				// listener relies on when calling get(tag).
				imageButton.setTag(i);
				imageButton.setOnClickListener(onRatioImageClickListener);
				ratioButtons.add(imageButton);
				// Preselects the button matching the current WorkSpace.selectedRatio.
				if (WorkSpace.selectedRatio == i)
					imageButton.setSelected(true);
					
			}
		}
		//bg images
		LinearLayout linearLayoutStyleBgButtons = (LinearLayout)getActivity().findViewById(R.id.linearLayoutStyleBgButtons);
		
		// Built only while the container is empty, so repeated onStart calls do not duplicate the
		// pattern buttons.
		if (linearLayoutStyleBgButtons != null && linearLayoutStyleBgButtons.getChildCount() == 0)
		{
			for (int i = 0; i < WorkSpace.bgImagePatternResourceIds.length; i++)
			{
				ImageButton imageButton = new ImageButton(getActivity());
				imageButton.setBackgroundResource(WorkSpace.bgImagePatternResourceIds[i]);
				imageButton.setLayoutParams(lp);		
				linearLayoutStyleBgButtons.addView(imageButton);
				imageButton.setTag(i);
				imageButton.setOnClickListener(onBgImageClickListener);
			}
		}
		
		//frames kit
		LinearLayout linearLayoutStyleFrameButtons = (LinearLayout)getActivity().findViewById(R.id.linearLayoutStyleFrameButtons);
		if (linearLayoutStyleFrameButtons != null && linearLayoutStyleFrameButtons.getChildCount() == 0)
		{
			// Creates 27 frame buttons for indices -1 to 25; index -1 loads
			// s_frame_-1_preview.png, and the others load s_frame_0.png to s_frame_25.png.
			for (int i = -1; i < 26; i++)
			{
				final String imageNameFile;
				if (i == -1)
					imageNameFile = String.format("images/frames/s_frame_%d_preview.png", i); 
				else
					imageNameFile = String.format("images/frames/s_frame_%d.png", i);
				
				final ImageButton imageButton = new ImageButton(getActivity());
				// Both branches decode the same asset into the background; the try block below
				// decodes it again and is the only step that adds the button.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				{
					try
					{
						Drawable drawable = new BitmapDrawable(
								getResources(),
								BitmapFactory.decodeStream(getActivity().getAssets().open(imageNameFile))
								);
						imageButton.setBackgroundDrawable(drawable);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					
				}
				else
				{
					try
					{
						Drawable drawable = new BitmapDrawable(
								getResources(),
								BitmapFactory.decodeStream(getActivity().getAssets().open(imageNameFile))
								);
						imageButton.setBackgroundDrawable(drawable);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
	        	// If opening the asset throws here, the button is not added and gets no tag or
	        	// listener, so that frame is simply missing from the strip.
	        	try
				{
					imageButton.setBackgroundDrawable(
							new BitmapDrawable(
									getResources(),
									BitmapFactory.decodeStream(getActivity().getAssets().open(imageNameFile))
							));
					linearLayoutStyleFrameButtons.addView(imageButton);
					imageButton.setLayoutParams(lp);
					// Tag -1 on the first button is passed straight to setCustomBorderId when
					// clicked.
					imageButton.setTag(i);
					imageButton.setOnClickListener(onFrameClickListener);
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		}
	}
	ArrayList<String> groupButtons = new ArrayList<String>();

    private View.OnClickListener onImageClickListener = new View.OnClickListener()
	{
        public void onClick(View view)
        {
            String name = view.getTag().toString();
            WorkSpace.workLayer.setCustomBackgroundImage(name);
        }
    };
    /**
     * Reads the Integer tag set in onStart, which is the index into bgImagePatternResourceIds, and
     * applies it as the background pattern.
     */
    private View.OnClickListener onBgImageClickListener = new View.OnClickListener()
	{
        public void onClick(View view)
        {
        	Integer patternIndex = (Integer)(view.getTag());
        	WorkSpace.workLayer.setCustomBackgroundImageId(patternIndex);
        }
    };
    /**
     * Forwards the frame index from the tag, from -1 to 25, to the work layer's border setting.
     */
    private View.OnClickListener onFrameClickListener = new View.OnClickListener()
	{
        public void onClick(View view)
        {
        	Integer frameIndex = (Integer)(view.getTag());
        	WorkSpace.workLayer.setCustomBorderId(frameIndex);
        }
    };
    /**
     * Clears every ratio highlight, stores the tag as WorkSpace.selectedRatio, highlights that
     * button, then resizes the work layer.
     */
    private View.OnClickListener onRatioImageClickListener = new View.OnClickListener()
	{
        public void onClick(View view)
        {
        	for (ImageButton b: ratioButtons)
        		b.setSelected(false);
        	WorkSpace.selectedRatio = (Integer)view.getTag();
        	ratioButtons.get(WorkSpace.selectedRatio).setSelected(true);
        	// With maxWorkWidhtHeight 900, the results are: 0 gives 900x900, 1 gives 900x600, 2
        	// gives 600x900, 3 gives 900x675, 4 gives 675x900, 5 gives 900x450, 6 gives 450x900.
        	// Float results are truncated by the int cast, and any other index leaves the size
        	// unchanged.
        	switch (WorkSpace.selectedRatio)
        	{
        	case 0:
        		WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight, WorkSpace.maxWorkWidhtHeight);
        		break;
        	case 1:
        		WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight, (int)(WorkSpace.maxWorkWidhtHeight * 2.f / 3.f));
        		break;
        	case 2:
        		WorkSpace.workLayer.setSize((int)(WorkSpace.maxWorkWidhtHeight * 2.f / 3.f), WorkSpace.maxWorkWidhtHeight);
        		break;
        	case 3:
        		WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight, (int)(WorkSpace.maxWorkWidhtHeight * 3.f / 4.f));
        		break;
        	case 4:
        		WorkSpace.workLayer.setSize((int)(WorkSpace.maxWorkWidhtHeight * 3.f / 4.f), WorkSpace.maxWorkWidhtHeight);
        		break;
        	case 5:
        		WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight, (int)(WorkSpace.maxWorkWidhtHeight / 2.f));
        		break;
        	case 6:
        		WorkSpace.workLayer.setSize((int)(WorkSpace.maxWorkWidhtHeight / 2.f), WorkSpace.maxWorkWidhtHeight);
        		break;
        	}         
        	// Sticker layer params are built from WorkSpace.width and height, read after setSize,
        	// and centered in the parent.
        	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WorkSpace.width,WorkSpace.height);
    		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    		WorkSpace.layerStickers.setLayoutParams(layoutParams);        	
        }
    };

	/**
	 * Ratio buttons in creation order, so list position equals tag; the list lives as long as the
	 * fragment and blocks rebuilding in onStart.
	 */
	List <ImageButton> ratioButtons = new ArrayList<>();
	
}
