/*
 * Hosts MineFragment as the whole screen under a title bar that closes the activity when tapped.
 * Each time the activity is created, it asks the fragment to load user center data.
 */
package com.ms.chebixia.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.framework.app.component.activity.BaseFragmentActivity;
import com.ms.chebixia.R;
import com.ms.chebixia.ui.fragment.MineFragment;
import com.ms.chebixia.view.widget.CommonActionBar;

/**
 * 个人中心界面：以整屏显示“我的”碎片（MineFragment）
 */
public class UserCenterActivity extends BaseFragmentActivity {

	private MineFragment mMineFragment;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		initActionBar();

		// On first creation the fragment is added. After recreation the fragment manager has
		// already restored it, so it is looked up by container id instead of adding a second copy.
		if (savedInstanceState == null) {
			mMineFragment = new MineFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mMineFragment).commit();
			// 碎片关联到界面后才能发起请求
			getSupportFragmentManager().executePendingTransactions();
		} else {
			mMineFragment = (MineFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
		}
		// Runs on every onCreate, for both a new and a restored fragment.
		mMineFragment.httpRequestUserCenterData();
	}

	private void initActionBar() {
		CommonActionBar actionBar = new CommonActionBar(mContext);
		actionBar.setActionBarTitle("个人中心");
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(actionBar);
	}

}
