/*
 * Shows one collage sticker, either a bitmap or a text label over a background image, inside a
 * margin. While active it also draws a grey frame, a rotate-and-scale handle in the bottom-right
 * corner and a delete button in the top-left. Touches go through onTouchEvent: ACTION_DOWN records
 * the touch point and position, and each ACTION_MOVE drags the view with moveTo, scales and
 * rotates it with scaleAndRotateTo, or removes it from WorkSpace.layerStickers, depending on the
 * region touched. Where a GestureDetector is set, a double tap hands the sticker to whichever
 * WorkSpace activity is present for editing. Sizes read WorkSpace.screenWidth, width and height,
 * so those must be set before any instance is built.
 */
package com.vallanex.photocollage.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnevel.photocollage.R;
import com.vallanex.photocollage.StickerFragment;
import com.vallanex.photocollage.WorkSpace;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint("ClickableViewAccessibility")
public class StickerImageView extends RelativeLayout implements View.OnTouchListener {

	/**
	 * stickerType holds one of these; onDraw adds the text layer for any type at or above
	 * STICKER_TEXT.
	 */
	public static final int STICKER_NONE = -1;
	public static final int STICKER_IMAGE = 0;
	public static final int STICKER_TEXT = 1;
	
	
	public int stickerType = STICKER_NONE;
	
	/**
	 * Sticker opacity from 0 to 1, kept here rather than in the View's own alpha because setAlpha
	 * is overridden; onDraw applies it as alpha * 255 to the first bitmap draw only.
	 */
	float alpha  = 1f;
	
	// text info
	String text;
	Typeface typeface = Typeface.create("System", Typeface.BOLD);
	int textColor = Color.WHITE;
	int shadowColor = Color.WHITE;
	/**
	 * A size of 0 turns the shadow off; any other value offsets the shadow text by shadowSize * 8
	 * pixels up and to the left.
	 */
	float shadowSize = 0f;
	float textAlpha = 1f;
	float shadowAlpha = 1f;
	
	/**
	 * When false, onTouchEvent returns false after clearing every sticker's active state, so this
	 * view ignores the gesture.
	 */
	boolean _isResponse = true;
	boolean _isActive = true;
	/**
	 * Scales with screen width by integer arithmetic: a 1080-pixel screen gives 27000 / 480 = 56.
	 * Field initializers run before the constructor bodies, so WorkSpace.screenWidth must already
	 * be set.
	 */
	int margin = WorkSpace.screenWidth * 25 / 480;
	public int myWidth, myHeight;
	/**
	 * Handle size in screen pixels, capped at 100 (1080 wide gives min(100, 112) = 100). Drawing
	 * and hit tests divide it by mscale, so the handles keep this on-screen size at any view
	 * scale.
	 */
	int controlSize = Math.min(100, WorkSpace.screenWidth * 50 / 480);
	/**
	 * 0 for the body, 1 for the rotate-and-scale handle, 2 for the delete button; recomputed from
	 * the touch position on every touch event.
	 */
	private int touchIn = 0;
	/**
	 * Touch point in view-local coordinates saved at ACTION_DOWN and not changed afterwards;
	 * moveTo and scaleAndRotateTo measure from it.
	 */
	private float mPrevMoveX = 0;
	private float mPrevMoveY = 0;
	/**
	 * Target position for setX and setY, reloaded from getX and getY on each ACTION_DOWN.
	 */
	private float mFirstX = 0;
	private float mFirstY = 0;
	
	private int fontNum = 0;
	private int textBackground = 0;
	
	/**
	 * Current view scale: image stickers start at 0.5, text stickers keep 1, and scaleAndRotateTo
	 * clamps it to the range 0.01 to 1.1.
	 */
	private float mscale = 1f;
	GestureDetector mDetector = null;

	Bitmap bsticker, bcontrol, bdelete;

	
	public StickerImageView(Context context) {
		super(context);
	}

	
	/**
	 * Fits the bitmap into the WorkSpace area keeping its aspect ratio, adds the margin on each
	 * side, centres the view and shows it at half scale. For a 200 by 100 bitmap in an 800 by 600
	 * area the ratio is min(4, 6) = 4, giving 800 + 2 * margin by 400 + 2 * margin.
	 */
	public StickerImageView(Context context, int num, Bitmap sticker) {
		super(context);
		
		stickerType = STICKER_IMAGE;
		// A num of 100 is an edited copy, which takes the place of the sticker being edited; no
		// other num value changes what this constructor does.
		if (num == 100)
			WorkSpace.layerStickers.removeView(WorkSpace.currentStickerImageView);
		
		bsticker = sticker;
		bcontrol = BitmapFactory.decodeResource(getResources(), R.drawable.icon_rotate_all);
		bdelete = BitmapFactory.decodeResource(getResources(), R.drawable.icon_image_delete);
		
		float bwidth = bsticker.getWidth();
		float bheight = bsticker.getHeight();

		float mRatio = Math.min(WorkSpace.width / bwidth, WorkSpace.height / bheight);
		myWidth = (int) (bwidth * mRatio) + margin * 2;
		myHeight = (int) (bheight * mRatio) + margin * 2;

		LayoutParams params;
		
		params = new LayoutParams(myWidth, myHeight);

		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.setLayoutParams(params);

		mscale = 0.5f;
		
		
		// A double tap marks this sticker as current, publishes its bitmap through
		// WorkSpace.Scrap_book_Bitmap and opens the edit popup, trying mainActivity before
		// Scrap_mainActivity.
		mDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				WorkSpace.currentStickerImageView = StickerImageView.this;
				WorkSpace.Scrap_book_Bitmap = sticker;

				if (WorkSpace.mainActivity != null) {
					WorkSpace.mainActivity.onPopupEdit(WorkSpace.currentStickerImageView);
				} else if (WorkSpace.Scrap_mainActivity != null) {
					WorkSpace.Scrap_mainActivity.onPopupEdit(WorkSpace.currentStickerImageView);
				}
				return super.onDoubleTap(e);
			}

			@Override
			// if double tap returns true, then single tap will not be reacted,
			// so put the single tap in confirmed single tap function
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return super.onSingleTapConfirmed(e);
			}
		});
		

		
		setWillNotDraw(false);

		// These read the layout position before layout has placed the view; ACTION_DOWN reloads
		// them from getX and getY before any drag uses them.
		mFirstX = getLeft();
		mFirstY = getTop();
		setScaleX(mscale);
		setScaleY(mscale);
	}
	
	/**
	 * Sizes the view like the bitmap constructor but reads the image from a file path. No
	 * GestureDetector is made, so every touch goes straight to the move handling in onTouchEvent.
	 */
	public StickerImageView(Context context, int num, String path) {
		super(context);

		stickerType = STICKER_IMAGE;
		
		bsticker = BitmapFactory.decodeFile(path);
		bcontrol = BitmapFactory.decodeResource(getResources(), R.drawable.icon_rotate_all);
		bdelete = BitmapFactory.decodeResource(getResources(), R.drawable.icon_image_delete);
		
		float bwidth = bsticker.getWidth();
		float bheight = bsticker.getHeight();

		float mRatio = Math.min(WorkSpace.width / bwidth, WorkSpace.height / bheight);
		myWidth = (int) (bwidth * mRatio) + margin * 2;
		myHeight = (int) (bheight * mRatio) + margin * 2;

		LayoutParams params;
		
		params = new LayoutParams(myWidth, myHeight);

		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.setLayoutParams(params);

		mscale = 0.5f;
		
		setWillNotDraw(false);

		mFirstX = getLeft();
		mFirstY = getTop();
		setScaleX(mscale);
		setScaleY(mscale);
	}
	
	/**
	 * Loads the sticker from assets by set and index; for example, num 3 and index 7 open
	 * images/stickers/s3/s3_7.png. A failed read prints the stack trace and leaves bsticker null.
	 */
	public StickerImageView(Context context, int num, int index) {
		super(context);

		stickerType = STICKER_IMAGE;
		
		String name = String.format("images/stickers/s%d/s%d_%d.png", num, num, index);
		
		try (InputStream in = context.getAssets().open(name)) {
			bsticker = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			bsticker = null;
			e.printStackTrace();
		}
		bcontrol = BitmapFactory.decodeResource(getResources(), R.drawable.icon_rotate_all);
		bdelete = BitmapFactory.decodeResource(getResources(), R.drawable.icon_image_delete);
		
		float bwidth = bsticker.getWidth();
		float bheight = bsticker.getHeight();

		float mRatio = Math.min(WorkSpace.width / bwidth, WorkSpace.height / bheight);
		myWidth = (int) (bwidth * mRatio) + margin * 2;
		myHeight = (int) (bheight * mRatio) + margin * 2;

		LayoutParams params;
		
		params = new LayoutParams(myWidth, myHeight);

		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.setLayoutParams(params);

		mscale = 0.5f;
		
		setWillNotDraw(false);

		mFirstX = getLeft();
		mFirstY = getTop();
		setScaleX(mscale);
		setScaleY(mscale);
	}

	/**
	 * Text sticker over the background image images/ground/ground_<index>.png; setText sizes the
	 * view from the text, and mscale stays at 1.
	 */
	public StickerImageView(Context context, String text, final int index) {
		super(context);
		stickerType = STICKER_TEXT;
		
		String name = String.format("images/ground/ground_%d.png", index);
		
		try (InputStream in = context.getAssets().open(name)) {
			bsticker = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			bsticker = null;
			e.printStackTrace();
		}

		bcontrol = BitmapFactory.decodeResource(getResources(), R.drawable.icon_rotate_all);
		bdelete = BitmapFactory.decodeResource(getResources(), R.drawable.icon_image_delete);

		setWillNotDraw(false);
		setText(text);
		
		// A double tap opens the text editor, trying Scrap_mainActivity before mainActivity, the
		// reverse of the image constructor's order.
		mDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				WorkSpace.currentStickerImageView = StickerImageView.this;
				if (WorkSpace.Scrap_mainActivity != null) {
					WorkSpace.Scrap_mainActivity.openTextFragment();
				} else if (WorkSpace.mainActivity != null) {
					WorkSpace.mainActivity.openTextFragment();
				}
				return super.onDoubleTap(e);
			}

			@Override
			// if double tap returns true, then single tap will not be reacted,
			// so put the single tap in confirmed single tap function
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return super.onSingleTapConfirmed(e);
			}
		});
	}

	public int getFontNum() {
		return fontNum;
	}

	/**
	 * Returns the sticker's own opacity field; the overridden setAlpha never changes what
	 * View.getAlpha reports.
	 */
	public float getMyAlpha() {
		return alpha;
	}

	public float getShadowAlpha() {
		return shadowAlpha;
	}

	public int getShadowColor() {
		return shadowColor;
	}

	public float getShadowSize() {
		return shadowSize;
	}

	public String getText() {
		return text;
	}

	public float getTextAlpha() {
		return textAlpha;
	}

	public int getTextBackground() {
		return textBackground;
	}

	public int getTextColor() {
		return textColor;
	}

	public boolean isActive() {
		return _isActive;
	}

	/**
	 * Converts a local touch delta into parent coordinates: multiplying by mscale turns unscaled
	 * local units into screen pixels, and the rotation turns the view's axes into the parent's. At
	 * 90 degrees and scale 0.5, a local move of 20 along x gives dx = 10 and moves the view 10
	 * down. Because the view follows the finger, each event's delta stays small and the steps add
	 * up in mFirstX and mFirstY.
	 */
	void moveTo(float x, float y) {

		float dx = (x - mPrevMoveX) * mscale;
		float dy = (y - mPrevMoveY) * mscale;

		float cosTheta = (float) Math.cos(getRotation() * Math.PI / 180);
		float sinTheta = (float) Math.sin(getRotation() * Math.PI / 180);

		mFirstX += cosTheta * dx - sinTheta * dy;
		mFirstY += sinTheta * dx + cosTheta * dy;

		setX(mFirstX);
		setY(mFirstY);

	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setAlpha((int) (alpha * 255));

		float width = getWidth();
		float height = getHeight();

		// When the laid-out size no longer has the aspect ratio of myWidth by myHeight, resetSize
		// corrects the layout and this frame skips the bitmap; the test is exact float equality.
		if (width / myWidth != (float)height / myHeight) {
			resetSize();
		}
		else if (bsticker != null) {
			canvas.drawBitmap(bsticker, new Rect(0, 0, bsticker.getWidth(), bsticker.getHeight()), 
					new RectF(margin, margin, width - margin, height - margin), paint);
		}

		paint.setAlpha(255);

		// Frame, rotate handle and delete button are drawn only for the active sticker, at full
		// opacity because paint alpha was just reset to 255.
		if (_isActive) {
			paint.setColor(Color.rgb(76, 76, 76));
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(2f);
			canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), 5f, 5f, paint);

			canvas.drawBitmap(bcontrol, new Rect(0, 0, bcontrol.getWidth(), bcontrol.getHeight()),
					new RectF(width-controlSize / mscale, height - controlSize / mscale, width, height), paint);

			canvas.drawBitmap(bdelete, new Rect(0, 0, bdelete.getWidth(), bdelete.getHeight()),
					new RectF(0, 0, controlSize / mscale, controlSize / mscale), paint);

		}

		// Text stickers draw their background here at full opacity, then the text at 60 percent of
		// the inner height: a 212-pixel view with a 56-pixel margin gives (212 - 112) * 0.6 = 60.
		// The text is centred at 0.9 of half the width, with its baseline at two thirds of the
		// height less half the margin.
		if (STICKER_TEXT <= stickerType) {
			if (bsticker != null) {
				canvas.drawBitmap(bsticker, new Rect(0, 0, bsticker.getWidth(), bsticker.getHeight()), 
						new RectF(margin, margin, width - margin, height - margin), paint);
			}

			float fontsize = (getHeight() - margin * 2) * 0.6f;

			paint.setTypeface(typeface);
			paint.setTextSize(fontsize);
			paint.setStyle(Style.FILL);
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			if (text != null && text.length() > 0) {
				// The shadow is drawn first so the main text lands on top of it.
				if (shadowSize != 0) {
					paint.setColor(shadowColor);
					paint.setAlpha((int) (shadowAlpha * 255));
					canvas.drawText(text, (width / 2) * 0.9f - shadowSize * 8.0f, (2 * height / 3) - margin / 2 - shadowSize * 8.0f, paint);
				}
				paint.setColor(textColor);
				paint.setAlpha((int) (textAlpha * 255));
				canvas.drawText(text, (width / 2) * 0.9f, (2 * height / 3) - margin / 2, paint);
			}

		}
	}

	/**
	 * Passes the event to View's own onTouchEvent rather than this class's override, so a listener
	 * call gets none of the sticker handling.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Deactivates every sticker through WorkSpace, then reactivates this one and brings it to the
	 * front. Returns true for every event while responsive, so the view keeps receiving the rest
	 * of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		WorkSpace.resetAllStickerActive();

		boolean res = true;
		if (! _isResponse) return false;
		
		if (event.getX() < controlSize / mscale && event.getY() < controlSize / mscale) {
			touchIn = 2; // delete button
		} else {
			touchIn = 0;
		}
		// Checked after the delete test, so the bottom-right handle wins if both regions overlap
		// on a small view.
		if (event.getX() > getWidth() - controlSize / mscale && event.getY() > getHeight() - controlSize / mscale) {
			touchIn = 1; // scale, rotate button
		}

		setActive(true);

		// Keeps the opacity slider in step with this sticker while the sticker panel is the
		// current view.
		if (_isActive) {
			if (WorkSpace.currentView instanceof StickerFragment)
				((StickerFragment) WorkSpace.currentView).setOpacitySeekBar(alpha);
		}
		
		
		// Move and down handling runs only when there is no detector or the detector did not
		// consume the event.
		if (mDetector == null || !mDetector.onTouchEvent(event)) {
			
			// With no panel open, clears the hint on whichever activity is present and nulls the
			// other activity reference.
			if (WorkSpace.Scrap_mainActivity != null && WorkSpace.currentView == null) {
				WorkSpace.Scrap_mainActivity.text_collage.setText("");
				WorkSpace.mainActivity = null;
			}
			else if(WorkSpace.mainActivity != null&&WorkSpace.currentView==null){
				WorkSpace.mainActivity.tap_txt.setVisibility(View.GONE);
				WorkSpace.Scrap_mainActivity =null;
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:

				// Dragging the body moves the view and, with no panel open, shows the double-tap
				// hint.
				if (touchIn == 0) {
					if (WorkSpace.mainActivity != null && WorkSpace.currentView == null) {
						WorkSpace.mainActivity.tap_txt.setVisibility(View.VISIBLE);
					}
					else if(WorkSpace.Scrap_mainActivity != null && WorkSpace.currentView == null) {
						WorkSpace.Scrap_mainActivity.text_collage.setText(R.string.double_tap);
					}
					moveTo(x, y);
				}

				if (touchIn != 0) {
					if (touchIn == 1) {
						scaleAndRotateTo(x, y);
					} else {
						if (touchIn == 1) {
							scaleAndRotateTo(x, y);
						} else if (touchIn == 2 && event.getX() < controlSize / mscale && event.getY() < controlSize / mscale) {
							// Reached only while the move stays inside the delete corner; removes
							// this view from the sticker layer.
							WorkSpace.layerStickers.removeView(this);
						}
					}
				}
				break;

			case MotionEvent.ACTION_DOWN:

				// Records the starting position and the local touch point that moveTo and
				// scaleAndRotateTo measure from.
				mFirstX = getX();
				mFirstY = getY();
				mPrevMoveX = x;
				mPrevMoveY = y;

				break;

			default:
				break;
			}
		}
		
		return res;
	}

	/**
	 * Shrinks myWidth and myHeight by the smaller of the two size ratios so they fit the laid-out
	 * size, and the compound assignment truncates to int. A 400 by 200 box laid out at 300 by 200
	 * gives a ratio of 0.75, so 300 by 150. The new parameters carry no CENTER_IN_PARENT rule.
	 */
	void resetSize() {
		float width = getWidth();
		float height = getHeight();

		float mRatio = Math.min(width / myWidth, height / myHeight);
		myWidth *= mRatio;
		myHeight *= mRatio;

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(myWidth, myHeight);
		this.setLayoutParams(layoutParams);
	}

	/**
	 * Returns the view to scale 1, no rotation and its layout position.
	 */
	public void resetView() {

		mscale = 1f;
		mFirstX = getLeft();
		mFirstY = getTop();
		setScaleX(mscale);
		setScaleY(mscale);
		setX(mFirstX);
		setY(mFirstY);
		setRotation(0);
	}

	/**
	 * Takes the centre as the integer halves of myWidth and myHeight in local coordinates. The new
	 * scale is the current scale times the ratio of the touch's distance from the centre now to
	 * its distance at ACTION_DOWN: at scale 0.5, distances 100 and 120 give 0.6.
	 */
	void scaleAndRotateTo(float x, float y) {

		float ax = myWidth / 2;
		float ay = myHeight / 2;

		// The rotation is the change of the touch's angle about the centre since ACTION_DOWN.
		double start_angle = Math.atan2(mPrevMoveY - ay, mPrevMoveX - ax);
		double current_angle = Math.atan2(y - ay, x - ax);

		float len = (float) Math.sqrt((mPrevMoveX - ax) * (mPrevMoveX - ax) + (mPrevMoveY - ay) * (mPrevMoveY - ay));
		float len2 = (float) Math.sqrt((x - ax) * (x - ax) + (y - ay) * (y - ay));
		// A down point exactly at the centre has no distance to compare, so the call returns
		// rather than divide by zero.
		if (len == 0) {
			return;
		}
		
		mscale = getScaleX() * len2 / len;
		mscale = Math.min(1.1f, Math.max(mscale, 0.01f));
		setScaleX(mscale);
		setScaleY(mscale);

		setRotation((float) (getRotation() + 180 * (current_angle - start_angle) / Math.PI));

		this.invalidate();
	}

	/**
	 * Activating brings this view to the front of WorkSpace.layerStickers; in both cases the view
	 * is invalidated so the frame and handles appear or disappear.
	 */
	public void setActive(boolean active) {
		_isActive = active;
		if (_isActive) {
			WorkSpace.layerStickers.bringChildToFront(this);
		}
		
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	/**
	 * Stores the opacity for onDraw instead of calling View.setAlpha, so the frame and handles
	 * stay fully opaque.
	 */
	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
		this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	/**
	 * Font 0 is bold System; any other number loads fonts/ plus WorkSpace.fontNames[num] from
	 * assets. setText then re-measures the text, so the view resizes to fit the new typeface.
	 */
	public void setFont(int num) {
		fontNum = num;
		if (fontNum == 0)
			typeface = Typeface.create("System", Typeface.BOLD);
		else {
			AssetManager assets = getContext().getAssets();
			typeface = Typeface.createFromAsset(assets, String.format("fonts/%s", WorkSpace.fontNames[num]));
		}
		setText(text);
	}

	/**
	 * Turning response off also deactivates the sticker, which hides its frame and handles.
	 */
	public void setIsResponse(boolean isResponse) {
		_isResponse = isResponse;
		if (! isResponse) {
			setActive(false);
		}
	}

	public void setShadowAlpha(float alpha) {
		this.shadowAlpha = alpha;
		this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public void setShadowColor(int color) {
		this.shadowColor = color;
		this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public void setShadowSize(float size) {
		this.shadowSize = size;
		this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	/**
	 * Measures the text at a 100-pixel size, fits that box into the WorkSpace area, adds the
	 * margin and centres the view. Text 400 wide in an 800 by 600 area gives min(2, 6) = 2, so 800
	 * + 2 * margin by 200 + 2 * margin.
	 */
	public void setText(String text) {
		this.text = text;
		Paint paint = new Paint();
		paint.setTypeface(typeface);
		paint.setTextSize(100);

		float len = paint.measureText(text);
		float mRatio = Math.min(WorkSpace.width / len, WorkSpace.height / 100f);
		myWidth = (int) (len * mRatio) + margin * 2;
		myHeight = (int) (100 * mRatio) + margin * 2;

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(myWidth, myHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		this.setLayoutParams(layoutParams);

		mFirstX = getLeft();
		mFirstY = getTop();

		this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public void setTextAlpha(float alpha) {
		this.textAlpha = alpha;
		this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	/**
	 * Swaps the background image by number; a failed read leaves bsticker null, and onDraw then
	 * draws the text with no background.
	 */
	public void setTextBackground(int num) {
		textBackground = num;
		String name = String.format("images/ground/ground_%d.png", num);
		
		try (InputStream in = getContext().getAssets().open(name)) {
			bsticker = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			bsticker = null;
			e.printStackTrace();
		}

		this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public void setTextColor(int color) {
		this.textColor = color;
		this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}
}
