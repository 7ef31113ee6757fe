package com.ms.chebixia.stub.server;

/**
 * 替身服务器中用户中心、收藏、邀请码与优惠券的接口
 */
class UserRoutes {

	private final StandInServer mServer;

	UserRoutes(StandInServer server) {
		mServer = server;
	}
}
