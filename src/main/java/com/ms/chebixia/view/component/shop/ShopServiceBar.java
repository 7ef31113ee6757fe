/*
 * Lists a shop's services and opens a service detail screen when one is tapped. initViews inflates
 * the layout, wires the item click handler, and attaches one ShopAllServiceListAdapter that lasts
 * as long as the view. refreshViews hands the product list to that adapter and shows the bar only
 * when the list has entries. The click handler reads the tapped item back from the adapter, so it
 * always sees the list that was set last.
 */
package com.ms.chebixia.view.component.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.framework.app.component.optimize.ListViewForScrollView;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.view.adapter.ShopAllServiceListAdapter;

import java.util.List;

public class ShopServiceBar extends RelativeLayout {

    private final static String TAG = ShopServiceBar.class.getSimpleName();

    // View
    private ListViewForScrollView mListViewForScrollView;
    /**
     * Created once in initViews and reused by every refreshViews call, rather than being replaced
     * per call.
     */
    private ShopAllServiceListAdapter mShopAllServiceListAdapter;

    public ShopServiceBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ShopServiceBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ShopServiceBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(final Context context) {

        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_shop_service_bar, this);

        mListViewForScrollView = (ListViewForScrollView) rootLayout.findViewById(R.id.list_view_services);
        mListViewForScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 跳转到商家的服务详情页
                ServiceData serviceData = (ServiceData) parent.getAdapter().getItem(position);
                // Both ids come from the tapped ServiceData, under "service_id" and
                // "enterprise_id". The bar keeps no EnterpriseData of its own, so the enterprise
                // id is taken from the service.
                Bundle bundle = new Bundle();
                bundle.putLong("service_id", serviceData.getId());
                bundle.putLong("enterprise_id", serviceData.getEnterpriseId());
                // The view's context must be an Activity for this cast.
                ActivityUtil.next((Activity) getContext(), ServiceDetailActivity.class, bundle);
            }
        });
        mShopAllServiceListAdapter = new ShopAllServiceListAdapter(context);
        // The adapter is attached before any data arrives, so the list stays empty until setList
        // is called.
        mListViewForScrollView.setAdapter(mShopAllServiceListAdapter);

    }

    public void refreshViews(EnterpriseData enterpriseDetail) {

        LoggerUtil.d(TAG, "refreshViews EnterpriseDetail = " + enterpriseDetail);

        if (enterpriseDetail != null) {
            List<ServiceData> productsList = enterpriseDetail.getProducts();
            // For a null or empty list the bar is hidden, but the adapter is not cleared and keeps
            // its previous list.
            if (productsList != null && productsList.size() > 0) {
                mShopAllServiceListAdapter.setList(productsList);
                this.setVisibility(VISIBLE);
            } else {
                this.setVisibility(GONE);
            }
        } else {
            this.setVisibility(GONE);
        }

    }
}
