/*
 * Shows a web page in a WebView and builds its start URL from an intent extra, adding the app
 * version, city, latitude and longitude, plus the user token when someone is logged in. It also
 * turns certain custom-scheme links into screens of the app. onCreate reads the intent extras
 * first, because the action bar needs the title and dial flag, and the view setup loads the
 * finished URL. When the page is opened from a push with an activity key, it fetches share data,
 * and that request's success callback shows a share button whose click builds the share dialog.
 * Back and a tap on the title step back through the WebView history before closing.
 */
package com.ms.chebixia.ui.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.shareweb.ShareWebInfo;
import com.ms.chebixia.http.task.openapp.share.GetShareTask;
import com.ms.chebixia.http.task.other.UMSocialShareTask;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.utils.AndroidUtil;
import com.ms.chebixia.view.dialog.GridDialog;
import com.ms.chebixia.view.widget.WebActionBar;

public class WebActivity extends BaseActivity {
    private static final String TAG = "WebActivity";

    /**
     * Intent extra keys that callers use to pass the page URL, the bar title, the dial-button
     * flag, the source (only "push" enables the share fetch) and the activity key.
     */
    public static final String FLAG_URL = "url";
    public static final String FLAG_TITLE = "title";
    public static final String FLAG_SHOW_DIAL_BTN = "show_dial_btn";
    public static final String FALG_FROM = "from_activity";
    public static final String FALG_KEY = "key_activity";

    /**
     * After getIntentExtras runs, this holds the start URL with its parameters appended, and
     * isSameHostAsStartUrl compares later links against its host.
     */
    private String mUrl;
    private String mTitle;
    private boolean mShowDialBtn;
    private String mFrom;
    private String mActivityKey;
    private WebView mWebView;
    private WebActionBar webActionBar;
    private DataLoadingView mDataLoadingView;
    /**
     * Stays null until the share request succeeds with data; btnShareOnClick reads it, and the
     * share button is only wired after it is set.
     */
    private ShareWebInfo mShareWebInfo;// 分享的链接

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // Order matters: the extras must be read before initActionBar and initViews use mTitle,
        // mShowDialBtn and mUrl.
        getIntentExtras();
        initActionBar();
        initViews();
    }

    private void getIntentExtras() {
        mUrl = getIntent().getStringExtra(FLAG_URL);
        mFrom = getIntent().getStringExtra(FALG_FROM);
        // The url extra must be present, because the StringBuilder is built from it directly.
        StringBuilder sb = new StringBuilder(mUrl);
        if (mUrl.contains("?")) {
            sb.append("&version=" + TApplication.getVersion());
        } else {
            sb.append("?version=" + TApplication.getVersion());
        }
        // The token is added only when a user is logged in; city and location are added in every
        // case.
        if (TApplication.getInstance().isUserLogin()) {
            sb.append("&token=" + TApplication.getInstance().getUserInfo().getToken());
        }
        sb.append("&city=" + TApplication.getInstance().getCity());
        sb.append("&lat=" + TApplication.getInstance().getmLatitude());
        sb.append("&lon=" + TApplication.getInstance().getmLongitude());

        mUrl = sb.toString();
        LoggerUtil.i(TAG, "mUrl:" + mUrl);
        mTitle = getIntent().getStringExtra(FLAG_TITLE);
        mShowDialBtn = getIntent().getBooleanExtra(FLAG_SHOW_DIAL_BTN, false);
        // Share parameters are fetched only for push-opened pages that have a non-empty key. The
        // callback uses webActionBar, which initActionBar creates after this request has started.
        if (mFrom != null && mFrom.equals("push")) {// 判断从推送来
            mActivityKey = getIntent().getStringExtra(FALG_KEY);
            LoggerUtil.i(TAG, "key_activity: " + mActivityKey);
            if (!TextUtils.isEmpty(mActivityKey)) {
                // 获取分享的参数
                httpRequestGetShareTask(mActivityKey);
            }
        }
        LoggerUtil.i(TAG, "mUrl:" + mUrl);

    }

    private void btnShareOnClick() {
        LoggerUtil.d(TAG, "btnShareOnClick");
        GridDialog gridDialog = new GridDialog(mContext);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.appiconshare);
        StringBuilder sb = new StringBuilder(mShareWebInfo.getUrl());
        if (mShareWebInfo.getUrl().contains("?")) {
            sb.append("&share=1");
        } else {
            sb.append("?share=1");
        }
        UMSocialShareTask umSocialShareTask = new UMSocialShareTask(bitmap, mShareWebInfo.getContent(),
                sb.toString(), 1);
        gridDialog.bindEvent(this, umSocialShareTask);
        gridDialog.show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loading_view);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The client keeps every navigation inside this WebView and shows the loading view from
        // the start of each page until it finishes.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mDataLoadingView.showDataLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LoggerUtil.i(TAG, "onPageFinished  url:" + url);
                // 关闭请求框
                mDataLoadingView.showDataLoadSuccess();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LoggerUtil.i(TAG, "shouldOverrideUrlLoading url:" + url);
                // GotoPay links open ServiceDetailActivity with both ids parsed as longs. Empty,
                // "undefined" or non-numeric values show a toast instead, and the link is consumed
                // either way.
                if (url.startsWith("chebixia://client.app/GotoPay?")) {
                    Uri uri = Uri.parse(url); // 解析
                    if (uri != null) {
                        String serviceId = uri.getQueryParameter("serviceId");
                        String enterpriseId = uri.getQueryParameter("enterpriseId");
                        LoggerUtil.i(TAG, "serviceId :" + serviceId + "   enterpriseId:" + enterpriseId);
                        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(enterpriseId)
                                || "undefined".equals(serviceId) || "undefined".equals(enterpriseId)) {
                            showToastMsg("参数错误");
                        } else {
                            try {
                                long service_id = Long.parseLong(serviceId);
                                long enterprice_Id = Long.parseLong(enterpriseId);
                                Bundle bd = new Bundle();
                                bd.putLong("enterprise_id", enterprice_Id);
                                bd.putLong("service_id", service_id);
                                ActivityUtil.next((Activity) mContext, ServiceDetailActivity.class, bd);
                            } catch (NumberFormatException e) {
                                showToastMsg("参数错误");
                            }
                        }
                        return true;
                    }
                } else if (url.startsWith("chebixia://client.app/shareActivity")) {
                    if (TApplication.getInstance().isUserLogin()) {
                        ActivityUtil.next((Activity) mContext, InviteCodeShareActivity.class);
                    } else {
                        ActivityUtil.next((Activity) mContext, LoginActivity.class, 100);
                    }
                    return true;
                }
                if (!url.contains("?")) {
                    url = url + "?";
                }
                // The token goes only to links whose host matches the start URL's host.
                if (TApplication.getInstance().isUserLogin() && isSameHostAsStartUrl(url)) {
                    LoggerUtil.i(TAG, "appending user token");
                    url += "&token=" + TApplication.getInstance().getUserInfo().getToken();
                }
                url += "&city=" + TApplication.getInstance().getCity();
                url += "&lat=" + TApplication.getInstance().getmLatitude();
                url += "&lon=" + TApplication.getInstance().getmLongitude();
                LoggerUtil.i(TAG, "shouldOverrideUrlLoading url:" + url);
                mWebView.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(mUrl);
    }

    /**
     * Hosts are compared case-insensitively. A start URL without a host gives false, so no token
     * is appended.
     */
    private boolean isSameHostAsStartUrl(String url) {
        String baseHost = Uri.parse(mUrl).getHost();
        String host = Uri.parse(url).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(host);
    }

    /**
     * 请求分享的参数
     *
     * @param key
     */
    private void httpRequestGetShareTask(String key) {

        LoggerUtil.d(TAG, "httpRequestGetShareTask key = " + key);
        GetShareTask task = new GetShareTask(key);
        task.setBeanClass(ShareWebInfo.class);
        // A null result keeps the share button hidden. Errors only log, which leaves the button as
        // the action bar first set it.
        task.setCallBack(new IHttpResponseHandler<ShareWebInfo>() {

            @Override
            public void onSuccess(int statusCode, ShareWebInfo shareWebInfo) {
                LoggerUtil.d(TAG, "httpRequestGetShareTask onSuccess statusCode = " + statusCode
                        + " shareWebInfo = " + shareWebInfo);
                if (null != shareWebInfo) {
                    webActionBar.setShartBtnVisible(true);
                    mShareWebInfo = shareWebInfo;
                    webActionBar.setBtnShareOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            WebActivity.this.btnShareOnClick();
                        }
                    });
                } else {
                    webActionBar.setShartBtnVisible(false);
                }
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestGetShareTask onStart");

            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "httpRequestGetShareTask onFinish");

            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "httpRequestGetShareTask onError");
            }
        });
        task.doGet(this);
    }

    private void initActionBar() {
        webActionBar = new WebActionBar(this);
        webActionBar.setActionBarTitle(mTitle);
        // Tapping the title acts as back: it steps back in the page history, or else finishes with
        // a slide-out-to-top animation.
        webActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                    WebActivity.this.overridePendingTransition(0, R.anim.slide_out_to_top);
                }
            }
        });
        // The dial button is added only when the caller set the flag to true.
        if (mShowDialBtn) {
            webActionBar.setBtnRight(R.drawable.icon_phone_filled);
            webActionBar.setBtnRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidUtil.callPhone(WebActivity.this, "0000-00000000");
                }
            });
        }
        // Installs the custom bar as the action bar's view, which the visible action bar from
        // isHideActionbar displays.
        mSupportActionBar.setCustomView(webActionBar);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
