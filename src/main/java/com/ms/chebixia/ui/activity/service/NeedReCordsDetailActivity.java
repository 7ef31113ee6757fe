/*
 * Shows the detail of one need record, picked by the id in the intent extras, and lets the user
 * cancel it. onCreate reads the id, builds the action bar and then calls initViews. initViews
 * finds the views, attaches the adapter and starts two GET requests: one for the record detail,
 * whose audio and picture fill the voice button and the image, and one for the enterprise list,
 * which fills the adapter. The cancel request runs only from the cancel button. All three requests
 * read mNeedsId, so getIntentExtras must run before initViews.
 */
package com.ms.chebixia.ui.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.service.NeedRecordCarDetail;
import com.ms.chebixia.http.entity.service.SelectEnterPrise;
import com.ms.chebixia.http.task.service.CancelRequestOrderTask;
import com.ms.chebixia.http.task.service.GetNeedRecordDetailTask;
import com.ms.chebixia.http.task.service.GetSelectEnterPriseListTask;
import com.ms.chebixia.utils.VoiceClickListener;
import com.ms.chebixia.view.adapter.SelectEnterPriseListAdapter;
import com.ms.chebixia.view.widget.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 需求记录详情界面
 * 
 */
public class NeedReCordsDetailActivity extends BaseActivity {
	
	/**
	 * Extra key declared next to the id key; this class reads only EXTRAS_NEEDS__RECORD_ID.
	 */
	public static final String EXTRAS_NEEDS__RECORD =  "needs_records";
	
	/**
	 * Extra holding the record id as a String. It is read with getStringExtra, so a missing extra
	 * leaves mNeedsId null.
	 */
	public static final String EXTRAS_NEEDS__RECORD_ID =  "needs_id";
	
	/** 商家名称 */
	private TextView mEnterPriseName;
	
	/** 语音描述 */
	private ImageView mImgVoice;
	
	/** 图片 */
	private ImageView mImgPic;
	
	/**
	 * Shows the enterprises for this record; its rows come from the adapter that
	 * httpRequestGetSelectEnterPrise fills.
	 */
	private ListView mSelectList;
	
	private SelectEnterPriseListAdapter adapter;


	/**
	 * Record id shared by the detail, list and cancel requests; it is set once, in
	 * getIntentExtras.
	 */
	private String mNeedsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_needs_record_detail);
		// Must come before initViews, which starts requests built from mNeedsId.
		getIntentExtras();
		initActionBar();
		initViews();
		
	}
	
	private void getIntentExtras() {
		mNeedsId = this.getIntent().getStringExtra(EXTRAS_NEEDS__RECORD_ID);
	}
	
	/**
	 * Until this reply arrives, no click listener is set here on the voice image, so tapping it
	 * does nothing from this code.
	 */
	private void httpGetNeedRecordDetail () {
		GetNeedRecordDetailTask task = new GetNeedRecordDetailTask(mNeedsId);
		// Flag 0 goes with a callback typed as a single NeedRecordCarDetail. The enterprise list
		// request uses TYPE_LIST with a List callback.
		task.setBeanClass(NeedRecordCarDetail.class, 0);
		task.setCallBack(new IHttpResponseHandler<NeedRecordCarDetail>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onError(int statusCode, String error) {
				ToastUtil.showMessage(mContext, error);
			}

			@Override
			public void onSuccess(int statusCode, NeedRecordCarDetail result) {
				// The listener is built from the audio value of this reply, so each successful
				// load replaces the previous listener.
				mImgVoice.setOnClickListener(new VoiceClickListener(mImgVoice,NeedReCordsDetailActivity.this, result.getAudio()));
				
				ImageLoader.getInstance().displayImage(result.getPic(), mImgPic);
		    
			}
		});
		task.doGet(mContext);
	}

	
	
	/** 初始化ActionBar */
	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle("需求详情");
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnBackOnClick();
			}
		});
		// Tapping the title acts as the back button.
		mSupportActionBar.setCustomView(commonActionBar);
	}

	/** 初始化视图 */
	private void initViews() {
		LoggerUtil.d(TAG, "initViews");
		mEnterPriseName = (TextView) findViewById(R.id.txt_enprise_name);
		mImgVoice = (ImageView) findViewById(R.id.img_voice);
		mImgPic = (ImageView) findViewById(R.id.img_pic);
		mSelectList = (ListView) findViewById(R.id.select_listview);
		adapter = new SelectEnterPriseListAdapter(mContext);
		// The adapter is attached before the requests start, so the list reply always has a
		// target.
		mSelectList.setAdapter(adapter);
		findViewById(R.id.btn_cancel_order).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				httpCancelOrder();
			}
		});
		
		// The two requests are independent and touch different views, so their replies may arrive
		// in either order.
		httpGetNeedRecordDetail();
		httpRequestGetSelectEnterPrise();
	}

	/**
	 * Errors are shown as a toast. The screen closes only after the server confirms the
	 * cancellation.
	 */
	protected void httpCancelOrder() {
		CancelRequestOrderTask task = new CancelRequestOrderTask(mNeedsId);
		task.setCallBack(new IHttpResponseHandler<Object>() {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFinish() {
				
			}

			@Override
			public void onError(int statusCode, String error) {
				ToastUtil.showMessage(mContext, error);
			}

			@Override
			public void onSuccess(int statusCode, Object result) {
				ToastUtil.showMessage(mContext, "取消成功");
				finish();
			}
		});
		task.doGet(mContext);
	}

	private void httpRequestGetSelectEnterPrise () {
		GetSelectEnterPriseListTask task = new GetSelectEnterPriseListTask(mNeedsId);
		// TYPE_LIST makes the reply parse as a list, which matches the List<SelectEnterPrise>
		// callback type.
		task.setBeanClass(SelectEnterPrise.class, BaseHttpTask.TYPE_LIST);
		task.setCallBack(new IHttpResponseHandler<List<SelectEnterPrise>>() {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFinish() {
				
			}

			@Override
			public void onError(int statusCode, String error) {
				ToastUtil.showMessage(mContext, error);
			}

			@Override
			public void onSuccess(int statusCode, List<SelectEnterPrise> result) {
				// Replaces the adapter's rows with the new reply rather than adding to them.
				adapter.setList(result);
			}
		});
		
		task.doGet(mContext);
	}
	

	/** 返回事件 */
	private void btnBackOnClick() {
		LoggerUtil.d(TAG, "btnBackOnClick");
		finish();
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	
	/**
	 * Returns the id read from the intent, or null if the extra was absent.
	 */
	public String getNeedsId () {
		return mNeedsId;
	}

}
