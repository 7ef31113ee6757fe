// Stand-in for the Qiniu upload SDK (the real one sends only to the vendor's hosts): put() posts the
// bytes as multipart/form-data (fields token, key, file) to base + "stub/upload" on a background
// thread and calls the handler on the main thread; null bytes go as an empty file, which the server
// refuses.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class UploadManager {

	public UploadManager() {
	}

	/**
	 * The options argument is ignored here, whereas Qiniu's UploadManager applies a non-null
	 * UploadOptions, such as its extra params, MIME type, progress handler and cancellation
	 * signal.
	 */
	public void put(final byte[] data, final String key, final String token, final UpCompletionHandler completionHandler, UploadOptions options) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int statusCode = -1;
				String error = null;
				JSONObject json = null;
				try {
					String base = System.getProperty("chebixia.server", "https://api2.carservice.example/");
					HttpURLConnection conn = (HttpURLConnection) new URL(base + "stub/upload").openConnection();
					try {
						String boundary = UUID.randomUUID().toString();
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
						OutputStream out = conn.getOutputStream();
						writeField(out, boundary, "token", token);
						writeField(out, boundary, "key", key);
						out.write(("--" + boundary + "\r\n"
								+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + key + "\"\r\n"
								+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
						if (data != null) {
							out.write(data);
						}
						out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
						out.close();

						statusCode = conn.getResponseCode();
						InputStream in = statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
						String body = in == null ? "" : readAll(in);
						try {
							json = new JSONObject(body);
						} catch (JSONException e) {
							json = null;
						}
						if (statusCode != 200 || json == null || !json.has("key")) {
							error = json != null && json.has("error") ? json.optString("error") : "HTTP " + statusCode + " " + body;
						}
					} finally {
						conn.disconnect();
					}
				} catch (IOException e) {
					error = String.valueOf(e.getMessage());
				}
				final ResponseInfo info = new ResponseInfo(statusCode, error);
				final JSONObject response = json;
				handler.post(new Runnable() {
					@Override
					public void run() {
						completionHandler.complete(key, info, response);
					}
				});
			}
		}).start();
	}

	private static void writeField(OutputStream out, String boundary, String name, String value) throws IOException {
		out.write(("--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ value + "\r\n").getBytes("UTF-8"));
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toString("UTF-8");
	}
}
