/*
 * Read-only handlers build replies from the server's data through findProduct and findEnterprise,
 * which scan every city's enterprises in turn, and add optional entries from standin-services.json
 * keyed by the id as a string. saveCollection and deleteCollection are the only handlers that
 * change state; both edit the user's collections list, and mNextCollectId only ever grows. The
 * detail handlers look up the token themselves, so a missing or unknown token gives iscollected
 * false rather than an error.
 */
package com.ms.chebixia.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.stub.server.StandInServer.ApiException;
import com.ms.chebixia.stub.server.StandInServer.Request;
import com.ms.chebixia.stub.server.StandInServer.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 替身服务器中服务、商家、评论与收藏的接口。补充数据在类路径上的 /standin-services.json。
 * <p>
 * 收藏存在 User.collections 中，每项为
 * {"id": 收藏id, "type": "product"|"enterprise", "targetId": 服务或商家id, "enterpriseId": 商家id,
 * "data": 收藏列表的一行}。data 按实体类的属性名：服务为 ServiceData，商家为 EnterpriseData；
 * 两者的 id 都是收藏 id，typeId 是服务或商家的 id，status 为 1（可打开）。
 */
class ShopRoutes {

	static final String TYPE_PRODUCT = "product";
	static final String TYPE_ENTERPRISE = "enterprise";

	private final StandInServer mServer;
	private final JSONObject mExtra;
	/** 下一个收藏 id（所有用户共用，不会重复） */
	private long mNextCollectId = 1;

	ShopRoutes(StandInServer server) {
		mServer = server;
		mExtra = StandInServer.loadJson("standin-services.json");
		mServer.route("product/near", this::near);
		mServer.route("product/sort", this::sort);
		mServer.route("product/detail", this::productDetail);
		mServer.route("enterprise/detail", this::enterpriseDetail);
		mServer.route("product/commentslist", this::comments);
		mServer.route("usercollection/save/token", this::saveCollection);
		mServer.route("usercollection/delete", this::deleteCollection);
	}

	// ============================ 接口 ============================

	/** 附近的服务（ServiceData 列表）：city 中按与 lon/lat 的距离由近到远，type、childType 筛选，分页 */
	Object near(Request req) throws ApiException {
		return mServer.nearServices(req, req.requireParam("city"));
	}

	/**
	 * 排序后的服务（ServiceData 列表）：key 为 money（价格）或 starrate（商家评分），
	 * sorttype 1 升序、-1 降序；type、childType 筛选，分页
	 */
	Object sort(Request req) throws ApiException {
		String city = req.requireParam("city");
		final String key = req.requireParam("key");
		if (!"money".equals(key) && !"starrate".equals(key)) {
			throw new ApiException(400, "排序参数错误");
		}
		int sortType = req.intParam("sorttype", 1);
		int type = req.intParam("type", 0);
		int childType = req.intParam("childType", 0);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject enterprise : mServer.enterprises(city)) {
			for (Object o : enterprise.getJSONArray("products")) {
				JSONObject product = (JSONObject) o;
				if ((type <= 0 || product.getIntValue("type") == type)
						&& (childType <= 0 || product.getIntValue("childType") == childType)) {
					list.add(mServer.serviceData(city, enterprise, product));
				}
			}
		}
		Comparator<JSONObject> order = Comparator.comparingDouble(s -> s.getDoubleValue(key));
		list.sort(sortType < 0 ? order.reversed() : order);
		return StandInServer.page(req, list);
	}

	/** 服务详情（ServiceData）：带商家、评论数和第一条评论；已登录时带是否已收藏和收藏 id */
	Object productDetail(Request req) throws ApiException {
		long id = longParam(req, "id");
		Object[] found = findProduct(id);
		if (found == null) {
			throw new ApiException(404, "服务不存在");
		}
		JSONObject product = (JSONObject) found[2];
		JSONObject s = mServer.serviceData((String) found[0], (JSONObject) found[1], product);
		JSONObject extra = mExtra.getJSONObject("products").getJSONObject(String.valueOf(id));
		if (extra != null) {
			s.put("scope", extra.getString("scope"));
			s.put("tip", extra.getString("tip"));
		}
		s.put("buy", product.getIntValue("stock") != 0);
		List<JSONObject> comments = comments(id);
		s.put("commentCount", comments.size());
		if (!comments.isEmpty()) {
			s.put("firstComment", comments.get(0));
		}
		JSONObject collect = findCollection(loggedInUser(req), TYPE_PRODUCT, id);
		s.put("iscollected", collect != null);
		s.put("collectId", collect == null ? 0 : collect.getLongValue("id"));
		return s;
	}

	/** 商家详情（EnterpriseData）：带商家的服务；已登录时带是否已收藏和收藏 id */
	Object enterpriseDetail(Request req) throws ApiException {
		long id = longParam(req, "id");
		Object[] found = findEnterprise(id);
		if (found == null) {
			throw new ApiException(404, "商家不存在");
		}
		String city = (String) found[0];
		JSONObject enterprise = (JSONObject) found[1];
		JSONObject e = enterpriseData(enterprise);
		JSONObject extra = mExtra.getJSONObject("enterprises").getJSONObject(String.valueOf(id));
		if (extra != null) {
			e.putAll(extra);
		}
		JSONArray products = new JSONArray();
		for (Object o : enterprise.getJSONArray("products")) {
			products.add(mServer.serviceData(city, enterprise, (JSONObject) o));
		}
		e.put("products", products);
		JSONObject collect = findCollection(loggedInUser(req), TYPE_ENTERPRISE, id);
		e.put("iscollected", collect != null);
		e.put("collectId", collect == null ? 0 : collect.getLongValue("id"));
		return e;
	}

	/** 服务的评论（CommentList 列表），新的在前，分页 */
	Object comments(Request req) throws ApiException {
		long id = longParam(req, "id");
		if (findProduct(id) == null) {
			throw new ApiException(404, "服务不存在");
		}
		return StandInServer.page(req, comments(id));
	}

	/**
	 * 收藏服务（type product，typeId 为服务 id）或商家（type enterprise，typeId 为商家 id），
	 * 回复收藏 id；已收藏时回复原来的收藏 id
	 */
	Object saveCollection(Request req) throws ApiException {
		User user = req.user();
		String type = req.requireParam("type");
		long typeId = longParam(req, "typeId");
		JSONObject data;
		long enterpriseId;
		if (TYPE_PRODUCT.equals(type)) {
			Object[] found = findProduct(typeId);
			if (found == null) {
				throw new ApiException(404, "服务不存在");
			}
			data = mServer.serviceData((String) found[0], (JSONObject) found[1], (JSONObject) found[2]);
			enterpriseId = ((JSONObject) found[1]).getLongValue("id");
		} else if (TYPE_ENTERPRISE.equals(type)) {
			Object[] found = findEnterprise(typeId);
			if (found == null) {
				throw new ApiException(404, "商家不存在");
			}
			data = enterpriseData((JSONObject) found[1]);
			enterpriseId = typeId;
		} else {
			throw new ApiException(400, "收藏类型错误");
		}
		JSONObject collect = findCollection(user, type, typeId);
		if (collect != null) {
			return collect.getLongValue("id");
		}
		long collectId = mNextCollectId++;
		data.put("id", collectId);
		data.put("typeId", typeId);
		data.put("status", 1);
		collect = new JSONObject(true);
		collect.put("id", collectId);
		collect.put("type", type);
		collect.put("targetId", typeId);
		collect.put("enterpriseId", enterpriseId);
		collect.put("data", data);
		user.collections.add(0, collect);
		return collectId;
	}

	/** 取消收藏：ids 为逗号分隔的收藏 id，type 为 product 或 enterprise；须登录 */
	Object deleteCollection(Request req) throws ApiException {
		User user = req.user();
		String type = req.requireParam("type");
		if (!TYPE_PRODUCT.equals(type) && !TYPE_ENTERPRISE.equals(type)) {
			throw new ApiException(400, "收藏类型错误");
		}
		List<String> ids = Arrays.asList(req.requireParam("ids").split(","));
		int removed = 0;
		for (Iterator<JSONObject> it = user.collections.iterator(); it.hasNext();) {
			if (ids.contains(it.next().getString("id"))) {
				it.remove();
				removed++;
			}
		}
		if (removed == 0) {
			throw new ApiException(404, "收藏不存在");
		}
		return removed;
	}

	// ============================ 数据 ============================

	/** {城市名, 商家, 服务}；没有时为 null */
	private Object[] findProduct(long id) {
		for (Object c : mServer.mData.getJSONArray("cities")) {
			String city = ((JSONObject) c).getString("name");
			for (JSONObject enterprise : mServer.enterprises(city)) {
				for (Object p : enterprise.getJSONArray("products")) {
					if (((JSONObject) p).getLongValue("id") == id) {
						return new Object[] { city, enterprise, p };
					}
				}
			}
		}
		return null;
	}

	/** {城市名, 商家}；没有时为 null */
	private Object[] findEnterprise(long id) {
		for (Object c : mServer.mData.getJSONArray("cities")) {
			String city = ((JSONObject) c).getString("name");
			for (JSONObject enterprise : mServer.enterprises(city)) {
				if (enterprise.getLongValue("id") == id) {
					return new Object[] { city, enterprise };
				}
			}
		}
		return null;
	}

	/** 商家的基本信息，按 EnterpriseData 的属性名；status 1 为正常营业 */
	private JSONObject enterpriseData(JSONObject enterprise) {
		JSONArray pics = new JSONArray();
		for (Object pic : enterprise.getJSONArray("pics")) {
			pics.add(mServer.absUrl((String) pic, null));
		}
		JSONObject e = new JSONObject(true);
		e.put("id", enterprise.getLongValue("id"));
		e.put("name", enterprise.getString("name"));
		e.put("address", enterprise.getString("address"));
		e.put("tel", enterprise.getString("tel"));
		e.put("latitude", enterprise.getDoubleValue("lat"));
		e.put("longitude", enterprise.getDoubleValue("lon"));
		e.put("status", 1);
		e.put("picUrl", mServer.pictures(enterprise.getJSONArray("pics")));
		e.put("pics", pics);
		e.put("starrate", enterprise.getFloatValue("starrate"));
		return e;
	}

	/** 服务的评论（CommentList），新的在前 */
	private List<JSONObject> comments(long productId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray comments = mExtra.getJSONObject("comments").getJSONArray(String.valueOf(productId));
		for (int i = 0; comments != null && i < comments.size(); i++) {
			JSONObject comment = comments.getJSONObject(i);
			JSONObject c = new JSONObject(true);
			c.put("userName", comment.getString("userName"));
			c.put("picUrl", mServer.absUrl(comment.getString("picUrl"), null));
			c.put("content", comment.getString("content"));
			c.put("pics", mServer.pictures(comment.getJSONArray("pics")));
			c.put("score", comment.getIntValue("score"));
			c.put("createDate", comment.getLongValue("createDate"));
			list.add(c);
		}
		list.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("createDate")).reversed());
		return list;
	}

	/** 带了已登录用户的 token 时为该用户，否则为 null（这些接口不要求登录） */
	private User loggedInUser(Request req) {
		String token = req.param("token");
		return token == null ? null : mServer.mUsersByToken.get(token);
	}

	private static long longParam(Request req, String name) throws ApiException {
		try {
			return Long.parseLong(req.requireParam(name));
		} catch (NumberFormatException e) {
			throw new ApiException(400, "参数" + name + "错误");
		}
	}

	private static JSONObject findCollection(User user, String type, long targetId) {
		for (int i = 0; user != null && i < user.collections.size(); i++) {
			JSONObject collect = user.collections.get(i);
			if (type.equals(collect.getString("type")) && collect.getLongValue("targetId") == targetId) {
				return collect;
			}
		}
		return null;
	}
}
