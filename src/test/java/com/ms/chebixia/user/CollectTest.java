/*
 * Tests the collections screen against the server. Each test logs in its own number, saves
 * collections through SaveUserCollectionTask, then builds CollectActivity and reads its two tabs
 * and the lists on its pager pages. The helpers find views by id and pages by class. collections()
 * reads the server's record directly, so a deletion made in the screen can be checked on the
 * server side. Paging and refusals are reached by changing the server's data or the saved token
 * between calls, and changed server data is restored in finally blocks.
 */
package com.ms.chebixia.user;

import static com.ms.chebixia.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.user.UserCollections;
import com.ms.chebixia.http.entity.user.UserInfo;
import com.ms.chebixia.http.task.service.SaveUserCollectionTask;
import com.ms.chebixia.http.task.user.GetUserCollectionsTask;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.ui.activity.user.CollectActivity;
import com.ms.chebixia.view.widget.CollectEnterpriseListView;
import com.ms.chebixia.view.widget.CollectProductListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Collections: the service and shop tabs with counts, opening a row, and deleting in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

	/**
	 * The user info is cleared so each test starts logged out and then logs in with a number of
	 * its own.
	 */
	@Before
	public void setUp() {
		ServerTestSupport.startServer();
		TApplication.getInstance().setUserInfo(null);
	}

	/**
	 * Reads the text of any view in the activity's window by searching from its decor view.
	 */
	private static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of a DataLoadingView or XListEmptyView */
	static String info(View view) {
		// Child 1 of these views holds their text; the cast relies on that child order.
		return ((TextView) ((ViewGroup) view).getChildAt(1)).getText().toString();
	}

	/**
	 * Returns the pager's first direct child of the given class, so a page is found without
	 * knowing its position; fails the test if no child matches.
	 */
	private static <T extends View> T page(View pager, Class<T> type) {
		ViewGroup group = (ViewGroup) pager;
		for (int i = 0; i < group.getChildCount(); i++) {
			if (type.isInstance(group.getChildAt(i))) {
				return type.cast(group.getChildAt(i));
			}
		}
		throw new AssertionError("no page " + type.getSimpleName());
	}

	/**
	 * Calls GetUserCollectionsTask with argument 1 and parses the reply as UserCollections, so the
	 * server's record can be checked apart from what the screen shows.
	 */
	private static UserCollections collections() throws Exception {
		GetUserCollectionsTask task = new GetUserCollectionsTask(1);
		task.setBeanClass(UserCollections.class);
		return ServerTestSupport.call(task);
	}

	@Test
	public void tabsListCollectionsOpenDetailsAndDeleteInEditMode() throws Exception {
		// Two services and one shop are saved, so the tab titles should read 服务(2) and 商家(1).
		ServerTestSupport.login("13800040301");
		ServerTestSupport.call(new SaveUserCollectionTask(SaveUserCollectionTask.TYPE_PRODUCT, 100101, 1001));
		ServerTestSupport.call(new SaveUserCollectionTask(SaveUserCollectionTask.TYPE_PRODUCT, 100201, 1002));
		ServerTestSupport.call(new SaveUserCollectionTask(SaveUserCollectionTask.TYPE_ENTERPRISE, 1002, 1002));

		CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
		// The counts show in the tab titles only once the load has finished, so the first title is
		// polled.
		await(() -> "服务(2)".equals(text(activity, R.id.rb_tab_left)));
		assertEquals("商家(1)", text(activity, R.id.rb_tab_right));
		View pager = activity.findViewById(R.id.my_wallet_task_viewpager);
		XListView products = page(pager, CollectProductListView.class).getListView();
		XListView shops = page(pager, CollectEnterpriseListView.class).getListView();
		// Header rows come before data rows in the list's positions, so every row click adds this
		// offset.
		int header = products.getHeaderViewsCount();
		assertEquals(2, page(pager, CollectProductListView.class).getAdapter().getCount());

		// a row opens its service or shop, the newest collection first
		shadowOf(products).performItemClick(header);
		// The first row is the second service saved (100201 at shop 1002), which shows the
		// newest-first order.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(100201L, detail.getLongExtra("service_id", 0));
		assertEquals(1002L, detail.getLongExtra("enterprise_id", 0));
		// The test waits for the pager to reach page 1 before clicking a shop row.
		activity.findViewById(R.id.rb_tab_right).performClick();
		await(() -> ((android.support.v4.view.ViewPager) pager).getCurrentItem() == 1);
		shadowOf(shops).performItemClick(shops.getHeaderViewsCount());
		detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1002L, detail.getLongExtra("enterprise_id", 0));

		// edit mode: a tap ticks the row instead, and the ticked rows are deleted
		activity.findViewById(R.id.rb_tab_left).performClick();
		// The edit button sits in the action bar's custom view, not in the content.
		View actionBar = activity.getActionBar().getCustomView();
		Button edit = (Button) actionBar.findViewById(R.id.btn_right);
		edit.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mLayDelelte).getVisibility());
		// Nothing is ticked yet, so delete starts disabled.
		assertFalse(activity.findViewById(R.id.mBtnDelete).isEnabled());
		// The check boxes show only once the rows are redrawn, so the test waits for the first
		// row's box.
		await(() -> products.getChildAt(header).findViewById(R.id.mCb).getVisibility() == View.VISIBLE);
		// header + 1 is the second row, the older collection 100101, so deleting it leaves 100201.
		shadowOf(products).performItemClick(header + 1);
		assertEquals("已选择1项", text(actionBar, R.id.mTvSelected));
		assertTrue(activity.findViewById(R.id.mBtnDelete).isEnabled());
		// In edit mode the row click opened no screen.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.mBtnDelete).performClick();
		// The tab count drops to 1 once the delete has gone through.
		await(() -> "服务(1)".equals(text(activity, R.id.rb_tab_left)));
		assertEquals(activity.getString(R.string.txt_delete_collect_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, page(pager, CollectProductListView.class).getAdapter().getCount());
		// The server agrees: one service is left, and the shop collection is untouched.
		UserCollections left = collections();
		assertEquals(1, left.getProductCount());
		assertEquals(100201L, left.getProduct().get(0).getTypeId());
		assertEquals(1, left.getEnterpriseCount());
	}

	@Test
	public void emptyAndRefusedListsShowTheirState() throws Exception {
		// A number with no saved collections: the left tab shows no count and the product page
		// shows its empty view.
		ServerTestSupport.login("13800040302");
		CollectActivity empty = Robolectric.buildActivity(CollectActivity.class).setup().get();
		View pager = empty.findViewById(R.id.my_wallet_task_viewpager);
		await(() -> empty.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		assertEquals("服务", text(empty, R.id.rb_tab_left));
		assertEquals(0, page(pager, CollectProductListView.class).getAdapter().getCount());
		View emptyView = page(pager, CollectProductListView.class).findViewById(R.id.xlist_empty_view);
		assertEquals(View.VISIBLE, emptyView.getVisibility());
		assertEquals(empty.getString(R.string.txt_collect_list_empty), info(emptyView));

		// a token the server no longer knows is refused with its message
		UserInfo stale = TApplication.getInstance().getUserInfo();
		// The changed token is stored back in the application so the next screen sends it, and the
		// server refuses it.
		stale.setToken("0000");
		TApplication.getInstance().setUserInfo(stale);
		CollectActivity refused = Robolectric.buildActivity(CollectActivity.class).setup().get();
		View loading = refused.findViewById(R.id.view_loading);
		// The refusal's message shows in the loading view's text child.
		await(() -> "请先登录".equals(info(loading)));
	}

	@Test
	public void aFailedLoadMoreEndsTheFooterAndShowsItsError() throws Exception {
		ServerTestSupport.login("13800040303");
		// a full first page of 20: the data's 10 services and 5 shops, and 5 shops of a town added for a while
		JSONArray cities = (JSONArray) ServerTestSupport.serverData("cities", null);
		// A copy of the cities list, so adding the town does not change the list kept for
		// restoring.
		JSONArray more = new JSONArray(new java.util.ArrayList<Object>(cities));
		JSONObject town = JSON.parseObject("{\"name\":\"测试\",\"enterprises\":[]}");
		// Adds five shops with ids 9001 to 9005 to the town, so they can be collected below.
		for (int i = 1; i <= 5; i++) {
			town.getJSONArray("enterprises").add(JSON.parseObject("{\"id\":" + (9000 + i) + ",\"name\":\"店" + i
					+ "\",\"lat\":39.9,\"lon\":116.4,\"pics\":[],\"products\":[]}"));
		}
		more.add(town);
		// The longer city list is in place only while the collections are saved; the finally block
		// puts the original back.
		ServerTestSupport.serverData("cities", more);
		try {
			for (long id : new long[] { 100101, 100102, 100103, 100201, 100202, 200101, 200102, 200201, 300101, 300102 }) {
				// The second argument, id / 100, gives each service's shop: 100101 / 100 = 1001.
				ServerTestSupport.call(new SaveUserCollectionTask(SaveUserCollectionTask.TYPE_PRODUCT, id, id / 100));
			}
			for (long id : new long[] { 1001, 1002, 2001, 2002, 3001, 9001, 9002, 9003, 9004, 9005 }) {
				ServerTestSupport.call(new SaveUserCollectionTask(SaveUserCollectionTask.TYPE_ENTERPRISE, id, id));
			}
		} finally {
			ServerTestSupport.serverData("cities", cities);
		}
		CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
		// The services tab counts all 10 saved services.
		await(() -> "服务(10)".equals(text(activity, R.id.rb_tab_left)));
		XListView products = page(activity.findViewById(R.id.my_wallet_task_viewpager), CollectProductListView.class).getListView();

		// the login was replaced elsewhere, so the next page is refused
		UserInfo stale = TApplication.getInstance().getUserInfo();
		stale.setToken("0000");
		TApplication.getInstance().setUserInfo(stale);
		// The last adapter position is the list's footer. Its first child is the clickable view,
		// whose child 0 is hidden when idle and whose child 1 holds the footer text.
		ViewGroup footer = (ViewGroup) ((ViewGroup) products.getAdapter().getView(products.getCount() - 1, null, products)).getChildAt(0);
		footer.performClick();
		// The click switches the footer to its loading text at once, before any reply.
		assertEquals("正在加载...", ((TextView) footer.getChildAt(1)).getText().toString());
		await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// After the refused reply the footer returns to its idle text and hides child 0 again.
		assertEquals("加载更多", ((TextView) footer.getChildAt(1)).getText().toString());
		assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
	}
}
