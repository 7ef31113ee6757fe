// Stand-in for the Qiniu upload SDK (the real one sends only to the vendor's hosts): the outcome of
// an upload to the stand-in server.
package com.qiniu.android.http;

public class ResponseInfo {

	/** HTTP 状态码，网络失败时为 -1 */
	public final int statusCode;

	/** 错误信息，成功时为 null */
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}

	public boolean isOK() {
		return statusCode == 200 && error == null;
	}

	@Override
	public String toString() {
		return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
	}
}
