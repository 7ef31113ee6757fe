/*
 * Lists the coupons the server reports as usable for the ServiceData passed under the key
 * "mServiceData", and returns the chosen one. onCreate binds the list and its empty view, reads
 * the extra, then runs GetAvailableCouponTask, whose result fills both mCouponsList and the
 * adapter. Tapping a row or the title finishes with RESULT_OK and the coupon under
 * EXTRA_RETURN_COUPON, which OrderPayActivity reads in onActivityResult.
 */
package com.ms.chebixia.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.XListEmptyView;
import com.ms.chebixia.R;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.entity.user.Coupons;
import com.ms.chebixia.http.task.user.GetAvailableCouponTask;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.view.adapter.SelectCouponAdapter;
import com.ms.chebixia.view.widget.CommonActionBar;

import java.util.List;

/**
 * <p>文件描述：选择卡券界面 </p>
 */
public class SelectCouponActivity extends UserLogOutFinishActivity {

    /**
     * 列表控件
     */
    private ListView mListView;

    private XListEmptyView mEmpetyView;
    /**
     * 列表适配器
     */
    private SelectCouponAdapter mAdapter;
    private List<Coupons> mCouponsList;

    /**
     * Key shared with OrderPayActivity, which reads the returned coupon under it.
     */
    public static final String EXTRA_RETURN_COUPON = "get_coupon";
    private ServiceData mServiceData;

    /**
     * Set only by a row tap. The title tap returns this field as it stands, so leaving through the
     * title returns null and OrderPayActivity shows the no-coupon text.
     */
    private Coupons coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);
        initActionBar();
        initViews();

        // The views must exist before the request because onSuccess fills mAdapter, and the extra
        // must be read before it because the request reads mServiceData's fields.
        getIntentExtras();
        httpRequestGetUserCouponsTask();
    }

    private void getIntentExtras(){
        mServiceData = (ServiceData) getIntent().getSerializableExtra("mServiceData");
    }

    private void initActionBar() {

        CommonActionBar mActionBar = new CommonActionBar(mContext);
        mActionBar.setActionBarTitle("选择卡券");
        mActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RETURN_COUPON, coupon);
                setResult(Activity.RESULT_OK, intent);
                SelectCouponActivity.this.finish();
            }
        });
        mSupportActionBar.setCustomView(mActionBar);
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        /** 列表控件 */
        mListView = (ListView) findViewById(R.id.lv_list);

        /** 列表适配器 */
        mAdapter = new SelectCouponAdapter(mContext);
        mListView.setAdapter(mAdapter);

        /**空数据展示view*/
        mEmpetyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
        mEmpetyView.setEmptyInfo(R.drawable.ic_blank_order, getString(R.string.txt_coupon_list_empty));
        // The empty view shows while the adapter has no rows, both before the fetch returns and
        // after a failed fetch.
        mListView.setEmptyView(mEmpetyView);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match mCouponsList because the adapter was given that same list.
                coupon = mCouponsList.get(position);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RETURN_COUPON, coupon);
                setResult(Activity.RESULT_OK, intent);
                SelectCouponActivity.this.finish();
            }
        });
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    /**
     * 网络请求 获取卡券列表
     */
    private void httpRequestGetUserCouponsTask() {
        LoggerUtil.d(TAG, "httpRequestGetUserCouponsTask");

        // The server filters coupons by the service's id, type, nature and coupon id.
        GetAvailableCouponTask getAvailableCouponTask = new GetAvailableCouponTask(mServiceData.getId(), mServiceData.getType(), mServiceData.getNature(),mServiceData.getCouponsId());
        getAvailableCouponTask.setBeanClass(Coupons.class, BaseHttpTask.TYPE_LIST);
        getAvailableCouponTask.setCallBack(new IHttpResponseHandler<List<Coupons>>() {

            @Override
            public void onSuccess(int statusCode, List<Coupons> result) {
                // Keeps the list for row clicks and gives the same list to the adapter.
                mCouponsList = result;
                mAdapter.setList(result);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            // Errors are ignored, so the list stays empty and the empty view remains.
            @Override
            public void onError(int code, String msg) {

            }

        });

        getAvailableCouponTask.doGet(mContext);
    }
}
