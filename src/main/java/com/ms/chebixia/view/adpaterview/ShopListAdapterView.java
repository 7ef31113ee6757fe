/*
 * Renders one shop in a list row from an EnterpriseData: photo, name, rating, address, distance
 * and a status overlay. Each constructor calls initViews, which inflates adapter_view_shop_list
 * into this view and caches the child views; refreshView must come after that and overwrites every
 * cached child on each call, so a reused row carries nothing from its previous shop. The distance
 * is measured between the shop's coordinates and the user position held by TApplication.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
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
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.utils.MapUtils;
import com.ms.chebixia.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShopListAdapterView extends RelativeLayout {

    private static final String TAG = ShopListAdapterView.class.getSimpleName();

    private ImageView mIvPhoto;

    private TextView mTvTitle;

    private RatingBar mRatingBar;

    private TextView mTvAddress;

    private TextView mTvDistance;

    private View mVSoldOut;

    public ShopListAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ShopListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ShopListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adapter_view_shop_list, this);
        mIvPhoto = (ImageView) findViewById(R.id.iv_item_photo);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRatingBar = (RatingBar) findViewById(R.id.rb_comment_score);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvDistance = (TextView) findViewById(R.id.tv_distance);
        mVSoldOut = findViewById(R.id.v_sold_out);
    }

    public void refreshView(EnterpriseData enterpriseData) {
        LoggerUtil.d(TAG, "refreshView enterpriseData = " + enterpriseData);
        // getFirstPic picks one image from the shop's picture field, loaded asynchronously into
        // mIvPhoto with options built from pic_default and 8.
        ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(
                enterpriseData.getPicUrl()), mIvPhoto, ImageLoaderUtil.getDisplayImageOptions(
                R.drawable.pic_default, 8));
        mTvTitle.setText(enterpriseData.getName());
        mRatingBar.setRating(enterpriseData.getStarrate());
        mTvAddress.setText(enterpriseData.getAddress());
        // This uses the shop's getLatitude and getLongitude together with the application's stored
        // user position; the returned text is shown unchanged.
        final String distance = MapUtils.getDistance(enterpriseData.getLatitude(), enterpriseData.getLongitude(),
                TApplication.getInstance().getmLatitude(), TApplication.getInstance().getmLongitude());
        mTvDistance.setText(distance);
        // Any status other than 1 shows the overlay, and 1 hides it, so both states are reset on
        // every refresh.
        if (enterpriseData.getStatus() != 1) {
            mVSoldOut.setVisibility(VISIBLE);
        } else {
            mVSoldOut.setVisibility(GONE);
        }
    }
}
