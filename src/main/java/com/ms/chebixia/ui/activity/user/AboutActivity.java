/*
 * Shows the about screen: a title bar whose title tap closes it, and a version line built from
 * TApplication.getVersion() with a "V " prefix.
 */
package com.ms.chebixia.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.view.widget.CommonActionBar;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initActionBar();

		TextView tvVersion = (TextView) findViewById(R.id.tv_version);
		// The version string is shown exactly as TApplication returns it, after the prefix.
		tvVersion.setText("V " + TApplication.getVersion());
	}

	private void initActionBar() {
		CommonActionBar actionBar = new CommonActionBar(mContext);
		// The title text comes from a string resource.
		actionBar.setActionBarTitle(R.string.txt_setting_about);
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(actionBar);
	}

}
