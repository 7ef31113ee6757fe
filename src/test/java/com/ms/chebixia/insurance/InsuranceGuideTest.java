/*
 * Checks that the insurance guide's go button depends on login state. With no user it opens the
 * login page and the guide stays open; once a user has logged in, the same button opens the
 * insurance car list and the guide finishes. The login happens between the two clicks on the same
 * activity, so the button checks the login state each time it is pressed, not only when the page
 * is created.
 */
package com.ms.chebixia.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.ui.activity.insurance.InsuranceGuideActivity;
import com.ms.chebixia.ui.activity.insurance.InsuranceMyCarsActivity;
import com.ms.chebixia.ui.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsuranceGuideTest {

	@Before
	public void setUp() {
		ServerTestSupport.startServer();
	}

	@Test
	public void theGuideLeadsToLoginThenAfterLoginToTheCars() throws Exception {
		InsuranceGuideActivity guide = Robolectric.buildActivity(InsuranceGuideActivity.class).setup().get();
		guide.findViewById(R.id.btn_go).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// The guide stays open so the user comes back to it after logging in.
		assertFalse(guide.isFinishing());

		ServerTestSupport.login("13800060009");
		guide.findViewById(R.id.btn_go).performClick();
		assertEquals(InsuranceMyCarsActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// After login the guide is done, so it closes itself instead of staying under the car
		// list.
		assertTrue(guide.isFinishing());
	}
}
