/*
 * Base class for a collage grid view. initMe stacks four full-size layers: background, shadow,
 * images and border, with later ones drawn on top. Setters change the background colour or image
 * and the border frame, and record each choice in WorkSpace's static fields. The static helpers
 * decode photo files at reduced size. A GestureDetector turns single taps into calls on the
 * hosting Context, which must implement OnGridImagesViewListener. Subclasses supply hit testing
 * and the setters that depend on the grid layout.
 */
package com.vallanex.photocollage.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vallanex.photocollage.WorkSpace;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class GridImagesView extends RelativeLayout implements View.OnTouchListener {

    RelativeLayout layerBackground;
    RelativeLayout layerShadow;
    RelativeLayout layerImages;
    RelativeLayout layerBorder;

    /**
     * Touch state shared with subclasses: touchInWhat holds one of the TOUCH_IN_ codes and
     * touchInNum the index it refers to.
     */
    int mPrevMoveX, mPrevMoveY;
    List<StickerImageView> stickerImageViews = new ArrayList<>();
    int touchInNum;
    int touchInWhat;

    static final int TOUCH_IN_NONE   = 0;
    static final int TOUCH_IN_VLINE  = 1;
    static final int TOUCH_IN_HLINE  = 2;
    static final int TOUCH_IN_IMAGE  = 3;
    static final int TOUCH_IN_STICKER  = 4;

    GestureDetector mDetector;

    public Bitmap getContentBitmap(int width, int height){
    	invalidate();//重绘位图
        float scaleW = (float) width / this.getWidth();
        float scaleH = (float) height / this.getHeight();

        //创建我们需要的宽和高的位图
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        //创建画布
        Canvas canvas = new Canvas(bm);
        canvas.scale(scaleW, scaleH);//按创建位图得宽高来缩放画布
        this.draw(canvas);//开始重绘
        return bm;
    }
    /**
     * Implemented by the hosting Context; the constructors cast the Context to this type.
     */
    public interface OnGridImagesViewListener{
        public void onRequestPopupMenu(int imageNumber, Point pos);
        public void onRequestImage(int imageNumber);
        public void onSelectedSticker(StickerImageView stiView);
    }

    OnGridImagesViewListener mCallbackListener;

    public GridImagesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchInNum = 0;
        touchInWhat = TOUCH_IN_NONE;
        // Throws ClassCastException if the Context does not implement the listener.
        mCallbackListener = (OnGridImagesViewListener) context;
    }
    public GridImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCallbackListener = (OnGridImagesViewListener) context;
    }
    /**
     * Of these constructors only this one calls initMe, which is what creates the layers and
     * mDetector.
     */
    public GridImagesView(Context context) {
        super(context);
        mCallbackListener = (OnGridImagesViewListener) context;
        initMe();
    }

	void initMe(){
		setOnTouchListener(this);

		layerBackground = new RelativeLayout(getContext());
		layerShadow = new RelativeLayout(getContext());
		layerImages = new RelativeLayout(getContext());
		layerBorder = new RelativeLayout(getContext());

		// One LayoutParams object of WorkSpace.width by WorkSpace.height is shared by all four
		// layers.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WorkSpace.width, WorkSpace.height);

		layerBackground.setLayoutParams(layoutParams);
		addView(layerBackground);

		layerShadow.setLayoutParams(layoutParams);
		addView(layerShadow);

		layerImages.setLayoutParams(layoutParams);
		addView(layerImages);

		layerBorder.setLayoutParams(layoutParams);
		addView(layerBorder);

		
		mDetector = new GestureDetector(
    			new GestureDetector.SimpleOnGestureListener(){

        	@Override
        	public boolean onDoubleTap(final MotionEvent e) {
        		// 当有两次点击事件时 做出反应
        		return super.onDoubleTap(e);
        	}
        	@Override
        	public boolean onSingleTapConfirmed(final MotionEvent e) {
        		// 当处理是一次点击后被调用
		        boolean handled = false;

        		// While WorkSpace.currentView is set, taps do nothing and return false.
        		if( WorkSpace.currentView != null) {
        		} else {
		        	Point pos = new Point((int)e.getX(), (int)e.getY());
		        	int imageNumber = getImageNumberAtPoint(pos);
		        	// A negative or out-of-range index is ignored. A cell that already holds a
		        	// bitmap opens the popup menu; an empty cell asks for an image.
		        	if(imageNumber>=0 && WorkSpace.imageBitmaps.length>imageNumber) {
		        		if(WorkSpace.imageBitmaps[imageNumber] != null)
		        			mCallbackListener.onRequestPopupMenu(imageNumber, pos);
		        		else 
		        			mCallbackListener.onRequestImage(imageNumber);
		        	}
			        handled = super.onSingleTapConfirmed(e);
        		}
        		return handled;
        	}
        	
        }); 
    }

    /**
     * Ids out of range are ignored. Colour and image backgrounds exclude each other, and -1 marks
     * the one not in use.
     */
    public void setCustomBackgroundColorId(int colorid){
        if(colorid >=0 && colorid < WorkSpace.selColors.length){
            layerBackground.setBackgroundColor(WorkSpace.selColors[colorid]);
            WorkSpace.bgColorNum = colorid;
            WorkSpace.bgImageNum = -1;
        }
    }

    public void setCustomBackgroundImageId(int imageid){
        if(imageid >=0 && imageid < WorkSpace.bgImageBitmapResourceIds.length){
        	layerBackground.setBackgroundResource((WorkSpace.bgImageBitmapResourceIds[imageid]));
            WorkSpace.bgColorNum = -1;
            WorkSpace.bgImageNum = imageid;
        }
    }

    /**
     * The first decode only reads the bounds into options; the second decodes pixels with the
     * computed inSampleSize.
     */
    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        // 首先这设置inJustDecodeBounds设为true来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Uses the ratio of the shorter side. For a 4000x3000 photo and a 1000x1000 request, 3000/1000
     * gives 3. Math.round means 1500/1000 becomes 2. Images within the requested size keep 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽度和目标宽度的比率
            if(width > height){
                inSampleSize = Math.round((float) height / (float) reqHeight);
            }else{
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }
    /**
     * Records colour index 0 and clears the image index, the same as a file background.
     */
    public void setCustomBG_Image(Bitmap bm) {

        layerBackground.setBackgroundDrawable(new BitmapDrawable(this.getResources(), bm));
        WorkSpace.bgColorNum = 0;
        WorkSpace.bgImageNum = -1;
    }

    public void setCustomBackgroundImage(String file_path) {
        // An empty path leaves the background unchanged.
        if (!"".equals(file_path)) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeStream(new FileInputStream(file_path), null, options);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            options.inSampleSize = 2;
            Bitmap bm = null, rotaion_bm = null;
            final BitmapFactory.Options option = new BitmapFactory.Options();
            // Always decodes at half width and height.
            option.inSampleSize = 2;

            try {
                bm = BitmapFactory.decodeStream(new FileInputStream(file_path), null, option);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // A file that cannot be read as a picture leaves the background unchanged too.
            if (bm == null)
                return;

            ExifInterface exif = null;
            try {
                exif = new ExifInterface(file_path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Without readable EXIF data the picture is taken as upright.
            int orientation = exif == null ? ExifInterface.ORIENTATION_NORMAL
                    : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            // Only the listed orientation values rotate the picture; any other value leaves the
            // identity matrix.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.setRotate(90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.setRotate(180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.setRotate(270);
                    break;
                case -90:
                    matrix.setRotate(-90);

            }
            rotaion_bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            layerBackground.setBackgroundDrawable(new BitmapDrawable(this.getResources(), rotaion_bm));
            WorkSpace.bgColorNum = 0;
            WorkSpace.bgImageNum = -1;
        }
    }

    /**
     * Loads asset images/frames/s_frame_<id>.png as the border layer. If it fails, the border is
     * cleared but the id is still recorded.
     */
    public void setCustomBorderId(int borderid){
        String path = String.format("images/frames/s_frame_%d.png", borderid);
        try {
            InputStream inputStream = getContext().getAssets().open(path);
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            layerBorder.setBackgroundDrawable(drawable);
            WorkSpace.borderImageNum = borderid;
        }catch (IOException e) {
            e.printStackTrace();
            layerBorder.setBackgroundDrawable(null);
            WorkSpace.borderImageNum = borderid;
        }
    }

	/**
	 * By default no sticker is ever hit; subclasses may override this.
	 */
	int getStickerNumberAtPoint(Point pos){
		return -1;
	}
	/**
	 * Returns the index of the grid cell under pos; the tap handler treats a negative value as no
	 * cell.
	 */
	abstract int getImageNumberAtPoint(Point pos);
	/**
	 * No-op hooks for sticker dragging that subclasses may override.
	 */
	void initMovingCurrSticker(MotionEvent event){

	}
	void movingCurrSticker(MotionEvent event){

	}


    abstract public void setImageBitmap(Bitmap bitmap, int toImageNumber);
    abstract public void setImageBitmap(Bitmap bitmap, int imageNumber, int rotate);
    abstract public void setGridNumber(int num);
    abstract public void setLineThickness(float th);
    abstract public void setCornerRadious(float cr);
    abstract public void setSize(int w, int h);
    abstract public void setShadowSize(float size);
}
