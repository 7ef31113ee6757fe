/*
 * Shows one service's detail page. It reads a service id, an enterprise id and an auto-pay flag
 * from the intent, fetches the service with a GET request, and passes the result to both price/buy
 * bars and to the top, score, intro, location and comment bars. The share and favourite buttons
 * stay hidden until a load succeeds, because both act on the loaded mServiceData. Favouriting
 * calls the save or the delete collection request, chosen by the current collected flag, then
 * updates that data and broadcasts "user_collect_change". A local receiver, registered in onCreate
 * and removed in onDestroy, reloads the detail on enterprise status, login or logout broadcasts.
 */
package com.ms.chebixia.ui.activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ScrollView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.FloatTopView;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.task.other.UMSocialShareTask;
import com.ms.chebixia.http.task.service.ProductDetailTask;
import com.ms.chebixia.http.task.service.SaveUserCollectionTask;
import com.ms.chebixia.http.task.user.DeleteUserCollectionTask;
import com.ms.chebixia.ui.activity.user.LoginActivity;
import com.ms.chebixia.view.component.service.ServiceCommentBar;
import com.ms.chebixia.view.component.service.ServiceCommentScoreBar;
import com.ms.chebixia.view.component.service.ServiceDetailTopBar;
import com.ms.chebixia.view.component.service.ServiceIntroBar;
import com.ms.chebixia.view.component.service.ServiceLocationBar;
import com.ms.chebixia.view.component.service.ServicePriceBuyBar;
import com.ms.chebixia.view.dialog.GridDialog;
import com.ms.chebixia.view.widget.ShopDetailActionBar;

/**
 * 服务详情
 * @see BaseActivity
 */
public class ServiceDetailActivity extends BaseActivity
{
    /**
     * Intent extra keys read by getExtras and onNewIntent; a missing id falls back to 0 and a
     * missing auto-pay flag to false.
     */
    public static final String EXTRA_SERVICE_ID = "service_id";
    public static final String EXTRA_ENTERPRISE_ID = "enterprise_id";
    public static final String EXTRA_IS_AUTO_PAY = "is_auto_pay";

    /**
     * Created on the first registration and kept, so every registration uses the same instance; it
     * goes through LocalBroadcastManager, so only broadcasts sent inside this app's process reach
     * it.
     */
    private BroadcastReceiver mBroadcastReceiver;
    private DataLoadingView mDataLoadingView;
    private ScrollView mScrollView;
    private ShopDetailActionBar mShopDetailActionBar;
    private ServiceDetailTopBar mServiceDetailTopBar;
    private ServiceCommentScoreBar mServiceCommentScoreBar;
    private ServiceIntroBar mServiceIntroBar;
    private ServiceLocationBar mServiceLocationBar;
    private ServiceCommentBar mServiceCommentBar;
    private ServicePriceBuyBar mServicePriceBuyBar;
    /**
     * Second copy of the price/buy bar, shown over the page only while FloatTopView reports the
     * in-page bar as staying; both copies get the same data in refreshViews.
     */
    private ServicePriceBuyBar mServicePriceBuyBarFloatLayer;
    private FloatTopView mFloatTopView;

    /**
     * Last successfully loaded service, null until the first load succeeds; share and favourite do
     * nothing while it is null, and the collection callbacks change its collected flag and collect
     * id in place.
     */
    private ServiceData mServiceData;
    /**
     * Current ids; broadcast reloads read these fields, so after onNewIntent they fetch the newer
     * service.
     */
    private long mServiceId;
    private long mEnterpriseId;
    private boolean mIsAutoPay;

    @Override
    protected boolean isHideActionbar()
    {
        // Keeps the support action bar, which initActionBar fills with the custom
        // ShopDetailActionBar.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate");
        setContentView(R.layout.activity_service_detail);
        // Order matters: getExtras sets the ids the request below uses, and initActionBar and
        // initViews must run first because the request callbacks use mDataLoadingView and the
        // action bar buttons.
        getExtras();
        initActionBar();
        initViews();
        httpRequestProductDetailTask(mServiceId, mEnterpriseId);
        // Registered after the first request, so a matching broadcast starts another load with the
        // same ids.
        registerBroadcastReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        LoggerUtil.d(TAG, "onNewIntent");
        if(intent != null)
        {
            // A reused activity receives a new service here; missing extras fall back to 0 and
            // false, so buy is pressed by itself only when the new intent asks for it.
            mServiceId = intent.getLongExtra(EXTRA_SERVICE_ID, 0l);
            mEnterpriseId = intent.getLongExtra(EXTRA_ENTERPRISE_ID, 0l);
            mIsAutoPay = intent.getBooleanExtra(EXTRA_IS_AUTO_PAY, false);
            // Returns to the top so the new service is shown from its start, as on first open.
            mScrollView.smoothScrollTo(0, 0);
            httpRequestProductDetailTask(mServiceId, mEnterpriseId);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LoggerUtil.d(TAG, "onDestroy");
        // Pairs with the registration in onCreate; without it the local broadcast manager would
        // keep holding this receiver and the destroyed activity it refers to.
        unRegisterBroadcastReceiver();
    }

    private void getExtras()
    {
        LoggerUtil.d(TAG, "getExtras");
        mServiceId = getIntent().getLongExtra(EXTRA_SERVICE_ID, 0l);
        mEnterpriseId = getIntent().getLongExtra(EXTRA_ENTERPRISE_ID, 0l);
        mIsAutoPay = getIntent().getBooleanExtra(EXTRA_IS_AUTO_PAY, false);
    }

    private void initActionBar()
    {
        LoggerUtil.d(TAG, "initActionBar");
        mShopDetailActionBar = new ShopDetailActionBar(mContext);
        mShopDetailActionBar.setActionBarTitle(R.string.txt_title_service_detail);
        mShopDetailActionBar.setActionBarTitleOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                btnTitleOnClick();
            }
        });

        mShopDetailActionBar.setBtnShareOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                btnShareOnClick();
            }
        });
        // Hidden until a detail load succeeds, since btnShareOnClick needs mServiceData; onSuccess
        // makes it visible.
        mShopDetailActionBar.setBtnShareVisibility(View.GONE);

        mShopDetailActionBar.setBtnFavOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                btnFavOnClick();
            }
        });
        // Hidden for the same reason as share; the favourite handler needs the loaded collected
        // flag and ids.
        mShopDetailActionBar.setBtnFavVisibility(View.GONE);

        mSupportActionBar.setCustomView(mShopDetailActionBar);
    }

    private void initViews()
    {
        LoggerUtil.d(TAG, "initViews");
        mDataLoadingView = (DataLoadingView)findViewById(R.id.data_loading_view);
        mServicePriceBuyBar = (ServicePriceBuyBar)findViewById(R.id.service_price_buy_bar);
        mServicePriceBuyBarFloatLayer = (ServicePriceBuyBar)findViewById(R.id.service_price_buy_bar_float_layer);
        // Starts hidden; only the FloatTopView listener below makes it visible.
        mServicePriceBuyBarFloatLayer.setVisibility(View.GONE);
        mScrollView = (ScrollView)findViewById(R.id.scroll_view);
        mFloatTopView = (FloatTopView)findViewById(R.id.float_top_view);
        // FloatTopView is given the in-page price bar and the scroll view, and its listener shows
        // the float copy on onStayViewShow and hides it on onStayViewGone.
        mFloatTopView.setStayView(mServicePriceBuyBar, mScrollView, new FloatTopView.StayViewListener()
        {
            @Override
            public void onStayViewShow()
            {
                mServicePriceBuyBarFloatLayer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStayViewGone()
            {
                mServicePriceBuyBarFloatLayer.setVisibility(View.GONE);
            }
        });

        mServiceDetailTopBar = (ServiceDetailTopBar)findViewById(R.id.service_detail_top_bar);
        mServiceCommentScoreBar = (ServiceCommentScoreBar)findViewById(R.id.service_comment_score_bar);
        mServiceIntroBar = (ServiceIntroBar)findViewById(R.id.service_intro_bar);
        mServiceLocationBar = (ServiceLocationBar)findViewById(R.id.service_location_bar);
        mServiceCommentBar = (ServiceCommentBar)findViewById(R.id.service_comment_bar);
        // Starts the page at the top.
        mScrollView.smoothScrollTo(0, 0);
    }

    private void refreshViews(ServiceData serviceData)
    {
        // A null result from a successful request leaves every view as it was.
        if(serviceData != null)
        {
            // The favourite button's selected state follows the collected flag from the server.
            mShopDetailActionBar.setBtnFavSelected(serviceData.isIscollected());
            mServicePriceBuyBarFloatLayer.refreshViews(serviceData);
            mServicePriceBuyBar.refreshViews(serviceData);
            mServiceDetailTopBar.refreshViews(serviceData);
            mServiceCommentScoreBar.refreshViews(serviceData);
            mServiceIntroBar.refreshViews(serviceData);
            mServiceLocationBar.refreshViews(serviceData);
            mServiceCommentBar.refreshViews(serviceData);
            // mIsAutoPay comes from the intent that opened this service. It is cleared once used,
            // so only the first successful load clicks pay, not reloads from broadcasts.
            if(mIsAutoPay)
            {
                mIsAutoPay = false;
                // Only the in-page bar's pay click is triggered, not the float copy's.
                mServicePriceBuyBar.preformClickPay();
            }
        }
    }

    private void btnTitleOnClick()
    {
        LoggerUtil.d(TAG, "btnTitleOnClick");
        // Tapping the title closes this page.
        ActivityUtil.finish(this);
    }

    private void btnShareOnClick()
    {
        LoggerUtil.d(TAG, "btnShareOnClick");
        // Before a successful load, tapping share does nothing.
        if(mServiceData != null)
        {
            GridDialog gridDialog = new GridDialog(this);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.appiconshare);
            StringBuilder shareContent = new StringBuilder();
            // Enterprise name and service name are joined with no separator, then the original
            // price (fullmoney) and current price (money) follow; for names "A" and "B" and prices
            // 100 and 80 the text is "AB原价:100元, 现价: 80元,友情推荐!".
            shareContent.append(mServiceData.getEnterpriseName()).append(mServiceData.getName()).append("原价:").append(mServiceData.getFullmoney()).append("元, 现价: ").append(mServiceData.getMoney())
            .append("元,").append("友情推荐!");
            StringBuilder targetUrl = new StringBuilder();
            // The link is URL_WEIDIAN_SERVICE followed directly by the enterprise id, then
            // "&service=" and the service id; for ids 5 and 12 it appends "5&service=12".
            targetUrl.append(ServerUrl.URL_WEIDIAN_SERVICE).append(mServiceData.getEnterpriseId()).append("&service=").append(mServiceData.getId());
            gridDialog.bindEvent(this, new UMSocialShareTask(bitmap, shareContent.toString(), targetUrl.toString(), 1));
            gridDialog.show();
        }
    }

    private void btnFavOnClick()
    {
        LoggerUtil.d(TAG, "btnFavOnClick");
        // A user who is not logged in is sent to the login page; a later "user_login_success"
        // broadcast makes the receiver reload the detail and its collected state.
        if(TApplication.getInstance().isUserLogin())
        {
            if(mServiceData != null)
            {
                boolean isSelected = mServiceData.isIscollected();
                // Toggle: a collected service is removed by its collect id, otherwise it is saved
                // by service and enterprise id.
                if(isSelected)
                {
                    httpRequestDeleteUserCollectionTask(mServiceData.getCollectId());
                }
                else
                {
                    httpRequestSaveUserCollectionTask(mServiceData.getId(), mServiceData.getEnterpriseId());
                }

            }
        }
        else
        {
            ActivityUtil.next(this, LoginActivity.class);
        }
    }

    private void httpRequestProductDetailTask(long serviceId, long enterpriseId)
    {
        LoggerUtil.d(TAG, "httpRequestProductDetailTask serviceId = " + serviceId + " enterpriseId = " + enterpriseId);
        ProductDetailTask task = new ProductDetailTask(serviceId, enterpriseId);
        // Tells the task which type to parse the response into, matching the callback's
        // ServiceData type.
        task.setBeanClass(ServiceData.class);
        task.setCallBack(new IHttpResponseHandler<ServiceData>()
        {
            @Override
            public void onSuccess(int statusCode, ServiceData serviceData)
            {
                LoggerUtil.d(TAG, "httpRequestProductDetailTask onSuccess ServiceData = " + serviceData);
                // On success the content is shown and share and favourite become usable.
                mDataLoadingView.showDataLoadSuccess();
                mShopDetailActionBar.setBtnShareVisibility(View.VISIBLE);
                mShopDetailActionBar.setBtnFavVisibility(View.VISIBLE);
                // Stored before refreshViews so the buttons just made visible act on this data.
                mServiceData = serviceData;
                refreshViews(serviceData);
            }

            @Override
            public void onStart()
            {
                LoggerUtil.d(TAG, "httpRequestProductDetailTask onStart");
                // Every load, including reloads, hides share and favourite again until it
                // succeeds.
                mDataLoadingView.showDataLoading();
                mShopDetailActionBar.setBtnShareVisibility(View.GONE);
                mShopDetailActionBar.setBtnFavVisibility(View.GONE);
            }

            @Override
            public void onFinish()
            {
                LoggerUtil.d(TAG, "httpRequestProductDetailTask onFinish");
            }

            @Override
            public void onError(int statusCode, String error)
            {
                LoggerUtil.d(TAG, "httpRequestProductDetailTask onError error = " + error);
                // On failure the buttons stay hidden and mServiceData keeps any earlier value.
                mDataLoadingView.showDataLoadFailed(error);
            }
        });
        task.doGet(this);
    }

    private void httpRequestSaveUserCollectionTask(long serviceId, long enterpriseId)
    {
        LoggerUtil.d(TAG, "httpRequestSaveUserCollectionTask serviceId = " + serviceId + " enterpriseId = " + enterpriseId);
        // Saves a "product" collection for this service; the response is parsed as the new collect
        // id.
        SaveUserCollectionTask task = new SaveUserCollectionTask("product", serviceId, enterpriseId);
        task.setBeanClass(Long.class);
        task.setCallBack(new IHttpResponseHandler<Long>()
        {

            @Override
            public void onSuccess(int statusCode, Long collectId)
            {
                LoggerUtil.d(TAG, "httpRequestSaveUserCollectionTask onSuccess collectId = " + collectId);
                if(mServiceData != null)
                {
                    // Keeping the returned collect id lets a later unfavourite tap delete it
                    // without reloading.
                    mServiceData.setCollectId(collectId);
                    mServiceData.setIscollected(true);
                    mShopDetailActionBar.setBtnFavSelected(true);
                }
                showToastMsg("收藏成功");
                // Tells other screens that the user's collections changed; this activity's
                // receiver does not listen for this action, so it does not reload.
                BroadCastUtil.sendBroadCast(mContext, "user_collect_change");
            }

            @Override
            public void onStart()
            {
                LoggerUtil.d(TAG, "httpRequestSaveUserCollectionTask onStart");
            }

            @Override
            public void onFinish()
            {
                LoggerUtil.d(TAG, "httpRequestSaveUserCollectionTask onFinish");
            }

            @Override
            public void onError(int statusCode, String error)
            {
                LoggerUtil.d(TAG, "httpRequestSaveUserCollectionTask onError error = " + error);
                showToastMsg(error);
            }
        });
        task.doGet(this);
    }

    private void httpRequestDeleteUserCollectionTask(long collectId)
    {
        LoggerUtil.d(TAG, "httpRequestDeleteUserCollectionTask collectId = " + collectId);
        // Deletes the collection by its id with the product delete type; the response body is
        // parsed as a plain Object and only logged.
        DeleteUserCollectionTask task = new DeleteUserCollectionTask(collectId, DeleteUserCollectionTask.DELETE_TYPE_PRODUCT);
        task.setBeanClass(Object.class);
        task.setCallBack(new IHttpResponseHandler<Object>()
        {
            @Override
            public void onSuccess(int statusCode, Object object)
            {
                LoggerUtil.d(TAG, "httpRequestDeleteUserCollectionTask onSuccess Object = " + object);
                if(mServiceData != null)
                {
                    // Collect id goes back to 0 and the flag to false, so the next favourite tap
                    // saves again.
                    mServiceData.setCollectId(0l);
                    mServiceData.setIscollected(false);
                    mShopDetailActionBar.setBtnFavSelected(false);
                }
                showToastMsg("取消收藏");
                // Same notice as after a save, so other screens also see the removal.
                BroadCastUtil.sendBroadCast(mContext, "user_collect_change");
            }

            @Override
            public void onStart()
            {
                LoggerUtil.d(TAG, "httpRequestDeleteUserCollectionTask onStart");
            }

            @Override
            public void onFinish()
            {
                LoggerUtil.d(TAG, "httpRequestDeleteUserCollectionTask onFinish");
            }

            @Override
            public void onError(int statusCode, String error)
            {
                LoggerUtil.d(TAG, "httpRequestDeleteUserCollectionTask onError error = " + error);
                showToastMsg(error);
            }
        });
        task.doGet(this);
    }

    private void registerBroadcastReceiver()
    {
        LoggerUtil.d(TAG, "registerBroadcastReceiver");
        // The receiver is created only once; later calls register the same instance again.
        if(mBroadcastReceiver == null)
        {
            mBroadcastReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, android.content.Intent intent)
                {
                    LoggerUtil.d(TAG, "mBroadcastReceiver onReceive");
                    // Reads the current fields, so a broadcast after onNewIntent reloads the newer
                    // service.
                    httpRequestProductDetailTask(mServiceId, mEnterpriseId);
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        // Enterprise status, login and logout can all change what the detail request returns, such
        // as the collected flag, so each triggers a reload.
        intentFilter.addAction("enterprise_status_changed");
        intentFilter.addAction("user_login_success");
        intentFilter.addAction("user_logout_success");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void unRegisterBroadcastReceiver()
    {
        LoggerUtil.d(TAG, "unRegisterBroadcastReceiver");
        // Skips unregistering when no receiver was ever created.
        if(mBroadcastReceiver != null)
        {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
        }
    }

}
