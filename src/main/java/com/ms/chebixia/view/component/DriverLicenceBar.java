/*
 * Photo-and-title bar for a licence image that sets no prompt text. Construction inflates the
 * layout into this view and caches its children. setPhotoUrl loads the image and picks the title
 * from whether the URL is empty. Callers attach a photo click handler and can disable the photo to
 * block clicks.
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

public class DriverLicenceBar extends RelativeLayout {
	private TextView mTvTitleInfo;
	private ImageView mIvPhoto;
	private TextView mTvNotice;

	public DriverLicenceBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public DriverLicenceBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public DriverLicenceBar(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_driver_licence_bar, this);

		mTvTitleInfo = (TextView) rootLayout.findViewById(R.id.tv_title_info);
		mIvPhoto = (ImageView) rootLayout.findViewById(R.id.iv_photo);
		mTvNotice = (TextView) rootLayout.findViewById(R.id.tv_desc_info);
	}

	public void setPhotoOnClickListener(OnClickListener onClickListener) {
		mIvPhoto.setOnClickListener(onClickListener);
	}

	/**
	 * The title is picked at once, not after the load. Null or an empty string gives the upload
	 * title, and any other string gives the my-licence title. The licence drawable is passed to
	 * the display options.
	 */
	public void setPhotoUrl(String uri) {
		ImageLoader.getInstance().displayImage(uri, mIvPhoto, ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_driving_license));
		if (uri != null && uri.length() > 0) {
			mTvTitleInfo.setText(R.string.txt_btn_my_driving_license);
		} else {
			mTvTitleInfo.setText(R.string.txt_btn_upload_driving_license);
		}
	}

	public void setPhotoClickEnable(boolean enabled) {
		mIvPhoto.setEnabled(enabled);
	}
}
