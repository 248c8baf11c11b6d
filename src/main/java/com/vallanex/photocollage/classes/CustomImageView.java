/*
 * Shows one bitmap through a matrix that the user pans with one finger and pinch-zooms with two,
 * and can clip the drawn image to a mask bitmap or a rounded rectangle. setImageBitmap stores the
 * image and marks its fit as not yet computed. The next setFrame, which receives the laid-out
 * size, scales the image to cover the whole view and records that scale as the zoom floor. Touch
 * events go through processTouchEvent into zoomTo or direct translations, and cutting() then pulls
 * the image back against the view edges. Each change to mMatrix is pushed to the view with
 * setImageMatrix.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vallanex.photocollage.WorkSpace;

public class CustomImageView extends ImageView implements View.OnTouchListener {
    private Matrix mMatrix;
    /**
     * Last pointer position in view pixels; each single-finger move translates by the difference
     * from it and then overwrites it.
     */
    private int mPrevMoveX;
    private int mPrevMoveY;
    private int mHeight;
    private int mWidth;
    /**
     * Finger distance at the previous pinch event, so each move zooms only by the change since
     * then.
     */
    private float mPrevDistance;
    /**
     * Set when a second finger goes down and cleared when a move sees one pointer; while set,
     * moves zoom instead of pan.
     */
    private boolean isScaling;
    /**
     * Upper bound on the matrix scale, applied by zoomTo and zoomTo1 only when the requested
     * factor is at least 1.
     */
    private float MAX_SCALE = 100.0f;
    private int mIntrinsicWidth;
    private int mIntrinsicHeight;
    String TAG = "CustomImageView";
    private Boolean isScaled = false;
    private Boolean isSettedImage = false;
    /**
     * Scale at which the image just covers the view, set in setFrame; zoomTo never lets the scale
     * drop below it.
     */
    private float mMinScale;
    StickerImageView S_imageView;
    private Boolean isTouching = true;
    /**
     * A positive radius clips to a rounded rectangle, but only while no mask bitmap is set.
     */
    private float mCornerRadius = 0;

    public CustomImageView(Context context) {
        super(context);
        initialize();
    }

    public CustomImageView(Context context, AttributeSet set) {
        super(context, set);
        initialize();
    }

    /**
     * View diagonal, used to turn a change in finger distance into a scale fraction independent of
     * view size.
     */
    private float dispDistance() {
        return (float) Math.sqrt( mWidth * mWidth + mHeight * mHeight);
    }

    // タッチ座標間の距離を返す
    private float distance(float x0, float x1, float y0, float y1) {
        float dx =   (x0 - x1);
        float dy =   (y0 - y1);
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }

    private void initialize() {
        this.setScaleType(ScaleType.MATRIX);
        mMatrix = new Matrix();

        Drawable d = getDrawable();
        if (d != null) {
            mIntrinsicWidth = d.getIntrinsicWidth();
            mIntrinsicHeight = d.getIntrinsicHeight();
        }
    }

    /**
     * On each axis where the scaled image is at least as large as the view, clamps the offset so
     * no edge sits inside the view; on an axis where it is smaller, centers it.
     */
    public void cutting() {

        int MyBmPWidth = (int) (mIntrinsicWidth*this.getScale());
        int MyBmPHeight = (int) (mIntrinsicHeight*this.getScale());

        if (getTranslateX() < -(MyBmPWidth  - mWidth)) {
            mMatrix.postTranslate(-(getTranslateX() + MyBmPWidth  - mWidth),0.0f);
        }

        if (getTranslateX() >0) {
            mMatrix.postTranslate(-getTranslateX(),0.0f);
        }

        if (getTranslateY() < -(MyBmPHeight  - mHeight)) {
            mMatrix.postTranslate(0.0f,-(getTranslateY() + MyBmPHeight  - mHeight));
        }

        if (getTranslateY() >0) {
            mMatrix.postTranslate(0.0f,-getTranslateY());
        }

        // Example: view 100 wide, image drawn 80 wide at x 5; the first check moves it to 20, the
        // second to 0, and this step to 10, the centered position (offset truncated by integer
        // division).
        if (MyBmPWidth  < mWidth) mMatrix.postTranslate((mWidth - MyBmPWidth ) /2,0);
        if (MyBmPHeight  < mHeight) mMatrix.postTranslate(0,(mHeight  - MyBmPHeight ) /2);
        this.setImageMatrix(mMatrix);
    }

    /**
     * Reads only the X scale; every postScale in this class is uniform, so it stands for both
     * axes.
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

    /**
     * Fills the shared mMatrixValues array, which the next call overwrites, and returns one of its
     * nine entries.
     */
    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }
    public boolean isScaled(){
        return  isScaled;
    }

    /**
     * Above the floor by more than 0.1, it first zooms back to mMinScale; it then applies
     * MAX_SCALE divided by the current scale, ending at MAX_SCALE about (x, y).
     */
    protected void maxZoomTo(int x, int y) {
        if (mMinScale != getScale() && getScale() - mMinScale > 0.1f) {
            float scale = mMinScale / getScale();
            zoomTo(scale, x, y);
        }
        float scale = MAX_SCALE / getScale();
        zoomTo(scale, x, y);
    }

    private Bitmap maskBitmap = null;

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Layer and mask span the whole view, so the mask bitmap is stretched to the view size
        // whatever its own size.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        Drawable drawableImage = getDrawable();

        if(drawableImage instanceof BitmapDrawable &&
                maskBitmap != null)
        {
            Paint paintImage = ((BitmapDrawable)drawableImage).getPaint();

            // The offscreen layer keeps SRC_IN from acting on what is already on the canvas;
            // restoreToCount composites the layer back.
            int layer = canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);


            paintImage.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);

            paintImage.setColor(0xff777777);

            Rect mask = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            canvas.drawBitmap(maskBitmap, mask, rect, paintImage);

            // Draw pixels.
            Xfermode xfermodeSrcIn = paintImage.getXfermode();
            // SRC_IN keeps image pixels only where the mask has coverage, weighted by the mask's
            // alpha.
            paintImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            super.onDraw(canvas);

            // Reset paint.
            paintImage.setXfermode(xfermodeSrcIn);
            // The paint is the drawable's own, so its previous transfer mode is put back first;
            // otherwise later unmasked draws would keep SRC_IN.
            canvas.restoreToCount(layer);
        }

        // Same layer and SRC_IN technique, using a rounded rectangle as the mask, when no mask
        // bitmap is set; the image is drawn unmasked only when neither applies.
        else if(drawableImage instanceof BitmapDrawable &&
                mCornerRadius > 0)
        {
            Paint paintImage = ((BitmapDrawable)drawableImage).getPaint();

            int layer = canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);


            paintImage.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);

            paintImage.setColor(0xff777777);

            canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, paintImage);

            // Draw pixels.
            Xfermode xfermodeSrcIn = paintImage.getXfermode();
            paintImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            super.onDraw(canvas);

            // Reset paint.
            paintImage.setXfermode(xfermodeSrcIn);
            canvas.restoreToCount(layer);
        }
        else
            super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Listener events go to ImageView's default handling, not to processTouchEvent.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled the event is consumed without moving the image; when enabled it is
        // processed and false is returned.
        boolean value = false;
        if(!isTouching)
            value = true;
        else
            processTouchEvent(event);
        return value;
    }

    public void processTouchEvent(MotionEvent event)
    {
        // Runs on every event before the switch, including actions no case handles.
        WorkSpace.resetAllStickerActive();
        int touchPoints = event.getPointerCount();

        // getAction() keeps the pointer index bits, so the plain POINTER constants match index 0
        // and the _2_ ones index 1; pointers at higher indices match no case.
        switch (event.getAction() ) {

            case MotionEvent.ACTION_DOWN:
                mPrevMoveX = (int) event.getX();
                mPrevMoveY = (int) event.getY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN: {
                // No break: a second finger falls through into the move code, which skips the zoom
                // (action is not MOVE), re-clamps, and skips the pan because isScaling is now set.
                if (touchPoints >= 2) {
                    //2点間の初期距離を取得
                    mPrevDistance = distance((int)event.getX(0), (int)event.getX(1), (int)event.getY(0), (int)event.getY(1));
                    isScaling = true;
                    isScaled = true;
                }
            }
            case MotionEvent.ACTION_MOVE:

                //1点になったらスケーリングを終了する
                if (touchPoints >= 2 && isScaling) {

                } else {
                    if (event.getPointerCount() > 1) {

                    } else
                        isScaling = false;
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (touchPoints >= 2) {
                        //2点間の距離を取得
                        float dist = distance((int) event.getX(0), (int) event.getX(1), (int) event.getY(0), (int) event.getY(1));
                        // Example: in a 300 by 400 view (diagonal 500), fingers spreading from 100
                        // to 150 apart give SP 0.1, so zoomTo is asked for 1.1 squared, 1.21,
                        // about the view center.
                        float SP = (dist - mPrevDistance) / dispDistance();
                        mPrevDistance = dist;
                        float Scale = 1 + SP;
                        zoomTo(Scale * Scale, mWidth / 2, mHeight / 2);
                    }
                }
                isScaled = true;
                cutting();
                if (isScaling) {

                } else {
                    // A finger moving right gives a negative MoveX, so the image follows it right.
                    int MoveX = mPrevMoveX - (int) event.getX();
                    int MoveY = mPrevMoveY - (int) event.getY();

                    // Stored even when the pan below is skipped, so the next move measures only
                    // its own motion.
                    mPrevMoveX = (int) event.getX();
                    mPrevMoveY = (int) event.getY();

                    if (WorkSpace.currentView == null) {

                        mMatrix.postTranslate(-MoveX, -MoveY);
                        cutting();
                    }
                }
                break;

            // A finger of a pinch lifts: the drag by the finger left goes on from where it is.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP: {
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                mPrevMoveX = (int) event.getX(stay);
                mPrevMoveY = (int) event.getY(stay);
                break;
            }
        }
    }

    private final float[] mMatrixValues = new float[9];

    /**
     * Acts only after a move or pinch has marked the view scaled; with factor 1, zoomTo1 changes
     * the scale only when it is below mMinScale or above MAX_SCALE, and cutting() is not called.
     */
    public void scaleImageToFitFrame() {
        if (isScaled){
            zoomTo1(1.0f,mWidth / 2, mHeight / 2);
        }

    }

    public void setCornerRadius(float cornerRadius)
    {
        mCornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    public boolean setFrame(int left, int top, int right, int bottom) {
        boolean suc;
        mWidth = right - left;
        mHeight = bottom - top;

        if (isSettedImage){
            if (mScale < 0) {
                mMatrix.reset();
                //横にあわせる
                mScale = (float) mWidth / mIntrinsicWidth;
                int top1 = 0;
                int left1 = 0;
                if (mScale * mIntrinsicHeight < mHeight) {
                    //縦にあわせる
                    mScale = (float) mHeight / mIntrinsicHeight;
                    mMatrix.postScale(mScale, mScale);
                    left1 = (right - mWidth) / 2;
                } else {
                    mMatrix.postScale(mScale, mScale);
                    top1 = (bottom - mHeight) / 2;
                }

                mMatrix.postTranslate(left1, top1);
                this.setImageMatrix(mMatrix);
                mMinScale = mScale;

                // Factor 1 at the center leaves the scale at the fit and adds no shift; cutting()
                // then clamps the offset.
                zoomTo(1.0f, mWidth / 2, mHeight / 2);
                cutting();
                suc = super.setFrame(left, top, right, bottom);
            } else {
                //横にあわせる
                mMinScale = (float) mWidth / mIntrinsicWidth;
                if (mMinScale * mIntrinsicHeight >= mHeight) {
                    suc = super.setFrame(left, top, right, bottom);
                } else {
                    //縦にあわせる
                    mMinScale = (float) mHeight / mIntrinsicHeight;
                    suc = super.setFrame(left, top, right, bottom);
                }
            }
        }
        else
        {
            // With no image set the placeholder is refitted, and pan and zoom reset, on every
            // frame change.
            mMatrix.reset();
            //横にあわせる
            mScale = (float) mWidth / mIntrinsicWidth;
            int top1 = 0;
            int left1 = 0;
            if (mScale * mIntrinsicHeight < mHeight) {
                //縦にあわせる
                mScale = (float) mHeight / mIntrinsicHeight;
                mMatrix.postScale(mScale, mScale);
                left1 = (right - mWidth) / 2;
            } else {
                mMatrix.postScale(mScale, mScale);
                top1 = (bottom - mHeight) / 2;
            }

            mMatrix.postTranslate(left1, top1);
            this.setImageMatrix(mMatrix);
            mMinScale = mScale;

            zoomTo(1.0f, mWidth / 2, mHeight / 2);
            cutting();
            suc = super.setFrame(left, top, right, bottom);
        }
        return suc;
    }

    @Override
    public void setImageBitmap(Bitmap b) {
        isSettedImage = true;
        // A null bitmap shows WorkSpace.bitmapAddImage and leaves isSettedImage false, so setFrame
        // keeps refitting it.
        if (b == null){
            isSettedImage = false;
            b = WorkSpace.bitmapAddImage;
        }
        super.setImageBitmap(b);
        // A negative mScale makes the next setFrame compute a fresh fit; initialize() runs after
        // super.setImageBitmap so it reads the new drawable's size, and it replaces mMatrix,
        // dropping the old pan and zoom.
        mScale = -1.0f;
        initialize();
    }

    private float mScale = -1.0f;

    public void setIsTouching(Boolean value)
    {
        isTouching=value;
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
        invalidate();
    }

    public  void setScaled(boolean value){
        this.isScaled=value;
    }


    /**
     * Clamps so the resulting scale is not below mMinScale and, for factors of at least 1, not
     * above MAX_SCALE. The first shift keeps the view center fixed: with width 200 and factor 2,
     * point 100 scales to 200 and shifts back to 100. The next two shifts move by (x, y)'s offset
     * from the center times the factor, zero when (x, y) is the center.
     */
    public void zoomTo(float scale, int x, int y) {
        float xx=0,yy=0;
        float NewScale;

        NewScale=getScale()*scale;

        if (NewScale < mMinScale) {
            scale=mMinScale/getScale();
        }

        if ((scale>=1) && (NewScale>MAX_SCALE)) {
            scale=MAX_SCALE/getScale();
        }

        mMatrix.postScale(scale, scale);
        xx=-(((mWidth*scale)-mWidth)/2);
        yy=-(((mHeight*scale)-mHeight)/2);
        mMatrix.postTranslate(xx, yy);
        xx=-(x-(mWidth/2))*scale;
        yy=0;
        mMatrix.postTranslate(xx, yy);
        xx=0;
        yy=-(y-(mHeight/2))*scale;
        mMatrix.postTranslate(xx, yy);

        this.setImageMatrix(mMatrix);
    }

    /**
     * Same clamping as zoomTo, but without the centering shift, so it scales about the view's
     * top-left corner; (x, y) only add offset shifts, which are zero at the view center.
     */
    public void zoomTo1(float scale, int x, int y) {
        float xx=0,yy=0;
        float NewScale;

        NewScale=getScale()*scale;

        if (NewScale < mMinScale) {
            scale=mMinScale/getScale();
        }

        if ((scale>=1) && (NewScale>MAX_SCALE)) {
            scale=MAX_SCALE/getScale();
        }

        mMatrix.postScale(scale, scale);

        xx=-(x-(mWidth/2))*scale;
        yy=0;
        mMatrix.postTranslate(xx, yy);
        xx=0;
        yy=-(y-(mHeight/2))*scale;
        mMatrix.postTranslate(xx, yy);

        this.setImageMatrix(mMatrix);
    }
}
