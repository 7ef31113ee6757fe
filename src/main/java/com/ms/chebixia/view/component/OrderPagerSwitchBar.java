/*
 * Two-tab switch bar for order lists. A checked change in the inflated RadioGroup is turned into
 * TAB_LEFT or TAB_RIGHT, passed to the registered callback, and followed by sliding the indicator
 * image under the chosen tab. The indicator is half the screen wide, and mLastPosition remembers
 * where the previous slide ended so the next one starts from there. setTabChecked goes through the
 * same path by checking a button, which fires the group listener.
 */
package com.ms.chebixia.view.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.framework.app.component.utils.DensityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;

/**
 * 标题：订单顶部Bar
 */
@SuppressLint("ViewConstructor") public class OrderPagerSwitchBar extends LinearLayout {
    /**
     * These are the tab indices reported through OnSwitchBarTabChanged and accepted by
     * setTabChecked.
     */
    public static final int TAB_LEFT = 0;
    public static final int TAB_RIGHT = 1;

    public interface OnSwitchBarTabChanged {
        void onTabChanged(int tabId);
    }

    private RadioGroup mRadioGroup;

    private RadioButton mTabNotUse;
    private RadioButton mTabFinish;

    private RadioButton mTabWaitRefund;
    private RadioButton mTabNotComment;

    private OnSwitchBarTabChanged mOnSwitchBarTabChanged;

    private ImageView mIvScroller;

    // 最后移动的偏移量
    private int mLastPosition = 0;

    /**
     * Set only when the context is an Activity. Otherwise it stays 0, which makes the indicator
     * zero wide and every animation offset zero.
     */
    private int mScrrenWidth;

    private static final int ANIM_DURATION_MILLIS = 300;

    public OrderPagerSwitchBar(Context context) {
        super(context);
        initViews(context);
    }

    public OrderPagerSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_order_pager_switch_bar, this);

        if (context instanceof Activity) {
            mScrrenWidth = DensityUtil.getScreenWidth((Activity) context);
        }
        mRadioGroup = (RadioGroup) rootLayout.findViewById(R.id.rg_tab);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checked ids other than the two tab buttons are ignored, so neither the callback
                // nor the animation runs for them.
                switch (checkedId) {
                case R.id.rb_tab_not_use:
                    // 切换左边的tab
                    if (null != mOnSwitchBarTabChanged) {
                        mOnSwitchBarTabChanged.onTabChanged(TAB_LEFT);
                    }
                    startLineAnimation(TAB_LEFT);
                    break;
                case R.id.rb_tab_finished:
                    // 切换右边边的tab
                    if (null != mOnSwitchBarTabChanged) {
                        mOnSwitchBarTabChanged.onTabChanged(TAB_RIGHT);
                    }
                    startLineAnimation(TAB_RIGHT);
                    break;
                }

            }
        });
        mTabNotUse = (RadioButton) rootLayout.findViewById(R.id.rb_tab_not_use);

        mTabFinish = (RadioButton) rootLayout.findViewById(R.id.rb_tab_finished);

        mIvScroller = (ImageView) rootLayout.findViewById(R.id.iv_scroller);

        // The indicator spans one tab: on a 1080 px wide screen it is 540 px wide and 2 dp tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScrrenWidth / 2,
                DensityUtil.dip2px(context, 2));
        mIvScroller.setLayoutParams(params);
    }

    public void setOnSwitchBarTabChanged(OnSwitchBarTabChanged onSwitchBarTabChanged) {
        this.mOnSwitchBarTabChanged = onSwitchBarTabChanged;
    }

    /**
     * 设置底部的Bar移动效果
     * 
     * @param currentPosition
     */
    private void startLineAnimation(int currentPosition) {
        LoggerUtil.i("tst", "startLineAnimation  position:" + currentPosition + "   mLastPosition:" + mLastPosition);
        // Offsets are the tab index times half the screen width. With a width of 1080, moving from
        // left to right animates x from 0 to 540, and moving back goes from 540 to 0. Fill-after
        // keeps the image at the end offset, because the view's layout position itself never
        // moves.
        TranslateAnimation animation = new TranslateAnimation(mLastPosition * mScrrenWidth / 2, mScrrenWidth
                * currentPosition / 2, 0.0f, 0.0f);
        animation.setDuration(ANIM_DURATION_MILLIS);
        animation.setFillAfter(true);
        animation.setInterpolator(new OvershootInterpolator());
        mIvScroller.startAnimation(animation);
        // Stored after the animation starts, so the next switch begins where this one ended.
        mLastPosition = currentPosition;
    }

    /**
     * Checking a button fires the group listener, so the callback and the animation run just as
     * for a tap. Checking the tab that is already checked reports no change, and tab ids other
     * than the two constants are ignored.
     */
    public void setTabChecked(int tabId) {
        switch (tabId) {
        case TAB_LEFT:
            mTabNotUse.setChecked(true);
            break;
        case TAB_RIGHT:
            mTabFinish.setChecked(true);
            break;
        }
    }

    public void setTabLeftTitle(int resId) {
        mTabNotUse.setText(resId);
    }

    public void setTabRightTitle(int resId) {
        mTabFinish.setText(resId);
    }

    public void setSwitchEnable(boolean isenable) {
        mTabNotUse.setEnabled(isenable);
        mTabFinish.setEnabled(isenable);
    }

}
