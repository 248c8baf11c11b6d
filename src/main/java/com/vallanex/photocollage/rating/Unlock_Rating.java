/*
 * A rating dialog whose layout shows a confirm button, a cancel button and a hand image that moves
 * in depth without end. The constructor only stores texts and listeners. onCreate sets the layout,
 * then setupViews finds the buttons and starts the animation, and only after that are the
 * listeners attached to those buttons. onClick turns a press on either button into a code for the
 * callback set with setCallback.
 */
package com.vallanex.photocollage.rating;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevel.photocollage.R;

public class Unlock_Rating extends Dialog implements View.OnClickListener {
	private String mTitle;
	private String mContent;
	private View.OnClickListener mLeftClickListener;
	private View.OnClickListener mRightClickListener;
	String leftName,rightName;
	private Context context;
	private TextView mContentView;
	private Button mLeftButton;
	private Button mRightButton;
	private Unlock_Rating_File callback;
	private TextView mTitleView;

	public Unlock_Rating(Context context, String title, String content,String _leftName,String _rightName ,
			View.OnClickListener leftListener, View.OnClickListener rightListener) {
		super(context);
		this.mTitle = title;
		this.mContent = content;
		this.mLeftClickListener = leftListener;
		this.mRightClickListener = rightListener;
		leftName=_leftName;
		rightName=_rightName;
	}

	/**
	 * left goes to the confirm button and right to cancel; right is attached only when left is
	 * also given, and with left null neither button gets a listener.
	 */
	private void setClickListener(View.OnClickListener left,
			View.OnClickListener right) {
		if (left != null && right != null) {
			mLeftButton.setOnClickListener(left);
			mRightButton.setOnClickListener(right);
		} else if (left != null && right == null) {
			mLeftButton.setOnClickListener(left);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rating);
		setupViews();
		// Must follow setupViews, which looks up the buttons this call sets listeners on.
		setClickListener(mLeftClickListener, mRightClickListener);
	}

	public void setupViews() {
		mLeftButton = (Button) findViewById(R.id.btn_comment_confirm);
		mRightButton = (Button) findViewById(R.id.btn_comment_cancel);
		ImageView mHand = (ImageView) findViewById(R.id.iv_comment_hand);
		Animation am = new Unlock_Rating_Animation(this,mHand);
		am.setDuration(500);
		am.setInterpolator(new AnticipateInterpolator(1.0f));
		// -1 repeats without end, so the hand keeps moving while the dialog shows.
		am.setRepeatCount(-1);
		mHand.setAnimation(am);
		mHand.startAnimation(am);
	}

	public void setCallback(Unlock_Rating_File callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// With no callback set, presses do nothing here.
		if (callback != null) {
			switch (v.getId()) {
			// Cancel reports 2 and confirm reports 1.
			case R.id.btn_comment_cancel:
				callback.onButtonClicked(2,this);
				break;
			case R.id.btn_comment_confirm:
				callback.onButtonClicked(1,this);
				break;
			default:
				break;
			}
		}
	}
}
