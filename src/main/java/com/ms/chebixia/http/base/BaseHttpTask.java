/*
 * Base class for HTTP requests. A subclass supplies the URL and optional parsing; callers set
 * params, bean class and callback, then call doGet, doSyncGet, doPost or doPostWithJSON. Every
 * form except the JSON post adds the login token, and all tasks share one static client of each
 * kind. ResponseHandler unwraps the reply envelope on the request thread, parses data through
 * parseData, and hands start, success or error to the main thread through post.
 */
package com.ms.chebixia.http.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.utils.LoggerUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ms.chebixia.app.TApplication;

import java.nio.charset.Charset;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * 网络请求的基类。服务器的回复为 {"code":0,"msg":"...","data":...}，code 为 0 表示成功，
 * 否则 msg 为错误信息。data 由 parserJson 解析；parserJson 返回 null 时按 setBeanClass
 * 给出的类解析为对象或列表，没有给出类时回调 data 的原始字符串。
 */
public abstract class BaseHttpTask<T> {

	private static final String TAG = BaseHttpTask.class.getSimpleName();

	/** setBeanClass 的类型：解析为列表 */
	public static final int TYPE_LIST = 1;

	public static final int CODE_SUCCESS = 0;

	/**
	 * Shared by every task. The sync client blocks the calling thread for doSyncGet.
	 */
	private static final AsyncHttpClient sAsyncClient = new AsyncHttpClient();
	private static final SyncHttpClient sSyncClient = new SyncHttpClient();

	protected RequestParams mRequestParams;

	/**
	 * Together with mBeanType, this picks the fallback parse in parseData: TYPE_LIST parses a
	 * list, and any other type parses a single object.
	 */
	private Class<?> mBeanClass;
	private int mBeanType;
	private IHttpResponseHandler<T> mCallBack;
	/**
	 * Bound to the main looper, so deliveries from worker threads land on the UI thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public abstract String getUrl();

	public abstract T parserJson(String strJsonResp) throws JSONException;

	public void setBeanClass(Class<?> beanClass) {
		setBeanClass(beanClass, 0);
	}

	public void setBeanClass(Class<?> beanClass, int type) {
		mBeanClass = beanClass;
		mBeanType = type;
	}

	public void setCallBack(IHttpResponseHandler<T> callBack) {
		mCallBack = callBack;
	}

	public void doGet(Context context) {
		sAsyncClient.get(context, getUrl(), withToken(), new ResponseHandler());
	}

	/** 在当前线程中请求，回调仍在主线程中执行 */
	public void doSyncGet(Context context) {
		sSyncClient.get(context, getUrl(), withToken(), new ResponseHandler());
	}

	public void doPost(Context context) {
		sAsyncClient.post(context, getUrl(), withToken(), new ResponseHandler());
	}

	public void doPostWithJSON(Context context, JSON json) {
		StringEntity entity = new StringEntity(json.toJSONString(), Charset.forName("UTF-8"));
		// The body is sent as given and skips withToken, so this path adds no token.
		sAsyncClient.post(context, getUrl(), entity, "application/json", new ResponseHandler());
	}

	/** 已登录时每个请求都带上用户的 token */
	private RequestParams withToken() {
		// Writes into the task's own params object when one exists, so the token stays there for
		// later calls. A token the caller already set is kept.
		RequestParams params = mRequestParams != null ? mRequestParams : new RequestParams();
		TApplication app = TApplication.getInstance();
		if (app != null && app.isUserLogin() && !params.has("token")) {
			params.put("token", app.getUserInfo().getToken());
		}
		return params;
	}

	@SuppressWarnings("unchecked")
	T parseData(String data) throws JSONException {
		// The subclass parser runs first. For example, if parserJson returns null after
		// setBeanClass(Foo.class, TYPE_LIST), data becomes a list of Foo; with no class set, the
		// raw string, possibly null, is returned.
		T result = parserJson(data);
		if (result != null) {
			return result;
		}
		if (mBeanClass == null) {
			return (T) data;
		}
		if (mBeanType == TYPE_LIST) {
			return (T) JSON.parseArray(data, mBeanClass);
		}
		return (T) JSON.parseObject(data, mBeanClass);
	}

	private void post(Runnable r) {
		// Runs at once on the main thread, otherwise queues there, so callbacks keep the order in
		// which they were posted.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mMainHandler.post(r);
		}
	}

	private void deliverSuccess(final int statusCode, final T result) {
		post(new Runnable() {
			@Override
			public void run() {
				if (mCallBack != null) {
					// onFinish runs in the same runnable, right after the result.
					mCallBack.onSuccess(statusCode, result);
					mCallBack.onFinish();
				}
			}
		});
	}

	private void deliverError(final int statusCode, final String error) {
		post(new Runnable() {
			@Override
			public void run() {
				if (mCallBack != null) {
					mCallBack.onError(statusCode, error);
					mCallBack.onFinish();
				}
			}
		});
	}

	private class ResponseHandler extends TextHttpResponseHandler {

		ResponseHandler() {
			super("UTF-8");
			// 回复在请求线程中解析，回调由 deliver* 送到主线程
			setUsePoolThread(true);
		}

		@Override
		public void onStart() {
			post(new Runnable() {
				@Override
				public void run() {
					if (mCallBack != null) {
						mCallBack.onStart();
					}
				}
			});
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			LoggerUtil.d(TAG, getUrl() + " onSuccess: " + responseString);
			JSONObject reply;
			try {
				reply = JSON.parseObject(responseString);
			} catch (JSONException e) {
				deliverError(statusCode, e.getMessage());
				return;
			}
			// A missing envelope or a nonzero code is an error, and the code passed on is the
			// server's, not the HTTP status. For example, {"code":3,"msg":"x"} gives onError(3,
			// "x").
			if (reply == null || reply.getIntValue("code") != CODE_SUCCESS) {
				deliverError(reply == null ? statusCode : reply.getIntValue("code"),
						reply == null ? responseString : reply.getString("msg"));
				return;
			}
			Object data = reply.get("data");
			// Nested JSON is serialised back to text, so parseData always receives a string or
			// null.
			String strData = data == null ? null
					: data instanceof String ? (String) data : JSON.toJSONString(data);
			try {
				deliverSuccess(statusCode, parseData(strData));
			} catch (Exception e) {
				LoggerUtil.e(TAG, getUrl() + " parse error: " + e.getMessage());
				deliverError(statusCode, e.getMessage());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			LoggerUtil.e(TAG, getUrl() + " onFailure: " + statusCode + " " + throwable);
			// Uses the server's msg when the failure body is JSON carrying one, otherwise the
			// throwable's text. Parse errors here are ignored.
			String error = null;
			try {
				JSONObject reply = JSON.parseObject(responseString);
				error = reply == null ? null : reply.getString("msg");
			} catch (Exception ignored) {
			}
			deliverError(statusCode, error != null ? error : String.valueOf(throwable));
		}
	}
}
