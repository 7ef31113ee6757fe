/*
 * Shows the insurance guide with a button that leads a logged-in user on to their cars and sends
 * anyone else to the login screen. On the logged-in path it first records the "insurance_guided"
 * preference flag, and tapping the title closes the screen.
 */
package com.ms.chebixia.ui.activity.insurance;

import android.os.Bundle;
import android.view.View;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.ui.activity.user.LoginActivity;
import com.ms.chebixia.utils.SharedPreferencesUtil;
import com.ms.chebixia.view.widget.CommonActionBar;

/**
 * 车险操作指南
 */
public class InsuranceGuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_guide);
		initActionBar();
		initViews();
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private void initViews() {
		findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(TApplication.getInstance().isUserLogin()) {
					// The flag is written only on the logged-in path, so going to login leaves it
					// unset.
					SharedPreferencesUtil.getInstance().putBoolean("insurance_guided", true);
					ActivityUtil.next(InsuranceGuideActivity.this, InsuranceMyCarsActivity.class, true);
				}else {
					ActivityUtil.next(InsuranceGuideActivity.this, LoginActivity.class);
				}
			}
		});
	}

	/**
	 * 初始化ActionBar
	 * 
	 * @Return void
	 */
	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle(R.string.txt_title_insurance);
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnTitleOnClick();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	/**
	 * 标题点击-关闭页面
	 * 
	 * @Return void
	 */
	private void btnTitleOnClick() {
		// Logs the tap before finishing, so title closes can be traced.
		LoggerUtil.d(TAG, "btnTitleOnClick");
		finish();
	}

}
