/*
 * Shows the service passed in under EXTRA_SERVICE_DATA, lets the user pick a car and a discount,
 * and starts payment through whichever radio button is checked. onCreate reads the extra, binds
 * the views and fills them. The car comes from the app-wide cars cache or, when that is empty,
 * from a server fetch. Coupon and car picks come back through onActivityResult. onBtnPayClick
 * builds a PayRequest from DiscountWayBar's amounts and hands it to PayTask, and the payment
 * outcome, handled as the ping++ callback, jumps to the order tab and broadcasts changes when it
 * is "success".
 */
package com.ms.chebixia.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.car.CarInfo;
import com.ms.chebixia.http.entity.car.MyCarsInfo;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.entity.user.Coupons;
import com.ms.chebixia.http.task.car.GetMyCarsTask;
import com.ms.chebixia.http.task.pay.PayHandler;
import com.ms.chebixia.http.task.pay.PayRequest;
import com.ms.chebixia.http.task.pay.PayTask;
import com.ms.chebixia.http.task.pay.pingpay.PingPay;
import com.ms.chebixia.ui.activity.MainTabActivity;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.ui.activity.car.MyCarsActivity;
import com.ms.chebixia.ui.activity.car.SelectMyCarsActivity;
import com.ms.chebixia.utils.AndroidUtil;
import com.ms.chebixia.view.component.pay.DiscountWayBar;
import com.ms.chebixia.view.widget.CommonActionBar;

/**
 * <p>
 * 文件描述：订单-支付界面
 * </p>
 */

public class OrderPayActivity extends UserLogOutFinishActivity
{

    /**
     * 服务数据
     */
    public static final String EXTRA_SERVICE_DATA = "service_data";

    /**
     * 上级页面传来的服务数据
     */
    private ServiceData mServiceData;
    private TextView mTxtOrderContent;
    private TextView mTxtUseRange;
    /**
     * Holds the discount choice. onBtnPayClick reads its coupon-or-points mode, the amount owed
     * and its coupon from it, and onActivityResult pushes a returned coupon into it.
     */
    private DiscountWayBar mDisCountWayView;

    private RadioButton mRdioBtnAliPay;
    private RadioButton mRdioBtnWechatPay;
    private RadioButton mRdioBtnUnionPay;
    private RadioButton mRdioBtnLinePay;

    private RelativeLayout mRLCarNum;

    private TextView mTxtCarNum;
    /**
     * 当前选择的车辆信息
     */
    private CarInfo mSelectedCarInfo;

    /**
     * Last coupon returned by SelectCouponActivity, or null; onBtnPayClick clears it when the bar
     * no longer holds a coupon.
     */
    private Coupons coupon;

    /**
     * Amount owed as DiscountWayBar reports it; onBtnPayClick multiplies it by 100 and rounds
     * before sending, so 12.5 becomes 1250.
     */
    private float needPayMoney;
    /**
     * Starts at -1, the coupon id sent when none has been set. It takes the coupon's id when a
     * coupon is present and goes back to -1 when the bar holds none.
     */
    private long couponId = -1L;

    /**
     * Request codes matched in onActivityResult; CODE_CHANGE_CAR is the one mRLCarNum uses when it
     * opens SelectMyCarsActivity.
     */
    private static final int CODE_GET_COUPON = 100;
    private static final int CODE_CHANGE_CAR = 444;

    public void setPayRequest(float amount, String body, long userCouponsId, int integral, long enterpriseId, long targetId){}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LoggerUtil.d(TAG, "onCreate");

        setContentView(R.layout.activity_order_pay);

        // The order matters: the extra must be read and the views bound before refreshViews fills
        // them.
        getIntentExtras();

        initActionBar();

        initViews();

        refreshViews(mServiceData);
    }

    private void getIntentExtras()
    {
        // Null when the extra is missing, in which case refreshViews leaves the views as laid out.
        mServiceData = (ServiceData) getIntent().getSerializableExtra(EXTRA_SERVICE_DATA);
    }

    private void initActionBar()
    {
        LoggerUtil.d(TAG, "initActionBar");

        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle(R.string.txt_title_order_pay);
        // Tapping the title closes the screen through btnTitleOnClick.
        commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                btnTitleOnClick();
            }
        });

        mSupportActionBar.setCustomView(commonActionBar);
    }



    /**
     * 初始化控件
     */
    private void initViews()
    {
        LoggerUtil.d(TAG, "initViews");

        mTxtOrderContent = (TextView) findViewById(R.id.tv_order_name);
        mTxtUseRange = (TextView) findViewById(R.id.tv_user_range);
        mDisCountWayView = (DiscountWayBar) findViewById(R.id.view_discount_way);
        mRdioBtnAliPay = (RadioButton) findViewById(R.id.rb_alipay);
        mRdioBtnWechatPay = (RadioButton) findViewById(R.id.rb_wechat);
        mRdioBtnUnionPay = (RadioButton) findViewById(R.id.rb_unionpay);
        mRdioBtnLinePay = (RadioButton) findViewById(R.id.rb_line_pay);


        mTxtCarNum = (TextView) findViewById(R.id.tv_car_num);

        // Takes the default car from the app-wide cars cache once that cache has been loaded.
        if(TApplication.getInstance().getMyCarsInfo() != null){
            mSelectedCarInfo = TApplication.getInstance().getMyCarsInfo().getDefaultCarInfo();
        }
        // Without a car, the car list is fetched from the server and the label asks the user to
        // add a car.
        if(mSelectedCarInfo != null){
            mTxtCarNum.setText(mSelectedCarInfo.getCarNo());
        }else{
            //请求我的车辆列表
            httpRequestGetMyCarsTask();
            mTxtCarNum.setText("请添加车辆");
        }

        mRLCarNum = (RelativeLayout) findViewById(R.id.rl_car_num);
        mRLCarNum.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                // With a car chosen, opens SelectMyCarsActivity for a result handled under
                // CODE_CHANGE_CAR; otherwise opens MyCarsActivity so a car can be added.
                if(mSelectedCarInfo != null){
                    ActivityUtil.next((Activity) mContext, SelectMyCarsActivity.class, CODE_CHANGE_CAR);
                }else{
                    ActivityUtil.next((Activity) mContext, MyCarsActivity.class, 555);
                }
            }
        });


    }

    /**
     * 网络请求 我的爱车列表数据（网络请求）
     */
    private void httpRequestGetMyCarsTask()
    {
        LoggerUtil.d(TAG, "httpRequestMyCarData");

        GetMyCarsTask getMyCarsTask = new GetMyCarsTask();
        getMyCarsTask.setBeanClass(MyCarsInfo.class);
        getMyCarsTask.setCallBack(new IHttpResponseHandler<MyCarsInfo>()
        {
            @Override
            public void onStart()
            {
                LoggerUtil.d(TAG, "httpRequestMyCarData onStart");

            }

            @Override
            public void onFinish()
            {

            }

            @Override
            public void onSuccess(int statusCode, MyCarsInfo myCarsInfo)
            {
                LoggerUtil.d(TAG, "httpRequestMyCarData onSuccess statusCode = "
                        + statusCode + " myCarsInfo = " + myCarsInfo);
                // 设置全局数据
                TApplication.getInstance().setMyCarsInfo(myCarsInfo);

                if(TApplication.getInstance().getMyCarsInfo() != null){
                    mSelectedCarInfo = TApplication.getInstance().getMyCarsInfo().getDefaultCarInfo();
                }

            }

            // Failures are ignored, so mSelectedCarInfo stays null and the label keeps its
            // placeholder text.
            @Override
            public void onError(int statusCode, String error_msg)
            {

            }
        });

        getMyCarsTask.doGet(this);
    }

    /**
     * 标题点击事件
     */
    private void btnTitleOnClick()
    {
        LoggerUtil.d(TAG, "btnTitleOnClick");

        ActivityUtil.finish(this);
    }


    private void refreshViews(ServiceData serviceData)
    {
        LoggerUtil.d(TAG, "refreshViews ServiceData = " + serviceData);
        // A null service leaves all three views untouched.
        if(serviceData != null){
            mTxtOrderContent.setText(serviceData.getName());
            mTxtUseRange.setText(serviceData.getScope());

            // Hands the service to DiscountWayBar, whose amounts onBtnPayClick reads later.
            mDisCountWayView.setServiceData(serviceData);
        }

    }

    @Override
    protected boolean isHideActionbar()
    {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled pick leaves the coupon and the car
        // unchanged.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case CODE_GET_COUPON:
                    coupon = (Coupons) data.getSerializableExtra(SelectCouponActivity.EXTRA_RETURN_COUPON);
                    LoggerUtil.i(TAG, "coupon :" + coupon);
                    // Forwards the coupon intent as this activity's own result, so whoever started
                    // this screen gets it too when this screen finishes.
                    setResult(Activity.RESULT_OK, data);
                    if(coupon != null){
                        LoggerUtil.e(TAG, "coupon Name: " + coupon.getCouponsName());
                    }else{
                        // With no coupon returned, the bar shows the no-coupon text, and
                        // setCoupon(null) below clears its coupon.
                        mDisCountWayView.setUseCouponTxt("未选择卡券");
                    }
                    mDisCountWayView.setCoupon(coupon);
                    break;
                case CODE_CHANGE_CAR:
                    // Reads the car under the key "car_info" and shows its number.
                    mSelectedCarInfo = (CarInfo) data.getSerializableExtra("car_info");
                    mTxtCarNum.setText(mSelectedCarInfo.getCarNo());
                    break;
                /**
                 *  ping++支付回调
                 */
                case 1: {
                    if (resultCode == Activity.RESULT_OK) {
                        // pay_result carries the outcome string; the error and extra messages are
                        // read but not used.
                        String result = data.getExtras().getString("pay_result");
                        data.getExtras().getString("error_msg"); // 错误信息
                        data.getExtras().getString("extra_msg"); // 附加信息
                        LoggerUtil.e(TAG, "result: " + result);

                        // Only "success" is treated as done (cancel, fail and invalid keep this
                        // screen). It opens the main tab with showType 1 and broadcasts so order,
                        // coupon and enterprise views reload.
                        if (result.equals("success")) {
                            //传递显示的页面
                            Bundle bd = new Bundle();
                            bd.putInt(MainTabActivity.EXTRA_SHOW_TYPE, MainTabActivity.SHOW_TYPE_ORDER);
                            ActivityUtil.next(OrderPayActivity.this, MainTabActivity.class, bd, true);
                            BroadCastUtil.sendBroadCast(mContext, "user_order_changed");
                            BroadCastUtil.sendBroadCast(mContext, "coupon_changed");
                            BroadCastUtil.sendBroadCast(mContext, "enterprise_status_changed");
                        }

                    }
                }
            }
        }

    }

    /**
     * Builds the request first, then sends it through the first checked radio button, checked in
     * the order alipay, wechat, unionpay, line; with none checked, nothing is sent.
     */
    public void onBtnPayClick(View v) {
        // The handler shows a wait dialog before the payment and dismisses it after. onExecute
        // starts PingPay on this activity, and its outcome comes back to the ping++ callback case
        // in onActivityResult.
        PayTask payTask =new PayTask(3, new PayHandler() {
            @Override
            public void onPreExecute() {
                showProgreessDialog(getString(R.string.txt_tip_http_on_waiting));
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onExecute() {
                PingPay mPingpay = new PingPay(this);
                mPingpay.goPay(OrderPayActivity.this);
            }
        });

        PayRequest payReqest = null;
        // Coupon mode sends the amount owed after the coupon, together with the coupon id, and -1
        // for points.
        if (mDisCountWayView.isCoupon()) {
            needPayMoney = mDisCountWayView.getNeedMoneyForCoupon();

            // Drops a cached coupon and its id when the bar holds none, so no coupon is sent.
            if (mDisCountWayView.getConpon() == null) {
                coupon = null;
                couponId = -1L;
            }
            // When a cached coupon exists, couponId takes its user-coupon id.
            if (coupon != null) {
                couponId = coupon.getUserCouponsId();
            }
            // Math.round on needPayMoney * 100 rounds rather than truncates, so a float product of
            // 1998.9999 for 19.99 is sent as 1999.
            payReqest = new PayRequest( Math.round(needPayMoney * 100), mServiceData.getName(), couponId, -1, mServiceData.getEnterpriseId(), mServiceData.getId());
        } else {
            // Points mode sends no coupon (-1) and the point count, with a count of 0 sent as -1.
            needPayMoney = mDisCountWayView.getNeedPayMoney();
            int needGoinCount =mDisCountWayView.getNeedGoinCount();
            if(needGoinCount == 0){
                needGoinCount = -1;
            }
            payReqest = new PayRequest( Math.round(needPayMoney * 100), mServiceData.getName(), -1L,needGoinCount, mServiceData.getEnterpriseId(), mServiceData.getId());
        }

        if (mRdioBtnAliPay.isChecked()) {
            payTask.pay(1, payReqest);
        } else if (mRdioBtnWechatPay.isChecked()) {
            // The wechat and unionpay channels pay only when the app with the matching package is
            // installed. Otherwise wechat shows a notice and unionpay starts installing the APK
            // bundled in assets.
            if(AndroidUtil.isAppInstalled(this, "com.tencent.mm")){
                payTask.pay(2, payReqest);
            }else{
                showNoticeMsg("您还没有安装微信哟");
            }
        } else if (mRdioBtnUnionPay.isChecked()) {
            if(AndroidUtil.isAppInstalled(this, "com.unionpay.uppay")){
                payTask.pay(3, payReqest);
            }else{
                AndroidUtil.installApkForAsset(this, "bankunion.apk");
            }
        } else if (mRdioBtnLinePay.isChecked()) {
            payTask.pay(4, payReqest);
        }
    }

}
