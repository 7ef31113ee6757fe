package com.ms.chebixia.stub.server;

/**
 * 替身服务器中订单、支付与评论的接口
 */
class OrderRoutes {

	private final StandInServer mServer;

	OrderRoutes(StandInServer server) {
		mServer = server;
	}
}
