/*
 * Composite bar that shows a licence photo with a title line and a fixed prompt line. Each
 * constructor inflates the layout into this view and caches the child views. Callers then set the
 * photo URL, attach a click handler to the photo, or disable the photo. The title follows the URL:
 * a non-empty URL selects the my-licence string, otherwise the upload string.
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

public class CarDriveLicenceBar extends RelativeLayout {
	private TextView mTvNotice;
	private TextView mTvTitleInfo;

	private ImageView mIvPhoto;

	public CarDriveLicenceBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public CarDriveLicenceBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public CarDriveLicenceBar(Context context) {
		super(context);

		initViews(context);
	}

	/**
	 * Inflating with this as the root attaches the layout's children directly to the bar and
	 * returns the bar itself, so the lookups below search this view's own tree.
	 */
	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_car_drive_licence_bar, this);

		mTvTitleInfo = (TextView) rootLayout.findViewById(R.id.tv_title_info);
		mIvPhoto = (ImageView) rootLayout.findViewById(R.id.iv_photo);
		mTvNotice = (TextView) rootLayout.findViewById(R.id.tv_desc_info);
		
		// The prompt text is set and made visible on every construction, and no other member
		// changes it.
		mTvNotice.setText("请上传投保人的行驶证");
		mTvNotice.setVisibility(View.VISIBLE);
	}

	public void setPhotoOnClickListener(OnClickListener onClickListener) {
		mIvPhoto.setOnClickListener(onClickListener);
	}

	/**
	 * The image loads through the shared ImageLoader, with the licence drawable passed to the
	 * display options. The title is set right away and does not wait for the load. For example,
	 * null or "" gives the upload title, while any non-empty string gives the my-licence title
	 * even if the image never loads.
	 */
	public void setPhotoUrl(String uri) {
		ImageLoader.getInstance().displayImage(uri, mIvPhoto, ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_driving_license));
		if (uri != null && uri.length() > 0) {
			mTvTitleInfo.setText(R.string.txt_btn_my_driving_license);
		} else {
			mTvTitleInfo.setText(R.string.txt_btn_upload_driving_license);
		}
	}

	/**
	 * A disabled photo view does not run its click listener, but the listener stays attached and
	 * works again once the view is re-enabled.
	 */
	public void setPhotoClickEnable(boolean enabled) {
		mIvPhoto.setEnabled(enabled);
	}
}
