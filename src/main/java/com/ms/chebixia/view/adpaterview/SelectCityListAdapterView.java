/*
 * Shows one city row in a city picker, with the city name and a check image. The check is shown
 * only when the city matches the current city held by TApplication. It starts hidden, and
 * refreshView sets it on every bind.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;

/**
 * 切换城市界面"ListView"每项
 */
public class SelectCityListAdapterView extends RelativeLayout {

	private static final String TAG = SelectCityListAdapterView.class.getSimpleName();

    private TextView mTvOpenCity;
    private ImageView mIvSelectCity;

    public SelectCityListAdapterView(Context context) {
        super(context);

        initViews(context);
    }

    public SelectCityListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public SelectCityListAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adapter_view_select_city_list, this);
        
        mTvOpenCity = (TextView) findViewById(R.id.tv_open_city);
        mIvSelectCity = (ImageView) findViewById(R.id.iv_select_city);
        
        // Hidden until refreshView finds a match, so a fresh row shows no check.
        mIvSelectCity.setVisibility(View.GONE);
    }

    public void refreshView(String city) {
    	LoggerUtil.d(TAG, "refreshView city = " + city);
    	
        mTvOpenCity.setText(city);
        
        // city must not be null, since equalsIgnoreCase is called on it. The match ignores case,
        // so "Beijing" matches "beijing".
        String currentCity = TApplication.getInstance().getCity();
        if (city.equalsIgnoreCase(currentCity)){
        	mIvSelectCity.setVisibility(View.VISIBLE);
        } else {
        	mIvSelectCity.setVisibility(View.GONE);
        }
    }
}
