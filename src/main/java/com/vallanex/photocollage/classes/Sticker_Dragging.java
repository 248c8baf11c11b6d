/*
 * A RelativeLayout that draws one movable sticker: an image bitmap, or a text string over a
 * background image loaded from assets. When the sticker is active it also draws a border, a delete
 * icon in the top-left corner and a rotate/scale icon in the bottom-right. Each constructor loads
 * the bitmaps and sizes the view to fit WorkSpace.width/height plus a margin on every side.
 * onTouchEvent decides from the touch position whether a gesture moves, scales/rotates or deletes
 * the sticker. On ACTION_MOVE it calls moveTo or scaleAndRotateTo, which change the view's
 * position, scale and rotation. The class shares static state in WorkSpace: the layerStickers
 * container, the current sticker, the current view and the two main activities.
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
public class Sticker_Dragging extends RelativeLayout implements View.OnTouchListener{
	/**
	 * stickerType stays STICKER_NONE until a constructor sets it. onDraw draws the text layer only
	 * when stickerType >= STICKER_TEXT.
	 */
	public static final int STICKER_NONE = -1;
	public static final int STICKER_IMAGE = 0;
	public static final int STICKER_TEXT = 1;
	public int stickerType = STICKER_NONE;
	
	/**
	 * setAlpha is overridden to store this value, so the View's own alpha is not changed. onDraw
	 * applies it only to the Paint used for the image bitmap.
	 */
	float alpha = 1;												// Alaph Value of Image 
	
	Typeface typeface = Typeface.create("System", Typeface.BOLD);	// Font Family of Text
	String text;													// Current Text.
	int textColor = Color.WHITE;
	int shadowColor = Color.WHITE;
	/**
	 * A value of 0 draws no shadow. Any other value draws the shadow offset up and to the left by
	 * 8*shadowSize pixels.
	 */
	float shadowSize = 0;
	
	/**
	 * textAlpha and shadowAlpha are fractions from 0 to 1, which onDraw multiplies by 255.
	 */
	float textAlpha = 1f;
	float shadowAlpha = 1f;
	
	boolean _isResponse = true;							// whether it responds to touch event or not.
	boolean _isActive = true;
	
	/**
	 * These field initialisers run before any constructor body and read WorkSpace.screenWidth at
	 * that moment. For example, screenWidth 1080 gives margin 27000/480 = 56 (integer division)
	 * and controlSize min(100, 112) = 100.
	 */
	int margin = WorkSpace.screenWidth*25/480;			// from (0, 0) to (width, height) of image show as a (margin, margin)-(width-margin, height-margin) rect.
	int controlSize = Math.min(100,WorkSpace.screenWidth*50/480);		// width of control and delete button.
	
	private int       touchIn       = 0;										// State of touching Event: 0 move, 1 scale/rotate, 2 delete.
	/**
	 * mPrevMoveX/Y hold the ACTION_DOWN point in the view's own, unscaled and unrotated
	 * coordinates. ACTION_MOVE does not update them.
	 */
	private float     mPrevMoveX    = 0, mPrevMoveY = 0;
	/**
	 * mFirstX/Y are the view's x/y position, which moveTo adds to. ACTION_DOWN resets them to
	 * getX/getY.
	 */
	private float     mFirstX       = 0, mFirstY = 0;
	/**
	 * For values above 0, fontNum is an index into WorkSpace.fontNames.
	 */
	private int		  fontNum		= 0;	// 0 for System Font, positive for Asset Font.
	private int		  textBackground = 0;
	/**
	 * mscale matches the view's scaleX/scaleY. Icon sizes are divided by it so they keep
	 * controlSize on screen: at 0.5, a 100-pixel icon is drawn 200 pixels wide in local
	 * coordinates.
	 */
	private float	  mscale=1.0f;		// a factor we should multipy when draw sticker image.
	
	/**
	 * Only the Bitmap constructor and the text constructor create mDetector. It stays null in the
	 * other two, and onTouchEvent checks for null.
	 */
	GestureDetector mDetector = null;
	
	public Sticker_Dragging(Context context) {
		super(context);
	}
	
	/**
	 * Example: a 500x250 bitmap in a 1000x800 WorkSpace gives scale min(2, 3.2) = 2, so the view
	 * is (1000+2*margin) by (500+2*margin), shown at half scale. A fromScrapbook value of 100
	 * first removes WorkSpace.currentStickerImageView from the sticker layer.
	 */
	public Sticker_Dragging(Context context, int fromScrapbook, Bitmap sticker) {
		super(context);
		
		stickerType = STICKER_IMAGE;
		
		// for sticker image
		if(fromScrapbook == 100)
			WorkSpace.layerStickers.removeView(WorkSpace.currentStickerImageView);
		this.bsticker=sticker;
		bcontrol = BitmapFactory.decodeResource(getResources(), R.drawable.icon_rotate_all);
		bdelete   = BitmapFactory.decodeResource(getResources(), R.drawable.icon_image_delete);
		
		float width = this.bsticker.getWidth();
		float height = this.bsticker.getHeight();
		float scale = Math.min(WorkSpace.width/width, WorkSpace.height/height);
		
		myWidth  = (int)(width*scale) + margin*2;
		myHeight  = (int)(height*scale) + margin*2;
		
		RelativeLayout.LayoutParams _layout = new RelativeLayout.LayoutParams(myWidth,myHeight);
		_layout.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		setLayoutParams(_layout);
		
		mscale=0.5f;
		
		// A double tap records this sticker and its bitmap in WorkSpace, then opens the edit popup
		// on whichever activity is set. mainActivity is checked first.
		mDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				WorkSpace.currentStickerDragging = Sticker_Dragging.this;
				
				WorkSpace.Scrap_book_Bitmap = sticker;
				if (WorkSpace.mainActivity != null) {
					WorkSpace.mainActivity.onPopupEdit(WorkSpace.currentStickerImageView);
				} else if (WorkSpace.Scrap_mainActivity != null) {
					WorkSpace.Scrap_mainActivity.onPopupEdit(WorkSpace.currentStickerImageView);
				}

				return super.onDoubleTap(e);
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return super.onSingleTapConfirmed(e);
			}
			

		});
		
		
		// ViewGroups skip onDraw by default, so without this call the sticker would not be drawn.
		setWillNotDraw(false);
		// Before layout, getLeft/getTop return 0. ACTION_DOWN later replaces these values with the
		// actual position.
		mFirstX  = getLeft();
		mFirstY  = getTop();
		setScaleX(mscale);
		setScaleY(mscale);
	}
	/**
	 * This constructor builds no gesture detector, so a double tap does nothing here. It also
	 * ignores fromScrapbook.
	 */
	public Sticker_Dragging(Context context, int fromScrapbook, String stickerUrl) {
		super(context);
		stickerType = STICKER_IMAGE;

		// for sticker image
		
		this.bsticker=BitmapFactory.decodeFile(stickerUrl);
		bcontrol = BitmapFactory.decodeResource(getResources(), R.drawable.icon_rotate_all);
		bdelete   = BitmapFactory.decodeResource(getResources(), R.drawable.icon_image_delete);
		
		float width = this.bsticker.getWidth();
		float height = this.bsticker.getHeight();
		float scale = Math.min(WorkSpace.width/width, WorkSpace.height/height);
		
		myWidth  = (int)(width*scale) + margin*2;
		myHeight  = (int)(height*scale) + margin*2;
		
		RelativeLayout.LayoutParams _layout = new RelativeLayout.LayoutParams(myWidth,myHeight);
		_layout.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		setLayoutParams(_layout);
		
		mscale=0.5f;
		
		
		setWillNotDraw(false);
		mFirstX  = getLeft();
		mFirstY  = getTop();
		setScaleX(mscale);
		setScaleY(mscale);
	}
	
	
	/**
	 * The asset path is built from the two numbers, e.g. kind 3, num 7 gives
	 * images/stickers/s3/s3_7.png. On an IOException, bsticker is set to null.
	 */
	public Sticker_Dragging(Context context,int kind,int num) {
		super(context);
		stickerType = STICKER_IMAGE;
		// for sticker image
		
		String sTextPath = String.format("images/stickers/s%d/s%d_%d.png",
				kind,kind,num);
		InputStream       text_Stream;
		try {
			text_Stream = context.getAssets().open(sTextPath);
			this.bsticker = BitmapFactory.decodeStream(text_Stream);
			text_Stream.close();
		}
		catch (IOException e) {
			this.bsticker = null;
			e.printStackTrace();
		}
		bcontrol = BitmapFactory.decodeResource(getResources(), R.drawable.icon_rotate_all);
		bdelete   = BitmapFactory.decodeResource(getResources(), R.drawable.icon_image_delete);
		
		float width = this.bsticker.getWidth();
		float height = this.bsticker.getHeight();
		float scale = Math.min(WorkSpace.width/width, WorkSpace.height/height);
		
		myWidth  = (int)(width*scale) + margin*2;
		myHeight  = (int)(height*scale) + margin*2;
		
		RelativeLayout.LayoutParams _layout = new RelativeLayout.LayoutParams(myWidth,myHeight);
		_layout.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		setLayoutParams(_layout);
		
		mscale=0.5f;
		
		setWillNotDraw(false);
		mFirstX  = getLeft();
		mFirstY  = getTop();
		setScaleX(mscale);
		setScaleY(mscale);
	}
	
	/**
	 * The background is images/ground/ground_<background>.png. The size and centring come from
	 * setText, and mscale stays 1, so the text sticker starts at full scale.
	 */
	public Sticker_Dragging(Context context, String text, int background) {
		super(context);
		stickerType = STICKER_TEXT;
		// for text sticker, with background image
		
		String sTextPath = String.format("images/ground/ground_%d.png",
				background);
		InputStream       text_Stream;
		try {
			text_Stream = context.getAssets().open(sTextPath);
			this.bsticker = BitmapFactory.decodeStream(text_Stream);
			text_Stream.close();
		}
		catch (IOException e) {
			this.bsticker = null;
			e.printStackTrace();
		}
		bcontrol = BitmapFactory.decodeResource(getResources(), R.drawable.icon_rotate_all);
		bdelete   = BitmapFactory.decodeResource(getResources(), R.drawable.icon_image_delete);
		
		setWillNotDraw(false);
		setText(text);
		
		mDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				WorkSpace.currentStickerDragging = Sticker_Dragging.this;
				// A double tap on a text sticker marks it current and opens the text fragment on
				// mainActivity.
				WorkSpace.mainActivity.openTextFragment();
				return super.onDoubleTap(e);
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return super.onSingleTapConfirmed(e);
			}

		});
	}
	
	public int getFontNum() { return fontNum; }
	public float getMyAlpha() { return alpha; }
	public float getShadowAlpha() { return shadowAlpha; }
	public int getShadowColor() { return shadowColor; }
	public float getShadowSize() { return shadowSize; }
	public String getText() { return text; }
	public float getTextAlpha() { return textAlpha; }
	public int getTextBackground() { return textBackground; }
	public int getTextColor() { return textColor; }

	
	public boolean isActive() { return _isActive; }
	
	
	/**
	 * The touch delta is measured in local coordinates, so it is multiplied by mscale and turned
	 * by the view's rotation to get parent coordinates. Example: rotation 90, mscale 0.5, delta
	 * (10,0) becomes (5,0), then (0,5), which moves the view 5 pixels down.
	 */
	void moveTo(float x, float y) {
		float deltaX = x-mPrevMoveX;
		float deltaY = y-mPrevMoveY;
		
		deltaX *= mscale;
		deltaY *= mscale;
		
		// rotate the delta into the sticker's rotated frame
		float cosTheta = (float)Math.cos(Math.PI*this.getRotation()/180.0);
		float sinTheta = (float)Math.sin(Math.PI*this.getRotation()/180.0);
		float rotatedX = cosTheta*deltaX - sinTheta*deltaY;
		float rotatedY = sinTheta*deltaX + cosTheta*deltaY;
		
		mFirstX += rotatedX;
		mFirstY += rotatedY;
		this.setX(mFirstX);
		this.setY(mFirstY);
	}
	
	/**
	 * Drawing order: the bitmap at the sticker's alpha, then the border and icons when active,
	 * then for text stickers the background at full opacity with the shadow and text on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint paint = new Paint();
		paint.setAlpha((int)(255*alpha));
		
		float width = getWidth();
		float height = getHeight();
		// Float ratios are compared. For example, myWidth 600 and myHeight 300 at an actual size
		// of 600x300 gives 1 == 1, so the bitmap is drawn. If the ratios differ, resetSize runs
		// and this frame draws no bitmap.
		if (width/myWidth != height/myHeight) {
			resetSize();
		}
		else if(this.bsticker != null)
			canvas.drawBitmap(
				bsticker,
				new Rect(0, 0, this.bsticker.getWidth(), this.bsticker.getHeight()),
				new RectF(margin,  margin, width-margin, height-margin),
				paint);
		
		// Alpha is reset here so the border and icons stay opaque whatever the sticker alpha is.
		paint.setAlpha(255);
		if (_isActive) {
			paint.setColor(0xFF4C4C4C);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			canvas.drawRoundRect(new RectF(margin, margin, width-margin, height-margin), 5, 5, paint);
			
			// The control icon fills the bottom-right square and the delete icon the top-left one.
			// Both match the areas that onTouchEvent tests.
			canvas.drawBitmap(
				bcontrol,
				new Rect(0, 0, bcontrol.getWidth(), bcontrol.getHeight()),
				new RectF(width-controlSize/mscale, height-controlSize/mscale, width, height), paint);
			
			canvas.drawBitmap(
				bdelete,
				new Rect(0, 0, bdelete.getWidth(), bdelete.getHeight()),
				new RectF(0, 0, controlSize/mscale, controlSize/mscale), paint);
		}
		if (stickerType >= STICKER_TEXT) {
			if (this.bsticker != null) {
				canvas.drawBitmap(
					bsticker,
					new Rect(0, 0, bsticker.getWidth(), bsticker.getHeight()),
					new RectF(margin,  margin, width-margin, height-margin),
					paint);
			}
			
			// The text size is 60% of the inner height, e.g. height 212 with margin 56 gives
			// (212-112)*0.6 = 60.
			float textSize = (getHeight()-margin*2) * 0.6f;
			
			paint.setTypeface(this.typeface);
			paint.setTextSize(textSize);
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			
			if (text != null) {
				if (text.length() > 0) {
					if (shadowSize != 0) {
						paint.setColor(shadowColor);
						paint.setAlpha((int)(255*shadowAlpha));
						// The shadow is drawn before the text so the text sits on top of it.
						canvas.drawText(text, (width/2.0f)*0.9f-8*shadowSize,
								height*2.0f/3-margin/2-8*shadowSize, paint);
					}
					paint.setColor(textColor);
					paint.setAlpha((int)(255*textAlpha));
					
					// With centre alignment, x is 0.9 of the horizontal centre. The baseline is at
					// two-thirds of the height minus half the margin.
					canvas.drawText(text, (width/2.0f)*0.9f,
							(height*2.0f/3)-margin/2, paint);
				}
			}
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		// This calls View's default onTouchEvent directly, not this class's override.
		return super.onTouchEvent(event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ret stays false when _isResponse is false, so the touch is not consumed.
		boolean ret = false;
		float x = event.getX();
		float y = event.getY();
		
		// This runs on every touch, before this sticker marks itself active below.
		WorkSpace.resetAllStickerActive();

		if(_isResponse) {
			// top-left corner is the delete button, bottom-right the scale/rotate control
			if(event.getX() < controlSize/mscale && event.getY() < controlSize/mscale)
				touchIn=2;
			else
				touchIn=0;
			if(event.getX() > getWidth()-controlSize/mscale && event.getY() > getHeight()-controlSize/mscale)
				touchIn=1;
			
			ret = true;
			this.setActive(ret);
			
			if (_isActive) {
				if (WorkSpace.currentView instanceof StickerFragment) {
					((StickerFragment) WorkSpace.currentView).setOpacitySeekBar(alpha);
				}
				
			}
			
			// When the detector consumes the event, for example on a double tap, the action switch
			// below is skipped.
			if (mDetector != null && mDetector.onTouchEvent(event)) {
				return true;
			}
			// With no current fragment, the scrapbook activity takes priority: its collage text is
			// cleared and mainActivity is set to null. Otherwise tap_txt is hidden and
			// Scrap_mainActivity is set to null.
			if (WorkSpace.Scrap_mainActivity != null && WorkSpace.currentView == null) {
				WorkSpace.Scrap_mainActivity.text_collage.setText("");
				WorkSpace.mainActivity = null;
			}
			else if (WorkSpace.mainActivity != null && WorkSpace.currentView == null) {
				WorkSpace.mainActivity.tap_txt.setVisibility(View.GONE);
				WorkSpace.Scrap_mainActivity = null;
			}
			// getAction is not masked, so ACTION_POINTER_* events carry index bits and match none
			// of these cases.
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mFirstX = this.getX();
				mFirstY = this.getY();
				mPrevMoveX = x;
				mPrevMoveY = y;
				break;
				
			case MotionEvent.ACTION_MOVE:
				if(touchIn == 0)
					moveTo(x, y);
				if(touchIn != 0) {
					if(touchIn == 1)
						scaleAndRotateTo(x,y);
					else if(touchIn == 1)
						scaleAndRotateTo(x,y);
					else if(touchIn==2) {
						// The sticker is removed from WorkSpace.layerStickers only if the move is
						// still inside the delete corner.
						if(event.getX() < controlSize/mscale && event.getY() < controlSize/mscale) {
							WorkSpace.layerStickers.removeView(this);
						}
					}
					
				}
				

				break;
				
			case MotionEvent.ACTION_UP:
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Both stored sizes shrink by the smaller ratio of actual to stored size. Example: stored
	 * 600x300 and actual 400x300 gives min(0.667, 1), so 400x200. The new LayoutParams carry no
	 * CENTER_IN_PARENT rule.
	 */
	void resetSize() {
		float width = getWidth();
		float height = getHeight();
		float scale = Math.min(width/myWidth, height/myHeight);
		
		myWidth =(int) (myWidth*scale);
		myHeight = (int) (myHeight*scale);
		RelativeLayout.LayoutParams _layout = new RelativeLayout.LayoutParams(myWidth, myHeight);
		setLayoutParams(_layout);
		
	}
	
	/**
	 * This restores scale 1 and rotation 0, and moves the view back to its laid-out left/top
	 * position.
	 */
	public void resetView() {
		mscale=1.0f;
		
		mFirstX  = getLeft();
		mFirstY  = getTop();
		setScaleX(mscale);
		setScaleY(mscale);
		setX(mFirstX);
		setY(mFirstY);
		setRotation(0);
	}
	
	/**
	 * Scale is the ratio of the current distance from the centre to the previous one, multiplied
	 * onto the current scale and limited to the range 0.01 to 1.1; the rotation turns by the
	 * change of the touch's angle about the centre. The prevDist check avoids dividing by zero
	 * when the previous touch sat exactly on the centre.
	 */
	void scaleAndRotateTo(float x, float y) {
		// The centre is taken from myWidth/myHeight in local coordinates. Example: with the down
		// point 100 pixels right of centre and the finger 150 pixels straight below it, scale 0.5
		// becomes 0.75 and the rotation grows by 90 degrees.
		float centerX = (float)(myWidth/2);
		float centerY = (float)(myHeight/2);
		
		double prevAngle = Math.atan2(mPrevMoveY - centerY, mPrevMoveX - centerX);
		double currAngle = Math.atan2(y - centerY, x - centerX);
		
		float prevDist = (float)Math.sqrt((mPrevMoveX - centerX)*(mPrevMoveX - centerX) + (mPrevMoveY - centerY)*(mPrevMoveY - centerY));
		float currDist = (float)Math.sqrt((x - centerX)*(x - centerX) + (y - centerY)*(y - centerY));
		if(prevDist != 0){
			mscale = getScaleX()*currDist / prevDist;
			mscale = Math.min(1.1f, Math.max(mscale, 0.01f));
			
			this.setScaleX(mscale);
			this.setScaleY(mscale);
			this.setRotation((float)(this.getRotation() + (currAngle-prevAngle)*180/Math.PI));
			invalidate();
		}
		
	}
	
	/**
	 * An active sticker is moved to the top of WorkSpace.layerStickers. The invalidate call then
	 * shows or hides the border and icons.
	 */
	public void setActive(boolean isActive) {
		_isActive = isActive;
		if (_isActive) WorkSpace.layerStickers.bringChildToFront(this);
		this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}
	@Override public void setAlpha(float alpha) {
		this.alpha = alpha;
		this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}
	/**
	 * fontNum 0 selects the bold system typeface. Any other value loads fonts/<name> from assets.
	 * setText is called again so the view is resized for the new typeface.
	 */
	public void setFont(int fontNum) {
		this.fontNum = fontNum;
		if(this.fontNum==0)
			typeface = Typeface.create("System", Typeface.BOLD);
		else {
			AssetManager asset = getContext().getAssets();
			typeface = Typeface.createFromAsset(asset, String.format("fonts/%s", WorkSpace.fontNames[fontNum]));
		}
		setText(text);
	}
	public void setIsResponse(boolean _isResponse) {
		this._isResponse = _isResponse;
		// Turning response off also deactivates the sticker, so its controls are hidden.
		if (!_isResponse) {
			setActive(false);
		}
		
	}
	public void setShadowAlpha(float shadowAlpha) {
		this.shadowAlpha = shadowAlpha;
		this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}
	public void setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
		this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}
	public void setShadowSize(float shadowSize) {
		this.shadowSize = shadowSize;
		this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}
	/**
	 * The text is measured at size 100, then scaled to fit WorkSpace. Example: width 400 in a
	 * 1000x800 WorkSpace gives min(2.5, 8) = 2.5, so the view is (1000+2*margin) by
	 * (250+2*margin). The view is then re-centred in its parent.
	 */
	public void setText(String text) {
		this.text = text;
		float textSize = 25*4;
		
		Paint paint = new Paint();
		paint.setTypeface(this.typeface);
		paint.setTextSize(textSize);

		float textWidth = paint.measureText(text);
		float scale = Math.min(WorkSpace.width/textWidth, WorkSpace.height/textSize);
		
		myWidth  = (int)(textWidth*scale) + margin*2;
		myHeight  = (int)(textSize*scale) + margin*2;
		
		RelativeLayout.LayoutParams _layout = new RelativeLayout.LayoutParams(myWidth,myHeight);
		_layout.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		setLayoutParams(_layout);
		
		mFirstX  = getLeft();
		mFirstY  = getTop();
		
		this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}
	public void setTextAlpha(float textAlpha) {
		this.textAlpha = textAlpha;
		this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}
	/**
	 * This reloads bsticker from the numbered ground asset. If loading fails, bsticker is null and
	 * onDraw draws no background.
	 */
	public void setTextBackground(int textBackground) {
		this.textBackground = textBackground;
		
		String sTextPath = String.format("images/ground/ground_%d.png",
				this.textBackground);
		InputStream       text_Stream;
		try {
			text_Stream = getContext().getAssets().open(sTextPath);
			this.bsticker = BitmapFactory.decodeStream(text_Stream);
			text_Stream.close();
		}
		catch (IOException e) {
			this.bsticker = null;
			e.printStackTrace();
		}
		
		this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}
	
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	/**
	 * myWidth/myHeight are the requested layout size including margins. onDraw compares their
	 * ratio with the actual size.
	 */
	public int myWidth;
	public int myHeight;
	/**
	 * bsticker holds the sticker image, or the background for a text sticker. bcontrol and bdelete
	 * hold the two corner icons.
	 */
	Bitmap  bsticker ;
	Bitmap  bcontrol  ;
	Bitmap  bdelete   ;
}
