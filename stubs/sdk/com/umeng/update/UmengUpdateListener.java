// Stand-in for the UMeng update SDK, which no registry serves: the callback of an update check.
package com.umeng.update;

public interface UmengUpdateListener {

	/**
	 * @param updateStatus 0 有更新, 1 无更新, 2 非Wi-Fi, 3 超时
	 * @param updateInfo 更新信息
	 */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
