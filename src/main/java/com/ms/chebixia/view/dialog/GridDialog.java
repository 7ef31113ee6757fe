/*
 * Bottom-sheet dialog that shows six share targets in a grid; tapping one closes the dialog and
 * calls the matching share method of a UMSocialShareTask. The constructor styles the window, sets
 * the layout and fills the grid from griditem through a SimpleAdapter. bindEvent must be called
 * after construction, or grid taps do nothing; until then only the cancel button works. Subclasses
 * pass another layout that carries the same two view ids.
 */
package com.ms.chebixia.view.dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.ms.chebixia.R;
import com.ms.chebixia.http.task.other.UMSocialShareTask;

/**
 * 分享对话框：QQ、QQ空间、微信、朋友圈、微博、短信
 */
public class GridDialog extends Dialog {

	private Context mContext;

	private GridView mGridView;

	/**
	 * 顺序即位置：0 QQ … 5 短信，与bindEvent中的switch对应。每项为{图标, 文字}
	 */
	private List<int[]> griditem = new ArrayList<int[]>();
	{
		// The instance initializer runs before the constructor body, so the list is already filled
		// when initViews reads it.
		griditem.add(new int[] { R.drawable.social_icon_qq, R.string.txt_share_qq });
		griditem.add(new int[] { R.drawable.social_icon_qzone, R.string.txt_share_qzone });
		griditem.add(new int[] { R.drawable.social_icon_wechat, R.string.txt_share_weixin });
		griditem.add(new int[] { R.drawable.social_icon_weixin, R.string.txt_share_friends });
		griditem.add(new int[] { R.drawable.social_icon_weibo, R.string.txt_share_weibo });
		griditem.add(new int[] { R.drawable.social_icon_sms, R.string.txt_share_sms });
	}

	public GridDialog(Context context) {
		this(context, R.layout.dialog_grid);
	}

	/**
	 * layoutResId须含R.id.mygridview和R.id.btn_cancel
	 */
	protected GridDialog(Context context, int layoutResId) {
		super(context);
		this.mContext = context;
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutResId);
		Window window = getWindow();
		// A transparent background replaces the default dialog frame, and the MATCH_PARENT width
		// stretches the sheet to the screen edges.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		setCanceledOnTouchOutside(true);
		initViews();
	}

	private void initViews() {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int[] item : griditem) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", item[0]);
			// Titles are resolved to strings here because SimpleAdapter binds the image value as a
			// resource id and the title as text.
			map.put("title", mContext.getString(item[1]));
			items.add(map);
		}
		// The from and to arrays pair by index: title goes to item_text and image goes to
		// item_image.
		SimpleAdapter adapter = new SimpleAdapter(mContext, items, R.layout.dialog_grid_item,
				new String[] { "title", "image" }, new int[] { R.id.item_text, R.id.item_image });
		mGridView = (GridView) findViewById(R.id.mygridview);
		mGridView.setAdapter(adapter);
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 点击某个平台时用task分享，并关闭对话框
	 */
	public void bindEvent(final Activity activity, final UMSocialShareTask task) {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The dialog is dismissed before sharing, whichever target was tapped. Positions
				// outside 0 to 5 only dismiss.
				dismiss();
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
		});
	}
}
