/*
 * Shows one shop's details, loaded over HTTP by the id passed in the launching or a later intent,
 * and lets the user share the shop or add it to or remove it from their collection. Each detail
 * response is stored in mEnterpriseData and pushed to every section view through refreshViews. The
 * share and collection handlers read that field, and the collection callbacks update it in place.
 * A local broadcast receiver, registered in onCreate and removed in onDestroy, reloads the details
 * for the current id when login or shop status changes.
 */
package com.ms.chebixia.ui.activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ScrollView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.http.task.other.UMSocialShareTask;
import com.ms.chebixia.http.task.service.EnterpriseDetailTask;
import com.ms.chebixia.http.task.service.SaveUserCollectionTask;
import com.ms.chebixia.http.task.user.DeleteUserCollectionTask;
import com.ms.chebixia.ui.activity.user.LoginActivity;
import com.ms.chebixia.view.component.shop.ShopBriefIntroBar;
import com.ms.chebixia.view.component.shop.ShopDetailTopBar;
import com.ms.chebixia.view.component.shop.ShopLocationBar;
import com.ms.chebixia.view.component.shop.ShopServiceBar;
import com.ms.chebixia.view.component.shop.ShopSimpleIntro;
import com.ms.chebixia.view.component.shop.SpecialServiceBar;
import com.ms.chebixia.view.dialog.GridDialog;
import com.ms.chebixia.view.widget.ShopDetailActionBar;

public class ShopDetailActivity extends BaseActivity {
    
    /**
     * Intent extra key holding the shop id as a long; read in getExtras and onNewIntent.
     */
    public static final String EXTRA_SHOP_ID = "enterprise_id";
    
    // widget
    private ShopDetailActionBar mShopDetailActionBar;
    private ScrollView mScrollView;
    private DataLoadingView mDataLoadingView;
    private ShopDetailTopBar mShopDetailTopBar;
    private ShopLocationBar mShopLocationBar;
    private ShopBriefIntroBar mShopBriefIntroBar;
    private ShopSimpleIntro mShopSimpleIntro;
    private SpecialServiceBar mSpecialServiceBar;
    private ShopServiceBar mShopServiceBar;
    
    // broadcast
    private BroadcastReceiver mBroadcastReceiver;
    
    // variable    
    private EnterpriseData mEnterpriseData;
    /**
     * Id of the shop on screen; 0 when the intent has no EXTRA_SHOP_ID, because getLongExtra falls
     * back to 0.
     */
    private long mEnterpriseId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate"); 
        // The layout must be set before initViews, since findViewById searches it.
        setContentView(R.layout.activity_shop_detail);
        
        // The extra is read and the action bar built before the request starts, because the
        // request uses mEnterpriseId and its callbacks update mShopDetailActionBar.
        getExtras();
        initActionBar();
        initViews();
        
        // do task
        httpRequestEnterpriseDetailTask(mEnterpriseId);
        
        // register broadcast listener.
        registerBroadcastReceiver();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LoggerUtil.d(TAG, "onNewIntent");
        
        if (intent != null) {
            // Replaces the shown shop when the activity is reused. The broadcast receiver also
            // reads this field, so later reloads follow the new id.
            mEnterpriseId = intent.getLongExtra(EXTRA_SHOP_ID, 0);
            httpRequestEnterpriseDetailTask(mEnterpriseId);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoggerUtil.d(TAG, "onDestroy"); 
        
        // unRegister broadcast listener.
        unRegisterBroadcastReceiver();
    }
    
    private void getExtras() {
        LoggerUtil.d(TAG, "getExtras");
        mEnterpriseId = getIntent().getLongExtra(EXTRA_SHOP_ID, 0);
    }
    
    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");
        
        // Share and favourite start hidden; the detail request's onSuccess makes both visible, so
        // neither can be pressed before the first successful load.
        mShopDetailActionBar = new ShopDetailActionBar(mContext);
        mShopDetailActionBar.setActionBarTitle(R.string.txt_title_shop_detail);
        mShopDetailActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnTitleOnClick();
            }
        });
        mShopDetailActionBar.setBtnShareOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnShareOnClick();
            }
        });
        mShopDetailActionBar.setBtnShareVisibility(View.GONE);
        mShopDetailActionBar.setBtnFavOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnFavOnClick();
            }
        });
        mShopDetailActionBar.setBtnFavVisibility(View.GONE);
        
        mSupportActionBar.setCustomView(mShopDetailActionBar);
    }
    
    private void initViews() {
        LoggerUtil.d(TAG, "initViews");
        
        mScrollView = (ScrollView) findViewById(R.id.sv_root);
        mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loading_view);
        mShopDetailTopBar = (ShopDetailTopBar) findViewById(R.id.shop_detail_top_bar);
        mShopLocationBar = (ShopLocationBar) findViewById(R.id.shop_location_bar);
        mShopBriefIntroBar = (ShopBriefIntroBar) findViewById(R.id.shop_brief_intro_bar);
        mShopSimpleIntro = (ShopSimpleIntro) findViewById(R.id.shop_simple_intro);
        mSpecialServiceBar = (SpecialServiceBar) findViewById(R.id.special_service_bar);
        mShopServiceBar = (ShopServiceBar) findViewById(R.id.shop_service_bar);
    }
    
    /**
     * Returns false, so this screen does not ask the base class to hide its action bar, which
     * holds the custom bar built in initActionBar.
     */
    @Override
    protected boolean isHideActionbar() {
        return false;
    }
    
    private void btnTitleOnClick() {
        LoggerUtil.d(TAG, "btnTitleOnClick");
        
        ActivityUtil.finish(ShopDetailActivity.this);
    }
    
    private void btnShareOnClick() {
        LoggerUtil.d(TAG, "btnShareOnClick");
        
        // Does nothing until a detail load has succeeded. Share text is name, a comma, then phone,
        // and the link is URL_WEIDIAN_SHOP followed by the id: a shop "A" with tel "123" and id 7
        // gives text "A,123" and a link ending in 7.
        if (mEnterpriseData != null) {
            GridDialog dialog = new GridDialog(this);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.appiconshare);
            dialog.bindEvent(this, new UMSocialShareTask(bitmap, mEnterpriseData.getName() + ","
                    + mEnterpriseData.getTel(), ServerUrl.URL_WEIDIAN_SHOP + mEnterpriseData.getId(),
                    1));
            dialog.show();
        }
    }
    
    private void btnFavOnClick() {
        LoggerUtil.d(TAG, "btnFavOnClick");
        
        // Users who are not logged in are sent to LoginActivity instead. If a user_login_success
        // broadcast later arrives, the receiver reloads the shop with that user's collected state.
        if (TApplication.getInstance().isUserLogin()) {
            if (mEnterpriseData != null) {
                // The stored flag chooses the request: collected shops are removed by their
                // collect id, and the others are saved by shop id.
                final boolean isCollected = mEnterpriseData.isIscollected();
                if (isCollected) {
                    httpRequestDeleteUserCollectionTask(mEnterpriseData.getCollectId());
                }
                else {
                    httpRequestSaveUserCollectionTask(mEnterpriseData.getId());
                }
            }
        }
        else {
            ActivityUtil.next(ShopDetailActivity.this, LoginActivity.class);
        }
    }
    
    /**
     * Every section view gets the same data object, and the favourite button is set from its
     * collected flag.
     */
    protected void refreshViews(final EnterpriseData enterpriseData) {
        LoggerUtil.d(TAG, "refreshViews EnterpriseData = " + enterpriseData);
        
        if (enterpriseData != null) {
            mShopDetailActionBar.setBtnFavSelected(enterpriseData.isIscollected());
            
            mShopDetailTopBar.refreshViews(enterpriseData);
            mShopLocationBar.refreshViews(enterpriseData);
            mShopBriefIntroBar.refreshViews(enterpriseData);
            mSpecialServiceBar.refreshViews(enterpriseData);
            mShopServiceBar.refreshViews(enterpriseData);
            mShopSimpleIntro.refreshView(enterpriseData);
            
            // The scroll to the top and the end of the loading state are posted 100 ms later on a
            // new Handler, so they run after the section views have been given their new data.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollView.smoothScrollTo(0, 0);
                    mDataLoadingView.showDataLoadSuccess();
                }
            }, 100);
        } else {
            // A null result still ends the loading state, with the sections left as they were.
            mDataLoadingView.showDataLoadSuccess();
        }
    }
    
    private void httpRequestEnterpriseDetailTask(long enterpriseId) {
        LoggerUtil.d(TAG, "httpRequestEnterpriseDetailTask enterpriseId = " + enterpriseId);
        
        EnterpriseDetailTask task = new EnterpriseDetailTask(enterpriseId);
        task.setBeanClass(EnterpriseData.class);
        task.setCallBack(new IHttpResponseHandler<EnterpriseData>() {
            @Override
            public void onSuccess(int statusCode, EnterpriseData enterpriseData) {
                LoggerUtil.d(TAG, "httpRequestEnterpriseDetailTask onSuccess enterpriseData = "
                        + enterpriseData);
                
                // Buttons are shown only on success. After a failed first load they stay hidden;
                // after an earlier success they stay visible.
                mShopDetailActionBar.setBtnShareVisibility(View.VISIBLE);
                mShopDetailActionBar.setBtnFavVisibility(View.VISIBLE);
                
                // The field is replaced before refreshViews, so share and favourite clicks after
                // this point act on the new data.
                mEnterpriseData = enterpriseData;
                refreshViews(enterpriseData);
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestEnterpriseDetailTask onStart");
                // Runs for every request, including reloads started by broadcasts, so the loading
                // view covers the page each time.
                mDataLoadingView.showDataLoading();
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "httpRequestEnterpriseDetailTask onFinish");
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "httpRequestEnterpriseDetailTask onError error = " + error);
                // The loading view shows the server's error text. mEnterpriseData keeps any
                // earlier result.
                mDataLoadingView.showDataLoadFailed(error);
            }
        });
        task.doGet(this);
    }
    
    private void httpRequestSaveUserCollectionTask(long enterpriseId) {
        LoggerUtil.d(TAG, "httpRequestSaveUserCollectionTask enterpriseId = " + enterpriseId);
        
        // Uses the "enterprise" collection type with the shop id.
        SaveUserCollectionTask task = new SaveUserCollectionTask("enterprise",
                enterpriseId, enterpriseId);
        task.setBeanClass(Long.class);
        task.setCallBack(new IHttpResponseHandler<Long>() {
            @Override
            public void onSuccess(int statusCode, Long collectId) {
                LoggerUtil.d(TAG, "httpRequestSaveUserCollectionTask onSuccess collectId = " + collectId);
                if (mEnterpriseData != null) {
                    // The returned collect id is stored so a later click can delete this entry
                    // without a reload. The flag flip makes the next click take the delete path.
                    mEnterpriseData.setIscollected(true);
                    mEnterpriseData.setCollectId(collectId);
                    mShopDetailActionBar.setBtnFavSelected(true);
                }
                
                showToastMsg("收藏成功");
                // Tells other screens the collection changed. This activity's filter does not
                // include that action, so it does not reload itself.
                BroadCastUtil.sendBroadCast(mContext, "user_collect_change");
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestSaveUserCollectionTask onStart");
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "httpRequestSaveUserCollectionTask onFinish");
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "httpRequestSaveUserCollectionTask onError error = " + error);
                // On failure the local data and button state are left unchanged, so the user can
                // press again.
                showWarnMsg(error);
            }
        });
        task.doGet(this);
    }

    private void httpRequestDeleteUserCollectionTask(long collectId) {
        LoggerUtil.d(TAG, "httpRequestDeleteUserCollectionTask collectId = " + collectId);
        
        DeleteUserCollectionTask task = new DeleteUserCollectionTask(collectId,
                DeleteUserCollectionTask.DELETE_TYPE_ENTERPRISE);
        // The response body is not used, so it is read as a plain Object.
        task.setBeanClass(Object.class);
        task.setCallBack(new IHttpResponseHandler<Object>() {
            @Override
            public void onSuccess(int statusCode, Object object) {
                LoggerUtil.d(TAG, "httpRequestDeleteUserCollectionTask onSuccess Object = "
                        + object);
                
                if (mEnterpriseData != null) {
                    // Clearing the collect id and flag makes the next click save the shop again
                    // rather than delete.
                    mEnterpriseData.setCollectId(0L);
                    mEnterpriseData.setIscollected(false);
                    mShopDetailActionBar.setBtnFavSelected(false);
                }
                
                showToastMsg("取消收藏");
                // The same change broadcast as after a save, which this screen's own receiver
                // ignores.
                BroadCastUtil.sendBroadCast(mContext, "user_collect_change");
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestDeleteUserCollectionTask onStart");
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "httpRequestDeleteUserCollectionTask onFinish");
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "httpRequestDeleteUserCollectionTask onError error = " + error);
                showWarnMsg(error);
            }
        });
        task.doGet(this);
    }
    
    private void registerBroadcastReceiver() {
        LoggerUtil.d(TAG, "registerBroadcastReceiver");
        
        // The receiver is created once and kept, so unRegisterBroadcastReceiver removes the same
        // instance that was registered.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LoggerUtil.d(TAG, "mBroadcastReceiver onReceive");
                    
                    // Reloads using the field, not a captured id, so it always fetches the shop
                    // currently shown.
                    httpRequestEnterpriseDetailTask(mEnterpriseId);
                }
            };
        }
        
        IntentFilter intentFilter = new IntentFilter();
        // Any of these three actions triggers a full reload, which also refreshes the collected
        // state after login or logout.
        intentFilter.addAction("enterprise_status_changed");
        intentFilter.addAction("user_login_success");
        intentFilter.addAction("user_logout_success");
        // Registered with LocalBroadcastManager, so it only hears broadcasts sent inside this
        // app's process.
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(mBroadcastReceiver, intentFilter);
    }
    
    private void unRegisterBroadcastReceiver() {
        LoggerUtil.d(TAG, "unRegisterBroadcastReceiver");
        
        // The null check covers an activity destroyed before onCreate reached registration.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext)
                    .unregisterReceiver(mBroadcastReceiver);
        }
    }
}
