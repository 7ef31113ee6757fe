/*
 * Shows the user's invite code above a grid of six share targets. onCreate builds the views and
 * installs a grid click listener that has no share task, then starts GetInviteCodeTask. Its
 * onSuccess fills in the code and note, builds a UMSocialShareTask and calls bindEvent again, so
 * taps on the grid now start a share. The note text comes from the cached "notice_info" entry with
 * id 1 when one exists; otherwise it comes from the server result after success, or from the
 * layout before that.
 */
package com.ms.chebixia.ui.activity.user;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.constant.AppConfig;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.user.InviteCode;
import com.ms.chebixia.http.entity.user.NoticeInfo;
import com.ms.chebixia.http.task.other.UMSocialShareTask;
import com.ms.chebixia.http.task.user.GetInviteCodeTask;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.utils.FileUtil;
import com.ms.chebixia.view.widget.ClientHelpActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 分享优惠码界面
 */

public class InviteCodeShareActivity extends UserLogOutFinishActivity{

	private GridView gridview;
	private TextView mTvInviteCode;
	private TextView mTvInviteCodeNote;
	private UMSocialShareTask mUMSocialShareTask;
	private String mCode;
	/**
	 * Each entry is {drawable id, string id}. The list position is the grid position, which the
	 * switch in bindEvent maps to a share method, so reordering this list means reordering those
	 * cases too. The instance initializer below fills the list before onCreate runs.
	 */
	private List<int[]> griditem = new ArrayList<int[]>();
	{
		griditem.add(new int[] { R.drawable.social_icon_qq, R.string.txt_share_qq });
		griditem.add(new int[] { R.drawable.social_icon_qzone, R.string.txt_share_qzone });
		griditem.add(new int[] { R.drawable.social_icon_wechat, R.string.txt_share_weixin });
		griditem.add(new int[] { R.drawable.social_icon_weixin, R.string.txt_share_friends });
		griditem.add(new int[] { R.drawable.social_icon_weibo, R.string.txt_share_weibo });
		griditem.add(new int[] { R.drawable.social_icon_sms, R.string.txt_share_sms });
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LoggerUtil.d(TAG, "onCreate");
		
		// initViews must run before the request so the text views and grid exist when onSuccess
		// writes to them and rebinds the grid.
		setContentView(R.layout.activity_invite_code_share);
		initActionBar();
		initViews();
		httpRequestGetInviteCodeTask();
	}
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}
		
	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		ClientHelpActionBar actionBar = new ClientHelpActionBar(mContext);
		//设置标题
		actionBar.setActionBarTitle(R.string.txt_share_invite_code);
		//设置标题监听
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnBackOnClick();
			}
		});
		mSupportActionBar.setCustomView(actionBar);

	}
	
	protected void initViews() {
		LoggerUtil.d(TAG, "initViews");
		mTvInviteCode = (TextView) findViewById(R.id.tv_invite_code);
		mTvInviteCodeNote = (TextView) findViewById(R.id.tv_invite_code_note);
		
		// One map per grid cell. SimpleAdapter copies "title" into item_text and "image" into
		// item_image, pairing the from and to arrays index by index.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int[] item : griditem) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", item[0]);
			map.put("title", getString(item[1]));
			items.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.dialog_grid_item,
				new String[] { "title", "image" }, new int[] { R.id.item_text, R.id.item_image });
		gridview = (GridView) findViewById(R.id.mygridview);
		gridview.setAdapter(adapter);
		
		// Installs a placeholder listener so that taps made before the request succeeds show a
		// toast instead of doing nothing.
		bindEvent(this,null);
		
		List<NoticeInfo> noticeInfos = (List<NoticeInfo>)FileUtil.readFile(getApplicationContext(),"notice_info");
		// With no cached notices the note keeps its layout text. Otherwise the first notice with
		// id 1 wins and the method returns there.
		if (noticeInfos == null || 0 >= noticeInfos.size())return;
		for (int i = 0; i < noticeInfos.size(); i++) {
			if (1 == noticeInfos.get(i).id) {
				mTvInviteCodeNote.setText(noticeInfos.get(i).getName());
				return;
			}
		}
	}
	
	/**
	 * 返回
	 */
	private void btnBackOnClick() {
		LoggerUtil.d(TAG, "btnBackOnClick");
		finish();
	}
	
	/**
	 * setOnItemClickListener holds only one listener, so each call replaces the previous one.
	 * Positions 0 to 5 follow the order of griditem.
	 */
	public void bindEvent(final Activity activity, final UMSocialShareTask task) {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The share task comes from onSuccess. Until it runs, every tap only shows this
				// toast.
				if(task == null){
					showToastMsg("未获取到您的优惠码");
				}else{
					switch (position) {
					case 0:
						task.shareToQQ(activity);
						break;
					case 1:
						task.shareToQZone(activity);
						break;
					case 2:
						task.shareToWeiXin(activity);
						break;
					case 3:
						task.shareToWXFriend(activity);
						break;
					case 4:
						task.shareToWeibo(activity);
						break;
					case 5:
						task.shareToSms(activity);
						break;
					}
				}
			}

		});
	}
	
	/**
	 * 请求获取优惠码
	 */
	private void httpRequestGetInviteCodeTask() {
		GetInviteCodeTask getInviteCodeTask = new GetInviteCodeTask();
		getInviteCodeTask.setBeanClass(InviteCode.class);
		getInviteCodeTask.setCallBack(new IHttpResponseHandler<InviteCode>() {

			@Override
			public void onSuccess(int statusCode, InviteCode result) {
				LoggerUtil.d(TAG, "onSuccess  result:" + result);
				
				// The server's content fills the note first, and a cached notice with id 1, if
				// any, then overwrites it by the same rule as initViews.
				mCode = result.getCode();
				mTvInviteCode.setText(mCode);
				mTvInviteCodeNote.setText(result.getContent());
				
				List<NoticeInfo> noticeInfos = (List<NoticeInfo>)FileUtil.readFile(getApplicationContext(),"notice_info");
				if (noticeInfos != null && noticeInfos.size() > 0) {
					for (int i = 0; i < noticeInfos.size(); i++) {
						if (1 == noticeInfos.get(i).id) {
							mTvInviteCodeNote.setText(noticeInfos.get(i).getName());
							break;
						}
					}
				}

				// The share message embeds mCode, falling back to the code on the application's
				// stored user info when the server returned none.
				mUMSocialShareTask = new UMSocialShareTask(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.pic_qrcode),
						"使用我的 车陛下 优惠码"
								+ (mCode == null ? TApplication.getInstance()
										.getUserInfo().getCode() : mCode)
								+ "，送你5元，点击下载填写优惠码",
						AppConfig.APP_DOWNLOAD_URL, -1, "好友填写您的优惠码后，您就可获得50金币");
				// Replaces the placeholder listener from initViews, so grid taps now share through
				// this task.
				bindEvent(InviteCodeShareActivity.this, mUMSocialShareTask);
			}

			@Override
			public void onStart() {
				// The progress dialog covers the whole request, and onFinish dismisses it.
				showProgreessDialog(getString(R.string.txt_hit_wait));
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				showWarnMsg(error);
			}
		});
		getInviteCodeTask.doGet(this);
	}

}
