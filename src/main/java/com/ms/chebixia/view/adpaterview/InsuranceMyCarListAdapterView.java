/*
 * Shows one car as a row in the user's car list. The two constructors inflate the row layout into
 * this LinearLayout, keep the logo, name and default-car views, and hide the default marker.
 * refreshViews then fills the row from a CarInfo, joining name and car type with a single space.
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

public class InsuranceMyCarListAdapterView extends LinearLayout {
	private static final String TAG = InsuranceMyCarListAdapterView.class
			.getSimpleName();

	private ImageView mIvCarLogo;
	private TextView mTvCarName;
	private TextView mTvDefaultCar;

	public InsuranceMyCarListAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	public InsuranceMyCarListAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(
				R.layout.adapter_view_insurance_my_car_list, this);
		mIvCarLogo = (ImageView) rootLayout.findViewById(R.id.iv_car_logo);
		mTvCarName = (TextView) rootLayout.findViewById(R.id.tv_car_name);
		mTvDefaultCar = (TextView) rootLayout.findViewById(R.id.tv_default_car);
		// The marker starts hidden, so it appears only after refreshViews has been given a car
		// whose defaultcar value is 0.
		mTvDefaultCar.setVisibility(View.GONE);
	}

	public void refreshViews(CarInfo carInfo) {
		LoggerUtil.d(TAG, "CarInfo = " + carInfo);
		
	
		ImageLoader.getInstance().displayImage(carInfo.getBrandIcon(),
				mIvCarLogo,ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_car_default));
		mTvCarName.setText(carInfo.getName() + " " + carInfo.getCarType());
		// A defaultcar value of 0 shows the marker, and any other value hides it. Both branches
		// set the visibility, so a row refreshed first with the default car and then with another
		// car does not keep a stale marker.
		if (carInfo.getDefaultcar() == 0) {
			mTvDefaultCar.setVisibility(View.VISIBLE);
		} else {
			mTvDefaultCar.setVisibility(View.GONE);
		}
	}
}
