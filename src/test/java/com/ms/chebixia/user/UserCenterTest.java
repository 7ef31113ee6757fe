/*
 * Drives the mine tab of MainTabActivity and then UserCenterActivity under Robolectric, against
 * the server started by ServerTestSupport. The single test runs its stages in order on the same
 * fragment view: logged out, after a login broadcast, after a user_info_change broadcast, and
 * after logout. At each stage, await polls the views until they reach the expected state before
 * the assertions run. rightText and next read a row's right-hand text and the class of the
 * activity the last click started.
 */
package com.ms.chebixia.user;

import static com.ms.chebixia.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.framework.app.component.utils.BroadCastUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.task.service.SaveUserCollectionTask;
import com.ms.chebixia.ui.activity.MainTabActivity;
import com.ms.chebixia.ui.activity.user.CollectActivity;
import com.ms.chebixia.ui.activity.user.LoginActivity;
import com.ms.chebixia.ui.activity.user.MessageActivity;
import com.ms.chebixia.ui.activity.user.MyCouponActivity;
import com.ms.chebixia.ui.activity.user.SettingActivity;
import com.ms.chebixia.ui.activity.user.UserCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mine tab and its screen form: login entry, user data from center/token, the user screens. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	private TApplication app;

	@Before
	public void setUp() {
		ServerTestSupport.startServer();
		app = TApplication.getInstance();
		// Clearing the user makes the test start logged out, which the first assertions on the
		// name text and the visible login button rely on.
		app.setUserInfo(null);
	}

	static String rightText(View root, int itemId) {
		// Every row holds its own tv_right, so the lookup goes through the row's id first;
		// findViewById on root alone would return the first tv_right met in the tree.
		return ((TextView) root.findViewById(itemId).findViewById(R.id.tv_right)).getText().toString();
	}

	static String next(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each call reads the activity
		// started since the previous call; with none started it gives null and this throws.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void mineTabShowsLoginEntryThenUserDataAndOpensUserScreens() throws Exception {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.btn_mine).performClick();
		// The fragment is found by a tag built from the container id and the mine button's id, in
		// the form FragmentPagerAdapter uses.
		final View mine = main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.main_container + ":" + R.id.btn_mine).getView();
		assertEquals("未登录", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_login).getVisibility());
		mine.findViewById(R.id.view_wallet).performClick();
		// Before login, the wallet row leads to LoginActivity rather than to the coupon screen it
		// opens later in this test.
		assertEquals(LoginActivity.class.getName(), next(main));

		String code = ServerTestSupport.login("13800040001").getCode();
		BroadCastUtil.sendBroadCast(app, "user_login_success");
		final TextView integral = (TextView) mine.findViewById(R.id.tv_integral);
		await(() -> integral.getVisibility() == View.VISIBLE);
		assertEquals("积分：0", integral.getText().toString());
		assertEquals("我的优惠码：" + code, ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.GONE, mine.findViewById(R.id.btn_login).getVisibility());
		assertEquals("0", rightText(mine, R.id.view_collect));

		// a change pushed to the user refreshes the counts
		ServerTestSupport.call(new SaveUserCollectionTask(SaveUserCollectionTask.TYPE_ENTERPRISE, 1001, 1001));
		// The collection is saved on the server first, and the broadcast then makes the tab fetch
		// its counts again, so the collect row goes from 0 to 1.
		BroadCastUtil.sendBroadCast(app, "user_info_change");
		await(() -> "1".equals(rightText(mine, R.id.view_collect)));

		mine.findViewById(R.id.view_wallet).performClick();
		assertEquals(MyCouponActivity.class.getName(), next(main));
		mine.findViewById(R.id.view_collect).performClick();
		assertEquals(CollectActivity.class.getName(), next(main));
		mine.findViewById(R.id.view_message).performClick();
		assertEquals(MessageActivity.class.getName(), next(main));
		mine.findViewById(R.id.view_setting).performClick();
		assertEquals(SettingActivity.class.getName(), next(main));

		// the screen form shows the same
		Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// This activity loads on its own; the server already holds the collection, so it shows 1
		// without any broadcast.
		await(() -> center.findViewById(R.id.tv_integral).getVisibility() == View.VISIBLE);
		assertEquals("1", rightText(center.findViewById(R.id.fl_container), R.id.view_collect));

		// The user is cleared before the logout broadcast, so the tab finds no user when it
		// reacts; await polls until the name is back to the logged-out text.
		app.setUserInfo(null);
		BroadCastUtil.sendBroadCast(app, "user_logout_success");
		await(() -> "未登录".equals(((TextView) mine.findViewById(R.id.tv_name)).getText().toString()));
		assertTrue(mine.findViewById(R.id.tv_integral).getVisibility() == View.GONE);
	}
}
