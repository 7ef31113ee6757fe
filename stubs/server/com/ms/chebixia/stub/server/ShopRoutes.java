package com.ms.chebixia.stub.server;

/**
 * 替身服务器中服务、商家、评论与收藏的接口
 */
class ShopRoutes {

	private final StandInServer mServer;

	ShopRoutes(StandInServer server) {
		mServer = server;
	}
}
