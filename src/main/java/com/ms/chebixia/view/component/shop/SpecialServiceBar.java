/*
 * Builds one IntroItemView row for each line of a shop's best-services text and hides the bar when
 * there is no such text. initViews caches the container, and refreshViews clears and rebuilds its
 * children on every call, so repeated calls never stack up old rows.
 */
package com.ms.chebixia.view.component.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.view.component.service.IntroItemView;

public class SpecialServiceBar extends RelativeLayout {

    private final static String TAG = SpecialServiceBar.class.getSimpleName();

    // View
    private ViewGroup mSpecialItemZone;

    public SpecialServiceBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public SpecialServiceBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SpecialServiceBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {

        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_special_service_bar, this);

        // 特殊服务
        mSpecialItemZone = (ViewGroup) rootLayout.findViewById(R.id.special_item_zone);

    }

    public void refreshViews(EnterpriseData enterpriseDetail) {

        LoggerUtil.d(TAG, "refreshViews EnterpriseDetail = " + enterpriseDetail);

        // 先移除所有子view，再重新添加
        mSpecialItemZone.removeAllViews();
        // The rows were cleared before this check, so a null detail also leaves the container
        // empty as well as hiding the bar.
        if (enterpriseDetail != null) {
            String bestservices = enterpriseDetail.getBestservices();
            // The trim applies only to this check: text of only whitespace hides the bar, while
            // the lines that are added keep their spaces.
            if (bestservices != null && bestservices.trim().length() > 0) {
                // Splits on "\r\n" only. For example, "A\r\nB" gives two rows, while "A\nB" gives
                // one row holding both parts. String.split drops trailing empty strings, but
                // "A\r\n\r\nB" still yields an empty middle row.
                String[] split = bestservices.split("\r\n");
                for (String info : split) {
                    IntroItemView introItemView = new IntroItemView(getContext());
                    introItemView.setInfo(info);
                    mSpecialItemZone.addView(introItemView);
                }

                // 显示layout
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }
}
