/*
 * Assembles the server addresses the app calls as static string constants, computed once when the
 * class is first loaded. A base host is taken from the chebixia.server system property, or from a
 * built-in default. The private helper methods join that host with one of three path prefixes, and
 * each public field appends its own endpoint segment to one of those results. Static fields are
 * initialized in the order written, so the private host and prefix fields must stay above the
 * public fields. If they moved below, the helpers would read null and the addresses would begin
 * with "null". A few fields hold fixed absolute addresses instead and ignore the configured host.
 */
package com.ms.chebixia.http;

import com.ms.chebixia.app.TApplication;

/**
 * 服务器路径地址
 * 
 */
public class ServerUrl {
	
	private static String URL_TEST = "http://203.0.113.10:8981/";
	// 服务器地址可由 Java 系统属性 chebixia.server 指定
	private static String URL_RELASE = System.getProperty("chebixia.server", "https://api2.carservice.example/");
	/**
	 * The version is read from TApplication once, at class load, so a later change to it does not
	 * alter any address here; if getVersion returned 3, this would be "mashang/rest/client/v3/".
	 */
	private static String URL_PATH = "mashang/rest/client/v" + TApplication.getVersion() + "/";
	/**
	 * Same versioned scheme as the REST prefix, but without the rest segment.
	 */
	private static String WEB_PATH = "mashang/client/v" + TApplication.getVersion() + "/";
	/**
	 * Unversioned, so the shop addresses built from it stay the same across app versions.
	 */
	private static String WEB_WEIDIAN = "mashang/sm/";

	private static String getBaseUrlPath() {
		return URL_RELASE + URL_PATH;
	}
	/**
	 * Called only during static initialization; its result is fixed into each field that uses it
	 * and is not recomputed.
	 */
	private static String getBaseWebPath() {
		return URL_RELASE + WEB_PATH;
	}
	/**
	 * Joins the host with the unversioned shop prefix.
	 */
	private static String getWeiDianPath() {
		return URL_RELASE + WEB_WEIDIAN;
	}
	
	
	/**
	 * Public and not final, so any code can reassign these fields; a new value is seen by every
	 * later reader, and the helpers are not consulted again.
	 */
	public static String URL_ACTIVITY_URL = getBaseWebPath() + "activity/list"; // 活动列表
	/**
	 * Ends with a slash, so a segment can be appended directly after it.
	 */
	public static String URL_INSURANCE_URL = getBaseWebPath() + "insurance/policy/"; // 保险条款
	
	public static String URL_USER_LOGIN = getBaseUrlPath() + "login"; // 用户登录
	public static String URL_GET_SNEDCODE = getBaseUrlPath() + "send/code"; // 获取短信验证码
	
	/**
	 * Fixed host, not built from the configured base, so setting chebixia.server leaves this
	 * address unchanged.
	 */
	public static String URL_PRIVACY = "http://api.carservice.example/mashang/client/privacy"; // 隐私条款webview
	
	public static String URL_UPDATE_USERINFO = getBaseUrlPath() + "updateUser/token"; // 更新用户信息
	
	public static String URL_GET_USER_MESSAGE = getBaseUrlPath() + "userpushmessage/list/token"; // 获取推送消息
	
	public static String URL_GET_USER_CENTER_DATA = getBaseUrlPath() + "center/token"; // 获取用户中心数据
	
	public static String URL_GET_USER_COLLECTIONS = getBaseUrlPath() +"usercollection/list/token";// 获取用户我的收藏
	
	public static String URL_ADD_CAR = getBaseUrlPath() +"addNewCar/token";// 添加新车辆
	
	public static String URL_GET_MYCARS = getBaseUrlPath() +"userVehicle251/token"; // 获取我的车辆
	
	public static String URL_GET_DRIVER_VEHICLE = getBaseUrlPath() +"driver/vehicle/token"; //获取车主车辆
	
	public static String URL_RECEIVE_INSURANCE = getBaseUrlPath() +"driver/receiveinsurance/token"; //领取保险
	
	public static String URL_GET_INDEXDATA = getBaseUrlPath() +"index"; //获取主页数据
	
	public static String URL_GET_INDEX_CITIES = getBaseUrlPath() +"index/getCities"; //获取主页开通的城市
	
	public static String URL_GET_CARBRAND_INFO = getBaseUrlPath() +"cartypes"; //获取车型信息
	
	public static String URL_GET_UPLOAD_TOKEN = getBaseUrlPath() +"uploadtoken/token"; //获取上传信息

	public static String URL_DELETE_USER_COLLECTION = getBaseUrlPath() +"usercollection/delete"; //取消收藏
	
	public static String URL_GET_USER_COUPONS = getBaseUrlPath() +"myCardCoupons/token"; //获取使用中优惠
	
	public static String URL_GET_USER_AVAILABLE_COUPON = getBaseUrlPath() +"getNatureCoupons/token"; //获取可用优惠
	
	public static String URL_DELETE_CAR = getBaseUrlPath() +"deleteVehicle/token"; //删除车辆
	
	public static String URL_SET_DEFAULTC_CAR = getBaseUrlPath() +"setDefaultVehicle/token"; //设置默认车辆

	public static String URL_GET_ORDERS = getBaseUrlPath() +"order/list/token"; //获取订单列表
	
	public static String URL_GET_ORDER_DETAIL = getBaseUrlPath() +"order/details"; //获取订单详情
	
	public static String URL_UPDATE_CAR = getBaseUrlPath() +"updateVehicle/token"; //更新车辆信息
	
	public static String URL_REFUND_ORDER = getBaseUrlPath() +"order/refund"; //订单退款
	
	/**
	 * Like the privacy address, this one bypasses the configured host and the version prefix.
	 */
	public static String URL_GET_COUP_MONTH = "http://api.carservice.example/mashang/client/activity/coupmonth"; //获取每月特卖
	
	public static String URL_ORDER_COMMENT = getBaseUrlPath() +"order/savecomments/token"; //订单评论
	
	public static String URL_SERVICE_DATA = getBaseUrlPath() +"product/near"; //获取附近合作企业
	
	public static String URL_GET_NEED_RECORD = getBaseUrlPath() +"getNeedsRecord/token"; //获取救援记录快速救援， 我的需求单列表救援记录根据type参数区分
	
	public static String URL_GET_JIUYUAN_RECORD = getBaseUrlPath() +"getJiuYuanRecord/token"; //获取救援记录 接收需求单数据
	
	public static String URL_GET_NEED_RECORD_DETAIL = getBaseUrlPath() +"getNeedInfoByNeedsId/token"; //获取救援记录详情
	
	public static String URL_SAVE_NEED_RECORD = getBaseUrlPath() +"saveNeeds/token"; //添加新的需求订单
	
	public static String URL_GET_MY_NEEDS_RECORD = getBaseUrlPath() +"getNeedsByUser/token"; //获取我的需求订单列表
	
	public static String URL_SELECT_ENTERPRISE = getBaseUrlPath() +"confirmNeeds/token"; //选择救援企业

	public static String URL_RESCUE_DATA = getBaseUrlPath() +"product/getListByRescue"; //获取救援服务列表信息
	
	public static String URL_COUPONS_LIST_DATA = getBaseUrlPath() +"product/couponslist"; //获取可领取优惠券列表
	
	public static String URL_ENTERPRISE_DETAIL = getBaseUrlPath() +"enterprise/detail"; //企业详情
	
	public static String URL_CANCEL_REQUEST_ORDER = getBaseUrlPath() +"cancelNeeds/token"; //取消需求订单
	
	public static String URL_ADD_JIUYUAN = getBaseUrlPath() +"addJiuYuan/token"; //申请救援

	public static String URL_CANCEL_JIUYUAN = getBaseUrlPath() +"cancelJiuYuan/token"; //取消救援
	
	public static String URL_GET_JIUYUAN_STATUS = getBaseUrlPath() +"getJiuYuan/token"; //询问救援状态
	
	public static String URL_SEARCH_DATA = getBaseUrlPath() +"product/search"; //搜索关键字查询产品列表
	
	public static String URL_SAVE_ENTERPRISE = getBaseUrlPath() +"usercollection/save/token"; //收藏企业

	public static String URL_PRODUCT_DETAIL = getBaseUrlPath() +"product/detail"; //产品详情
	
	public static String URL_COMMENT_LIST = getBaseUrlPath() +"product/commentslist"; //产品评论列表
	
	public static String URL_GET_SELECT_ENTERRISE = getBaseUrlPath() +"getNeedsByNeedsId/token"; //快速救援查看可选企业
	
	public static String URL_GET_INSURANCE_TYPE = getBaseUrlPath() +"driver/insurancePlan/token"; //获取保险方案数据
	
	public static String URL_GET_INSURANCE_COMPANY_MESSAGE = getBaseUrlPath() +"driver/companymessage"; //获取保险公司信息
	
	public static String URL_GET_INSURANCE_DETAIL = getBaseUrlPath() +"driver/queryofferprice/token"; //获取报价详情
	
	public static String URL_BUY_INSURANCE = getBaseUrlPath() +"driver/buyinsurance/token"; //购买保险
	
	public static String GET_INSURANCE_MAP_DATA = getBaseUrlPath() +"driver/nearshops/token"; //获取附近门店位置信息
	
	public static String SUBMIT_INSURANCE_INFO = getBaseUrlPath() +"driver/addinquiryinfo/token"; //提交询价信息
	
	public static String URL_REMOVE_DRIVER = getBaseUrlPath() +"driver/removedriver/token"; //移除驾驶人
	
	/**
	 * Points at an outside map service rather than the app's own server, so neither the configured
	 * host nor the version affects it.
	 */
	public static String URL_CONVERT_LOC_BAIDU = "http://api.map.baidu.com/geoconv/v1/"; //百度坐标转换
	
	public static String URL_ORDER_PAY_REQUEST = getBaseUrlPath() +"order/pay/token"; //订单支付申请
	
	public static String URL_INSURANCE_PAY_REQUEST = getBaseUrlPath() +"driver/payinsurance/token"; //保险支付申请
	
	public static String URL_SHARE_SUCCESS_CALLBACK = getBaseUrlPath() +"shareOrInviteFriends"; //分享或邀请好友回调接口
	
	public static String URL_EXCHANGE = getBaseUrlPath() +"exchangecode/fillCode/token"; //填写兑换码
	
	public static String URL_GET_INVITE_CODE = getBaseUrlPath() +"exchangecode/getCode/token"; //获取邀请码
	
	public static String URL_GET_INSURANCE_PRICE = getBaseUrlPath() +"driver/insurancePriceOfModel/token"; //获取车型保费
	
	public static String URL_ORDER_INSURANCE_ENTERPRISE = getBaseUrlPath() +"driver/ordershop/token"; //车险门店预约
	
	public static String URL_GET_MYORDER_LIST = getBaseUrlPath() +"order/newlist/token"; //获取我的服务订单
	
	public static String URL_GET_SERVICE_LIST_BY_SORT = getBaseUrlPath() +"product/sort"; //获取排序后的服务产品
	
	public static String URL_CONFIRM_ORDER = getBaseUrlPath() +"order/confirmOrder/token"; //确认订单
	
	/**
	 * Built on the web prefix, like the activity and insurance pages at the top, so it shares that
	 * prefix's version segment.
	 */
	public static String URL_MONEY = getBaseWebPath() +"money"; //money 网页
	
	public static String URL_PROBLEM = getBaseWebPath() +"problem"; //问题网页
	
	public static String URL_YSYJ_DEAL = getBaseWebPath() +"insurance/model/"; //保险车型网页
	
	/**
	 * Ends with an open shop query parameter, so the caller appends the shop value; characters
	 * such as & in that value would need URL encoding to stay inside the parameter.
	 */
	public static String URL_WEIDIAN_SHOP = getWeiDianPath() +"index?shop="; //微店
	
	public static String URL_WEIDIAN_SERVICE = getWeiDianPath() +"service?shop="; //微店服务
	
	public static String URL_GET_NOTICE_INFO = getBaseUrlPath() +"getPrompt"; //获取提示信息
	
	public static String URL_GET_CURRENT_INSURANCE = getBaseUrlPath() +"driver/currentinsurance/token"; //获取车主目前所购买的车险信息
	
	public static String URL_GET_INSURANCE_TYPES = getBaseUrlPath() +"driver/insurancetypes/token"; //获取车险所有险种信息
	
	public static String URL_GET_SHARE = getBaseUrlPath() +"index/share"; //获取分享数据
	
	
	/**
	 * Like most endpoints here, derived from the versioned REST prefix, so it follows both the
	 * configured host and the app version.
	 */
	public static String URL_GET_PRODUCT_TYPE = getBaseUrlPath() +"product/types"; //服务分类


}
