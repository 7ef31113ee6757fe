/*
 * Displays one order row. setData copies an order's picture, title, price, creation date, first
 * label, picture tag and status into the inflated views, and keeps the order for the status click
 * handler. The status text also acts as a button: for unused orders it opens the cancel screen
 * with the order id, and for consumed but uncommented orders it opens the comment screen. Because
 * the handler reads the stored order, setData has to run before the status view can be clicked,
 * and the context must be an Activity for these screen launches.
 */
package com.ms.chebixia.view.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.dialog.CommonAlertDialog;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.user.OrderEntity;
import com.ms.chebixia.ui.activity.user.CancleOrderActivity;
import com.ms.chebixia.ui.activity.user.CommentActivity;
import com.ms.chebixia.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderItemView extends RelativeLayout {

    private Context mContext;

    private ImageView mImgProduct;

    private TextView mImageTag;

    private TextView mTxtTitle;

    private TextView mTxtPrice;


    private OrderEntity mOrderInfo;

    private TextView mTxtDate;

    private TextView mTxtStatus;

    private TextView mTxtLable;

    public OrderItemView(Context context) {
        super(context);
        initViews(context);
    }

    public OrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.view_order_item, this);
        mImgProduct = (ImageView) rootLayout.findViewById(R.id.iv_product);
        mImageTag = (TextView) rootLayout.findViewById(R.id.iv_tag_reservation);
        mTxtTitle = (TextView) rootLayout.findViewById(R.id.tv_title);
        mTxtPrice = (TextView) rootLayout.findViewById(R.id.tv_sale_price);
        mTxtDate = (TextView) rootLayout.findViewById(R.id.tv_date);
        mTxtStatus = (TextView) rootLayout.findViewById(R.id.tv_status);
        mTxtLable=(TextView)rootLayout.findViewById(R.id.tv_lable);
        mTxtStatus.setOnClickListener(new OnClickListener() {
            private CommonAlertDialog cancleOrderDialog;

            @Override
            public void onClick(View v) {
                // Status 0 passes the order id under the key orderInfo. Status 1 with iscommented
                // 0 passes the id as order_id together with the order message. Any other
                // combination makes the click do nothing.
                if (mOrderInfo.getStatus() == 0) {// 未消费状态 可以申请退款
                    Bundle bd = new Bundle();
                    bd.putLong("orderInfo", mOrderInfo.getId());
                    ActivityUtil.next(((Activity) getContext()), CancleOrderActivity.class, bd);
                } else if (mOrderInfo.getStatus() == 1 && mOrderInfo.getIscommented() == 0) {
                    Bundle extras = new Bundle();
                    extras.putLong("order_id", mOrderInfo.getId());
                    extras.putString("message_order", mOrderInfo.getMessage());
                    ActivityUtil.next(((Activity) mContext), CommentActivity.class, extras);
                }
            }
        });
    }

    private int orderStatus;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setData(OrderEntity info) {
        mOrderInfo = info;
        ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(info.getPicUrl()), mImgProduct,
                ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_default));
        mTxtTitle.setText(info.getContent());
        mTxtPrice.setText("￥" + StringUtil.getShowMoneyString(info.getMoney()));
        mTxtDate.setText(DateUtil.get_YYMMDD_HH_MM_String(info.getCreateDate()));
        // Only the first label is shown; a null or empty label list hides the label view.
        if (null != info.getLable() && info.getLable().size() > 0) {
            mTxtLable.setVisibility(View.VISIBLE);
            mTxtLable.setText(info.getLable().get(0));
        }else{
            mTxtLable.setVisibility(View.GONE);
        }


        // The status text is set in two passes, and a later pass overwrites an earlier one.
        // Statuses 3, 5, 6 and 2, and consumed-and-commented orders, get a fixed text here, while
        // status 0 and uncommented status 1 are set below. Any other status value keeps the text
        // from the previous setData call.
        if (info.getStatus() == 1 && info.getIscommented() == 1) {// 已评价 已消费
            mTxtStatus.setText("已消费");
        } else if (info.getStatus() == 3) {
            mTxtStatus.setText("已退款");
        }

        // 已退款 已过期，退款中
        if (info.getStatus() == 5) {
            mTxtStatus.setText("已过期，退款中");
        }
        if (info.getStatus() == 6) {
            mTxtStatus.setText("已过期");
        }
        if (info.getStatus() == 2) {
            mTxtStatus.setText("退款中");
        }

        // Size and background are reset on every call, so a reused view that last showed the
        // comment button does not keep its 16sp rounded style for a plain status.
        mTxtStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTxtStatus.setBackgroundResource(0);
        if (info.getStatus() == 0) {
            mTxtStatus.setText("未消费");
        } else if (info.getStatus() == 1 && info.getIscommented() == 0) {
            // For example, status 1 with iscommented 0 becomes a 16sp comment button on
            // btn_order_round, which is the same case the click handler sends to CommentActivity.
            mTxtStatus.setText("评价");
            mTxtStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTxtStatus.setBackgroundResource(R.drawable.btn_order_round);
        }
        // A null or empty picture label hides the tag over the image.
        if (!TextUtils.isEmpty(info.getPicLabel())) {
            mImageTag.setVisibility(View.VISIBLE);
            mImageTag.setText(info.getPicLabel());
        } else {
            mImageTag.setVisibility(View.GONE);
        }
    }

}
