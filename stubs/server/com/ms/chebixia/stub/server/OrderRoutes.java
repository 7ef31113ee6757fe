/*
 * Loads standin-orders.json and registers seven order, payment and comment handlers with the
 * server. pay checks the amount against findService and availableCoupons, then stores every state
 * change in a Runnable under the charge id, so no order exists and no coupon or coin is spent
 * until stub/paid runs it. orders(user) creates each user's list on first use, and findOrder
 * answers 404 for any id outside that list. confirmOrder moves status from 0 to 1 and refund from
 * 0 to 2. saveComment sets iscommented to 1, but only on an order whose status is already 1.
 */
package com.ms.chebixia.stub.server;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ms.chebixia.stub.server.StandInServer.ApiException;
import com.ms.chebixia.stub.server.StandInServer.Request;
import com.ms.chebixia.stub.server.StandInServer.User;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 替身服务器中订单、支付与评论的接口。数据在 /standin-orders.json，订单和卡券按用户保存在内存中。
 * 订单状态同 OrderEntity：0 未消费，1 已消费，2 退款中。支付申请只生成待支付的凭据（StandInServer.mPendingCharges），
 * 凭据支付后（stub/paid）才生成未消费的订单；确认消费、退款、评价改变其状态。
 * 用户的卡券是 UserRoutes 中的那些（used 为已使用），与金币一样在支付后用掉。
 * 下单、确认消费、退款时用户收到打开该订单的消息；下单时画好订单券码的二维码（/pic/qrcode_订单号.png）。
 */
class OrderRoutes {

	private static final long DAY_MILLIS = 24L * 3600 * 1000;

	private final StandInServer mServer;
	private final JSONObject mOrderData;

	/** 用户的订单，新的在前 */
	private final Map<User, List<JSONObject>> mOrders = new HashMap<User, List<JSONObject>>();
	/** 订单 id，所有用户共用 */
	private long mLastOrderId = 70000;

	OrderRoutes(StandInServer server) {
		mServer = server;
		mOrderData = StandInServer.loadJson("standin-orders.json");
		mServer.route("order/pay/token", this::pay);
		mServer.route("order/newlist/token", this::orderList);
		mServer.route("order/details", this::orderDetail);
		mServer.route("order/confirmOrder/token", this::confirmOrder);
		mServer.route("order/refund", this::refund);
		mServer.route("order/savecomments/token", this::saveComment);
		mServer.route("getNatureCoupons/token", this::natureCoupons);
	}

	// ============================ 支付 ============================

	/**
	 * 支付申请（PayRequest 的 JSON）：金额 amount（分）须等于服务价格减去卡券面值，或减去金币
	 * integral 所抵的金额（不少于 0）。回复一个支付凭据（charge）；凭据支付后才生成未消费的订单、用掉卡券或金币
	 */
	Object pay(Request req) throws ApiException {
		User user = req.user();
		String channel = req.requireParam("channel");
		if (!mOrderData.getJSONArray("channels").contains(channel)) {
			throw new ApiException(400, "不支持的支付方式");
		}
		JSONObject service = findService(req.intParam("enterpriseId", 0), req.intParam("targetId", 0));
		if (service == null) {
			throw new ApiException(404, "服务不存在");
		}
		long price = service.getLongValue("money");
		long discount = 0;
		JSONObject coupon = null;
		long userCouponsId = req.intParam("userCouponsId", -1);
		int integral = req.intParam("integral", -1);
		if (userCouponsId > 0) {
			for (JSONObject c : availableCoupons(user, service)) {
				if (c.getLongValue("userCouponsId") == userCouponsId) {
					coupon = c;
				}
			}
			if (coupon == null) {
				throw new ApiException(400, "该卡券不可用");
			}
			discount = coupon.getLongValue("value");
		} else if (integral > 0) {
			if (integral > user.integral) {
				throw new ApiException(400, "金币不足");
			}
			discount = (long) integral * mOrderData.getIntValue("coinValue");
		}
		long amount = Math.round(req.doubleParam("amount", -1));
		if (amount != Math.max(0, price - discount)) {
			throw new ApiException(400, "支付金额不正确");
		}

		long now = System.currentTimeMillis();
		long id = ++mLastOrderId;
		String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + id;
		JSONObject order = new JSONObject(true);
		order.put("id", id);
		order.put("orderNo", orderNo);
		order.put("code", String.format("%08d", mServer.mRandom.nextInt(100000000)));
		order.put("status", 0);
		order.put("iscommented", 0);
		order.put("money", amount);
		order.put("channel", channel);
		order.put("service", service);
		final JSONObject usedCoupon = coupon;
		JSONObject charge = new JSONObject(true);
		charge.put("id", "ch_" + mServer.randomHex(12));
		charge.put("object", "charge");
		charge.put("created", now / 1000);
		charge.put("livemode", false);
		charge.put("paid", false);
		charge.put("channel", channel);
		charge.put("order_no", orderNo);
		charge.put("amount", amount);
		charge.put("currency", "cny");
		charge.put("subject", req.param("subject"));
		charge.put("body", req.param("body"));
		charge.put("time_expire", now / 1000 + 3600);
		mServer.mPendingCharges.put(charge.getString("id"), () -> {
			long paid = System.currentTimeMillis();
			order.put("createDate", paid);
			order.put("expireDate", paid + mOrderData.getIntValue("orderValidDays") * DAY_MILLIS);
			orders(user).add(0, order);
			mServer.mFiles.put("qrcode_" + orderNo + ".png", qrCode(order.getString("code")));
			orderMessage(user, order, "paid");
			if (usedCoupon != null) {
				usedCoupon.put("used", true);
				usedCoupon.put("couponsUseDate", paid);
				usedCoupon.put("orderNo", orderNo);
			} else if (integral > 0) {
				user.integral -= integral;
			}
		});
		return charge;
	}

	/** 可用于服务 productId 的卡券（Coupons 列表）：未使用、未过期，分类、服务和商家相符；面值大的在前 */
	Object natureCoupons(Request req) throws ApiException {
		User user = req.user();
		JSONObject service = findService(0, req.intParam("productId", 0));
		if (service == null) {
			throw new ApiException(404, "服务不存在");
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject coupon : availableCoupons(user, service)) {
			JSONObject c = (JSONObject) coupon.clone();
			c.remove("used");
			list.add(c);
		}
		list.sort((a, b) -> b.getIntValue("value") - a.getIntValue("value"));
		return list;
	}

	// ============================ 订单 ============================

	/** 我的服务订单（OrderEntity 列表）：status 0 为未消费的，其他为已消费、退款中的；新的在前，分页 */
	Object orderList(Request req) throws ApiException {
		boolean pending = req.intParam("status", 0) == 0;
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject order : orders(req.user())) {
			if ((order.getIntValue("status") == 0) == pending) {
				list.add(orderEntity(order));
			}
		}
		return StandInServer.page(req, list);
	}

	/** 订单详情（OrderDetail） */
	Object orderDetail(Request req) throws ApiException {
		JSONObject order = findOrder(req.user(), req.intParam("id", 0));
		JSONObject service = order.getJSONObject("service");
		JSONObject d = new JSONObject(true);
		d.put("id", order.getLongValue("id"));
		d.put("orderNo", order.getString("orderNo"));
		d.put("code", order.getString("code"));
		d.put("status", order.getIntValue("status"));
		d.put("iscommented", order.getIntValue("iscommented"));
		d.put("createDate", order.getLongValue("createDate"));
		d.put("expireDate", order.getLongValue("expireDate"));
		d.put("productName", service.getString("name"));
		d.put("productContent", service.getString("content"));
		d.put("money", order.getLongValue("money"));
		d.put("picUrl", firstPicture(service));
		d.put("picLabel", service.getString("picLabel"));
		d.put("qrCodeUrl", mServer.absUrl("pic/qrcode_" + order.getString("orderNo") + ".png", null));
		d.put("content", order.getString("content"));
		d.put("pics", order.getString("pics"));
		d.put("enterpriseName", service.getString("enterpriseName"));
		d.put("address", service.getString("enterpriseAddress"));
		d.put("tel", service.getString("enterpriseTel"));
		d.put("latitude", service.getDoubleValue("lat"));
		d.put("longitude", service.getDoubleValue("lon"));
		return d;
	}

	/** 确认消费：orderNo 为该用户未消费的订单 */
	Object confirmOrder(Request req) throws ApiException {
		String orderNo = req.requireParam("orderNo");
		JSONObject order = null;
		for (JSONObject o : orders(req.user())) {
			if (o.getString("orderNo").equals(orderNo)) {
				order = o;
			}
		}
		if (order == null) {
			throw new ApiException(404, "订单不存在");
		}
		if (order.getIntValue("status") != 0) {
			throw new ApiException(400, "该订单不是未消费状态");
		}
		order.put("status", 1);
		orderMessage(req.user(), order, "confirmed");
		return null;
	}

	/** 申请退款：id 为该用户未消费的订单，须有退款原因 cancelReason；订单转为退款中 */
	Object refund(Request req) throws ApiException {
		User user = req.user();
		JSONObject order = findOrder(user, req.intParam("id", 0));
		String reason = req.param("cancelReason");
		if (reason == null || reason.trim().isEmpty()) {
			throw new ApiException(400, "请填写退款原因");
		}
		if (order.getIntValue("status") != 0) {
			throw new ApiException(400, "该订单不能退款");
		}
		order.put("status", 2);
		order.put("cancelReason", reason.trim());
		orderMessage(user, order, "refunded");
		return null;
	}

	/**
	 * 评价订单：targetId 为该用户已消费未评价的订单，score 1 到 5，content 必填，pics 为图片地址（逗号分隔）。
	 * 用户得到 commentIntegral 金币，回复 {"integral":所得金币}
	 */
	Object saveComment(Request req) throws ApiException {
		User user = req.user();
		JSONObject order = findOrder(user, req.intParam("targetId", 0));
		if (order.getIntValue("status") != 1 || order.getIntValue("iscommented") != 0) {
			throw new ApiException(400, "该订单不能评价");
		}
		int score = req.intParam("score", 0);
		if (score < 1 || score > 5) {
			throw new ApiException(400, "请为服务打分");
		}
		String content = req.param("content");
		if (content == null || content.trim().isEmpty()) {
			throw new ApiException(400, "请输入评价");
		}
		int integral = mOrderData.getIntValue("commentIntegral");
		order.put("iscommented", 1);
		order.put("score", score);
		order.put("content", content.trim());
		order.put("pics", req.param("pics") == null ? "" : req.param("pics"));
		user.integral += integral;
		JSONObject result = new JSONObject(true);
		result.put("integral", integral);
		return result;
	}

	// ============================ 数据 ============================

	/** 列表中的一个订单（OrderEntity）；已消费未评价的带评价提示 */
	private JSONObject orderEntity(JSONObject order) {
		JSONObject service = order.getJSONObject("service");
		boolean toComment = order.getIntValue("status") == 1 && order.getIntValue("iscommented") == 0;
		JSONObject e = new JSONObject(true);
		e.put("id", order.getLongValue("id"));
		e.put("status", order.getIntValue("status"));
		e.put("iscommented", order.getIntValue("iscommented"));
		e.put("message", toComment ? mOrderData.getString("commentTip")
				.replace("{integral}", mOrderData.getString("commentIntegral")) : "");
		e.put("content", service.getString("name"));
		e.put("picUrl", service.getString("picUrl"));
		e.put("money", order.getLongValue("money"));
		e.put("createDate", order.getLongValue("createDate"));
		e.put("lable", service.getJSONArray("label"));
		e.put("picLabel", service.getString("picLabel"));
		return e;
	}

	/** 给用户一条打开该订单的消息（type 3），文字为 orderMessages 中 event 的一条；放在最前，同一时刻的也是新的在前 */
	private void orderMessage(User user, JSONObject order, String event) {
		JSONObject message = new JSONObject(true);
		message.put("type", 3);
		message.put("url", "chebixia://client.app/openOrderDetail?order_id=" + order.getLongValue("id")
				+ "&order_status=" + order.getIntValue("status") + "&iscomment=" + order.getIntValue("iscommented"));
		message.put("content", mOrderData.getJSONObject("orderMessages").getString(event)
				.replace("{orderNo}", order.getString("orderNo")));
		message.put("createTime", System.currentTimeMillis());
		message.put("read", false);
		user.messages.add(0, message);
	}

	private List<JSONObject> orders(User user) {
		List<JSONObject> list = mOrders.get(user);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			mOrders.put(user, list);
		}
		return list;
	}

	private JSONObject findOrder(User user, long id) throws ApiException {
		for (JSONObject order : orders(user)) {
			if (order.getLongValue("id") == id) {
				return order;
			}
		}
		throw new ApiException(404, "订单不存在");
	}

	/** 企业 enterpriseId（0 为不限）的服务 productId（ServiceData），没有时为 null */
	private JSONObject findService(long enterpriseId, long productId) {
		for (Object c : mServer.mData.getJSONArray("cities")) {
			String city = ((JSONObject) c).getString("name");
			for (JSONObject enterprise : mServer.enterprises(city)) {
				for (Object p : enterprise.getJSONArray("products")) {
					if ((enterpriseId <= 0 || enterprise.getLongValue("id") == enterpriseId)
							&& ((JSONObject) p).getLongValue("id") == productId) {
						return mServer.serviceData(city, enterprise, (JSONObject) p);
					}
				}
			}
		}
		return null;
	}

	/** 券码的二维码（PNG），订单详情的 qrCodeUrl */
	private static byte[] qrCode(String code) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (WriterException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String firstPicture(JSONObject service) {
		String pics = service.getString("picUrl");
		return pics == null ? null : pics.split(",")[0];
	}

	/** 用户可用于该服务（ServiceData）的卡券 */
	private List<JSONObject> availableCoupons(User user, JSONObject service) {
		long now = System.currentTimeMillis();
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : mServer.mUserRoutes.coupons(user)) {
			if (!c.getBooleanValue("used") && c.getLongValue("expireDate") > now
					&& (c.getIntValue("productTypeInt") <= 0 || c.getIntValue("productTypeInt") == service.getIntValue("type"))
					&& (c.getLongValue("productId") <= 0 || c.getLongValue("productId") == service.getLongValue("id"))
					&& (c.getLongValue("enterpriseId") <= 0 || c.getLongValue("enterpriseId") == service.getLongValue("enterpriseId"))) {
				list.add(c);
			}
		}
		return list;
	}
}
