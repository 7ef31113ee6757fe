/*
 * Drives SearchActivity against the test server. Typing in the action-bar field fills an
 * expandable list with two groups, services then shops. Tapping a result opens its detail and
 * records it in a history that shows when the text is blank. The history outlives the activity
 * until its footer clears it. search sets the text and waits for either the results or a tip
 * message other than the empty-history prompt. tapResult clicks the first row of a group and
 * returns the item behind that row.
 */
package com.ms.chebixia.home;

import static com.ms.chebixia.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.ui.activity.search.SearchActivity;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.view.component.SearchRecordItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search: results of product/search, and the search_record history kept from taps. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		ServerTestSupport.startServer();
	}

	private static EditText searchField(SearchActivity activity) {
		// The field is in the action bar's custom view, not in the content layout.
		return (EditText) activity.getActionBar().getCustomView().findViewById(R.id.et_search);
	}

	private static void search(final SearchActivity activity, String text) throws Exception {
		searchField(activity).setText(text);
		// Since && binds tighter than ||, this waits for visible results, or a visible tip whose
		// text is no longer the initial empty-history prompt.
		await(() -> activity.findViewById(R.id.ll_search_record).getVisibility() == View.VISIBLE
				|| activity.findViewById(R.id.ll_tip_info).getVisibility() == View.VISIBLE
				&& !"还没有搜索过内容".equals(message(activity)));
	}

	private static String message(SearchActivity activity) {
		return ((TextView) activity.findViewById(R.id.tv_msg)).getText().toString();
	}

	/** Taps the first result row of the group (0 services, 1 shops) and returns what it shows. */
	private static Object tapResult(SearchActivity activity, int group) {
		ExpandableListView results = (ExpandableListView) activity.findViewById(R.id.lv_record);
		// The item is read from the adapter before the click, so the caller can compare it with
		// the started intent.
		Object item = results.getExpandableListAdapter().getChild(group, 0);
		// The child row is built directly from the adapter and clicked, so the tap does not depend
		// on the list's layout.
		View row = results.getExpandableListAdapter().getChildView(group, 0, false, null, results);
		row.performClick();
		return item;
	}

	private static Intent next(SearchActivity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void typedTextShowsServicesAndShopsAndATapIsKeptInTheHistoryUntilCleared() throws Exception {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// With no history yet, the screen shows the empty-history prompt.
		assertEquals("还没有搜索过内容", message(activity));

		search(activity, "车");
		ExpandableListView results = (ExpandableListView) activity.findViewById(R.id.lv_record);
		// The two groups are services and shops.
		assertEquals(2, results.getExpandableListAdapter().getGroupCount());
		// Each service in group 0 matches the text in its name or content and belongs to the 北京
		// city.
		for (int i = 0; i < results.getExpandableListAdapter().getChildrenCount(0); i++) {
			ServiceData service = (ServiceData) results.getExpandableListAdapter().getChild(0, i);
			assertTrue((service.getName() + service.getContent()).contains("车"));
			assertEquals("北京", service.getCity());
		}
		EnterpriseData shop = (EnterpriseData) results.getExpandableListAdapter().getChild(1, 0);
		assertTrue((shop.getName() + shop.getAddress()).contains("车"));

		ServiceData service = (ServiceData) tapResult(activity, 0);
		Intent detail = next(activity);
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The service detail receives both the service id and its enterprise id as longs.
		assertEquals(service.getId(), detail.getLongExtra("service_id", 0));
		assertEquals(service.getEnterpriseId(), detail.getLongExtra("enterprise_id", 0));

		// blank text shows the history; a history row opens the detail again
		searchField(activity).setText(" ");
		// A single space counts as blank, which switches the screen back to the history.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_history).getVisibility());
		ListView history = (ListView) activity.findViewById(R.id.lv_searchRecord);
		// The footer is excluded from the count, which leaves exactly the one tapped service.
		assertEquals(1, history.getCount() - history.getFooterViewsCount());
		SearchRecordItemView row = (SearchRecordItemView) history.getAdapter().getView(0, null, history);
		// A history row for a service shows its content, not its name.
		assertEquals(service.getContent(), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		// Position 0 is the first entry, because the history list has no headers.
		history.performItemClick(null, 0, 0);
		assertEquals(ServiceDetailActivity.class.getName(), next(activity).getComponent().getClassName());

		// the footer clears it, and a later tap is the only entry of a new search screen
		View footer = history.getAdapter().getView(history.getCount() - 1, null, history);
		footer.performClick();
		// Clearing the history hides it and brings the empty-history prompt back.
		assertEquals(View.GONE, activity.findViewById(R.id.ll_search_history).getVisibility());
		assertEquals("还没有搜索过内容", message(activity));
		search(activity, "海淀");
		// Group 1 holds shops, and tapping one opens ShopDetailActivity with its id as
		// enterprise_id.
		EnterpriseData tapped = (EnterpriseData) tapResult(activity, 1);
		Intent shopDetail = next(activity);
		assertEquals(ShopDetailActivity.class.getName(), shopDetail.getComponent().getClassName());
		assertEquals(tapped.getId(), shopDetail.getLongExtra("enterprise_id", 0));
		searchField(activity).setText(" ");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_history).getVisibility());
		// After the clear, the shop is the only history entry.
		assertEquals(tapped.getName(), ((EnterpriseData) history.getItemAtPosition(0)).getName());

		// A new SearchActivity shows the same single entry, so the history is stored beyond the
		// activity.
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		history = (ListView) again.findViewById(R.id.lv_searchRecord);
		assertEquals(1, history.getCount() - history.getFooterViewsCount());
		assertEquals(tapped.getName(), ((EnterpriseData) history.getItemAtPosition(0)).getName());
	}

	@Test
	public void textWithNoMatchShowsNoResult() throws Exception {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// With no match, the screen shows the no-result message, hides the result list and shows
		// the tip panel.
		search(activity, "火箭");
		assertEquals("没有搜索结果", message(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.ll_search_record).getVisibility());
		assertTrue(((ViewGroup) activity.findViewById(R.id.ll_tip_info)).isShown());
	}
}
