/*
 * Opens the system image picker on first creation and waits for its result. When a picked address
 * is not already a file, its content is copied into a cache file, and the file paths are handed
 * back. The activity always finishes once the picker returns, and sets RESULT_OK only when at
 * least one path was obtained.
 */
package com.ms.chebixia.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.LoggerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 选择照片：打开系统的图片选择界面，把选中图片的本地路径返回给调用者。
 * 传入 dialog_title（选择界面的标题）、photo_nums（最多可选几张，默认 1）；
 * 返回 flag_image_path（第一张的路径）和 return_images（所有路径）。
 */
public class SelectPhotoActivity extends BaseActivity {

	/**
	 * Only results carrying this code are processed; any other request code just finishes the
	 * activity.
	 */
	private static final int REQUEST_CODE_PICK_IMAGE = 1;

	/** 最多可选张数 */
	private int mPhotoNums;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read on every creation, recreation included, because onActivityResult needs this limit
		// to cap the selection.
		mPhotoNums = getIntent().getIntExtra("photo_nums", 1);
		// 重建时选择界面已经打开，不再重复打开
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			if (mPhotoNums > 1) {
				intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			}
			startActivityForResult(Intent.createChooser(intent, getIntent().getStringExtra("dialog_title")),
					REQUEST_CODE_PICK_IMAGE);
		}
	}

	@Override
	protected boolean isHideActionbar() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			ArrayList<Uri> uris = new ArrayList<Uri>();
			// 多选的结果在 ClipData 中(API 16 起)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && data.getClipData() != null) {
				// Caps the list at mPhotoNums; with photo_nums 3 and five images picked, only the
				// first three are kept.
				for (int i = 0; i < data.getClipData().getItemCount() && uris.size() < mPhotoNums; i++) {
					uris.add(data.getClipData().getItemAt(i).getUri());
				}
			} else if (data.getData() != null) {
				uris.add(data.getData());
			}
			ArrayList<String> paths = new ArrayList<String>();
			// The index goes into the file name, so images copied within the same millisecond
			// still get different files.
			for (int i = 0; i < uris.size(); i++) {
				String path = getLocalPath(uris.get(i), i);
				if (path != null) {
					paths.add(path);
				}
			}
			LoggerUtil.d(TAG, "onActivityResult paths = " + paths);
			// If nothing could be copied, no result is set and the caller gets the default
			// canceled result.
			if (paths.size() > 0) {
				Intent result = new Intent();
				result.putExtra("flag_image_path", paths.get(0));
				result.putStringArrayListExtra("return_images", paths);
				setResult(RESULT_OK, result);
			}
		}
		// Also runs for canceled or unrelated results, so the activity never stays open without a
		// picker in front of it.
		finish();
	}

	/**
	 * 图片的本地路径：file 地址直接取路径，其他地址把内容复制到缓存目录中的文件
	 */
	private String getLocalPath(Uri uri, int index) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		File file = new File(getCacheDir(), "select_photo_" + System.currentTimeMillis() + "_" + index + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1; on an IOException null is returned and
			// that image is left out of the result.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			LoggerUtil.e(TAG, "getLocalPath error: " + e.getMessage());
			return null;
		}
		return file.getAbsolutePath();
	}
}
