/*
 * Builds and drives the style panel of a collage editor. onCreateView binds tab buttons, panels
 * and seek bars from fragment_style, and each control writes its value straight into the shared
 * static WorkSpace.workLayer. Tab clicks call one of the onButton methods, which select one bottom
 * button and show one panel. onStart fills the ratio, background and frame button rows from
 * WorkSpace tables and asset files, once per row, and skips this while the image field holds the
 * gallery-pick marker 1000. resetSubScrollView rebuilds the picked-image row from a list of file
 * paths.
 */
package com.vallanex.photocollage;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.telnevel.photocollage.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public  class StyleFragment_ScrapBook extends Fragment {

    LayoutInflater layoutInflater;



	LinearLayout linearLayoutStyleShape;
	LinearLayout linearLayoutStyleBg;
    LinearLayout linearLayoutStyleImage;
	LinearLayout linearLayoutStyleFrame;
    LinearLayout linearLayoutStyleRatio;
    LinearLayout linearLayoutStyleShapeCorner;

    View rootView;

    RelativeLayout imageButtonStyleBottomShape;
    RelativeLayout imageButtonStyleBottomImage;

    RelativeLayout imageButtonStyleBottomBg;
    RelativeLayout imageButtonStyleBottomFrame;
    RelativeLayout imageButtonStyleBottomRatio;
    RelativeLayout image_bg;
    SeekBar seekBarBorder;
    SeekBar seekBarShadow;
    SeekBar seekBarCorner;
    SeekBar seekBarStyleColor;
    SeekBar seekBarStyleColorTmp;
    ArrayList<String> groupButtons = new ArrayList<String>();

    /**
     * The tag is the file path that resetSubScrollView stored on the button, so the background is
     * set from that file.
     */
    private OnClickListener onImageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String imagePath = v.getTag().toString();

            WorkSpace.workLayer.setCustomBackgroundImage(imagePath);
        }
    };

    /**
     * The tag is the Integer index i into WorkSpace.bgImagePatternResourceIds that onStart stored
     * when building the background row.
     */
    private OnClickListener onBgImageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int imageId = (Integer) v.getTag();

            WorkSpace.workLayer.setCustomBackgroundImageId(imageId);
        }
    };

    /**
     * The tag is the frame index from the onStart loop, from -1 for the preview entry up to 25.
     */
    private OnClickListener onFrameClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int imageId = (Integer) v.getTag();

            WorkSpace.workLayer.setCustomBorderId(imageId);
        }
    };

    /**
     * Replaces every button in the picked-image row with one button per entry of paths, using
     * toString() of each entry as the file path; an empty list leaves the row empty.
     */
    void resetSubScrollView(List paths){
        // Button size follows the screen height: a 1200 px screen gives margin 10 and buttonSize 100,
        // so each button is 100x100 with 20 px side margins.
        int margin = WorkSpace.screenHeight/120;
        int buttonSize = WorkSpace.screenHeight/12;

        // The row is looked up in the activity's view tree, not in rootView, so the fragment must
        // be attached when this runs.
        final LinearLayout linearLayout = (LinearLayout)getActivity().findViewById(R.id.linearLayoutStyleImagebg);

        linearLayout.removeAllViews();

        // One LayoutParams object is shared by every button in the row, so all of them get the
        // same size and margins.
        LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        lpButton.setMargins(margin * 2, margin, margin * 2, margin);

        if(linearLayout!=null) {
            for(int i=0; i< paths.size(); ++i) {
                ImageButton b = new ImageButton(getActivity());
                String imagePath = paths.get(i).toString();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at one eighth of each dimension to keep thumbnails small: a 4000x3000
                // photo becomes a 500x375 bitmap.
                options.inSampleSize = 8;
                b.setBackgroundDrawable(new BitmapDrawable(getResources(),
                        BitmapFactory.decodeFile(imagePath, options)
                ));

                linearLayout.addView(b);
                b.setLayoutParams(lpButton);
                // The path stored here is what onImageClickListener reads back on click.
                b.setTag(imagePath);
                b.setOnClickListener(onImageClickListener);
            }
        }
    }

    @Override
    public  void onActivityCreated(Bundle savedInstanceState) {
        // Clears the pending gallery-pick marker, so the next onStart builds the button rows.
        image = 0;
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Each onButton method selects its own bottom button and shows its own panel while deselecting
     * the others and hiding theirs, so the tabs act as a single choice.
     */
    void onButtonShape(){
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

    void onButtonBg(){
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

    void onButtonFrame(){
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
    void onButtonRatio(){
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
     * Selects the image tab and shows its panel; it is the only tab method that shows
     * linearLayoutStyleImage.
     */
    void onButtonImage(){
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

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without attaching it to container; the fragment framework adds
        // the returned view.
        rootView = inflater.inflate(R.layout.fragment_style, container,
                false);

        linearLayoutStyleShape = (LinearLayout)rootView.findViewById(R.id.linearLayoutStyleShape);
        linearLayoutStyleBg = (LinearLayout)rootView.findViewById(R.id.linearLayoutStyleBg);
        linearLayoutStyleImage = (LinearLayout)rootView.findViewById(R.id.linearLayoutStyleImage);
        linearLayoutStyleFrame = (LinearLayout)rootView.findViewById(R.id.linearLayoutStyleFrame);
        linearLayoutStyleRatio = (LinearLayout)rootView.findViewById(R.id.linearLayoutStyleRatio);


        imageButtonStyleBottomShape = (RelativeLayout)rootView.findViewById(R.id.imageButtonStyleBottomShape);
        imageButtonStyleBottomImage = (RelativeLayout)rootView.findViewById(R.id.imageButtonStyleBottomImage);
        imageButtonStyleBottomBg = (RelativeLayout)rootView.findViewById(R.id.imageButtonStyleBottomBg);
        imageButtonStyleBottomFrame = (RelativeLayout)rootView.findViewById(R.id.imageButtonStyleBottomFrame);
        imageButtonStyleBottomRatio = (RelativeLayout)rootView.findViewById(R.id.imageButtonStyleBottomRatio);
        seekBarBorder = (SeekBar)rootView.findViewById(R.id.seekBarBorder);
        seekBarShadow = (SeekBar)rootView.findViewById(R.id.seekBarShadow);
        seekBarCorner = (SeekBar)rootView.findViewById(R.id.seekBarCorner);
        seekBarStyleColor = (SeekBar)rootView.findViewById(R.id.seekBarStyleColor);
        seekBarStyleColorTmp = (SeekBar)rootView.findViewById(R.id.seekBarStyleColorTmp);

        linearLayoutStyleShapeCorner = (LinearLayout)rootView.findViewById(R.id.linearLayoutStyleShapeCorner);

        // With a grid number of 256 or more, the corner-radius controls are hidden.
        if (WorkSpace._gridNumber >= 256)
            linearLayoutStyleShapeCorner.setVisibility(View.GONE);

        // Also reset here, as well as in onActivityCreated, so a rebuilt view starts with no
        // gallery pick pending.
        image = 0;


        linearLayoutStyleShape.setVisibility(View.GONE);

        // Progress runs from 0 to selColors.length - 1, so each step is one colour index: with 12
        // colours the range is 0 to 11.
        seekBarStyleColorTmp.setMax(WorkSpace.selColors.length - 1);
        seekBarStyleColorTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The two colour bars mirror each other, and the inequality check stops each one
                // from setting the other again once they agree.
                if (seekBarStyleColor.getProgress() != progress) {
                    seekBarStyleColor.setProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The mirror bar gets the empty_bg drawable as its thumb, so only seekBarStyleColor shows
        // the colour hint.
        seekBarStyleColorTmp.setThumb(getResources().getDrawable(R.drawable.empty_bg));
        seekBarStyleColor.setMax(WorkSpace.selColors.length - 1);
        seekBarStyleColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is passed on as a colour index, and the thumb is then redrawn with that
                // colour's hint drawable.
                WorkSpace.workLayer.setCustomBackgroundColorId(progress);
                seekBarStyleColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), progress));
                if (seekBarStyleColorTmp.getProgress() != progress) {
                    seekBarStyleColorTmp.setProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The thumb starts with colour 0; the bar's progress is not read from the work layer here.
        seekBarStyleColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), 0));

        // Maps thickness to progress with 0.1 as 100: a thickness of 0.05 gives progress 50.
        seekBarBorder.setProgress((int)(WorkSpace.lineThinkness / 0.1f * 100));
        seekBarBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reverses the mapping above: progress 50 gives (50 / 100) * 0.1 = 0.05.
                WorkSpace.workLayer.setLineThickness((progress / 100.0f) * 0.1f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Maps radius to progress with 50 as 100: a radius of 25 gives progress 50.
        seekBarCorner.setProgress((int) (WorkSpace.cornerRadius / 50.0f * 100));
        seekBarCorner.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 50 gives (50 / 100) * 50 = 25.
                WorkSpace.workLayer.setCornerRadious((progress / 100.0f) * 50.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Maps shadow size to progress with 5 as 100: a size of 2 gives progress 40.
        seekBarShadow.setProgress((int)(WorkSpace.shadowSize / 5.0f * 100));
        seekBarShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 40 gives (40 / 100) * 5 = 2.
                WorkSpace.workLayer.setShadowSize((progress / 100.0f) * 5.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        imageButtonStyleBottomShape.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {


                // Each tab click other than the image tab clears the gallery-pick marker before
                // switching panels.
                image = 0;
                onButtonShape();
            }
        });
        imageButtonStyleBottomBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                image = 0;
                onButtonBg();

            }
        });
        imageButtonStyleBottomFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                image = 0;
                onButtonFrame();

            }
        });

        imageButtonStyleBottomRatio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                image = 0;
                onButtonRatio();

            }
        });
        imageButtonStyleBottomImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks a gallery pick in progress, so onStart skips rebuilding the rows when the
                // fragment starts again after the picker.
                image = 1000;
                Intent intent = new Intent();
                intent.setData(Uri.parse("content://media/external/images/media"));
                intent.setAction(Intent.ACTION_PICK);
                // Asks for an image from the external media store with ACTION_PICK, using request
                // code 1000, the same value as the marker.
                startActivityForResult(intent, 1000);

            }
        });
        // The shape tab button is hidden, and the shape panel was already set to GONE above, so
        // this tab cannot be reached from the bottom bar.
        imageButtonStyleBottomShape.setVisibility(View.GONE);
        return rootView;
    }
    /**
     * Holds 1000 while a gallery pick is pending and 0 otherwise; onStart reads it to decide
     * whether to build the button rows.
     */
    int image;

    @Override
    public void onStart() {
        super.onStart();


        // The rows are built only when no gallery pick is pending.
        if (image != 1000)
        {
            int margin = WorkSpace.screenHeight/120;
            int buttonSize = WorkSpace.screenHeight/12;
            LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(buttonSize, buttonSize);
            lpButton.setMargins(margin * 2, margin, margin * 2, margin);
            LinearLayout linearLayout = (LinearLayout)getActivity().findViewById(R.id.linearLayoutStyleRatioButtons);
            // Ratio buttons are built only while ratioButtons is empty, so list position i matches
            // tag i, and the click listener relies on this.
            if (ratioButtons.size() == 0 && linearLayout!=null) {
                for(int i=0; i< WorkSpace.ratioButtonResourceIds.length; ++i) {
                    ImageButton b = new ImageButton(getActivity());
                    b.setBackgroundResource(WorkSpace.ratioButtonResourceIds[i]);
                    b.setLayoutParams(lpButton);

                    linearLayout.addView(b);
                    b.setTag(i);
                    b.setOnClickListener(onRatioImageClickListener);

                    ratioButtons.add(b);
                    // The button for the currently stored ratio starts out selected.
                    if (WorkSpace.selectedRatio == i) {
                        b.setSelected(true);
                    }
                }
            }

            linearLayout = (LinearLayout)getActivity().findViewById(R.id.linearLayoutStyleBgButtons);
            // Like the frame row below, this row is filled only when the container has no
            // children, so repeated onStart calls add nothing.
            if(linearLayout!=null && linearLayout.getChildCount() == 0) {
                for(int i=0; i<WorkSpace.bgImagePatternResourceIds.length; ++i) {
                    ImageButton b = new ImageButton(getActivity());
                    b.setBackgroundResource(WorkSpace.bgImagePatternResourceIds[i]);
                    b.setLayoutParams(lpButton);

                    linearLayout.addView(b);
                    b.setTag(i);
                    b.setOnClickListener(onBgImageClickListener);

                }
            }

            linearLayout = (LinearLayout)getActivity().findViewById(R.id.linearLayoutStyleFrameButtons);
            if(linearLayout!=null && linearLayout.getChildCount() == 0) {
                // index -1 is the preview entry, followed by the frames themselves
                for(int i=-1; i<26; ++i) {
                    String filePath;
                    // For i = -1 the path formats to images/frames/s_frame_-1_preview.png, and for
                    // i = 3 it is images/frames/s_frame_3.png.
                    if (i == -1)
                        filePath = String.format("images/frames/s_frame_%d_preview.png", i);
                    else
                        filePath = String.format("images/frames/s_frame_%d.png", i);

                    ImageButton b = new ImageButton(getActivity());

                    // A failure to open the asset here is only printed; the next block decides
                    // whether the button is kept.
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            b.setBackgroundDrawable(new BitmapDrawable(getResources(),
                                    BitmapFactory.decodeStream(getActivity().getAssets().open(filePath))
                            ));
                        }
                        else {
                            b.setBackgroundDrawable(new BitmapDrawable(getResources(),
                                    BitmapFactory.decodeStream(getActivity().getAssets().open(filePath))
                            ));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        b.setBackgroundDrawable(new BitmapDrawable(getResources(),
                                BitmapFactory.decodeStream(getActivity().getAssets().open(filePath))
                        ));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // When the asset cannot be opened, no button is added for this index and
                        // the loop moves on.
                        continue;
                    }

                    linearLayout.addView(b);
                    b.setLayoutParams(lpButton);
                    // The frame index, including -1, is stored as the tag for
                    // onFrameClickListener.
                    b.setTag(i);
                    b.setOnClickListener(onFrameClickListener);
                }
            }
        }
    }
    /**
     * Marks only the clicked ratio button as selected, stores its index in
     * WorkSpace.selectedRatio, resizes the work layer to match, and then resizes the sticker
     * layer.
     */
    private OnClickListener onRatioImageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            for(ImageButton b : ratioButtons) {
                b.setSelected(false);
            }

            WorkSpace.selectedRatio = (Integer) v.getTag();
            // The tag doubles as a position in ratioButtons, which holds because onStart adds
            // buttons in index order.
            ratioButtons.get(WorkSpace.selectedRatio).setSelected(true);

            // Even cases make the layer taller and odd cases make it wider; with
            // maxWorkWidhtHeight 900, case 1 gives 900x600, case 2 600x900, case 3 900x675, case 4
            // 675x900, case 5 900x450, case 6 450x900, and case 0 900x900.
            switch (WorkSpace.selectedRatio) {
                case 0:
                    WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight,
                            WorkSpace.maxWorkWidhtHeight );
                    break;
                case 1:
                    WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight,
                            (int) ((float) WorkSpace.maxWorkWidhtHeight * 2.f / 3.f));
                    break;
                case 2:
                    WorkSpace.workLayer.setSize((int) ((float) WorkSpace.maxWorkWidhtHeight * 2.f / 3.f),
                            WorkSpace.maxWorkWidhtHeight);
                    break;
                case 3:
                    WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight,
                            (int) ((float) WorkSpace.maxWorkWidhtHeight * 3.f / 4.f));
                    break;
                case 4:
                    WorkSpace.workLayer.setSize((int) ((float) WorkSpace.maxWorkWidhtHeight * 3.f / 4.f),
                            WorkSpace.maxWorkWidhtHeight);
                    break;
                case 5:
                    WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight,
                            (int) ((float) WorkSpace.maxWorkWidhtHeight / 2.f));
                    break;
                case 6:
                    WorkSpace.workLayer.setSize((int) ((float) WorkSpace.maxWorkWidhtHeight  / 2.f),
                            WorkSpace.maxWorkWidhtHeight);
                    break;
                // Any other index keeps the current work-layer size, but the sticker layer below
                // is still reset.
                default:
                    break;
            }

            // The sticker layer is sized to WorkSpace.width and WorkSpace.height and centred.
            RelativeLayout.LayoutParams layoutParamsSticker=new RelativeLayout.LayoutParams(WorkSpace.width, WorkSpace.height);
            layoutParamsSticker.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            // WorkSpace.width and WorkSpace.height are read after setSize, so the sticker layer
            // takes whatever values they hold at that point.
            WorkSpace.layerStickers.setLayoutParams(layoutParamsSticker);
        }
    };

    /**
     * Filled once by onStart, in the same order as WorkSpace.ratioButtonResourceIds.
     */
    List<ImageButton> ratioButtons = new ArrayList<ImageButton>();
}
