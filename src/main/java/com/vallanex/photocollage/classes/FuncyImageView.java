/*
 * Shows one collage photo inside an ImageView that draws through an image matrix. The matrix is
 * first fitted so the picture covers its frame, then changed by one-finger drags and two-finger
 * pinches. After each touch step cutting() pulls the picture back so it still covers the frame.
 * setFrame and resetRect work out the frame rectangle and the minimum scale, and zoomTo uses them.
 * When imageDescription is set, onDraw draws only the parts of the picture that fall inside its
 * mask. setImageBitmap sets mScale to -1 so that the next setFrame fits the new bitmap again.
 */
package com.vallanex.photocollage.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vallanex.photocollage.WorkSpace;

@SuppressLint("ClickableViewAccessibility")
public class FuncyImageView extends ImageView implements View.OnTouchListener {

	/**
	 * Upper limit on the absolute matrix scale, used by zoomTo, zoomTo1 and maxZoomTo.
	 */
	private float MAX_SCALE = 100;



	String TAG = "FuncyImageView";

	/**
	 * When this is non-null, the frame rectangle comes from its getRect() and onDraw draws through
	 * its mask.
	 */
	public FuncyImageDescription imageDescription = null;

	//判断此图像是否已缩放
	private Boolean isScaled = false;
	//判断是否已设置图像
	private Boolean isSettedImage = false;
	//判断是否正在处理触摸事件
	private Boolean isTouching =true;

	/**
	 * Last single-finger position in view pixels; each move is measured from here to give the drag
	 * offset.
	 */
	private int mPrevMoveX;
	private int mPrevMoveY;
	/**
	 * mWidth, mHeight, mLeft and mTop describe the frame that the scaled picture must always
	 * cover; setFrame and resetRect recompute them.
	 */
	private int mWidth;             // Frame的宽度
	private int mHeight;            // 框高
	private int mLeft;              // Frame左侧位置
	private int mTop;               // Frame顶部位置
	/**
	 * Smallest scale at which the picture still covers the frame in both directions; zoomTo never
	 * goes below it.
	 */
	private float mMinScale;        // 最小比例
	/**
	 * Finger spacing at the previous pinch event; each move compares against it and then
	 * overwrites it.
	 */
	private float mPrevDistance;    // 上一个触摸事件的距离
	private int mIntrinsicWidth;
	private int mIntrinsicHeight;

	private Matrix mMatrix;
	/**
	 * Reused buffer that getValue overwrites on every call.
	 */
	private final float[] mMatrixValues = new float[9];

	/**
	 * A negative value means the current bitmap has not been fitted to the frame yet.
	 */
	private float mScale = -1f;

	private boolean isScaling;

	public FuncyImageView(Context context) {
		super(context);
		initialize();
	}

	public FuncyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/**
	 * Diagonal of the frame, used to turn a change in finger spacing into a scale step; a 300x400
	 * frame gives 500.
	 */
	private float dispDistance() {
		return (float) Math.sqrt(mWidth * mWidth + mHeight * mHeight);
	}

	/**
	 * Note the argument order: both x values first, then both y values.
	 */
	private float distance(float x0, float x1, float y0, float y1) {
		float x = x0 - x1;
		float y = y0 - y1;
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Reads the drawable's intrinsic size, which setFrame, resetRect and cutting need. It runs
	 * again after every setImageBitmap.
	 */
	private void initialize() {
		setScaleType(ScaleType.MATRIX);
		mMatrix = new Matrix();
		Drawable d = getDrawable();
		if (d != null) {
			mIntrinsicWidth = d.getIntrinsicWidth();
			mIntrinsicHeight = d.getIntrinsicHeight();
		}
	}

	/**
	 * Shifts the matrix so the scaled picture spans the frame [mLeft, mLeft+mWidth] on each axis.
	 * For example, with mLeft 0, mWidth 300 and a picture 600 wide, x must lie within [-300, 0],
	 * so an x of -350 is shifted by +50.
	 */
	public void cutting() {
		int currImageWidth = (int)(mIntrinsicWidth * getScale());
		int currImageHeight = (int)(mIntrinsicHeight * getScale());

		if (getTranslateX() < -(currImageWidth  - mWidth) + mLeft) {
			mMatrix.postTranslate(mLeft -(getTranslateX() + currImageWidth - mWidth), 0);
		}
		if (getTranslateX() > mLeft) {
			mMatrix.postTranslate(mLeft-getTranslateX(), 0);
		}
		if (getTranslateY() < -(currImageHeight  - mHeight) + mTop) {
			mMatrix.postTranslate(0, mTop - (getTranslateY() + currImageHeight - mHeight));
		}
		if (getTranslateY() > mTop) {
			mMatrix.postTranslate(0, mTop-getTranslateY());
		}
		// When the picture is narrower than the frame, the two checks above leave x at mLeft, and
		// this adds half the gap. For example, a 200-wide picture in a 300-wide frame ends at x
		// 50, centred.
		if(currImageWidth < mWidth)
			mMatrix.postTranslate((mWidth-currImageWidth)/2, 0);
		if(currImageHeight < mHeight)
			mMatrix.postTranslate(0, (mHeight-currImageHeight)/2);


		setImageMatrix(mMatrix);

	}

	/**
	 * Assumes the scale is the same on both axes and reads only MSCALE_X.
	 */
	protected float getScale() {
		return getValue(mMatrix, Matrix.MSCALE_X);
	}

	public float getTranslateX() {
		return getValue(mMatrix, Matrix.MTRANS_X);
	}

	protected float getTranslateY() {
		return getValue(mMatrix, Matrix.MTRANS_Y);
	}

	protected float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(mMatrixValues);
		return mMatrixValues[whichValue];
	}

	public boolean isScaled() {
		return isScaled;
	}

	/**
	 * If the picture is zoomed more than 0.1 above the minimum, zooms back to the minimum;
	 * otherwise zooms to MAX_SCALE.
	 */
	protected void maxZoomTo(int x, int y) {
		if(mMinScale != getScale() && (getScale()-mMinScale)>0.1f)
			zoomTo(mMinScale/getScale(),x, y);
		else
			zoomTo(MAX_SCALE/getScale(),x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF bounds = new RectF(0f,0f, getWidth(), getHeight());
		Drawable d = getDrawable();

		if ( imageDescription != null)  {

			// Assumes a BitmapDrawable. super.onDraw draws the bitmap with this same Paint, so
			// changing its xfermode changes how the photo is blended.
			Paint paint = ((BitmapDrawable)d).getPaint();
			// The offscreen layer makes SRC_IN blend only against the mask drawn into it, not
			// against what is already on the canvas.
			int sc = canvas.saveLayer (bounds, null, Canvas.MATRIX_SAVE_FLAG |
					Canvas.CLIP_SAVE_FLAG |
					Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
					Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
					Canvas.CLIP_TO_LAYER_SAVE_FLAG);


			paint.setAntiAlias(true);
			canvas.drawARGB(0,0,0,0);
			paint.setColor(0xff777777);
			// The mask's alpha decides which photo pixels survive; its grey colour is replaced by
			// the photo.
			imageDescription.drawMask(canvas, bounds, paint);

			Xfermode prevXfermode = paint.getXfermode();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			super.onDraw(canvas);
			// Puts the old xfermode back so later draws with the shared Paint are not masked.
			paint.setXfermode(prevXfermode);

			canvas.restoreToCount(sc);
		}else{
			super.onDraw(canvas);
		}



	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouchEvent(event);
	}


	/**
	 * Always returns false, so the event is reported as not consumed after it has been processed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		processTouchEvent(event);
		return false;
	}



	public void processTouchEvent(MotionEvent event) {
		// 重置当前活动贴纸
		WorkSpace.resetAllStickerActive();

		int pointCount = event.getPointerCount();
		// The raw action is compared without masking, so ACTION_POINTER_DOWN and
		// ACTION_POINTER_2_DOWN each match only a specific pointer index.
		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:

				mPrevMoveX = (int) event.getX();
				mPrevMoveY = (int) event.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN: {
				// 如果有两个点
				if (pointCount >= 2) {
					// Records the starting finger spacing that the next MOVE measures against.
					mPrevDistance = distance((int) event.getX(0),
							(int) event.getX(1), (int) event.getY(0), (int) event.getY(1));
					isScaling = true;
					isScaled = true;
				}
			}

			// The pointer-down case above has no break and falls into this block. For such events
			// the zoom step is skipped, but cutting still runs.
			case MotionEvent.ACTION_MOVE: {
				// 如果少于两个手指，停止缩放
				if ((pointCount < 2 || !isScaling)
						&& (event.getPointerCount() <= 1)) {
					isScaling = false;
				}

				//缩放
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (pointCount >= 2) {
						float distance = distance((int) event.getX(0),
								(int) event.getX(1), (int) event.getY(0), (int) event.getY(1));
						// Example: spacing grows from 200 to 250 on a 500 diagonal, so the step is
						// 1 + 50/500 = 1.1, squared to 1.21.
						float scale = distance - mPrevDistance;
						scale /= dispDistance();
						scale += 1;
						mPrevDistance = distance;
						scale *= scale;

						zoomTo(scale,mWidth/2,mHeight/2);
					}

				}
				isScaled = true;
				// Clamps the matrix after every zoom or move event.
				cutting();

				if (!isScaling) {
					final int diffX = mPrevMoveX - (int) event.getX();
					final int diffY = mPrevMoveY - (int) event.getY();

					mPrevMoveX = (int) event.getX();
					mPrevMoveY = (int) event.getY();
					// The picture is only dragged when no WorkSpace.currentView is selected, and is
					// clamped and shown after the shift.
					if (WorkSpace.currentView == null) {
						mMatrix.postTranslate(-diffX, -diffY);
						cutting();
					}
				}
				break;
			}
			// A finger of a pinch lifts: the drag by the finger left goes on from where it is.
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_2_UP: {
				int stay = event.getActionIndex() == 0 ? 1 : 0;
				mPrevMoveX = (int) event.getX(stay);
				mPrevMoveY = (int) event.getY(stay);
			}
		}
	}

	/**
	 * Recomputes the frame and the minimum scale from the current layout without touching the
	 * matrix.
	 */
	public void resetRect(){
		int l = getLeft();
		int t = getTop();
		int r = getRight();
		int b = getBottom();

		if ( imageDescription != null) {
			// The frame is the view size, limited to the description rectangle's size, and offset
			// by that rectangle's origin.
			mWidth = Math.min(r - l,(int)(imageDescription.getRect().right - imageDescription.getRect().left));
			mHeight = Math.min(b - t,(int)(imageDescription.getRect().bottom - imageDescription.getRect().top));
			mTop = (int) imageDescription.getRect().top;
			mLeft = (int) imageDescription.getRect().left;
		}else{
			mTop = 0;
			mLeft = 0;
			mWidth = r - l;
			mHeight = b - t;
		}

		// Cover scale. For a 300x400 frame and a 600x600 picture, 0.5 gives a height of 300, which
		// is less than 400, so 400/600 ≈ 0.667 is used.
		mMinScale = (float)mWidth / (float)mIntrinsicWidth;

		if (mMinScale * mIntrinsicHeight < mHeight) {
			mMinScale = (float)mHeight / (float)mIntrinsicHeight;
		}
	}

	public void scaleImageToFitFrame(){
		// Multiplying by 1 only applies the min and max limits, so an unzoomed picture is pulled
		// back within them.
		if(!isScaled)
			zoomTo1(1,mWidth/2,mHeight/2);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// The frame is computed the same way as in resetRect.
		if ( imageDescription != null) {
			mWidth = Math.min(r - l,(int)(imageDescription.getRect().right - imageDescription.getRect().left));
			mHeight = Math.min(b - t,(int)(imageDescription.getRect().bottom - imageDescription.getRect().top));
			mTop = (int) imageDescription.getRect().top;
			mLeft = (int) imageDescription.getRect().left;
		}else{
			mTop = 0;
			mLeft = 0;
			mWidth = r - l;
			mHeight = b - t;
		}

		if (isSettedImage)
		{
			// A newly set bitmap is fitted to cover the frame. Later layout passes only refresh
			// mMinScale and keep the user's pan and zoom.
			if(mScale < 0f){
				mMatrix.reset();

				mScale = (float)mWidth / (float)mIntrinsicWidth;
				int dx=0, dy=0;
				if (mScale * mIntrinsicHeight < mHeight) {
					mScale = (float)mHeight / (float)mIntrinsicHeight;
					mMatrix.postScale(mScale, mScale);
					dx = (r - mWidth) / 2;
				}
				else {
					mMatrix.postScale(mScale, mScale);
					dy = (b - mHeight) / 2;
				}
				mMatrix.postTranslate(dx, dy);

				setImageMatrix(mMatrix);
				mMinScale = mScale;
				// A factor of 1 only enforces the limits; cutting then lines the picture up with
				// the frame.
				zoomTo(1f,mWidth/2, mHeight/2);
				cutting();
			}else{
				mMinScale = (float)mWidth / (float)mIntrinsicWidth;

				if (mMinScale * mIntrinsicHeight < mHeight) {
					mMinScale = (float)mHeight / (float)mIntrinsicHeight;
				}
			}
		}

		else
		{
			mMatrix.reset();

			mScale = (float)mWidth / (float)mIntrinsicWidth;
			int dx=0, dy=0;
			if (mScale * mIntrinsicHeight < mHeight) {
				mScale = (float)mHeight / (float)mIntrinsicHeight;
				mMatrix.postScale(mScale, mScale);
				dx = (r - mWidth) / 2;
			}
			else {
				mMatrix.postScale(mScale, mScale);
				dy = (b - mHeight) / 2;
			}
			mMatrix.postTranslate(dx, dy);

			setImageMatrix(mMatrix);
			mMinScale = mScale;
			zoomTo(1f,mWidth/2, mHeight/2);
			cutting();
		}

		return super.setFrame(l, t, r, b);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		isSettedImage = true;
		// A null bitmap shows WorkSpace.bitmapAddImage and is treated as not set, so setFrame
		// handles it as a placeholder.
		if(bm == null){
			bm = WorkSpace.bitmapAddImage;
			isSettedImage = false;
		}
		super.setImageBitmap(bm);
		// Forces the next setFrame to fit the new bitmap, after initialize has read its size.
		mScale = -1;
		initialize();
	}

	public void setImageDescriptios(FuncyImageDescription description) {
		imageDescription = description;
		invalidate();
	}

	public void setIsTouching(Boolean isTouching) {
		this.isTouching = isTouching;
	}

	public void setScaled(boolean isScaled) {
		this.isScaled = isScaled;
	}

	/**
	 * Multiplies the scale by a factor that is clamped so the absolute scale stays within
	 * [mMinScale, MAX_SCALE]; the upper limit applies only when enlarging. postScale scales about
	 * the origin, so the next shift keeps the frame centre in place. With mWidth 300 and a factor
	 * of 2, point 150 moves to 300 and is shifted back by 150. The last two shifts move the zoom
	 * towards centerX and centerY.
	 */
	public void zoomTo(float scale, int centerX, int centerY) {
		float curScale = getScale();
		if(curScale*scale < mMinScale)
			scale = mMinScale/curScale;
		if(scale >= 1 && curScale*scale > MAX_SCALE)
			scale = MAX_SCALE/curScale;

		mMatrix.postScale(scale, scale);

		mMatrix.postTranslate(-(mWidth*scale-mWidth)/2, -(mHeight*scale-mHeight)/2);

		mMatrix.postTranslate(-(centerX - mWidth/2)*scale, 0);
		mMatrix.postTranslate(0, -(centerY - mHeight/2)*scale);

		setImageMatrix(mMatrix);
	}

	/**
	 * Repeats zoomTo step for step.
	 */
	public void zoomTo1(float scale, int centerX, int centerY) {
		float curScale = getScale();
		if(curScale*scale < mMinScale)
			scale = mMinScale/curScale;
		if(scale >= 1 && curScale*scale > MAX_SCALE)
			scale = MAX_SCALE/curScale;

		mMatrix.postScale(scale, scale);

		mMatrix.postTranslate(-(mWidth*scale-mWidth)/2, -(mHeight*scale-mHeight)/2);

		mMatrix.postTranslate(-(centerX - mWidth/2)*scale, 0);
		mMatrix.postTranslate(0, -(centerY - mHeight/2)*scale);

		setImageMatrix(mMatrix);
	}
}
