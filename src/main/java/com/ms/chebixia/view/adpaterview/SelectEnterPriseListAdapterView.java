/*
 * Shows one row of a picker list. refreshView binds a SelectEnterPrise and keeps it, and the row's
 * select button sends that entry's id, together with the needs id of the hosting activity, to the
 * server. The host context must be a NeedReCordsDetailActivity, since the request and the success
 * path cast it to that type. On success the row shows a toast and finishes that activity; on error
 * it toasts the error text.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.service.SelectEnterPrise;
import com.ms.chebixia.http.task.service.SelectEnterPriseTask;
import com.ms.chebixia.ui.activity.service.NeedReCordsDetailActivity;

public class SelectEnterPriseListAdapterView extends RelativeLayout {
	
	private Context mContext;
	private TextView mTvName;
	/**
	 * Entry last bound by refreshView. The click handler reads it, so refreshView must run before
	 * the button is tapped.
	 */
	private SelectEnterPrise mInfo;

	public SelectEnterPriseListAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    public SelectEnterPriseListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public SelectEnterPriseListAdapterView(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
    	mContext = context;
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.adapter_view_select_enterprise, this);
        
        mTvName = (TextView) rootLayout.findViewById(R.id.txt_enprise_name);
        rootLayout.findViewById(R.id.btn_select).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				httpRequestSelectEnterPrise();
			}
		});
    }
    
    /**
     * No progress is shown, because onStart and onFinish do nothing. The only feedback is the
     * toast on success or error.
     */
    protected void httpRequestSelectEnterPrise(){
    	SelectEnterPriseTask task = new SelectEnterPriseTask(((NeedReCordsDetailActivity)mContext).getNeedsId(), mInfo.getId());
    	task.setCallBack(new IHttpResponseHandler<Object>() {
			
			@Override
			public void onSuccess(int statusCode, Object result) {
				ToastUtil.showMessage(mContext, "选择成功");
				((NeedReCordsDetailActivity)mContext).finish();
			}
			
			@Override
			public void onStart() {}
			
			@Override
			public void onFinish() {}
			
			@Override
			public void onError(int statusCode, String error) {
				ToastUtil.showMessage(mContext, error);
			}
		});
    	// doGet sends the request, and the result arrives through the callback set above.
    	task.doGet(mContext);
    }

    public void refreshView(SelectEnterPrise info) {
    	mInfo = info;
    	mTvName.setText(info.getName());
    }
}
