package com.ms.chebixia.stub.server;

/**
 * 替身服务器中救援、需求单、车辆与上传的接口
 */
class RescueRoutes {

	private final StandInServer mServer;

	RescueRoutes(StandInServer server) {
		mServer = server;
	}
}
