package com.ms.chebixia.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * 应用 REST 服务器的替身（stand-in）：一个小而能用的替代实现，只在 127.0.0.1 上监听。
 * 数据来自类路径上的 /standin-data.json，用户、验证码、token 等状态只在内存里。
 * 地址为 <chebixia.server>mashang/rest/client/v<版本>/<接口>，参数来自查询串、表单或 JSON 正文；
 * 回复总是 HTTP 200：成功 {"code":0,"msg":"","data":...}，出错 {"code":非0,"msg":"错误信息"}。
 * 加一个接口：在其所属方面的 XxxRoutes 类里写一个 Object xxx(Request req) 方法，再在其构造方法里登记一行。
 * 以 /token 结尾的接口要求参数 token 为已登录用户的 token。
 * 支付申请只生成待支付的凭据（charge），记在 mPendingCharges；支付替身报告支付成功（stub/paid）时
 * 才办理凭据（下单、出保单），如同支付平台通知服务器。
 */
public class StandInServer {

	/** 应用读取服务器地址的系统属性 */
	public static final String PROPERTY_SERVER = "chebixia.server";
	/** 应用读取上传文件地址前缀的系统属性（UploadImageTask），指向本服务器的 /pic/ */
	public static final String PROPERTY_PICTURES = "chebixia.pictures";

	static final String API_PATH = "/mashang/rest/client/v";
	static final String PIC_PATH = "/pic/";

	/** 与 UserCenterData.HAVE_UNREAD_MESSAGE 相同：有未读消息 */
	static final int HAVE_UNREAD_MESSAGE = 1;

	/** mFiles 中没有的图片地址都回这张 1x1 的 PNG */
	static final byte[] PICTURE = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	static StandInServer sServer;

	/** 接口处理方法 */
	interface Route {
		Object handle(Request req) throws ApiException;
	}

	/** 回复 code 非 0 的错误 */
	static class ApiException extends Exception {
		final int code;

		ApiException(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** 内存中的用户 */
	static class User {
		String mobilenum;
		String token;
		String code;// 我的优惠码
		String picUrl = "";
		String city;
		int status;// 审核状态
		int integral;
		final List<JSONObject> cars = new ArrayList<JSONObject>();
		final List<JSONObject> messages = new ArrayList<JSONObject>();
		final List<JSONObject> collections = new ArrayList<JSONObject>();
	}

	/** 一次请求：接口版本和参数 */
	class Request {
		final String version;
		final Map<String, String> params;

		Request(String version, Map<String, String> params) {
			this.version = version;
			this.params = params;
		}

		String param(String name) {
			return params.get(name);
		}

		String requireParam(String name) throws ApiException {
			String value = params.get(name);
			if (value == null || value.trim().isEmpty()) {
				throw new ApiException(400, "缺少参数" + name);
			}
			return value.trim();
		}

		int intParam(String name, int def) throws ApiException {
			String value = params.get(name);
			try {
				return value == null || value.trim().isEmpty() ? def : Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				throw new ApiException(400, "参数" + name + "错误");
			}
		}

		double doubleParam(String name, double def) throws ApiException {
			String value = params.get(name);
			try {
				return value == null || value.trim().isEmpty() ? def : Double.parseDouble(value.trim());
			} catch (NumberFormatException e) {
				throw new ApiException(400, "参数" + name + "错误");
			}
		}

		/** token 对应的用户；没有或不认识时为 401 */
		User user() throws ApiException {
			String token = params.get("token");
			User user = token == null ? null : mUsersByToken.get(token);
			if (user == null) {
				throw new ApiException(401, "请先登录");
			}
			return user;
		}
	}

	final HttpServer mHttpServer;
	final String mBaseUrl;
	final JSONObject mData;
	final Map<String, Route> mRoutes = new HashMap<String, Route>();
	/** 用户的优惠券在这里（coupons(user)），订单支付时也用它 */
	UserRoutes mUserRoutes;
	final Map<String, User> mUsersByMobile = new HashMap<String, User>();
	final Map<String, User> mUsersByToken = new HashMap<String, User>();
	final Map<String, String> mSentCodes = new HashMap<String, String>();
	/** /pic/ 下按名称回的文件：上传的文件（按 key）、订单的二维码 */
	final Map<String, byte[]> mFiles = new HashMap<String, byte[]>();
	/** 待支付的凭据：charge id -> 支付后要办的事（OrderRoutes、InsuranceRoutes 放入） */
	final Map<String, Runnable> mPendingCharges = new HashMap<String, Runnable>();
	final Random mRandom = new SecureRandom();

	void registerRoutes() {
		mRoutes.put("product/types", this::productTypes);
		mRoutes.put("index/getCities", this::indexInfo);
		mRoutes.put("getPrompt", this::notices);
		mRoutes.put("index", this::homeList);
		mRoutes.put("userVehicle251/token", this::myCars);
		mRoutes.put("center/token", this::userCenter);
		mRoutes.put("send/code", this::sendCode);
		mRoutes.put("login", this::login);
		new HomeRoutes(this);
		new ShopRoutes(this);
		new RescueRoutes(this);
		mUserRoutes = new UserRoutes(this);
		new OrderRoutes(this);
		new InsuranceRoutes(this);
		rawRoute("stub/paid", this::paid);
		rawRoute("stub/update", this::newestVersion);
	}

	/** 不走接口信封的地址（如 stub/upload）：自己读请求、自己回复 */
	interface RawRoute {
		void handle(HttpExchange exchange) throws IOException;
	}

	final Map<String, RawRoute> mRawRoutes = new HashMap<String, RawRoute>();

	/** 登记一个不走接口信封的地址，path 不带开头的 / */
	void rawRoute(String path, RawRoute route) {
		mRawRoutes.put(path, route);
	}

	/** 登记一个接口 */
	void route(String path, Route route) {
		mRoutes.put(path, route);
	}

	/**
	 * 支付平台的通知（支付替身 WXPayEntryActivity 发送）：表单 charge 为已支付的凭据 id，
	 * 办理其待办的事，只办一次；不认识或已支付过的凭据回复错误
	 */
	void paid(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
		Runnable booking = mPendingCharges.remove(params.get("charge"));
		JSONObject reply = new JSONObject(true);
		if (booking == null) {
			reply.put("code", 404);
			reply.put("msg", "没有待支付的该凭据");
		} else {
			booking.run();
			reply.put("code", 0);
			reply.put("msg", "");
		}
		send(exchange, "application/json;charset=UTF-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	/** 更新检查（更新替身 UmengUpdateAgent 请求）：data 为数据中的最新版本 {"version":...} */
	void newestVersion(HttpExchange exchange) throws IOException {
		JSONObject version = new JSONObject(true);
		version.put("version", mData.getString("newestVersion"));
		JSONObject reply = new JSONObject(true);
		reply.put("code", 0);
		reply.put("msg", "");
		reply.put("data", version);
		send(exchange, "application/json;charset=UTF-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	// ============================ 接口 ============================

	/** 服务分类（ProductType 列表）；带 type 时只回该分类 */
	Object productTypes(Request req) throws ApiException {
		int type = req.intParam("type", 0);
		JSONArray result = new JSONArray();
		for (Object o : mData.getJSONArray("productTypes")) {
			if (type <= 0 || ((JSONObject) o).getIntValue("id") == type) {
				result.add(o);
			}
		}
		return result;
	}

	/** 平台信息（IndexInfo）：开通的城市、活动、首页网格、强制更新的版本 */
	Object indexInfo(Request req) {
		JSONArray citys = new JSONArray();
		for (Object city : mData.getJSONArray("cities")) {
			citys.add(((JSONObject) city).getString("name"));
		}
		JSONArray serviceList = new JSONArray();
		for (Object entry : mData.getJSONArray("serviceList")) {
			serviceList.add(gridEntry((JSONObject) entry, req.version));
		}
		JSONObject info = new JSONObject(true);
		info.put("citys", citys);
		info.put("activity", gridEntry(mData.getJSONObject("activity"), req.version));
		info.put("serviceList", serviceList);
		info.put("forceUpDateVersion", mData.getString("forceUpDateVersion"));
		return info;
	}

	/** 提示信息（NoticeInfo 列表） */
	Object notices(Request req) {
		return mData.getJSONArray("notices");
	}

	/**
	 * 首页列表（ServiceData 列表）：city 中的服务，按与 lon/lat 的距离由近到远；
	 * type、childType 大于 0 时按分类筛选，pageNo/pageSize 分页。nature 是列表的种类，不筛选。
	 */
	Object homeList(Request req) throws ApiException {
		return nearServices(req, req.requireParam("city"));
	}

	/** 我的车辆（MyCarsInfo） */
	Object myCars(Request req) throws ApiException {
		User user = req.user();
		JSONObject info = new JSONObject(true);
		info.put("carInfos", user.cars);
		return info;
	}

	/** 用户中心数据（UserCenterData） */
	Object userCenter(Request req) throws ApiException {
		User user = req.user();
		int unread = 0;
		for (JSONObject message : user.messages) {
			if (!message.getBooleanValue("read")) {
				unread = HAVE_UNREAD_MESSAGE;
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("status", user.status);
		data.put("userCollection", user.collections.size());
		data.put("integral", user.integral);
		data.put("isRead", unread);
		return data;
	}

	/** 发送验证码：按手机号保存一个 6 位验证码。没有短信，验证码也放在回复的 data 里 */
	Object sendCode(Request req) throws ApiException {
		String mobilenum = req.requireParam("mobilenum");
		if (!mobilenum.matches("1\\d{10}")) {
			throw new ApiException(400, "手机号码格式不正确");
		}
		String code = String.format("%06d", mRandom.nextInt(1000000));
		mSentCodes.put(mobilenum, code);
		return code;
	}

	/** 登录（UserInfo）：验证码须与发给该号码的一致；第一次登录时建用户，每次登录发新 token */
	Object login(Request req) throws ApiException {
		String mobilenum = req.requireParam("mobilenum");
		String code = req.param("code");
		if (code == null || !code.trim().equals(mSentCodes.get(mobilenum))) {
			throw new ApiException(400, "验证码错误");
		}
		mSentCodes.remove(mobilenum);
		User user = mUsersByMobile.get(mobilenum);
		if (user == null) {
			user = addUser(mobilenum);
			user.city = req.param("city");
		}
		if (user.token != null) {
			mUsersByToken.remove(user.token);
		}
		user.token = randomHex(16);
		mUsersByToken.put(user.token, user);
		return userInfo(user);
	}

	// ============================ 数据 ============================

	/** city 中的服务，筛选、按距离排序并分页 */
	List<JSONObject> nearServices(Request req, String city) throws ApiException {
		final double lon = req.doubleParam("lon", 0);
		final double lat = req.doubleParam("lat", 0);
		int type = req.intParam("type", 0);
		int childType = req.intParam("childType", 0);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject enterprise : enterprises(city)) {
			for (Object o : enterprise.getJSONArray("products")) {
				JSONObject product = (JSONObject) o;
				if ((type <= 0 || product.getIntValue("type") == type)
						&& (childType <= 0 || product.getIntValue("childType") == childType)) {
					list.add(serviceData(city, enterprise, product));
				}
			}
		}
		list.sort(Comparator.comparingDouble(
				s -> distance(lat, lon, s.getDoubleValue("lat"), s.getDoubleValue("lon"))));
		return page(req, list);
	}

	List<JSONObject> enterprises(String city) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : mData.getJSONArray("cities")) {
			JSONObject c = (JSONObject) o;
			for (int i = 0; c.getString("name").equals(city) && i < c.getJSONArray("enterprises").size(); i++) {
				list.add(c.getJSONArray("enterprises").getJSONObject(i));
			}
		}
		return list;
	}

	/** 一个服务及其商家，按 ServiceData 的属性名；金额单位为分 */
	JSONObject serviceData(String city, JSONObject enterprise, JSONObject product) {
		JSONObject s = new JSONObject(true);
		s.put("id", product.getLongValue("id"));
		s.put("name", product.getString("name"));
		s.put("content", product.getString("content"));
		s.put("description", product.getString("description"));
		s.put("money", product.getIntValue("price"));
		s.put("fullmoney", product.getIntValue("originalPrice"));
		s.put("type", product.getIntValue("type"));
		s.put("typeId", product.getLongValue("childType"));
		s.put("picUrl", pictures(product.getJSONArray("pics")));
		s.put("count", product.getIntValue("stock"));
		s.put("num", product.getIntValue("sales"));
		s.put("label", product.getJSONArray("label"));
		s.put("picLabel", product.getString("picLabel"));
		s.put("nature", product.getIntValue("nature"));
		// the service rows show the sold-out cover for any status but 1
		s.put("status", product.getIntValue("stock") == 0 ? 0 : 1);
		s.put("city", city);
		s.put("enterpriseId", enterprise.getLongValue("id"));
		s.put("enterpriseName", enterprise.getString("name"));
		s.put("enterpriseAddress", enterprise.getString("address"));
		s.put("enterpriseTel", enterprise.getString("tel"));
		s.put("lon", enterprise.getDoubleValue("lon"));
		s.put("lat", enterprise.getDoubleValue("lat"));
		s.put("starrate", enterprise.getFloatValue("starrate"));
		return s;
	}

	/** 首页网格或活动的一项（ServiceList）：type 2、4 的 parmas 为 JSON 串，type 1 的为网页地址 */
	JSONObject gridEntry(JSONObject entry, String version) {
		Object parmas = entry.get("parmas");
		JSONObject e = new JSONObject(true);
		e.put("name", entry.getString("name"));
		e.put("icon", absUrl(entry.getString("icon"), version));
		e.put("type", entry.getIntValue("type"));
		e.put("parmas", parmas instanceof JSONObject ? ((JSONObject) parmas).toJSONString()
				: entry.getIntValue("type") == 1 ? absUrl((String) parmas, version) : parmas);
		return e;
	}

	/** 登录用户（UserInfo）；defaultCar 为默认车辆（CarInfo 的 defaultcar 为 0）的 id，0 表示还没有添加车辆 */
	JSONObject userInfo(User user) {
		int defaultCar = 0;
		for (JSONObject car : user.cars) {
			if (car.getIntValue("defaultcar") == 0) {
				defaultCar = car.getIntValue("id");
			}
		}
		JSONObject u = new JSONObject(true);
		u.put("token", user.token);
		u.put("code", user.code);
		u.put("picUrl", user.picUrl);
		u.put("defaultCar", defaultCar);
		return u;
	}

	User addUser(String mobilenum) {
		User user = new User();
		user.mobilenum = mobilenum;
		user.code = randomHex(3).toUpperCase();
		mUsersByMobile.put(mobilenum, user);
		return user;
	}

	/** 多张图片以逗号连接 */
	String pictures(JSONArray pics) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; pics != null && i < pics.size(); i++) {
			sb.append(i > 0 ? "," : "").append(absUrl(pics.getString(i), null));
		}
		return sb.toString();
	}

	/** 不带协议的地址相对于本服务器；{version} 换为接口版本 */
	String absUrl(String path, String version) {
		if (path == null || path.isEmpty() || path.contains("://")) {
			return path;
		}
		return mBaseUrl + (version == null ? path : path.replace("{version}", version));
	}

	String randomHex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			sb.append(String.format("%02x", mRandom.nextInt(256)));
		}
		return sb.toString();
	}

	static <T> List<T> page(Request req, List<T> list) throws ApiException {
		int pageNo = req.intParam("pageNo", 1);
		int pageSize = req.intParam("pageSize", 20);
		if (pageNo < 1 || pageSize < 1) {
			throw new ApiException(400, "分页参数错误");
		}
		long from = Math.min((long) (pageNo - 1) * pageSize, list.size());
		return new ArrayList<T>(list.subList((int) from, (int) Math.min(from + pageSize, list.size())));
	}

	/** 两点间的距离（米），haversine 公式 */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	// ============================ HTTP ============================

	private StandInServer() throws IOException {
		mData = loadJson("standin-data.json");
		for (Object o : mData.getJSONArray("users")) {
			addUser(((JSONObject) o).getString("mobilenum"));
		}
		registerRoutes();
		mHttpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mHttpServer.createContext("/", this::handle);
		// 一个处理线程，内存中的状态不用再加锁
		mHttpServer.setExecutor(Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "StandInServer");
			t.setDaemon(true);
			return t;
		}));
		mBaseUrl = "http://127.0.0.1:" + mHttpServer.getAddress().getPort() + "/";
	}

	/** 类路径根上的一个数据文件（JSON 对象） */
	static JSONObject loadJson(String name) {
		try (InputStream in = StandInServer.class.getResourceAsStream("/" + name)) {
			if (in == null) {
				throw new IllegalStateException(name + " not found on the class path");
			}
			return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 启动（每个类加载器一次），把地址写入系统属性 chebixia.server、chebixia.pictures 并返回 */
	public static synchronized String ensureStarted() {
		if (sServer == null) {
			try {
				final StandInServer server = new StandInServer();
				// HttpServer 的分发线程继承启动线程的 daemon 属性，所以从一个 daemon 线程中启动
				Thread starter = new Thread(server.mHttpServer::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
				sServer = server;
			} catch (IOException e) {
				throw new IllegalStateException("StandInServer failed to start", e);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IllegalStateException(e);
			}
		}
		System.setProperty(PROPERTY_SERVER, sServer.mBaseUrl);
		System.setProperty(PROPERTY_PICTURES, sServer.mBaseUrl + PIC_PATH.substring(1));
		return sServer.mBaseUrl;
	}

	/** 手动运行：启动并一直等待 */
	public static void main(String[] args) throws InterruptedException {
		System.out.println("StandInServer " + ensureStarted());
		new CountDownLatch(1).await();
	}

	void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			RawRoute raw = mRawRoutes.get(path.substring(1));
			if (raw != null) {
				raw.handle(exchange);
				return;
			}
			if (path.startsWith(PIC_PATH)) {
				byte[] file = mFiles.get(path.substring(PIC_PATH.length()));
				send(exchange, file == null ? "image/png" : "application/octet-stream", file == null ? PICTURE : file);
				return;
			}
			JSONObject reply = new JSONObject(true);
			try {
				reply.put("code", 0);
				reply.put("msg", "");
				reply.put("data", dispatch(exchange, path));
			} catch (ApiException e) {
				reply.clear();
				reply.put("code", e.code);
				reply.put("msg", e.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply.clear();
				reply.put("code", 500);
				reply.put("msg", "服务器错误");
			}
			send(exchange, "application/json;charset=UTF-8", JSON.toJSONString(reply,
					SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	Object dispatch(HttpExchange exchange, String path) throws IOException, ApiException {
		int slash = path.indexOf('/', API_PATH.length());
		Route route = path.startsWith(API_PATH) && slash > 0 ? mRoutes.get(path.substring(slash + 1)) : null;
		if (route == null) {
			throw new ApiException(404, "接口不存在");
		}
		Map<String, String> params = new HashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
			String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().contains("application/json")) {
				JSONObject json;
				try {
					json = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
				} catch (JSONException e) {
					throw new ApiException(400, "参数格式错误");
				}
				for (Map.Entry<String, Object> e : json.entrySet()) {
					if (e.getValue() != null) {
						params.put(e.getKey(), e.getValue().toString());
					}
				}
			} else {
				parseForm(body, params);
			}
		}
		Request req = new Request(path.substring(API_PATH.length(), slash), params);
		if (path.endsWith("/token")) {
			req.user();
		}
		return route.handle(req);
	}

	static void parseForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			if (!name.isEmpty()) {
				params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
