/*
 * Wraps an inflated search field and reports each edit to one registered listener, after trimming
 * surrounding whitespace. The listener hears either the trimmed text or an empty signal, so
 * callers can clear results when only spaces remain; no callback fires before a listener is set.
 */
package com.ms.chebixia.view.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.R;

public class SearchActionBarView extends RelativeLayout {

	private TextView mTxtSearchView;
	private EditText mEditSearch;
	
	private OnSearchEditChangeListener mOnSearchEditChangeListener;

	public SearchActionBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public SearchActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SearchActionBarView(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * 初始化View布局
	 * @param context
	 */
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.component_search_actionbar_view, this);
		mEditSearch = (EditText)findViewById(R.id.et_search);
		mEditSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (mOnSearchEditChangeListener != null) {
					// Trimming first means input such as three spaces counts as empty and goes to
					// onTextisEmpety rather than onTextChange.
					if (TextUtils.isEmpty(mEditSearch.getText().toString().trim())) {
						mOnSearchEditChangeListener.onTextisEmpety();
					}else {
						mOnSearchEditChangeListener.onTextChange(mEditSearch.getText().toString().trim());
					}
				}
			}
		});
	}
	
	/**
	 * Replaces any earlier listener; passing null stops all notifications.
	 */
	public void setOnSearchEditChangeListener(OnSearchEditChangeListener listener) {
		mOnSearchEditChangeListener = listener;
	}
	
	/**
	 * Once a listener is set, exactly one of these two methods runs for each text edit.
	 */
	public interface OnSearchEditChangeListener{
		
		void onTextChange(String text);
		void onTextisEmpety();
	}
}
