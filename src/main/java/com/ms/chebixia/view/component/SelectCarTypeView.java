/*
 * Shows a brand name and, after setCarBrandName, fetches that brand's car entries over HTTP and
 * lists them. Loading progress and failure text go to the loading view. The fetched list is kept
 * in a field so that a tap on a row can pass that row's car type to the registered listener. A tap
 * on the view with id ll_trans calls the listener's other method.
 */
package com.ms.chebixia.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.R;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.car.BrandInfo;
import com.ms.chebixia.http.task.car.GetCarBrandInfoTask;
import com.ms.chebixia.view.adapter.CarBrandAdapter;

import java.util.List;

/**
 * 选择车型组合
 */
public class SelectCarTypeView extends LinearLayout {

	private DataLoadingView mDataLoadingView;
	private TextView mTxtBrandName;
	private ListView mListView;
	private List<BrandInfo> mBrandInfoList;
	
	private OnItemViewClickListener mOnItemClickListener;

	public SelectCarTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context is stored before initViews because inflation there reads mContext, not the
		// constructor argument.
		mContext = context;
		initViews();
	}

	public SelectCarTypeView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}
	
	private void initViews() {
		View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.component_select_car_type_view, this);
		mDataLoadingView = (DataLoadingView)rootLayout.findViewById(R.id.dialog_layout_loading);
		mTxtBrandName = (TextView)rootLayout.findViewById(R.id.tv_brand_name);
		mListView = (ListView)rootLayout.findViewById(R.id.lv_category);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mOnItemClickListener != null) {
					// Position indexes mBrandInfoList, the same list handed to the adapter in
					// onSuccess, so rows and entries line up one to one.
					mOnItemClickListener.OnItemClick(mBrandInfoList.get(position).getCarType());
				}
			}
		});
		View view = rootLayout.findViewById(R.id.ll_trans);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onTransViewClick();
				}
			}
		});
	}
	
	private Context mContext;
	
	public void setCarBrandName(String brandName) {
		mTxtBrandName.setText(brandName);
		// Each call starts a fresh request; the brand label updates at once, while the list
		// changes only when the response arrives.
		GetCarBrandInfoTask getCarBrandInfoTask = new GetCarBrandInfoTask(brandName);
		// Asks for a list of BrandInfo, matching the List<BrandInfo> type the callback below
		// receives.
		getCarBrandInfoTask.setBeanClass(BrandInfo.class, BaseHttpTask.TYPE_LIST);
		getCarBrandInfoTask.setCallBack(new IHttpResponseHandler<List<BrandInfo>>() {

			@Override
			public void onSuccess(int statusCode, List<BrandInfo> result) {
				// The field is set before the adapter so that clicks on the new rows read the new
				// list.
				mBrandInfoList = result;
				mDataLoadingView.showDataLoadSuccess();
				CarBrandAdapter carBrandAdapter = new CarBrandAdapter(mContext, result, CarBrandAdapter.CarAdapterType.Type);
				mListView.setAdapter(carBrandAdapter);
			}
			
			@Override
			public void onStart() {
				mDataLoadingView.showDataLoading();
			}
			
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onError(int statusCode, String error) {
				mDataLoadingView.showDataLoadFailed(error);
			}
		});
		getCarBrandInfoTask.doGet(mContext);
	}
	
	public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener){
		mOnItemClickListener = onItemViewClickListener;
		
	}
	
	public interface OnItemViewClickListener{
		
		void onTransViewClick();
		void OnItemClick(String carType);
		
	}
}
