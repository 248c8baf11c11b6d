/*
 * Shows a collage whose pieces are arbitrary shapes. setGridNumber loads a list of
 * FuncyImageDescription shapes and builds one full-size FuncyImageView per shape inside
 * layerImages, so index i ties together shape i, view i and WorkSpace.imageBitmaps[i]. Changes to
 * size, line thickness and shadow are written to static WorkSpace fields and then applied to every
 * piece view or to the shadow layer. Touches are hit-tested against the shapes and passed to the
 * piece under the finger. resetShadow renders all shape masks into a small bitmap that becomes the
 * shadow layer's background, and setGridNumber must run before touches or shadows can find any
 * pieces.
 */
package com.vallanex.photocollage.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vallanex.photocollage.StickerFragment;
import com.vallanex.photocollage.WorkSpace;

import java.util.ArrayList;
import java.util.List;

public class GridImagesViewFancy extends GridImagesView {
	

	/**
	 * Starts with no shapes, so hit tests return -1 until setGridNumber runs.
	 */
	public GridImagesViewFancy(Context context) {
		super(context);
		_images = null;
		_imageViews = new ArrayList<FuncyImageView>();
	}

	 /**
	  * Index-aligned with _images: view i draws shape i, and touchInNum indexes into this list.
	  */
	 List<FuncyImageView> _imageViews = new ArrayList<FuncyImageView>();
	 List<FuncyImageDescription> _images = null;
	
	int currentIndex = 0;
	
	@Override
	public void setImageBitmap(Bitmap bitmap, int frameNum) {
		// An index at or past the current piece count is dropped, and no bitmap is stored for it.
		if (frameNum < _imageViews.size()) {
			// Also kept in WorkSpace so that setGridNumber can give this bitmap to the rebuilt
			// view at the same index.
			WorkSpace.imageBitmaps[frameNum] = bitmap;
			_imageViews.get(frameNum).setImageBitmap(bitmap);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap, int imageNumber, int rotate) {
		
	}
	
	@Override
	public void setGridNumber(int gridNumber) {
		WorkSpace._gridNumber = gridNumber;
		// Grid numbers from 256 up select a shape set by offset. For example, 258 gives idx 2, and
		// 5 gives -1.
		int idx = -1;
		if(WorkSpace._gridNumber >= 256){
			idx = WorkSpace._gridNumber - 256;
		}
		_images = FuncyImageDescription.getFuncyImageDescriptions(idx);
		
		// Old piece views are removed and cleared before rebuilding, so the views stay aligned
		// with the new _images.
		layerImages.removeAllViews();
		_imageViews.clear();
		
		for (int i = 0; i < _images.size(); i ++) {
			FuncyImageView v = new FuncyImageView(getContext());
			// Reuses the bitmap last stored for slot i, so photos carry over between layouts.
			// WorkSpace.imageBitmaps needs at least _images.size() entries.
			v.setImageBitmap(WorkSpace.imageBitmaps[i]);
			v.setImageDescriptios(_images.get(i));
			_imageViews.add(v);
			layerImages.addView(v);
			// Each piece view covers the whole collage area, WorkSpace.width by WorkSpace.height,
			// rather than just its shape's bounds.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WorkSpace.width, WorkSpace.height);
			v.setLayoutParams(layoutParams);
		}
		// A shadowSize of 0 still reaches resetShadow, which then clears the shadow background;
		// only negative sizes skip it.
		if(WorkSpace.shadowSize >= 0){
			resetShadow();
		}
		invalidate(new Rect(0,0,this.getWidth(),this.getHeight()));
	}
	
	@Override
	public void setSize(int width, int height) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		setLayoutParams(params);
		// The four layers share one LayoutParams (initMe); it and each piece view take the new size.
		layerImages.getLayoutParams().width = width;
		layerImages.getLayoutParams().height = height;
		for (FuncyImageView v : _imageViews) {
			v.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		}
		// Kept in WorkSpace because setGridNumber and resetShadow read these sizes.
		WorkSpace.width = width;
		WorkSpace.height = height;
		// Unlike setGridNumber, a zero size skips resetShadow here and leaves the existing shadow
		// background as it is.
		if(WorkSpace.shadowSize > 0){
			resetShadow();
		}
		invalidate(new Rect(0,0,this.getWidth(),this.getHeight()));
	}
	
	@Override
	public void setCornerRadious(float corner) {
	}
	
	@Override
	public void setShadowSize(float shadow) {
		WorkSpace.shadowSize = shadow;
		resetShadow();
		invalidate(new Rect(0,0,this.getWidth(),this.getHeight()));
	}
	
	@Override
	int getImageNumberAtPoint(Point touchPos) {
		// Returns -1 before any grid is set and when no shape holds the point.
		if (_images != null) {
			int gridNumber = _images.size();
			for (int i = 0; i < gridNumber; i ++) {
				FuncyImageDescription d = _images.get(i);
				// Shapes are tested in list order, so where shapes overlap the lowest index wins.
				if (d.isPointInThis(touchPos)) {
					return i;
				}
			}
			// On a miss, the shape count is written to WorkSpace.image_Size as a side effect.
			WorkSpace.image_Size = gridNumber;
			return -1;
		}
		else
			return -1;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always reports the event as consumed, whatever onTouchEvent did with it.
		onTouchEvent(event);
		return true;

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(WorkSpace.currentView != null && WorkSpace.currentView instanceof StickerFragment){
		}
        int pointerCount = 0;
        // pointerCount stays 0 unless mDetector reports the event as handled, so the two-pointer
        // branch runs only in that case.
        if (mDetector.onTouchEvent(event)) {
            pointerCount = event.getPointerCount();
        }
		WorkSpace.resetAllStickerActive();
		

		
		// The image is selected only when the first and second pointers land in the same shape. If
		// the first pointer misses every shape, touchInWhat is left as it was.
		if (pointerCount >= 2) {
			Point touchPos0 = new Point((int)event.getX(0), (int)event.getY(0));
			Point touchPos1 = new Point((int)event.getX(1), (int)event.getY(1));
			
			int whichImageBitmap0 = getImageNumberAtPoint(touchPos0);
			if (whichImageBitmap0 >= 0) {
				int whichImageBitmap1 = getImageNumberAtPoint(touchPos1);
				if (whichImageBitmap0 == whichImageBitmap1) {
					touchInWhat = TOUCH_IN_IMAGE;
					touchInNum = whichImageBitmap0;
				}
			}
			
			if (touchInWhat == TOUCH_IN_VLINE) {
				for (FuncyImageView funcyImageView : _imageViews) {
					funcyImageView.scaleImageToFitFrame();
				}
			} else if (touchInWhat == TOUCH_IN_HLINE) {
				for (FuncyImageView funcyImageView : _imageViews) {
					funcyImageView.scaleImageToFitFrame();
				}
			} else if (touchInWhat == TOUCH_IN_STICKER) {
				movingCurrSticker(event);
			} else {
			}
		}
		
		initMovingCurrSticker(event);
		if (touchInWhat != TOUCH_IN_IMAGE) {
			if (touchInWhat == TOUCH_IN_VLINE) {
				for (FuncyImageView funcyImageView : _imageViews) {
					funcyImageView.scaleImageToFitFrame();
				}
			} else if (touchInWhat == TOUCH_IN_HLINE) {
				for (FuncyImageView funcyImageView : _imageViews) {
					funcyImageView.scaleImageToFitFrame();
				}
			} else if (touchInWhat == TOUCH_IN_STICKER) {
				movingCurrSticker(event);
			} else {
			}
		}
		
		if (touchInWhat == TOUCH_IN_IMAGE) {
			try {
				// A touchInNum outside the list, such as -1, makes get throw; the exception is
				// caught here, so the touch is only logged.
				_imageViews.get(touchInNum).processTouchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		touchInWhat = TOUCH_IN_NONE;
		if (touchInWhat == TOUCH_IN_VLINE) {
			for (FuncyImageView funcyImageView : _imageViews) {
				funcyImageView.scaleImageToFitFrame();
			}
		} else if (touchInWhat == TOUCH_IN_HLINE) {
			for (FuncyImageView funcyImageView : _imageViews) {
				funcyImageView.scaleImageToFitFrame();
			}
		} else if (touchInWhat == TOUCH_IN_STICKER) {
			movingCurrSticker(event);
		} else {
		}
		
		touchInWhat = TOUCH_IN_NONE;
		if (touchInWhat == TOUCH_IN_VLINE) {
			for (FuncyImageView funcyImageView : _imageViews) {
				funcyImageView.scaleImageToFitFrame();
			}
		} else if (touchInWhat == TOUCH_IN_HLINE) {
			for (FuncyImageView funcyImageView : _imageViews) {
				funcyImageView.scaleImageToFitFrame();
			}
		} else if (touchInWhat == TOUCH_IN_STICKER) {
			movingCurrSticker(event);
		} else {
		}
		
		
		
		// The hit test uses this event's coordinates.
		Point thisTouchPoint = new Point((int)event.getX(), (int)event.getY());

		int whichStickerBitmap = getStickerNumberAtPoint(thisTouchPoint);
		
		if (whichStickerBitmap >= 0) {
			if (touchInWhat != TOUCH_IN_VLINE && touchInWhat != TOUCH_IN_HLINE && touchInWhat == TOUCH_IN_STICKER) {
				
			} else if (touchInWhat != TOUCH_IN_IMAGE) {
				if (touchInWhat == TOUCH_IN_VLINE) {
					for (FuncyImageView imageView : _imageViews) {
						imageView.scaleImageToFitFrame();
					}
				} 
			}
		}
		if (touchInWhat == TOUCH_IN_HLINE) {
			for (FuncyImageView funcyImageView : _imageViews) {
				funcyImageView.scaleImageToFitFrame();
			}
		} else if (touchInWhat == TOUCH_IN_STICKER) {
			movingCurrSticker(event);
		} else {
		}
		
		if (touchInWhat == TOUCH_IN_IMAGE) {
			try {
				_imageViews.get(touchInNum).processTouchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// On a hit at the first pointer's position, that piece becomes the target and is given
		// this event below. After a two-pointer hit on the same piece, it may already have
		// received the event above.
		int whichImageBitmap = getImageNumberAtPoint(thisTouchPoint);
		
		if (whichImageBitmap >= 0) {
			touchInWhat = TOUCH_IN_IMAGE;
			touchInNum = whichImageBitmap;
			
			if (touchInWhat != TOUCH_IN_VLINE && touchInWhat != TOUCH_IN_HLINE && touchInWhat == TOUCH_IN_STICKER) {
				
			} else if (touchInWhat != TOUCH_IN_IMAGE) {
				if (touchInWhat == TOUCH_IN_VLINE) {
					for (FuncyImageView funcyImageView : _imageViews) {
						funcyImageView.scaleImageToFitFrame();
					}
				} 
			}
			if (touchInWhat == TOUCH_IN_HLINE) {
				for (FuncyImageView funcyImageView : _imageViews) {
					funcyImageView.scaleImageToFitFrame();
				}
			} else if (touchInWhat == TOUCH_IN_STICKER) {
				movingCurrSticker(event);
			} else {
			}
			
			if (touchInWhat == TOUCH_IN_IMAGE) {
				try {
					_imageViews.get(touchInNum).processTouchEvent(event);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Touch state is cleared after handling; touchInNum keeps the last hit index, which may be
		// -1 for a miss.
		touchInWhat = TOUCH_IN_NONE;
		touchInNum = whichImageBitmap;

		if (touchInWhat != TOUCH_IN_VLINE && touchInWhat != TOUCH_IN_HLINE && touchInWhat == TOUCH_IN_STICKER) {
			
		}else if (touchInWhat != TOUCH_IN_IMAGE) {
			if (touchInWhat == TOUCH_IN_VLINE) {
				for (FuncyImageView funcyImageView : _imageViews) {
					funcyImageView.scaleImageToFitFrame();
				}
			} 
		}
		if (touchInWhat == TOUCH_IN_HLINE) {
			for (FuncyImageView funcyImageView : _imageViews) {
				funcyImageView.scaleImageToFitFrame();
			}
		} else if (touchInWhat == TOUCH_IN_STICKER) {
			movingCurrSticker(event);
		} else {
		}
		

		if (touchInWhat == TOUCH_IN_IMAGE) {
			try {
				_imageViews.get(touchInNum).processTouchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (touchInWhat == TOUCH_IN_VLINE) {
			for (FuncyImageView funcyImageView : _imageViews) {
				funcyImageView.scaleImageToFitFrame();
			}
		} else if (touchInWhat == TOUCH_IN_HLINE) {
			for (FuncyImageView funcyImageView : _imageViews) {
				funcyImageView.scaleImageToFitFrame();
			}
		} else if (touchInWhat == TOUCH_IN_STICKER) {
			movingCurrSticker(event);
		} else {
		}

		// Saved as the last event's position.
		mPrevMoveX = (int)event.getX();
		mPrevMoveY = (int)event.getY();
		
		return true;
	}
	
	/**
	 * Renders the shadow from the shape masks at a fixed 200 by 200 size. As a background
	 * drawable, the bitmap is stretched to layerShadow's size. Needs _images from setGridNumber
	 * whenever shadowSize is nonzero.
	 */
	void resetShadow() {
		if (WorkSpace.shadowSize != 0) {
			int w = 200;
			int h = 200;
			RectF frame = new RectF(0, 0, w, h);
			float sw = (float) w / WorkSpace.width;
			float sh = (float) h / WorkSpace.height;
			
			boolean isFancyGrid = false;
			
			for (int i = 0; i < _images.size(); i ++) {
				FuncyImageDescription d = _images.get(i);
				// One description with eraseMasks or erasePolygon is enough to switch the whole
				// grid to per-mask compositing.
				if (d.eraseMasks != null || d.erasePolygon != null) {
					isFancyGrid = true;
					break;
				}
			}
			
			Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bm);
			
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			// Masks are filled light gray, and this gray silhouette is what highlightImage
			// receives together with shadowSize.
			paint.setColor(Color.LTGRAY);
			paint.setStyle(Paint.Style.FILL);
			
			if (isFancyGrid) {
				// each mask is drawn on its own bitmap before being merged
				for (int i = 0; i < _images.size(); i ++) {
					// A fresh canvas per description confines whatever drawMask does to its canvas
					// to that single mask before it is composited onto bm.
					Bitmap tempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
					Canvas tempCanvas = new Canvas(tempBitmap);
					FuncyImageDescription des = _images.get(i);
					des.drawMask(tempCanvas, frame, paint);
					
					// A null source rect with a 200 by 200 frame copies the temp bitmap one to
					// one.
					canvas.drawBitmap(tempBitmap, null, frame, paint);
				}
				bm = WorkSpace.highlightImage(bm, WorkSpace.shadowSize);
				layerShadow.setBackgroundDrawable(new BitmapDrawable(getResources(), bm));
			} else {
				for (int i = 0; i < _images.size(); i ++) {
					FuncyImageDescription des = _images.get(i);
					des.drawMask(canvas, frame, paint);
				}
				
				bm = WorkSpace.highlightImage(bm, WorkSpace.shadowSize);
				layerShadow.setBackgroundDrawable(new BitmapDrawable(getResources(), bm));
			}
		} else {
			// A zero shadow size removes the background outright instead of rendering an empty
			// one.
			layerShadow.setBackgroundDrawable(null);
		}
	}
	
	@Override
	public void setLineThickness(float thick) {
		WorkSpace.lineThinkness = thick;
		// The shadow is rebuilt only for positive sizes.
		if (WorkSpace.shadowSize > 0) {
			resetShadow();
		}
		// Every frame is reset and redrawn before any image is refitted, so each
		// scaleImageToFitFrame call runs after all resetRect calls and after the new thickness is
		// stored in WorkSpace.
		for (FuncyImageView funcyImageView : _imageViews) {
			funcyImageView.resetRect();
			funcyImageView.postInvalidate(0, 0, getWidth(), getHeight());
		}
		for (FuncyImageView funcyImageView : _imageViews) {
			funcyImageView.scaleImageToFitFrame();
		}
	}
}
