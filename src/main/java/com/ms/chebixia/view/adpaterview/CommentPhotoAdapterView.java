/*
 * Shows one comment photo in a list or grid cell. Each constructor inflates the cell layout into
 * this view and keeps its image view. Callers then pass an image address to refreshView, which
 * hands the loading to the shared ImageLoader instance.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentPhotoAdapterView extends RelativeLayout {
	private static final String TAG = CommentPhotoAdapterView.class
			.getSimpleName();

	private ImageView mIvGridPhoto;

	public CommentPhotoAdapterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public CommentPhotoAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CommentPhotoAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(
				R.layout.adapter_view_comment_photo, this);
		// The image view is looked up once and kept in a field, so each refreshView call reuses it
		// instead of searching the view tree again.
		mIvGridPhoto = (ImageView) rootLayout.findViewById(R.id.iv_grid_photo);
	}

	public void refreshView(String url) {
		LoggerUtil.d(TAG, "refreshView");
		ImageLoader.getInstance().displayImage(url, mIvGridPhoto,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_default));
	}
}
