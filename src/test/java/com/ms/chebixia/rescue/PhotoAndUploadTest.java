/*
 * Exercises SelectPhotoActivity and the upload path without a real gallery or storage service. The
 * picker test answers the system chooser with crafted results: several items, one file, and a
 * cancel. The upload test checks three refusals: no login, a missing file, and a token the test
 * server never issued.
 */
package com.ms.chebixia.rescue;

import static com.ms.chebixia.ServerTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.task.other.UploadImageTask;
import com.ms.chebixia.ui.activity.SelectPhotoActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/** Picking photos (job 7) and the upload's refusals (job 5). */
@RunWith(RobolectricTestRunner.class)
public class PhotoAndUploadTest {

	/**
	 * setup() already launches the chooser, so every caller reads it next with
	 * getNextStartedActivityForResult.
	 */
	private static SelectPhotoActivity open(Intent intent) {
		return Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
	}

	@Test
	public void thePickerReturnsCopiesOfAtMostTheAskedNumberOfPictures() throws Exception {
		// photo_nums caps how many picked images are returned; here 2.
		Intent start = new Intent(TApplication.getInstance(), SelectPhotoActivity.class).putExtra("photo_nums", 2)
				.putExtra("dialog_title", "上传行驶证");
		SelectPhotoActivity picker = open(start);
		IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		// The chooser wraps the real ACTION_GET_CONTENT request in EXTRA_INTENT. Multiple
		// selection is asked for because more than one photo is allowed.
		Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

		ClipData clip = null;
		// Registers three content URIs, each streaming a single byte equal to its index, so the
		// copies can be told apart: URI 2 yields a file holding byte 2.
		for (int i = 1; i <= 3; i++) {
			Uri uri = Uri.parse("content://media/external/images/media/" + i);
			shadowOf(picker.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] { (byte) i }));
			if (clip == null) {
				// ClipData is created with its first item; the later ones are appended.
				clip = ClipData.newRawUri("", uri);
			} else {
				clip.addItem(new ClipData.Item(uri));
			}
		}
		Intent picked = new Intent();
		picked.setClipData(clip);
		shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		ArrayList<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("return_images");
		// Three were picked but photo_nums is 2, so two paths come back. flag_image_path repeats
		// the first one. The second file holds byte 2, which shows the picker copied the content
		// into files instead of passing URIs on.
		assertEquals(2, paths.size());
		assertEquals(paths.get(0), shadowOf(picker).getResultIntent().getStringExtra("flag_image_path"));
		assertArrayEquals(new byte[] { 2 }, Files.readAllBytes(Paths.get(paths.get(1))));

		// one picture by default; a file is returned where it is
		File photo = Screens.photo("front.png");
		// Without photo_nums the request leaves out EXTRA_ALLOW_MULTIPLE. A file URI answer is
		// returned as that file's own path.
		picker = open(new Intent(TApplication.getInstance(), SelectPhotoActivity.class));
		chooser = shadowOf(picker).getNextStartedActivityForResult();
		assertFalse(((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).hasExtra(Intent.EXTRA_ALLOW_MULTIPLE));
		shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(photo.getPath(), shadowOf(picker).getResultIntent().getStringExtra("flag_image_path"));

		// backing out of the picker returns nothing
		picker = open(new Intent(TApplication.getInstance(), SelectPhotoActivity.class));
		// A cancelled chooser with no data still finishes the picker, now with RESULT_CANCELED.
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
	}

	/** The error that an upload of the file at path ends with. */
	private static String uploadError(String path) throws Exception {
		// The one-slot array lets the anonymous listener hand back its error. The upload reports
		// through this callback, so await polls the slot.
		final String[] error = new String[1];
		new UploadImageTask(new UploadImageTask.UpLoadImageListener() {
			public void onStart() {
			}

			public void onSuccess(String imgUrl) {
			}

			public void onError(String e) {
				error[0] = e;
			}
		}).httpRequestQiNiuUploadMediaTask(path, TApplication.getInstance());
		await(() -> error[0] != null);
		return error[0];
	}

	@Test
	public void anUploadNeedsALoginAndATokenTheServerIssuedAndAFile() throws Exception {
		ServerTestSupport.startServer();
		// The first refusal comes before any login. The second comes after login, with an absolute
		// path to a file that does not exist.
		assertEquals("请先登录", uploadError(Screens.photo("note.png").getPath()));
		ServerTestSupport.login("13800030041");
		assertEquals("没有上传的文件", uploadError(new File("missing.amr").getAbsolutePath()));

		final ResponseInfo[] info = new ResponseInfo[1];
		// Calls the Qiniu UploadManager directly with a made-up token. The test server rejects it
		// with 401 and puts its message in the response's error field.
		new UploadManager().put(new byte[] { 1 }, "client/icon/1", "up-forged", (key, i, response) -> info[0] = i, null);
		await(() -> info[0] != null);
		assertFalse(info[0].isOK());
		assertEquals(401, info[0].statusCode);
		assertEquals("上传凭证无效", info[0].error);
	}
}
