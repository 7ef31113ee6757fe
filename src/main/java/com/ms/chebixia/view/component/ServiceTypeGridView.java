/*
 * Shows service entries in a grid and routes a tapped entry by its integer type: a web page, a
 * product list, an insurance screen that needs login, or a rescue-record lookup whose server reply
 * decides the next screen. The tapped entry is kept in a field because the lookup's callback reads
 * its parameters after the request returns. setServiceType hands the list straight to the grid
 * adapter.
 */
package com.ms.chebixia.view.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.Xiuche;
import com.ms.chebixia.http.entity.service.ServiceList;
import com.ms.chebixia.http.task.service.GetJiuyuanRecordTask;
import com.ms.chebixia.ui.activity.insurance.InsuranceMyCarsActivity;
import com.ms.chebixia.ui.activity.service.JIuyuanDetailActiivty;
import com.ms.chebixia.ui.activity.service.ProductsListActivity;
import com.ms.chebixia.ui.activity.service.RescueListActivity;
import com.ms.chebixia.ui.activity.user.CommentActivity;
import com.ms.chebixia.ui.activity.user.LoginActivity;
import com.ms.chebixia.ui.activity.user.WebActivity;
import com.ms.chebixia.utils.SharedPreferencesUtil;
import com.ms.chebixia.view.adapter.ServiceTypeGridAdapter;

import java.util.List;

public class ServiceTypeGridView extends RelativeLayout {

	private static final String TAG = ServiceTypeGridView.class.getSimpleName();
	private GridView mGridView;
	private ServiceTypeGridAdapter mServiceTypeGridAdapter;
	
	public ServiceTypeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ServiceTypeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ServiceTypeGridView(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * 初始化服务类型网格 View
	 * @param context
	 */
	private void initViews(Context context) {
		// mContext is set here, before any request, because httpRequestGetJiuyuanRecord and its
		// error toast use it.
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.component_service_type_grid_view, this);
		mGridView = (GridView)findViewById(R.id.gv_service_type);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Stored in the field, not a local, so the asynchronous rescue callback can read
				// the same entry; a later tap before the reply would replace it.
				serviceList = (ServiceList) parent.getAdapter().getItem(position);
				int type = serviceList.getType();
				if (1 == type) {
					Bundle bundle = new Bundle();
					// For this type the params string is passed as the page url and the entry name
					// as its title.
					bundle.putString("url", serviceList.getParmas());
					bundle.putString("title", serviceList.getName());
					ActivityUtil.next((Activity)getContext(), WebActivity.class,bundle);
					
					// The preference flag is written before notifyDataSetChanged, so any redraw
					// that reads it sees true.
					SharedPreferencesUtil.getInstance().putBoolean("update_active",true);
					mServiceTypeGridAdapter.notifyDataSetChanged();
				}else if (3 == type) {
					// Signed-in users go to their cars; others are sent to login instead.
					if(TApplication.getInstance().isUserLogin()){
						ActivityUtil.next((Activity)getContext(), InsuranceMyCarsActivity.class);
					}else{
						ActivityUtil.next((Activity)getContext(), LoginActivity.class);
					}
				}else if (2 == type) {
					
					String parmas = serviceList.getParmas();
					// Here params must be a JSON object with an integer type field; for example
					// {"type":3} puts 3 under products_type_key.
					JSONObject jsonObject = JSONObject.parseObject(parmas);
					int typeProduct = jsonObject.getInteger("type");
					Bundle bundle = new Bundle();
					bundle.putInt("products_type_key", typeProduct);
					bundle.putString("service_name", serviceList.getName());
					ActivityUtil.next((Activity)getContext(), ProductsListActivity.class,bundle);
				}else if (4 == type) {
					// Opens nothing directly; the screen is chosen only after the record request
					// succeeds.
					httpRequestGetJiuyuanRecord();
				}else {
					ToastUtil.showMessage(getContext(), "没有找到对应页面，请升级应用后再试。");
				}
			}
		});
		mServiceTypeGridAdapter = new ServiceTypeGridAdapter(context);
		mGridView.setAdapter(mServiceTypeGridAdapter);
		
	}
	private ServiceList serviceList;
	protected void httpRequestGetJiuyuanRecord() {
		
		GetJiuyuanRecordTask getJiuyuanRecordTask = new GetJiuyuanRecordTask();
		getJiuyuanRecordTask.setBeanClass(Xiuche.class, 0);
		getJiuyuanRecordTask.setCallBack(new IHttpResponseHandler<Xiuche>(){

			@Override
			public void onSuccess(int statusCode, Xiuche result) {
				
				
				// Three outcomes in order: no online and no uncommented records opens the rescue
				// list built from the tapped entry's JSON params; any uncommented record opens
				// commenting first; otherwise the rescue detail screen opens.
				if (result.getOnline().size() == 0 && result.getUnIscommented().size() == 0 ) {//没有任何道路救援
					
					
					String parmas = serviceList.getParmas();
					JSONObject jsonObject = JSONObject.parseObject(parmas);
					// Same params format as the product branch: the JSON type integer goes under
					// rescues_repair_type_key.
					int typeRescues = jsonObject.getInteger("type");
					Bundle bundle = new Bundle();
					bundle.putInt("rescues_repair_type_key", typeRescues);
					bundle.putString("flag_service_name", serviceList.getName());
					ActivityUtil.next((Activity)getContext(), RescueListActivity.class,bundle);
				}else if(result.getUnIscommented() != null && result.getUnIscommented().size() > 0){ //有需要评论的记录
					
					ActivityUtil.next((Activity)getContext(), CommentActivity.class);
				}else{ //显示所有道路救援
					
					ActivityUtil.next((Activity)getContext(), JIuyuanDetailActiivty.class);
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onError(int statusCode, String error) {
				// Failures only show the error text; no screen opens.
				ToastUtil.showMessage(mContext, error);
				
			}
			
		});
		getJiuyuanRecordTask.doGet(mContext);
	}
	

	public void setServiceType(List<ServiceList> list) {
		
		LoggerUtil.d(TAG, "setServiceType serviceList = " + list);
		mServiceTypeGridAdapter.setList(list);
	}
	private Context mContext;
}
