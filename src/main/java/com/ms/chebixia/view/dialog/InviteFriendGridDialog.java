package com.ms.chebixia.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.ms.chebixia.R;
import com.ms.chebixia.http.task.other.UMSocialShareTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请好友的分享对话框：QQ、QQ空间、微信、朋友圈、微博、短信，从屏幕底部弹出
 */
public class InviteFriendGridDialog extends Dialog {

	private GridView mGridView;
	private Button mBtnCancel;

	/**
	 * 列表的位置对应bindEvent里的分享平台，每一项为{图片id, 文字id}
	 */
	private List<int[]> mGridItem = new ArrayList<int[]>();
	{
		mGridItem.add(new int[] { R.drawable.social_icon_qq, R.string.txt_share_qq });
		mGridItem.add(new int[] { R.drawable.social_icon_qzone, R.string.txt_share_qzone });
		mGridItem.add(new int[] { R.drawable.social_icon_wechat, R.string.txt_share_weixin });
		mGridItem.add(new int[] { R.drawable.social_icon_weixin, R.string.txt_share_friends });
		mGridItem.add(new int[] { R.drawable.social_icon_weibo, R.string.txt_share_weibo });
		mGridItem.add(new int[] { R.drawable.social_icon_sms, R.string.txt_share_sms });
	}

	public InviteFriendGridDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_invite_friend_grid);
		initViews(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 宽度铺满，显示在底部
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	private void initViews(Context context) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int[] item : mGridItem) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", item[0]);
			map.put("title", context.getString(item[1]));
			items.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(context, items, R.layout.dialog_grid_item,
				new String[] { "title", "image" }, new int[] { R.id.item_text, R.id.item_image });
		mGridView = (GridView) findViewById(R.id.mygridview);
		mGridView.setAdapter(adapter);

		mBtnCancel = (Button) findViewById(R.id.btn_cancel);
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 点击某一项时用task分享到对应的平台，然后关闭对话框
	 */
	public void bindEvent(final Activity activity, final UMSocialShareTask task) {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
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
				dismiss();
			}
		});
	}

}
