/*
 * Shows one cell of a province grid. Each constructor inflates the cell layout into this view and
 * keeps its single text view. refreshView writes the given province name into it as is, so the
 * cell holds no other state.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;

/**
 * "省"列表每项
 */
public class SelectProvinceGridAdapterView extends RelativeLayout {

	private static final String TAG = SelectProvinceGridAdapterView.class.getSimpleName();

    private TextView mTvProvince;

    public SelectProvinceGridAdapterView(Context context) {
        super(context);

        initViews(context);
    }

    public SelectProvinceGridAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public SelectProvinceGridAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adapter_view_select_province_grid, this);

        mTvProvince = (TextView) findViewById(R.id.tv_province);

    }

    /**
     * Called on each bind; the name is logged and shown unchanged.
     */
    public void refreshView(String strProvince) {
    	LoggerUtil.d(TAG, "refreshView strProvince = " + strProvince);
        mTvProvince.setText(strProvince);
    }
}
