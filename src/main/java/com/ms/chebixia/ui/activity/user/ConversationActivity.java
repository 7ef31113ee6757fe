/*
 * Shows a feedback chat between the user and the developer, built on the feedback library's
 * default Conversation. The list adapter reads the conversation's reply list directly, so each
 * change is followed by notifyDataSetChanged: the welcome message added after one second, a user
 * reply from the send button, and the results of sync. A Timer fires every 3 seconds and hands
 * sync to the main thread through mHandler; onNewIntent also syncs, and onDestroy cancels the
 * timer. The action bar's right button dials a fixed support number.
 */
package com.ms.chebixia.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.dialog.CommonAlertDialog;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.utils.AndroidUtil;
import com.ms.chebixia.utils.NetUtil;
import com.ms.chebixia.view.widget.ClientHelpActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ConversationActivity extends BaseActivity {
	private ListView mListView;
	private Button mSendBtn;
	private EditText mInputEdit;

	private static final String PHONE_NUMBER = "400-0000-000";

	// 客户端与服务端交互的类
	private com.umeng.fb.model.Conversation mConversation;
	// 开启一个定时线程定时更新回复列表
	private Timer mTimer;
	// 显示回复列表的适配器
	private ReplyAdapter mReplyAdapter;
	// 主线程中的handler
	private Handler mHandler;

	private CommonAlertDialog mCommonAlertDialog;

	private boolean welcomed;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		setContentView(R.layout.activity_conversation);

		initActionBar();
		initViews();
		initData();
	}

	private void initData() {
		// Non-daemon timer; it keeps firing until onDestroy cancels it.
		mTimer = new Timer(false);
		mHandler = new Handler();

		// 取默认的conversation对象
		mConversation = new FeedbackAgent(this).getDefaultConversation();

		// 初始化列表
		mReplyAdapter = new ReplyAdapter();
		mListView.setAdapter(mReplyAdapter);

		// 显示欢迎消息
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The welcome reply reuses the last reply's id, or "1" when the list is empty. It
				// is typed dev_reply so the adapter draws it as a developer message.
				String reply_id = "1";
				// 获取最后一条回复信息的id
				if (mConversation.getReplyList() != null
						&& mConversation.getReplyList().size() > 0) {
					reply_id = mConversation.getReplyList()
							.get(mConversation.getReplyList().size() - 1).reply_id;
				}
				// 设置一条回复为欢迎信息，可以对照规范设计接口。
				Reply reply = new Reply(
						getString(R.string.txt_feedback_welcome), reply_id,
						"dev_reply", System.currentTimeMillis());
				mConversation.addReply(reply);
				mReplyAdapter.notifyDataSetChanged();
				mListView.setSelection(mListView.getBottom());
			}
		}, 1000L);

		// 定时同步
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The TimerTask runs on the timer's own thread, so posting to mHandler moves sync
				// and the list refreshes it triggers onto the main thread. The first run comes at
				// once (delay 0).
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						sync();
					}
				});
			}

		}, 0, 3000L);
	}

	private void initActionBar() {
		ClientHelpActionBar actionBar = new ClientHelpActionBar(mContext);
		actionBar.setActionBarTitle(R.string.txt_setting_opinion);
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		actionBar.setBtnRight(R.drawable.icon_phone_filled);
		actionBar.setBtnRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnDialOnClick();
			}
		});
		mSupportActionBar.setCustomView(actionBar);
	}

	private void initViews() {
		mListView = (ListView) findViewById(R.id.fb_reply_list);
		mSendBtn = (Button) findViewById(R.id.fb_send_btn);
		mInputEdit = (EditText) findViewById(R.id.fb_send_content);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping any reply hides the soft keyboard, using the focused view's window
				// token.
				InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

		});

		mSendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 判断用户网络状态
				if (NetUtil.isNetEnable(ConversationActivity.this)) {
					// The input is cleared before the blank check, so whitespace-only text is
					// thrown away and a toast is shown. Non-blank text is added untrimmed as a
					// user reply, and the adapter shows its progress bar while the reply's status
					// is sending.
					String content = mInputEdit.getText().toString();
					mInputEdit.getEditableText().clear();
					// 判断用户有没有输入内容
					if (!TextUtils.isEmpty(content.trim())) {
						// 添加用户的回复
						mConversation.addUserReply(content);
						mReplyAdapter.notifyDataSetChanged();
						mListView.setSelection(mListView.getBottom());
					} else {
						// 弹出提示
						Toast.makeText(ConversationActivity.this,
								R.string.txt_please_input_content,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// 弹出提示
					Toast.makeText(ConversationActivity.this,
							R.string.txt_no_net, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	protected void btnDialOnClick() {
		LoggerUtil.d(TAG, "btnDialOnClick");
		AndroidUtil.callPhone(this, PHONE_NUMBER);
	}

	// 同步回复信息
	private void sync() {
		// Called by the timer every 3 seconds and from onNewIntent. The listener only refreshes
		// the list, because the adapter reads replies straight from mConversation.
		mConversation.sync(new SyncListener() {
			@Override
			public void onSendUserReply(List<Reply> replyList) {
				// The sent replies' status changed: redraw them without their progress bar.
				mReplyAdapter.notifyDataSetChanged();
			}

			@Override
			public void onReceiveDevReply(List<Reply> replyList) {
				// Scrolls to the bottom only when developer replies arrive.
				if (replyList != null && replyList.size() > 0) {
					mReplyAdapter.notifyDataSetChanged();
					mListView.setSelection(mListView.getBottom());
				}
			}
		});
	}

	// Activity处于栈顶时，合适的时机去同步自己关心的反馈信息，比如开发者的回复
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sync();
	}

	// 停止定时同步
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Without cancel, the timer thread would keep posting syncs after the screen is gone.
		mTimer.cancel();
	}

	/**
	 * Adapter over mConversation's reply list with two row types: dev_reply rows and every other
	 * row, drawn as the user's. getItemViewType keeps a recycled row from being reused for the
	 * other layout.
	 */
	class ReplyAdapter extends BaseAdapter {

		private int VIEW_TYPE_DEV;
		private int VIEW_TYPE_USER;
		private int VIEW_TYPE_COUNT;

		public ReplyAdapter() {
			this.VIEW_TYPE_DEV = 0;
			this.VIEW_TYPE_USER = 1;
			this.VIEW_TYPE_COUNT = 2;
		}

		@Override
		public int getCount() {
			return mConversation.getReplyList().size();
		}

		@Override
		public Object getItem(int position) {
			return mConversation.getReplyList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE_COUNT;
		}

		@Override
		public int getItemViewType(int position) {
			return "dev_reply".equals(mConversation.getReplyList()
					.get(position).type) ? VIEW_TYPE_DEV : VIEW_TYPE_USER;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Reply reply = mConversation.getReplyList().get(position);
			ViewHolder viewHolder;
			// The layout is chosen only when inflating. Recycling still gives the right layout
			// because getItemViewType applies the same dev_reply test.
			if (convertView == null) {
				if ("dev_reply".equals(reply.type)) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.custom_fb_dev_reply, null);
				} else {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.custom_fb_user_reply, null);
				}
				viewHolder = new ViewHolder();
				viewHolder.replyContent = (TextView) convertView
						.findViewById(R.id.fb_reply_content);
				viewHolder.replyProgressBar = (ProgressBar) convertView
						.findViewById(R.id.fb_reply_progressBar);
				viewHolder.iv_head = (ImageView) convertView
						.findViewById(R.id.iv_head);
				viewHolder.replyDate = (TextView) convertView
						.findViewById(R.id.fb_reply_date);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 加载头像
			if ("dev_reply".equals(reply.type)) {
				viewHolder.iv_head.setImageResource(R.drawable.avatar_defalut);
			} else {
				if (TApplication.getInstance().isUserLogin()) {
					ImageLoader
							.getInstance()
							.displayImage(
									TApplication.getInstance().getUserInfo()
											.getPicUrl(),
									viewHolder.iv_head,
									ImageLoaderUtil
											.getRoundDisplayImageOptions(R.drawable.icon_avatar_default_tiny));
				} else {
					viewHolder.iv_head
							.setImageResource(R.drawable.icon_avatar_default_tiny);
				}
			}

			// 设置回复内容
			viewHolder.replyContent.setText(reply.content);
			// Only user rows toggle the progress bar; developer rows keep it as inflated.
			if (!"dev_reply".equals(reply.type)) {
				if ("sending".equals(reply.status)) {
					viewHolder.replyProgressBar.setVisibility(View.VISIBLE);
				} else {
					viewHolder.replyProgressBar.setVisibility(View.GONE);
				}
			}
			// The date is hidden by default and shown only when the next reply is more than 100000
			// ms later. Replies at 0 and 150000 ms show the first reply's time, and the last row
			// never shows a date.
			viewHolder.replyDate.setVisibility(View.GONE);

			if (position + 1 < mConversation.getReplyList().size()) {
				Reply nextReply = mConversation.getReplyList()
						.get(position + 1);
				if (nextReply.created_at - reply.created_at > 100000) {
					Date replyTime = new Date(reply.created_at);
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					viewHolder.replyDate.setText(sdf.format(replyTime));
					viewHolder.replyDate.setVisibility(View.VISIBLE);
				}
			}

			return convertView;
		}

		/**
		 * Holds the row's child views in the row's tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView replyContent;
			ProgressBar replyProgressBar;
			ImageView iv_head;
			TextView replyDate;
		}
	}
}
