/*
 * Lays out a collage of image cells separated by movable dividers and routes touches to them.
 * setGridNumber loads the cell and divider descriptions for a grid and creates one CustomImageView
 * per cell. refreshMe turns divider positions, held as fractions of WorkSpace.width and height,
 * into each view's layout margins. A touch picks a vertical divider, a horizontal divider or a
 * cell; a picked divider is dragged on the following events, and resetCurrVLine or resetCurrHLine
 * undoes any move that a cell rejects. _images and _imageViews are index-parallel, and most
 * methods read the shared WorkSpace statics for size, thickness, radius and shadow.
 */
package com.vallanex.photocollage.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vallanex.photocollage.StickerFragment;
import com.vallanex.photocollage.WorkSpace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GridImagesViewSimple  extends GridImagesView
{

	/**
	 * Horizontal dividers. varp is the y position as a fraction of WorkSpace.height, and startp
	 * and endp index _vLines for the dividers the line runs between; a negative index means the
	 * view edge.
	 */
	List<LineDescription> _hLines = null;
	/**
	 * One view per entry of _images, at the same index; refreshMe and touch routing rely on that
	 * pairing.
	 */
	List<CustomImageView> _imageViews = new ArrayList<CustomImageView>();
	/**
	 * Cell descriptions. calcRealMargins fills fLeftM, fTopM, fRightM and fBottomM with pixel
	 * distances from the matching view edge.
	 */
	List<ImageDescription> _images = null;

	/**
	 * Vertical dividers, laid out like _hLines with the axes swapped: varp is a fraction of
	 * WorkSpace.width, and startp and endp index _hLines.
	 */
	List<LineDescription> _vLines = null;

	public GridImagesViewSimple(final Context context) {
		super(context);
	}

	/**
	 * Returns the index of the first horizontal line whose hit band holds the point, or -1 when
	 * none does or _hLines is null.
	 */
	private int getHLineNumberAtPoint(final Point point){
		// Half the band height is thickness times maxWorkWidhtHeight, with a 0.02 floor; for
		// example, 1000 with thickness 0.01 gives 20 pixels on each side of the line.
		float halfBand = WorkSpace.maxWorkWidhtHeight * Math.max(WorkSpace.lineThinkness, 0.02F);

		if(_hLines != null){
			int n = 0;
			int right = 0;
			int top=0;

			int left = 0;
			int bottom = 0;
			for(n=0;n<_hLines.size();n++){

				LineDescription line = _hLines.get(n);
				// The band spans varp*height ± halfBand vertically and, horizontally, runs from
				// the starting vertical divider to the ending one. The comparisons are strict, so
				// a point exactly on an edge misses.
				top = (int) (line.varp*WorkSpace.height - halfBand);

				left = 0;
				if(line.startp>=0){
					// This reads _vLines, so any line with startp or endp at 0 or above needs
					// _vLines loaded.
					left = (int)(_vLines.get(line.startp).varp*WorkSpace.width);
				}
				bottom = (int) (line.varp*WorkSpace.height + halfBand);
				right=WorkSpace.width;
				if(line.endp>=0){
					right = (int)(_vLines.get(line.endp).varp*WorkSpace.width);
				}

				if( (point.x>left) && (point.x<right) &&
						(point.y>top) && (point.y<bottom) ){
					return n;
				}

			}
			return -1;
		}

		return -1;
	}

	/**
	 * Mirror of getHLineNumberAtPoint with the axes swapped. It returns -1 on no hit and when
	 * _vLines is null.
	 */
	private int getVLineNumberAtPoint(final Point point){
		float halfBand = WorkSpace.maxWorkWidhtHeight * Math.max(WorkSpace.lineThinkness, 0.02F);

		if(_vLines != null){
			int n = 0;
			int top = 0;
			int bottom = 0;

			int left = 0;
			int right = 0;
			for(n=0;n<_vLines.size();n++){
				LineDescription line = _vLines.get(n);
				left = (int) (line.varp*WorkSpace.width - halfBand);
				top = 0;
				if(line.startp>=0){
					top = (int)(_hLines.get(line.startp).varp*WorkSpace.height);
				}
				right = (int) (line.varp*WorkSpace.width + halfBand);
				bottom = WorkSpace.height;
				if(line.endp>=0){
					bottom = (int)(_hLines.get(line.endp).varp*WorkSpace.height);
				}

				if( (point.x>left) && (point.x<right) &&
						(point.y>top) && (point.y<bottom) ){
					return n;
				}
			}

			return -1;
		}

		return -1;
	}

	private void resetCurrHLine(final float x, final float y){
		// Moves the selected divider by the vertical drag since the last event, as a fraction of
		// height; for example, height 1000, mPrevMoveY 400 and y 450 add 0.05. touchInNum must be
		// a valid _hLines index.
		float oldVarp       = _hLines.get(touchInNum).varp;
		_hLines.get(touchInNum).varp                   = oldVarp + (y - mPrevMoveY) / WorkSpace.height;

		// Validate img.
		for(int i=0;i<_images.size();i++){

			// Any cell that calcRealMargins rejects puts the old position back. The loop keeps
			// going, so later cells are computed against the restored value, and refreshMe
			// recomputes every margin afterwards.
			if(!_images.get(i).calcRealMargins(WorkSpace.width, WorkSpace.height,
											   WorkSpace.lineThinkness, _vLines, _hLines)){
				_hLines.get(touchInNum).varp = oldVarp;
			}
		}

		refreshMe();
	}

	private void resetCurrVLine(final float x, final float y){
		float oldVarp       = _vLines.get(touchInNum).varp;
		// Same as resetCurrHLine on the x axis: (x - mPrevMoveX) / width is the fraction moved,
		// and a rejection by any cell restores oldVarp.
		_vLines.get(touchInNum).varp                   = oldVarp + (x - mPrevMoveX) / WorkSpace.width;

		// Validate img.
		for(int i=0;i<_images.size();i++){
			if(!_images.get(i).calcRealMargins(WorkSpace.width, WorkSpace.height,
											   WorkSpace.lineThinkness, _vLines, _hLines)){
				_vLines.get(touchInNum).varp = oldVarp;
			}
		}

		refreshMe();
	}

	@Override
	int getImageNumberAtPoint(final Point point){
		// Cell i covers the view minus its four margins. The first cell that holds the point wins,
		// and the bounds are strict, so the gaps between cells miss.
		int i = 0;
		if(_images != null){
			for(i=0;i<_images.size();i++){
				ImageDescription cell = _images.get(i);
				if( (point.x>cell.fLeftM) &&
					(point.x<WorkSpace.width - cell.fRightM) &&
					(point.y>cell.fTopM) &&
					(point.y< WorkSpace.height - cell.fBottomM)){
					return i;
				}
			}
			// Reached only on a miss, when i equals the number of cells; that count is stored in
			// WorkSpace.image_Size.
			WorkSpace.image_Size = i;
		}else{
			return -1;
		}

		return -1;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Always reports the touch as consumed, so this view keeps getting the rest of the
		// gesture.
		onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event){
		if(WorkSpace.currentView != null && WorkSpace.currentView instanceof StickerFragment){
		}
		int count = 0;
		// count stays 0 unless mDetector handles the event, and that gates the two-finger branch
		// below.
		if (mDetector.onTouchEvent(event)){
			count = event.getPointerCount();
			event.getAction();
		}

		if(count>=2){
			// Two fingers inside the same cell select that cell, so the event later goes to its
			// view through processTouchEvent. Otherwise the existing divider or sticker selection
			// is dragged.
			Point p0 = new Point((int)(event.getX( )), (int)(event.getY( )));
			Point p1 = new Point((int)(event.getX(1)), (int)(event.getY(1)));
			int i0 = getImageNumberAtPoint(p0);
			int i1 = -1;
			if (i0 >= 0) {
				i1 = getImageNumberAtPoint(p1);
				if (i0 == i1) {
					touchInWhat = TOUCH_IN_IMAGE;
					touchInNum = i0;
				}
			}
			if(touchInWhat==TOUCH_IN_VLINE){
				resetCurrVLine(event.getX(), event.getY());
				refreshMe();
				for(CustomImageView cuv : _imageViews){
					cuv.scaleImageToFitFrame();
				}
			}else{
				if(touchInWhat==TOUCH_IN_HLINE){
					resetCurrHLine(event.getX(), event.getY());
					refreshMe();
					for(CustomImageView cuv : _imageViews){
						cuv.scaleImageToFitFrame();
					}
				}else{
					if(touchInWhat==TOUCH_IN_STICKER){
						movingCurrSticker(event);
					}
				}
			}

		}

		initMovingCurrSticker(event);

		// Drags the divider or sticker chosen on an earlier event. mPrevMoveX and mPrevMoveY still
		// hold that event's position, so the move is the distance since then. On ACTION_DOWN
		// nothing is chosen, because a lifted finger leaves touchInWhat at TOUCH_IN_NONE.
		if((!(touchInWhat==TOUCH_IN_IMAGE))){

			if(touchInWhat==TOUCH_IN_VLINE){
				resetCurrVLine(event.getX(), event.getY());
				refreshMe();
				for(CustomImageView cuv : _imageViews){
					cuv.scaleImageToFitFrame();
				}
			}

			if(touchInWhat==TOUCH_IN_HLINE){

				resetCurrHLine(event.getX(), event.getY());
				refreshMe();
				for(CustomImageView cuv : _imageViews){
					cuv.scaleImageToFitFrame();
				}
			}

			if(touchInWhat==TOUCH_IN_STICKER){
				movingCurrSticker(event);
			}
		}

		// A cell chosen by the two-finger test receives this event.
		if(touchInWhat==TOUCH_IN_IMAGE){
			try{
				_imageViews.get(touchInNum).processTouchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		touchInWhat = TOUCH_IN_NONE;
		if(touchInWhat==TOUCH_IN_VLINE){
			resetCurrVLine(event.getX(), event.getY());
			refreshMe();
			for(CustomImageView cuv : _imageViews){
				cuv.scaleImageToFitFrame();
			}
		}else{
			if(touchInWhat==TOUCH_IN_HLINE){
				resetCurrHLine(event.getX(), event.getY());
				refreshMe();
				for(CustomImageView cuv : _imageViews){
					cuv.scaleImageToFitFrame();
				}
			}else{
				if(touchInWhat==TOUCH_IN_STICKER){
					movingCurrSticker(event);
				}
			}
		}

		touchInWhat = TOUCH_IN_NONE;
		if(touchInWhat==TOUCH_IN_VLINE){
			resetCurrVLine(event.getX(), event.getY());
			refreshMe();
			for(CustomImageView cuv : _imageViews){
				cuv.scaleImageToFitFrame();
			}
		}else{
			if(touchInWhat==TOUCH_IN_HLINE){
				resetCurrHLine(event.getX(), event.getY());
				refreshMe();
				for(CustomImageView cuv : _imageViews){
					cuv.scaleImageToFitFrame();
				}
			}else{
				if(touchInWhat==TOUCH_IN_STICKER){
					movingCurrSticker(event);
				}
			}
		}

		// The hit tests below use this event's position.
		Point curr_p = new Point((int)event.getX( ), (int)event.getY( ));
		int si0 = getStickerNumberAtPoint(curr_p);
		if(si0>=0 && touchInWhat==TOUCH_IN_VLINE){
			resetCurrVLine(event.getX(), event.getY());
			refreshMe();
			for(CustomImageView cuv : _imageViews){
				cuv.scaleImageToFitFrame();
			}
		}
		if(touchInWhat==TOUCH_IN_HLINE){
			resetCurrHLine(event.getX(), event.getY());
			refreshMe();
			for(CustomImageView cuv : _imageViews){
				cuv.scaleImageToFitFrame();
			}
		}
		if(touchInWhat==TOUCH_IN_STICKER){
			movingCurrSticker(event);
		}
		if(touchInWhat==TOUCH_IN_IMAGE){
			try{
				_imageViews.get(touchInNum).processTouchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Hit tests run vertical, then horizontal, then cell, and each overrides the earlier ones.
		// Where two dividers cross, the horizontal one wins, and a point inside both a divider
		// band and a cell counts as the cell.
		int t0 = getVLineNumberAtPoint(curr_p);
		if(t0>=0){
			touchInWhat = TOUCH_IN_VLINE;
			touchInNum  = t0;

			refreshMe();
			for(CustomImageView cuv : _imageViews){
				cuv.scaleImageToFitFrame();
			}
		}

		t0 = getHLineNumberAtPoint(curr_p);
		if(t0>=0){
			touchInWhat = TOUCH_IN_HLINE;
			touchInNum = t0;
			refreshMe();
			for(CustomImageView cuv : _imageViews){
				cuv.scaleImageToFitFrame();
			}
		}

		int t2 = getImageNumberAtPoint(curr_p);
		if(t2>=0){
			// A cell under the finger gets the event directly, because this hit is made on every
			// event rather than kept.
			touchInWhat = TOUCH_IN_IMAGE;
			touchInNum  = t2;

			if(touchInWhat==TOUCH_IN_VLINE){
				resetCurrVLine(event.getX(), event.getY());
				refreshMe();
				for(CustomImageView cuv : _imageViews){
					cuv.scaleImageToFitFrame();
				}
			}
			if(touchInWhat==TOUCH_IN_HLINE){
				resetCurrHLine(event.getX(), event.getY());
				refreshMe();
				for(CustomImageView cuv : _imageViews){
					cuv.scaleImageToFitFrame();
				}
			}

			if(touchInWhat==TOUCH_IN_STICKER){
				movingCurrSticker(event);
			}
			if(touchInWhat==TOUCH_IN_IMAGE){
				try{
					_imageViews.get(touchInNum).processTouchEvent(event);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// A line hit (no image under the finger) is kept for the next event, which drags that line
		// at the top of this method; an image hit was handled just above.
		int hit = touchInWhat;
		touchInWhat = TOUCH_IN_NONE;
		// For a cell hit or a miss, touchInNum becomes t2, which is -1 on a miss.
		if (hit != TOUCH_IN_VLINE && hit != TOUCH_IN_HLINE) touchInNum = t2;

		if(touchInWhat==TOUCH_IN_VLINE){
			resetCurrVLine(event.getX(), event.getY());
			refreshMe();
			for(CustomImageView cuv : _imageViews){
				cuv.scaleImageToFitFrame();
			}
		}

		if(touchInWhat==TOUCH_IN_HLINE){
			resetCurrHLine(event.getX(), event.getY());
			refreshMe();
			for(CustomImageView cuv : _imageViews){
				cuv.scaleImageToFitFrame();
			}
		}

		if(touchInWhat==TOUCH_IN_STICKER){
			movingCurrSticker(event);
		}
		if(touchInWhat==TOUCH_IN_IMAGE){
			try{
				_imageViews.get(touchInNum).processTouchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(touchInWhat==TOUCH_IN_VLINE){
			resetCurrVLine(event.getX(), event.getY());
			refreshMe();
			for(CustomImageView cuv : _imageViews){
				cuv.scaleImageToFitFrame();
			}
		}else{
			if(touchInWhat==TOUCH_IN_HLINE){
				resetCurrHLine(event.getX(), event.getY());
				refreshMe();
				for(CustomImageView cuv : _imageViews){
					cuv.scaleImageToFitFrame();
				}
			}else{
				if(touchInWhat==TOUCH_IN_STICKER){
					movingCurrSticker(event);
				}
			}
		}

		// The line stays chosen until the finger lifts.
		if ((hit == TOUCH_IN_VLINE || hit == TOUCH_IN_HLINE) && event.getAction() != MotionEvent.ACTION_UP)
			touchInWhat = hit;

		// Stored last, so the drag at the top of the next event measures from this position.
		mPrevMoveX = (int)event.getX( );
		mPrevMoveY = (int)event.getY( );

		return true;
	}

	void refreshMe(){

		// Recomputes margins from the current divider positions and applies them to MATCH_PARENT
		// params, so each view fills exactly its cell. _imageViews needs at least as many entries
		// as _images.
		for (int i=0; i<_images.size(); i++) {

			ImageDescription imageDescription = _images.get(i);
			CustomImageView img               = _imageViews.get(i);

			imageDescription.calcRealMargins(WorkSpace.width, WorkSpace.height,
											 WorkSpace.lineThinkness, _vLines, _hLines);

			RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rlParams.setMargins((int)imageDescription.fLeftM, (int)imageDescription.fTopM, (int)imageDescription.fRightM, (int)imageDescription.fBottomM);
			img.setLayoutParams(rlParams);
		}

		// Shadow if Needed.
		if(WorkSpace.shadowSize>0){
			resetShadow();
		}
	}

	void resetShadow(){
		// Draws the cell layout into a fixed 200x200 mask; for example, width 1000 gives scale_x
		// 0.2, so an fLeftM of 100 maps to x 20.
		int mask_width  = 200;
		int mask_height = 200;
		float scale_x   = (float)mask_width/WorkSpace.width;
		float scale_y   = (float)mask_height/WorkSpace.height;
		Bitmap bmp = Bitmap.createBitmap(mask_width, mask_height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF7C7C7C);
		paint.setStyle(Paint.Style.FILL);

		for(int i=0;i<_images.size();i++){
			// The corner radius is scaled on each axis separately, so the rounding keeps its
			// proportion when the view is not square.
			canvas.drawRoundRect(new RectF(scale_x*_images.get(i).fLeftM,      scale_y*_images.get(i).fTopM,
										   mask_width-_images.get(i).fRightM*scale_x,
										   mask_height-_images.get(i).fBottomM*scale_y),
								 (WorkSpace.cornerRadius*scale_x),
								 (WorkSpace.cornerRadius*scale_y), paint);
		}

		Bitmap nbm = WorkSpace.highlightImage(bmp, WorkSpace.shadowSize);
		// The processed mask becomes the background of layerShadow, which stretches it back over
		// the full view.
		layerShadow.setBackgroundDrawable(new BitmapDrawable(getResources(), nbm));
	}

	@Override
	public void setCornerRadious(final float radius) {
		// Stored in WorkSpace so that resetShadow and views built later by setGridNumber use the
		// same radius.
		WorkSpace.cornerRadius = radius;
		if (_imageViews != null) {
			Iterator<CustomImageView> iterator = _imageViews.iterator();
			while (iterator.hasNext()) {
				(iterator.next()).setCornerRadius(WorkSpace.cornerRadius);
			}
		}
		if (WorkSpace.shadowSize > 0.0F) {
			resetShadow();
		}
	}

	@Override
	public void setGridNumber(final int gridNumber)
	{
		// Values of 256 and above are reduced by 256, so 258 and 2 load the same grid.
		if(gridNumber>=256){
			WorkSpace._gridNumber =  gridNumber - 256;
		}else{
			WorkSpace._gridNumber =  gridNumber;
		}
		// All three lists come from the same grid number, so the startp and endp indices match
		// these line lists.
		_images = ImageDescription.getImagesForSimpleGrid(WorkSpace._gridNumber);
		_vLines = LineDescription.getVLinesForSimpleGrid( WorkSpace._gridNumber);
		_hLines = LineDescription.getHLinesForGrid(       WorkSpace._gridNumber);

		// Old views are dropped before new ones are built, which keeps _imageViews parallel to the
		// new _images.
		layerImages.removeAllViews();
		_imageViews.clear();
		CustomImageView imageView;

		for(int i=0;i<_images.size();i++){
			imageView = new CustomImageView(getContext());
			// WorkSpace.imageBitmaps must have an entry for every cell of the grid.
			imageView.setImageBitmap(WorkSpace.imageBitmaps[i]);
			_imageViews.add(imageView);
			layerImages.addView(imageView);
		}
		refreshMe();

		// Runs after refreshMe, so the new views get the radius and the shadow is drawn from the
		// fresh margins.
		setCornerRadious(WorkSpace.cornerRadius);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap, int imageNumber){
		// Indices at or past the view count are ignored. The bitmap is also stored in
		// WorkSpace.imageBitmaps, so setGridNumber puts it back when the grid changes.
		if(imageNumber<_imageViews.size()){
			WorkSpace.imageBitmaps[imageNumber] = bitmap;

			_imageViews.get(imageNumber).setImageBitmap(bitmap);

		}
	}

	@Override
	public void setLineThickness(final float thickness)
	{
		// Thickness changes the cell margins, so the margins are recomputed before each image is
		// refitted to its new frame.
		WorkSpace.lineThinkness = thickness;
		refreshMe();
		Iterator<CustomImageView> iterator = _imageViews.iterator();
		while (iterator.hasNext()) {
			(iterator.next()).scaleImageToFitFrame();
		}

	}

	@Override
	public void setShadowSize(final float size)
	{
		if(size<=0){
			// Storing 0 makes refreshMe and setCornerRadious skip rebuilding the shadow.
			WorkSpace.shadowSize = 0;
			layerShadow.setBackgroundDrawable(null);
		}else{
			WorkSpace.shadowSize = size;
			resetShadow();
		}

	}

	@Override
	public void setSize(final int width, final int height)
	{
		// Centres the view at the new size in its RelativeLayout parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		setLayoutParams(params);
		// The four layers share one LayoutParams (initMe), which takes the new size too.
		layerImages.getLayoutParams().width = width;
		layerImages.getLayoutParams().height = height;
		// Hit tests and margins read these values, so they must change before refreshMe.
		WorkSpace.width = width;
		WorkSpace.height = height;
		refreshMe();
	}

	@Override
	public void setImageBitmap(final Bitmap bitmap, final int imageNumber,
			final int rotate)
	{
		// Only rotate 1 does anything; other values leave the cell unchanged. The rotated result
		// is not stored in WorkSpace.imageBitmaps.
		if((rotate==1) && (imageNumber<_imageViews.size())){
			Matrix m = new Matrix();

			// Rotation in degrees
			float diffDegrees = 90;

			m.postTranslate(-bitmap.getWidth()/2, -bitmap.getHeight()/2);
			// Rotate around origin
			m.preRotate(diffDegrees);

			// The bitmap is first stretched to this view's current size, so the view must already
			// be laid out; a zero width or height makes createScaledBitmap throw.
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, this.getWidth(), this.getHeight(), true);

			// createBitmap sizes the result to the rotated bounds, so an 800x600 view yields a
			// 600x800 bitmap.
			Bitmap rotatedBitmap = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), m, true);

			_imageViews.get(imageNumber).setImageBitmap(rotatedBitmap);

			m.reset();
		}
	}
}
