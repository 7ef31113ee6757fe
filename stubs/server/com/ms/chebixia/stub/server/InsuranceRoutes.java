package com.ms.chebixia.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.stub.server.StandInServer.ApiException;
import com.ms.chebixia.stub.server.StandInServer.Request;
import com.ms.chebixia.stub.server.StandInServer.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 替身服务器中车险的接口。数据来自类路径上的 /standin-insurance.json（险种、车型系数、套餐、保险公司），
 * 询价和保单按车辆 id 存在内存里（车辆 id 全局唯一，先在该用户的车辆中找到车再取）；保单在支付凭据支付后（stub/paid）才生成。
 * 报价（分）= 险种保费 premium x 车型系数 x 公司系数 x 套餐折扣；定制与询价报价用该车的询价，
 * 以约定驾驶员、约定地区的系数代替套餐折扣。交强险和车船税按原价。
 */
class InsuranceRoutes {

	/** 套餐类型 0：定制，按该车的询价 */
	private static final int TYPE_CUSTOM = 0;

	/** 商业险满 500 元可用的 100 元保险抵扣券（与支付页相同） */
	private static final int COUPON_MIN_COMMERCIAL = 50000;
	private static final int COUPON_100 = 10000;

	private final StandInServer mServer;
	private final JSONObject mData;

	/** 车辆 id -> 最近一次询价：values（险种 key -> 额度）、yuedingjiaoshi、yuedingdiqu、jiashiUrl */
	private final Map<Long, JSONObject> mInquiries = new HashMap<Long, JSONObject>();

	/** 车辆 id -> 已购买的保单（InsuranceInfo） */
	private final Map<Long, JSONObject> mPolicies = new HashMap<Long, JSONObject>();

	InsuranceRoutes(StandInServer server) {
		mServer = server;
		mData = StandInServer.loadJson("standin-insurance.json");
		mServer.route("driver/insurancetypes/token", this::insuranceTypes);
		mServer.route("driver/addinquiryinfo/token", this::addInquiry);
		mServer.route("driver/queryofferprice/token", this::offers);
		mServer.route("driver/insurancePlan/token", this::plan);
		mServer.route("driver/insurancePriceOfModel/token", this::priceOfModel);
		mServer.route("driver/payinsurance/token", this::pay);
		mServer.route("driver/currentinsurance/token", this::currentInsurance);
	}

	// ============================ 接口 ============================

	/**
	 * 所有险种（NewGetInsuranceTypesResponse）：types 依次为交强险、车船税和商业险；
	 * inquiry 为车牌号 carNum 这辆车上次的询价，没有时为 null
	 */
	Object insuranceTypes(Request req) throws ApiException {
		JSONObject car = carByField(req.user(), "carNo", req.requireParam("carNum"));
		JSONArray types = new JSONArray();
		for (Object o : mData.getJSONArray("types")) {
			types.add(typeInfo((JSONObject) o, -1));
		}
		JSONObject result = new JSONObject(true);
		result.put("types", types);
		JSONObject inquiry = mInquiries.get(car.getLongValue("id"));
		if (inquiry != null) {
			JSONArray inquiryTypes = new JSONArray();
			JSONObject values = inquiry.getJSONObject("values");
			for (Object o : mData.getJSONArray("types")) {
				JSONObject type = (JSONObject) o;
				if (values.containsKey(type.getString("key"))) {
					inquiryTypes.add(typeInfo(type, values.getIntValue(type.getString("key"))));
				}
			}
			JSONObject inquiryData = new JSONObject(true);
			inquiryData.put("yuedingjiaoshi", inquiry.getIntValue("yuedingjiaoshi"));
			inquiryData.put("yuedingdiqu", inquiry.getIntValue("yuedingdiqu"));
			JSONObject i = new JSONObject(true);
			i.put("inquiryTypes", inquiryTypes);
			i.put("inquiryData", inquiryData);
			result.put("inquiry", i);
		}
		return result;
	}

	/**
	 * 提交询价：garageId 为车辆，insuranceinfos 为险种 key 到额度的 JSON；约定驾驶员（yuedingjiaoshi 为 1）
	 * 须有驾驶证照片 jiashiUrl。保存为该车的询价，车辆的投保进度 step 变为 1
	 */
	Object addInquiry(Request req) throws ApiException {
		User user = req.user();
		JSONObject car = carByField(user, "carId", req.requireParam("garageId"));
		JSONObject infos;
		try {
			infos = JSON.parseObject(req.param("insuranceinfos"));
		} catch (JSONException e) {
			throw new ApiException(400, "参数insuranceinfos错误");
		}
		if (infos == null || infos.isEmpty()) {
			throw new ApiException(400, "请至少选择一个险种");
		}
		JSONObject values = new JSONObject(true);
		for (Map.Entry<String, Object> e : infos.entrySet()) {
			JSONObject type = type(e.getKey());
			int value;
			try {
				value = Integer.parseInt(String.valueOf(e.getValue()).trim());
			} catch (NumberFormatException ex) {
				value = -1;
			}
			if (type == null || value <= 0 || (type.containsKey("sub") && option(type, value) == null)) {
				throw new ApiException(400, "险种或额度不正确");
			}
			values.put(e.getKey(), value);
		}
		int yuedingjiaoshi = req.intParam("yuedingjiaoshi", 0);
		String jiashiUrl = req.param("jiashiUrl");
		if (yuedingjiaoshi == 1 && (jiashiUrl == null || jiashiUrl.trim().isEmpty())) {
			throw new ApiException(400, "约定驾驶员须上传驾驶证照片");
		}
		JSONObject inquiry = new JSONObject(true);
		inquiry.put("values", values);
		inquiry.put("yuedingjiaoshi", yuedingjiaoshi);
		inquiry.put("yuedingdiqu", req.intParam("yuedingdiqu", 0));
		inquiry.put("jiashiUrl", jiashiUrl);
		mInquiries.put(car.getLongValue("id"), inquiry);
		car.put("step", 1);
		return null;
	}

	/**
	 * 各保险公司对车辆 garageId 的询价报价（CurrentInsurance），totalPrice 单位为元；
	 * 还没有询价时 resultCode 为 0，各公司的报价为 0
	 */
	Object offers(Request req) throws ApiException {
		User user = req.user();
		JSONObject car = carByField(user, "carId", req.requireParam("garageId"));
		boolean inquired = mInquiries.containsKey(car.getLongValue("id"));
		JSONArray offers = new JSONArray();
		for (Object o : mData.getJSONArray("companies")) {
			JSONObject company = (JSONObject) o;
			JSONObject offer = new JSONObject(true);
			offer.put("name", company.getString("name"));
			offer.put("totalPrice", inquired ? quote(car, company, TYPE_CUSTOM).getIntValue("priceTotal") / 100f : 0);
			offers.add(offer);
		}
		JSONObject result = new JSONObject(true);
		result.put("resultCode", inquired ? 1 : 0);
		result.put("resultMsg", inquired ? "" : "请先提交询价");
		result.put("offers", offers);
		return result;
	}

	/** 保险公司 companyNameId 为车辆 grageId 给出的三个套餐（InSuranceType），price 为含交强险和车船税的总价（分） */
	Object plan(Request req) throws ApiException {
		JSONObject car = carByField(req.user(), "id", req.requireParam("grageId"));
		JSONObject company = company(req);
		JSONArray insurance = new JSONArray();
		for (Object o : mData.getJSONArray("packages")) {
			JSONObject pkg = (JSONObject) o;
			StringBuilder contains = new StringBuilder(typeAt(0).getString("name") + "、" + typeAt(1).getString("name"));
			for (Object t : mData.getJSONArray("types")) {
				if (pkg.getJSONObject("coverage").containsKey(((JSONObject) t).getString("key"))) {
					contains.append("、").append(((JSONObject) t).getString("name"));
				}
			}
			JSONObject message = new JSONObject(true);
			message.put("name", pkg.getString("name"));
			message.put("type", pkg.getIntValue("type"));
			message.put("contains", contains.toString());
			message.put("price", quote(car, company, pkg.getIntValue("type")).getIntValue("priceTotal"));
			message.put("info", pkg.getJSONArray("info"));
			insurance.add(message);
		}
		JSONObject result = new JSONObject(true);
		result.put("insurance", insurance);
		result.put("insurancename", company.getString("name"));
		result.put("mobilenum", company.getString("mobilenum"));
		return result;
	}

	/** 保险公司 companyNameId 的套餐 type（0 为定制）对车辆 grageId 的各险种保费（InsurancePayInfo） */
	Object priceOfModel(Request req) throws ApiException {
		JSONObject car = carByField(req.user(), "id", req.requireParam("grageId"));
		return quote(car, company(req), req.intParam("type", TYPE_CUSTOM));
	}

	/**
	 * 保险支付申请（JSON 正文为 InsurancePayRequest）：按 paymentRecord 中的公司和套餐重新计算报价，
	 * amount 须为总价（分，向上取整），商业险满 500 元时也可为减去 100 元抵扣券后的金额。
	 * 回复支付凭据（charge）；凭据支付后（stub/paid）才记下该车的保单（InsuranceInfo），投保进度 step 变为 6
	 */
	Object pay(Request req) throws ApiException {
		User user = req.user();
		JSONObject car = carByField(user, "id", req.requireParam("grageId"));
		JSONObject record;
		try {
			record = JSON.parseObject(req.requireParam("paymentRecord"));
		} catch (JSONException e) {
			throw new ApiException(400, "参数paymentRecord错误");
		}
		JSONObject company = company(record.getLongValue("companyNameId"));
		JSONObject quote = quote(car, company, record.getIntValue("type"));
		for (String name : new String[] { "insureName", "insuredName", "insureIdentity", "insuredIdentity", "address",
				"recipientName", "recipientMobilenum" }) {
			String value = record.getString(name);
			if (value == null || value.trim().isEmpty()) {
				throw new ApiException(400, "投保信息不完整");
			}
		}
		int total = quote.getIntValue("priceTotal");
		int commercial = total - quote.getIntValue("basePrice");
		double amount = req.doubleParam("amount", -1);
		if (amount != total && !(commercial >= COUPON_MIN_COMMERCIAL && amount == total - COUPON_100)) {
			throw new ApiException(400, "支付金额不正确");
		}
		StringBuilder desc = new StringBuilder();
		for (Object o : quote.getJSONArray("prices")) {
			JSONObject price = (JSONObject) o;
			if (price.getIntValue("targetPrice") > 0) {
				desc.append(desc.length() > 0 ? "、" : "").append(price.getString("name"));
				if (!"投保".equals(price.getString("limit"))) {
					desc.append(price.getString("limit"));
				}
			}
		}
		long now = System.currentTimeMillis();
		JSONObject policy = new JSONObject(true);
		policy.put("companyId", company.getLongValue("id"));
		policy.put("companyName", company.getString("name"));
		policy.put("mobilenum", company.getString("mobilenum"));
		policy.put("insureName", record.getString("insureName"));
		policy.put("insuredName", record.getString("insuredName"));
		policy.put("insureCarNo", car.getString("carNo"));
		policy.put("crossPrice", quote.getIntValue("priceJQX"));
		policy.put("travelTaxPrice", quote.getIntValue("priceCCS"));
		policy.put("price", commercial);
		policy.put("commercial", desc.toString());
		policy.put("crossTime", now);
		policy.put("commercialTime", now);
		JSONObject charge = new JSONObject(true);
		charge.put("id", "ch_" + mServer.randomHex(12));
		charge.put("object", "charge");
		charge.put("channel", req.param("channel"));
		charge.put("amount", (long) amount);
		charge.put("subject", req.param("subject"));
		charge.put("body", req.param("body"));
		mServer.mPendingCharges.put(charge.getString("id"), () -> {
			mPolicies.put(car.getLongValue("id"), policy);
			car.put("step", 6);
		});
		return charge;
	}

	/** 车辆 grageId 已购买的保单（InsuranceInfo），没有时为 null */
	Object currentInsurance(Request req) throws ApiException {
		JSONObject car = carByField(req.user(), "id", req.requireParam("grageId"));
		return mPolicies.get(car.getLongValue("id"));
	}

	// ============================ 报价 ============================

	/**
	 * 一家公司的套餐 type 对一辆车的报价（InsurancePayInfo，金额单位分）。prices 为每个商业险：
	 * 投保时 limit 为所选额度（无额度的为"投保"）、prices 只有这一项，不投保时 limit 为"不投保"、保费 0
	 */
	private JSONObject quote(JSONObject car, JSONObject company, int setType) throws ApiException {
		Double model = mData.getJSONObject("modelFactors").getDouble(car.getString("carType"));
		double factor = company.getDoubleValue("factor") * (model == null ? 1 : model);
		JSONObject coverage;
		boolean special = false;
		if (setType == TYPE_CUSTOM) {
			JSONObject inquiry = mInquiries.get(car.getLongValue("id"));
			if (inquiry == null) {
				throw new ApiException(400, "请先提交询价，选择要投保的险种");
			}
			coverage = inquiry.getJSONObject("values");
			factor *= inquiry.getIntValue("yuedingjiaoshi") == 1 ? mData.getDoubleValue("namedDriverFactor") : 1;
			factor *= inquiry.getIntValue("yuedingdiqu") == 1 ? mData.getDoubleValue("agreedAreaFactor") : 1;
		} else {
			JSONObject pkg = null;
			for (Object o : mData.getJSONArray("packages")) {
				if (((JSONObject) o).getIntValue("type") == setType) {
					pkg = (JSONObject) o;
				}
			}
			if (pkg == null) {
				throw new ApiException(400, "套餐类型错误");
			}
			coverage = new JSONObject(true);
			coverage.putAll(pkg.getJSONObject("coverage"));
			coverage.put(typeAt(0).getString("key"), typeAt(0).getIntValue("value"));
			coverage.put(typeAt(1).getString("key"), typeAt(1).getIntValue("value"));
			factor *= pkg.getDoubleValue("discount");
			special = pkg.getBooleanValue("special");
		}
		int jqx = coverage.getIntValue(typeAt(0).getString("key")) > 0 ? typeAt(0).getIntValue("premium") : 0;
		int ccs = coverage.getIntValue(typeAt(1).getString("key")) > 0 ? typeAt(1).getIntValue("premium") : 0;
		int total = jqx + ccs;
		JSONArray prices = new JSONArray();
		JSONObject names = new JSONObject(true);
		JSONArray types = mData.getJSONArray("types");
		for (int i = 2; i < types.size(); i++) {
			JSONObject type = types.getJSONObject(i);
			int value = coverage.getIntValue(type.getString("key"));
			JSONObject option = type.containsKey("sub") ? option(type, value) : value > 0 ? type : null;
			String limit = option == null ? "不投保" : type.containsKey("sub") ? option.getString("name") : "投保";
			int price = option == null ? 0 : (int) Math.round(option.getIntValue("premium") * factor);
			JSONArray items = new JSONArray();
			if (option != null) {
				JSONObject item = new JSONObject(true);
				item.put("name", limit);
				items.add(item);
			}
			JSONObject quote = new JSONObject(true);
			quote.put("name", type.getString("name"));
			quote.put("limit", limit);
			quote.put("targetPrice", price);
			quote.put("prices", items);
			prices.add(quote);
			names.put(type.getString("name"), type.getString("key"));
			total += price;
		}
		JSONObject info = new JSONObject(true);
		info.put("companyId", company.getLongValue("id"));
		info.put("special", special);
		info.put("prices", prices);
		info.put("names", names);
		info.put("priceJQX", jqx);
		info.put("priceCCS", ccs);
		info.put("basePrice", jqx + ccs);
		info.put("priceTotal", total);
		info.put("htmlInfo", company.getString("name"));
		return info;
	}

	// ============================ 数据 ============================

	/** 用户的一辆车：field（id、carId 或 carNo）等于 value */
	private JSONObject carByField(User user, String field, String value) throws ApiException {
		for (JSONObject car : user.cars) {
			if (value.equals(car.getString(field))) {
				return car;
			}
		}
		throw new ApiException(404, "车辆不存在");
	}

	private JSONObject company(Request req) throws ApiException {
		return company(req.intParam("companyNameId", 0));
	}

	private JSONObject company(long id) throws ApiException {
		for (Object o : mData.getJSONArray("companies")) {
			if (((JSONObject) o).getLongValue("id") == id) {
				return (JSONObject) o;
			}
		}
		throw new ApiException(404, "没有该保险公司");
	}

	private JSONObject typeAt(int index) {
		return mData.getJSONArray("types").getJSONObject(index);
	}

	private JSONObject type(String key) {
		for (Object o : mData.getJSONArray("types")) {
			if (((JSONObject) o).getString("key").equals(key)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** 有额度的险种中额度为 value 的一项 */
	private static JSONObject option(JSONObject type, int value) {
		for (Object o : type.getJSONArray("sub")) {
			if (((JSONObject) o).getIntValue("value") == value) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** 险种（CurrentInsuranceType）：value 小于 0 时为数据中的默认值；额度只给名称和值 */
	private static JSONObject typeInfo(JSONObject type, int value) {
		JSONObject t = new JSONObject(true);
		t.put("key", type.getString("key"));
		t.put("name", type.getString("name"));
		t.put("value", value >= 0 ? value : type.getIntValue("value"));
		t.put("hasSub", type.containsKey("sub"));
		if (type.containsKey("sub")) {
			JSONArray sub = new JSONArray();
			for (Object o : type.getJSONArray("sub")) {
				JSONObject s = new JSONObject(true);
				s.put("name", ((JSONObject) o).getString("name"));
				s.put("value", ((JSONObject) o).getIntValue("value"));
				sub.add(s);
			}
			t.put("sub", sub);
		}
		return t;
	}
}
