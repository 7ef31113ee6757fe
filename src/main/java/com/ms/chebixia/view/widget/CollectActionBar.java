/*
 * Action bar for a collection screen with two modes: normal mode shows the title, and edit mode
 * hides it and shows a selection row holding a left button and a selected-count text. Every
 * constructor calls initViews, which inflates the layout and hides the right button until
 * setBtnRight gives it text. setEditMode and setNormalMode flip the same two views, so callers
 * switch between them as the list enters or leaves editing; neither touches the right button.
 */
package com.ms.chebixia.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.R;

public class CollectActionBar extends RelativeLayout {

	private TextView mTvTitle;
	private Button mBtnRight;

	private LinearLayout mLaySelect;
	private Button mBtnLeft;
	private TextView mTvSelected;

	public CollectActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public CollectActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public CollectActionBar(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.actionbar_collect_layout, this);

		mTvTitle = (TextView) rootLayout.findViewById(R.id.tv_title);

		mBtnRight = (Button) rootLayout.findViewById(R.id.btn_right);
		// The right button starts hidden; setBtnRight is the method in this class that makes it
		// visible.
		mBtnRight.setVisibility(View.GONE);

		mLaySelect = (LinearLayout) rootLayout.findViewById(R.id.mLaySelect);

		mBtnLeft = (Button) rootLayout.findViewById(R.id.btn_left);
		mTvSelected = (TextView) rootLayout.findViewById(R.id.mTvSelected);
	}

	public void setActionBarTitle(String strTitle) {
		mTvTitle.setText(strTitle);
	}

	public void setActionBarTitleOnClickListener(OnClickListener onClickListener) {
		mTvTitle.setOnClickListener(onClickListener);
	}

	/**
	 * Showing and labelling happen together, so a caller never sees an empty visible button from
	 * this path.
	 */
	public void setBtnRight(String strBtn) {
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(strBtn);
	}

	public void setBtnRightOnClickListener(OnClickListener onClickListener) {
		mBtnRight.setOnClickListener(onClickListener);
	}

	/**
	 * 设置编辑状态
	 */
	public void setEditMode(OnClickListener onClickListener) {
		mTvTitle.setVisibility(View.GONE);
		mLaySelect.setVisibility(View.VISIBLE);
		// The listener is attached each time edit mode is entered, replacing any earlier one;
		// setNormalMode hides the row but leaves the listener on the button.
		mBtnLeft.setOnClickListener(onClickListener);
	}

	/**
	 * 设置正常状态
	 */
	public void setNormalMode() {
		mTvTitle.setVisibility(View.VISIBLE);
		mLaySelect.setVisibility(View.GONE);
	}

	/**
	 * The text lives inside the selection row, so it is only seen while edit mode is on.
	 */
	public void setHasSelected(String selected) {
		mTvSelected.setText(selected);
	}

	/**
	 * Gives callers the button itself for changes the setters don't cover, such as hiding it
	 * again.
	 */
	public Button getBtnRight() {
		return mBtnRight;
	}

}
