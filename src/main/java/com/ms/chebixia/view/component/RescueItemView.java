/*
 * List row for a rescue service provider. setData fills in the image, name, score, distance and
 * address from a ServiceData and stores it for the phone button. Tapping the phone button dials
 * the provider and shows a confirmation dialog. Confirming sends AddJiuyuanTask for the provider:
 * on success it opens the rescue detail screen with the stored data, and on error it shows the
 * error message as a toast. A tap does nothing until setData has stored data.
 */
package com.ms.chebixia.view.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.dialog.CommonNoticeDialog;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.task.service.AddJiuyuanTask;
import com.ms.chebixia.ui.activity.service.JIuyuanDetailActiivty;
import com.ms.chebixia.ui.activity.service.RescueListActivity;
import com.ms.chebixia.utils.AndroidUtil;
import com.ms.chebixia.utils.MapUtils;
import com.ms.chebixia.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * This view is hosted in a BaseActivity (RescueListActivity, NewsListActivity), whose choice dialog
 * the phone button shows; the certified mark shows only in RescueListActivity's repair list.
 */
public class RescueItemView extends RelativeLayout {
	private ServiceData mServiceData;

	private Context mContext;
	
	private ImageView mImgShop;
	private ImageView mImgWeixiuRenzheng;

	private TextView mTxtShopName;

	private RatingBar mRatingBar;

	private TextView mTxtScore;

	private TextView mDistanceView;

	private TextView mTxtAddress;

	public RescueItemView(Context context) {
		super(context);
		initViews(context);
	}

	public RescueItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		mContext = context;
		
		LayoutInflater.from(getContext()).inflate(R.layout.component_rescue_item, this);
		mImgShop = (ImageView) findViewById(R.id.iv_shop_img);
		mImgWeixiuRenzheng=(ImageView)findViewById(R.id.img_weixiurenzheng);
		
		mTxtShopName = (TextView) findViewById(R.id.tv_shop_name);
		mRatingBar = (RatingBar) findViewById(R.id.rb_comment_score);
		mTxtScore = (TextView) findViewById(R.id.tv_score);
		mDistanceView = (TextView) findViewById(R.id.tv_distance);
		mTxtAddress = (TextView) findViewById(R.id.tv_address);
		findViewById(R.id.iv_callPhone).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                if(mServiceData != null)
                {
                    // Dialing starts before the dialog appears, not after the user confirms. The
                    // casts require the context to be an Activity, and the dialog requires a
                    // BaseActivity.
                    AndroidUtil.callPhone((Activity) getContext(), mServiceData.getEnterpriseTel());
                    ((BaseActivity)mContext).showChoiceDialog("提示", "您确定选择该商家救援吗", new CommonNoticeDialog.DialogButtonInterface() {

                        @Override
                        public void onDialogButtonClick(CommonNoticeDialog.DialogResult dialogResult) { if(dialogResult == CommonNoticeDialog.DialogResult.Yes)
                        {
                            httpRequestAddJiuyuan();
                        }
                        }
                    });
                }   				
			}
		});
	}
	/**
	 * Sends the enterprise id of the stored data. mServiceData is read again when the success
	 * response arrives, so the detail screen receives whatever setData stored most recently.
	 */
	private void httpRequestAddJiuyuan()
	{
	        AddJiuyuanTask addTask = new AddJiuyuanTask(mServiceData.getEnterpriseId());
	        addTask.setCallBack(new IHttpResponseHandler<Object>() {

	            @Override
	            public void onStart() {
	            }


	            @Override
	            public void onSuccess(int statusCode, Object obj) {
	              //传递参数跳转到救援详情页面
	                Bundle bundle = new Bundle();
	                // The whole ServiceData is passed as a Serializable under extra_jiuyuan_data.
	                bundle.putSerializable("extra_jiuyuan_data", mServiceData);
	                ActivityUtil.next((Activity) mContext, JIuyuanDetailActiivty.class, bundle);   
	            }

	            @Override
	            public void onFinish() {
	            }

	            @Override
	            public void onError(int errorCode, String errorMessage) {
	                ToastUtil.showMessage(mContext, errorMessage);
	            }
	        });
	        // The task is sent as a GET with the view's context; the onStart and onFinish
	        // callbacks do nothing.
	        addTask.doGet(mContext);
	}

	public void setData(ServiceData data) {
		this.mServiceData = data;
		ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(data.getPicUrl()), mImgShop, ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_default, 8));
		mTxtShopName.setText(data.getName());
		// The star rate feeds both the score text, with 分 appended, and the rating bar.
		mTxtScore.setText(data.getStarrate() + "分");
		mRatingBar.setRating(data.getStarrate());
		// The distance is computed from the provider's coordinates and the location held by the
		// application instance, so it reflects the last location stored there.
		mDistanceView.setText(MapUtils.getDistance(data.getLat(), data.getLon(), TApplication.getInstance().getmLatitude(),
		        TApplication.getInstance().getmLongitude()));
		mTxtAddress.setText(data.getEnterpriseAddress());
		// 类型 5：维修救援，显示认证标识
		if (mContext instanceof RescueListActivity && ((RescueListActivity)mContext).getType() == 5){
		    // Reached only when the host is RescueListActivity with type 5. Here getJyrz must be
		    // non-null, and the mark shows only for the exact text 已认证. In any other host the mark
		    // keeps its earlier or layout-defined visibility.
		    if (data.getJyrz().equals("已认证")) {
                mImgWeixiuRenzheng.setVisibility(View.VISIBLE);
            }else {
                mImgWeixiuRenzheng.setVisibility(View.GONE);
            }
		}
	}

}
