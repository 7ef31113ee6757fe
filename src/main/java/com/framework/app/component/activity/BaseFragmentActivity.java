/*
 * Fragment-hosting counterpart of BaseActivity. On create it stores itself as mContext and hands
 * the framework ActionBar to BaseActivity.setupActionBar, so it follows the same
 * hide-or-custom-only rule, driven by its own isHideActionbar.
 */
package com.framework.app.component.activity;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 带碎片界面的基类，ActionBar的处理与BaseActivity相同
 */
public class BaseFragmentActivity extends FragmentActivity {

	protected final String TAG = getClass().getSimpleName();

	protected Context mContext;

	/** 子类通过setCustomView设置自己的标题栏 */
	protected ActionBar mSupportActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// This is the framework ActionBar, not a support-library one; it can be null, and then
		// nothing is configured.
		mSupportActionBar = getActionBar();
		BaseActivity.setupActionBar(mSupportActionBar, isHideActionbar());
	}

	/**
	 * @return true隐藏ActionBar；false显示，并只显示自定义的标题栏
	 */
	protected boolean isHideActionbar() {
		return false;
	}
}
