/*
 * Builds share intents for several apps: each platform method fixes a target package, and for one
 * of them an activity class. share then puts the text and an optional image into an ACTION_SEND
 * intent, and start launches it, falling back to a general chooser made from the same intent. The
 * SMS path uses ACTION_SENDTO with text only. Content, link, image and tip are fixed by the
 * constructor and reused on every call.
 */
package com.ms.chebixia.http.task.other;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;

/**
 * 社交分享：把分享文字、链接和图片交给系统的分享界面（ACTION_SEND），
 * 按所选的平台（QQ、QQ空间、微信、朋友圈、微博、短信）指定接收的应用。
 */
public class UMSocialShareTask {

	private static final String TAG = UMSocialShareTask.class.getSimpleName();

	private static final String PACKAGE_QQ = "com.tencent.mobileqq";
	private static final String PACKAGE_QZONE = "com.qzone";
	private static final String PACKAGE_WEIXIN = "com.tencent.mm";
	private static final String CLASS_WX_TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
	private static final String PACKAGE_WEIBO = "com.sina.weibo";

	/** 分享的图片 */
	private Bitmap mBitmap;
	/** 分享的文字 */
	private String mContent;
	/** 分享的链接 */
	private String mTargetUrl;
	/** 分享类型：1 分享，2 邀请好友 */
	private int mShareType;
	/** 分享后给用户的提示，可为空 */
	private String mTipMsg;

	/**
	 * Shorter form with no tip message, so no toast follows a successful share.
	 */
	public UMSocialShareTask(Bitmap bitmap, String content, String targetUrl, int shareType) {
		this(bitmap, content, targetUrl, shareType, null);
	}

	public UMSocialShareTask(Bitmap bitmap, String content, String targetUrl, int shareType, String tipMsg) {
		this.mBitmap = bitmap;
		this.mContent = content;
		this.mTargetUrl = targetUrl;
		this.mShareType = shareType;
		this.mTipMsg = tipMsg;
	}

	public void shareToQQ(Activity activity) {
		share(activity, PACKAGE_QQ, null);
	}

	public void shareToQZone(Activity activity) {
		share(activity, PACKAGE_QZONE, null);
	}

	public void shareToWeiXin(Activity activity) {
		share(activity, PACKAGE_WEIXIN, null);
	}

	/**
	 * 微信朋友圈
	 */
	public void shareToWXFriend(Activity activity) {
		// Targets the same package as shareToWeiXin but also names an activity class, so the share
		// opens that screen directly.
		share(activity, PACKAGE_WEIXIN, CLASS_WX_TIMELINE);
	}

	public void shareToWeibo(Activity activity) {
		share(activity, PACKAGE_WEIBO, null);
	}

	/**
	 * 短信只发文字和链接
	 */
	public void shareToSms(Activity activity) {
		// No fallback chooser is passed, so if nothing handles smsto: the user only gets a toast.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", getShareText());
		start(activity, intent, null);
	}

	/**
	 * @param packageName 接收的应用
	 * @param className 接收的界面，为空时只指定应用
	 */
	private void share(Activity activity, String packageName, String className) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, getShareText());
		// Runs on every share, so each call may store the bitmap again.
		Uri imageUri = getImageUri(activity);
		if (imageUri != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);
		} else {
			intent.setType("text/plain");
		}
		// The chooser is built from a clone taken before the package or class is set, so the
		// fallback offers every app that accepts ACTION_SEND rather than only the missing one.
		Intent chooser = Intent.createChooser((Intent) intent.clone(), "分享到");
		if (className != null) {
			intent.setClassName(packageName, className);
		} else {
			intent.setPackage(packageName);
		}
		start(activity, intent, chooser);
	}

	/**
	 * 打开接收的应用；未安装时改用系统的选择界面
	 */
	private void start(Activity activity, Intent intent, Intent fallback) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LoggerUtil.e(TAG, "share target not found: " + e.getMessage());
			if (fallback == null) {
				ToastUtil.showMessage(activity, "未找到可分享的应用");
				return;
			}
			try {
				activity.startActivity(fallback);
			} catch (ActivityNotFoundException e2) {
				ToastUtil.showMessage(activity, "未找到可分享的应用");
				return;
			}
		}
		// Reached only after one of the launches succeeded; both failure paths return first, so
		// the tip never shows after a failed share.
		if (!TextUtils.isEmpty(mTipMsg)) {
			ToastUtil.showMessage(activity, mTipMsg);
		}
	}

	private String getShareText() {
		// Content C and link L give "C L"; with an empty link only C is returned, which may itself
		// be null.
		if (TextUtils.isEmpty(mTargetUrl)) {
			return mContent;
		}
		return mContent + " " + mTargetUrl;
	}

	private Uri getImageUri(Activity activity) {
		if (mBitmap == null) {
			return null;
		}
		try {
			// Saves the bitmap to the shared image store and shares the returned content address;
			// a null return or any exception yields null, so share falls back to text/plain.
			String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), mBitmap, "share", mContent);
			return url == null ? null : Uri.parse(url);
		} catch (Exception e) {
			LoggerUtil.e(TAG, "save share image failed: " + e.getMessage());
			return null;
		}
	}
}
