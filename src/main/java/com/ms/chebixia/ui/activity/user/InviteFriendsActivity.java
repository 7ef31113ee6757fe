/*
 * Shows a short invite message with an inline share icon. It also adds a share button to the
 * action bar that opens a GridDialog bound to a UMSocialShareTask, which carries a QR-code bitmap,
 * a promo line and the download URL.
 */
package com.ms.chebixia.ui.activity.user;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.ms.chebixia.R;
import com.ms.chebixia.constant.AppConfig;
import com.ms.chebixia.http.task.other.UMSocialShareTask;
import com.ms.chebixia.view.dialog.GridDialog;
import com.ms.chebixia.view.widget.ClientHelpActionBar;

/**
 * 邀请好友
 */
public class InviteFriendsActivity extends BaseActivity {

	private Context mContext;
	private TextView mText;
	private static final String TAG = InviteFriendsActivity.class.getSimpleName();

	/**
	 * Resolves <img> tags for Html.fromHtml. The src is a drawable resource id written as decimal
	 * text, so parseInt turns it back into that id, and a non-numeric src would throw
	 * NumberFormatException.
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {

			int rId = Integer.parseInt(source);

			// Html image spans draw inside the drawable's bounds, which start empty, so the bounds
			// are set next to the intrinsic size; that makes the icon visible at its natural size.
			Drawable drawable = getResources().getDrawable(rId);

			// This is where the actual resize occurs

			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

			return drawable;

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// mContext must be set before initActionBar, which builds the action bar with it.
		mContext = this;
		setContentView(R.layout.activity_invite_friends);
		initActionBar();
		initViews();
	}

	private void initViews() {

		mText = (TextView) findViewById(R.id.tv_answer);

		// The img src is the icon_share resource id concatenated as a number, which imageGetter
		// parses back into the id.
		mText.setText(Html.fromHtml(
				"邀请好友，立得<font color='#ff6666'>5</font>金币<br>点击右上角\"<img src=" + R.drawable.icon_share + ">\"马上邀请",
				imageGetter, null));
	}

	private void initActionBar() {
		ClientHelpActionBar actionBar = new ClientHelpActionBar(mContext);
		// 设置标题
		actionBar.setActionBarTitle(R.string.txt_setting_friend);
		// 设置标题监听
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBar.setBtnRight(R.drawable.icon_share);
		actionBar.setBtnRightOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享
				GridDialog gridDialog = new GridDialog(InviteFriendsActivity.this);
				// A new dialog and a new share task are built on every tap.
				gridDialog.bindEvent(
						InviteFriendsActivity.this,
						new UMSocialShareTask(BitmapFactory.decodeResource(getResources(),
								R.drawable.pic_qrcode), "车陛下，养车必下，1元洗车，天天特价！", AppConfig.APP_DOWNLOAD_URL, 2));
				gridDialog.show();

			}
		});
		mSupportActionBar.setCustomView(actionBar);

	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}
}
