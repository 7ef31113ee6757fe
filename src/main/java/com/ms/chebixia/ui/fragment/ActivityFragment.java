/*
 * Loads the application's activity page in a WebView with JavaScript enabled. onCreate builds the
 * URL before onCreateView loads it: query parameters for app version, the login token when signed
 * in, city, latitude and longitude are appended to the base URL held by TApplication. Any link the
 * page then tries to open goes to a separate WebActivity instead. URLs are logged with the token
 * masked.
 */
package com.ms.chebixia.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.ui.activity.user.WebActivity;
import com.ms.chebixia.utils.SharedPreferencesUtil;

public class ActivityFragment extends BaseFragment {

	/**
	 * FLAG_TITLE and FLAG_URL are the bundle keys that startWebActivity uses to pass the page
	 * title and link to WebActivity.
	 */
	public static final String FLAG_TITLE 					= "title";
	public static final String FLAG_URL 					= "url";
	public static final String FLAG_SHOW_DIAL_BTN 			= "show_dial_btn";
	
	/**
	 * Stays null when TApplication holds no activity URL, since buildActivityUrl then leaves it
	 * untouched.
	 */
	private String mUrl = null;
	private WebView mWebView;
	private DataLoadingView mDataLoadingView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buildActivityUrl();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_activity, null);
		initViews(view);
		return view;
	}

	private void buildActivityUrl(){
		mUrl = TApplication.getInstance().getActivityUrl();
		if(mUrl != null){
			SharedPreferencesUtil.getInstance().putBoolean("update_active", true);
			StringBuilder sb = new StringBuilder(mUrl);
			if(mUrl.contains("?")){
				sb.append("&version=" + TApplication.getVersion());
			}else{
				sb.append("?version=" + TApplication.getVersion());
			}
			// The token parameter is added only for a signed-in user; city, lat and lon are always
			// appended.
			if(TApplication.getInstance().isUserLogin()){
				sb.append("&token=" + TApplication.getInstance().getUserInfo().getToken());
			}
			sb.append("&city=" + TApplication.getInstance().getCity());
			sb.append("&lat=" + TApplication.getInstance().getmLatitude());
			sb.append("&lon=" + TApplication.getInstance().getmLongitude());
			mUrl = sb.toString();
			LoggerUtil.i(TAG, "mUrl:" + hideToken(mUrl));
		}
	}
	
	/** Masks the user token in a url so it can be logged. */
	private static String hideToken(String url){
		// The pattern runs from "token=" up to the next "&" or the end, so
		// "?version=3&token=abc&city=X" is logged as "?version=3&token=***&city=X".
		return url == null ? null : url.replaceAll("token=[^&]*", "token=***");
	}
	
	@SuppressLint("SetJavaScriptEnabled") private void initViews(View view){
		mDataLoadingView = (DataLoadingView) view.findViewById(R.id.data_loading_view);
		mWebView = (WebView) view.findViewById(R.id.web_view);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				LoggerUtil.i(TAG, "onPageStarted  url:" + hideToken(url));
				// The loading view shows progress from page start and switches to success in
				// onPageFinished.
				mDataLoadingView.showDataLoading();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LoggerUtil.i(TAG, "onPageFinished url:" + hideToken(url));
				mDataLoadingView.showDataLoadSuccess();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link load requested by the page is diverted here. The title comes from the
				// link's "title" query parameter, or a fixed default when that is missing or
				// empty.
				LoggerUtil.i(TAG, "shouldOverrideUrlLoading url:" + hideToken(url));
				Uri uri = Uri.parse(url);
				String title = uri.getQueryParameter("title");
				if(TextUtils.isEmpty(title)){
					title = "活动详情";
				}
				startWebActivity(title, url);
				// Returning true stops the WebView from loading the link itself, so this page
				// stays on screen.
				return true;
			}
		});
		mWebView.loadUrl(mUrl);
	}
	
	private void startWebActivity(String title, String url){
		Bundle bundle = new Bundle();
		bundle.putString(ActivityFragment.FLAG_TITLE, title);
		bundle.putString(ActivityFragment.FLAG_URL, url);
		ActivityUtil.next(getActivity(), WebActivity.class, bundle);
	}

}
