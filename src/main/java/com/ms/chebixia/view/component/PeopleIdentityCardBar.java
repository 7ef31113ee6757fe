/*
 * Card for the policyholder's identity-card photo. It holds a title, an image whose click listener
 * and enabled state the host sets, and a hint line shown until a photo is set. setPhotoUrl loads
 * the image and switches the title and hint between the uploaded and the not-uploaded state.
 */
package com.ms.chebixia.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 上传投保人身份证
 * 
 */
public class PeopleIdentityCardBar extends RelativeLayout {

    // 头部
    private TextView mTvTitleInfo;

    // 照片
    private ImageView mIvPhoto;

    // 提示
    private TextView mTvDescInfo;


    public PeopleIdentityCardBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public PeopleIdentityCardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PeopleIdentityCardBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_people_identity_card_bar, this);

        mTvTitleInfo = (TextView) findViewById(R.id.tv_title_info);

        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);

        mTvDescInfo = (TextView) findViewById(R.id.tv_desc_info);


        // The card starts in the not-uploaded state with the hint visible, which matches what
        // setPhotoUrl shows for a null or empty uri.
        mTvDescInfo.setText("请上传投保人的身份证");
        mTvDescInfo.setVisibility(View.VISIBLE);

    }

    public void setPhotoOnClickListener(OnClickListener onClickListener) {
        this.mIvPhoto.setOnClickListener(onClickListener);
    }

    /**
     * The image is requested even for a null or empty uri, using display options built with
     * pic_id_front. Only a non-empty uri counts as uploaded; for example, "" restores the upload
     * title and shows the hint again.
     */
    public void setPhotoUrl(String uri) {
        ImageLoader.getInstance().displayImage(uri, mIvPhoto,
                ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_id_front));
        if (uri != null && uri.length() > 0) {
            mTvTitleInfo.setText("投保人身份证");
            mTvDescInfo.setVisibility(View.GONE);
        } else {
            mTvTitleInfo.setText("上传身份证");
            mTvDescInfo.setVisibility(View.VISIBLE);
        }
    }

    public void setPhotoClickEnable(boolean isEnable) {
        mIvPhoto.setEnabled(isEnable);
    }

}
