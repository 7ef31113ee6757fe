/*
 * Builds Universal Image Loader display options. A shared builder sets one placeholder for
 * loading, for an empty URI and for failure, enables memory and disk caching, and decodes as
 * RGB_565. Two variants add a rounded-corner displayer or a circle displayer. A separate set of
 * options keeps the same caching and bitmap format but shows no placeholder.
 */
package com.framework.app.component.utils;

import java.io.File;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 图片加载配置工具
 */
public class ImageLoaderUtil {

	/**
	 * 加载中、地址为空和加载失败时都显示默认图
	 */
	public static DisplayImageOptions getDisplayImageOptions(int defaultResId) {
		return getBuilder(defaultResId).build();
	}

	/**
	 * @param cornerRadiusPixels 圆角半径(像素)
	 */
	public static DisplayImageOptions getDisplayImageOptions(int defaultResId, int cornerRadiusPixels) {
		return getBuilder(defaultResId).displayer(new RoundedBitmapDisplayer(cornerRadiusPixels)).build();
	}

	/**
	 * 圆形显示（如头像）
	 */
	public static DisplayImageOptions getRoundDisplayImageOptions(int defaultResId) {
		return getBuilder(defaultResId).displayer(new CircleBitmapDisplayer()).build();
	}

	/**
	 * 不显示任何默认图
	 */
	public static DisplayImageOptions getNotShowDisplayImageOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 本地文件转为图片加载用的地址(file://...)
	 */
	public static String getUriFromLocalFile(File file) {
		return ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
	}

	private static DisplayImageOptions.Builder getBuilder(int defaultResId) {
		// Returns the builder without calling build, so callers can add a displayer first.
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565);
	}
}
