// Stand-in for the Qiniu upload SDK (the real one sends only to the vendor's hosts): the callback of
// UploadManager.put, called on the main thread.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {

	void complete(String key, ResponseInfo info, JSONObject response);
}
