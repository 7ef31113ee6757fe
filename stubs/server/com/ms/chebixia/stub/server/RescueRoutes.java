package com.ms.chebixia.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.stub.server.StandInServer.ApiException;
import com.ms.chebixia.stub.server.StandInServer.Request;
import com.ms.chebixia.stub.server.StandInServer.User;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 替身服务器中救援、需求单、车辆与上传的接口。
 * 救援请求、需求单、上传凭证和上传的文件都按用户保存在内存中；数据在 /standin-rescue.json
 */
class RescueRoutes {

	/** 需求单状态：待选择商家、已选择商家、已取消 */
	private static final int NEED_OPEN = 0;
	private static final int NEED_CONFIRMED = 1;
	private static final int NEED_CANCELLED = 2;

	private final StandInServer mServer;
	private final JSONObject mData;

	/** 车辆、救援请求、需求单的 id，所有用户共用 */
	private long mLastCarId = 5000;
	private long mLastRescueId = 7000;
	private long mLastNeedsId = 9000;

	/** 用户的救援请求（取消后移除） */
	private final Map<User, List<JSONObject>> mRescues = new HashMap<User, List<JSONObject>>();
	/** 用户发布的需求单 */
	private final Map<User, List<JSONObject>> mNeeds = new HashMap<User, List<JSONObject>>();
	/** 上传凭证：每个用户一个 */
	private final Map<User, String> mUploadTokens = new HashMap<User, String>();
	/** 行驶证审核的计时 */
	private final ScheduledExecutorService mReviewTimer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "StandInServer-review");
		t.setDaemon(true);
		return t;
	});

	RescueRoutes(StandInServer server) {
		mServer = server;
		mData = StandInServer.loadJson("standin-rescue.json");
		mServer.route("product/getListByRescue", this::rescueList);
		mServer.route("addJiuYuan/token", this::addRescue);
		mServer.route("getJiuYuan/token", this::rescueStatus);
		mServer.route("cancelJiuYuan/token", this::cancelRescue);
		mServer.route("getJiuYuanRecord/token", this::rescueRecord);
		mServer.route("getNeedsRecord/token", this::needsRecord);
		mServer.route("saveNeeds/token", this::saveNeed);
		mServer.route("getNeedsByUser/token", this::myNeeds);
		mServer.route("getNeedInfoByNeedsId/token", this::needDetail);
		mServer.route("getNeedsByNeedsId/token", this::needEnterprises);
		mServer.route("confirmNeeds/token", this::confirmNeed);
		mServer.route("cancelNeeds/token", this::cancelNeed);
		mServer.route("uploadtoken/token", this::uploadToken);
		mServer.rawRoute("stub/upload", this::upload);
		mServer.route("addNewCar/token", this::addCar);
		mServer.route("setDefaultVehicle/token", this::setDefaultCar);
		mServer.route("cartypes", this::carTypes);
	}

	// ============================ 救援 ============================

	/**
	 * 救援和维修商家（ResueRepairData）：city 中提供救援服务的商家（jiuyuan）和提供维修或救援服务的商家（weixiu，
	 * 提供救援的 jyrz 为已认证），各按与 lon/lat 的距离由近到远，以 pageNo/pageSize 分页。每项为商家的第一个这类服务，name 为商家名
	 */
	Object rescueList(Request req) throws ApiException {
		String city = req.requireParam("city");
		final double lon = req.doubleParam("lon", 0);
		final double lat = req.doubleParam("lat", 0);
		List<JSONObject> jiuyuan = new ArrayList<JSONObject>();
		List<JSONObject> weixiu = new ArrayList<JSONObject>();
		for (JSONObject enterprise : mServer.enterprises(city)) {
			JSONObject rescue = product(enterprise, "rescueTypes");
			JSONObject repair = rescue != null ? rescue : product(enterprise, "repairTypes");
			if (rescue != null) {
				jiuyuan.add(shop(city, enterprise, rescue));
			}
			if (repair != null) {
				JSONObject shop = shop(city, enterprise, repair);
				shop.put("jyrz", rescue != null ? "已认证" : "未认证");
				weixiu.add(shop);
			}
		}
		Comparator<JSONObject> near = Comparator.comparingDouble(
				s -> StandInServer.distance(lat, lon, s.getDoubleValue("lat"), s.getDoubleValue("lon")));
		jiuyuan.sort(near);
		weixiu.sort(near);
		JSONObject data = new JSONObject(true);
		data.put("weixiu", StandInServer.page(req, weixiu));
		data.put("jiuyuan", StandInServer.page(req, jiuyuan));
		return data;
	}

	/**
	 * 申请救援：enterpriseId 为提供救援或维修服务的商家，weidu/jingdu 为用户的纬度/经度。
	 * 同时只能有一个进行中的救援
	 */
	Object addRescue(Request req) throws ApiException {
		User user = req.user();
		double lat = req.doubleParam("weidu", Double.NaN);
		double lon = req.doubleParam("jingdu", Double.NaN);
		if (!(Math.abs(lat) <= 90 && Math.abs(lon) <= 180)) {
			throw new ApiException(400, "位置信息错误");
		}
		long enterpriseId = req.intParam("enterpriseId", 0);
		JSONObject enterprise = enterprise(enterpriseId);
		if (enterprise == null) {
			throw new ApiException(404, "商家不存在");
		}
		if (product(enterprise, "rescueTypes") == null && product(enterprise, "repairTypes") == null) {
			throw new ApiException(400, "该商家不提供救援服务");
		}
		List<JSONObject> rescues = list(mRescues, user);
		if (!rescues.isEmpty()) {
			throw new ApiException(400, "您有进行中的救援，请先取消");
		}
		JSONObject rescue = new JSONObject(true);
		rescue.put("id", ++mLastRescueId);
		rescue.put("enterpriseId", enterpriseId);
		rescue.put("name", enterprise.getString("name"));
		rescue.put("lat", lat);
		rescue.put("lon", lon);
		rescue.put("time", System.currentTimeMillis());
		rescues.add(rescue);
		return null;
	}

	/** 进行中的救援（JiuyuanEntity 列表）：商家在 rescueAcceptSeconds 秒后接单，status 由 0 变为 1 */
	Object rescueStatus(Request req) throws ApiException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject rescue : list(mRescues, req.user())) {
			result.add(rescueEntity(rescue));
		}
		return result;
	}

	/** 取消救援：id 为该用户进行中的救援 */
	Object cancelRescue(Request req) throws ApiException {
		long id = req.intParam("id", 0);
		List<JSONObject> rescues = list(mRescues, req.user());
		for (JSONObject rescue : rescues) {
			if (rescue.getLongValue("id") == id) {
				rescues.remove(rescue);
				return null;
			}
		}
		throw new ApiException(404, "救援不存在或已取消");
	}

	/** 救援记录（Xiuche）：默认车辆、进行中的救援；替身中救援不会完成，没有待评价的记录 */
	Object rescueRecord(Request req) throws ApiException {
		User user = req.user();
		JSONObject record = xiuche(user);
		record.put("online", rescueStatus(req));
		return record;
	}

	// ============================ 需求单 ============================

	/** 需求记录（Xiuche）：默认车辆、未取消的需求单（id、name 为需求文字，status 1 为已选择商家）；没有待评价的记录 */
	Object needsRecord(Request req) throws ApiException {
		User user = req.user();
		List<JSONObject> online = new ArrayList<JSONObject>();
		for (JSONObject need : list(mNeeds, user)) {
			if (need.getIntValue("status") != NEED_CANCELLED) {
				JSONObject e = new JSONObject(true);
				e.put("id", need.getLongValue("needsId"));
				e.put("name", need.getString("context"));
				e.put("status", need.getIntValue("status"));
				online.add(e);
			}
		}
		JSONObject record = xiuche(user);
		record.put("online", online);
		return record;
	}

	/**
	 * 发布需求：context 为文字，audio、pic 为上传后的语音、图片地址（至少一个），garageid 为该用户的车辆，
	 * lon/lat 为发布的位置
	 */
	Object saveNeed(Request req) throws ApiException {
		User user = req.user();
		String context = req.requireParam("context");
		String audio = req.param("audio");
		String pic = req.param("pic");
		if (isEmpty(audio) && isEmpty(pic)) {
			throw new ApiException(400, "请上传语音或图片描述");
		}
		long garageid = req.intParam("garageid", 0);
		JSONObject car = null;
		for (JSONObject c : user.cars) {
			if (c.getLongValue("id") == garageid || c.getLongValue("carId") == garageid) {
				car = c;
			}
		}
		if (car == null) {
			throw new ApiException(404, "车辆不存在");
		}
		JSONObject need = new JSONObject(true);
		need.put("needsId", String.valueOf(++mLastNeedsId));
		need.put("carNo", car.getString("carNo"));
		need.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		need.put("audio", isEmpty(audio) ? "" : audio);
		need.put("pic", isEmpty(pic) ? "" : pic);
		need.put("context", context);
		need.put("lon", req.doubleParam("lon", 0));
		need.put("lat", req.doubleParam("lat", 0));
		need.put("status", NEED_OPEN);
		list(mNeeds, user).add(0, need);
		return null;
	}

	/** 我的需求单（NeedRecordCarDetail 列表）：未取消的，新的在前 */
	Object myNeeds(Request req) throws ApiException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject need : list(mNeeds, req.user())) {
			if (need.getIntValue("status") != NEED_CANCELLED) {
				result.add(needDetail(need));
			}
		}
		return result;
	}

	/** 需求单详情（NeedRecordCarDetail） */
	Object needDetail(Request req) throws ApiException {
		return needDetail(need(req));
	}

	/** 响应需求的商家（SelectEnterPrise 列表，id、name）：需求位置 needAnswerKm 公里内提供维修或救援服务的商家，由近到远 */
	Object needEnterprises(Request req) throws ApiException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject enterprise : answering(need(req))) {
			JSONObject e = new JSONObject(true);
			e.put("id", enterprise.getLongValue("id"));
			e.put("name", enterprise.getString("name"));
			result.add(e);
		}
		return result;
	}

	/** 选择商家（enterpriseId），确认需求单：只能确认待选择的需求单，选响应了它的商家 */
	Object confirmNeed(Request req) throws ApiException {
		JSONObject need = need(req);
		requireOpen(need);
		if (answering(need).isEmpty()) {
			throw new ApiException(400, "还没有商家响应该需求");
		}
		long enterpriseId = req.intParam("enterpriseId", 0);
		if (!answering(need).stream().anyMatch(e -> e.getLongValue("id") == enterpriseId)) {
			throw new ApiException(400, "请选择响应该需求的商家");
		}
		need.put("enterpriseId", enterpriseId);
		need.put("status", NEED_CONFIRMED);
		return null;
	}

	/** 取消需求单 */
	Object cancelNeed(Request req) throws ApiException {
		JSONObject need = need(req);
		requireOpen(need);
		need.put("status", NEED_CANCELLED);
		return null;
	}

	// ============================ 上传 ============================

	/** 上传凭证：每个用户一个，第一次请求时发给 */
	Object uploadToken(Request req) throws ApiException {
		User user = req.user();
		String token = mUploadTokens.get(user);
		if (token == null) {
			token = "up-" + mServer.randomHex(16);
			mUploadTokens.put(user, token);
		}
		return token;
	}

	/**
	 * 上传文件（替身七牛的地址）：multipart/form-data 的 token、key、file。凭证须为发出过的；
	 * 成功时保存文件（之后由 /pic/key 回给应用）并回 200 {"key":key}，否则回 4xx {"error":错误}
	 */
	void upload(HttpExchange exchange) throws IOException {
		Map<String, byte[]> parts = multipart(exchange);
		String token = text(parts.get("token"));
		String key = text(parts.get("key"));
		byte[] file = parts.get("file");
		JSONObject reply = new JSONObject(true);
		int status;
		// Unlike a Qiniu upload token, which carries a signed upload policy with a bucket scope
		// and deadline, this check accepts any token string this server has ever handed out. It
		// does not check which user the token belongs to, and tokens never expire.
		if (token == null || !mUploadTokens.containsValue(token)) {
			status = 401;
			reply.put("error", "上传凭证无效");
		} else if (isEmpty(key) || file == null || file.length == 0) {
			status = 400;
			reply.put("error", "没有上传的文件");
		} else {
			// A successful Qiniu form upload with the default return body replies with both the
			// file's hash and its key, but this reply carries only key. When no key is sent, Qiniu
			// names the file by its hash, whereas this stub refuses the upload with 400.
			status = 200;
			mServer.mFiles.put(key, file);
			reply.put("key", key);
		}
		byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** multipart/form-data 的各部分，按 name */
	private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		byte[] body = StandInServer.readAll(exchange.getRequestBody());
		if (b < 0) {
			return parts;
		}
		byte[] delimiter = ("--" + type.substring(b + "boundary=".length()).replace("\"", "")).getBytes(StandardCharsets.UTF_8);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headersStart);
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headersStart);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				break;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			int n = headers.indexOf("name=\"");
			if (n >= 0) {
				String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
				int from = headersEnd + 4;
				byte[] content = new byte[Math.max(0, next - 2 - from)];
				System.arraycopy(body, from, content, 0, content.length);
				parts.put(name, content);
			}
			start = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		for (int i = from; i <= data.length - pattern.length; i++) {
			int j = 0;
			while (j < pattern.length && data[i + j] == pattern[j]) {
				j++;
			}
			if (j == pattern.length) {
				return i;
			}
		}
		return -1;
	}

	private static String text(byte[] part) {
		return part == null ? null : new String(part, StandardCharsets.UTF_8);
	}

	// ============================ 数据 ============================

	private static List<JSONObject> list(Map<User, List<JSONObject>> map, User user) {
		List<JSONObject> list = map.get(user);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			map.put(user, list);
		}
		return list;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** 商家的第一个属于 types（rescueTypes 或 repairTypes）分类的服务，没有时为 null */
	private JSONObject product(JSONObject enterprise, String types) {
		JSONArray typeIds = mData.getJSONArray(types);
		for (Object o : enterprise.getJSONArray("products")) {
			if (typeIds.contains(((JSONObject) o).getIntValue("type"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** 救援列表中的一个商家（ServiceData） */
	private JSONObject shop(String city, JSONObject enterprise, JSONObject product) {
		JSONObject shop = mServer.serviceData(city, enterprise, product);
		shop.put("name", enterprise.getString("name"));
		shop.put("picUrl", mServer.pictures(enterprise.getJSONArray("pics")));
		return shop;
	}

	private JSONObject enterprise(long id) {
		for (Object c : mServer.mData.getJSONArray("cities")) {
			for (JSONObject enterprise : mServer.enterprises(((JSONObject) c).getString("name"))) {
				if (enterprise.getLongValue("id") == id) {
					return enterprise;
				}
			}
		}
		return null;
	}

	/** 救援请求的状态（JiuyuanEntity） */
	private JSONObject rescueEntity(JSONObject rescue) {
		JSONObject seconds = mData.getJSONObject("rescueAcceptSeconds");
		String id = rescue.getString("enterpriseId");
		long accept = (seconds.containsKey(id) ? seconds.getLongValue(id) : seconds.getLongValue("default")) * 1000;
		JSONObject e = new JSONObject(true);
		e.put("id", rescue.getLongValue("id"));
		e.put("name", rescue.getString("name"));
		e.put("status", System.currentTimeMillis() - rescue.getLongValue("time") >= accept ? 1 : 0);
		return e;
	}

	/** 修车/救援记录的公共部分：默认车辆，没有待评价的记录 */
	private JSONObject xiuche(User user) {
		JSONObject record = new JSONObject(true);
		for (JSONObject car : user.cars) {
			if (car.getIntValue("defaultcar") == 0) {
				record.put("defaultCar", car);
			}
		}
		record.put("online", new ArrayList<JSONObject>());
		record.put("unIscommented", new ArrayList<JSONObject>());
		return record;
	}

	/** 参数 needsId 对应的该用户的需求单 */
	private JSONObject need(Request req) throws ApiException {
		String needsId = req.requireParam("needsId");
		for (JSONObject need : list(mNeeds, req.user())) {
			if (need.getString("needsId").equals(needsId)) {
				return need;
			}
		}
		throw new ApiException(404, "需求不存在");
	}

	private static void requireOpen(JSONObject need) throws ApiException {
		if (need.getIntValue("status") == NEED_CONFIRMED) {
			throw new ApiException(400, "需求已确认商家");
		}
		if (need.getIntValue("status") == NEED_CANCELLED) {
			throw new ApiException(400, "需求已取消");
		}
	}

	private static JSONObject needDetail(JSONObject need) {
		JSONObject d = new JSONObject(true);
		for (String key : new String[] { "needsId", "carNo", "createDate", "audio", "pic" }) {
			d.put(key, need.get(key));
		}
		return d;
	}

	/** 响应需求的商家 */
	private List<JSONObject> answering(JSONObject need) {
		final double lat = need.getDoubleValue("lat");
		final double lon = need.getDoubleValue("lon");
		double km = mData.getDoubleValue("needAnswerKm");
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (Object c : mServer.mData.getJSONArray("cities")) {
			for (JSONObject enterprise : mServer.enterprises(((JSONObject) c).getString("name"))) {
				if ((product(enterprise, "rescueTypes") != null || product(enterprise, "repairTypes") != null)
						&& StandInServer.distance(lat, lon, enterprise.getDoubleValue("lat"),
								enterprise.getDoubleValue("lon")) <= km * 1000) {
					result.add(enterprise);
				}
			}
		}
		result.sort(Comparator.comparingDouble(
				e -> StandInServer.distance(lat, lon, e.getDoubleValue("lat"), e.getDoubleValue("lon"))));
		return result;
	}

	// ============================ 车辆 ============================

	/**
	 * 添加车辆（CarInfo）：carNo、name（品牌）、carType 必填，driverUrl 为行驶证照片（可无）。
	 * 第一辆车为默认车辆；有行驶证照片时为审核中，licenceReviewSeconds 秒后审核通过
	 */
	Object addCar(Request req) throws ApiException {
		User user = req.user();
		String carNo = req.requireParam("carNo").toUpperCase();
		String name = req.requireParam("name");
		String carType = req.requireParam("carType");
		if (!carNo.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5}")) {
			throw new ApiException(400, "车牌号格式不正确");
		}
		JSONObject brand = brand(name);
		if (brand == null) {
			throw new ApiException(400, "没有该品牌");
		}
		for (JSONObject car : user.cars) {
			if (car.getString("carNo").equals(carNo)) {
				throw new ApiException(400, "该车辆已添加");
			}
		}
		boolean hasDefault = false;
		for (JSONObject car : user.cars) {
			hasDefault |= car.getIntValue("defaultcar") == 0;
		}
		String driverUrl = req.param("driverUrl");
		long id = ++mLastCarId;
		JSONObject car = new JSONObject(true);
		car.put("id", id);
		car.put("carId", id);
		car.put("carNo", carNo);
		car.put("name", name);
		car.put("carType", carType);
		car.put("brandIcon", mServer.absUrl(brand.getString("brandIcon"), null));
		car.put("defaultcar", hasDefault ? 1 : 0);
		car.put("status", driverUrl == null || driverUrl.trim().isEmpty() ? 0 : 2);
		car.put("step", 0);
		user.cars.add(car);
		if (car.getIntValue("status") == 2) {
			// 到时在服务器的处理线程中改状态，内存中的数据不用加锁
			mReviewTimer.schedule(() -> mServer.mHttpServer.getExecutor().execute(() -> {
				if (car.getIntValue("status") == 2) {
					car.put("status", 3);
				}
			}), mData.getLongValue("licenceReviewSeconds"), TimeUnit.SECONDS);
		}
		return car;
	}

	/** 设为默认车辆：id 为该用户的一辆车 */
	Object setDefaultCar(Request req) throws ApiException {
		User user = req.user();
		long id = req.intParam("id", 0);
		JSONObject target = null;
		for (JSONObject car : user.cars) {
			if (car.getLongValue("id") == id) {
				target = car;
			}
		}
		if (target == null) {
			throw new ApiException(404, "车辆不存在");
		}
		for (JSONObject car : user.cars) {
			car.put("defaultcar", car == target ? 0 : 1);
		}
		return null;
	}

	/**
	 * 车型信息（BrandInfo 列表）：没有 name 时为品牌列表，按首字母排序；有 name 时为该品牌的车型
	 */
	Object carTypes(Request req) throws ApiException {
		String name = req.param("name");
		List<JSONObject> list = new ArrayList<JSONObject>();
		if (name == null || name.trim().isEmpty()) {
			for (Object o : mServer.mData.getJSONArray("carBrands")) {
				JSONObject brand = (JSONObject) o;
				JSONObject b = new JSONObject(true);
				b.put("name", brand.getString("name"));
				b.put("brandIcon", mServer.absUrl(brand.getString("brandIcon"), null));
				b.put("firstLetter", brand.getString("firstLetter"));
				list.add(b);
			}
			list.sort(Comparator.comparing(b -> b.getString("firstLetter")));
			return list;
		}
		JSONObject brand = brand(name.trim());
		if (brand == null) {
			throw new ApiException(404, "没有该品牌");
		}
		for (Object o : brand.getJSONArray("models")) {
			JSONObject b = new JSONObject(true);
			b.put("name", brand.getString("name"));
			b.put("carType", ((JSONObject) o).getString("carType"));
			list.add(b);
		}
		return list;
	}

	private JSONObject brand(String name) {
		for (Object o : mServer.mData.getJSONArray("carBrands")) {
			if (((JSONObject) o).getString("name").equals(name)) {
				return (JSONObject) o;
			}
		}
		return null;
	}
}
