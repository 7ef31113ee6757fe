/*
 * Handles the exclusive checking. When a direct child is added, attachRadioButtons walks its
 * subtree. For each RadioButton it assigns an id if the button has none, records it if it is
 * already checked, and installs one shared listener. When a button becomes checked, the listener
 * unchecks the previously checked button, found by id, with mProtectFromCheckedChange set so the
 * resulting unchecked callback is ignored. It then records the new id and notifies the outer
 * listener.
 */
package com.framework.app.component.optimize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以嵌套布局的RadioGroup：子布局中任意层级的RadioButton都互斥选中。
 * RadioButton须在加入本控件之前就已放进各自的子布局(布局文件加载即是如此)。
 */
public class NestRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(NestRadioGroup group, int checkedId);
	}

	/**
	 * NO_ID while nothing is checked. Afterwards it only moves from one button id to another; this
	 * class never resets it to NO_ID, because unchecked events are ignored.
	 */
	private int mCheckedId = View.NO_ID;

	/**
	 * Set while this class itself unchecks a button, so that the callback from that change is not
	 * handled as a user action.
	 */
	private boolean mProtectFromCheckedChange = false;

	private OnCheckedChangeListener mOnCheckedChangeListener;

	private final CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Skips events caused by setCheckedStateForView(…, false) made by this class.
			if (mProtectFromCheckedChange) {
				return;
			}
			if (!isChecked) {
				return;
			}
			mProtectFromCheckedChange = true;
			// If the same button reports checked again, there is nothing to uncheck.
			if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
				setCheckedStateForView(mCheckedId, false);
			}
			mProtectFromCheckedChange = false;
			setCheckedId(buttonView.getId());
		}
	};

	public NestRadioGroup(Context context) {
		super(context);
		init();
	}

	public NestRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				if (parent == NestRadioGroup.this) {
					attachRadioButtons(child);
				}
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
	}

	/**
	 * 找出view(含其各级子View)中的RadioButton，接管其选中事件
	 */
	private void attachRadioButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (button.getId() == View.NO_ID) {
				// A hash code is used as the id so that setCheckedStateForView can later find this
				// button with findViewById.
				button.setId(button.hashCode());
			}
			// Example: if two buttons are checked in the layout, the first is recorded, and
			// attaching the second unchecks the first, so the last checked button wins.
			if (button.isChecked()) {
				mProtectFromCheckedChange = true;
				if (mCheckedId != View.NO_ID && mCheckedId != button.getId()) {
					setCheckedStateForView(mCheckedId, false);
				}
				mProtectFromCheckedChange = false;
				setCheckedId(button.getId());
			}
			button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				attachRadioButtons(group.getChildAt(i));
			}
		}
	}

	private void setCheckedStateForView(int viewId, boolean checked) {
		// findViewById searches this group's subtree. If the button has since been removed, it
		// returns null and nothing is unchecked.
		View checkedView = findViewById(viewId);
		if (checkedView instanceof RadioButton) {
			((RadioButton) checkedView).setChecked(checked);
		}
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			// The listener is called for every newly checked id, including buttons already checked
			// during inflation, but only if a listener has been set by then.
			mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
		}
	}

	/**
	 * @return 选中的RadioButton的id，没有选中时为View.NO_ID(-1)
	 */
	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.mOnCheckedChangeListener = listener;
	}
}
