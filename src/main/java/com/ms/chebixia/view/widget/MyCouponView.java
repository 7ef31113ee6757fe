/*
 * Lists a user's coupons, either unused or used depending on the type passed with the data.
 * setData stores the list and type and builds a fresh MyCouponAdapter from them; until then the
 * list has no adapter and the styled empty view shows. Tapping a row opens UsedCouponActivity with
 * the coupon's id, the coupon itself and a flag saying whether the list holds used coupons.
 */
package com.ms.chebixia.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.XListEmptyView;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.user.Coupons;
import com.ms.chebixia.ui.activity.user.UsedCouponActivity;
import com.ms.chebixia.view.adapter.MyCouponAdapter;

import java.util.List;

public class MyCouponView extends LinearLayout {

    /**
     * Type values for setData; on click any value other than FLAG_TYPE_UNUSE is treated as used.
     */
    public static final int FLAG_TYPE_UNUSE = 1;
    public static final int FLAG_TYPE_USED = 2;

    private static final String TAG = MyCouponView.class.getSimpleName();
    private int mType;
    private Context mContext;
    private ListView mListView;

    /**
     * Rows appear only after this call. Each call replaces the adapter, so the click handler
     * indexes the same list the adapter shows, with no header rows shifting positions.
     */
    public void setData(List<Coupons> couponsList, int type) {
        mCouponsList = couponsList;
        mType = type;
        initData();
    }


    private List<Coupons> mCouponsList;

    public MyCouponView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public MyCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }


    private void initViews() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.view_coupon, this);
        mListView = (ListView) root.findViewById(R.id.iv_list);

        //风格化空结果View
        XListEmptyView emptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
        emptyView.setEmptyInfo(R.drawable.ic_blank_coupon,
                mContext.getString(R.string.txt_coupon_list_empty));
        // ListView shows this view while its adapter is missing or empty, so it appears before
        // setData and for an empty coupon list.
        mListView.setEmptyView(emptyView);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The casts to Activity below require the view to be created with an Activity
                // context.
                Bundle bundle;
                if (mType == FLAG_TYPE_UNUSE) {
                    bundle = new Bundle();
                    bundle.putBoolean("is_used", false);
                    bundle.putLong("coupon_id", mCouponsList.get(position).getCouponsId());
                    // The key spelling must match what the receiving activity reads.
                    bundle.putSerializable("conpous", mCouponsList.get(position));
                    ActivityUtil.next((Activity) mContext, UsedCouponActivity.class, bundle);
                } else {
                    bundle = new Bundle();
                    bundle.putBoolean("is_used", true);
                    bundle.putLong("coupon_id", mCouponsList.get(position).getCouponsId());
                    bundle.putSerializable("conpous", mCouponsList.get(position));
                    ActivityUtil.next((Activity) mContext, UsedCouponActivity.class, bundle);
                }

            }
        });

    }

    private void initData() {
        MyCouponAdapter adapter = new MyCouponAdapter(mContext);
        adapter.setType(mType);
        adapter.setList(mCouponsList);
        mListView.setAdapter(adapter);
        LoggerUtil.e(TAG + "mType: ", "" + mType);

    }


}
