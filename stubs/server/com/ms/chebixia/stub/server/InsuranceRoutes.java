package com.ms.chebixia.stub.server;

/**
 * 替身服务器中车险的接口
 */
class InsuranceRoutes {

	private final StandInServer mServer;

	InsuranceRoutes(StandInServer server) {
		mServer = server;
	}
}
