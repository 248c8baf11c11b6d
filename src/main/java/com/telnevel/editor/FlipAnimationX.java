package com.telnevel.editor;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the animated view half a turn about its vertical axis, so at the end it shows its
 * content mirrored left to right. Halfway, when the view stands edge-on, fromView is hidden and
 * toView shown.
 */
public class FlipAnimationX extends Animation {
	private final View fromView;
	private final View toView;
	private final Camera camera = new Camera();
	private float centerX;
	private float centerY;
	private boolean swapped;

	public FlipAnimationX(View fromView, View toView) {
		this.fromView = fromView;
		this.toView = toView;
		setDuration(500);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
		centerY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime >= 0.5f && !swapped) {
			swapped = true;
			fromView.setVisibility(View.GONE);
			toView.setVisibility(View.VISIBLE);
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		turn(camera, 180 * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	/** Turns the camera by the given degrees about the flip's axis. */
	protected void turn(Camera camera, float degrees) {
		camera.rotateY(degrees);
	}
}
