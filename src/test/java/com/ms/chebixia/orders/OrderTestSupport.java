/*
 * Helpers that make orders through the app's own tasks, read them back, and turn screens into text
 * the tests can compare. service finds a service in the home list; pay makes a charge with
 * PayTask, runs the payment page on the charge that PayTask left in BasePingPay.resultdata and
 * returns the new order. consumed builds on pay and detail to confirm that order, and comment
 * posts a comment and waits for the outcome. Each network helper blocks until its task answers,
 * through call or an await on a flag that the callback sets. rows, texts and withText walk view
 * trees in child order, so the texts come out in layout order.
 */
package com.ms.chebixia.orders;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.ServerTestSupport.call;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.entity.user.OrderDetail;
import com.ms.chebixia.http.entity.user.OrderEntity;
import com.ms.chebixia.http.task.other.GetHomeDataTask;
import com.ms.chebixia.http.task.pay.PayHandler;
import com.ms.chebixia.http.task.pay.PayRequest;
import com.ms.chebixia.http.task.pay.PayTask;
import com.ms.chebixia.http.task.pay.pingpay.BasePingPay;
import com.ms.chebixia.http.task.user.CommentOrderTask;
import com.ms.chebixia.http.task.user.ConfirmOrderTask;
import com.ms.chebixia.http.task.user.GetMyOrderListTask;
import com.ms.chebixia.http.task.user.GetOrderDetailTask;
import com.ms.chebixia.wxapi.WXPayEntryActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Orders made and read through the app's own tasks, and lookups of what a screen shows. */
final class OrderTestSupport {

	private OrderTestSupport() {
	}

	/** The service of that name in Beijing, as the home list gives it. */
	static ServiceData service(String name) throws Exception {
		// The home list for this city and its coordinates is the source of the service data that
		// every test uses.
		GetHomeDataTask task = new GetHomeDataTask("北京", 116.4, 39.9, 3);
		task.setBeanClass(ServiceData.class, BaseHttpTask.TYPE_LIST);
		for (ServiceData s : call(task)) {
			if (s.getName().equals(name)) {
				return s;
			}
		}
		// An unknown name fails the test and reports the name.
		throw new AssertionError("no service " + name);
	}

	/** Pays the full price by Alipay through PayTask, the payment page answering paid, and returns the new pending order. */
	static OrderEntity pay(ServiceData s) throws Exception {
		final boolean[] done = new boolean[1];
		new PayTask(3, new PayHandler() {
			public void onPreExecute() {
			}

			public void onExecute() {
				// onExecute means the charge came back and BasePingPay.resultdata is filled, so
				// the page below can use it.
				done[0] = true;
			}

			public void onFinish() {
			}
		}).pay(1, new PayRequest(Math.round(s.getMoney() * 100), s.getName(), -1L, -1, s.getEnterpriseId(), s.getId()));
		await(() -> done[0]);
		WXPayEntryActivity.setNextResult("success");
		// The page gets the charge that PayTask stored, just as the app would pass it.
		Intent page = new Intent().putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", BasePingPay.resultdata);
		WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, page).setup().get();
		await(wx::isFinishing);
		// Index 0 is taken as the order just paid, since the tests read the list as newest first.
		return orders(0).get(0);
	}

	/**
	 * Page 1 of the user's orders in the given status; the tests use 0 for paid orders and 1 for
	 * consumed ones.
	 */
	static List<OrderEntity> orders(int status) throws Exception {
		GetMyOrderListTask task = new GetMyOrderListTask(status, 1);
		task.setBeanClass(OrderEntity.class, BaseHttpTask.TYPE_LIST);
		return call(task);
	}

	static OrderDetail detail(long id) throws Exception {
		GetOrderDetailTask task = new GetOrderDetailTask(id, 0);
		task.setBeanClass(OrderDetail.class);
		return call(task);
	}

	/** A paid order, confirmed as consumed. */
	static OrderEntity consumed(ServiceData s) throws Exception {
		long id = pay(s).getId();
		// Confirming needs the order number, not the id, so the detail is fetched first.
		call(new ConfirmOrderTask(detail(id).getOrderNo()));
		// Returns the order as the consumed list gives it, with its new status.
		return orders(1).get(0);
	}

	static void comment(long id, String content, String pics) throws Exception {
		final String[] outcome = new String[1];
		CommentOrderTask task = new CommentOrderTask(content, pics, 5, 1,
				TApplication.getInstance().getUserInfo().getToken(), id);
		task.setCallBack(new IHttpResponseHandler<String>() {
			public void onStart() {
			}

			public void onSuccess(int statusCode, String result) {
				outcome[0] = "ok";
			}

			public void onFinish() {
			}

			public void onError(int statusCode, String error) {
				// The server's error text is kept, so a failure reports its reason.
				outcome[0] = error;
			}
		});
		task.doPostWithJSON(TApplication.getInstance());
		// Blocks until either callback has set an outcome.
		await(() -> outcome[0] != null);
		if (!"ok".equals(outcome[0])) {
			// Any outcome other than "ok" fails the calling test with the server's message.
			throw new AssertionError(outcome[0]);
		}
	}

	/** The rows a list shows, each as the texts of its views. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Skips the header and footer rows, so index 0 of the result is the first data row.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			// Passing a null convert view builds a fresh view for each row, whether or not it is
			// on screen.
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/** All visible texts under the view, joined by "|". */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A view that is GONE or INVISIBLE adds nothing, and neither do its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			// Each text is followed by "|", for example three views give "未消费|标准洗车|￥25|".
			sb.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	/** The view under root whose text is exactly text. */
	static View withText(View root, String text) {
		// Only an exact match of the whole text counts.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			// The search is depth first in child order, so the first match wins.
			View v = withText(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		// Null when no view under root has that text.
		return null;
	}
}
