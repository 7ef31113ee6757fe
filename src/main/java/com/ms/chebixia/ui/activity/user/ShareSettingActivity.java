/*
 * Shows whether Weibo, QQ and WeChat are bound by switching each row's icon on when a stored token
 * exists for it. initData reads a ThirdPartyToken object from a file through FileUtil. onBtnClick
 * can only unbind: it clears the tapped account's token, turns its icon off and saves the whole
 * object back under the same key. Binding an account is not done on this screen.
 */
package com.ms.chebixia.ui.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.framework.app.component.activity.BaseActivity;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.user.ThirdPartyToken;
import com.ms.chebixia.utils.FileUtil;
import com.ms.chebixia.view.component.UserCenterBarItem;
import com.ms.chebixia.view.widget.CommonActionBar;

/**
 * 分享设置
 */
public class ShareSettingActivity extends BaseActivity {

	private static final String TAG = ShareSettingActivity.class.getSimpleName();

	private Context mContext;

	/**
	 * Holds the token object that was read from the file; it is null when nothing was stored, and
	 * every unbind edits this single object in place.
	 */
	private ThirdPartyToken mThirdPartyToken;

	private UserCenterBarItem mWeibo;

	private UserCenterBarItem mQQ;

	private UserCenterBarItem mWeixin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_share_setting);
		initActionBar();
		// initViews must run before initData, because initData sets icons on the rows it looks up.
		initViews();
		initData();
	}

	private void initData() {
		// The same key string is used here and in each saveFile call, so a change must be made to
		// all four to keep the read and the saves on one file.
		mThirdPartyToken = (ThirdPartyToken) FileUtil.readFile(ShareSettingActivity.this, " third_party_token");
		if (mThirdPartyToken != null) {
			if (mThirdPartyToken.getSinaToken() != null) {
				mWeibo.setRightImage(R.drawable.icon_switch_on);
			} else {
				mWeibo.setRightImage(R.drawable.icon_switch_off);
			}
			if (mThirdPartyToken.getQqToken() != null) {
				mQQ.setRightImage(R.drawable.icon_switch_on);
			} else {
				mQQ.setRightImage(R.drawable.icon_switch_off);
			}
			if (mThirdPartyToken.getWeixinToken() != null) {
				mWeixin.setRightImage(R.drawable.icon_switch_on);
			} else {
				mWeixin.setRightImage(R.drawable.icon_switch_off);
			}
		} else {
			// With no stored object, all three accounts count as unbound.
			mWeibo.setRightImage(R.drawable.icon_switch_off);
			mQQ.setRightImage(R.drawable.icon_switch_off);
			mWeixin.setRightImage(R.drawable.icon_switch_off);
		}
	}

	private void initViews() {
		mWeibo = (UserCenterBarItem) findViewById(R.id.view_weibo);
		mWeibo.setIconAndName(R.drawable.social_icon_weibo, getString(R.string.txt_share_weibo));
		mQQ = (UserCenterBarItem) findViewById(R.id.view_qq);
		mQQ.setIconAndName(R.drawable.social_icon_qq, getString(R.string.txt_share_qq));
		mWeixin = (UserCenterBarItem) findViewById(R.id.view_weixin);
		mWeixin.setIconAndName(R.drawable.social_icon_wechat, getString(R.string.txt_share_weixin));
	}

	/**
	 * 初始化标题栏代码
	 */
	private void initActionBar() {
		CommonActionBar actionBar = new CommonActionBar(mContext);
		actionBar.setActionBarTitle(getString(R.string.txt_setting_share));
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(actionBar);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	/**
	 * 解除绑定
	 */
	public void onBtnClick(View view) {
		// A tap does nothing when no token object was loaded or when that account's token is
		// already null; otherwise it clears only that account's token and saves the whole object.
		switch (view.getId()) {
		case R.id.view_weibo:
			if (mThirdPartyToken != null) {
				if (mThirdPartyToken.getSinaToken() != null) {
					mThirdPartyToken.setSinaToken(null);
					mWeibo.setRightImage(R.drawable.icon_switch_off);
					FileUtil.saveFile(ShareSettingActivity.this, " third_party_token", mThirdPartyToken);
				}
			}
			break;
		case R.id.view_qq:
			if (mThirdPartyToken != null) {
				if (mThirdPartyToken.getQqToken() != null) {
					mThirdPartyToken.setQqToken(null);
					mQQ.setRightImage(R.drawable.icon_switch_off);
					FileUtil.saveFile(ShareSettingActivity.this, " third_party_token", mThirdPartyToken);
				}
			}
			break;
		case R.id.view_weixin:
			if (mThirdPartyToken != null) {
				if (mThirdPartyToken.getWeixinToken() != null) {
					mThirdPartyToken.setWeixinToken(null);
					mWeixin.setRightImage(R.drawable.icon_switch_off);
					FileUtil.saveFile(ShareSettingActivity.this, " third_party_token", mThirdPartyToken);
				}
			}
			break;
		default:
			break;
		}
	}

}
