/*
 * Shrinks local images for upload by power-of-two sampling and encodes bitmaps as JPEG bytes.
 */
package com.ms.chebixia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具：上传前缩小图片
 */
public class ImageUtil {

	/** 缩小后图片的短边、长边至少保留的像素 */
	private static final int MIN_SHORT_SIDE = 480;
	private static final int MIN_LONG_SIDE = 800;

	/**
	 * 按 2 的幂次采样缩小读取本地图片，取缩小后短边、长边仍不小于 480、800 的最大采样率
	 */
	public static Bitmap getImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The short and long sides are compared, not width and height, so portrait and landscape
		// photos get the same sample size.
		int shortSide = Math.min(options.outWidth, options.outHeight);
		int longSide = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		// Example: 3000x4000 doubles to 2 (1500x2000) and then 4 (750x1000); 8 would give a 375
		// short side, below 480, so 4 is used. An unknown size of zero or less leaves it at 1.
		while (shortSide / (sampleSize * 2) >= MIN_SHORT_SIDE && longSide / (sampleSize * 2) >= MIN_LONG_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 图片压缩为 JPEG 字节
	 */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG quality 80 out of 100.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}
}
