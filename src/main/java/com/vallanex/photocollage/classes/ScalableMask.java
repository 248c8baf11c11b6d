/*
 * Holds a mask bitmap with its placement: a centre, a size, four further edge values and a stretch
 * mode. Every constructor decodes the bitmap at once through BitmapFactory.decodeResource, using
 * the resources of WorkSpace.workLayer, so that field must already be set. Values a constructor
 * does not take keep the initializers below.
 */
package com.vallanex.photocollage.classes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vallanex.photocollage.WorkSpace;

public class ScalableMask
{
    public static final int STRETCH_BOTH            = 0x01;
    /**
     * Not final and never assigned here, so it holds 0 until other code sets it.
     */
    public static int STRETCH_SHORT;

    public int maskId = 0;
    public int stretchType = STRETCH_BOTH;
    public float centerx = 0.5f;
    public float centery = 0.5f;
    public float sizew = 1.0f;
    public float sizeh = 1.0f;

    /**
     * By default srLeft is above srRight and srTop above srBottom. Only the nine- and ten-argument
     * constructors replace these values.
     */
    public float srLeft = 1.f;
    public float srTop = 1.f;
    public float srRight = -1.f;
    public float srBottom = -1.f;

    /**
     * decodeResource returns null when the resource cannot be decoded, so this field may still be
     * null after construction.
     */
    public Bitmap maskBmp = null;

    public ScalableMask(int id)
    {
        maskId = id;
        maskBmp = BitmapFactory.decodeResource(WorkSpace.workLayer.getResources(), maskId);
    }

    public ScalableMask(int id, float cx, float cy, float w, float h)
    {
        maskId = id;
        maskBmp = BitmapFactory.decodeResource(WorkSpace.workLayer.getResources(), maskId);
        centerx = cx;
        centery = cy;

        sizew = w;
        sizeh = h;
    }

    public ScalableMask(int id, float cx, float cy, float w, float h, float left, float top, float right, float bottom)
    {
        maskId = id;
        maskBmp = BitmapFactory.decodeResource(WorkSpace.workLayer.getResources(), maskId);
        centerx = cx;
        centery = cy;

        sizew = w;
        sizeh = h;

        srLeft = left;
        srTop = top;
        srRight = right;
        srBottom = bottom;
    }

    public ScalableMask(int id, float cx, float cy, float w, float h, float left, float top, float right, float bottom, int stype)
    {
        maskId = id;
        maskBmp = BitmapFactory.decodeResource(WorkSpace.workLayer.getResources(), maskId);
        centerx = cx;
        centery = cy;

        sizew = w;
        sizeh = h;

        srLeft = left;
        srTop = top;
        srRight = right;
        srBottom = bottom;

        stretchType = stype;
    }

    /**
     * Sets stretchType but keeps the default sr edge values, unlike the ten-argument form.
     */
    public ScalableMask(int id, float cx, float cy, float w, float h, int stype)
    {
        maskId = id;
        maskBmp = BitmapFactory.decodeResource(WorkSpace.workLayer.getResources(), maskId);
        centerx = cx;
        centery = cy;

        sizew = w;
        sizeh = h;

        stretchType = stype;
    }
}
