package com.ms.chebixia.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.stub.server.StandInServer.ApiException;
import com.ms.chebixia.stub.server.StandInServer.Request;
import com.ms.chebixia.stub.server.StandInServer.Route;
import com.ms.chebixia.stub.server.StandInServer.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 替身服务器中首页、城市、搜索、消息、网页与登录的接口。数据在 /standin-home.json。
 * 用户的消息在 User.messages 中：type、url、content、createTime（毫秒），read 为 true 时已读。
 */
class HomeRoutes {

	private static final long HOUR = 3600L * 1000;

	private final StandInServer mServer;
	private final JSONObject mHomeData;
	/** 核心的登录（验证码、建用户、发 token） */
	private final Route mCoreLogin;

	HomeRoutes(StandInServer server) {
		mServer = server;
		mHomeData = StandInServer.loadJson("standin-home.json");
		mCoreLogin = server.mRoutes.get("login");
		server.route("login", this::login);
		server.route("product/search", this::search);
		server.route("userpushmessage/list/token", this::messages);
		server.route("index/share", this::share);
	}

	/**
	 * 登录：填了优惠码 exchangeCode 时须为另一个用户的优惠码；其余同核心的登录。
	 * 第一次登录（建用户）的号码收到数据中发给它的消息
	 */
	Object login(Request req) throws ApiException {
		String mobilenum = req.requireParam("mobilenum");
		String exchangeCode = req.param("exchangeCode");
		if (exchangeCode != null && !exchangeCode.trim().isEmpty()) {
			boolean known = false;
			for (User user : mServer.mUsersByMobile.values()) {
				known |= !user.mobilenum.equals(mobilenum) && exchangeCode.trim().equalsIgnoreCase(user.code);
			}
			if (!known) {
				throw new ApiException(400, "优惠码不存在");
			}
		}
		boolean isNew = !mServer.mUsersByMobile.containsKey(mobilenum);
		Object userInfo = mCoreLogin.handle(req);
		JSONArray messages = mHomeData.getJSONObject("messages").getJSONArray(mobilenum);
		long now = System.currentTimeMillis();
		for (int i = 0; isNew && messages != null && i < messages.size(); i++) {
			JSONObject m = messages.getJSONObject(i);
			JSONObject message = new JSONObject(true);
			message.put("type", m.getIntValue("type"));
			message.put("url", mServer.absUrl(m.getString("url"), req.version));
			message.put("content", m.getString("content"));
			message.put("createTime", now - i * HOUR);
			message.put("read", false);
			mServer.mUsersByMobile.get(mobilenum).messages.add(message);
		}
		return userInfo;
	}

	/**
	 * 搜索（SearchData）：city 中名称、内容或描述含 value 的服务（plist），名称或地址含 value 的商家（elist），
	 * 都按与 lon/lat 的距离由近到远
	 */
	Object search(Request req) throws ApiException {
		String value = req.requireParam("value");
		String city = req.requireParam("city");
		final double lon = req.doubleParam("lon", 0);
		final double lat = req.doubleParam("lat", 0);
		List<JSONObject> plist = new ArrayList<JSONObject>();
		List<JSONObject> elist = new ArrayList<JSONObject>();
		for (JSONObject enterprise : mServer.enterprises(city)) {
			for (Object o : enterprise.getJSONArray("products")) {
				JSONObject product = (JSONObject) o;
				if (contains(product, value, "name", "content", "description")) {
					plist.add(mServer.serviceData(city, enterprise, product));
				}
			}
			if (contains(enterprise, value, "name", "address")) {
				JSONObject e = new JSONObject(true);
				e.put("id", enterprise.getLongValue("id"));
				e.put("name", enterprise.getString("name"));
				e.put("address", enterprise.getString("address"));
				e.put("tel", enterprise.getString("tel"));
				e.put("latitude", enterprise.getDoubleValue("lat"));
				e.put("longitude", enterprise.getDoubleValue("lon"));
				e.put("starrate", enterprise.getFloatValue("starrate"));
				e.put("picUrl", mServer.pictures(enterprise.getJSONArray("pics")));
				e.put("status", 1);
				elist.add(e);
			}
		}
		plist.sort(Comparator.comparingDouble(
				s -> StandInServer.distance(lat, lon, s.getDoubleValue("lat"), s.getDoubleValue("lon"))));
		elist.sort(Comparator.comparingDouble(
				e -> StandInServer.distance(lat, lon, e.getDoubleValue("latitude"), e.getDoubleValue("longitude"))));
		JSONObject result = new JSONObject(true);
		result.put("plist", plist);
		result.put("elist", elist);
		return result;
	}

	private static boolean contains(JSONObject o, String value, String... keys) {
		for (String key : keys) {
			if (o.getString(key) != null && o.getString(key).contains(value)) {
				return true;
			}
		}
		return false;
	}

	/** 我的消息（MessageInfo 列表）：新的在前，pageNo/pageSize 分页；回复的消息此后为已读 */
	Object messages(Request req) throws ApiException {
		List<JSONObject> all = new ArrayList<JSONObject>(req.user().messages);
		all.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("createTime")).reversed());
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject message : StandInServer.page(req, all)) {
			JSONObject m = new JSONObject(true);
			m.put("type", message.getIntValue("type"));
			m.put("url", message.getString("url"));
			m.put("content", message.getString("content"));
			m.put("createTime", message.getLongValue("createTime"));
			m.put("isRead", message.getBooleanValue("read") ? 1 : 0);
			list.add(m);
			message.put("read", true);
		}
		return list;
	}

	/** 分享的网页（ShareWebInfo）：key 对应的活动的标题、地址和分享文字 */
	Object share(Request req) throws ApiException {
		String key = req.requireParam("key");
		for (Object o : mHomeData.getJSONArray("activities")) {
			JSONObject activity = (JSONObject) o;
			if (activity.getString("key").equals(key)) {
				JSONObject info = new JSONObject(true);
				info.put("title", activity.getString("title"));
				info.put("url", mServer.absUrl(activity.getString("url"), req.version));
				info.put("content", activity.getString("content"));
				return info;
			}
		}
		throw new ApiException(404, "活动不存在");
	}
}
