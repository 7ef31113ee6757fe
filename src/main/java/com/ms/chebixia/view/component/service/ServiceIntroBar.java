/*
 * Lists a service's description and tips, one IntroItemView per line. refreshViews clears both
 * item zones first, then splits each text on CRLF and adds a row for every piece. The tip section
 * is shown only when a tip exists.
 */
package com.ms.chebixia.view.component.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.ServiceData;

/**
 * 服务项目 服务介绍Bar布局
 */
public class ServiceIntroBar extends RelativeLayout {
    private static final String TAG = ServiceIntroBar.class.getSimpleName();
    /**
     * Visibility of the tip section is toggled on mTipZone, while the tip rows themselves are
     * added to mTipItemZone.
     */
    private ViewGroup mTipZone;
    private ViewGroup mDescItemZone;
    private ViewGroup mTipItemZone;

    public ServiceIntroBar(Context context) {
        super(context);
        initViews(context);
    }

    public ServiceIntroBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ServiceIntroBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_service_intro_bar, this);
        mTipZone = (ViewGroup) rootLayout.findViewById(R.id.service_tip_zone);
        mDescItemZone = (ViewGroup) rootLayout.findViewById(R.id.service_desc_zone);
        mTipItemZone = (ViewGroup) rootLayout.findViewById(R.id.service_tipitem_zone);
    }

    public void refreshViews(ServiceData serviceData) {
        LoggerUtil.d(TAG, "refreshViews ServiceData = " + serviceData);
        // Clearing first keeps repeated refreshes from stacking rows left over from earlier calls.
        mDescItemZone.removeAllViews();
        mTipItemZone.removeAllViews();
        if (serviceData != null) {
            String description = serviceData.getDescription();
            String tip = serviceData.getTip();

            String[] splitItems;
            IntroItemView introItemView;
            if (description != null && description.length() > 0) {
                // Only the exact "\r\n" pair splits, so text using a bare "\n" stays one row; e.g.
                // "Wash\r\nWax" gives two rows, and because split drops trailing empty pieces,
                // "Wash\r\n" gives one.
                splitItems = description.split("\r\n");
                for (String info : splitItems) {
                    introItemView = new IntroItemView(getContext());
                    introItemView.setInfo(info);
                    mDescItemZone.addView(introItemView);
                }
            }

            // An empty description leaves its zone visible but empty, whereas a null or empty tip
            // hides the whole tip section.
            if (tip != null && tip.length() > 0) {
                mTipZone.setVisibility(View.VISIBLE);
                splitItems = tip.split("\r\n");
                for (String info : splitItems) {
                    introItemView = new IntroItemView(getContext());
                    introItemView.setInfo(info);
                    mTipItemZone.addView(introItemView);
                }
            } else {
                mTipZone.setVisibility(View.GONE);
            }
        } else {
            // With no service at all, the entire bar is hidden.
            setVisibility(View.GONE);
        }
    }
}
