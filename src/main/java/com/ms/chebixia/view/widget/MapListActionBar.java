/*
 * Title bar for map and list screens, inflated from one layout with a title, a right image button
 * and a navigation button. Each setter forwards to a single child, letting the host screen choose
 * the title, the right icon and the click handlers. The navigation button starts hidden and
 * appears only after setBtnNavVisibility is called with VISIBLE.
 */
package com.ms.chebixia.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.R;

public class MapListActionBar extends RelativeLayout {

    private TextView mTvTitle;
    private ImageButton mImgBtnRight;
    private Button mBtnNav;

    public MapListActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }


    public MapListActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MapListActionBar(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * All three constructors end here, so the child fields are set whether the bar is built in
     * code or from XML.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.actionbar_map_list, this);
        mTvTitle = (TextView) root.findViewById(R.id.tv_title);
        mImgBtnRight = (ImageButton) root.findViewById(R.id.img_btn_right);
        mBtnNav = (Button) root.findViewById(R.id.btn_nav);
        mBtnNav.setVisibility(GONE);

    }

    /**
     * resId is a string resource id; the String overload below sets the text directly.
     */
    public void setActionBarTitle(int resId) {
        mTvTitle.setText(resId);
    }

    public void setActionBarTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setActionBarTitleOnClickListener(OnClickListener onClickListener) {
        mTvTitle.setOnClickListener(onClickListener);
    }

    /**
     * resId is a drawable resource shown as the right button's image.
     */
    public void setBtnRight(int resId) {
        mImgBtnRight.setImageResource(resId);
    }

    public void setBtnRightOnClickListener(OnClickListener onClickListener) {
        mImgBtnRight.setOnClickListener(onClickListener);
    }

    public void setBtnNavVisibility(int visibility) {
        mBtnNav.setVisibility(visibility);
    }

    public void setBtnNavOnClickListener(OnClickListener onClickListener) {
        mBtnNav.setOnClickListener(onClickListener);
    }

}
