/*
 * Renders one service category as a grid cell: a name, an icon and an update badge. Construction
 * inflates the cell layout, caches the three children and hides the badge; refreshViews then fills
 * them from a ServiceList and can run again when a grid cell is reused. The badge depends on the
 * category type and on a stored preference flag.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.ServiceList;
import com.ms.chebixia.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 服务类型，作为Gridview的adapter
 */
public class ServiceTypeGridAdapterView extends RelativeLayout {

    private static final String TAG = ServiceTypeGridAdapterView.class.getSimpleName();

    private ImageView mIvIcon;
    private TextView mTvName;
    private ImageView mIvHasUpdate;

    public ServiceTypeGridAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ServiceTypeGridAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ServiceTypeGridAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adapter_view_service_type_grid, this);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mIvHasUpdate = (ImageView) findViewById(R.id.iv_has_update);
        // Starting hidden means a cell shows no badge until refreshViews decides otherwise.
        mIvHasUpdate.setVisibility(View.GONE);
    }

    public void refreshViews(ServiceList serviceList) {
        LoggerUtil.d(TAG, "refreshViews serviceList = " + serviceList);
        mTvName.setText(serviceList.getName());
        // The icon loads asynchronously through the shared ImageLoader with options built from
        // home_icon_default.
        ImageLoader.getInstance().displayImage(serviceList.getIcon(), mIvIcon, ImageLoaderUtil.getDisplayImageOptions(R.drawable.home_icon_default));
        // Only type 1 can show the badge. Other types hide it, also after reuse.
        if (1 == serviceList.getType()) {
            // The flag defaults to false when never stored, so a type-1 cell shows the badge until
            // update_active is saved as true, after which it stays hidden.
            if (SharedPreferencesUtil.getInstance().getBoolean("update_active", false)) {
                mIvHasUpdate.setVisibility(View.GONE);
            } else {
                mIvHasUpdate.setVisibility(View.VISIBLE);
            }
        } else {
            mIvHasUpdate.setVisibility(View.GONE);
        }
    }
}
