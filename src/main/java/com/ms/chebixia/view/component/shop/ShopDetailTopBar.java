/*
 * Fills a shop header with a cover image, name, a time string, and a star rating with a matching
 * score text. Tapping the cover opens an image browser over all of the shop's pictures. initViews
 * inflates the layout and caches the views. refreshViews fills them from an EnterpriseData and
 * attaches the cover's click listener, so the cover does nothing on tap until a non-null detail
 * has been passed. Unlike the sibling bars, this one never changes its own visibility.
 */
package com.ms.chebixia.view.component.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.ui.activity.image.ImageSimpleBrowseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailTopBar extends RelativeLayout {

    private final static String TAG = ShopDetailTopBar.class.getSimpleName();

    // View
    private ImageView mIvCover;
    private TextView mTvName;
    private TextView mTvTime;

    private RatingBar mRatingBar;
    private TextView mTvScore;

    public ShopDetailTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ShopDetailTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ShopDetailTopBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {

        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_shop_detail_top_bar, this);

        mIvCover = (ImageView) rootLayout.findViewById(R.id.iv_cover);
        mTvName = (TextView) rootLayout.findViewById(R.id.tv_name);

        mTvTime = (TextView) rootLayout.findViewById(R.id.tv_time);

        // Called on this rather than rootLayout, which finds the same views because inflate
        // returned this view as the root.
        mRatingBar = (RatingBar) findViewById(R.id.rb_comment_score);
        mTvScore = (TextView) findViewById(R.id.tv_comment_score);

    }

    /**
     * The parameter is final because the click listener below captures it. Each call installs a
     * new listener, so taps use the latest detail. A null detail changes nothing, leaving the
     * earlier text, image and listener in place.
     */
    public void refreshViews(final EnterpriseData enterpriseDetail) {

        LoggerUtil.d(TAG, "refreshViews EnterpriseDetail = " + enterpriseDetail);

        if (enterpriseDetail != null) {

            // 封面
            List<String> picList = enterpriseDetail.getPics();
            // Only the first picture is used as the cover. A null or empty list skips loading, so
            // the view keeps its earlier image or the one from the layout.
            if (picList != null && picList.size() > 0) {
                // Universal Image Loader fetches the image asynchronously into mIvCover, using
                // options built around R.drawable.pic_default.
                ImageLoader.getInstance().displayImage(picList.get(0), mIvCover,
                        ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_default));
            }

            // 名称
            mTvName.setText(enterpriseDetail.getName());

            mTvTime.setText(enterpriseDetail.getRuntime());

            // 满意评分
            mRatingBar.setRating(enterpriseDetail.getStarrate());
            // The same star rate is also shown as text through a format string resource, passed
            // boxed as a Float argument.
            mTvScore.setText(getContext().getString(R.string.txt_person_comment_rate_format,
                    Float.valueOf(enterpriseDetail.getStarrate())));

            // 封面
            mIvCover.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // 显示image
                    ArrayList<String> pics = (ArrayList<String>) enterpriseDetail.getPics();
                    // The browser opens only when there are pictures. It receives the whole list
                    // under "image_urls", not just the cover shown here.
                    if (pics != null && pics.size() > 0) {
                        Bundle bd = new Bundle();
                        bd.putStringArrayList("image_urls", pics);
                        // The view's context must be an Activity for this cast and for starting
                        // the screen.
                        ActivityUtil.next((Activity) ShopDetailTopBar.this.getContext(),
                                ImageSimpleBrowseActivity.class, bd);
                    }
                }
            });

        }
    }
}
