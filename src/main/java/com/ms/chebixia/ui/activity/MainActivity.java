/*
 * Home screen showing a pull-to-refresh list of services, headed by a service-type grid and a sale
 * bar, under a custom action bar with city and message buttons. onCreate reads intent extras and
 * builds the action bar and views, seeding the grid and list from the file caches "home_gird_type"
 * and "home_list". It then requests city and home data. Each successful response refreshes the
 * views and rewrites its cache, and each error falls back to that cache. Two local broadcast
 * receivers, registered in onCreate and removed in onDestroy, re-request data when the location or
 * the user's state changes.
 */
package com.ms.chebixia.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.framework.app.component.activity.BaseActivity;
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
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.ui.activity.user.UserCenterActivity;
import com.ms.chebixia.utils.FileUtil;
import com.ms.chebixia.view.adapter.HomeServiceListAdapter;
import com.ms.chebixia.view.component.HomeActionBarView;
import com.ms.chebixia.view.component.ServiceTypeGridBar;
import com.ms.chebixia.view.component.TodaySaleBar;

import java.util.List;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {

    /**
     * Intent extra key for a serializable List<ServiceList> that getIntentExtras stores in
     * mServiceList.
     */
    public static final String EXTRA_SERVICE_LIST = "service_list";

    // 【内部】ActionBar
    private HomeActionBarView mHomeActionBarView;

    // 【内部】广播接收器 地理位置发生改变
    private BroadcastReceiver mLocationChangeReceiver;

    // 【内部】广播接收器 用户状态改变
    private BroadcastReceiver mUserStatuChangeReceiver;

    // 【内部】GridView 分类栏
    private ServiceTypeGridBar mServiceTypeGridBar;

    // 【内部】HomeAdapter 服务列表的适配器
    private HomeServiceListAdapter mServiceListAdapter;

    // 【内部】TodaySaleBar 粘性标题栏
    private TodaySaleBar mTodaySaleBar;

    // 【内部】mXListView 可下拉控件
    private XListView mXListView;

    // 【内部】服务项目
    private List<ServiceList> mServiceList;

    @Override
    protected boolean isHideActionbar() {
        // Returning false keeps the action bar, which initActionBar fills with HomeActionBarView.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);

        // The layout must be set before initViews, whose findViewById calls look up today_sale_bar
        // and lv_service in it.
        setContentView(R.layout.fragment_home);

        // 从Intent获取传递的参数
        Intent intent = getIntent();
        // Because extras are read first, a start_type of "1" opens the service detail screen
        // before this screen's views are built.
        getIntentExtras(intent);

        // 【内部】创建ActionBar
        initActionBar();
        // 【内部】初始化控件
        initViews();
        // initViews has already replaced mServiceList with the list cached under "home_gird_type".
        // City data is therefore requested here only when that cache is missing or empty, while
        // home data is requested every time. Both receivers registered below stay registered until
        // onDestroy.
        if (mServiceList == null || mServiceList.size() == 0) {
            // 【请求服务器】获取城市数据
            httpRequestGetIndexCityDataTask();
        }
        // 【请求服务器】 获取首页服务数据
        httpRequestGetHomeDataTask();
        // 注册广播，监听位置改变
        registLocationChangedBroadcastReceiver();

        // 【注册监听器监听用户中心数据是否发生改变】
        registUserStatuChangeBroadCastReciver();

        // 【请求服务器】获取用户中心数据
        httpRequestUserCenterData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LoggerUtil.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // Only re-reads extras. mServiceList is replaced by the new intent's list, or null if it
        // has none, without refreshing the grid, and a start_type of "1" opens the service detail
        // again.
        getIntentExtras(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LoggerUtil.i(TAG, "onRestart");
    }

    /**
     * 获取Intent携带的信息
     * 
     * @param intent
     */
    private void getIntentExtras(Intent intent) {
        String startMode = intent.getStringExtra("start_type");
        // Assigned before the start_type check, so an intent without this extra clears the field
        // to null.
        mServiceList = (List<ServiceList>) intent.getSerializableExtra(EXTRA_SERVICE_LIST);
        LoggerUtil.i(TAG, "getIntentExtras  startMode:" + startMode);
        if (TextUtils.isEmpty(startMode)) {
            return;
        } else {
            if ("1".equals(startMode)) {
                String serviceId = intent.getStringExtra("service_id");
                String shopId = intent.getStringExtra("shop_id");
                // Both extras must hold decimal numbers; a missing or non-numeric value makes
                // parseLong throw here. The ids go out as service_id and enterprise_id with
                // is_auto_pay set.
                long serviceIdLong = Long.parseLong(serviceId);
                long shopIdLong = Long.parseLong(shopId);
                Bundle bundle = new Bundle();
                bundle.putLong("service_id", serviceIdLong);
                bundle.putLong("enterprise_id", shopIdLong);
                bundle.putBoolean("is_auto_pay", true);
                ActivityUtil.next(this, ServiceDetailActivity.class, bundle);
            }
        }
    }

    private void registUserStatuChangeBroadCastReciver() {
        mUserStatuChangeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intnet) {
                String action = intnet.getAction();
                // Logout hides the unread icon without a request; every other action refetches
                // user center data, which does nothing while logged out.
                if ("user_logout_success".equalsIgnoreCase(action)) {
                    mHomeActionBarView.hideNewsMsgIcon();
                } else {
                    httpRequestUserCenterData();
                }
                // Login, logout and enterprise status changes also reload city and service-type
                // data, so a login triggers both requests.
                if ("user_login_success".equalsIgnoreCase(action)
                        || "user_logout_success".equalsIgnoreCase(action)
                        || "enterprise_status_changed".equalsIgnoreCase(action)) {
                    httpRequestGetIndexCityDataTask();
                }
            }
        };

        // Registered with LocalBroadcastManager for seven actions; the push handlers send
        // "user_info_change" and "user_message_count_change" under these same names.
        IntentFilter filter = new IntentFilter("user_login_success");
        filter.addAction("user_logout_success");
        filter.addAction("enterprise_status_changed");
        filter.addAction("user_info_change");
        filter.addAction("user_car_info_change");
        filter.addAction("user_order_changed");
        filter.addAction("user_message_count_change");
        LocalBroadcastManager.getInstance(this).registerReceiver(mUserStatuChangeReceiver, filter);
    }

    private void httpRequestUserCenterData() {
        // Skipped entirely when no user is logged in, so the unread icon keeps its current state.
        if (TApplication.getInstance().isUserLogin()) {
            GetUserCenterDataTask getUserCenterDataTask = new GetUserCenterDataTask();
            getUserCenterDataTask.setBeanClass(UserCenterData.class);
            getUserCenterDataTask.setCallBack(new IHttpResponseHandler<UserCenterData>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, UserCenterData data) {
                    // The response is stored on the application object before the icon is updated.
                    TApplication.getInstance().setUserCenterData(data);
                    // HAVE_UNREAD_MESSAGE shows the unread icon. Any other value hides it.
                    if (data.getIsRead() != UserCenterData.HAVE_UNREAD_MESSAGE) {
                        mHomeActionBarView.hideNewsMsgIcon();
                    } else {
                        mHomeActionBarView.showNewsMsgIcon();
                    }
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onError(int statusCode, String error) {
                }
            });
            getUserCenterDataTask.doGet(mContext);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoggerUtil.d(TAG, "onDestroy");
        // Both receivers are removed here; they were registered in onCreate, so they live for the
        // whole activity.
        unregisterReceivers();
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");
        mHomeActionBarView = new HomeActionBarView(mContext);
        // The city button starts with the application's current city and is set again after each
        // city or home data response and after each location change.
        mHomeActionBarView.setBtnCity(TApplication.getInstance().getCity());
        mHomeActionBarView.setMsgBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                btnUserCenterOnClick();
            }
        });
        // The custom view is placed on the base class's support action bar.
        mSupportActionBar.setCustomView(mHomeActionBarView);
    }

    /**
     * 访问数据接口，取得城市数据
     */
    private void httpRequestGetIndexCityDataTask() {
        LoggerUtil.d(TAG, "httpRequestGetIndexCityDataTask");
        GetIndexCityDataTask getIndexCityDataTask = new GetIndexCityDataTask();
        getIndexCityDataTask.setBeanClass(IndexInfo.class);
        getIndexCityDataTask.setCallBack(new IHttpResponseHandler<IndexInfo>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, IndexInfo indexInfo) {
                // A null body leaves the city list, the grid and the cache as they were.
                if (indexInfo != null) {
                    TApplication.getInstance().setOpenCityList(indexInfo.getCitys());
                    // The open city list is set first and the city read back afterwards, so the
                    // button shows the city as the application holds it after the update.
                    mHomeActionBarView.setBtnCity(TApplication.getInstance().getCity());

                    // The server's service types replace mServiceList, fill the grid and overwrite
                    // the "home_gird_type" cache that initViews and onError read.
                    mServiceList = indexInfo.getServiceList();
                    mServiceTypeGridBar.setServiceType(mServiceList);
                    if (null != mContext) {
                        FileUtil.saveFile(mContext, "home_gird_type", mServiceList);
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int statusCode, String error) {
                // On failure the error text is shown and the grid is refilled from the
                // "home_gird_type" cache if one was saved; without a cache the grid keeps its
                // current contents.
                showToastMsg(error);
                if (null != mContext && null != mServiceTypeGridBar) {
                    List<ServiceList> list = (List<ServiceList>) FileUtil.readFile(mContext, "home_gird_type");
                    if (list != null) {
                        mServiceTypeGridBar.setServiceType(list);
                    }
                }
            }
        });
        getIndexCityDataTask.doGet(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        LoggerUtil.d(TAG, "initViews");

        // 【gridBar】分类栏
        mServiceTypeGridBar = new ServiceTypeGridBar(mContext);
        // The grid is seeded from the file cache before any request returns; a null result when
        // nothing was cached is passed straight to setServiceType.
        mServiceList = (List<ServiceList>) FileUtil.readFile(mContext, "home_gird_type");
        mServiceTypeGridBar.setServiceType(mServiceList);
        mTodaySaleBar = (TodaySaleBar) findViewById(R.id.today_sale_bar);
        // The layout's TodaySaleBar is a pinned copy, hidden until the list scrolls; the copy in
        // the list header is a separate instance created below.
        mTodaySaleBar.setVisibility(View.GONE);

        // 【xlistView】主内容
        mXListView = (XListView) findViewById(R.id.lv_service);
        // Pull to refresh is on and load more is off, and onLoadMore is left empty.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // 【请求服务器】 获取首页服务数据及城市数据
                httpRequestGetHomeDataTask();
                // A refresh reloads both home services and city data; only the home request's
                // onFinish ends the refresh state.
                httpRequestGetIndexCityDataTask();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // 列表头部
        mXListView.addHeaderView(mServiceTypeGridBar);
        // Headers are added before setAdapter, the order that older ListView versions require.
        mXListView.addHeaderView(new TodaySaleBar(mContext));
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LoggerUtil.d(TAG, "onItemClick position = " + position);
                // The adapter is read from parent, so positions count the header rows; header rows
                // give no ServiceData, and the null check skips them.
                ServiceData data = (ServiceData) parent.getAdapter().getItem(position);
                if (data != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("service_id", data.getId());
                    bundle.putLong("enterprise_id", data.getEnterpriseId());
                    ActivityUtil.next(MainActivity.this, ServiceDetailActivity.class, bundle);
                }
            }
        });
        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LoggerUtil.d(TAG, "onScroll firstVisibleItem = " + firstVisibleItem);
                // From position 2 on the pinned bar shows, and positions 0 and 1 keep it hidden;
                // for example, firstVisibleItem 3 shows it.
                if (firstVisibleItem >= 2) {
                    mTodaySaleBar.setVisibility(View.VISIBLE);
                } else {
                    mTodaySaleBar.setVisibility(View.GONE);
                }
            }
        });
        // 设置适配器
        mServiceListAdapter = new HomeServiceListAdapter(mContext);
        // The list shows the home services last cached under "home_list" until the network reply
        // arrives; with no cache, setList is skipped.
        List<ServiceData> list = (List<ServiceData>) FileUtil.readFile(mContext, "home_list");
        if (list != null) {
            mServiceListAdapter.setList(list);
        }
        mXListView.setAdapter(mServiceListAdapter);
    }

    /**
     * Action事件： 点击用户中心按钮
     */
    private void btnUserCenterOnClick() {
        LoggerUtil.d(TAG, "btnUserCenterOnClick");
        ActivityUtil.next(this, UserCenterActivity.class);
    }

    /**
     * 访问数据接口，取得首页数据
     */
    private void httpRequestGetHomeDataTask() {
        LoggerUtil.d(TAG, "httpRequestGetHomeDataTask");

        double longitude = TApplication.getInstance().getmLongitude();
        double latitude = TApplication.getInstance().getmLatitude();
        // The request carries the application's city and coordinates plus the INDEX_LIST type, and
        // the reply is parsed as a list of ServiceData.
        GetHomeDataTask getHomeDataTask = new GetHomeDataTask(TApplication.getInstance().getCity(), longitude, latitude,
                GetServiceDataTask.INDEX_LIST);
        getHomeDataTask.setBeanClass(ServiceData.class, BaseHttpTask.TYPE_LIST);
        getHomeDataTask.setCallBack(new IHttpResponseHandler<List<ServiceData>>() {
            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestGetHomeDataTask onStart");
            }

            @Override
            public void onSuccess(int statusCode, List<ServiceData> serviceDataList) {
                LoggerUtil.d(TAG, "httpRequestGetHomeDataTask onSuccess statusCode = " + statusCode
                        + " serviceDataList = " + serviceDataList);
                // A success replaces the list, refreshes the city button and rewrites the
                // "home_list" cache that initViews and onError read back.
                mServiceListAdapter.setList(serviceDataList);
                mHomeActionBarView.setBtnCity(TApplication.getInstance().getCity());
                if (null != mContext) {
                    FileUtil.saveFile(mContext, "home_list", serviceDataList);
                }
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "httpRequestGetHomeDataTask onFinish");
                // Ends the XListView refresh state once the request finishes.
                mXListView.onRefreshComplete();
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "httpRequestGetHomeDataTask onError statusCode = " + statusCode + " error = "
                        + error);
                // On failure the list falls back to the "home_list" cache; with no cache it keeps
                // its current rows.
                if (null != mContext && null != mServiceListAdapter) {
                    List<ServiceData> list = (List<ServiceData>) FileUtil.readFile(mContext, "home_list");
                    if (list != null) {
                        mServiceListAdapter.setList(list);
                    }
                }
            }
        });
        getHomeDataTask.doGet(mContext);
    }

    /**
     * 注册广播监听位置改变事件
     */
    private void registLocationChangedBroadcastReceiver() {
        LoggerUtil.d(TAG, "registLocationChangedBroadcastReceiver");
        // The receiver is created only once, but each call still registers it for
        // "location_change".
        if (null == mLocationChangeReceiver) {
            mLocationChangeReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    LoggerUtil.d(TAG, "mLocationChangeReceiver onReceive");

                    // 更新城市
                    mHomeActionBarView.setBtnCity(TApplication.getInstance().getCity());
                    // A location change updates the city button and reloads home services; city
                    // data is not re-requested.
                    httpRequestGetHomeDataTask();
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("location_change");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mLocationChangeReceiver, intentFilter);
    }

    /**
     * 取消注册位置改变及用户状态改变广播
     */
    private void unregisterReceivers() {
        LoggerUtil.d(TAG, "unregisterReceivers");
        // The null checks cover receivers that were never created, so unregistering is skipped for
        // them.
        if (null != mLocationChangeReceiver) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLocationChangeReceiver);
        }
        if (null != mUserStatuChangeReceiver) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mUserStatuChangeReceiver);
        }
    }
}
