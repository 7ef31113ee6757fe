package com.ms.chebixia.stub.server;

/**
 * 替身服务器中首页、城市、搜索、消息、网页与登录的接口
 */
class HomeRoutes {

	private final StandInServer mServer;

	HomeRoutes(StandInServer server) {
		mServer = server;
	}
}
