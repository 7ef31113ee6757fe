/*
 * Renders one service in a shop's full service list, filling the same kinds of fields as
 * ServiceListAdapterView but from the adapter_view_shop_all_service_list layout. Each constructor
 * calls initViews, which inflates that layout into this view and caches the children; refreshView
 * must follow construction and may be called again when the row is reused. refreshView loads the
 * cover and optional badge images, sets title, prices, rating, a sales or stock line and a
 * distance from the position held by TApplication, and toggles the sold-out overlay by status.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.utils.MapUtils;
import com.ms.chebixia.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 店铺全部服务列表Item
 */
public class ShopAllServiceListAdapterView extends RelativeLayout {

    private static final String TAG = ShopAllServiceListAdapterView.class.getSimpleName();

    private ImageView mIvPhoto;
    private ImageView mIvPhotoLabel;
    private TextView mTvTitle;
    private TextView mTvSalePrice;
    private TextView mTvOriginalPrice;
    private RatingBar mRatingBar;
    private TextView mTvPeopleHadPay;
    private TextView mTvDistance;
    private TextView mTvLabel;
    private TextView mTvLabel2;

    private View mVSoldOut;

    public ShopAllServiceListAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ShopAllServiceListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ShopAllServiceListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root places the children under this view, so every lookup below
        // depends on the ids in this layout.
        LayoutInflater.from(context).inflate(R.layout.adapter_view_shop_all_service_list, this);
        mIvPhoto = (ImageView) findViewById(R.id.iv_item_photo);
        mIvPhotoLabel = (ImageView) findViewById(R.id.iv_photo_label);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSalePrice = (TextView) findViewById(R.id.tv_sale_price);
        // The next step replaces the whole paint flag set of the original price, so anti-aliasing
        // must be OR'ed in together with strike-through or it would be lost.
        mTvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        //设置价格中间横线
        mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        mRatingBar = (RatingBar) findViewById(R.id.rb_comment_score);
        mTvPeopleHadPay = (TextView) findViewById(R.id.tv_people_had_pay);
        mTvDistance = (TextView) findViewById(R.id.tv_distance);
        mTvLabel = (TextView) findViewById(R.id.tv_lable);
        mTvLabel2 = (TextView) findViewById(R.id.tv_lable_2);
        mVSoldOut = findViewById(R.id.v_sold_out);
    }

    public void refreshView(ServiceData serviceData) {
        LoggerUtil.d(TAG, "refreshView ServiceData = " + serviceData);
        // getFirstPic picks one image from the picture field; the load into mIvPhoto is
        // asynchronous with options from pic_default and 8.
        ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(serviceData.getPicUrl()),
                mIvPhoto, ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_default, 8));
        final String picLabelUrl = serviceData.getPicLabelUrl();
        // Blank or null label URLs hide the badge, and visibility is set on both paths so recycled
        // rows reset it.
        if (picLabelUrl != null && picLabelUrl.trim().length() > 0) {
            mIvPhotoLabel.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(picLabelUrl, mIvPhotoLabel,
                    ImageLoaderUtil.getNotShowDisplayImageOptions());
        } else {
            mIvPhotoLabel.setVisibility(View.GONE);
        }
        //设置标题
        mTvTitle.setText(serviceData.getContent());
        //设置金额
        mTvSalePrice.setText(StringUtil.getShowMoneyString(serviceData.getMoney() * 100.0f));
        // Each price is scaled by 100 before getShowMoneyString, e.g. 30 becomes 3000.0; the
        // original price alone is prefixed with ￥.
        mTvOriginalPrice.setText("￥" + StringUtil.getShowMoneyString(serviceData.getFullmoney() * 100.0f));
        //设置评分
        mRatingBar.setRating(serviceData.getStarrate());

        //设置消费人数
        final int remainder = serviceData.getCount();
        // -1 means show the number sold from getNum; 0 gives the fixed sold-out text; any other
        // count, e.g. 5, is formatted as remaining stock.
        if (-1 == remainder) {
            mTvPeopleHadPay.setVisibility(View.VISIBLE);
            //售出工单数量
            mTvPeopleHadPay.setText(getContext().getString(R.string.txt_sell_order_count, (serviceData.getNum())));
        } else {
            String txtLastOrder;
            if (remainder == 0) {
                txtLastOrder = "已售完";
            } else {
                txtLastOrder = getContext().getString(R.string.txt_last_order_format, remainder);
            }
            mTvPeopleHadPay.setText(txtLastOrder);
            mTvPeopleHadPay.setVisibility(View.VISIBLE);
        }
        //设置距离
        final String distance = MapUtils.getDistance(serviceData.getLat(), serviceData.getLon(),
                TApplication.getInstance().getmLatitude(), TApplication.getInstance().getmLongitude());
        // The distance string comes from the service's coordinates and the user's position held by
        // TApplication, shown as returned.
        mTvDistance.setText(distance);
        //服务为已售完，显示已售完
        if (serviceData.getStatus() != 1) {
            // The overlay follows status alone: any value other than 1 shows it, even when the
            // count line above shows stock left.
            mVSoldOut.setVisibility(VISIBLE);
        } else {
            mVSoldOut.setVisibility(GONE);
        }
    }

}
