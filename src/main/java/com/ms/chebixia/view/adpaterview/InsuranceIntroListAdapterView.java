/*
 * Shows one entry in the insurance introduction list: a company logo beside an information text.
 * The constructors inflate the entry layout and keep both views. refreshView loads the logo
 * address from a CompanyMessage through the shared ImageLoader and sets the message text.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.insurance.CompanyMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 保险介绍列表
 * */
public class InsuranceIntroListAdapterView extends RelativeLayout {
	private static final String TAG = InsuranceIntroListAdapterView.class
			.getSimpleName();

	private ImageView mIvLogo;
	private TextView mTvInfo;

	public InsuranceIntroListAdapterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public InsuranceIntroListAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public InsuranceIntroListAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.adapter_view_insurance_intro_list, this);
		mIvLogo = (ImageView) findViewById(R.id.iv_logo);
		mTvInfo = (TextView) findViewById(R.id.tv_info);
	}

	/**
	 * The message must not be null, because its getters are called without a check. The logo is
	 * passed to ImageLoader with options built from the baoxian_zanweitu drawable, and the text is
	 * set directly.
	 */
	public void refreshView(CompanyMessage companyMessage) {
		LoggerUtil.d(TAG, "refreshView companyMessage = " + companyMessage);
		ImageLoader.getInstance().displayImage(companyMessage.getTitleUrl(),
				mIvLogo,ImageLoaderUtil.getDisplayImageOptions(R.drawable.baoxian_zanweitu));
		mTvInfo.setText(companyMessage.getMessage());
	}
}
