// Stand-in for the UMeng feedback SDK, which no registry serves: the device's feedback conversation,
// kept in a JSON file in the app's files dir (the user's and the server's replies; a reply that the app
// adds itself is only shown). sync() posts unsent user replies to the stand-in server
// (base + "stub/feedback", form fields device and content) and appends the developer replies it
// answers with.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Conversation {

	private static final String TAG = "Conversation";
	private static final String FILE_NAME = "umeng_fb_conversation.json";
	private static final String PREFS = "umeng_fb_stub";
	private static final String KEY_DEVICE_ID = "device_id";

	private final Context mContext;
	private final List<Reply> mReplyList = new ArrayList<Reply>();
	/** 应用用 addReply 加的回复（如欢迎信息）：只在这次显示，不存进文件 */
	private final List<Reply> mShownOnly = new ArrayList<Reply>();

	private Conversation(Context context) {
		mContext = context;
	}

	/**
	 * 从文件读取会话；发送中断的回复恢复为未发送
	 */
	public static Conversation load(Context context) {
		Conversation conversation = new Conversation(context);
		File file = new File(context.getFilesDir(), FILE_NAME);
		if (file.exists()) {
			try {
				JSONArray array = new JSONArray(readAll(new FileInputStream(file)));
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					Reply reply = new Reply(obj.optString("content"), obj.optString("reply_id"),
							obj.optString("type"), obj.optLong("created_at"));
					reply.status = obj.optString("status", null);
					if (Reply.STATUS_SENDING.equals(reply.status)) {
						reply.status = Reply.STATUS_NOT_SENT;
					}
					conversation.mReplyList.add(reply);
				}
			} catch (IOException e) {
				Log.w(TAG, "load", e);
			} catch (JSONException e) {
				Log.w(TAG, "load", e);
			}
		}
		return conversation;
	}

	public List<Reply> getReplyList() {
		return mReplyList;
	}

	public void addReply(Reply reply) {
		mReplyList.add(reply);
		mShownOnly.add(reply);
	}

	/**
	 * 添加一条用户回复，下次 sync 时发送
	 */
	public void addUserReply(String content) {
		Reply reply = new Reply(content, UUID.randomUUID().toString(), Reply.TYPE_USER_REPLY, System.currentTimeMillis());
		reply.status = Reply.STATUS_NOT_SENT;
		mReplyList.add(reply);
		save();
	}

	/**
	 * 在后台线程发送未发送的用户回复并取开发者回复，结果在主线程更新会话并通知 listener
	 */
	public void sync(final SyncListener listener) {
		final List<Reply> toSend = new ArrayList<Reply>();
		for (Reply reply : mReplyList) {
			if (Reply.TYPE_USER_REPLY.equals(reply.type) && Reply.STATUS_NOT_SENT.equals(reply.status)) {
				reply.status = Reply.STATUS_SENDING;
				toSend.add(reply);
			}
		}
		final String deviceId = getDeviceId();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Reply> sent = new ArrayList<Reply>();
				JSONArray devReplies = null;
				try {
					if (toSend.isEmpty()) {
						devReplies = post(deviceId, null);
					}
					for (Reply reply : toSend) {
						devReplies = post(deviceId, reply.content);
						sent.add(reply);
					}
				} catch (Exception e) {
					Log.w(TAG, "sync", e);
				}
				final JSONArray received = devReplies;
				handler.post(new Runnable() {
					@Override
					public void run() {
						for (Reply reply : toSend) {
							reply.status = sent.contains(reply) ? Reply.STATUS_SENT : Reply.STATUS_NOT_SENT;
						}
						List<Reply> newDevReplies = appendDevReplies(received);
						save();
						if (listener != null) {
							listener.onSendUserReply(sent);
							listener.onReceiveDevReply(newDevReplies);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 把服务端的开发者回复中还没有的追加到会话
	 */
	private List<Reply> appendDevReplies(JSONArray array) {
		List<Reply> added = new ArrayList<Reply>();
		if (array == null) {
			return added;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj == null) {
				continue;
			}
			String content = obj.optString("content");
			long createdAt = obj.optLong("created_at");
			boolean exists = false;
			for (Reply reply : mReplyList) {
				if (Reply.TYPE_DEV_REPLY.equals(reply.type) && reply.created_at == createdAt && content.equals(reply.content)) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				Reply reply = new Reply(content, UUID.randomUUID().toString(), Reply.TYPE_DEV_REPLY, createdAt);
				mReplyList.add(reply);
				added.add(reply);
			}
		}
		return added;
	}

	/**
	 * 表单提交 device（和 content），返回服务端 data 中的开发者回复
	 */
	private static JSONArray post(String deviceId, String content) throws IOException, JSONException {
		String base = System.getProperty("chebixia.server", "https://api2.carservice.example/");
		String body = "device=" + URLEncoder.encode(deviceId, "UTF-8");
		if (content != null) {
			body += "&content=" + URLEncoder.encode(content, "UTF-8");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(base + "stub/feedback").openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			JSONObject json = new JSONObject(readAll(conn.getInputStream()));
			if (json.optInt("code", -1) != 0) {
				throw new IOException(json.optString("msg"));
			}
			return json.optJSONArray("data");
		} finally {
			conn.disconnect();
		}
	}

	private String getDeviceId() {
		SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_DEVICE_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_DEVICE_ID, id).apply();
		}
		return id;
	}

	private void save() {
		JSONArray array = new JSONArray();
		try {
			for (Reply reply : mReplyList) {
				if (mShownOnly.contains(reply)) {
					continue;
				}
				JSONObject obj = new JSONObject();
				obj.put("content", reply.content);
				obj.put("reply_id", reply.reply_id);
				obj.put("type", reply.type);
				obj.put("status", reply.status);
				obj.put("created_at", reply.created_at);
				array.put(obj);
			}
			FileOutputStream out = new FileOutputStream(new File(mContext.getFilesDir(), FILE_NAME));
			out.write(array.toString().getBytes("UTF-8"));
			out.close();
		} catch (JSONException e) {
			Log.w(TAG, "save", e);
		} catch (IOException e) {
			Log.w(TAG, "save", e);
		}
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
