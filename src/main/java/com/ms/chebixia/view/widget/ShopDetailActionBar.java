/*
 * Title bar for a shop detail screen, inflated into this RelativeLayout with a title and share and
 * favourite image buttons. The host screen sets the title and click handlers through forwarding
 * setters, shows or hides either button, and reflects the favourite state with setBtnFavSelected.
 */
package com.ms.chebixia.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.R;

public class ShopDetailActionBar extends RelativeLayout {

    private TextView mTvTitle;
    private ImageButton mBtnShare;
    private ImageButton mBtnFav;

    public ShopDetailActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }


    public ShopDetailActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ShopDetailActionBar(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Every constructor ends here, so the child fields are ready however the bar is created.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.actionbar_shop_detail, this);
        mTvTitle = (TextView) root.findViewById(R.id.tv_title);
        mBtnShare = (ImageButton) root.findViewById(R.id.img_btn_share);
        mBtnFav = (ImageButton) root.findViewById(R.id.img_btn_fav);
    }

    public void setActionBarTitle(int resId) {
        mTvTitle.setText(resId);
    }

    public void setActionBarTitleOnClickListener(OnClickListener onClickListener) {
        mTvTitle.setOnClickListener(onClickListener);
    }

    public void setBtnShareOnClickListener(OnClickListener onClickListener) {
        mBtnShare.setOnClickListener(onClickListener);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE, as for any View.
     */
    public void setBtnShareVisibility(int visibility) {
        mBtnShare.setVisibility(visibility);
    }

    public void setBtnFavOnClickListener(OnClickListener onClickListener) {
        mBtnFav.setOnClickListener(onClickListener);
    }

    public void setBtnFavVisibility(int visibility) {
        mBtnFav.setVisibility(visibility);
    }

    /**
     * Only the image changes: true shows icon_fav_select, false shows icon_fav. The button's
     * selected state and listener are left untouched.
     */
    public void setBtnFavSelected(boolean isSelected) {

        int resId = isSelected ? R.drawable.icon_fav_select : R.drawable.icon_fav;
        mBtnFav.setImageResource(resId);
    }
}
