/*
 * Shows one row in a car picker. refreshViews loads the brand logo, shows the name and type, and
 * maps the car's status to one of two badge images. Unlike the car list row, it has no tap
 * handling and keeps no state after binding.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.car.CarInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * "选择车辆"列表每项
 */
public class SelectMyCarListAdapterView extends LinearLayout {

    private static final String TAG = SelectMyCarListAdapterView.class.getSimpleName();

    private ImageView mIvCarLogo;
    private TextView mTvCarName;
    private ImageView mIvCheckPassed;
    private ImageView mIvCheckingStatus;

    public SelectMyCarListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public SelectMyCarListAdapterView(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.adapter_view_select_my_car_list, this);

        mIvCarLogo = (ImageView) rootLayout.findViewById(R.id.iv_car_logo);
        mTvCarName = (TextView) rootLayout.findViewById(R.id.tv_car_name);
        mIvCheckPassed = (ImageView) findViewById(R.id.car_logo_authentication);
        // The layout was inflated into this view, so findViewById here searches the same tree as
        // rootLayout.findViewById.
        mIvCheckingStatus = (ImageView) findViewById(R.id.iv_drive_on_checking);
    }

    public void refreshViews(CarInfo carInfo) {
        LoggerUtil.d(TAG, "CarInfo = " + carInfo);

        // The logo loads through the shared ImageLoader instance with display options built around
        // pic_car_default.
        ImageLoader.getInstance().displayImage(carInfo.getBrandIcon(),
                mIvCarLogo,
                ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_car_default));
        // Name and type are joined with no separator, so "A" and "B" give "AB".
        mTvCarName.setText(carInfo.getName() + carInfo.getCarType());

        // Status 3 shows the passed badge and hides the status tag. Status 1 shows the
        // check_failed tag, 2 shows the check tag and 0 hides the tag, each with the passed badge
        // hidden.
        int carStatus = carInfo.getStatus();
        if (3 == carStatus) { // 认证通过
            mIvCheckPassed.setVisibility(View.VISIBLE);
            mIvCheckingStatus.setVisibility(View.GONE);
        } else {
            mIvCheckPassed.setVisibility(View.GONE);
            if (1 == carStatus) {
                mIvCheckingStatus.setVisibility(View.VISIBLE);
                mIvCheckingStatus.setImageResource(R.drawable.icon_tag_check_failed);
            } else if (2 == carStatus) {
                mIvCheckingStatus.setVisibility(View.VISIBLE);
                mIvCheckingStatus.setImageResource(R.drawable.icon_tag_check);
            } else if (0 == carStatus) {
                mIvCheckingStatus.setVisibility(View.GONE);
            }
        }
    }
}
