package com.telnevel.editor;

import android.graphics.Camera;
import android.view.View;

/**
 * Turns the animated view half a turn about its horizontal axis, so at the end it shows its
 * content mirrored top to bottom. Halfway, when the view stands edge-on, fromView is hidden and
 * toView shown.
 */
public class FlipAnimationY extends FlipAnimationX {
	public FlipAnimationY(View fromView, View toView) {
		super(fromView, toView);
	}

	@Override
	protected void turn(Camera camera, float degrees) {
		camera.rotateX(degrees);
	}
}
