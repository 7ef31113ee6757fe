/*
 * Home screen with a city and message action bar above a pull-to-refresh service list. The list
 * has three header views: a service-type grid, a function view and a sale bar. Cached data read
 * from the "home_gird_type" and "home_list" files fills the screen first. Network results then
 * replace it and are written back to the same files. Two local broadcast receivers, registered in
 * onCreate and unregistered in onDestroy, refresh the city label, the lists and the unread-message
 * icon when location or user state changes.
 */
package com.ms.chebixia.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.other.IndexInfo;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.entity.service.ServiceList;
import com.ms.chebixia.http.entity.user.UserCenterData;
import com.ms.chebixia.http.task.other.GetHomeDataTask;
import com.ms.chebixia.http.task.other.GetIndexCityDataTask;
import com.ms.chebixia.http.task.service.GetServiceDataTask;
import com.ms.chebixia.http.task.user.GetUserCenterDataTask;
import com.ms.chebixia.ui.activity.city.SelectCityActivity;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.ui.activity.user.LoginActivity;
import com.ms.chebixia.ui.activity.user.MessageActivity;
import com.ms.chebixia.utils.FileUtil;
import com.ms.chebixia.view.adapter.HomeServiceListAdapter;
import com.ms.chebixia.view.component.HomeActionBarView;
import com.ms.chebixia.view.component.HomeServiceFunctionView;
import com.ms.chebixia.view.component.ServiceTypeGridBar;
import com.ms.chebixia.view.component.TodaySaleBar;

import java.util.List;

public class HomeFragment extends BaseFragment {

	private HomeActionBarView mHomeActionBarView;

	private XListView mXListView;
	private HomeServiceListAdapter mServiceListAdapter;
	private ServiceTypeGridBar mServiceTypeGridBar;
	/**
	 * The layout's own sale bar, separate from the TodaySaleBar header added to the list. It is
	 * shown only while the list is scrolled past its first rows, acting as a pinned copy.
	 */
	private TodaySaleBar mTodaySaleBar;
	private HomeServiceFunctionView mHomeServiceFunction;
	
	/**
	 * Both receivers go through LocalBroadcastManager, so only broadcasts sent within this app
	 * reach them.
	 */
	private BroadcastReceiver mUserStatuChangeReceiver;
	private BroadcastReceiver mLocationChangeReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate");
		registLocationChangedBroadcastReceiver();
		registUserStatuChangeBroadCastReciver();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LoggerUtil.i(TAG, "onCreateView");
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
		initActionBar(view);
		initViews(view);
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LoggerUtil.i(TAG, "onDestroy");
		unRegisterBroadcastReceiver();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    LoggerUtil.i(TAG, "onActivityCreated");
	    // The requests start here rather than in onCreate because their callbacks use
	    // mServiceListAdapter, mXListView and mServiceTypeGridBar, which exist only after
	    // onCreateView has run.
	    httpRequestGetHomeDataTask();
	    httpRequestGetIndexCityDataTask();
	    httpRequestUserCenterData();
	}
	
	private void initActionBar(View view){
		LoggerUtil.i(TAG, "initActionBar");
		mHomeActionBarView = (HomeActionBarView) view.findViewById(R.id.action_bar_home);
		mHomeActionBarView.setBtnCityOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnCityOnClick();
			}
		});
		mHomeActionBarView.setBtnCity(TApplication.getInstance().getCity());
		mHomeActionBarView.setMsgBtnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnMessageOnClick();
			}
		});
	}
	
	private void initViews(View view){
		LoggerUtil.i(TAG, "initViews");
		
		// The grid is built in code and first fed whatever the "home_gird_type" cache returns.
		// httpRequestGetIndexCityDataTask later overwrites both the grid and that cache.
		mServiceTypeGridBar = new ServiceTypeGridBar(getActivity());
		@SuppressWarnings("unchecked")
		List<ServiceList> list = (List<ServiceList>)FileUtil.readFile(getActivity(), "home_gird_type");
		mServiceTypeGridBar.setServiceType(list);
		
		mTodaySaleBar = (TodaySaleBar) view.findViewById(R.id.today_sale_bar);
		mTodaySaleBar.setVisibility(View.GONE);
		
		mXListView = (XListView) view.findViewById(R.id.lv_service);
		// Only pull-to-refresh is enabled. A refresh repeats the home list and index requests but
		// not the user center request.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				httpRequestGetHomeDataTask();
				httpRequestGetIndexCityDataTask();
			}
			
			@Override
			public void onLoadMore() {}
		});
		
		mHomeServiceFunction = new HomeServiceFunctionView(getActivity());

		// Header order decides list positions: grid, function view, then sale bar. The headers are
		// added before setAdapter, which older ListView versions require.
		mXListView.addHeaderView(mServiceTypeGridBar);
		mXListView.addHeaderView(mHomeServiceFunction);
		mXListView.addHeaderView(new TodaySaleBar(getActivity()));
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LoggerUtil.d(TAG, "onItemClick position = " + position);
				// parent.getAdapter() is the header-wrapping adapter, so positions count the
				// headers. getItem returns null for header rows added without data, and the null
				// check makes taps on them do nothing.
				ServiceData result = (ServiceData) parent.getAdapter().getItem(position);
				if(result != null){
					Bundle bundle = new Bundle();
					bundle.putLong("service_id", result.getId());
					bundle.putLong("enterprise_id", result.getEnterpriseId());
					ActivityUtil.next(getActivity(), ServiceDetailActivity.class, bundle);
				}
			}
		});
		mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				LoggerUtil.d(TAG, "onScroll firstVisibleItem = " + firstVisibleItem);
				// For example, firstVisibleItem 2 or more shows the pinned sale bar, while 0 or 1
				// hides it again.
				if(firstVisibleItem >= 2){
					mTodaySaleBar.setVisibility(View.VISIBLE);
				}else{
					mTodaySaleBar.setVisibility(View.GONE);
				}
			}
		});
		
		mServiceListAdapter = new HomeServiceListAdapter(getActivity());
		mXListView.setAdapter(mServiceListAdapter);
		
		// Cached services are shown at once when the file holds a list; otherwise the adapter
		// stays empty until the network result arrives.
		@SuppressWarnings("unchecked")
		List<ServiceData> serviceList = (List<ServiceData>) FileUtil.readFile(getActivity(), "home_list");
		if(serviceList != null){
			mServiceListAdapter.setList(serviceList);
		}
	}
	
	protected void btnMessageOnClick() {
		LoggerUtil.d(TAG, "btnMessageOnClick");
		// Signed-in users go to their messages; everyone else is sent to the login screen.
		if(TApplication.getInstance().isUserLogin()){
			ActivityUtil.next(getActivity(), MessageActivity.class);
		}
		else{
			ActivityUtil.next(getActivity(), LoginActivity.class);
		}
	}
	
	
	protected void btnCityOnClick(){
		LoggerUtil.d(TAG, "btnCityOnClick");
		ActivityUtil.next(getActivity(), SelectCityActivity.class);
	}
	
	
	/**
	 * Requests the home service list for the current city and coordinates, parsed as a list of
	 * ServiceData. On success it replaces the adapter contents and rewrites the "home_list" cache.
	 * onFinish ends the pull-to-refresh animation started by onRefresh.
	 */
	private void httpRequestGetHomeDataTask(){
		LoggerUtil.d(TAG, "httpRequestGetHomeDataTask");
		double mLongitude = TApplication.getInstance().getmLongitude();
		double mLatitude = TApplication.getInstance().getmLatitude();
		GetHomeDataTask task = new GetHomeDataTask(TApplication.getInstance().getCity(), mLongitude, mLatitude, GetServiceDataTask.INDEX_LIST);
		task.setBeanClass(ServiceData.class, BaseHttpTask.TYPE_LIST);
		task.setCallBack(new IHttpResponseHandler<List<ServiceData>>() {

			@Override
			public void onSuccess(int statusCode, List<ServiceData> serviceDataList) {
				LoggerUtil.d(TAG, "httpRequestGetHomeDataTask onSuccess statusCode = " + statusCode + " serviceDataList = " + serviceDataList);
				mServiceListAdapter.setList(serviceDataList);
				FileUtil.saveFile(getActivity(), "home_list", serviceDataList);
			}

			@Override
			public void onStart() {}

			@Override
			public void onFinish() {
				mXListView.onRefreshComplete();
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "httpRequestGetHomeDataTask onError statusCode = " + statusCode + " error = " + error);
				showToastMsg(error);
			}
		});
		task.doGet(getActivity());
	}

	/**
	 * Fetches index data. It stores the open city list and the activity URL in TApplication, where
	 * ActivityFragment.buildActivityUrl later reads that URL. It also pushes the service types
	 * into the grid and rewrites the "home_gird_type" cache.
	 */
	private void httpRequestGetIndexCityDataTask(){
		
		LoggerUtil.d(TAG, "httpRequestGetIndexCityDataTask");
		
		GetIndexCityDataTask task = new GetIndexCityDataTask();
		task.setBeanClass(IndexInfo.class);
		task.setCallBack(new IHttpResponseHandler<IndexInfo>() {
			
			@Override
			public void onSuccess(int statusCode, IndexInfo result) {
				LoggerUtil.d(TAG, "GetIndexCityData Result: " + result);
				if(result != null){
					TApplication.getInstance().setOpenCityList(result.getCitys());
					TApplication.getInstance().setActivityUrl(result.getActivity().getParmas());
					List<ServiceList> list= result.getServiceList();
					mServiceTypeGridBar.setServiceType(list);
					FileUtil.saveFile(getActivity(), "home_gird_type", list);
				}
			}
			
			@Override
			public void onStart() {}
			
			@Override
			public void onFinish() {}
			
			@Override
			public void onError(int statusCode, String error) {
				showToastMsg(error);
			}
		});
		task.doGet(getActivity());
	}
	
	private void registLocationChangedBroadcastReceiver(){
		LoggerUtil.d(TAG, "registLocationChangedBroadcastReceiver");
		// The receiver object is created only once, so a repeated call registers the same instance
		// again. A "location_change" broadcast updates the city label and reloads only the home
		// list.
		if(mLocationChangeReceiver == null){
			mLocationChangeReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					LoggerUtil.d(TAG, "mLocationChangeReceiver onReceive");
					mHomeActionBarView.setBtnCity(TApplication.getInstance().getCity());
					httpRequestGetHomeDataTask();
				}
				
			};
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("location_change");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLocationChangeReceiver, intentFilter);
	}
	
	private void registUserStatuChangeBroadCastReciver(){
		// For "user_logout_success" the unread icon is hidden. Every other action refetches user
		// center data, which does nothing when signed out. Login, logout and
		// "enterprise_status_changed" also refetch index data. For example, "user_order_changed"
		// triggers only the user center request, while "user_login_success" triggers both.
		mUserStatuChangeReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intnet) {
				String action = intnet.getAction();
				if("user_logout_success".equalsIgnoreCase(action)){
					mHomeActionBarView.hideNewsMsgIcon();
				}else{
					httpRequestUserCenterData();
				}
				
				if("user_login_success".equalsIgnoreCase(action)
					|| "user_logout_success".equalsIgnoreCase(action)
					|| "enterprise_status_changed".equalsIgnoreCase(action)){
					httpRequestGetIndexCityDataTask();
				}
			}
		};
		
		IntentFilter filter = new IntentFilter("user_login_success");
		filter.addAction("user_logout_success");
		filter.addAction("enterprise_status_changed");
		filter.addAction("user_info_change");
		filter.addAction("user_car_info_change");
		filter.addAction("user_order_changed");
		filter.addAction("user_message_count_change");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUserStatuChangeReceiver, filter);
	}

	private void unRegisterBroadcastReceiver() {
		LoggerUtil.d(TAG, "unRegisterBroadcastReceiver");
		// The null checks skip any receiver that was never created, so unregister is not called
		// for it.
		if(mLocationChangeReceiver != null){
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocationChangeReceiver);
		}
		if(mUserStatuChangeReceiver != null){
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUserStatuChangeReceiver);
		}
	}
	
	private void httpRequestUserCenterData(){
		// Skipped entirely when signed out, leaving the icon as it was. Errors are ignored without
		// a toast.
		if(TApplication.getInstance().isUserLogin()){
			GetUserCenterDataTask task = new GetUserCenterDataTask();
			task.setBeanClass(UserCenterData.class);
			task.setCallBack(new IHttpResponseHandler<UserCenterData>() {
				
				@Override
				public void onSuccess(int statusCode, UserCenterData result) {
					// The result is stored in TApplication before the icon is updated, so other
					// screens can read the same data.
					TApplication.getInstance().setUserCenterData(result);
					// HAVE_UNREAD_MESSAGE shows the new-message icon; any other value hides it.
					if(result.getIsRead() != UserCenterData.HAVE_UNREAD_MESSAGE){
						mHomeActionBarView.hideNewsMsgIcon();
					}else{
						mHomeActionBarView.showNewsMsgIcon();
					}
				}
				
				@Override
				public void onStart() {}
				
				@Override
				public void onFinish() {}
				
				@Override
				public void onError(int statusCode, String error) {}
			});
			task.doGet(getActivity());
		}
	}
	
}
