/*
 * Shows one order's details. onCreate reads the order id and status from the Intent, builds the
 * action bar and binds the views, then loads the order with GetOrderDetailTask. The load callback
 * fills every panel and keeps the result in mOrderDetail, which the share button and the click
 * handlers then read. A local broadcast receiver reloads the order whenever a comment succeeds or
 * an order changes. The handlers open the comment, cancel, map and image screens, or confirm
 * consumption through ConfirmOrderTask.
 */
package com.ms.chebixia.ui.activity.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.dialog.CommonAlertDialog;
import com.framework.app.component.dialog.CommonNoticeDialog;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.constant.AppConfig;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.http.entity.user.OrderDetail;
import com.ms.chebixia.http.task.other.UMSocialShareTask;
import com.ms.chebixia.http.task.user.ConfirmOrderTask;
import com.ms.chebixia.http.task.user.GetOrderDetailTask;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.ui.activity.image.ImageSimpleBrowseActivity;
import com.ms.chebixia.ui.activity.shop.MapActivity;
import com.ms.chebixia.utils.AndroidUtil;
import com.ms.chebixia.utils.MapUtils;
import com.ms.chebixia.utils.StringUtil;
import com.ms.chebixia.view.adapter.OrderShowCommentImageAdapter;
import com.ms.chebixia.view.dialog.GridDialog;
import com.ms.chebixia.view.widget.ClientHelpActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The order panels are filled only when a load succeeds, so the click handlers below assume
 * mOrderDetail is already set.
 */
public class OrderDetailActivity extends UserLogOutFinishActivity {

	private TextView mTxtOrderId;
	private TextView mTxtOrderTime;
	public static final String FLAG_ORDER_ID = "order_id";//订单ID
	public static final String FLAG_ORDER_STATUS = "order_status";//订单状态
	public static final String FLAG_ORDER_IS_COMMENT = "iscomment";//是否已评价
	private TextView mTxtOrderStatus;
	private LinearLayout mLLComment;
	private LinearLayout mLLComment2;//评论的布局

	private TextView mTxtShopNameShow;//店名
	private TextView mTxtServiceName;//服务名称
	private TextView mTxtServicePrice;//服务价格
	private TextView mTxtShopName;//店名

	private TextView mTxtAddressShop;//地址
	private TextView mTxtAddress;//地址


	private TextView mTxtCommentInfo;//评论内容
	private TextView mTxtDistanse;//距离

	private GridView mGVPhoto;
	private Button mBtnOption;
	private BroadcastReceiver mReciver;
	private LinearLayout mLLCode;
	private LinearLayout mLLNotUseOption;//未使用的布局

	private ImageView mImgPhone;
	private RelativeLayout mRLPhone;

	private ImageView mImgCode;
	private ImageView mImgPhoto;
	private TextView mTxtPrice;
	private ImageView mImgTag;
	private TextView mTxtTag;
	private TextView mTxtExpireDate;//过期日期
	private TextView mTxtCheckCode;//验证码
	private DataLoadingView mLoadingView;

	/**
	 * Comes from the Intent and is sent with every detail request.
	 */
	private int mOrderStatus;
	private long mOrderId;
	/**
	 * Null until the first load succeeds; the share button checks it, but the other handlers read
	 * it directly.
	 */
	private OrderDetail mOrderDetail;

	public int mIscomment;//0未评价1已评价

	private CommonNoticeDialog mSureOrderDialog;

	private CommonAlertDialog cancleOrderDialog;
	/**
	 * Read from the "message_order" extra and passed on unchanged to CommentActivity.
	 */
	private String mMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getIntentExtras must run before the request, because the request uses mOrderId and
		// mOrderStatus. initViews must also run before it, because the callbacks write to the view
		// fields.
		setContentView(R.layout.activity_order_detail);
		getIntentExtras();
		initActionBar();
		initViews();
		httpRequestOrderDetailData();
		registCommentBroadCast();
	}


	/**
	 * 评论成功或订单变化时刷新订单详情
	 */
	private void registCommentBroadCast() {
		mReciver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// onSuccess can show mBtnOption but never hides it, so it is hidden here first.
				// That way a reload for an order that no longer needs a comment does not leave the
				// button showing.
				mBtnOption.setVisibility(View.GONE);
				httpRequestOrderDetailData();
			}
		};
		IntentFilter filter = new IntentFilter("user_comment_success");
		filter.addAction("user_order_changed");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReciver, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate, so the receiver stops getting refresh
		// actions once the screen is gone.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReciver);

	}

	/**
	 * 查看订单详情
	 */
	private void httpRequestOrderDetailData() {
		GetOrderDetailTask task = new GetOrderDetailTask(mOrderId,mOrderStatus);
		task.setBeanClass(OrderDetail.class);
		task.setCallBack(new IHttpResponseHandler<OrderDetail>() {
			@Override
			public void onSuccess(int statusCode, final OrderDetail result) {
				// mOrderDetail is replaced on each load, so the share text and the handlers always
				// use the latest copy.
				mLoadingView.showDataLoadSuccess();
				mOrderDetail = result;
				mTxtOrderId.setText(result.getOrderNo());
				mTxtOrderTime.setText(DateUtil.get_YYMMDD_HH_MM_String(result.getCreateDate()));
				mTxtCheckCode.setText(result.getCode());
				mTxtExpireDate.setText(DateUtil.get_YYMMDD_HH_MM_String(result.getExpireDate()));
				mTxtShopNameShow.setText(result.getEnterpriseName());
				mTxtServiceName.setText(result.getProductContent());
				// The amount is divided by 100f, so it is taken to be in cents. For example, 2550
				// is shown as "￥25.5".
				mTxtServicePrice.setText("￥"+result.getMoney()/100f);
				// Hidden before the switch, so only status 0 shows the not-yet-used options, even
				// when a reload follows a status change.
				mLLNotUseOption.setVisibility(View.GONE);
				switch (result.getStatus()) {
				case 0:
					findViewById(R.id.ll_exp_date).setVisibility(View.VISIBLE);
					mTxtOrderStatus.setText("未消费");
					mTxtExpireDate.setVisibility(View.VISIBLE);
					mLLNotUseOption.setVisibility(View.VISIBLE);
					break;
				case 1:
					mTxtOrderStatus.setText("已消费");
					break;
				case 2:
					mTxtOrderStatus.setText("退款中");
					break;
				case 3:
					mTxtOrderStatus.setText("已退款");
					break;
				default:
					break;
				}
				// Statuses 5 and 6 fall through the switch's default, so their text is set here. A
				// status not handled anywhere leaves the previous text in place.
				if (result.getStatus()==5) {
					mTxtOrderStatus.setText("已过期，退款中");
				}else if (result.getStatus()==6) {
					mTxtOrderStatus.setText("已过期");
				}

				// Nothing here hides mLLComment, so once shown it stays visible across later
				// reloads.
				if (1 == result.getStatus() && result.getIscommented()==1) {
					mLLComment.setVisibility(View.VISIBLE);
				}
				// A consumed order with no comment replaces the "已消费" text set above and shows the
				// comment button. onBtnOptionClick checks these same two conditions.
				if (1 == result.getStatus()&&result.getIscommented()==0) {
					mTxtOrderStatus.setText("未评价");
					mBtnOption.setVisibility(View.VISIBLE);
					mBtnOption.setText("评价送金币");
				}
				mTxtCommentInfo.setText(result.getContent());

				String commentPicStr = result.getPics();
				// Null or empty pics leave the grid without an adapter. Otherwise the string is
				// split on commas, so "a.jpg,b.jpg" becomes two entries.
				if(!TextUtils.isEmpty(commentPicStr)){
					String[] commentPcis = commentPicStr.split(",");
					List<String> comPicList = new ArrayList<String>();
					for(int i=0;i<commentPcis.length;i++){
						comPicList.add(commentPcis[i]);
					}
					LoggerUtil.i(TAG, "commentPicStr:"+commentPicStr);
					OrderShowCommentImageAdapter adapter = new OrderShowCommentImageAdapter(mContext);
					mGVPhoto.setAdapter(adapter);
					adapter.setList(comPicList);
				}

				mTxtShopName.setText(result.getEnterpriseName());
				mTxtAddressShop.setText(result.getAddress());
				// The distance is measured from the user's position held in TApplication to the
				// shop's coordinates from the response.
				mTxtDistanse.setText(MapUtils.getDistance(TApplication.getInstance().getmLatitude(), TApplication.getInstance().getmLongitude(), result.getLatitude(), result.getLongitude()));


				// The phone number is kept as the view's tag and read back when the view is
				// clicked, so the listener always dials the number from the latest load.
				mRLPhone.setTag(result.getTel());
				mRLPhone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final String phone = (String) v.getTag();
						AndroidUtil.callPhone((Activity)mContext,phone);
					}
				});
				mTxtServiceName.setText(result.getProductContent());
				ImageLoader.getInstance().displayImage(result.getPicUrl(), mImgPhoto, ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_default));
				mTxtPrice.setText("￥"+StringUtil.getShowMoneyString(result.getMoney()));
				ImageLoader.getInstance().displayImage(result.getQrCodeUrl(), mImgCode, ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_default));
				mImgCode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> list = new ArrayList<>();
						// The image browser gets a one-item list holding the QR code URL, opened
						// at position 0 with deletion turned off.
						list.add(result.getQrCodeUrl());
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("image_urls", list);
						bundle.putInt("position", 0);
						bundle.putBoolean("can_del", false);
						ActivityUtil.next((Activity) mContext, ImageSimpleBrowseActivity.class, bundle);
					}
				});
				// Only a null label hides the tag; an empty string still shows it.
				if (result.getPicLabel()!= null) {
					mTxtTag.setVisibility(View.VISIBLE);
					mTxtTag.setText(result.getPicLabel());
				}else {
					mTxtTag.setVisibility(View.GONE);
				}


			}

			@Override
			public void onStart() {
				mLoadingView.showDataLoading();
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onError(int statusCode, String error) {
				// The loading view shows the error text, and mOrderDetail keeps whatever it held
				// before.
				mLoadingView.showDataLoadFailed(error);
			}

		});
		// The request runs asynchronously; its callbacks above update the UI as the load moves
		// from start to success or error.
		task.doGet(mContext);
	}



	private void initViews() {
		mLoadingView= (DataLoadingView) findViewById(R.id.view_loading);

		mLLCode = (LinearLayout) findViewById(R.id.ll_code);
		mLLComment = (LinearLayout) findViewById(R.id.ll_comment);

		mBtnOption = (Button) findViewById(R.id.bt_option);

		mImgCode = (ImageView) findViewById(R.id.iv_code);
		mTxtOrderId = (TextView) findViewById(R.id.tv_order_id);
		mTxtOrderTime = (TextView) findViewById(R.id.tv_order_time);
		mTxtOrderStatus = (TextView) findViewById(R.id.tv_order_status);

		mTxtCommentInfo = (TextView) findViewById(R.id.tv_comment_info);//评论内容
		mGVPhoto = (GridView) findViewById(R.id.gv_photos);


		mTxtShopName = (TextView) findViewById(R.id.tv_name);
		mTxtAddress = (TextView) findViewById(R.id.tv_address);
		mTxtDistanse = (TextView) findViewById(R.id.tv_distanss);

		mImgPhoto = (ImageView) findViewById(R.id.iv_photo);
		mTxtServiceName = (TextView) findViewById(R.id.tv_service_name);
		mTxtPrice = (TextView) findViewById(R.id.tv_txt_price);
		mImgTag = (ImageView) findViewById(R.id.iv_tag);
		mRLPhone = (RelativeLayout) findViewById(R.id.rl_phone);
		mTxtExpireDate = (TextView) findViewById(R.id.tv_order_expire_date);
		mTxtTag = (TextView) findViewById(R.id.iv_tag_reservation);
		mTxtCheckCode = (TextView) findViewById(R.id.tv_use_code);
		mTxtAddressShop = (TextView) findViewById(R.id.tv_address_shop);
		mImgPhone = (ImageView) findViewById(R.id.iv_phone);
		mLLNotUseOption = (LinearLayout)findViewById(R.id.ll_show_not_use);

		mTxtShopNameShow= (TextView) findViewById(R.id.tv_shop_name);
		// tv_service_name is looked up a second time here, and both lookups return the same view.
		mTxtServiceName = (TextView) findViewById(R.id.tv_service_name);
		mTxtServicePrice = (TextView) findViewById(R.id.tv_service_price);



	}

	private void initActionBar() {
		final ClientHelpActionBar commonActionBar = new ClientHelpActionBar(mContext);
		commonActionBar.setActionBarTitle(R.string.txt_title_order_detail);
		commonActionBar.setBtnRight(R.drawable.icon_share);
		commonActionBar.setBtnRightOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GridDialog gridDialog = new GridDialog(OrderDetailActivity.this);
				// Sharing needs the loaded order. Before a successful load, a toast asks the user
				// to reload the screen instead.
				if (mOrderDetail!=null) {
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.appiconshare);
					String shareTxt;
					// Both branches check the loaded status.
					if (mOrderDetail.getStatus() == 5 ) {
						shareTxt = mOrderDetail.getEnterpriseName()
								+ mOrderDetail.getProductName() + " 现价: " + mOrderDetail.getMoney() / 100f + "元,友情推荐!";
					}else if (mOrderDetail.getStatus()==0) {
						shareTxt = mOrderDetail.getEnterpriseName()
								+ mOrderDetail.getProductName() + " 只花: " + mOrderDetail.getMoney() / 100f + "元,友情推荐!";
					}else{
						shareTxt = "爱车经过打理已焕然一新，"+mOrderDetail.getEnterpriseName()+""
								+"只花"+mOrderDetail.getMoney()/100f+"元，友情推荐！";
					}
					// The share task carries the app icon bitmap, the text built above and
					// AppConfig.APP_DOWNLOAD_URL. The dialog itself is built anew on every click.
					gridDialog.bindEvent(OrderDetailActivity.this, new UMSocialShareTask(bitmap, shareTxt, AppConfig.APP_DOWNLOAD_URL, 1));
					gridDialog.show();
				}else {
					ToastUtil.showMessage(OrderDetailActivity.this,"当前网络有问题请重新加载当前界面");
				}


			}
		});
		commonActionBar
				.setActionBarTitleOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void getIntentExtras() {
		// Missing extras default to 0, so an Intent without an order id requests order 0.
		mOrderId = getIntent().getLongExtra(FLAG_ORDER_ID, 0);
		mOrderStatus = getIntent().getIntExtra(FLAG_ORDER_STATUS, 0);
		mIscomment = getIntent().getIntExtra(FLAG_ORDER_IS_COMMENT, 0);
		mMessage = getIntent().getStringExtra("message_order");
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	public void onBtnOptionClick(View v) {
		//跳转到评价界面
		if (this.mOrderDetail.getStatus()==1 && mOrderDetail.getIscommented()==0) {
			Bundle bd=new Bundle();
			bd.putLong(FLAG_ORDER_ID, this.mOrderId);
			bd.putString("message_order", mMessage);
			ActivityUtil.next((Activity) mContext, CommentActivity.class,bd);
		}

	}

	/**
	 * 取消订单
	 * @param v
	 */
	public void onCancleOrderClick(View v) {
		Bundle bd=new Bundle();
		// The cancel screen receives the id from the loaded detail under the "orderInfo" key, not
		// the Intent's mOrderId.
		bd.putLong("orderInfo", mOrderDetail.getId());
		ActivityUtil.next((Activity) mContext, CancleOrderActivity.class,bd);
	}



	/**
	 * 点击确认消费
	 * @param v
	 */
	public void onSureOrderClick(View v) {
		// The dialog is created on the first click and then reused. Its listener captures
		// mOrderDetail through the field, so later clicks send the current order number.
		if (null == mSureOrderDialog) {
			mSureOrderDialog = new CommonNoticeDialog(mContext, "确认消费", "您确定已去商家消费过？", new CommonNoticeDialog.DialogButtonInterface() {
				@Override
				public void onDialogButtonClick(CommonNoticeDialog.DialogResult dialogResult) {
					if (dialogResult == CommonNoticeDialog.DialogResult.Yes) {
						// The order number is turned into a String by concatenating it with "".
						ConfirmOrderTask task=new ConfirmOrderTask(mOrderDetail.getOrderNo()+"");
						task.setBeanClass(String.class);
						task.setCallBack(new IHttpResponseHandler<String>() {
							@Override
							public void onSuccess(int statusCode, String result) {
								showToastMsg("确认成功");
								// The screen closes first, and then "user_order_changed" is
								// broadcast, so other receivers of that action can refresh.
								finish();
								BroadCastUtil.sendBroadCast(mContext,"user_order_changed");
							}

							@Override
							public void onStart() {
							}

							@Override
							public void onFinish() {
							}

							@Override
							public void onError(int statusCode, String error) {
								showToastMsg(error);
							}

						});
						task.doGet(mContext);
						// The dialog closes at once while the confirm request is still running, so
						// any error shows only as a toast.
						mSureOrderDialog.dismiss();
					} else {
						mSureOrderDialog.dismiss();
					}
				}
			});
		}
		mSureOrderDialog.show();

	}

	public void onShopAddressClick(View v) {
		// The map screen receives a Serializable EnterpriseData under "shop_deteal", holding the
		// loaded order's address, name and coordinates.
		EnterpriseData shop=new EnterpriseData();
		shop.setAddress(mOrderDetail.getAddress());
		shop.setName(mOrderDetail.getEnterpriseName());
		shop.setLatitude(mOrderDetail.getLatitude());
		shop.setLongitude(mOrderDetail.getLongitude());
		Bundle bd=new Bundle();
		bd.putSerializable("shop_deteal", shop);
		ActivityUtil.next((Activity) mContext, MapActivity.class,bd);
	}

}
