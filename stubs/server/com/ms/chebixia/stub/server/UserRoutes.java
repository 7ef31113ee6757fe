package com.ms.chebixia.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身服务器中用户中心、收藏、邀请码与优惠券的接口，以及意见反馈替身的地址 stub/feedback。
 * 数据来自类路径上的 /standin-user.json；每个用户的优惠券在第一次用到该用户时按 newUserCoupons 发放，
 * 收藏在 User.collections 中，由 ShopRoutes 收藏和取消（id 为收藏 id，type 为 product 或 enterprise，data 为列表的一行）。
 */
class UserRoutes {

	private static final long DAY = 24L * 60 * 60 * 1000;

	private final StandInServer mServer;
	private final JSONObject mUserData;

	/** 每个用户的优惠券（Coupons 的属性名，另有 used 表示已使用） */
	private final Map<StandInServer.User, List<JSONObject>> mCoupons = new HashMap<StandInServer.User, List<JSONObject>>();
	/** 每台设备收到的开发者回复 */
	private final Map<String, List<JSONObject>> mFeedbackReplies = new HashMap<String, List<JSONObject>>();
	private long mNextUserCouponsId = 1;

	UserRoutes(StandInServer server) {
		mServer = server;
		mUserData = StandInServer.loadJson("standin-user.json");
		server.route("usercollection/list/token", this::collections);
		server.route("exchangecode/getCode/token", this::inviteCode);
		server.route("myCardCoupons/token", this::myCoupons);
		server.route("product/couponslist", this::couponServices);
		server.rawRoute("stub/feedback", this::feedback);
	}

	// ============================ 收藏 ============================

	/**
	 * 我的收藏（UserCollections）：先服务后商家、各自新收藏的在前，pageNo/pageSize 分页，
	 * 一页中两种合计 pageSize 条；productCount、enterpriseCount 为两种的总数。
	 * 每一行是收藏时记下的 data（见 ShopRoutes）
	 */
	Object collections(StandInServer.Request req) throws StandInServer.ApiException {
		StandInServer.User user = req.user();
		List<JSONObject> products = new ArrayList<JSONObject>();
		List<JSONObject> enterprises = new ArrayList<JSONObject>();
		for (JSONObject c : user.collections) {
			if (ShopRoutes.TYPE_PRODUCT.equals(c.getString("type"))) {
				products.add(c);
			} else if (ShopRoutes.TYPE_ENTERPRISE.equals(c.getString("type"))) {
				enterprises.add(c);
			}
		}
		List<JSONObject> all = new ArrayList<JSONObject>(products);
		all.addAll(enterprises);
		JSONArray product = new JSONArray();
		JSONArray enterprise = new JSONArray();
		for (JSONObject c : StandInServer.page(req, all)) {
			(ShopRoutes.TYPE_PRODUCT.equals(c.getString("type")) ? product : enterprise).add(c.getJSONObject("data"));
		}
		JSONObject result = new JSONObject(true);
		result.put("product", product);
		result.put("productCount", products.size());
		result.put("enterprise", enterprise);
		result.put("enterpriseCount", enterprises.size());
		return result;
	}

	// ============================ 邀请码 ============================

	/** 我的优惠码（InviteCode）：用户的优惠码和邀请说明 */
	Object inviteCode(StandInServer.Request req) throws StandInServer.ApiException {
		StandInServer.User user = req.user();
		JSONObject result = new JSONObject(true);
		result.put("code", user.code);
		result.put("content", mUserData.getString("inviteNote").replace("{code}", user.code)
				.replace("{reward}", mUserData.getString("inviteReward")));
		return result;
	}

	// ============================ 优惠券 ============================

	/** 我的优惠券（UserCoupons）：未使用的按到期先后，已使用的按使用时间由近到远 */
	Object myCoupons(StandInServer.Request req) throws StandInServer.ApiException {
		List<JSONObject> unused = new ArrayList<JSONObject>();
		List<JSONObject> used = new ArrayList<JSONObject>();
		for (JSONObject coupon : coupons(req.user())) {
			JSONObject c = (JSONObject) coupon.clone();
			c.remove("used");
			(coupon.getBooleanValue("used") ? used : unused).add(c);
		}
		unused.sort(Comparator.comparingLong(c -> c.getLongValue("expireDate")));
		used.sort(Collections.reverseOrder(Comparator.comparingLong(c -> c.getLongValue("couponsUseDate"))));
		JSONObject result = new JSONObject(true);
		result.put("unused", unused);
		result.put("used", used);
		return result;
	}

	/** 用户的优惠券；第一次用到该用户时按 newUserCoupons 发放 */
	List<JSONObject> coupons(StandInServer.User user) {
		List<JSONObject> list = mCoupons.get(user);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			long now = System.currentTimeMillis();
			for (Object o : mUserData.getJSONArray("newUserCoupons")) {
				JSONObject grant = (JSONObject) o;
				JSONObject kind = couponKind(grant.getLongValue("couponsId"));
				boolean used = grant.containsKey("usedDaysAgo");
				long useDate = now - grant.getIntValue("usedDaysAgo") * DAY;
				long createDate = used ? useDate - DAY : now;
				JSONObject c = new JSONObject(true);
				c.put("userCouponsId", mNextUserCouponsId++);
				c.put("couponsId", kind.getLongValue("couponsId"));
				c.put("couponsName", kind.getString("couponsName"));
				c.put("value", kind.getIntValue("value"));
				c.put("couponsType", kind.getIntValue("couponsType"));
				c.put("productType", kind.getString("productType"));
				c.put("productTypeInt", kind.getIntValue("productTypeInt"));
				c.put("productId", kind.getLongValue("productId"));
				c.put("enterpriseId", kind.getLongValue("enterpriseId"));
				c.put("desc1", kind.getString("desc1"));
				c.put("desc2", kind.getString("desc2"));
				c.put("describe", kind.getString("describe"));
				c.put("label", kind.getString("label"));
				c.put("createDate", createDate);
				c.put("expireDate", createDate + kind.getIntValue("validDays") * DAY);
				c.put("used", used);
				if (used) {
					c.put("couponsUseDate", useDate);
					c.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(useDate))
							+ String.format("%04d", mServer.mRandom.nextInt(10000)));
				}
				list.add(c);
			}
			mCoupons.put(user, list);
		}
		return list;
	}

	private JSONObject couponKind(long couponsId) {
		for (Object o : mUserData.getJSONArray("coupons")) {
			if (((JSONObject) o).getLongValue("couponsId") == couponsId) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/**
	 * 可以使用优惠券 couponsId 的服务（ServiceData 列表）：city 中符合优惠券的分类（type 大于 0 时再按 type）、
	 * 服务和商家的服务，按与 lon/lat 的距离由近到远，pageNo/pageSize 分页
	 */
	Object couponServices(StandInServer.Request req) throws StandInServer.ApiException {
		String city = req.requireParam("city");
		JSONObject kind = couponKind(req.intParam("couponsId", 0));
		if (kind == null) {
			throw new StandInServer.ApiException(400, "优惠券不存在");
		}
		final double lon = req.doubleParam("lon", 0);
		final double lat = req.doubleParam("lat", 0);
		int type = req.intParam("type", 0);
		int kindType = kind.getIntValue("productTypeInt");
		long productId = kind.getLongValue("productId");
		long enterpriseId = kind.getLongValue("enterpriseId");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject e : mServer.enterprises(city)) {
			for (Object o : e.getJSONArray("products")) {
				JSONObject p = (JSONObject) o;
				if ((type <= 0 || p.getIntValue("type") == type)
						&& (kindType <= 0 || p.getIntValue("type") == kindType)
						&& (productId <= 0 || p.getLongValue("id") == productId)
						&& (enterpriseId <= 0 || e.getLongValue("id") == enterpriseId)) {
					JSONObject s = mServer.serviceData(city, e, p);
					s.put("status", 1);
					s.put("couponsId", kind.getLongValue("couponsId"));
					list.add(s);
				}
			}
		}
		list.sort(Comparator.comparingDouble(
				s -> StandInServer.distance(lat, lon, s.getDoubleValue("lat"), s.getDoubleValue("lon"))));
		return StandInServer.page(req, list);
	}

	// ============================ 意见反馈 ============================

	/**
	 * 意见反馈替身的地址：表单 device 和 content。带 content 时记下一条回应它的开发者回复；
	 * 回复该设备收到的全部开发者回复
	 */
	void feedback(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		StandInServer.parseForm(exchange.getRequestURI().getRawQuery(), params);
		StandInServer.parseForm(new String(StandInServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
		String device = params.get("device");
		String content = params.get("content");
		JSONObject reply = new JSONObject(true);
		if (device == null || device.trim().isEmpty()) {
			reply.put("code", 400);
			reply.put("msg", "缺少参数device");
		} else {
			List<JSONObject> replies = mFeedbackReplies.get(device);
			if (replies == null) {
				replies = new ArrayList<JSONObject>();
				mFeedbackReplies.put(device, replies);
			}
			if (content != null && !content.trim().isEmpty()) {
				long createdAt = System.currentTimeMillis();
				if (!replies.isEmpty()) {
					createdAt = Math.max(createdAt, replies.get(replies.size() - 1).getLongValue("created_at") + 1);
				}
				JSONObject dev = new JSONObject(true);
				dev.put("content", mUserData.getString("feedbackReply").replace("{content}", content.trim()));
				dev.put("type", "dev_reply");
				dev.put("created_at", createdAt);
				replies.add(dev);
			}
			reply.put("code", 0);
			reply.put("msg", "");
			reply.put("data", replies);
		}
		StandInServer.send(exchange, "application/json;charset=UTF-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
	}
}
