/*
 * Base screen class. onCreate stores the activity as mContext, reads the platform ActionBar and
 * passes it to setupActionBar, which hides the bar or reduces it to a custom view according to
 * isHideActionbar; subclasses override isHideActionbar to choose. The class also offers short
 * toasts, a notice dialog, one reusable progress dialog and a choice dialog. setupActionBar is a
 * package-level static method so that BaseFragmentActivity applies the same action bar rules.
 */
package com.framework.app.component.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.framework.app.component.dialog.CommonAlertDialog;
import com.framework.app.component.dialog.CommonNoticeDialog;
import com.framework.app.component.utils.ToastUtil;

/**
 * 界面基类：初始化ActionBar，并提供提示、等待框、选择框
 */
public class BaseActivity extends Activity {

	protected final String TAG = getClass().getSimpleName();

	protected Context mContext;

	/** 子类通过setCustomView设置自己的标题栏 */
	protected ActionBar mSupportActionBar;

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// getActionBar returns null when the window has no action bar, for example under a theme
		// without one. In that case setupActionBar does nothing and mSupportActionBar stays null,
		// so subclasses must check it before calling setCustomView.
		mSupportActionBar = getActionBar();
		setupActionBar(mSupportActionBar, isHideActionbar());
	}

	/**
	 * @return true隐藏ActionBar；false显示，并只显示自定义的标题栏
	 */
	protected boolean isHideActionbar() {
		return false;
	}

	/**
	 * The non-hidden branch turns off the home icon and the title, so only a view set with
	 * setCustomView appears on the bar.
	 */
	static void setupActionBar(ActionBar actionBar, boolean hide) {
		if (actionBar == null) {
			return;
		}
		if (hide) {
			actionBar.hide();
		} else {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.show();
		}
	}

	public void showToastMsg(String msg) {
		ToastUtil.showMessage(this, msg);
	}

	public void showWarnMsg(String msg) {
		ToastUtil.showMessage(this, msg);
	}

	/**
	 * 弹出只有“确定”按钮的提示框
	 */
	public void showNoticeMsg(String msg) {
		new CommonAlertDialog(this, "提示", msg).show();
	}

	public void showProgreessDialog(String msg) {
		showProgreessDialog(msg, true);
	}

	/**
	 * A single ProgressDialog is created lazily and reused. Calling this method while the dialog
	 * is showing only updates its message and cancelable flag; it does not open a second dialog.
	 * Because touching outside never cancels it, a cancelable dialog can still be closed only with
	 * the back key.
	 */
	public void showProgreessDialog(String msg, boolean cancelable) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		mProgressDialog.setMessage(msg);
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.setCanceledOnTouchOutside(false);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 弹出“取消/确定”选择框，点击任一按钮后关闭并回调结果
	 */
	public void showChoiceDialog(String title, String msg,
			final CommonNoticeDialog.DialogButtonInterface dialogButtonInterface) {
		// The one-element array lets the anonymous listener reach the dialog it is passed to,
		// because the dialog reference does not exist until the constructor returns. The listener
		// dismisses the dialog before it forwards the result, and a null callback is allowed.
		final CommonNoticeDialog[] holder = new CommonNoticeDialog[1];
		holder[0] = new CommonNoticeDialog(this, title, msg, new CommonNoticeDialog.DialogButtonInterface() {
			@Override
			public void onDialogButtonClick(CommonNoticeDialog.DialogResult dialogResult) {
				holder[0].dismiss();
				if (dialogButtonInterface != null) {
					dialogButtonInterface.onDialogButtonClick(dialogResult);
				}
			}
		});
		holder[0].show();
	}
}
