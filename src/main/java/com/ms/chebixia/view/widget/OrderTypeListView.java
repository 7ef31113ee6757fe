/*
 * Shows the signed-in user's orders for one status tab and reloads them from the server.
 * setmOrderStatus passes the status to the adapter and calls httpGetOrderData, which shows a login
 * prompt when no user is logged in and otherwise requests page mCurrentPage and hands the result
 * to the OrderAdapter while DataLoadingView shows loading, success or failure. A local
 * "user_order_changed" broadcast reloads the same status, and a yellow tip header appears when an
 * uncommented order carries a message. Tapping a row opens OrderDetailActivity with that order's
 * fields.
 */
package com.ms.chebixia.view.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.user.OrderEntity;
import com.ms.chebixia.http.task.user.GetMyOrderListTask;
import com.ms.chebixia.ui.activity.user.LoginActivity;
import com.ms.chebixia.ui.activity.user.OrderDetailActivity;
import com.ms.chebixia.view.adapter.OrderAdapter;
import com.ms.chebixia.view.component.YellowTipView;

import java.util.List;

/**
 * Function:我的订单列表
 */
public class OrderTypeListView extends RelativeLayout {

    /**
     * Status values for setmOrderStatus; the request itself only tells FLAG_STATUS_NOT_USE apart
     * from every other value.
     */
    public static final int FLAG_STATUS_NOT_USE = 0;
    public static final int FLAG_STATUS_NOT_COMMENT = 1;
    public static final int FLAG_STATUS_REFUND = 2;
    public static final int FLAG_STATUS_FINISH = 3;

    private static final String TAG = "OrderTypeListView";

    private XListView mListView;
    private int mOrderStatus;
    private DataLoadingView mLoadingLayout;
    /**
     * Starts at 1 and nothing in this class changes it, so each request asks for the first page.
     */
    private int mCurrentPage = 1;
    private OrderAdapter mAdapter;
    private YellowTipView mYellowTipView;
    private Context mContext;
    private LinearLayout mLLNotLogin;
    private BroadcastReceiver mReciver;
    private Button mLoginBtn;

    public OrderTypeListView(Context context) {
        super(context);
        this.mContext = context;
        initViews();
        // The receiver stays registered with LocalBroadcastManager until the owner calls
        // unRegistBroadCast, and each constructed view registers its own.
        registBroadCastReciver();
    }


    public OrderTypeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
        registBroadCastReciver();
    }

    private void registBroadCastReciver() {
        mReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The intent's contents are ignored; the reload uses whatever mOrderStatus is
                // current.
                httpGetOrderData();
            }
        };
        IntentFilter filter = new IntentFilter("user_order_changed");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReciver, filter);
    }

    public void unRegistBroadCast() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReciver);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.view_order_list, this);
        mListView = (XListView) root.findViewById(R.id.iv_list);
        mYellowTipView = new YellowTipView(mContext);
        // With pull-to-refresh and load-more off, reloads come only from setmOrderStatus, the
        // broadcast or an outside call to httpGetOrderData.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        //风格化空结果View
        XListEmptyView emptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
        emptyView.setEmptyInfo(R.drawable.ic_blank_order,
                getContext().getString(R.string.txt_order_no_order));
        mListView.setEmptyView(emptyView);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The item is read from the parent's adapter rather than mAdapter, because with
                // header rows added the click position counts them too.
                OrderEntity entity = (OrderEntity) parent.getAdapter().getItem(position);
                bundle.putLong("order_id", entity.getId());
                bundle.putInt("order_status", entity.getStatus());
                bundle.putInt("iscomment", entity.getIscommented());
                bundle.putString("message_order", entity.getMessage());
                ActivityUtil.next((Activity) mContext, OrderDetailActivity.class, bundle);

            }
        });

        mAdapter = new OrderAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mLoadingLayout = (DataLoadingView) findViewById(R.id.view_loading);

        mLLNotLogin = (LinearLayout) findViewById(R.id.not_login_layout);
        // Only shows the prompt; hiding it is left to httpGetOrderData, which rechecks login on
        // every load.
        if (!TApplication.getInstance().isUserLogin())
            mLLNotLogin.setVisibility(VISIBLE);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mLoginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.next((Activity) mContext, LoginActivity.class);
            }
        });

    }

    public int getmOrderStatus() {
        return mOrderStatus;
    }

    /**
     * The constructor does not fetch, so data first loads when this is called or the broadcast
     * arrives.
     */
    public void setmOrderStatus(int mOrderStatus) {
        this.mOrderStatus = mOrderStatus;
        mAdapter.setOrderStatus(mOrderStatus);
        httpGetOrderData();
    }

    public void httpGetOrderData() {
        if (!TApplication.getInstance().isUserLogin()) {
            mLLNotLogin.setVisibility(VISIBLE);
            return;
        }
        mLLNotLogin.setVisibility(GONE);
        GetMyOrderListTask task;
        // Example: status 0 requests with 0, while statuses 1, 2 and 3 all request with
        // FLAG_STATUS_NOT_COMMENT.
        if (mOrderStatus == FLAG_STATUS_NOT_USE) {
            task = new GetMyOrderListTask(FLAG_STATUS_NOT_USE, mCurrentPage);
        } else
            task = new GetMyOrderListTask(FLAG_STATUS_NOT_COMMENT, mCurrentPage);

        task.setBeanClass(OrderEntity.class, BaseHttpTask.TYPE_LIST);
        task.setCallBack(new IHttpResponseHandler<List<OrderEntity>>() {

            @Override
            public void onSuccess(int statusCode, List<OrderEntity> orderList) {
                if (orderList != null && orderList.size() > 0) {
                    // Removing first keeps the header from being added twice when a reload again
                    // finds a matching order; with a null or empty result the header is left as it
                    // was.
                    removeYelloTipView();
                    //有未评价且带提示信息的订单时显示黄色提示
                    for (OrderEntity e : orderList) {
                        if (FLAG_STATUS_NOT_COMMENT == e.getStatus() && e.getIscommented() == 0 && !TextUtils.isEmpty(e.getMessage())) {
                            addYellowTipView();
                            break;
                        }
                    }
                }
                // A null or empty result is still handed to the adapter.
                mAdapter.setList(orderList);
                mLoadingLayout.showDataLoadSuccess();

            }

            @Override
            public void onStart() {
                mLoadingLayout.showDataLoading();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int statusCode, String msg) {
                mLoadingLayout.showDataLoadFailed(msg);
            }
        });
        task.doGet(mContext);
    }

    public void addYellowTipView() {
        // Added as not selectable, so tapping the tip does not go through the item click handler.
        if (mListView != null && mYellowTipView != null)
            mListView.addHeaderView(mYellowTipView, null, false);
    }

    public void removeYelloTipView() {
        if (mListView != null && mYellowTipView != null)
            mListView.removeHeaderView(mYellowTipView);
    }
}
