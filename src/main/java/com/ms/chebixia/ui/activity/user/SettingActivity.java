/*
 * Builds the settings screen: a push switch, share settings, image-cache size and clearing, friend
 * invitation, store rating, feedback, update check, about page and logout. onCreate inflates the
 * layout, fills the custom action bar and labels each row, then starts DiskCacheSizeAsyncTask to
 * fill the cache row's size in the background. The push flag and the login state are read from and
 * written to the TApplication singleton, so this screen and the rest of the app share them. Cache
 * work runs in two AsyncTasks that update mCleanView when they finish. The update check registers
 * a listener before it asks for a result.
 */
package com.ms.chebixia.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.constant.AppConfig;
import com.ms.chebixia.http.task.other.UMSocialShareTask;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.utils.AndroidUtil;
import com.ms.chebixia.utils.FileUtil;
import com.ms.chebixia.view.component.UserCenterBarItem;
import com.ms.chebixia.view.dialog.InviteFriendGridDialog;
import com.ms.chebixia.view.widget.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.text.DecimalFormat;

/**
 * 设置
 */
public class SettingActivity extends UserLogOutFinishActivity {

	private static final String TAG = SettingActivity.class.getSimpleName();

	private Context mContext;

	private UserCenterBarItem mPushView;

	private UserCenterBarItem mCleanView;

	private Button mBtnLogout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext must be set before initActionBar, which builds the action bar with it.
		mContext = this;
		// The layout must be inflated before initViews, because every findViewById there would
		// return null otherwise.
		setContentView(R.layout.activity_setting);
		initActionBar();
		initViews();
	}

	private void initViews() {
		mPushView = (UserCenterBarItem) findViewById(R.id.view_push);
		mPushView.setIconAndName(R.drawable.setting_icon_alarm, getString(R.string.txt_setting_push));
		// The switch icon starts from the stored flag, so it matches what onBtnPushClick last
		// saved.
		boolean isPushEnAble = TApplication.getInstance().isPushEnAble();
		if (isPushEnAble) {
			mPushView.setRightImage(R.drawable.icon_switch_on);
		} else {
			mPushView.setRightImage(R.drawable.icon_switch_off);
		}
		UserCenterBarItem mShareView = (UserCenterBarItem) findViewById(R.id.view_share);
		mShareView.setIconAndName(R.drawable.setting_icon_share, getString(R.string.txt_setting_share));
		mCleanView = (UserCenterBarItem) findViewById(R.id.view_clean);
		mCleanView.setIconAndName(R.drawable.setting_icon_clean, getString(R.string.txt_setting_clean));
		// Started here, once mCleanView is assigned, because onPostExecute writes the size into
		// that row.
		getDiskCacheSizeByAsyncTask();
		UserCenterBarItem mFriendView = (UserCenterBarItem) findViewById(R.id.view_friend);
		mFriendView.setIconAndName(R.drawable.setting_icon_request, getString(R.string.txt_setting_friend));
		UserCenterBarItem mScoreView = (UserCenterBarItem) findViewById(R.id.view_socre);
		mScoreView.setIconAndName(R.drawable.setting_icon_like, getString(R.string.txt_setting_score));
		UserCenterBarItem mOpinionView = (UserCenterBarItem) findViewById(R.id.view_opinion);
		mOpinionView.setIconAndName(R.drawable.setting_icon_opinion, getString(R.string.txt_setting_opinion));
		UserCenterBarItem mUpdateView = (UserCenterBarItem) findViewById(R.id.view_update);
		mUpdateView.setIconAndName(R.drawable.setting_icon_update, getString(R.string.txt_setting_check));
		mUpdateView.setRightText("V " + TApplication.getVersion(), getResources().getColor(R.color.txt_prompt_color));
		UserCenterBarItem mAboutView = (UserCenterBarItem) findViewById(R.id.view_about);
		mAboutView.setIconAndName(R.drawable.setting_icon_about, getString(R.string.txt_setting_about));
		mBtnLogout = (Button) findViewById(R.id.bt_log_out);
		// The logout button stays hidden for a guest, since onLogoutClick clears user data that is
		// not there.
		boolean isUserLogin = TApplication.getInstance().isUserLogin();
		if (!isUserLogin) {
			mBtnLogout.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化标题栏代码
	 */
	private void initActionBar() {
		CommonActionBar actionBar = new CommonActionBar(mContext);
		actionBar.setActionBarTitle(getString(R.string.txt_setting_seting));
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// mSupportActionBar comes from the base class; the title click finishes the screen and so
		// acts as a back button.
		mSupportActionBar.setCustomView(actionBar);
	}

	@Override
	protected boolean isHideActionbar() {
		// Returns false so that the base class keeps the action bar that initActionBar fills.
		return false;
	}

	/**
	 * Click handlers here are public, take a View and return void, the signature Android needs for
	 * onClick handlers named in a layout. This one flips the stored push flag and the switch icon
	 * together, so they cannot drift apart.
	 */
	public void onBtnPushClick(View view) {
		if (TApplication.getInstance().isPushEnAble()) {
			mPushView.setRightImage(R.drawable.icon_switch_off);
			TApplication.getInstance().setPushEnAble(false);
		} else {
			mPushView.setRightImage(R.drawable.icon_switch_on);
			TApplication.getInstance().setPushEnAble(true);
		}
	}

	public void onBtnShareClick(View view) {
		ActivityUtil.next(SettingActivity.this, ShareSettingActivity.class);
	}

	public void onBtnCleanClick(View view) {
		// 清除缓存中图片
		ClearCacheAsyncTask mClearCacheAsyncTask = new ClearCacheAsyncTask();
		mClearCacheAsyncTask.execute();
	}

	public void onBtnFriendClick(View view) {
		InviteFriendGridDialog inviteFriendGridDialog = new InviteFriendGridDialog(SettingActivity.this);
		// The invitation shares a bundled QR-code bitmap, a fixed message and the app download
		// URL.
		inviteFriendGridDialog.bindEvent(SettingActivity.this, new UMSocialShareTask(BitmapFactory.decodeResource(getResources(), R.drawable.pic_qrcode), "车陛下，养车必下，1元洗车，天天特价！", AppConfig.APP_DOWNLOAD_URL, 2));
		inviteFriendGridDialog.show();
	}

	public void onBtnScoreClick(View view) {
		// If no app can handle the market: URI, startActivity throws; the catch logs it and tells
		// the user no store was found.
		try {
			String mAddress = "market://details?id=" + getPackageName();
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse(mAddress));
			startActivity(marketIntent);
		} catch (Exception e) {
			e.printStackTrace();
			showNoticeMsg("没有找到可以打开的应用市场");
		}
	}

	public void onBtnOpinionClick(View view) {
		// Feedback needs a signed-in user, so a guest is sent to LoginActivity instead.
		boolean isUserLogin = TApplication.getInstance().isUserLogin();
		if (!isUserLogin) {
			ActivityUtil.next(SettingActivity.this, LoginActivity.class);
		} else {
			ActivityUtil.next(SettingActivity.this, ConversationActivity.class);
		}
	}

	public void onBtnUpdateClick(View view) {
		initUmengUpdateAgent();
	}

	public void onBtnAboutClick(View view) {
		ActivityUtil.next(SettingActivity.this, AboutActivity.class);
	}

	/**
	 * 异步获取图片磁盘缓存大小
	 */
	private void getDiskCacheSizeByAsyncTask() {
		DiskCacheSizeAsyncTask mDiskCacheSizeAsyncTask = new DiskCacheSizeAsyncTask();
		mDiskCacheSizeAsyncTask.execute();
	}

	/**
	 * 异步获取图片磁盘缓存大小
	 */
	private class DiskCacheSizeAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Starts at "0" so the row still shows a value when the cache directory is missing.
			String size = "0";
			if (ImageLoader.getInstance().getDiskCache().getDirectory().isDirectory()) {
				// The pattern ".##" prints up to two decimals and no leading zero: 0.25 becomes
				// ".25", which the check below turns into "0.25", while 3.5 stays "3.5".
				DecimalFormat df = new DecimalFormat(".##");
				size = df.format(FileUtil.getDirSize(ImageLoader.getInstance().getDiskCache().getDirectory()));
				if (size.startsWith(".")) {
					size = "0" + size;
				}
			}
			return size;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mCleanView.setRightText(result + "M", getResources().getColor(R.color.txt_prompt_color));
		}
	}

	/**
	 * 清除缓存
	 */
	private class ClearCacheAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog, together with disabling the row, blocks a second tap from
			// starting another clear while one is running.
			showProgreessDialog("正在清除中", false);
			mCleanView.setEnabled(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Both deletes run off the main thread: ImageLoader's disk cache and the images
			// removed by AndroidUtil.deleteCacheImages.
			ImageLoader.getInstance().clearDiskCache();
			AndroidUtil.deleteCacheImages();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			showToastMsg("清除缓存成功");
			// The size is not measured again; the row is set straight to zero and then enabled
			// once more.
			mCleanView.setRightText("0.0 M");
			mCleanView.setEnabled(true);
		}
	}

	/**
	 * 友盟更新组件
	 */
	private void initUmengUpdateAgent() {
		LoggerUtil.d(TAG, "initUmengUpdateAgent");
		// The update check is limited to Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		// The listener has to be set before forceUpdate below, because the result comes back
		// through it.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				if (updateInfo != null) {
					String version = updateInfo.version;
					LoggerUtil.i("version", "checkVersion updateInfo:" + updateInfo + "  updateStatus:" + updateStatus + "  version:" + version);
					UmengUpdateAgent.isIgnore(mContext, updateInfo);
					switch (updateStatus) {
					// Status 0 opens the update dialog; 1, 2 and 3 all show the "newest version"
					// toast; 4 and any other status do nothing. A null updateInfo skips all of
					// them.
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
						break;
					case 1:
						showToastMsg(getString(R.string.txt_setting_newest_version));
						break;
					case 2:
						showToastMsg(getString(R.string.txt_setting_newest_version));
						break;
					case 3:
						showToastMsg(getString(R.string.txt_setting_newest_version));
						break;
					case 4:
						break;
					}
				}
			}
		});
		// Starts the check whose answer reaches the listener registered above.
		UmengUpdateAgent.forceUpdate(mContext);
	}

	/**
	 * 点击退出登录的动作
	 */
	public void onLogoutClick(View view) {
		showToastMsg("退出成功");
		// User, car and user-center data are cleared before the broadcast, so any receiver of
		// "user_logout_success" sees the logged-out state.
		TApplication.getInstance().setUserInfo(null);
		TApplication.getInstance().setMyCarsInfo(null);
		TApplication.getInstance().setUserCenterData(null);
		BroadCastUtil.sendBroadCast(mContext, "user_logout_success");
		finish();
	}

}
