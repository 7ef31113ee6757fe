/*
 * Lets a signed-in user rate and review an order: a rating bar and text box collect the score and
 * text, and a photo grid collects image paths returned by the photo picker. On submit with photos,
 * one thread starts an upload per image and collects the returned urls. A second thread loops on
 * two volatile flags until all uploads succeed or one fails, then posts a message to the handler.
 * With no photos the message is posted at once. The handler checks score and text on the main
 * thread, joins the urls, sends the comment request, and on success closes the screen and
 * broadcasts the change.
 */
package com.ms.chebixia.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.task.other.UploadImageTask;
import com.ms.chebixia.http.task.user.CommentOrderTask;
import com.ms.chebixia.ui.activity.SelectPhotoActivity;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.utils.GetGoldToast;
import com.ms.chebixia.view.adapter.PhotoAdapter;
import com.ms.chebixia.view.widget.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单评论
 */
public class CommentActivity extends UserLogOutFinishActivity implements
		View.OnClickListener {

	/**
	 * Local paths of the photos picked so far. It grows in onActivityResult and shrinks on delete,
	 * and its size sets both the picker's remaining quota and whether submit uploads anything.
	 */
	private ArrayList<String> imageList;

	private GridView mGridPhotos;// 展示图片列表的控件
	private PhotoAdapter mAdapter;// gridview的adapter

	private RatingBar mScoreBar;
	private TextView mTxtScore;

	private EditText mEditMessage;// 评论的内容
	/**
	 * Sent to the picker as photo_select_type with every picker request from this screen.
	 */
	private static final int WXPHOTO_SELECT_TYPE = 5;// 区分选择图片的来源

	/**
	 * Order being reviewed. It is 0 when the intent carries no order_id, and it is sent back in
	 * the user_comment_success broadcast.
	 */
	private long mOrderId;
	public static final String FLAG_RODER_ID = "order_id";
	/** 评论提示信息 */
	public static final String FLAG_RODER_MESSAGE = "message_order";
	private String message;

	private TextView mTxtMessage;

	/** 评论内容的长度 */
	private TextView mTxtLen;

	/** 评论分数 */
	private int mScore;

	/**
	 * Values for Message.what: HAS_IMAGE makes the handler join commentUrls into the request, and
	 * NO_IMAGE sends an empty image string.
	 */
	private static final int HAS_IMAGE = 1, NO_IMAGE = 2;

	/** 是否已经全部上传完成 */
	private volatile boolean isUploadSuccess;

	/** 是否有图片上传失败 */
	private volatile boolean isUploadFailed;

	/** 七牛上传评论图片url,拼接后传给服务器 */
	private List<String> commentUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);

		initActionBar();
		initViews();
		// Must run after initViews, because it writes to mTxtMessage, which initViews looks up.
		getIntentExtras();
	}

	private void getIntentExtras() {
		mOrderId = getIntent().getLongExtra(FLAG_RODER_ID, 0);
		message = getIntent().getStringExtra(FLAG_RODER_MESSAGE);

		// An absent or empty tip hides the tip view instead of leaving it blank.
		if (!TextUtils.isEmpty(message) && message != null) {
			mTxtMessage.setText(message);
		} else {
			mTxtMessage.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		imageList = new ArrayList<String>();
		commentUrls = new ArrayList<String>();

		mGridPhotos = (GridView) findViewById(R.id.gv_pohtos);
		mAdapter = new PhotoAdapter(mContext);
		mGridPhotos.setAdapter(mAdapter);

		mTxtScore = (TextView) findViewById(R.id.tv_score);
		// Default score used until the rating bar reports a change; the handler still rejects a
		// submit while the bar itself reads 0.
		mScore = 3;

		mEditMessage = (EditText) findViewById(R.id.et_text);

		mGridPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a cell with no item opens the picker; tapping an existing photo does
				// nothing. The quota passed is 4 minus the photos already held, so 1 held gives
				// photo_nums 3. Request code 100 is the one onActivityResult matches.
				if (mAdapter.getItem(position) == null) {
					Bundle bundle = new Bundle();
					bundle.putString("dialog_title",
							getString(R.string.txt_comment_select));
					bundle.putInt("photo_select_type",
							WXPHOTO_SELECT_TYPE);
					if (imageList != null) {
						bundle.putInt("photo_nums",
								4 - imageList.size());
					}
					ActivityUtil.next(CommentActivity.this,
							SelectPhotoActivity.class, bundle, false,
							100);
				}
			}
		});

		mAdapter.setOnDelBtnClickListener(new PhotoAdapter.OnDelBtnClickListener() {

			@Override
			public void onDelImage(String url) {
				LoggerUtil.i(TAG, "onDelImage  url:" + url);
				// Removed from both the grid and imageList so that the upload list keeps matching
				// what the grid shows.
				mAdapter.removeData(url);
				imageList.remove(url);
				LoggerUtil.e(TAG, "imageList size=: " + imageList.size());
			}
		});

		mScoreBar = (RatingBar) findViewById(R.id.rb_score);
		mScoreBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingbar, float rate,
							boolean fromUser) {
						// Fractional ratings are truncated, so 3.5 stars becomes a score of 3.
						mScore = (int) rate;
						mTxtScore.setText(mScore + "分");
					}
				});

		mTxtMessage = (TextView) findViewById(R.id.tv_tip_comment);

		mTxtLen = (TextView) findViewById(R.id.tv_text_len);
		mEditMessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int len = mEditMessage.getText().toString().length();
				// Shows the remaining characters against 140 with a leading minus sign, so 20
				// typed characters display -120.
				mTxtLen.setText("-" + (140 - len));
			}
		});
	}

	/**
	 * 获取图片
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request 100 are used; the returned paths are appended to imageList and
		// added one by one to the grid.
		if (resultCode == RESULT_OK && requestCode == 100) {
			ArrayList<String> images = data
					.getStringArrayListExtra("return_images");
			imageList.addAll(images);
			LoggerUtil.e(TAG, "imageUrlList: " + imageList);
			for (String url : images) {
				mAdapter.addData(url);
			}
		}
	}

	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle(R.string.txt_title_comment);
		commonActionBar
				.setActionBarTitleOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	/** 提交评论 */
	Handler handler = new Handler() {
		// Runs on the main thread, after the uploads finish or straight away when there are no
		// photos. A zero rating or blank text is rejected with a toast, and each rejection closes
		// the progress dialog opened by onBtnCommentClick.
		public void handleMessage(android.os.Message msg) {
			if (mScoreBar.getRating() == 0.0f) {
				showToastMsg("请为服务打分");
				dismissProgressDialog();
			} else {
				String token = TApplication.getInstance().getUserInfo()
						.getToken();
				String content = mEditMessage.getText().toString().trim();

				if (TextUtils.isEmpty(content)) {
					showToastMsg("请输入评价");
					dismissProgressDialog();
				} else if (mScore == 0||TextUtils.isEmpty(content)) {
					ToastUtil.showMessage(CommentActivity.this,
							R.string.order_comment_toast);
					dismissProgressDialog();
				} else {
					StringBuilder sb = new StringBuilder();
					// With images, the urls are joined with commas and the trailing comma is
					// dropped, so [a, b] becomes "a,b"; with no images the image field is an empty
					// string.
					if (msg.what == HAS_IMAGE) {
						for (String key : commentUrls) {
							sb.append(key+",");
						}
						sb.deleteCharAt(sb.length() - 1);
					}
					CommentOrderTask mCommentOrderTask = new CommentOrderTask(
							content, sb.toString(), mScore, 1, token, mOrderId);
					mCommentOrderTask.setBeanClass(String.class);
					mCommentOrderTask
							.setCallBack(new IHttpResponseHandler<String>() {

								@Override
								public void onSuccess(int statusCode,
										String result) {
									LoggerUtil.d(TAG, "onSuccess  result:"
											+ result);
									// On success the screen closes, then user_order_changed and
									// user_comment_success are broadcast so other screens can
									// refresh. The second broadcast carries the order id.
									ActivityUtil.finish(CommentActivity.this);

									// 发送广播刷新订单状态
									BroadCastUtil.sendBroadCast(
											CommentActivity.this,
											"user_order_changed");
									// 发送评论完成广播刷新按钮状态
									Bundle bd = new Bundle();
									bd.putLong(FLAG_RODER_ID, mOrderId);
									BroadCastUtil
											.sendBroadCast(
													CommentActivity.this,
													"user_comment_success",
													bd);
									// The response's integral field is read as earned points, and
									// a non-zero value shows the gold toast. A parse failure is
									// only printed, so the comment still counts as submitted.
									try {
										JSONObject json = JSONObject
												.parseObject(result);
										int score = json
												.getInteger("integral");

										if (score != 0) {
											GetGoldToast
													.showGetGoldToast(
															(Activity) mContext,
															score);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onStart() {
								}

								@Override
								public void onFinish() {
									// The progress dialog is closed here, not in onSuccess or
									// onError.
									dismissProgressDialog();
								}

								@Override
								public void onError(int errorCode, String msg) {
									showToastMsg(msg);
								}
							});
					mCommentOrderTask.doPostWithJSON(CommentActivity.this);
				}
			}
		};
	};

	/** 上传图片到七牛 */
	private void uploadImageTask() {
		// Uploads run off the main thread; each returned url is appended to commentUrls in the
		// order results arrive. A new submit starts from no urls and neither flag set.
		isUploadSuccess = false;
		isUploadFailed = false;
		commentUrls.clear();
		new Thread(new Runnable() {
			int uploadedCount = 0;
			String url = "";

			@Override
			public void run() {
				for (int i = 0; i < imageList.size(); i++) {

					UploadImageTask.UpLoadImageListener mListener = new UploadImageTask.UpLoadImageListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(String imageUrl) {
							commentUrls.add(imageUrl);
							// uploadedCount counts successes; with 3 images the third success sees it at 2 and
							// sets isUploadSuccess.
							if (uploadedCount == imageList.size() - 1) {
								isUploadSuccess = true;
							} else {
								uploadedCount++;
							}
						}

						@Override
						public void onError(String errorInfo) {
							// Setting this flag ends the waiting thread in onBtnCommentClick
							// without posting to the handler, so no comment is sent for this
							// submit.
							isUploadFailed = true;
							dismissProgressDialog();
							showToastMsg(errorInfo);
						}
					};

					UploadImageTask mUpTask = new UploadImageTask(mListener);
					// One upload task per picked path, started in imageList order.
					mUpTask.httpRequestQiNiuUploadImageTask(imageList.get(i),
							CommentActivity.this, true);
				}
			}
		}).start();
	}

	/** 提交评论 */
	public void onBtnCommentClick(View v) {

		// Every branch of the handler dismisses this dialog, either directly or through onFinish;
		// a failed upload dismisses it in its onError.
		showProgreessDialog(getString(R.string.txt_order_comment));

		// With photos, the submit waits for the uploads; otherwise the handler gets NO_IMAGE at
		// once.
		if (imageList.size() > 0 && imageList != null) {
			uploadImageTask();

			// 等待图片全部上传完成后再提交
			new Thread() {
				@Override
				public void run() {
					// Loops until a flag set by the upload listeners changes. Success posts
					// HAS_IMAGE to the handler; failure returns without posting, since onError has
					// already shown the error.
					while (true) {
						if (isUploadSuccess) {
							break;
						}
						if (isUploadFailed) {
							return;
						}
					}
					Message msg = Message.obtain();
					msg.what = HAS_IMAGE;
					handler.sendMessage(msg);

				}
			}.start();
		} else {
			Message msg = Message.obtain();
			msg.what = NO_IMAGE;
			handler.sendMessage(msg);
		}
	}
}
