/*
 * Shows one record row holding a car number and a creation date taken from a NeedRecordCarDetail.
 * initViews inflates the layout into this view, and refreshViews copies both strings as they come,
 * with no formatting, each time the row is bound.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.NeedRecordCarDetail;

public class NeedRecordAdapterView extends LinearLayout {
	
	private static final String TAG = NeedRecordAdapterView.class.getSimpleName();
	
	private Context mContext;
	private TextView mTxtCarNo;
	private TextView mTxtTime;

	public NeedRecordAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		initViews();
	}

	public NeedRecordAdapterView(Context context) {
        super(context);
        mContext = context;
        
        initViews();
    }

	private void initViews() {
		View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_need_record, this);
		mTxtCarNo = (TextView) rootLayout.findViewById(R.id.txt_carNo);
		mTxtTime = (TextView) rootLayout.findViewById(R.id.txt_time);
	}
	
	/**
	 * Both values are set on every call, so a reused row never keeps the previous record's text.
	 */
	public void refreshViews(NeedRecordCarDetail info){
		mTxtCarNo.setText(info.getCarNo());
		mTxtTime.setText(info.getCreateDate());
	}
}
