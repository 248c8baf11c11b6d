/*
 * Describes the cell shapes of collage templates and renders them as alpha masks.
 * getFuncyImageDescriptions turns a template index into a list of cells; each cell holds an
 * optional solid polygon, erase polygon, solid bitmap masks and erase bitmap masks, placed as
 * fractions of the frame plus multiples of a line thickness. drawMask fills the solid parts into a
 * canvas and then clears the erase parts with DST_OUT, so a cell is its solid area minus its erase
 * area and a border gap. getRect measures the solid parts against the WorkSpace size and caches
 * the box. isPointInThis hit-tests a point by drawing the cell into a small shared bitmap and
 * reading one pixel.
 */
package com.vallanex.photocollage.classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.telnevel.photocollage.R;
import com.vallanex.photocollage.WorkSpace;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is one cell, and its four lists may each be null or empty. drawMask, getRect and
 * isPointInThis read the lists at call time, so edits to the public lists take effect on the next
 * draw. getRect keeps its cached box until the workspace size or thickness changes.
 */
public class FuncyImageDescription {
	/**
	 * Scratch bitmap, canvas and paint shared by every instance. isPointInThis replaces the bitmap
	 * and canvas on each call and sets the paint's anti-aliasing and color, so they hold only the
	 * most recent hit test.
	 */
	static Bitmap _bitmap;
	static Canvas _canvas;
	static Paint _paint = new Paint();
	/**
	 * Side length in pixels of the square hit-test bitmap. Both workspace axes are scaled onto it,
	 * so on an 800 × 600 workspace one test pixel covers 4 workspace pixels across and 3 down.
	 */
	final static int canvasSize = 200; // Just Assume width and height is same
	/**
	 * Factors used in the hand-written point offsets and mask sizes, for example 0.5·(√2−1) ≈
	 * 0.207 and 2/√2 ≈ 1.414. root2 is a float and root5 a double.
	 */
	static float root2 = (float) Math.sqrt(2);
	static double root5 = Math.sqrt(5);
	/**
	 * Outline of the cell's filled area as an ordered vertex list. drawMask joins the vertices in
	 * order and closes back to the first, so list order decides the outline; null or empty means
	 * no polygon.
	 */
	public List<ScalablePoint> solidPolygon;
	/**
	 * Outline cleared from whatever the solid parts drew. Its thickness offsets are subtracted
	 * rather than added, which pushes each vertex the other way so the cleared area grows.
	 */
	public List<ScalablePoint> erasePolygon;
	/**
	 * Bitmap masks drawn as solid area. Each is stretched into a rectangle worked out from its
	 * center, size, stretch type and border insets.
	 */
	public List<ScalableMask> solidMasks;
	/**
	 * Bitmap masks that clear area. They are placed like the solid masks, but with the border
	 * insets subtracted.
	 */
	public List<ScalableMask> eraseMasks;

	/**
	 * Stores the four lists as given, without copying, so the caller must not share one list
	 * between two cells it wants to change separately. Any of the four may be null.
	 */
	public FuncyImageDescription(List<ScalablePoint> aSolidPolygon,
			List<ScalablePoint> aErasePolygon,
			List<ScalableMask> aSolidMasks, List<ScalableMask> aEraseMasks) {
		this.solidPolygon = aSolidPolygon;
		this.erasePolygon = aErasePolygon;
		this.solidMasks = aSolidMasks;
		this.eraseMasks = aEraseMasks;
	}

	float yCoordinate;

	// Builds the pieces of the collage template with the given index.
	public static List getFuncyImageDescriptions(int index) {
		// Collects the cells of the chosen template in the order they are built, and that is the
		// order of the returned list.
		List<FuncyImageDescription> ret = new ArrayList<FuncyImageDescription>();
		// There is no default branch, so an index outside 0 to 63 returns an empty list rather
		// than failing.
		switch (index) {
		// Three cells: two four-sided pieces whose explicit vertex sits at the frame center, and a
		// triangle of special points. The two center vertices differ only in the sign of their
		// horizontal offset, so the pieces stay apart by those offsets.
		case 0: {
			List<ScalablePoint> solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			solidPolygon.add(ScalablePoint.getSpecialPoint(16));
			// With a 200 × 200 frame and a thickness of 10, this vertex lands at x = 100 − 0.5·10
			// = 95 and y = 100 − 0.207·10 ≈ 97.9. The matching vertex in the next cell uses +0.5
			// and lands at x = 105, leaving a 10-pixel gap.
			solidPolygon.add(new ScalablePoint(0.50, 0.50, -0.50, -0.50
					* (root2 - 1)));
			solidPolygon.add(ScalablePoint.getSpecialPoint(14));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			// A new list is needed for each cell because the constructor keeps the reference.
			// Adding to the old list would change the cell already added.
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(17));
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			solidPolygon.add(ScalablePoint.getSpecialPoint(8));
			solidPolygon
					.add(new ScalablePoint(0.50, 0.50, 0.50, -0.50 * (root2 - 1)));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(12));
			solidPolygon.add(ScalablePoint.getSpecialPoint(10));
			solidPolygon.add(ScalablePoint.getSpecialPoint(11));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));
			break;
		}
		// Cases 1 to 3 follow the plan of case 0 with other special points. The center vertex's
		// offsets are mirrored, or swapped between the x and y multipliers.
		case 1: {
			List<ScalablePoint> solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(6));
			solidPolygon.add(ScalablePoint.getSpecialPoint(4));
			solidPolygon.add(ScalablePoint.getSpecialPoint(5));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(21));
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));
			solidPolygon.add(ScalablePoint.getSpecialPoint(13));
			solidPolygon.add(new ScalablePoint(0.50, 0.50, -0.50, 0.50
					* (root2 - 1)));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			solidPolygon.add(ScalablePoint.getSpecialPoint(20));
			solidPolygon
					.add(new ScalablePoint(0.50, 0.50, 0.50, 0.50 * (root2 - 1)));
			solidPolygon.add(ScalablePoint.getSpecialPoint(7));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		case 2: {
			List<ScalablePoint> solidPolygon;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(9));
			solidPolygon.add(ScalablePoint.getSpecialPoint(7));
			solidPolygon.add(ScalablePoint.getSpecialPoint(8));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(23));
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			solidPolygon.add(ScalablePoint.getSpecialPoint(5));
			solidPolygon.add(new ScalablePoint(0.50, 0.50, -0.50
					* (root2 - 1), -0.50));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));
			solidPolygon.add(ScalablePoint.getSpecialPoint(22));
			solidPolygon.add(new ScalablePoint(0.50, 0.50, -0.50
					* (root2 - 1), 0.50));
			solidPolygon.add(ScalablePoint.getSpecialPoint(10));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));
			break;
		}
		case 3: {
			List<ScalablePoint> solidPolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(15));
			solidPolygon.add(ScalablePoint.getSpecialPoint(13));
			solidPolygon.add(ScalablePoint.getSpecialPoint(14));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(19));
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			solidPolygon.add(ScalablePoint.getSpecialPoint(11));
			solidPolygon.add(new ScalablePoint(0.50, 0.50, 0.50
					* (root2 - 1), 0.50));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			solidPolygon.add(ScalablePoint.getSpecialPoint(18));
			solidPolygon.add(new ScalablePoint(0.50, 0.50, 0.50
					* (root2 - 1), -0.50));
			solidPolygon.add(ScalablePoint.getSpecialPoint(4));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		// Four cells: a four-sided piece and a triangle of special points, plus two triangles
		// whose apex is at the frame center.
		case 4: {
			List<ScalablePoint> solidPolygon;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			solidPolygon.add(ScalablePoint.getSpecialPoint(18));
			solidPolygon.add(ScalablePoint.getSpecialPoint(23));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(22));
			// The apex offset −0.5−0.5·√2 ≈ −1.207 thickness. With a thickness of 10 on a 200-wide
			// frame the apex sits at x ≈ 100 − 12.07 = 87.9, and the mirrored apex in the next
			// cell at about 112.1.
			solidPolygon.add(new ScalablePoint(0.50, 0.50, -0.50 - 0.50
					* root2, 0.50));
			solidPolygon.add(ScalablePoint.getSpecialPoint(14));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(0.50, 0.50, 0.50 + 0.50
					* root2, 0.50));
			solidPolygon.add(ScalablePoint.getSpecialPoint(19));
			solidPolygon.add(ScalablePoint.getSpecialPoint(8));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(12));
			solidPolygon.add(ScalablePoint.getSpecialPoint(10));
			solidPolygon.add(ScalablePoint.getSpecialPoint(11));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		// Case 5 repeats case 4 on the other axis, using the same ±1.207 horizontal apex offsets
		// with −0.5 vertical.
		case 5: {
			List<ScalablePoint> solidPolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(4));
			solidPolygon.add(ScalablePoint.getSpecialPoint(5));
			solidPolygon.add(ScalablePoint.getSpecialPoint(6));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(13));
			solidPolygon.add(new ScalablePoint(0.50, 0.50, -0.50 - 0.50
					* root2, -0.50));
			solidPolygon.add(ScalablePoint.getSpecialPoint(23));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(0.50, 0.50, 0.50 + 0.50
					* root2, -0.50));
			solidPolygon.add(ScalablePoint.getSpecialPoint(7));
			solidPolygon.add(ScalablePoint.getSpecialPoint(18));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(22));
			solidPolygon.add(ScalablePoint.getSpecialPoint(19));
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));
			break;
		}
		// Three cells. The left and right pieces wrap around a central rectangle spanning x 0.2 to
		// 0.8 and y 0.25 to 0.75, and the third cell is that rectangle itself.
		case 6: {
			List<ScalablePoint> solidPolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			solidPolygon.add(ScalablePoint.getSpecialPoint(16));
			solidPolygon.add(new ScalablePoint(0.5, 0.25, -0.50, -0.50));
			solidPolygon.add(new ScalablePoint(0.2f, 0.25, -0.50, -0.50));
			solidPolygon.add(new ScalablePoint(0.2f, 0.75, -0.50, 0.50));
			solidPolygon.add(new ScalablePoint(0.5, 0.75, -0.50, 0.50));
			solidPolygon.add(ScalablePoint.getSpecialPoint(21));
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			solidPolygon.add(ScalablePoint.getSpecialPoint(20));
			solidPolygon.add(new ScalablePoint(0.5, 0.75, 0.50, 0.50));
			solidPolygon.add(new ScalablePoint(0.8f, 0.75, 0.50, 0.50));
			solidPolygon.add(new ScalablePoint(0.8f, 0.25, 0.50, -0.50));
			solidPolygon.add(new ScalablePoint(0.5, 0.25, 0.50, -0.50));
			solidPolygon.add(ScalablePoint.getSpecialPoint(17));
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			// The central rectangle's corners carry half-thickness offsets pointing inward, the
			// reverse of the side pieces at the same positions. With thickness 10 on a 200-wide
			// frame, the rectangle's left edge is at 45 and the side pieces stop at 35.
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(0.2f, 0.25, 0.50, 0.50));
			solidPolygon.add(new ScalablePoint(0.8f, 0.25, -0.50, 0.50));
			solidPolygon.add(new ScalablePoint(0.8f, 0.75, -0.50, -0.50));
			solidPolygon.add(new ScalablePoint(0.2f, 0.75, 0.50, -0.50));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		// Three cells: the top half and the bottom half, each with the central rectangle cleared
		// by an erase polygon, then the central rectangle as its own cell.
		case 7: {
			List<ScalablePoint> solidPolygon = null;
			// getSPListfromRect(0, 0, 1, 0.5) gives corners with offsets (1,1), (−1,1), (−1,−0.5)
			// and (1,−0.5). That is a full thickness against the frame edges and half a thickness
			// along the middle line y = 0.5.
			solidPolygon = getSPListfromRect(0, 0, 1.0f, 0.5f);
			ret.add(new FuncyImageDescription(solidPolygon,
					getSPListfromRect(0.2f, 0.25f, 0.8f, 0.75f), null, null));

			solidPolygon = getSPListfromRect(0, 0.5f, 1.0f, 1.0f);
			ret.add(new FuncyImageDescription(solidPolygon,
					getSPListfromRect(0.2f, 0.25f, 0.8f, 0.75f), null, null));

			ret.add(new FuncyImageDescription(getSPListfromRect(0.2f, 0.25f,
					0.8f, 0.75f), null, null, null));

			break;
		}
		// Three cells: a left strip and a right strip, each extended by two mask bitmaps at top
		// and bottom, and the central rectangle.
		case 8: {
			List<ScalableMask> solidMasks = null;
			solidMasks = new ArrayList<ScalableMask>();
			// Trace: left 0, top 0, right 0.53, bottom 0.25 give center (0.265, 0.125), size 0.53
			// × 0.25 and insets srLeft 1, srTop 1, srRight −0.5, srBottom −0.5.
			solidMasks.add(getSMFromRect(R.drawable.mask_sp8_1, 0, 0, 0.53f,
					0.25f));
			solidMasks.add(getSMFromRect(R.drawable.mask_sp8_1, 0, 0.75f,
					0.53f, 1.0f));
			ret.add(new FuncyImageDescription(getSPListfromRect(0, 0, 0.2f,
					1f), null, solidMasks, null));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_sp8_2, 0.47f, 0f,
					1.0f, 0.25f));
			solidMasks.add(getSMFromRect(R.drawable.mask_sp8_2, 0.47f, 0.75f,
					1.0f, 1.0f));
			ret.add(new FuncyImageDescription(getSPListfromRect(0.8f, 0f,
					1.0f, 1f), null, solidMasks, null));

			ret.add(new FuncyImageDescription(getSPListfromRect(0.2f, 0.25f,
					0.8f, 0.75f), null, null, null));
			break;
		}
		// Three cells: the left half and the right half, each with a centered circle cleared, then
		// the circle itself as a solid mask.
		case 9: {
			List<ScalableMask> solidMasks = null;
			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.25f, 0.25f,
					0.75f, 0.75f, 0));
			// The circle list goes in the fourth argument, eraseMasks, even though the local is
			// named solidMasks, so here it cuts the circle out of the half.
			ret.add(new FuncyImageDescription(getSPListfromRect(0, 0, 0.5f,
					1f), null, null, solidMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.25f, 0.25f,
					0.75f, 0.75f, 0));
			ret.add(new FuncyImageDescription(getSPListfromRect(0.5f, 0,
					1.0f, 1f), null, null, solidMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.25f, 0.25f,
					0.75f, 0.75f, 0));
			// This cell has no polygon at all. Its whole area is the circle mask, so getRect
			// bounds it by the mask rectangle alone.
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));
			break;
		}
		// Same plan as case 9, with two triangles of special points in place of the halves.
		case 10: {
			List<ScalableMask> solidMasks = null;
			List<ScalablePoint> solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(13));
			solidPolygon.add(ScalablePoint.getSpecialPoint(10));
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.25f, 0.25f,
					0.75f, 0.75f, 0));
			ret.add(new FuncyImageDescription(solidPolygon, null, null,
					solidMasks));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(4));
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			solidPolygon.add(ScalablePoint.getSpecialPoint(8));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.25f, 0.25f,
					0.75f, 0.75f, 0));
			ret.add(new FuncyImageDescription(solidPolygon, null, null,
					solidMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.25f, 0.25f,
					0.75f, 0.75f, 0));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			break;
		}
		// Two cells split by a vertical zigzag whose vertices alternate between x 0.45 and 0.55 at
		// y 0.1, 0.3, 0.5, 0.7 and 0.9.
		case 11: {
			List<ScalablePoint> solidPolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			solidPolygon.add(ScalablePoint.getSpecialPoint(16));
			// The left cell pulls each zigzag vertex left by half a thickness and the right cell
			// pushes it right. The vertical multipliers 0.8, 0.4, 0, −0.4 and −0.8 shift the
			// vertices along y, so with thickness 10 this first vertex moves 8 pixels down.
			solidPolygon.add(new ScalablePoint(0.45, 0.1, -0.5, 0.8));
			solidPolygon.add(new ScalablePoint(0.55, 0.3, -0.5, 0.4));
			solidPolygon.add(new ScalablePoint(0.45, 0.5, -0.5, 0));
			solidPolygon.add(new ScalablePoint(0.55, 0.7, -0.5, -0.4));
			solidPolygon.add(new ScalablePoint(0.45, 0.9, -0.5, -0.8));
			solidPolygon.add(ScalablePoint.getSpecialPoint(21));
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			solidPolygon.add(ScalablePoint.getSpecialPoint(17));
			solidPolygon.add(new ScalablePoint(0.45, 0.1, 0.5, 0.8));
			solidPolygon.add(new ScalablePoint(0.55, 0.3, 0.5, 0.4));
			solidPolygon.add(new ScalablePoint(0.45, 0.5, 0.5, 0));
			solidPolygon.add(new ScalablePoint(0.55, 0.7, 0.5, -0.4));
			solidPolygon.add(new ScalablePoint(0.45, 0.9, 0.5, -0.8));
			solidPolygon.add(ScalablePoint.getSpecialPoint(20));
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		// The horizontal counterpart of case 11: a top cell and a bottom cell split by a zigzag
		// alternating between y 0.55 and 0.45.
		case 12: {
			List<ScalablePoint> solidPolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			solidPolygon.add(ScalablePoint.getSpecialPoint(23));
			solidPolygon.add(new ScalablePoint(0.1, 0.55, 0.8, -0.5));
			solidPolygon.add(new ScalablePoint(0.3, 0.45, 0.4, -0.5));
			solidPolygon.add(new ScalablePoint(0.5, 0.55, 0, -0.5));
			solidPolygon.add(new ScalablePoint(0.7, 0.45, -0.4, -0.5));
			solidPolygon.add(new ScalablePoint(0.9, 0.55, -0.8, -0.5));
			solidPolygon.add(ScalablePoint.getSpecialPoint(18));
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));
			solidPolygon.add(ScalablePoint.getSpecialPoint(22));
			solidPolygon.add(new ScalablePoint(0.1, 0.55, 0.8, 0.5));
			solidPolygon.add(new ScalablePoint(0.3, 0.45, 0.4, 0.5));
			solidPolygon.add(new ScalablePoint(0.5, 0.55, 0, 0.5));
			solidPolygon.add(new ScalablePoint(0.7, 0.45, -0.4, 0.5));
			solidPolygon.add(new ScalablePoint(0.9, 0.55, -0.8, 0.5));
			solidPolygon.add(ScalablePoint.getSpecialPoint(19));
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));
			break;
		}
		// Two cells given only by mask bitmaps. The first spans x 0 to 0.56 and the second x
		// 0.4466667 to 1, so their rectangles overlap across the middle.
		case 13: {
			List<ScalableMask> solidMasks = null;
			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_sp13_1, 0, 0, 0.56f,
					1f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			solidMasks = new ArrayList<ScalableMask>();
			// This gives center ≈ 0.723, width ≈ 0.553 and srLeft 0.5, because left is not exactly
			// 0.
			solidMasks.add(getSMFromRect(R.drawable.mask_sp13_2, 0.4466667f,
					0f, 1.0f, 1f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			break;
		}
		// Case 14 is case 13 split along y instead, with the rectangles overlapping between y
		// 0.4466667 and 0.56.
		case 14: {
			List<ScalableMask> solidMasks = null;
			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_sp14_1, 0, 0, 1.0f,
					0.56f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_sp14_2, 0f,
					0.4466667f, 1.0f, 1f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			break;
		}
		// Four cells, each starting at a special point and using two of the inner points
		// (0.4,0.25), (0.75,0.4), (0.6,0.75) and (0.25,0.6). Each inner point is shared by two
		// neighbouring cells with different offsets.
		case 15: {
			List<ScalablePoint> solidPolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			solidPolygon.add(ScalablePoint.getSpecialPoint(16));
			solidPolygon.add(new ScalablePoint(0.4, 0.25, -0.50, 0.50));
			solidPolygon.add(ScalablePoint.getSpecialPoint(24));
			solidPolygon.add(new ScalablePoint(0.25, 0.6, 0.50, -0.50));
			solidPolygon.add(ScalablePoint.getSpecialPoint(23));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			solidPolygon.add(ScalablePoint.getSpecialPoint(18));
			solidPolygon.add(new ScalablePoint(0.75, 0.4, -0.50, -0.50));
			solidPolygon.add(ScalablePoint.getSpecialPoint(25));
			solidPolygon.add(new ScalablePoint(0.4, 0.25, 0.50, 0.50));
			solidPolygon.add(ScalablePoint.getSpecialPoint(17));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			solidPolygon.add(ScalablePoint.getSpecialPoint(20));
			solidPolygon.add(new ScalablePoint(0.6, 0.75, 0.50, -0.50));
			solidPolygon.add(ScalablePoint.getSpecialPoint(26));
			solidPolygon.add(new ScalablePoint(0.75, 0.4, -0.50, 0.50));
			solidPolygon.add(ScalablePoint.getSpecialPoint(19));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));
			solidPolygon.add(ScalablePoint.getSpecialPoint(22));
			solidPolygon.add(new ScalablePoint(0.25, 0.6, 0.50, 0.50));
			solidPolygon.add(ScalablePoint.getSpecialPoint(27));
			solidPolygon.add(new ScalablePoint(0.6, 0.75, -0.50, -0.50));
			solidPolygon.add(ScalablePoint.getSpecialPoint(21));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		// Four mask-only cells in the quadrants. Each mask rectangle reaches past the middle to
		// 0.63 or from 0.37, so neighbouring rectangles overlap.
		case 16: {
			List<ScalableMask> solidMasks = null;
			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_sp16_1, 0, 0, 0.5f,
					0.63f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_sp16_2, 0.37f, 0,
					1.0f, 0.5f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_sp16_3, 0.5f, 0.37f,
					1f, 1f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_sp16_4, 0f, 0.5f,
					0.63f, 1f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			break;
		}
		// Four triangles of special points, each with the center circle cut out, and then the
		// circle as a fifth cell.
		case 17: {
			List<ScalablePoint> solidPolygon = null;
			List<ScalableMask> solidMasks = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(6));
			solidPolygon.add(ScalablePoint.getSpecialPoint(4));
			solidPolygon.add(ScalablePoint.getSpecialPoint(5));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.25f, 0.25f,
					0.75f, 0.75f, 0));
			ret.add(new FuncyImageDescription(solidPolygon, null, null,
					solidMasks));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(9));
			solidPolygon.add(ScalablePoint.getSpecialPoint(7));
			solidPolygon.add(ScalablePoint.getSpecialPoint(8));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.25f, 0.25f,
					0.75f, 0.75f, 0));
			ret.add(new FuncyImageDescription(solidPolygon, null, null,
					solidMasks));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(12));
			solidPolygon.add(ScalablePoint.getSpecialPoint(10));
			solidPolygon.add(ScalablePoint.getSpecialPoint(11));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.25f, 0.25f,
					0.75f, 0.75f, 0));
			ret.add(new FuncyImageDescription(solidPolygon, null, null,
					solidMasks));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(15));
			solidPolygon.add(ScalablePoint.getSpecialPoint(13));
			solidPolygon.add(ScalablePoint.getSpecialPoint(14));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.25f, 0.25f,
					0.75f, 0.75f, 0));
			ret.add(new FuncyImageDescription(solidPolygon, null, null,
					solidMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.25f, 0.25f,
					0.75f, 0.75f, 0));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			break;
		}
		// Four quadrants with the central square from 0.25 to 0.75 cleared, and that square as a
		// fifth cell.
		case 18: {
			List<ScalablePoint> solidPolygon = null;
			List<ScalablePoint> erasePolygon = null;
			solidPolygon = getSPListfromRect(0, 0, 0.5f, 0.5f);
			// Erase offsets are subtracted, so with thickness 10 on a 200 frame the erased square
			// runs from 50 − 5 = 45 to 150 + 5 = 155. The fifth cell's solid square, whose offsets
			// are added, runs from 55 to 145, so the quadrants stop 10 pixels short of it.
			erasePolygon = getSPListfromRect(0.25f, 0.25f, 0.75f, 0.75f);
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = getSPListfromRect(0.5f, 0, 1.0f, 0.5f);
			erasePolygon = getSPListfromRect(0.25f, 0.25f, 0.75f, 0.75f);
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = getSPListfromRect(0.5f, 0.5f, 1.0f, 1.0f);
			erasePolygon = getSPListfromRect(0.25f, 0.25f, 0.75f, 0.75f);
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = getSPListfromRect(0, 0.5f, 0.5f, 1.0f);
			erasePolygon = getSPListfromRect(0.25f, 0.25f, 0.75f, 0.75f);
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			ret.add(new FuncyImageDescription(getSPListfromRect(0.25f, 0.25f,
					0.75f, 0.75f), null, null, null));
			break;
		}
		// Left and right halves with a central diamond cleared, and the diamond as a third cell.
		// The diamond vertices (0.5,0.25), (0.75,0.5), (0.5,0.75) and (0.25,0.5) carry
		// half-thickness offsets pointing toward the center.
		case 19: {
			List<ScalablePoint> solidPolygon = null;
			List<ScalablePoint> erasePolygon = null;
			solidPolygon = getSPListfromRect(0, 0, 0.5f, 1.0f);
			erasePolygon = new ArrayList<ScalablePoint>();
			erasePolygon.add(new ScalablePoint(0.5, 0.25, 0, 0.5));
			erasePolygon.add(new ScalablePoint(0.75, 0.5, -0.5, 0));
			erasePolygon.add(new ScalablePoint(0.5, 0.75, 0, -0.5));
			erasePolygon.add(new ScalablePoint(0.25, 0.5, 0.5, 0));
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = getSPListfromRect(0.5f, 0, 1.0f, 1.0f);
			erasePolygon = new ArrayList<ScalablePoint>();
			erasePolygon.add(new ScalablePoint(0.5, 0.25, 0, 0.5));
			erasePolygon.add(new ScalablePoint(0.75, 0.5, -0.5, 0));
			erasePolygon.add(new ScalablePoint(0.5, 0.75, 0, -0.5));
			erasePolygon.add(new ScalablePoint(0.25, 0.5, 0.5, 0));
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(0.5, 0.25, 0, 0.5));
			solidPolygon.add(new ScalablePoint(0.75, 0.5, -0.5, 0));
			solidPolygon.add(new ScalablePoint(0.5, 0.75, 0, -0.5));
			solidPolygon.add(new ScalablePoint(0.25, 0.5, 0.5, 0));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		// Halves with a pentagon mask cut out, then the pentagon. This uses the five-argument
		// getSMFromRect, which leaves stretchType as the ScalableMask constructor set it.
		case 20: {
			List<ScalableMask> solidMasks;

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_pentagon, 0.2f, 0.2f,
					0.8f, 0.8f));
			ret.add(new FuncyImageDescription(getSPListfromRect(0, 0, 0.5f,
					1f), null, null, solidMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks
					.add(getSMFromRect(R.drawable.mask_pentagon, 0.2f, 0.2f,
							0.8f, 0.8f));
			ret.add(new FuncyImageDescription(getSPListfromRect(0.5f, 0,
					1.0f, 1f), null, null, solidMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks
					.add(getSMFromRect(R.drawable.mask_pentagon, 0.2f, 0.2f,
							0.8f, 0.8f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			break;
		}
		// Four quadrants, each with the center circle cut out, and the circle as the fifth cell.
		case 21: {
			List<ScalableMask> solidMasks;

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.25f, 0.25f,
					0.75f, 0.75f, 0));
			ret.add(new FuncyImageDescription(getSPListfromRect(0, 0, 0.5f,
					0.5f), null, null, solidMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.25f, 0.25f,
					0.75f, 0.75f, 0));
			ret.add(new FuncyImageDescription(getSPListfromRect(0.5f, 0,
					1.0f, 0.5f), null, null, solidMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.25f, 0.25f,
					0.75f, 0.75f, 0));
			ret.add(new FuncyImageDescription(getSPListfromRect(0.5f, 0.5f,
					1.0f, 1f), null, null, solidMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.25f, 0.25f,
					0.75f, 0.75f, 0));
			ret.add(new FuncyImageDescription(getSPListfromRect(0, 0.5f, 0.5f,
					1f), null, null, solidMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.25f, 0.25f,
					0.75f, 0.75f, 0));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			break;
		}
		// Case 22 pairs the quadrants of case 21 with the diamond of case 19, cleared from each
		// quadrant and then added as the fifth cell.
		case 22: {
			List<ScalablePoint> solidPolygon;
			List<ScalablePoint> erasePolygon;

			solidPolygon = getSPListfromRect(0, 0, 0.5f, 0.5f);
			erasePolygon = new ArrayList<ScalablePoint>();
			erasePolygon.add(new ScalablePoint(0.5, 0.25, 0, 0.5));
			erasePolygon.add(new ScalablePoint(0.75, 0.5, -0.5, 0));
			erasePolygon.add(new ScalablePoint(0.5, 0.75, 0, -0.5));
			erasePolygon.add(new ScalablePoint(0.25, 0.5, 0.5, 0));
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = getSPListfromRect(0.5f, 0, 1.0f, 0.5f);
			erasePolygon = new ArrayList<ScalablePoint>();
			erasePolygon.add(new ScalablePoint(0.5, 0.25, 0, 0.5));
			erasePolygon.add(new ScalablePoint(0.75, 0.5, -0.5, 0));
			erasePolygon.add(new ScalablePoint(0.5, 0.75, 0, -0.5));
			erasePolygon.add(new ScalablePoint(0.25, 0.5, 0.5, 0));
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = getSPListfromRect(0.5f, 0.5f, 1.0f, 1.0f);
			erasePolygon = new ArrayList<ScalablePoint>();
			erasePolygon.add(new ScalablePoint(0.5, 0.25, 0, 0.5));
			erasePolygon.add(new ScalablePoint(0.75, 0.5, -0.5, 0));
			erasePolygon.add(new ScalablePoint(0.5, 0.75, 0, -0.5));
			erasePolygon.add(new ScalablePoint(0.25, 0.5, 0.5, 0));
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = getSPListfromRect(0, 0.5f, 0.5f, 1.0f);
			erasePolygon = new ArrayList<ScalablePoint>();
			erasePolygon.add(new ScalablePoint(0.5, 0.25, 0, 0.5));
			erasePolygon.add(new ScalablePoint(0.75, 0.5, -0.5, 0));
			erasePolygon.add(new ScalablePoint(0.5, 0.75, 0, -0.5));
			erasePolygon.add(new ScalablePoint(0.25, 0.5, 0.5, 0));
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(0.5, 0.25, 0, 0.5));
			solidPolygon.add(new ScalablePoint(0.75, 0.5, -0.5, 0));
			solidPolygon.add(new ScalablePoint(0.5, 0.75, 0, -0.5));
			solidPolygon.add(new ScalablePoint(0.25, 0.5, 0.5, 0));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));
			break;
		}
		// Four special-point triangles with the central square cleared, plus the square.
		case 23: {
			List<ScalablePoint> solidPolygon = null;
			List<ScalablePoint> erasePolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(6));
			solidPolygon.add(ScalablePoint.getSpecialPoint(4));
			solidPolygon.add(ScalablePoint.getSpecialPoint(5));

			erasePolygon = getSPListfromRect(0.25f, 0.25f, 0.75f, 0.75f);
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(9));
			solidPolygon.add(ScalablePoint.getSpecialPoint(7));
			solidPolygon.add(ScalablePoint.getSpecialPoint(8));

			erasePolygon = getSPListfromRect(0.25f, 0.25f, 0.75f, 0.75f);
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(12));
			solidPolygon.add(ScalablePoint.getSpecialPoint(10));
			solidPolygon.add(ScalablePoint.getSpecialPoint(11));

			erasePolygon = getSPListfromRect(0.25f, 0.25f, 0.75f, 0.75f);
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(15));
			solidPolygon.add(ScalablePoint.getSpecialPoint(13));
			solidPolygon.add(ScalablePoint.getSpecialPoint(14));

			erasePolygon = getSPListfromRect(0.25f, 0.25f, 0.75f, 0.75f);
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			ret.add(new FuncyImageDescription(
					getSPListfromRect(0.25f, 0.25f, 0.75f, 0.75f), null, null,
					null));
			break;
		}
		// Four cells on a thirds grid. Two overlapping two-thirds squares each have a triangle of
		// special points cleared, and the last two cells are the corner squares they leave at the
		// top left and bottom right.
		case 24: {
			List<ScalablePoint> solidPolygon;
			List<ScalablePoint> erasePolygon;
			// 0.3333333 is not 0 and 0.6666667 is not 1, so those edges get half-thickness
			// offsets, while the edges on 0 and 1.0 get full ones.
			solidPolygon = getSPListfromRect(0, 0.3333333f, 0.6666667f, 1.0f);
			erasePolygon = new ArrayList<ScalablePoint>();
			erasePolygon.add(ScalablePoint.getSpecialPoint(4));
			erasePolygon.add(ScalablePoint.getSpecialPoint(1));
			erasePolygon.add(ScalablePoint.getSpecialPoint(8));
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = getSPListfromRect(0.3333333f, 0, 1.0f, 0.6666667f);
			erasePolygon = new ArrayList<ScalablePoint>();
			erasePolygon.add(ScalablePoint.getSpecialPoint(13));
			erasePolygon.add(ScalablePoint.getSpecialPoint(10));
			erasePolygon.add(ScalablePoint.getSpecialPoint(3));
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			ret.add(new FuncyImageDescription(getSPListfromRect(0, 0,
					0.3333333f, 0.3333333f), null, null, null));

			ret.add(new FuncyImageDescription(getSPListfromRect(0.6666667f,
					0.6666667f, 1, 1), null, null, null));

			break;
		}
		// The mirror of case 24 across the vertical axis: squares at the top left and bottom right
		// with triangles cleared, and the leftover corners at the bottom left and top right.
		case 25: {
			List<ScalablePoint> solidPolygon = null;
			List<ScalablePoint> erasePolygon = null;
			solidPolygon = getSPListfromRect(0, 0, 0.6666667f, 0.6666667f);
			erasePolygon = new ArrayList<ScalablePoint>();
			erasePolygon.add(ScalablePoint.getSpecialPoint(11));
			erasePolygon.add(ScalablePoint.getSpecialPoint(7));
			erasePolygon.add(ScalablePoint.getSpecialPoint(2));
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = getSPListfromRect(0.3333333f, 0.3333333f, 1.0f,
					1.0f);
			erasePolygon = new ArrayList<ScalablePoint>();
			erasePolygon.add(ScalablePoint.getSpecialPoint(0));
			erasePolygon.add(ScalablePoint.getSpecialPoint(5));
			erasePolygon.add(ScalablePoint.getSpecialPoint(14));
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			ret.add(new FuncyImageDescription(getSPListfromRect(0,
					0.6666667f, 0.3333333f, 1), null, null, null));

			ret.add(new FuncyImageDescription(getSPListfromRect(0.6666667f, 0,
					1.0f, 0.3333333f), null, null, null));

			break;
		}
		// Three cells: the whole frame minus two circles, and the two circles. getSMFromRect(−0.5,
		// 0.5, 0.5, 1.5) gives center (0, 1) and size 1 × 1, a circle centered on the bottom-left
		// corner; the other is centered on the top-right corner. Since −0.5 and 1.5 are neither 0
		// nor 1, all four insets are half a thickness.
		case 26: {
			List<ScalableMask> solidMasks;
			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, -0.5f, 0.5f,
					0.5f, 1.5f, 0));
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.5f, -0.5f,
					1.5f, 0.5f, 0));
			ret.add(new FuncyImageDescription(
					getSPListfromRect(0.00f, 0, 1f, 1), null, null, solidMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, -0.5f, 0.5f,
					0.5f, 1.5f, 0));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.5f, -0.5f,
					1.5f, 0.5f, 0));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			break;
		}
		// Cases 27 to 33 are plain templates built only from triangles of special points, two to
		// four per template, with no erase parts or masks.
		case 27: {
			List<ScalablePoint> solidPolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(6));
			solidPolygon.add(ScalablePoint.getSpecialPoint(4));
			solidPolygon.add(ScalablePoint.getSpecialPoint(5));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(9));
			solidPolygon.add(ScalablePoint.getSpecialPoint(7));
			solidPolygon.add(ScalablePoint.getSpecialPoint(8));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(12));
			solidPolygon.add(ScalablePoint.getSpecialPoint(10));
			solidPolygon.add(ScalablePoint.getSpecialPoint(11));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(15));
			solidPolygon.add(ScalablePoint.getSpecialPoint(13));
			solidPolygon.add(ScalablePoint.getSpecialPoint(14));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		case 28: {
			List<ScalablePoint> solidPolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			solidPolygon.add(ScalablePoint.getSpecialPoint(5));
			solidPolygon.add(ScalablePoint.getSpecialPoint(14));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(7));
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			solidPolygon.add(ScalablePoint.getSpecialPoint(11));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		case 29: {
			List<ScalablePoint> solidPolygon = null;

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(13));
			solidPolygon.add(ScalablePoint.getSpecialPoint(10));
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(4));
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			solidPolygon.add(ScalablePoint.getSpecialPoint(8));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));
			break;
		}
		case 30: {
			List<ScalablePoint> solidPolygon = null;

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(4));
			solidPolygon.add(ScalablePoint.getSpecialPoint(5));
			solidPolygon.add(ScalablePoint.getSpecialPoint(6));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(13));
			solidPolygon.add(ScalablePoint.getSpecialPoint(14));
			solidPolygon.add(ScalablePoint.getSpecialPoint(15));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(7));
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			solidPolygon.add(ScalablePoint.getSpecialPoint(11));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		case 31: {
			List<ScalablePoint> solidPolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(4));
			solidPolygon.add(ScalablePoint.getSpecialPoint(5));
			solidPolygon.add(ScalablePoint.getSpecialPoint(6));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(7));
			solidPolygon.add(ScalablePoint.getSpecialPoint(8));
			solidPolygon.add(ScalablePoint.getSpecialPoint(9));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(13));
			solidPolygon.add(ScalablePoint.getSpecialPoint(10));
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		case 32: {
			List<ScalablePoint> solidPolygon = null;

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			solidPolygon.add(ScalablePoint.getSpecialPoint(5));
			solidPolygon.add(ScalablePoint.getSpecialPoint(14));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(7));
			solidPolygon.add(ScalablePoint.getSpecialPoint(8));
			solidPolygon.add(ScalablePoint.getSpecialPoint(9));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(10));
			solidPolygon.add(ScalablePoint.getSpecialPoint(11));
			solidPolygon.add(ScalablePoint.getSpecialPoint(12));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));
			break;
		}
		case 33: {
			List<ScalablePoint> solidPolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(10));
			solidPolygon.add(ScalablePoint.getSpecialPoint(11));
			solidPolygon.add(ScalablePoint.getSpecialPoint(12));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(13));
			solidPolygon.add(ScalablePoint.getSpecialPoint(14));
			solidPolygon.add(ScalablePoint.getSpecialPoint(15));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(4));
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			solidPolygon.add(ScalablePoint.getSpecialPoint(8));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));
			break;
		}
		// Cases 34 to 37 share a plan: two special-point triangles, each with the same quadrant
		// cleared, then that quadrant as the third cell. They differ only in which quadrant.
		case 34: {
			List<ScalablePoint> solidPolygon = null;
			List<ScalablePoint> erasePolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			solidPolygon.add(ScalablePoint.getSpecialPoint(5));
			solidPolygon.add(ScalablePoint.getSpecialPoint(14));

			erasePolygon = getSPListfromRect(0.5f, 0.0f, 1.0f, 0.5f);
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(7));
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			solidPolygon.add(ScalablePoint.getSpecialPoint(11));

			erasePolygon = getSPListfromRect(0.5f, 0.0f, 1.0f, 0.5f);
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			ret.add(new FuncyImageDescription(getSPListfromRect(0.5f, 0.0f,
					1.0f, 0.5f), null, null, null));
			break;
		}
		case 35: {
			List<ScalablePoint> solidPolygon = null;
			List<ScalablePoint> erasePolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(4));
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			solidPolygon.add(ScalablePoint.getSpecialPoint(8));

			erasePolygon = getSPListfromRect(0, 0.0f, 0.5f, 0.5f);
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(13));
			solidPolygon.add(ScalablePoint.getSpecialPoint(10));
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));

			erasePolygon = getSPListfromRect(0, 0.0f, 0.5f, 0.5f);
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			ret.add(new FuncyImageDescription(getSPListfromRect(0, 0.0f, 0.5f,
					0.5f), null, null, null));
			break;
		}
		case 36: {
			List<ScalablePoint> solidPolygon = null;
			List<ScalablePoint> erasePolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			solidPolygon.add(ScalablePoint.getSpecialPoint(5));
			solidPolygon.add(ScalablePoint.getSpecialPoint(14));

			erasePolygon = getSPListfromRect(0, 0.5f, 0.5f, 1.0f);
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(7));
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			solidPolygon.add(ScalablePoint.getSpecialPoint(11));

			erasePolygon = getSPListfromRect(0, 0.5f, 0.5f, 1.0f);
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			ret.add(new FuncyImageDescription(getSPListfromRect(0, 0.5f, 0.5f,
					1.0f), null, null, null));
			break;
		}
		case 37: {
			List<ScalablePoint> solidPolygon = null;
			List<ScalablePoint> erasePolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(4));
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			solidPolygon.add(ScalablePoint.getSpecialPoint(8));

			erasePolygon = getSPListfromRect(0.5f, 0.5f, 1.0f, 1.0f);
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(13));
			solidPolygon.add(ScalablePoint.getSpecialPoint(10));
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));

			erasePolygon = getSPListfromRect(0.5f, 0.5f, 1.0f, 1.0f);
			ret.add(new FuncyImageDescription(solidPolygon, erasePolygon, null,
					null));

			ret.add(new FuncyImageDescription(getSPListfromRect(0.5f, 0.5f,
					1.0f, 1.0f), null, null, null));
			break;
		}
		// Three cells: a triangle from special point 0, a four-sided middle cell and a triangle
		// from special point 2, with offsets built from √5.
		case 38: {
			List<ScalablePoint> solidPolygon;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			solidPolygon.add(new ScalablePoint(0, 0.50, 1, -root5 / 4));
			// Here the y multiplier is 1 and the x multiplier is −(1 + √5/2) ≈ −2.118. With
			// thickness 10 this vertex sits at x = width − 21.2 and y = 10.
			solidPolygon.add(new ScalablePoint(1.0, 0, -(1 + root5 / 2), 1));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(0, 0.50, 1, root5 / 4));
			solidPolygon.add(new ScalablePoint(1, 0, -1, 1 + root5 / 4));
			solidPolygon.add(new ScalablePoint(1, 0.50, -1, -root5 / 4));
			solidPolygon.add(new ScalablePoint(0.0, 1.0, 1, -(1 + root5 / 4)));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			solidPolygon.add(new ScalablePoint(1, 0.50, -1, root5 / 4));
			solidPolygon
					.add(new ScalablePoint(0, 1.0, 1 + root5 / 2, -1));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		// Cases 39 to 42 repeat case 38 flipped or on the other axis, with the √5 offsets moved to
		// the matching axes. Case 42's middle cell is a triangle with its apex at (0.5, 1) rather
		// than a four-sided band.
		case 39: {
			List<ScalablePoint> solidPolygon;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			solidPolygon.add(new ScalablePoint(1, 0.50, -1, -root5 / 4));
			solidPolygon.add(new ScalablePoint(0, 0, 1 + root5 / 2, 1));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(1, 0.50, -1, root5 / 4));
			solidPolygon.add(new ScalablePoint(0, 0, 1, 1 + root5 / 4));
			solidPolygon.add(new ScalablePoint(0, 0.50, 1, -root5 / 4));
			solidPolygon.add(new ScalablePoint(1, 1, -1, -(1 + root5 / 4)));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));
			solidPolygon.add(new ScalablePoint(0.0, 0.50, 1, root5 / 4));
			solidPolygon.add(new ScalablePoint(1, 1, -(1 + root5 / 2), -1));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		case 40: {
			List<ScalablePoint> solidPolygon;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			solidPolygon.add(new ScalablePoint(0.50, 0, -root5 / 4, 1));
			solidPolygon.add(new ScalablePoint(0.0, 1.0, 1, -(1 + root5 / 2)));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(0.50, 0, root5 / 4, 1));
			solidPolygon.add(new ScalablePoint(0.0, 1.0, 1 + root5 / 4, -1));
			solidPolygon.add(new ScalablePoint(0.50, 1.0, -root5 / 4, -1));
			solidPolygon.add(new ScalablePoint(1.0, 0.0, -(1 + root5 / 4), 1));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			solidPolygon.add(new ScalablePoint(0.50, 1.0, root5 / 4, -1));
			solidPolygon.add(new ScalablePoint(1, 0, -1, 1 + root5 / 2));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		case 41: {
			List<ScalablePoint> solidPolygon;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));
			solidPolygon.add(new ScalablePoint(0.50, 1.0, -root5 / 4, -1));
			solidPolygon.add(new ScalablePoint(0, 0, 1, 1 + root5 / 2));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(0.50, 1.0, root5 / 4, -1));
			solidPolygon.add(new ScalablePoint(0, 0, 1 + root5 / 4, 1));
			solidPolygon.add(new ScalablePoint(0.5, 0f, -root5 / 4, 1));
			solidPolygon
					.add(new ScalablePoint(1, 1, -(1 + root5 / 4), -1));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			solidPolygon.add(new ScalablePoint(0.5, 0, root5 / 4, 1));
			solidPolygon
					.add(new ScalablePoint(1, 1, -1, -(1 + root5 / 2)));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}

		case 42: {
			List<ScalablePoint> solidPolygon;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));
			solidPolygon.add(new ScalablePoint(0.50, 1.0, -root5 / 4, -1));
			solidPolygon.add(new ScalablePoint(0, 0, 1, 1 + root5 / 2));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(0.0f, 0, 1 + root5 / 4, 1));
			solidPolygon.add(new ScalablePoint(1, 0f, -(1 + root5 / 4), 1));
			solidPolygon
					.add(new ScalablePoint(0.5, 1, 0, -(1 + root5 / 2)));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			solidPolygon.add(new ScalablePoint(0.50, 1, root5 / 4, -1));
			solidPolygon.add(new ScalablePoint(1, 0, -1, 1 + root5 / 2));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		// Three cells: a triangle of special point 0 with (0.5, 0) and (0, 0.5), a mirrored one
		// with (0.5, 1) and (1, 0.5), and a six-sided middle cell. The offsets use (1 + √2)/2 ≈
		// 1.207 on the triangles and (√2 − 1)/2 ≈ 0.207 on the middle cell.
		case 43: {
			List<ScalablePoint> solidPolygon;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			solidPolygon.add(new ScalablePoint(0.50, 0, -(1 + root2) / 2, 1));
			solidPolygon.add(new ScalablePoint(0, 0.50, 1, -(1 + root2) / 2));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			solidPolygon.add(new ScalablePoint(0.50, 0, (root2 - 1) / 2, 1));
			solidPolygon.add(new ScalablePoint(0, 0.50, 1, (root2 - 1) / 2));
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));
			solidPolygon.add(new ScalablePoint(0.50, 1, -(root2 - 1) / 2, -1));
			solidPolygon.add(new ScalablePoint(1, 0.50, -1, -(root2 - 1) / 2));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			solidPolygon.add(new ScalablePoint(0.50, 1, (1 + root2) / 2, -1));
			solidPolygon.add(new ScalablePoint(1, 0.50, -1, (1 + root2) / 2));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		// Four four-sided cells that all meet at the frame center (0.5, 0.5), each starting at a
		// special point. The edge points (0.75,0), (1,0.75), (0.25,1) and (0,0.25) are each shared
		// by two cells, giving a pinwheel.
		case 44: {
			List<ScalablePoint> solidPolygon;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			solidPolygon.add(new ScalablePoint(0.75, 0, -0.5, 1));
			solidPolygon.add(new ScalablePoint(0.5, 0.5, -0.5, -0.5));
			solidPolygon.add(new ScalablePoint(0, 0.25, 1, -0.5));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			solidPolygon.add(new ScalablePoint(1, 0.75, -1, -0.5));
			solidPolygon.add(new ScalablePoint(0.5, 0.5, 0.5, -0.5));
			solidPolygon.add(new ScalablePoint(0.75, 0, 0.5, 1));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			solidPolygon.add(new ScalablePoint(0.25, 1, 0.5, -1));
			solidPolygon.add(new ScalablePoint(0.5, 0.5, 0.5, 0.5));
			solidPolygon.add(new ScalablePoint(1, 0.75, -1, 0.5));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));
			solidPolygon.add(new ScalablePoint(0, 0.25, 1, 0.5));
			solidPolygon.add(new ScalablePoint(0.5, 0.5, -0.5, 0.5));
			solidPolygon.add(new ScalablePoint(0.25, 1, -0.5, -1));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		// Case 45 is the pinwheel of case 44 turned the other way, with the edge points at 0.25
		// and 0.75 swapped.
		case 45: {
			List<ScalablePoint> solidPolygon;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			solidPolygon.add(new ScalablePoint(0.25, 0, -0.5, 1));
			solidPolygon.add(new ScalablePoint(0.5, 0.5, -0.5, -0.5));
			solidPolygon.add(new ScalablePoint(0, 0.75, 1, -0.5));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			solidPolygon.add(new ScalablePoint(1, 0.25, -1, -0.5));
			solidPolygon.add(new ScalablePoint(0.5, 0.5, 0.5, -0.5));
			solidPolygon.add(new ScalablePoint(0.25, 0, 0.5, 1));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			solidPolygon.add(new ScalablePoint(0.75, 1, 0.5, -1));
			solidPolygon.add(new ScalablePoint(0.5, 0.5, 0.5, 0.5));
			solidPolygon.add(new ScalablePoint(1, 0.25, -1, 0.5));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));
			solidPolygon.add(new ScalablePoint(0, 0.75, 1, 0.5));
			solidPolygon.add(new ScalablePoint(0.5, 0.5, -0.5, 0.5));
			solidPolygon.add(new ScalablePoint(0.75, 1, -0.5, -1));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		// Four mask-only cells built with the ScalableMask constructor directly, so no sr inset
		// field or stretchType is assigned here. Each cell's erase circle is the next cell's solid
		// circle, and the last cell wraps back to the first.
		case 46: {
			List<ScalableMask> solidMasks;
			List<ScalableMask> eraseMasks;

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(new ScalableMask(R.drawable.mask_circle, 0.50f, 0f,
					1.0f, 1.0f));
			eraseMasks = new ArrayList<ScalableMask>();
			eraseMasks.add(new ScalableMask(R.drawable.mask_circle, 1.0f, 0.50f,
					1.0f, 1.0f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, eraseMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(new ScalableMask(R.drawable.mask_circle, 1f, 0.50f,
					1.0f, 1.0f));
			eraseMasks = new ArrayList<ScalableMask>();
			eraseMasks.add(new ScalableMask(R.drawable.mask_circle, 0.50f, 1f,
					1.0f, 1.0f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, eraseMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(new ScalableMask(R.drawable.mask_circle, 0.50f, 1f,1.0f, 1.0f));
			eraseMasks = new ArrayList<ScalableMask>();
			eraseMasks.add(new ScalableMask(R.drawable.mask_circle, 0f, 0.50f,1.0f, 1.0f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, eraseMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(new ScalableMask(R.drawable.mask_circle, 0f, 0.50f,1.0f, 1.0f));
			eraseMasks = new ArrayList<ScalableMask>();
			eraseMasks.add(new ScalableMask(R.drawable.mask_circle, 0.50f, 0f,1.0f, 1.0f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, eraseMasks));

			break;
		}
		// Five cells: the whole frame minus four circles centered on the corners, then the four
		// circles themselves. Each corner circle's rectangle spans −0.5 to 0.5 around its corner,
		// so only a quarter of that rectangle lies inside the frame.
		case 47: {
			List<ScalableMask> solidMasks;

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, -0.5f, -0.5f,
					0.5f, 0.5f));
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.5f, -0.5f,
					1.5f, 0.5f));
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.5f, 0.5f,
					1.5f, 1.5f));
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, -0.5f, 0.5f,
					0.5f, 1.5f));
			ret.add(new FuncyImageDescription(getSPListfromRect(0, 0, 1.0f,
					1.0f), null, null, solidMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, -0.5f, -0.5f,
					0.5f, 0.5f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.5f, -0.5f,
					1.5f, 0.5f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0.5f, 0.5f,
					1.5f, 1.5f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, -0.5f, 0.5f,
					0.5f, 1.5f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			break;
		}
		// Cases 48, 50 and 58 are single-cell templates whose only part is one mask spanning the
		// whole frame, and the erase list stays null.
		case 48: {
			List<ScalableMask> solidMasks = null;
			List<ScalableMask> eraseMasks = null;

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_heart, 0, 0f, 1.0f,
					1.0f));
			ret.add(new FuncyImageDescription(null, null, solidMasks,
					eraseMasks));
			break;
		}
		// Two heart cells, one in the bottom-right quarter and one covering 0 to 0.85 on both
		// axes, so they overlap.
		case 49: {
			List<ScalableMask> solidMasks = null;
			List<ScalableMask> eraseMasks = null;

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_heart, 0.50f, 0.50f,
					1.0f, 1.0f));
			ret.add(new FuncyImageDescription(null, null, solidMasks,
					eraseMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_heart, 0, 0.0f, .85f,
					0.85f));
			ret.add(new FuncyImageDescription(null, null, solidMasks,
					eraseMasks));
			break;
		}
		case 50: {
			List<ScalableMask> solidMasks = null;
			List<ScalableMask> eraseMasks = null;

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks
					.add(getSMFromRect(R.drawable.mask_star, 0, 0, 1.0f, 1.0f));
			ret.add(new FuncyImageDescription(null, null, solidMasks,
					eraseMasks));
			break;
		}
		// Two mask cells built through the constructor that differ only in bitmap and second
		// argument, 0.3233333 against 0.6766667. No sr insets are assigned here.
		case 51: {
			List<ScalableMask> solidMasks = null;
			List<ScalableMask> eraseMasks = null;

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(new ScalableMask(R.drawable.mask_sp51_1,
					0.3233333f, 0.5f, 0.6466666f, 1.0f));
			ret.add(new FuncyImageDescription(null, null, solidMasks,
					eraseMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(new ScalableMask(R.drawable.mask_sp51_2,
					0.6766667f, 0.5f, 0.6466666f, 1.0f));
			ret.add(new FuncyImageDescription(null, null, solidMasks,
					eraseMasks));
			break;
		}
		// Five cells meeting at the inner points (1/3, 1/5), (1/3, 4/5) and (3/4, 1/2). The middle
		// cell is a pentagon touching the left edge between y 0.25 and 0.75.
		case 52: {
			List<ScalablePoint> solidPolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			// −0.5·√2 ≈ −0.707 thickness, so with thickness 10 this vertex is 7.07 pixels left of
			// the top edge's midpoint and 10 below it.
			solidPolygon.add(new ScalablePoint(0.5f, 0f, -0.5 * root2, 1));
			solidPolygon.add(new ScalablePoint(1.0f / 3f, 1.0f / 5f, -0.50,
					-0.5));
			solidPolygon.add(new ScalablePoint(0, 0.25f, 1, -0.5f));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(1.0f / 3f, 1.0f / 5f, -0.5,
					0.5));
			solidPolygon.add(new ScalablePoint(0, 0.25f, 1, 0.5));
			solidPolygon.add(new ScalablePoint(0, 0.75f, 1, -0.5));
			solidPolygon.add(new ScalablePoint(1.0f / 3f, 4.0f / 5f, -0.5, -0.5));
			solidPolygon.add(new ScalablePoint(3.0f / 4f, 2.0f / 4f, -0.5, 0));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));
			solidPolygon.add(new ScalablePoint(0f, 0.75f, 1, 0.5));
			solidPolygon.add(new ScalablePoint(1.0f / 3f, 4.0f / 5f, -0.5,
					0.5));
			solidPolygon.add(new ScalablePoint(0.5f, 1f, -0.5 * root2, -1));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			solidPolygon.add(new ScalablePoint(0.5f, 0f, 0.5, 1));
			solidPolygon.add(new ScalablePoint(1.0f / 3f, 1.0f / 5f, 0.5, 0));
			solidPolygon.add(new ScalablePoint(3.0f / 4f, 2.0f / 4f, 0.5, -0.5));
			solidPolygon.add(ScalablePoint.getSpecialPoint(18));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			solidPolygon.add(new ScalablePoint(0.5f, 1f, 0.5, -1));
			solidPolygon.add(new ScalablePoint(1.0f / 3f, 4.0f / 5f, 0.5, 0));
			solidPolygon.add(new ScalablePoint(3.0f / 4f, 2.0f / 4f, 0.5, 0.5));
			solidPolygon.add(ScalablePoint.getSpecialPoint(19));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		// Four triangles, each with two vertices on a frame edge and an apex inside, plus the
		// central quadrilateral formed by the four apexes.
		case 53: {
			List<ScalablePoint> solidPolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			// With thickness 10, (0, 0, 2, 1) lands at (20, 10), while the left triangle's (0, 0,
			// 1, 2) lands at (10, 20), so the two base corners do not meet.
			solidPolygon.add(new ScalablePoint(0, 0f, 2, 1));
			solidPolygon.add(new ScalablePoint(1.0f, 0f, -2, 1));
			solidPolygon.add(new ScalablePoint(0.75, 0.35, 0, -1));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(1.0f, 0f, -1, 2));
			solidPolygon.add(new ScalablePoint(1f, 1f, -1, -2));
			solidPolygon.add(new ScalablePoint(0.65, 0.75, 1, 0));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(1.0f, 1f, -2, -1));
			solidPolygon.add(new ScalablePoint(0f, 1f, 2, -1));
			solidPolygon.add(new ScalablePoint(0.25, 0.65, 0, 1));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(0, 0f, 1, 2));
			solidPolygon.add(new ScalablePoint(0f, 1f, 1, -2));
			solidPolygon.add(new ScalablePoint(0.35, 0.25, -1, 0));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			// The central quadrilateral has zero offsets, so its corners are exactly the apex
			// positions. The triangles' apexes are moved a full thickness away from it; for
			// example, (0.75, 0.35, 0, −1) moves up by 10 at thickness 10.
			solidPolygon.add(new ScalablePoint(0.35, 0.25, 0, 0));
			solidPolygon.add(new ScalablePoint(0.75, 0.35, 0, 0));
			solidPolygon.add(new ScalablePoint(0.65, 0.75, 0, 0));
			solidPolygon.add(new ScalablePoint(0.25, 0.65, 0, 0));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		// Four cells from special points and inner points at y 1/5, 1/3, 2/3 and 4/5. The fifth is
		// a central hexagon through (0.5, 1/5), (1, 1/3), (1, 2/3), (0.5, 4/5), (0, 2/3) and (0,
		// 1/3).
		case 54: {
			List<ScalablePoint> solidPolygon = null;

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(0));
			solidPolygon.add(ScalablePoint.getSpecialPoint(16));
			solidPolygon.add(new ScalablePoint(0.5, 1.0f / 5.0f, -0.5, -0.5));
			solidPolygon.add(new ScalablePoint(0, 1.0f / 3.0f, 1, -0.5));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(1));
			solidPolygon.add(ScalablePoint.getSpecialPoint(17));
			solidPolygon
					.add(new ScalablePoint(0.5f, 1.0f / 5.0f, 0.5, -0.5));
			solidPolygon.add(new ScalablePoint(1f, 1.0f / 3.0f, -1, -0.5));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(2));
			solidPolygon.add(ScalablePoint.getSpecialPoint(20));
			solidPolygon
					.add(new ScalablePoint(0.5f, 4.0f / 5.0f, 0.5, 0.5));
			solidPolygon.add(new ScalablePoint(1.0f, 2.0f / 3.0f, -1, 0.5));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(ScalablePoint.getSpecialPoint(3));
			solidPolygon.add(ScalablePoint.getSpecialPoint(21));
			solidPolygon
					.add(new ScalablePoint(0.5f, 4.0f / 5.0f, -0.5, 0.5));
			solidPolygon.add(new ScalablePoint(0.0f, 2.0f / 3.0f, 1, 0.5));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(0.5f, 1.0f / 5, 0, 0.5));
			solidPolygon.add(new ScalablePoint(1.0f, 1.0f / 3.0f, -1, 0.5));
			solidPolygon.add(new ScalablePoint(1.0f, 2.0f / 3.0f, -1, -0.5));
			solidPolygon.add(new ScalablePoint(0.5f, 4.0f / 5.0f, 0, -0.5));
			solidPolygon
					.add(new ScalablePoint(0.0f, 2.0f / 3.0f, 1, -0.5));
			solidPolygon
					.add(new ScalablePoint(0.0f, 1.0f / 3.0f, 1, 0.5));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));

			break;
		}
		// Two mask cells through the nine-argument constructor. The size arguments are 2/√2 = √2 ≈
		// 1.414, computed in float since root2 is a float, and the last four arguments are zero.
		case 55: {

			List<ScalableMask> solidMasks = null;
			List<ScalableMask> eraseMasks = null;

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(new ScalableMask(R.drawable.mask_circle, 0f, 0f,
					(float) (2.0f / root2), (float) (2.0f / root2),
					0f, 0f, 0f, 0f));
			ret.add(new FuncyImageDescription(null, null, solidMasks,
					eraseMasks));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(new ScalableMask(R.drawable.mask_circle, 1f, 1f,
					(float) (2.0f / root2), (float) (2.0f / root2),
					0f, 0f, 0f, 0f));
			ret.add(new FuncyImageDescription(null, null, solidMasks,
					eraseMasks));
			break;
		}
		// Four quadrant mask cells. The first and fourth rectangles widen to 0.66 and from 0.34,
		// overlapping their neighbours across the vertical middle.
		case 56: {
			List<ScalableMask> solidMasks;
			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_sp56_1, 0f, 0f, 0.66f,
					0.50f));

			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_sp56_2, 0.50f, 0f,
					1.0f, 0.50f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_sp56_3, 0.0f, 0.50f,
					0.5f, 1.0f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_sp56_4, 0.34f, 0.50f,
					1.0f, 1.0f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			break;
		}
		// Four quadrant mask cells using two bitmaps: the first bitmap on the top-left and
		// bottom-right quadrants, the second on the other two.
		case 57: {
			List<ScalableMask> solidMasks;

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_sp57_1, 0f, 0f, 0.5f,
					0.50f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_sp57_2, 0.50f, 0f,
					1.0f, 0.50f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_sp57_1, 0.50f, 0.50f,
					1.0f, 1.0f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_sp57_2, 0.0f, 0.50f,
					0.5f, 1.0f));
			ret.add(new FuncyImageDescription(null, null, solidMasks, null));

			break;
		}
		case 58: {
			List<ScalableMask> solidMasks = null;
			List<ScalableMask> eraseMasks = null;

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks.add(getSMFromRect(R.drawable.mask_circle, 0, 0, 1.0f,
					1.0f));

			ret.add(new FuncyImageDescription(null, null, solidMasks,
					eraseMasks));
			break;
		}
		// Cases 59 to 61 are single cells: a triangle pointing up, a triangle pointing down and a
		// diamond. All lie inside 0.1 to 0.9, with full-thickness offsets pointing inward.
		case 59: {
			List<ScalablePoint> solidPolygon = null;

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(0.5f, 0.1f, 0f, 1f));
			solidPolygon.add(new ScalablePoint(0.1f, 0.9f, 1f, -1f));
			solidPolygon.add(new ScalablePoint(0.9f, 0.9f, -1f, -1f));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));
			break;
		}
		case 60: {
			List<ScalablePoint> solidPolygon = null;

			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(0.5f, 0.9f, 0f, -1f));
			solidPolygon.add(new ScalablePoint(0.1f, 0.1f, 1f, 1f));
			solidPolygon.add(new ScalablePoint(0.9f, 0.1f, -1f, 1f));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));
			break;
		}
		case 61: {
			List<ScalablePoint> solidPolygon = null;
			solidPolygon = new ArrayList<ScalablePoint>();
			solidPolygon.add(new ScalablePoint(0.5f, 0.1f, 0f, 1f));
			solidPolygon.add(new ScalablePoint(0.9f, 0.5f, -1f, 0f));
			solidPolygon.add(new ScalablePoint(0.5f, 0.9f, 0f, -1f));
			solidPolygon.add(new ScalablePoint(0.1f, 0.5f, 1f, 0f));
			ret.add(new FuncyImageDescription(solidPolygon, null, null, null));
			break;
		}
		// Cases 62 and 63 are one hexagon mask each, the second with its two size arguments
		// swapped. The last argument of 0 is passed straight to the constructor.
		case 62: {
			List<ScalableMask> solidMasks;

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks
					.add(new ScalableMask(R.drawable.mask_hexagonal_1,
							0.5f, 0.5f, 0.783f, 0.9f, 0));

			ret.add(new FuncyImageDescription(null, null, solidMasks, null));
			break;
		}
		case 63: {
			List<ScalableMask> solidMasks;

			solidMasks = new ArrayList<ScalableMask>();
			solidMasks
					.add(new ScalableMask(R.drawable.mask_hexagonal_2,
							0.5f, 0.5f, 0.9f, 0.783f, 0));

			ret.add(new FuncyImageDescription(null, null, solidMasks, null));
			break;
		}
		}

		// The list is returned as a raw List, and every element in it is a FuncyImageDescription.
		return ret;
	}

	/**
	 * Converts a rectangle given by its edges, as fractions of the frame, into a mask placed by
	 * center and size. For example, 0.25, 0.25, 0.75, 0.75 gives center (0.5, 0.5) and size 0.5 ×
	 * 0.5.
	 */
	public static ScalableMask getSMFromRect(int res, float left, float top,
			float right, float bottom) {
		ScalableMask ret = new ScalableMask(res, (right + left) / 2,
				(bottom + top) / 2, right - left, bottom - top);
		// An edge lying exactly on 0 or 1 is inset by a full thickness and any other edge by half,
		// so two cells sharing an inner edge leave one full thickness between them. At thickness
		// 10 on a 200 frame, a rectangle ending at 0.5 stops at 95 and its neighbour starting at
		// 0.5 begins at 105. Signs point inward: positive on the left and top, negative on the
		// right and bottom.
		ret.srLeft = left == 0 ? 1 : 0.5f;
		ret.srTop = top == 0 ? 1 : 0.5f;
		ret.srRight = right == 1 ? -1 : -0.5f;
		ret.srBottom = bottom == 1 ? -1 : -0.5f;
		return ret;
	}

	/**
	 * Same as the five-argument form, but it also stores stretchable as stretchType. drawMask and
	 * getRect test that value for 0 to keep the mask's proportions.
	 */
	public static ScalableMask getSMFromRect(int res, float left, float top,
			float right, float bottom, int stretchable) {
		ScalableMask ret = new ScalableMask(res, (right + left) / 2,
				(bottom + top) / 2, right - left, bottom - top);
		ret.srLeft = left == 0 ? 1 : 0.5f;
		ret.srTop = top == 0 ? 1 : 0.5f;
		ret.srRight = right == 1 ? -1 : -0.5f;
		ret.srBottom = bottom == 1 ? -1 : -0.5f;
		ret.stretchType = stretchable;
		return ret;
	}

	/**
	 * Builds a four-point polygon from rectangle edges in the order top-left, top-right,
	 * bottom-right, bottom-left. It uses getSMFromRect's inset rule: a full thickness on an edge
	 * at 0 or 1 and half on any other, each pointing into the rectangle.
	 */
	public static List<ScalablePoint> getSPListfromRect(float left, float top,
			float right, float bottom) {
		List<ScalablePoint> ret = new ArrayList<ScalablePoint>();
		ret.add(new ScalablePoint(left, top, left == 0 ? 1 : 0.5,
				top == 0 ? 1 : 0.5));
		ret.add(new ScalablePoint(right, top, right == 1 ? -1 : -0.5,
				top == 0 ? 1 : 0.5));
		ret.add(new ScalablePoint(right, bottom, right == 1 ? -1 : -0.5,
				bottom == 1 ? -1 : -0.5));
		ret.add(new ScalablePoint(left, bottom, left == 0 ? 1 : 0.5,
				bottom == 1 ? -1 : -0.5));
		return ret;
	}

	/**
	 * Draws this cell into canvas with paint: the solid polygon first, then the solid masks and
	 * border cut, then the erase polygon and erase masks in DST_OUT mode. Only the width and
	 * height of bounds are used, and every coordinate is measured from the canvas origin. The
	 * paint's transfer mode is restored before returning; its color and other settings stay as the
	 * caller set them.
	 */
	public void drawMask(Canvas canvas, RectF bounds, Paint paint) {
		// thickness scales WorkSpace.lineThinkness by the longer side, so a lineThinkness of 0.05
		// on 200 × 100 bounds gives 10 pixels on every edge.
		float thickness = WorkSpace.lineThinkness
				* Math.max(bounds.width(), bounds.height());
		if (solidPolygon != null && solidPolygon.size() > 0) {
			Path path = new Path();
			// Each vertex is its fraction times the matching bound, plus thickness times its
			// multiplier. For (0, 0, 1, 1) at thickness 10 that is (10, 10).
			path.moveTo(
					(float) (solidPolygon.get(0).x * bounds.width() + thickness
							* solidPolygon.get(0).drx),
					(float) (solidPolygon.get(0).y * bounds.height() + thickness
							* solidPolygon.get(0).dry));
			for (int i = 1; i < solidPolygon.size(); i++) {
				path.lineTo(
						(float) (solidPolygon.get(i).x * bounds.width()
								+ thickness * solidPolygon.get(i).drx),
						(float) (solidPolygon.get(i).y * bounds.height()
								+ thickness * solidPolygon.get(i).dry));
			}
			// Returning to the first vertex draws the closing edge; filling treats the path as
			// closed either way.
			path.lineTo(
					(float) (solidPolygon.get(0).x * bounds.width() + thickness
							* solidPolygon.get(0).drx),
					(float) (solidPolygon.get(0).y * bounds.height() + thickness
							* solidPolygon.get(0).dry));
			canvas.drawPath(path, paint);
		}
		// Every solid mask bitmap is scaled into its own rectangle and drawn with the same paint,
		// so overlapping masks add up rather than cut each other.
		if (solidMasks != null && solidMasks.size() > 0) {
			for (ScalableMask mask : solidMasks) {
				RectF rf = new RectF();
				// With stretchType 0, both axes scale by the shorter side, keeping the bitmap's
				// proportions; otherwise each axis scales by its own side. For 300 × 200 bounds
				// and a 0.5 × 0.5 mask centered at (0.5, 0.5), stretchType 0 gives a 100 × 100
				// rectangle centered at (150, 100), and any other value gives 150 × 100.
				float mySizeW = mask.stretchType == 0 ? Math
						.min(bounds.width(), bounds.height()) : bounds.width();
				float mySizeH = mask.stretchType == 0 ? Math
						.min(bounds.width(), bounds.height()) : bounds.height();

				// The sr insets are added like polygon multipliers, so at thickness 10 a srLeft of
				// 1 moves the left edge 10 pixels right and a srRight of −0.5 moves the right edge
				// 5 pixels left. The bitmap is squeezed into the smaller rectangle rather than
				// clipped.
				rf.left = mask.centerx * bounds.width() - mask.sizew / 2
						* mySizeW + mask.srLeft * thickness;
				rf.top = mask.centery * bounds.height() - mask.sizeh / 2
						* mySizeH + mask.srTop * thickness;
				rf.right = mask.centerx * bounds.width() + mask.sizew / 2
						* mySizeW + mask.srRight * thickness;
				rf.bottom = mask.centery * bounds.height() + mask.sizeh / 2
						* mySizeH + mask.srBottom * thickness;

				// A null source rectangle draws the whole bitmap scaled into rf.
				canvas.drawBitmap(mask.maskBmp, null, rf, paint);
			}
			// This runs only after solid masks, whose rectangles can extend beyond the bounds, as
			// the corner circles of cases 26 and 47 do. The four strips, each thickness wide,
			// clear the outer border of everything drawn so far, including any solid polygon
			// pixels there.
			if (thickness > 0) {
				// Cut the border strips out of the mask area.
				Xfermode prev = paint.getXfermode();
				// DST_OUT keeps existing pixels only where the drawn shape is transparent, so
				// filling these rectangles erases them.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
				Path path = new Path();
				// Left strip, from x 0 to thickness over the full height. The next three paths
				// clear the top, right and bottom strips the same way.
				path.moveTo(0, 0);
				path.lineTo(0, bounds.height());
				path.lineTo(thickness, bounds.height());
				path.lineTo(thickness, 0);
				path.lineTo(0, 0);
				canvas.drawPath(path, paint);

				path = new Path();
				path.moveTo(0, 0);
				path.lineTo(bounds.width(), 0);
				path.lineTo(bounds.width(), thickness);
				path.lineTo(0, thickness);
				path.lineTo(0, 0);
				canvas.drawPath(path, paint);

				path = new Path();
				path.moveTo(bounds.width(), 0);
				path.lineTo(bounds.width(), bounds.height());
				path.lineTo(bounds.width() - thickness, bounds.height());
				path.lineTo(bounds.width() - thickness, 0);
				path.lineTo(bounds.width(), 0);
				canvas.drawPath(path, paint);

				path = new Path();
				path.moveTo(0, bounds.height());
				path.lineTo(bounds.width(), bounds.height());
				path.lineTo(bounds.width(), bounds.height() - thickness);
				path.lineTo(0, bounds.height() - thickness);
				path.lineTo(0, bounds.height());
				canvas.drawPath(path, paint);
				
				// Restores the caller's transfer mode before the erase step saves it again.
				paint.setXfermode(prev);
			}
		}
		// DST_OUT is switched on even when there are no erase parts, and the saved mode is put
		// back at the end either way.
		Xfermode prev = paint.getXfermode();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		if (erasePolygon != null && erasePolygon.size() > 0) {
			Path path = new Path();
			// Erase offsets are subtracted, the reverse of the solid polygon, so the cleared area
			// grows by the amount a solid shape would shrink. For (0.25, 0.25, 0.5, 0.5) at
			// thickness 10 on a 200 frame, the vertex lands at (45, 45) instead of the (55, 55) a
			// solid vertex would use.
			path.moveTo(
					(float) (erasePolygon.get(0).x * bounds.width() - thickness
							* erasePolygon.get(0).drx),
					(float) (erasePolygon.get(0).y * bounds.height() - thickness
							* erasePolygon.get(0).dry));
			for (int i = 1; i < erasePolygon.size(); i++) {
				path.lineTo(
						(float) (erasePolygon.get(i).x * bounds.width()
								- thickness * erasePolygon.get(i).drx),
						(float) (erasePolygon.get(i).y * bounds.height()
								- thickness * erasePolygon.get(i).dry));
			}
			path.lineTo(
					(float) (erasePolygon.get(0).x * bounds.width() - thickness
							* erasePolygon.get(0).drx),
					(float) (erasePolygon.get(0).y * bounds.height() - thickness
							* erasePolygon.get(0).dry));
			canvas.drawPath(path, paint);
		}
		// Erase masks are drawn in DST_OUT too, so each one clears the cell wherever its bitmap
		// has alpha.
		if (eraseMasks != null && eraseMasks.size() > 0) {
			for (ScalableMask mask : eraseMasks) {
				RectF rf = new RectF();
				float mySizeW = mask.stretchType == 0 ? Math
						.min(bounds.width(), bounds.height()) : bounds.width();
				float mySizeH = mask.stretchType == 0 ? Math
						.min(bounds.width(), bounds.height()) : bounds.height();
				// The insets are subtracted here as well, so a srLeft of 0.5 moves the left edge
				// outward by half a thickness and the cleared rectangle is larger than the mask's
				// nominal one.
				rf.left = mask.centerx * bounds.width() - mask.sizew / 2
						* mySizeW - mask.srLeft * thickness;
				rf.top = mask.centery * bounds.height() - mask.sizeh / 2
						* mySizeH - mask.srTop * thickness;
				rf.right = mask.centerx * bounds.width() + mask.sizew / 2
						* mySizeW - mask.srRight * thickness;
				rf.bottom = mask.centery * bounds.height() + mask.sizeh / 2
						* mySizeH - mask.srBottom * thickness;
				canvas.drawBitmap(mask.maskBmp, null, rf, paint);
			}
		}
		
		// Puts back the transfer mode saved before the erase step.
		paint.setXfermode(prev);
	}

	/**
	 * Cache for getRect. The −1 starting values make the first call compute the box unless the
	 * workspace itself reports −1.
	 */
	private RectF ret = new RectF();
	private int usedWidth = -1;
	private int usedHeight = -1;
	private float usedThick = -1;

	// Bounding box of the solid parts; cached until the workspace size or line thickness changes.
	public RectF getRect() {
		// The box is reused only while thickness, width and height all equal the values from the
		// last computation; changes to this cell's lists are not noticed. The same RectF object is
		// returned every time, so a caller that edits it alters the cached box.
		if (WorkSpace.lineThinkness == usedThick && usedWidth == WorkSpace.width
				&& usedHeight == WorkSpace.height) {
			return ret;
		}
		usedThick = WorkSpace.lineThinkness;
		usedWidth = WorkSpace.width;
		usedHeight = WorkSpace.height;

		// Starting from an inverted box lets min and max collect the extremes. If the cell has no
		// solid polygon or solid mask, the box stays inverted after clamping, with left at the
		// width and right at 0.
		ret.left = WorkSpace.width;
		ret.right = 0;
		ret.top = WorkSpace.height;
		ret.bottom = 0;
		// Thickness is computed against the workspace here, so it matches drawMask only when
		// drawMask is given bounds of the workspace size.
		float thickness = WorkSpace.lineThinkness
				* Math.max(WorkSpace.width, WorkSpace.height);
		// Polygon vertices are placed with the same formula drawMask uses. Erase polygons and
		// erase masks are ignored, so the box covers everything the cell could fill.
		if (solidPolygon != null && solidPolygon.size() > 0) {
			for (ScalablePoint pt : solidPolygon) {
				float tempX, tempY;
				tempX = (float) (pt.x * WorkSpace.width + thickness
						* pt.drx);
				tempY = (float) (pt.y * WorkSpace.height + thickness
						* pt.dry);
				ret.left = Math.min(ret.left, tempX);
				ret.top = Math.min(ret.top, tempY);
				ret.right = Math.max(ret.right, tempX);
				ret.bottom = Math.max(ret.bottom, tempY);
			}
		}
		// Each mask contributes its whole inset rectangle, even where its bitmap is transparent.
		if (solidMasks != null && solidMasks.size() > 0) {
			for (ScalableMask mask : solidMasks) {
				RectF rf = new RectF();

				float mySizeW = mask.stretchType == 0 ? Math
						.min(WorkSpace.width, WorkSpace.height)
						: WorkSpace.width;
				float mySizeH = mask.stretchType == 0 ? Math
						.min(WorkSpace.width, WorkSpace.height)
						: WorkSpace.height;

				rf.left = mask.centerx * WorkSpace.width - mask.sizew / 2
						* mySizeW + mask.srLeft * thickness;
				rf.top = mask.centery * WorkSpace.height - mask.sizeh / 2
						* mySizeH + mask.srTop * thickness;
				rf.right = mask.centerx * WorkSpace.width + mask.sizew / 2
						* mySizeW + mask.srRight * thickness;
				rf.bottom = mask.centery * WorkSpace.height + mask.sizeh / 2
						* mySizeH + mask.srBottom * thickness;
				ret.left = Math.min(ret.left, rf.left);
				ret.top = Math.min(ret.top, rf.top);
				ret.right = Math.max(ret.right, rf.right);
				ret.bottom = Math.max(ret.bottom, rf.bottom);
			}
		}
		// Clamping keeps the box inside the workspace. A mask rectangle that starts at a negative
		// x, such as case 26's corner circles, is cut back to 0.
		ret.left = Math.max(0, ret.left);
		ret.top = Math.max(0, ret.top);
		ret.right = Math.min(WorkSpace.width, ret.right);
		ret.bottom = Math.min(WorkSpace.height, ret.bottom);
		return ret;
	}

	/**
	 * Tells whether a workspace point falls on this cell. It draws the cell white on a fresh
	 * transparent 200 × 200 bitmap and checks the pixel the point maps to; any non-zero pixel
	 * counts as a hit.
	 */
	public boolean isPointInThis(Point p) {
		boolean ret = true;
		// A new bitmap is allocated on every call and stored in the shared static field, replacing
		// the previous one.
		_bitmap = Bitmap.createBitmap(canvasSize, canvasSize,
				Bitmap.Config.ARGB_8888);
		_canvas = new Canvas(_bitmap);
		_paint.setAntiAlias(true);
		// Clearing to transparent black makes an untouched pixel read as 0, which marks a miss.
		_canvas.drawARGB(0, 0, 0, 0);
		_paint.setColor(Color.WHITE);
		// The cell is drawn at test size, so thickness here is lineThinkness × 200 and the
		// fractions scale to 200 on both axes.
		drawMask(_canvas, new RectF(0, 0, canvasSize, canvasSize), _paint);

		int tempX, tempY;
		// Workspace coordinates are scaled to the test bitmap and truncated. On an 800 × 600
		// workspace the point (400, 300) becomes (100, 100), and (799, 599) becomes (199, 199).
		tempX = (int) (p.x * (((float) canvasSize) / WorkSpace.width));
		tempY = (int) (p.y * (((float) canvasSize) / WorkSpace.height));
		// Any point left of or above the workspace, or at or beyond the canvas edge, counts as
		// outside.
		if (p.x >= 0 && p.y >= 0 && tempX < _bitmap.getWidth() && tempY < _bitmap.getHeight()) {
			int pix;
			try {
				// getPixel returns the packed ARGB color, so with anti-aliasing an edge pixel of
				// low alpha still counts as a hit.
				pix = _bitmap.getPixel(tempX, tempY);
				ret = pix != 0;
			} catch (Exception e) {
				e.printStackTrace();
				// If reading the pixel throws, the point is treated as inside.
				ret = true;
			}
		} else {
			ret = false;
		}
		return ret;
	}

}
