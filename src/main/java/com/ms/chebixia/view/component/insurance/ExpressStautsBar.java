/*
 * Shows a scrolling list of status log entries. Every constructor inflates the status-bar layout
 * into this RelativeLayout and binds its ListView to an ExpressStatusAdapter, and refreshViews
 * later hands a new List of StatusLog to that adapter. Because initViews runs in every
 * constructor, the adapter exists before any refresh call.
 */
package com.ms.chebixia.view.component.insurance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.insurance.StatusLog;
import com.ms.chebixia.view.adapter.ExpressStatusAdapter;

import java.util.List;

public class ExpressStautsBar extends RelativeLayout{

	private ListView mLvExpressStatus;
	private ExpressStatusAdapter mExpressStatusAdapter;

	public ExpressStautsBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ExpressStautsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ExpressStautsBar(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context){
		LayoutInflater.from(context).inflate(R.layout.component_express_status_bar, this);
		mLvExpressStatus = (ListView) findViewById(R.id.lv_express_status);
		mExpressStatusAdapter = new ExpressStatusAdapter(context);
		mLvExpressStatus.setAdapter(mExpressStatusAdapter);
	}
	
	/**
	 * Passes the list straight to the adapter that initViews bound to the ListView, so no new
	 * adapter is created per refresh.
	 */
	public void refreshViews(List<StatusLog> statusLogList){
		mExpressStatusAdapter.setList(statusLogList);
	}

}
