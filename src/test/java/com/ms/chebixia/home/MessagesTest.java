/*
 * Checks MessageActivity's paged message list against the test server, and the handling of push
 * messages through the Umeng PushAgent. messages unwraps the list's adapter to read its data, and
 * open clicks a row and returns whatever activity that click started. The push test builds
 * UMessage objects with push, delivers them to count notifications, and clicks them to check where
 * each url routes. Each routed intent is read through HomeTest.next().
 */
package com.ms.chebixia.home;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.ServerTestSupport.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.user.MessageInfo;
import com.ms.chebixia.ui.activity.insurance.InsuranceIndexActivity;
import com.ms.chebixia.ui.activity.user.LoginActivity;
import com.ms.chebixia.ui.activity.user.MessageActivity;
import com.ms.chebixia.ui.activity.user.OrderDetailActivity;
import com.ms.chebixia.ui.activity.user.WebActivity;
import com.ms.chebixia.view.adapter.MessageListAdapter;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The message list and push messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Set in setUp after the server is started, for each test.
	 */
	private TApplication app;

	@Before
	public void setUp() {
		ServerTestSupport.startServer();
		app = TApplication.getInstance();
	}

	/**
	 * Once a ListView has headers or footers, it wraps its adapter in a HeaderViewListAdapter.
	 * This unwraps that to reach MessageListAdapter's list, which is null until the first page
	 * loads, so the waits check for null first.
	 */
	private static List<MessageInfo> messages(ListView list) {
		return ((MessageListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getList();
	}

	private static Intent open(MessageActivity activity, ListView list, int index) {
		// The position is shifted by the header count to address the index-th message.
		// getNextStartedActivity returns null when the click started nothing.
		list.performItemClick(null, list.getHeaderViewsCount() + index, index);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void pagesLoadMoreAndRefreshAndAMessageOpensItsPage() throws Exception {
		// 13800010100 has 21 messages, newest first: two page messages, then notices
		ServerTestSupport.login("13800010100");
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_message);
		// The first page holds 20 of the user's 21 messages, and the newest one starts unread
		// (isRead 0).
		await(() -> messages(list) != null && messages(list).size() >= 20);
		assertEquals(0, messages(list).get(0).getIsRead());

		// The last view the adapter gives is the footer, and its first child is the load-more
		// control.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
		// The second page brings the single remaining message, so the total becomes 20 + 1 = 21.
		await(() -> messages(list).size() == 21);

		// Pulling to refresh reloads only the first page, back to 20, and the newest message now
		// reports as read.
		pull(list);
		await(() -> messages(list).size() == 20 && messages(list).get(0).getIsRead() == 1);

		// The first message is an activity page. It opens WebActivity as if from a push, with the
		// activity key.
		Intent activityPage = open(activity, list, 0);
		assertEquals(WebActivity.class.getName(), activityPage.getComponent().getClassName());
		assertEquals("活动", activityPage.getStringExtra("title"));
		assertEquals("push", activityPage.getStringExtra("from_activity"));
		assertEquals("spring", activityPage.getStringExtra("key_activity"));
		// The second message is a plain page, opened by url without an activity key.
		Intent page = open(activity, list, 1);
		assertTrue(page.getStringExtra("url").endsWith("/problem"));
		assertFalse(page.hasExtra("key_activity"));
		// The third message is a notice, and tapping it opens nothing.
		assertNull(open(activity, list, 2));
	}

	@Test
	public void loggedOutTheListOpensLoginAndLoadsAfterLogin() throws Exception {
		// When logged out, building the list screen starts LoginActivity straight away.
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		ServerTestSupport.login("13800010102");
		// The test sends the login broadcast itself. The still-open list reacts by loading this
		// user's single message.
		android.support.v4.content.LocalBroadcastManager.getInstance(app)
				.sendBroadcast(new Intent("user_login_success"));
		final ListView list = (ListView) activity.findViewById(R.id.lv_message);
		await(() -> messages(list) != null && messages(list).size() == 1);
	}

	/**
	 * With a null url, extra stays null. Otherwise extra holds one entry keyed "url".
	 */
	private static UMessage push(String url) {
		UMessage msg = new UMessage();
		msg.title = "车服务";
		msg.text = "您有一条新消息";
		msg.extra = url == null ? null : Collections.singletonMap("url", url);
		return msg;
	}

	@Test
	public void aPushShowsANotificationOnlyWhilePushIsOnAndItsClickRoutesByUrl() throws Exception {
		PushAgent agent = PushAgent.getInstance(app);
		// The app's device token matches the push agent's registration id.
		assertEquals(agent.getRegistrationId(), app.getDeviceToken());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications count 1 after the first push, stay at 1 while push is off, and reach 2
		// once it is back on.
		agent.deliver(push(null));
		assertEquals(1, shadowOf(notifications).size());
		app.setPushEnAble(false);
		agent.deliver(push(null));
		assertEquals(1, shadowOf(notifications).size());
		app.setPushEnAble(true);
		agent.deliver(push(null));
		assertEquals(2, shadowOf(notifications).size());

		// A push with no url opens the message list.
		agent.click(push(null));
		assertEquals(MessageActivity.class.getName(), HomeTest.next().getComponent().getClassName());
		// An insurance link with both a company name and a numeric id opens the insurance screen.
		// The id is passed as a long, so 7 arrives through getLongExtra.
		agent.click(push("chebixia://client.app/jumpToInsurance?company_name=平安&company_id=7"));
		Intent insurance = HomeTest.next();
		assertEquals(InsuranceIndexActivity.class.getName(), insurance.getComponent().getClassName());
		assertEquals("平安", insurance.getStringExtra("company_name"));
		assertEquals(7, insurance.getLongExtra("company_id", 0));
		// startServer also returns the server's base url, which builds an http activity link. The
		// activity key is taken from its query.
		agent.click(push(ServerTestSupport.startServer() + "mashang/client/v2.5.1/activity/detail?key=spring"));
		Intent web = HomeTest.next();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("spring", web.getStringExtra("key_activity"));
		// An order link opens the order detail, with order_id passed as a long (60012).
		agent.click(push("chebixia://client.app/openOrderDetail?order_id=60012&order_status=1&iscomment=0"));
		Intent order = HomeTest.next();
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(60012, order.getLongExtra("order_id", 0));

		// an activity link without a query opens its page without a key; an insurance link short of
		// its company opens nothing
		agent.click(push(ServerTestSupport.startServer() + "mashang/client/v2.5.1/activity/list"));
		web = HomeTest.next();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertNull(web.getStringExtra("key_activity"));
		agent.click(push("chebixia://client.app/jumpToInsurance?company_name=平安"));
		agent.click(push("chebixia://client.app/jumpToInsurance?company_name=平安&company_id=平安"));
		// Neither insurance link started anything: one has no company id and the other has a
		// non-numeric one.
		assertNull(HomeTest.next());
	}
}
