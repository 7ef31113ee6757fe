// Stand-in for the UMeng update SDK, which no registry serves: the result of an update check.
package com.umeng.update;

public class UpdateResponse {

	/** 服务端的最新版本号 */
	public String version;

	@Override
	public String toString() {
		return "UpdateResponse{version=" + version + "}";
	}
}
