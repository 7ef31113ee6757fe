/*
 * Displays one line of text in a small inflated layout; ServiceIntroBar creates one of these per
 * line of a service's description or tip and fills it through setInfo.
 */
package com.ms.chebixia.view.component.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.R;

/**
 * 服务项目 服务介绍Zone布局
 */
public class IntroItemView extends RelativeLayout {
    private TextView mTvInfo;

    public IntroItemView(Context context) {
        super(context);
        initViews(context);
    }

    public IntroItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IntroItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as the root attaches the layout to it, so the returned root is
        // this view and the lookup searches the freshly inflated children.
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_intro_item_view, this);
        mTvInfo = (TextView) rootLayout.findViewById(R.id.tv_info);
    }

    public void setInfo(String info){
        mTvInfo.setText(info);
    }
}
