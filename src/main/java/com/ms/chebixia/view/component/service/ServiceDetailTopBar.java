/*
 * Shows a service's cover image and, on tap, opens an image browser with all of its pictures. The
 * displayed image and the browsed list both come from the same picUrl string, through
 * StringUtil.getFirstPic and StringUtil.getPicList respectively.
 */
package com.ms.chebixia.view.component.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.ui.activity.image.ImageSimpleBrowseActivity;
import com.ms.chebixia.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 服务项目简要信息Bar布局
 */
public class ServiceDetailTopBar extends RelativeLayout {
    private static final String TAG = ServiceDetailTopBar.class.getSimpleName();

    /** 服务封面图 */
    private ImageView mIvServiceCover;

    public ServiceDetailTopBar(Context context) {
        super(context);
        initViews(context);
    }

    public ServiceDetailTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ServiceDetailTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_service_detail_top_bar, this);
        mIvServiceCover = (ImageView) rootLayout.findViewById(R.id.iv_service_cover);
    }

    public void refreshViews(final ServiceData serviceData) {
        LoggerUtil.d(TAG, "refreshViews ServiceData = " + serviceData);
        // A null service resets nothing, so the previous image and click listener stay in place.
        if (serviceData != null) {
            // Universal Image Loader loads the first picture into the cover asynchronously, with
            // display options built around pic_default.
            ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(serviceData.getPicUrl()), mIvServiceCover, ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_default));
            // Each refresh installs a new listener that captures this serviceData, so a tap
            // browses the pictures of the most recent non-null service.
            mIvServiceCover.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The full picture list travels under the "image_urls" key; getContext() must
                    // be an Activity for the cast below.
                    bundle.putStringArrayList("image_urls", StringUtil.getPicList(serviceData.getPicUrl()));
                    ActivityUtil.next((Activity) getContext(), ImageSimpleBrowseActivity.class, bundle);
                }
            });
        }
    }

}
