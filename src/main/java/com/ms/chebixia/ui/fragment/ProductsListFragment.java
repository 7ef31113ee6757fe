/*
 * Shows a paged list of services for one product type, with a top bar whose two buttons open one
 * shared drop-down popup for choosing a category or a sort order. Each load goes through one of
 * two requests: the distance request when mSortKey is null, otherwise the sort request with that
 * key. Both requests send mType, mCurrentPage and mChildTypeId. Pull-to-refresh, a menu pick and a
 * local broadcast all restart at page 1 and replace the adapter's list, while load-more advances
 * the page and appends. The popup and filter lists are built in onCreate, before the views exist,
 * so setType must be called before the fragment is created.
 */
package com.ms.chebixia.ui.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.product.ChildType;
import com.ms.chebixia.http.entity.product.ProductType;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.task.service.GetServiceDataTask;
import com.ms.chebixia.http.task.service.GetServiceListBySortTask;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.view.adapter.ServiceListAdapter;
import com.ms.chebixia.view.component.TopBarSelectItemView;
import com.ms.chebixia.view.component.TopFilterBar;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>
 * "产品列表"界面
 * </code>
 */
public class ProductsListFragment extends BaseFragment {


    /**
     * Each label's index is the sort id kept in mSortTypeId: 0 sends the distance request, and 1
     * and 2 send the sort request with the key chosen in onSelected.
     */
    private static final String[] SORT_LABELS = {"距离最近", "价格最低", "评分最高"};
    /**
     * "产品列表"界面标题类型
     */
    private int mType;

    /**
     * 当前页
     */
    private int mCurrentPage = 1;

    /**
     * 请求页数据条数
     */
    private int mPageSize = 20;

    /**
     * 过滤选择的条件
     * 0:标识默认条件(距离最近)
     * 1:标识(价格最低)
     * 2 标识(评分最高)
     */
    private int mSortTypeId = 0;

    /**
     * 目录过滤条件ID
     */
    private int mChildTypeId = -1;

    /**
     * 请求排序数据条件([money:表示价格最低,starrate表示评分最高,null表示距离最近])
     */
    private String mSortKey;


    /**
     * Full-screen loading state, used only when a request is made with showLoadingView true (the
     * first load and menu picks); otherwise errors appear as a toast.
     */
    private DataLoadingView mDataLodingLayout;

    private XListView mXListView;

    private ServiceListAdapter mServiceListAdapter;


    /**
     * 前top栏"目录"和"按距离最近"
     */
    private TopFilterBar mTopFilterBar;
    /**
     * PopupWindow窗体
     */
    private PopupWindow mPopupWindow;

    /**
     * The single list view inside mPopupWindow, reused for both menus; typeOnClick and
     * distanceOnClick swap its data before showing it.
     */
    private TopBarSelectItemView mTopBarSelectItemView;

    /**
     * 保存目录列表
     */
    private List<ChildType> mChildTypes;
    /**
     * 保存距离排序数据列表
     */
    private List<ChildType> mSortTypes;

    /**
     * 区分子目录和排序点击事件
     */
    private boolean mIsDistanceClick = true;


    /**
     * Runs before onCreateView, so the popup callbacks built here reach mTopFilterBar and
     * mXListView only through fields filled later; those callbacks can only fire from the top bar,
     * which exists once the view is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initFilterLists();
        this.initPopuWindow();
        //注册更新服务数据广播
        this.registerServiceUpdateReceiver();

    }

    /**
     * Takes the child categories of the product type whose id equals mType; if no type matches or
     * the application list is null or empty, mChildTypes stays null and the category menu gets
     * null data. Then builds the three fixed sort entries.
     */
    private void initFilterLists() {
        List<ProductType> productTypes = TApplication.getInstance().getProductTypeList();
        if (productTypes != null && productTypes.size() > 0) {
            for (ProductType productType : productTypes) {
                if (productType.getId() == mType) {
                    mChildTypes = productType.getChild();
                    // Stops at the first match, so duplicate ids in the type list resolve to the
                    // earliest one.
                    break;
                }
            }
        }

        //加载距离排序数据
        mSortTypes = new ArrayList<ChildType>();
        for (int i = 0; i < SORT_LABELS.length; i++) {
            ChildType childType = new ChildType();
            // Each sort entry's id is its index in SORT_LABELS (0, 1, 2). onSelected switches
            // on that id to choose the request and sort key, so reordering the array changes which
            // request each label sends.
            childType.setId(i);
            childType.setName(SORT_LABELS[i]);
            mSortTypes.add(childType);
        }
    }

    /**
     * Unregisters the receiver added in onCreate, so broadcasts stop triggering reloads once the
     * fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销更新服务数据广播
        this.unRegisterServiceUpdateReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_product_list, null);
        mTopFilterBar = (TopFilterBar) rootView.findViewById(R.id.top_filter_bar);
        // Both buttons fill the same popup with a different list and record which one opened it in
        // mIsDistanceClick, which onSelected reads to decide whether the picked id is a category
        // or a sort. If the popup is already showing, the click dismisses it instead of reopening
        // it.
        TopFilterBar.TopFilterBarOnClickLister topFilterBarOnClickLister = new TopFilterBar.TopFilterBarOnClickLister() {
            @Override
            public void typeOnClick() {
                //目录
                mTopBarSelectItemView.setSelection(mTopFilterBar.getItemTypeTitle());
                mTopBarSelectItemView.setListData(mChildTypes);
                mIsDistanceClick = false;
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    mPopupWindow.showAsDropDown(mTopFilterBar, 0, 0);
                }

            }

            @Override
            public void distanceOnClick() {
                //按距离排序
                mTopBarSelectItemView.setSelection(mTopFilterBar.getItemDistanceTitle());
                mTopBarSelectItemView.setListData(mSortTypes);
                mIsDistanceClick = true;
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    mPopupWindow.showAsDropDown(mTopFilterBar, 0, 0);
                }

            }
        };
        mTopFilterBar.setTopFilterBarOnClickLister(topFilterBarOnClickLister);
        mDataLodingLayout = (DataLoadingView) rootView.findViewById(R.id.view_loading);

        mXListView = (XListView) rootView.findViewById(R.id.lv_products);
        XListEmptyView xListEmptyView = (XListEmptyView) rootView.findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.ic_blank_order, getString(R.string.txt_products_list_empty));
        mXListView.setEmptyView(xListEmptyView);
        // Load-more is switched off later whenever a page comes back null or empty, and switched
        // on again after a non-empty one. Auto refresh is off, and the first load comes from
        // onActivityCreated instead.
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        mXListView.setAutoRefreshEnable(false);
        mXListView.setAutoLoadMoreEnable(true);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Casts the item at the clicked position to ServiceData and passes its id and
                // enterprise id as longs under service_id and enterprise_id to the detail screen.
                ServiceData serviceData = (ServiceData) parent.getAdapter().getItem(position);

                Bundle bundle = new Bundle();
                bundle.putLong("service_id", serviceData.getId());
                bundle.putLong("enterprise_id", serviceData.getEnterpriseId());
                ActivityUtil.next(getActivity(), ServiceDetailActivity.class, bundle);
            }
        });
        // Both callbacks follow the current sort: a null mSortKey means the distance request, and
        // any other value is sent to the sort request.
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, and the adapter list is replaced on success.
                mCurrentPage = 1;
                if (mSortKey == null) {
                    httpRequestGetServiceDataByDistanceTask(XListView.XListRefreshType.ON_PULL_REFRESH, false);

                } else {
                    httpRequestGetServiceDataBySortTask(mSortKey, XListView.XListRefreshType.ON_PULL_REFRESH, false);
                }
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request is sent; onError in either request undoes it, so the
                // failed page is asked for again on the next load-more. Example: if page 3 fails,
                // mCurrentPage goes from 3 back to 2.
                mCurrentPage++;
                if (mSortKey == null) {
                    httpRequestGetServiceDataByDistanceTask(XListView.XListRefreshType.ON_LOAD_MORE, false);
                } else {
                    httpRequestGetServiceDataBySortTask(mSortKey, XListView.XListRefreshType.ON_LOAD_MORE, false);
                }
            }
        });

        mServiceListAdapter = new ServiceListAdapter(getActivity());
        mXListView.setAdapter(mServiceListAdapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load always uses distance order on page 1, with mChildTypeId still -1, and
        // shows the full-screen loading view.
        httpRequestGetServiceDataByDistanceTask(XListView.XListRefreshType.ON_PULL_REFRESH, true);
    }

    /**
     * 执行"按条件排序"请求任务
     *
     * @param sortKey
     * @param xListRefreshType
     * @param showLoadingView
     */
    private void httpRequestGetServiceDataBySortTask(String sortKey, final XListView.XListRefreshType xListRefreshType, final boolean showLoadingView) {
        // Unlike the distance request, this sends no city, coordinates or page size; sortKey is
        // money or starrate, as set in onSelected.
        GetServiceListBySortTask getServiceListBySortTask =
                new GetServiceListBySortTask(mType, mCurrentPage, sortKey, mChildTypeId);
        // The response body is parsed as a list of ServiceData.
        getServiceListBySortTask.setBeanClass(ServiceData.class, BaseHttpTask.TYPE_LIST);
        getServiceListBySortTask.setCallBack(new IHttpResponseHandler<List<ServiceData>>() {
            @Override
            public void onStart() {
                if (showLoadingView) {
                    mDataLodingLayout.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                // Menu picks and broadcasts also pass ON_PULL_REFRESH, so they end the refresh
                // indicator rather than the load-more one.
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mXListView.onRefreshComplete();
                } else {
                    mXListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onSuccess(int statusCode, List<ServiceData> result) {
                LoggerUtil.i(TAG, "onSuccess  result:" + result);
                if (showLoadingView) {
                    mDataLodingLayout.showDataLoadSuccess();
                }

                // A refresh replaces the shown list; a load-more appends the new page to it.
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mServiceListAdapter.setList(result);
                } else {
                    mServiceListAdapter.addList(result);
                }

                // A null or empty page turns load-more off, even on a refresh that returns
                // nothing; the next non-empty result turns it back on.
                if (result == null || result.size() == 0) {
                    mXListView.setPullLoadEnable(false);
                } else {
                    mXListView.setPullLoadEnable(true);
                }
            }


            @Override
            public void onError(int statusCode, String error) {
                // Only a load-more advanced the page; a refresh or menu pick stays on page 1.
                if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) {
                    --mCurrentPage;
                }
                // Requests made with the loading view report failure inside it; background
                // refreshes and load-more show a toast.
                if (showLoadingView) {
                    mDataLodingLayout.showDataLoadFailed(error);
                } else {
                    showToastMsg(error);
                }
            }
        });

        getServiceListBySortTask.doGet(getActivity());
    }


    /**
     * 执行"按距离排序"请求任务
     *
     * @param xListRefreshType
     * @param showLoadingView
     */
    private void httpRequestGetServiceDataByDistanceTask(final XListView.XListRefreshType xListRefreshType, final boolean showLoadingView) {

        // Sends the city and coordinates held by TApplication, plus mType, mCurrentPage, mPageSize
        // (20) and mChildTypeId.
        GetServiceDataTask getServiceDataTask = new GetServiceDataTask(
                TApplication.getInstance().getCity(),
                TApplication.getInstance().getmLongitude(),
                TApplication.getInstance().getmLatitude(),
                mType, mCurrentPage, mPageSize, mChildTypeId
        );

        getServiceDataTask.setBeanClass(ServiceData.class, BaseHttpTask.TYPE_LIST);
        // These callbacks mirror those of the sort request, so any change to loading, paging or
        // error handling must be made in both places.
        getServiceDataTask.setCallBack(new IHttpResponseHandler<List<ServiceData>>() {
            @Override
            public void onStart() {
                if (showLoadingView) {
                    mDataLodingLayout.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mXListView.onRefreshComplete();
                } else {
                    mXListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onSuccess(int statusCode, List<ServiceData> result) {
                LoggerUtil.i(TAG, "onSuccess  result:" + result);
                if (showLoadingView) {
                    mDataLodingLayout.showDataLoadSuccess();
                }

                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mServiceListAdapter.setList(result);
                } else {
                    mServiceListAdapter.addList(result);
                }

                if (result == null || result.size() == 0) {
                    mXListView.setPullLoadEnable(false);
                } else {
                    mXListView.setPullLoadEnable(true);
                }
            }


            @Override
            public void onError(int statusCode, String error) {
                // Only a load-more advanced the page; a refresh or menu pick stays on page 1.
                if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) {
                    --mCurrentPage;
                }
                if (showLoadingView) {
                    mDataLodingLayout.showDataLoadFailed(error);
                } else {
                    showToastMsg(error);
                }
            }
        });

        getServiceDataTask.doGet(getActivity());
    }

    /**
     * Returns the adapter's current list; the adapter is created in onCreateView, so this must not
     * be called before the view exists.
     */
    public List<ServiceData> getData() {
        return this.mServiceListAdapter.getList();
    }

    public int getType() {
        return mType;
    }

    /**
     * Must be called before onCreate, because initFilterLists reads mType there to pick the
     * category list; a later call changes only the type sent with requests.
     */
    public void setType(int type) {
        this.mType = type;
    }


    /**
     * 注册广播
     */
    private void registerServiceUpdateReceiver() {
        LoggerUtil.d(TAG, "registerServiceUpdateReceiver");
        // The receiver is created once and reused, so a repeated registration keeps the same
        // instance that onDestroy unregisters.
        if (mServiceUpdateReceiver == null) {
            mServiceUpdateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LoggerUtil.d(TAG, "mServiceUpdateReceiver onReceive");

                    // Reloads page 1 with the current sort and category, without the loading view,
                    // so the list is replaced and any error shows as a toast.
                    mCurrentPage = 1;
                    if (mSortKey == null) {
                        httpRequestGetServiceDataByDistanceTask(XListView.XListRefreshType.ON_PULL_REFRESH, false);

                    } else {
                        httpRequestGetServiceDataBySortTask(mSortKey, XListView.XListRefreshType.ON_PULL_REFRESH, false);
                    }
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter();
        // Either of these local actions triggers the reload; both are delivered only through
        // LocalBroadcastManager.
        intentFilter.addAction("user_login_success");
        intentFilter.addAction("enterprise_status_changed");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mServiceUpdateReceiver, intentFilter);
    }


    /**
     * 服务数据更新广播接收器
     */
    private BroadcastReceiver mServiceUpdateReceiver;

    /**
     * 注销广播
     */
    private void unRegisterServiceUpdateReceiver() {
        LoggerUtil.d(TAG, "unRegisterServiceUpdateReceiver");
        if (mServiceUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mServiceUpdateReceiver);
        }
    }

    /**
     * 初始化PopupWindow窗体
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initPopuWindow() {


        // Handles a pick from either menu. It closes the popup, stores the id in the field chosen
        // by mIsDistanceClick, updates that button's title, then reloads page 1 based on
        // mSortTypeId.
        TopBarSelectItemView.OnActionListener onActionListener = new TopBarSelectItemView.OnActionListener() {
            @Override
            public void onSelected(ChildType data, int viewType) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }

                String title = data.getName();
                int id = data.getId();
                if (mIsDistanceClick) {
                    mSortTypeId = id;
                    mTopFilterBar.setItemDistanceTitle(title);
                } else {
                    mChildTypeId = id;
                    mTopFilterBar.setItemTypeTitle(title);
                }
                //排序条件
                switch (mSortTypeId) {
                    // The switch reads mSortTypeId even when a category was picked, so choosing a
                    // category reloads with the sort already in force. Example: with sort 1
                    // active, picking a category sets mChildTypeId and sends the money sort
                    // request for page 1.
                    case 0:
                        //距离最近
                        mCurrentPage = 1;
                        //清空按条件排序标志
                        mSortKey = null;
                        // Scrolls back to the top because the list is about to be replaced by page
                        // 1.
                        mXListView.smoothScrollToPosition(0);
                        httpRequestGetServiceDataByDistanceTask(XListView.XListRefreshType.ON_PULL_REFRESH, true);
                        break;
                    case 1:
                        //价格最低
                        mCurrentPage = 1;
                        mSortKey = "money";//价格排序标志
                        mXListView.smoothScrollToPosition(0);
                        httpRequestGetServiceDataBySortTask(mSortKey, XListView.XListRefreshType.ON_PULL_REFRESH, true);
                        break;
                    case 2:
                        //评分最高
                        mCurrentPage = 1;
                        mSortKey = "starrate";//评分排序标志
                        mXListView.smoothScrollToPosition(0);
                        httpRequestGetServiceDataBySortTask(mSortKey, XListView.XListRefreshType.ON_PULL_REFRESH, true);
                        break;
                }


                // Marks the picked entry in the popup list by its name, so it shows as selected
                // the next time the menu opens.
                mTopBarSelectItemView.setSelection(title);
            }

            @Override
            public void onClose() {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        };

        // Built with the activity during onCreate; the same view and popup are kept for the
        // fragment's whole life.
        mTopBarSelectItemView = new TopBarSelectItemView(getActivity());
        mTopBarSelectItemView.setOnActionListener(onActionListener);

        // Fills the screen with a transparent background and takes focus, so it covers the list
        // while a menu is open.
        mPopupWindow = new PopupWindow(mTopBarSelectItemView);
        mPopupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });

    }


}
