package com.ms.chebixia.constant;

/**
 * 应用的全局配置
 */
public class AppConfig {

	/** 应用下载页地址，分享时附带 */
	public static final String APP_DOWNLOAD_URL = "http://api.carservice.example/mashang/client/download";

}
