/*
 * Describes where each photo cell of a collage sits and turns that description into pixel margins
 * measured from the canvas edges. A cell is built either from four integer references to shared
 * grid lines (type 0) or from four floats plus a mask bitmap (type 1). getImagesForSimpleGrid
 * returns the fixed list of type-0 cells for a numbered layout. The caller then calls
 * calcRealMargins on each cell, passing the canvas size, a margin ratio, and the column and row
 * LineDescription lists that the integer indices point into. The resulting fLeftM, fTopM, fRightM
 * and fBottomM are stored on the instance, so for a type-0 cell they are valid only after that
 * call and are overwritten by the next one.
 */
package com.vallanex.photocollage.classes;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Each type-0 edge value is read as follows: -1 is the outer canvas edge; 0 or more is an index
 * into the row list (top, bottom) or the column list (left, right); below -1 is the outer edge
 * pushed inward by 5% of that canvas dimension per unit. Neighbouring cells that name the same
 * line index meet on that line, which is how the layouts tile the canvas without overlap.
 */
public class ImageDescription {
    // Type = 0
    public int iLeft, iRight, iTop, iBottom;

    // Type = 1
    public float fLeft, fRight, fTop, fBottom;
    // Margins computed by calcRealMargins
    public float fLeftM, fRightM, fTopM, fBottomM;
    /**
     * Set only by the float constructor. The integer constructor leaves it null, and
     * calcRealMargins does not read it.
     */
    public Bitmap bitmapMask;

    /**
     * Chooses which group of fields is meaningful: 0 for the int edges, 1 for the float edges. It
     * is assigned in the constructors, and calcRealMargins computes margins only when it is 0.
     */
    int mType = 0;

    /**
     * Arguments come in left, top, right, bottom order, unlike the left, right, top, bottom order
     * of the field declarations. Passing them in field order would silently swap the axes of the
     * cell. The int edges stay 0, and no margin field is set here.
     */
    public ImageDescription(float fLeft, float fTop, float fRight, float fBottom, Bitmap bitmapMask) {
        this.fLeft = fLeft;
        this.fTop = fTop;
        this.fRight = fRight;
        this.fBottom = fBottom;
        this.bitmapMask = bitmapMask;
        // Marks the instance as float-based, so calcRealMargins skips its margin computation for
        // it.
        mType = 1;
    }

    /**
     * Takes the same left, top, right, bottom argument order as the float constructor. Every entry
     * built by getImagesForSimpleGrid uses this form.
     */
    public ImageDescription(int iLeft, int iTop, int iRight, int iBottom) {
        this.iLeft = iLeft;
        this.iTop = iTop;
        this.iRight = iRight;
        this.iBottom = iBottom;
        mType = 0;
    }

    /**
     * Builds a fresh list on each call, so a caller may change it freely. Returns null for any
     * layout outside 0 to 62, so callers must check before iterating. The largest line index a
     * case uses sets how many entries the row and column lists given to calcRealMargins must have.
     * For example, layout 62 needs six columns and two rows, and layout 59 needs four columns and
     * five rows.
     */
    public static List<ImageDescription> getImagesForSimpleGrid(int layout) {
        List<ImageDescription> listImages = new ArrayList<>();

        switch (layout) {
            // A single cell bounded by the outer edge on all four sides.
            case 0:
                listImages.add(new ImageDescription(-1, -1, -1, -1));
                break;

            // Two side-by-side cells meeting on column 0. The first runs from the left edge to
            // column 0, the second from column 0 to the right edge.
            case 1:
                listImages.add(new ImageDescription(-1, -1, 0, -1));
                listImages.add(new ImageDescription(0, -1, -1, -1));
                break;

            // The same split as layout 1, but the two cells are stacked on row 0.
            case 2:
                listImages.add(new ImageDescription(-1, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, -1, -1));
                break;

            // The left part is split by row 0 into two cells, and the right part is one
            // full-height cell. Only the cells left of column 0 reference row 0, so that cut spans
            // only the left part.
            case 3:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(-1, 0, 0, -1));
                listImages.add(new ImageDescription(0, -1, -1, -1));
                break;

            // Mirror of layout 3: one full-height cell on the left, and the part right of column 0
            // split by row 0.
            case 4:
                listImages.add(new ImageDescription(-1, -1, 0, -1));
                listImages.add(new ImageDescription(0, -1, -1, 0));
                listImages.add(new ImageDescription(0, 0, -1, -1));
                break;

            case 5:
                listImages.add(new ImageDescription(-1, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, 0, -1));
                listImages.add(new ImageDescription(0, 0, -1, -1));
                break;

            // Top band split by column 0 above row 0, bottom band one full-width cell.
            case 6:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(0, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, -1, -1));
                break;

            // Three full-height cells divided by columns 0 and 1. Layout 8 is the same with rows.
            case 7:
                listImages.add(new ImageDescription(-1, -1, 0, -1));
                listImages.add(new ImageDescription(0, -1, 1, -1));
                listImages.add(new ImageDescription(1, -1, -1, -1));
                break;

            case 8:
                listImages.add(new ImageDescription(-1, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, -1, 1));
                listImages.add(new ImageDescription(-1, 1, -1, -1));
                break;

            // Four full-height columns divided by columns 0 to 2. Layout 10 stacks four rows the
            // same way.
            case 9:
                listImages.add(new ImageDescription(-1, -1, 0, -1));
                listImages.add(new ImageDescription(0, -1, 1, -1));
                listImages.add(new ImageDescription(1, -1, 2, -1));
                listImages.add(new ImageDescription(2, -1, -1, -1));
                break;

            case 10:
                listImages.add(new ImageDescription(-1, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, -1, 1));
                listImages.add(new ImageDescription(-1, 1, -1, 2));
                listImages.add(new ImageDescription(-1, 2, -1, -1));
                break;

            // A 2x2 grid in which each band has its own vertical line: column 0 above row 0,
            // column 1 below it. The two cuts can therefore sit at different positions.
            case 11:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(0, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, 1, -1));
                listImages.add(new ImageDescription(1, 0, -1, -1));
                break;

            case 12:
                listImages.add(new ImageDescription(-1, -1, 0, -1));
                listImages.add(new ImageDescription(0, -1, 1, 0));
                listImages.add(new ImageDescription(0, 0, 1, -1));
                listImages.add(new ImageDescription(1, -1, -1, -1));
                break;

            case 13:
                listImages.add(new ImageDescription(-1, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, 0, 1));
                listImages.add(new ImageDescription(0, 0, -1, 1));
                listImages.add(new ImageDescription(-1, 1, -1, -1));
                break;

            case 14:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(-1, 0, 0, -1));
                listImages.add(new ImageDescription(0, -1, 1, -1));
                listImages.add(new ImageDescription(1, -1, -1, 1));
                listImages.add(new ImageDescription(1, 1, -1, -1));
                break;

            // Three bands: the top is split by column 0, the middle between rows 0 and 1 is one
            // full-width cell, and the bottom is split by column 1.
            case 15:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(0, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, -1, 1));
                listImages.add(new ImageDescription(-1, 1, 1, -1));
                listImages.add(new ImageDescription(1, 1, -1, -1));
                break;

            // One full-height cell left of column 0, with three cells stacked right of it, divided
            // by rows 0 and 1.
            case 16:
                listImages.add(new ImageDescription(-1, -1, 0, -1));
                listImages.add(new ImageDescription(0, -1, -1, 0));
                listImages.add(new ImageDescription(0, 0, -1, 1));
                listImages.add(new ImageDescription(0, 1, -1, -1));
                break;

            case 17:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(-1, 0, 0, 1));
                listImages.add(new ImageDescription(-1, 1, 0, -1));
                listImages.add(new ImageDescription(0, -1, -1, -1));
                break;

            case 18:
                listImages.add(new ImageDescription(-1, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, 0, -1));
                listImages.add(new ImageDescription(0, 0, 1, -1));
                listImages.add(new ImageDescription(1, 0, -1, -1));
                break;

            case 19:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(0, -1, 1, 0));
                listImages.add(new ImageDescription(1, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, -1, -1));
                break;

            case 20:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(-1, 0, 0, -1));
                listImages.add(new ImageDescription(0, -1, -1, 1));
                listImages.add(new ImageDescription(0, 1, -1, 2));
                listImages.add(new ImageDescription(0, 2, -1, -1));
                break;

            case 21:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(-1, 0, 0, 1));
                listImages.add(new ImageDescription(-1, 1, 0, -1));
                listImages.add(new ImageDescription(0, -1, -1, 2));
                listImages.add(new ImageDescription(0, 2, -1, -1));
                break;

            case 22:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(0, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, 1, -1));
                listImages.add(new ImageDescription(1, 0, 2, -1));
                listImages.add(new ImageDescription(2, 0, -1, -1));
                break;

            case 23:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(0, -1, 1, 0));
                listImages.add(new ImageDescription(1, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, 2, -1));
                listImages.add(new ImageDescription(2, 0, -1, -1));
                break;

            case 24:
                listImages.add(new ImageDescription(-1, -1, 0, -1));
                listImages.add(new ImageDescription(0, -1, 1, 0));
                listImages.add(new ImageDescription(0, 0, 1, -1));
                listImages.add(new ImageDescription(1, -1, -1, 1));
                listImages.add(new ImageDescription(1, 1, -1, -1));
                break;

            case 25:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(-1, 0, 0, -1));
                listImages.add(new ImageDescription(0, -1, 1, 1));
                listImages.add(new ImageDescription(0, 1, 1, -1));
                listImages.add(new ImageDescription(1, -1, -1, -1));
                break;

            case 26:
                listImages.add(new ImageDescription(-1, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, 0, 1));
                listImages.add(new ImageDescription(0, 0, -1, 1));
                listImages.add(new ImageDescription(-1, 1, 1, -1));
                listImages.add(new ImageDescription(1, 1, -1, -1));
                break;

            case 27:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(0, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, 1, 1));
                listImages.add(new ImageDescription(1, 0, -1, 1));
                listImages.add(new ImageDescription(-1, 1, -1, -1));
                break;

            // Three cells divided by columns 0 and 1, each inset at top and bottom by the value
            // -4, that is 20% of the height. At height 800 with fMargin 20, each cell starts 180
            // down from the top and ends 180 up from the bottom.
            case 28:
                listImages.add(new ImageDescription(-1, -4, 0, -4));
                listImages.add(new ImageDescription(0, -4, 1, -4));
                listImages.add(new ImageDescription(1, -4, -1, -4));
                break;

            // Transposed form of layout 28: three stacked cells, each inset 20% of the width on
            // the left and right.
            case 29:
                listImages.add(new ImageDescription(-4, -1, -4, 0));
                listImages.add(new ImageDescription(-4, 0, -4, 1));
                listImages.add(new ImageDescription(-4, 1, -4, -1));
                break;

            // A staggered strip. The first cell is inset 15% at the bottom (-3), the middle cell
            // 10% at both top and bottom (-2), and the last cell 15% at the top. The three cells
            // therefore step downward from left to right.
            case 30:
                listImages.add(new ImageDescription(-1, -1, 0, -3));
                listImages.add(new ImageDescription(0, -2, 1, -2));
                listImages.add(new ImageDescription(1, -3, -1, -1));
                break;

            // Transposed stagger: the stacked cells shift from the left side, through the centre,
            // to the right side as they go down.
            case 31:
                listImages.add(new ImageDescription(-1, -1, -3, 0));
                listImages.add(new ImageDescription(-2, 0, -2, 1));
                listImages.add(new ImageDescription(-3, 1, -1, -1));
                break;

            // Two cells divided by column 0, both inset 20% of the height at top and bottom.
            // Layout 33 is the row-based counterpart.
            case 32:
                listImages.add(new ImageDescription(-1, -4, 0, -4));
                listImages.add(new ImageDescription(0, -4, -1, -4));
                break;

            case 33:
                listImages.add(new ImageDescription(-4, -1, -4, 0));
                listImages.add(new ImageDescription(-4, 0, -4, -1));
                break;

            // One tall cell, then a second tall cell, and the part right of column 1 stacked into
            // three cells by rows 0 and 1.
            case 34:
                listImages.add(new ImageDescription(-1, -1, 0, -1));
                listImages.add(new ImageDescription(0, -1, 1, -1));
                listImages.add(new ImageDescription(1, -1, -1, 0));
                listImages.add(new ImageDescription(1, 0, -1, 1));
                listImages.add(new ImageDescription(1, 1, -1, -1));
                break;

            case 35:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(-1, 0, 0, 1));
                listImages.add(new ImageDescription(-1, 1, 0, -1));
                listImages.add(new ImageDescription(0, -1, 1, -1));
                listImages.add(new ImageDescription(1, -1, -1, -1));
                break;

            case 36:
                listImages.add(new ImageDescription(-1, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, -1, 1));
                listImages.add(new ImageDescription(-1, 1, 0, -1));
                listImages.add(new ImageDescription(0, 1, 1, -1));
                listImages.add(new ImageDescription(1, 1, -1, -1));
                break;

            case 37:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(0, -1, 1, 0));
                listImages.add(new ImageDescription(1, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, -1, 1));
                listImages.add(new ImageDescription(-1, 1, -1, -1));
                break;

            case 38:
                listImages.add(new ImageDescription(-1, -1, 0, -1));
                listImages.add(new ImageDescription(0, -1, -1, 0));
                listImages.add(new ImageDescription(0, 0, -1, 1));
                listImages.add(new ImageDescription(0, 1, -1, 2));
                listImages.add(new ImageDescription(0, 2, -1, -1));
                break;

            case 39:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(-1, 0, 0, 1));
                listImages.add(new ImageDescription(-1, 1, 0, 2));
                listImages.add(new ImageDescription(-1, 2, 0, -1));
                listImages.add(new ImageDescription(0, -1, -1, -1));
                break;

            case 40:
                listImages.add(new ImageDescription(-1, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, 0, -1));
                listImages.add(new ImageDescription(0, 0, 1, -1));
                listImages.add(new ImageDescription(1, 0, 2, -1));
                listImages.add(new ImageDescription(2, 0, -1, -1));
                break;

            case 41:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(0, -1, 1, 0));
                listImages.add(new ImageDescription(1, -1, 2, 0));
                listImages.add(new ImageDescription(2, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, -1, -1));
                break;

            case 42:
                listImages.add(new ImageDescription(-1, -1, 0, -1));
                listImages.add(new ImageDescription(0, -1, 1, 0));
                listImages.add(new ImageDescription(0, 0, 1, 1));
                listImages.add(new ImageDescription(0, 1, 1, -1));
                listImages.add(new ImageDescription(1, -1, -1, -1));
                break;

            case 43:
                listImages.add(new ImageDescription(-1, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, 0, 1));
                listImages.add(new ImageDescription(0, 0, 1, 1));
                listImages.add(new ImageDescription(1, 0, -1, 1));
                listImages.add(new ImageDescription(-1, 1, -1, -1));
                break;

            case 44:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(-1, 0, 0, -1));
                listImages.add(new ImageDescription(0, -1, 1, 1));
                listImages.add(new ImageDescription(0, 1, 1, -1));
                listImages.add(new ImageDescription(1, -1, -1, 2));
                listImages.add(new ImageDescription(1, 2, -1, -1));
                break;

            case 45:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(0, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, 1, 1));
                listImages.add(new ImageDescription(1, 0, -1, 1));
                listImages.add(new ImageDescription(-1, 1, 2, -1));
                listImages.add(new ImageDescription(2, 1, -1, -1));
                break;

            case 46:
                listImages.add(new ImageDescription(-1, -1, 0, -1));
                listImages.add(new ImageDescription(0, -1, 1, 0));
                listImages.add(new ImageDescription(0, 0, 1, -1));
                listImages.add(new ImageDescription(1, -1, -1, 1));
                listImages.add(new ImageDescription(1, 1, -1, 2));
                listImages.add(new ImageDescription(1, 2, -1, -1));
                break;

            case 47:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(-1, 0, 0, 1));
                listImages.add(new ImageDescription(-1, 1, 0, -1));
                listImages.add(new ImageDescription(0, -1, 1, 2));
                listImages.add(new ImageDescription(0, 2, 1, -1));
                listImages.add(new ImageDescription(1, -1, -1, -1));
                break;

            case 48:
                listImages.add(new ImageDescription(-1, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, 0, 1));
                listImages.add(new ImageDescription(0, 0, -1, 1));
                listImages.add(new ImageDescription(-1, 1, 1, -1));
                listImages.add(new ImageDescription(1, 1, 2, -1));
                listImages.add(new ImageDescription(2, 1, -1, -1));
                break;

            case 49:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(0, -1, 1, 0));
                listImages.add(new ImageDescription(1, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, 2, 1));
                listImages.add(new ImageDescription(2, 0, -1, 1));
                listImages.add(new ImageDescription(-1, 1, -1, -1));
                break;

            // The first cell runs from the top down to row 1 left of column 0. Right of column 0,
            // the area above row 1 is split by row 0. Below row 1, the band is cut by columns 1
            // and 2. Column 0 therefore reaches only down to row 1.
            case 50:
                listImages.add(new ImageDescription(-1, -1, 0, 1));
                listImages.add(new ImageDescription(0, -1, -1, 0));
                listImages.add(new ImageDescription(0, 0, -1, 1));
                listImages.add(new ImageDescription(-1, 1, 1, -1));
                listImages.add(new ImageDescription(1, 1, 2, -1));
                listImages.add(new ImageDescription(2, 1, -1, -1));
                break;

            case 51:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(-1, 0, 0, 1));
                listImages.add(new ImageDescription(0, -1, -1, 1));
                listImages.add(new ImageDescription(-1, 1, 1, -1));
                listImages.add(new ImageDescription(1, 1, 2, -1));
                listImages.add(new ImageDescription(2, 1, -1, -1));
                break;

            case 52:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(0, -1, 1, 0));
                listImages.add(new ImageDescription(-1, 0, 1, -1));
                listImages.add(new ImageDescription(1, -1, -1, 1));
                listImages.add(new ImageDescription(1, 1, -1, 2));
                listImages.add(new ImageDescription(1, 2, -1, -1));
                break;

            case 53:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(-1, 0, 0, 1));
                listImages.add(new ImageDescription(-1, 1, 0, -1));
                listImages.add(new ImageDescription(0, -1, 1, 2));
                listImages.add(new ImageDescription(1, -1, -1, 2));
                listImages.add(new ImageDescription(0, 2, -1, -1));
                break;

            case 54:
                listImages.add(new ImageDescription(-1, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, -1, 1));
                listImages.add(new ImageDescription(-1, 1, -1, 2));
                listImages.add(new ImageDescription(-1, 2, -1, 3));
                listImages.add(new ImageDescription(-1, 3, -1, -1));
                break;

            case 55:
                listImages.add(new ImageDescription(-1, -1, 0, -1));
                listImages.add(new ImageDescription(0, -1, 1, -1));
                listImages.add(new ImageDescription(1, -1, 2, -1));
                listImages.add(new ImageDescription(2, -1, 3, -1));
                listImages.add(new ImageDescription(3, -1, -1, -1));
                break;

            // Four vertical strips divided by columns 0, 1 and 2. Each strip is split by its own
            // row (0, 1, 2, 3), so the horizontal cut can sit at a different height in each strip.
            case 56:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(-1, 0, 0, -1));
                listImages.add(new ImageDescription(0, -1, 1, 1));
                listImages.add(new ImageDescription(0, 1, 1, -1));
                listImages.add(new ImageDescription(1, -1, 2, 2));
                listImages.add(new ImageDescription(1, 2, 2, -1));
                listImages.add(new ImageDescription(2, -1, -1, 3));
                listImages.add(new ImageDescription(2, 3, -1, -1));
                break;

            // Transposed form of layout 56: four bands divided by rows 0 to 2, each split by its
            // own column 0 to 3.
            case 57:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(0, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, 1, 1));
                listImages.add(new ImageDescription(1, 0, -1, 1));
                listImages.add(new ImageDescription(-1, 1, 2, 2));
                listImages.add(new ImageDescription(2, 1, -1, 2));
                listImages.add(new ImageDescription(-1, 2, 3, -1));
                listImages.add(new ImageDescription(3, 2, -1, -1));
                break;

            // Above row 0, two cells are divided by column 0. Below row 0, columns 1 to 3 form
            // four strips, each cut by its own row 1 to 4.
            case 58:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(0, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, 1, 1));
                listImages.add(new ImageDescription(-1, 1, 1, -1));
                listImages.add(new ImageDescription(1, 0, 2, 2));
                listImages.add(new ImageDescription(1, 2, 2, -1));
                listImages.add(new ImageDescription(2, 0, 3, 3));
                listImages.add(new ImageDescription(2, 3, 3, -1));
                listImages.add(new ImageDescription(3, 0, -1, 4));
                listImages.add(new ImageDescription(3, 4, -1, -1));
                break;

            // Above row 4, columns 0 to 2 form four strips, each cut by its own row 0 to 3. Below
            // row 4, a band is split by column 3. Rows 0 to 3 stop at row 4 because their cells
            // reference it as the bottom edge.
            case 59:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(-1, 0, 0, 4));
                listImages.add(new ImageDescription(0, -1, 1, 1));
                listImages.add(new ImageDescription(0, 1, 1, 4));
                listImages.add(new ImageDescription(1, -1, 2, 2));
                listImages.add(new ImageDescription(1, 2, 2, 4));
                listImages.add(new ImageDescription(2, -1, -1, 3));
                listImages.add(new ImageDescription(2, 3, -1, 4));
                listImages.add(new ImageDescription(-1, 4, 3, -1));
                listImages.add(new ImageDescription(3, 4, -1, -1));
                break;

            // The left part, up to column 0, is split by row 0. Right of column 0, rows 1 to 3
            // form four bands, each divided by its own column 1 to 4.
            case 60:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(-1, 0, 0, -1));
                listImages.add(new ImageDescription(0, -1, 1, 1));
                listImages.add(new ImageDescription(1, -1, -1, 1));
                listImages.add(new ImageDescription(0, 1, 2, 2));
                listImages.add(new ImageDescription(2, 1, -1, 2));
                listImages.add(new ImageDescription(0, 2, 3, 3));
                listImages.add(new ImageDescription(3, 2, -1, 3));
                listImages.add(new ImageDescription(0, 3, 4, -1));
                listImages.add(new ImageDescription(4, 3, -1, -1));
                break;

            // Left of column 4, four bands (rows 0 to 2) are each divided by their own column 0 to
            // 3. Right of column 4, the part is split by row 3.
            case 61:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(0, -1, 4, 0));
                listImages.add(new ImageDescription(-1, 0, 1, 1));
                listImages.add(new ImageDescription(1, 0, 4, 1));
                listImages.add(new ImageDescription(-1, 1, 2, 2));
                listImages.add(new ImageDescription(2, 1, 4, 2));
                listImages.add(new ImageDescription(-1, 2, 3, -1));
                listImages.add(new ImageDescription(3, 2, 4, -1));
                listImages.add(new ImageDescription(4, -1, -1, 3));
                listImages.add(new ImageDescription(4, 3, -1, -1));
                break;

            // Three bands divided by rows 0 and 1, each cut into three cells by its own pair of
            // columns: 0 and 1 on top, 2 and 3 in the middle, 4 and 5 at the bottom.
            case 62:
                listImages.add(new ImageDescription(-1, -1, 0, 0));
                listImages.add(new ImageDescription(0, -1, 1, 0));
                listImages.add(new ImageDescription(1, -1, -1, 0));
                listImages.add(new ImageDescription(-1, 0, 2, 1));
                listImages.add(new ImageDescription(2, 0, 3, 1));
                listImages.add(new ImageDescription(3, 0, -1, 1));
                listImages.add(new ImageDescription(-1, 1, 4, -1));
                listImages.add(new ImageDescription(4, 1, 5, -1));
                listImages.add(new ImageDescription(5, 1, -1, -1));
                break;

            // For an unknown layout, the list built above is discarded and the method returns
            // null.
            default:
                listImages = null;
                break;
        }

        return listImages;
    }

    /**
     * Fills the four margin fields from the canvas size and the line lists, then returns true when
     * the space left is zero or more in both directions. It returns false when the margins add up
     * to more than the width or the height. For type 1, nothing is computed, and the check runs on
     * whatever the margin fields already hold, which is 0 on a fresh instance.
     */
    public Boolean calcRealMargins(float fWidth, float fHeight, float fMarginRatio, List plistColumns, List plistRows) {
        // The gap unit is taken from the larger side, so horizontal and vertical gaps are equal.
        // For example, a 1000x800 canvas with ratio 0.02 gives fMargin 20.
        float fMargin = Math.max(fWidth, fHeight) * fMarginRatio;
        // Each edge is resolved independently. The edge value selects a grid line, the outer edge,
        // or an inset from the outer edge.
        if (mType == 0) {
            // For a grid line, varp is used as the fraction of the height that lies above the
            // line. Half a margin is added on each side of a shared line, so two neighbours end up
            // a full fMargin apart, matching the outer margin.
            if (iTop >= 0) {
                // This check only runs when Java assertions are enabled. Otherwise, a null list
                // throws NullPointerException and an index past the end throws from get. The raw
                // List must hold LineDescription objects, or the cast throws ClassCastException.
                assert plistRows != null && iTop < plistRows.size();
                LineDescription ld = (LineDescription) plistRows.get(iTop);
                // Example: height 800, varp 0.5 and fMargin 20 give a top margin of 400 + 10 =
                // 410.
                fTopM = fHeight * ld.varp + fMargin / 2.0f;
            } else if (iTop == -1)
                fTopM = fMargin;
            else { // iTop < -1
                // Values below -1 push the edge inward by 5% of the height per unit, and
                // subtracting the negative product makes the offset positive. Example: iTop -4,
                // height 800 and fMargin 20 give 20 + 160 = 180.
                fTopM = fMargin - fHeight * 0.05f * iTop;
            }

            // Resolved like the top edge, but measured up from the bottom of the canvas.
            if (iBottom >= 0) {
                assert plistRows != null && iBottom < plistRows.size();
                LineDescription ld = (LineDescription) plistRows.get(iBottom);
                // This is the distance from the line down to the bottom edge plus half a margin.
                // For the cell above a row at varp 0.5 on a height of 800, the bottom margin is
                // 410, so the cell ends at 390. The cell below that row starts at 410, so the two
                // are 20 apart.
                fBottomM = fHeight * (1.0f - ld.varp) + fMargin / 2.0f;
            } else if (iBottom == -1)
                fBottomM = fMargin;
            else { // iBottom < -1
                // Same inset rule as the top edge. For example, iBottom -3 at height 800 adds 120
                // to the margin.
                fBottomM = fMargin - fHeight * 0.05f * iBottom;
            }

            // Columns use the same three rules as rows, but scale by the width instead of the
            // height.
            if (iLeft >= 0) {
                assert plistColumns != null && iLeft < plistColumns.size();
                LineDescription ld = (LineDescription) plistColumns.get(iLeft);
                // Example: width 1000, varp 0.3 and fMargin 20 give a left margin of 300 + 10 =
                // 310.
                fLeftM = fWidth * ld.varp + fMargin / 2.0f;
            } else if (iLeft == -1)
                fLeftM = fMargin;
            else { // iLeft < -1
                // An inset of -2 on a 1000-wide canvas moves the edge 100 inward, so the left
                // margin is 120.
                fLeftM = fMargin - fWidth * 0.05f * iLeft;
            }

            // Measured from the right edge, so a cell left of a column ends half a margin before
            // that line.
            if (iRight >= 0) {
                assert plistColumns != null && iRight < plistColumns.size();
                LineDescription ld = (LineDescription) plistColumns.get(iRight);
                // With width 1000 and varp 0.3, the right margin is 700 + 10 = 710, and the cell
                // ends at 290, which is 20 short of the neighbour that starts at 310.
                fRightM = fWidth * (1.0f - ld.varp) + fMargin / 2.0f;
            } else if (iRight == -1)
                fRightM = fMargin;
            else { // iRight < -1
                // Same inset rule as the left edge, applied from the right side of the canvas.
                fRightM = fMargin - fWidth * 0.05f * iRight;
            }
        }

        // Worked example: a 1000x800 canvas with fMargin 20, for the cell left of column 0 at varp
        // 0.5 in layout 1. The left margin is 20, the right margin is 510, and the width left is
        // 470, so the method returns true. A large margin ratio or deep insets can push the sum
        // past the dimension, and the method then returns false.
        if (fWidth - fLeftM - fRightM >= 0 && fHeight - fTopM - fBottomM >= 0)
            return true;
        return false;
    }
}
