/*
 * Moves an image view along the camera's depth axis from startZ toward endZ as the animation runs,
 * and writes the resulting matrix into the view on each frame. startZ is never set, so it stays 0
 * and the offset runs from 0 to 100.
 */
package com.vallanex.photocollage.rating;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class Unlock_Rating_Animation extends Animation {
	private Camera camera;
	private float endZ;
	private float startZ;
	private ImageView imageView;
	private Matrix matrix;
	final Unlock_Rating owner;
	
	public Unlock_Rating_Animation(Unlock_Rating dialog,ImageView imageView) {
		super();
		camera = new Camera();
		endZ = 100;
		matrix = new Matrix();
		owner = dialog;
		this.imageView = imageView;
	}
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		matrix.reset();
		camera.save();

		// At interpolatedTime 0.5 this gives (100 - 0) * 0.5 = 50; save and restore keep the
		// offset from piling up across frames.
		camera.translate(0.0F, 0.0F, (endZ - startZ) * interpolatedTime);
		camera.getMatrix(matrix);
		imageView.setImageMatrix(matrix);
		camera.restore();
	}

}
