/*
 * Inflates the bottom navigation layout into this RelativeLayout and exposes its NestRadioGroup of
 * items plus two round notice images for the web and mine entries. A host registers a
 * checked-change listener, can select an item in code by enum value, and shows or hides the two
 * notices. Both notices start hidden.
 */
package com.ms.chebixia.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.framework.app.component.optimize.NestRadioGroup;
import com.ms.chebixia.R;

/**
 * 应用主页底部导航条
 *
 */
public class MainBottomBar extends RelativeLayout {
	

    public MainBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public MainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MainBottomBar(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Each constant's ordinal is used as a child index in the radio group, so the declaration
     * order has to match the order of the children in the layout: SHOP is child 0 and MINE is
     * child 3.
     */
    public enum BottomBarFragmentType {
        SHOP, WEB, ORDER, MINE
    }


    public static final int HOME_FRAGMENT_POSTION = 0;

    public static final int MESSAGES_FRAGMENT_POSTION = 1;


    private NestRadioGroup mNestRadioGroup;


    private ImageView mIvWebRound;

    private ImageView mIvMineRound;


    /**
     * Runs from every constructor. The finds work because inflate attaches the layout to this
     * view, so the returned root is this view and the ids resolve inside it.
     */
    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.widget_nav_bar, this);
        mNestRadioGroup = (NestRadioGroup) rootLayout.findViewById(R.id.nest_radio_group);
        mIvWebRound = (ImageView) rootLayout.findViewById(R.id.iv_web_round);
        mIvWebRound.setVisibility(View.GONE);
        mIvMineRound = (ImageView) rootLayout.findViewById(R.id.iv_mine_round);
        mIvMineRound.setVisibility(View.GONE);
    }

    public void setBottomItemCheckedListener(NestRadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        this.mNestRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Clicks the child at the enum's ordinal instead of setting a checked state, so the item
     * behaves as if tapped; for example, ORDER clicks child 2.
     */
    public void setItemPerformClick(BottomBarFragmentType bottomBarFragmentType) {
        mNestRadioGroup.getChildAt(bottomBarFragmentType.ordinal()).performClick();
    }

    public int getItemCount() {
        return mNestRadioGroup.getChildCount();
    }

    public void showWebRoundNotify(boolean showWebRoundNotify) {
        if (showWebRoundNotify) {
            mIvWebRound.setVisibility(View.VISIBLE);
        } else {
            mIvWebRound.setVisibility(View.GONE);
        }

    }

    public void showMineRoundNotify(boolean showMineRoundNotify) {
        if (showMineRoundNotify) {
            mIvMineRound.setVisibility(View.VISIBLE);
        } else {
            mIvMineRound.setVisibility(View.GONE);
        }

    }

}
