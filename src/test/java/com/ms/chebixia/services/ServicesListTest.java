package com.ms.chebixia.services;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.ServerTestSupport.locate;
import static com.ms.chebixia.ServerTestSupport.pull;
import static com.ms.chebixia.ServerTestSupport.toast;
import static com.ms.chebixia.services.ShopScreens.bar;
import static com.ms.chebixia.services.ShopScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.product.ChildType;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.ui.activity.SplashActivity;
import com.ms.chebixia.ui.activity.service.ProductsListActivity;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.view.adapter.FilterTypeListAdapter;
import com.ms.chebixia.view.adapter.ServiceListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesListTest {

	private TApplication app;

	@Before
	public void setUp() {
		app = ShopScreens.start();
	}

	static ProductsListActivity open(int type, String name) {
		Intent intent = new Intent(TApplication.getInstance(), ProductsListActivity.class)
				.putExtra(ProductsListActivity.PRODUCTS_TYPE_KEY, type)
				.putExtra(ProductsListActivity.FLAG_SERVICE_NAME, name);
		return Robolectric.buildActivity(ProductsListActivity.class, intent).setup().get();
	}

	static List<String> names(ProductsListActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.lv_products);
		List<String> names = new ArrayList<String>();
		List<ServiceData> services = ((ServiceListAdapter) ((HeaderViewListAdapter) list.getAdapter())
				.getWrappedAdapter()).getList();
		for (int i = 0; services != null && i < services.size(); i++) {
			names.add(services.get(i).getName());
		}
		return names;
	}

	/** The shown popup's list: the category or sort choices. */
	private static ListView popupList(ProductsListActivity activity) {
		ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
		ListView found = null;
		for (View view : windows.getViews()) {
			if (view.findViewById(R.id.lv_list) != null) {
				found = (ListView) view.findViewById(R.id.lv_list);
			}
		}
		return found;
	}

	/** Opens a tab's popup, checks its choices and picks one. */
	private static void choose(ProductsListActivity activity, int tab, List<String> choices, String pick) {
		activity.findViewById(tab).performClick();
		ListView list = popupList(activity);
		FilterTypeListAdapter adapter = (FilterTypeListAdapter) list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (ChildType type : adapter.getList()) {
			names.add(type.getName());
		}
		assertEquals(choices, names);
		list.performItemClick(null, names.indexOf(pick), 0);
	}

	/** A pull that fails (the city is not known yet): the list stays on page 1. */
	private void failedPull(ListView list) throws Exception {
		app.setCity("");
		pull(list);
		await(() -> "缺少参数city".equals(toast()));
		app.setCity("北京");
	}

	@Test
	public void theTypesServicesReloadNearestFirstOnAPullLoadMoreEndsOnTheEmptyPageAndARowOpensTheDetail() throws Exception {
		locate(39.9087, 116.4660);
		final ProductsListActivity activity = open(1, "洗车");
		assertEquals("洗车", ((TextView) bar(activity, R.id.tv_title)).getText().toString());
		await(() -> names(activity).size() == 2);

		// The first page left before the device's position came; a pull reloads it nearest first (京安 here).
		final ListView list = (ListView) activity.findViewById(R.id.lv_products);
		pull(list);
		await(() -> names(activity).equals(Arrays.asList("标准洗车", "精致洗车")));

		// After a failed pull "more" asks for page 2, not page 1 again.
		failedPull(list);
		// Both fit in the first page of 20, so the next page is empty and "more" goes away.
		ShopScreens.loadToEnd(list);
		assertEquals(2, names(activity).size());

		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = next(activity);
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(100101, detail.getLongExtra("service_id", 0));
		assertEquals(1001, detail.getLongExtra("enterprise_id", 0));
	}

	@Test
	public void theCategoryTabNarrowsToAChildTypeAndTheSortTabOrdersByRatingOrPrice() throws Exception {
		// The splash screen loads the service types, each with "全部" first.
		Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		await(() -> app.getProductTypeList() != null);
		locate(39.9087, 116.4660);
		final ProductsListActivity activity = open(1, "洗车");
		await(() -> names(activity).size() == 2);
		List<String> categories = Arrays.asList("全部", "普通洗车", "精致洗车");
		List<String> sorts = Arrays.asList("距离最近", "价格最低", "评分最高");

		choose(activity, R.id.item_view_type, categories, "精致洗车");
		await(() -> names(activity).equals(Arrays.asList("精致洗车")));
		choose(activity, R.id.item_view_type, categories, "全部");
		await(() -> names(activity).equals(Arrays.asList("标准洗车", "精致洗车")));

		choose(activity, R.id.item_view_distance, sorts, "评分最高");
		await(() -> names(activity).equals(Arrays.asList("精致洗车", "标准洗车")));
		choose(activity, R.id.item_view_distance, sorts, "价格最低");
		await(() -> names(activity).equals(Arrays.asList("标准洗车", "精致洗车")));
		// Likewise in price order: a pull brings "more" back, and "more" after a failed pull adds no row twice.
		ListView list = (ListView) activity.findViewById(R.id.lv_products);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		View more = ((ViewGroup) rows.getView(rows.getCount() - 1, null, list)).getChildAt(0);
		// the list's own "more" finds the empty page 2 and goes away
		await(() -> more.getVisibility() == View.GONE);
		pull(list);
		await(() -> more.getVisibility() == View.VISIBLE);
		failedPull(list);
		ShopScreens.loadToEnd(list);
		assertEquals(Arrays.asList("标准洗车", "精致洗车"), names(activity));

		// The sorted list keeps the category chosen next.
		choose(activity, R.id.item_view_type, categories, "普通洗车");
		await(() -> names(activity).equals(Arrays.asList("标准洗车")));
		assertFalse(popupList(activity) != null && popupList(activity).isShown());
	}
}
