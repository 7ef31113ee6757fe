/*
 * Submits a refund request for one order, with a reason the user types. The order id comes from
 * the intent. onBtnSubmitClick checks the reason and posts it. On success it shows a toast,
 * broadcasts "user_order_changed" so order screens can refresh, and closes.
 */
package com.ms.chebixia.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.framework.app.component.utils.BroadCastUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.task.user.CancleOrderTask;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.view.widget.CommonActionBar;

/**
 * 申请退款：填写退款原因后提交，成功后通知订单列表和详情刷新
 */
public class CancleOrderActivity extends UserLogOutFinishActivity {

	/** 订单ID */
	public static final String FLAG_ORDER_INFO = "orderInfo";

	private long mOrderId;

	private EditText mEtReason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancle_order);
		// Defaults to 0 when the extra is missing.
		mOrderId = getIntent().getLongExtra(FLAG_ORDER_INFO, 0);
		initActionBar();
		mEtReason = (EditText) findViewById(R.id.et_reason);
	}

	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle("申请退款");
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	/** 提交退款申请 */
	public void onBtnSubmitClick(View v) {
		// The reason is trimmed first, so a reason of only spaces counts as empty and is rejected
		// before any request.
		String reason = mEtReason.getText().toString().trim();
		if (TextUtils.isEmpty(reason)) {
			showToastMsg("请填写退款原因");
			return;
		}
		CancleOrderTask task = new CancleOrderTask(mOrderId, reason);
		task.setCallBack(new IHttpResponseHandler<Object>() {

			@Override
			public void onSuccess(int statusCode, Object result) {
				showToastMsg("退款申请已提交");
				BroadCastUtil.sendBroadCast(mContext, "user_order_changed");
				finish();
			}

			@Override
			public void onStart() {
				// The waiting dialog opens when the request starts, and onFinish closes it.
				showProgreessDialog(getString(R.string.txt_tip_http_on_waiting));
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				// On error only a toast is shown; the page stays open with the typed reason, so
				// the user can submit again.
				showToastMsg(error);
			}
		});
		task.doPost(mContext);
	}
}
