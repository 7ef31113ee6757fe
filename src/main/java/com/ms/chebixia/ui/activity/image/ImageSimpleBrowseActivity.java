/*
 * Shows a full-screen, swipeable pager of images taken from a URL list in the intent. It opens at
 * a requested position and shows a "current/total" label. One ImageView is built for each URL when
 * the screen is created, and ImageLoader starts loading into it with pic_default as the display
 * option. Tapping any image closes the screen. Page changes update the label through showIndex.
 */
package com.ms.chebixia.ui.activity.image;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.widget.HackyViewPager;
import com.ms.chebixia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：左右滑动翻页，点击图片返回
 */
public class ImageSimpleBrowseActivity extends BaseActivity {

	/** 图片地址列表 */
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	/** 先显示的图片位置，默认0 */
	public static final String EXTRA_POSITION = "position";

	private HackyViewPager mViewPager;
	private TextView mTvIndex;

	private ArrayList<String> mImageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_simple_browse);
		// The list is read once and used both to build the pages and as the total in showIndex.
		mImageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		initViews(getIntent().getIntExtra(EXTRA_POSITION, 0));
	}

	@Override
	protected boolean isHideActionbar() {
		return true;
	}

	private void initViews(int position) {
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		mTvIndex = (TextView) findViewById(R.id.tv_index);

		List<View> views = new ArrayList<View>();
		// Pages are created and loading starts for every URL up front. For example, 20 URLs mean
		// 20 ImageViews and 20 loads, regardless of which page is shown.
		for (String url : mImageUrls) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			ImageLoader.getInstance().displayImage(url, imageView,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_default));
			views.add(imageView);
		}
		CommonPagerAdapter adapter = new CommonPagerAdapter();
		adapter.setViewList(views);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// ViewPager clamps an out-of-range position to a valid page, so the label below reads the
		// item the pager actually selected.
		mViewPager.setCurrentItem(position);
		// Called directly because opening on the pager's existing page gives the listener no page
		// change. Example: position 9 with 5 URLs selects the last page, and the label reads 5/5.
		showIndex(mViewPager.getCurrentItem());
	}

	/**
	 * 显示 "当前/总数"，如 2/5
	 */
	private void showIndex(int position) {
		// With no URLs the label is cleared rather than showing "1/0".
		if (mImageUrls.size() > 0) {
			mTvIndex.setText((position + 1) + "/" + mImageUrls.size());
		} else {
			mTvIndex.setText("");
		}
	}
}
