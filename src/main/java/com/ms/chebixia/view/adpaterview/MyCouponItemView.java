/*
 * Binds one coupon to a card row. setCoupon picks which description lines to show, writes the
 * expiry date and product type, and colors the card by whether the list shows usable coupons and
 * by the coupon's own type. The row keeps no state between calls, so each call sets every
 * visibility, text and color it touches.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.DateUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.user.Coupons;
import com.ms.chebixia.view.widget.MyCouponView;

/**
 * 我的优惠券item
 */
public class MyCouponItemView extends LinearLayout {

    private Context mContext;

    private TextView mTxtDescribe1;
    private TextView mTxtDescribe2;
    private TextView mTxtTime;
    private TextView mTxtType;
    private ImageView mTvUse; // 无用
    /**
     * Card container whose background drawable carries the coupon color.
     */
    private RelativeLayout rl_coupon;

    public MyCouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initViews();
    }

    public MyCouponItemView(Context context) {
        super(context);
        mContext = context;

        initViews();
    }

    private void initViews() {
    	// Inflated into this view, so the lookups below find the row's own children.
    	View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_coupon_new, this);
    	mTxtDescribe1 = (TextView) rootLayout.findViewById(R.id.tv_describe1);
    	mTxtDescribe2 = (TextView) rootLayout.findViewById(R.id.tv_describe2);
    	mTxtTime = (TextView) rootLayout.findViewById(R.id.tv_time);
    	mTxtType = (TextView) rootLayout.findViewById(R.id.tv_type);
    	mTvUse = (ImageView) rootLayout.findViewById(R.id.tv_use);
    	rl_coupon = (RelativeLayout) rootLayout.findViewById(R.id.rl_coupon);
    }

    /**
     * type is the list's coupon state, compared against MyCouponView.FLAG_TYPE_UNUSE. It is not
     * the coupon's own type, which comes from getCouponsType.
     */
    public void setCoupon(Coupons coupon, int type) {
    	// The two-line layout is used only when both parts are present. If only one is set, the
    	// single describe text is used instead. Without either, both text views are hidden.
    	if (coupon.getDesc1() != null && coupon.getDesc2() != null) {
            mTxtDescribe1.setVisibility(View.VISIBLE);
            // The descriptions are parsed as HTML, so markup in them is rendered and not shown as
            // text.
            mTxtDescribe1.setText(Html.fromHtml(coupon.getDesc1()));
            mTxtDescribe2.setVisibility(View.VISIBLE);
            mTxtDescribe2.setText(Html.fromHtml(coupon.getDesc2()));
        } else if (coupon.getDescribe() != null){
            mTxtDescribe1.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the space the second line would take.
            mTxtDescribe2.setVisibility(View.INVISIBLE);
            mTxtDescribe1.setText(Html.fromHtml(coupon.getDescribe()));
        } else {
            mTxtDescribe1.setVisibility(View.INVISIBLE);
            mTxtDescribe2.setVisibility(View.INVISIBLE);
        }
    	
    	// The expiry date is formatted by DateUtil and placed into the txt_died_line string
    	// template.
    	mTxtTime.setText(String.format(mContext.getString(R.string.txt_died_line),  DateUtil.get_YYMMDD_W_String(coupon.getExpireDate())));
        mTxtType.setText(coupon.getProductType());
        
        // Only an unused coupon is usable; any other type shows the gray card.
        if(type == MyCouponView.FLAG_TYPE_UNUSE){//可使用的优惠券底色蓝绿橙
	        // Coupon type 1 gives blue, 2 gives green and 3 gives yellow. Any other value falls
	        // back to the same blue as 1, so the card never keeps a previous row's color.
	        int couponsType = coupon.getCouponsType();
	        switch (couponsType) {
				case 1:
					rl_coupon.setBackgroundResource(R.drawable.bg_card_blue);
					mTxtType.setTextColor(getResources().getColor(R.color.color_819fff));
					break;
				case 2:
					rl_coupon.setBackgroundResource(R.drawable.bg_card_green);
					mTxtType.setTextColor(getResources().getColor(R.color.color_6cc632));
					break;
				case 3:
					rl_coupon.setBackgroundResource(R.drawable.bg_card_yellow);
					mTxtType.setTextColor(getResources().getColor(R.color.color_ffa852));
					break;
				default:
					rl_coupon.setBackgroundResource(R.drawable.bg_card_blue);
					mTxtType.setTextColor(getResources().getColor(R.color.color_819fff));
					break;
			}
        }else{//灰色
        	rl_coupon.setBackgroundResource(R.drawable.bg_card_gray);
        	// The product type text is grayed too, to match the gray card.
        	mTxtType.setTextColor(getResources().getColor(R.color.color_d0d5d8));
        }
    }

}
