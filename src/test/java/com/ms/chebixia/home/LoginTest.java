/*
 * Drives LoginActivity under Robolectric against the test server that ServerTestSupport starts,
 * covering phone formatting, the send-code button and its countdown, login by SMS code with and
 * without an exchange code, and the refusals. setUp builds a fresh activity for each test and
 * looks up its fields. typeNumber and login feed input the way a user would, and sms asks the
 * server directly for the code it issued to a number. Server replies arrive asynchronously, so
 * each step that needs one waits with await before asserting.
 */
package com.ms.chebixia.home;

import static com.ms.chebixia.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.EditText;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.task.user.GetSendCodeTask;
import com.ms.chebixia.ui.activity.car.AddCarActivity;
import com.ms.chebixia.ui.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login by SMS code, with the optional exchange code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Set again by setUp for each test, so no state from the activity carries over between tests.
	 */
	private TApplication app;
	private LoginActivity login;
	private EditText phone;
	private EditText code;
	private Button send;

	@Before
	public void setUp() {
		// The server is started before the activity is built, because every test here sends
		// requests to it.
		ServerTestSupport.startServer();
		app = TApplication.getInstance();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		phone = (EditText) login.findViewById(R.id.et_phone);
		code = (EditText) login.findViewById(R.id.et_code);
		send = (Button) login.findViewById(R.id.register_getverificationcode_bt);
	}

	/** Types the number key by key, as the phone field formats it while typing. */
	private void typeNumber(String number) {
		// Cleared first so that a number typed earlier in the same test is not prefixed to the new
		// one.
		phone.setText("");
		for (char c : number.toCharArray()) {
			// Each append is a separate text change, so the field's formatting runs once per
			// digit. The pasted-number test covers the single setText path.
			phone.append(String.valueOf(c));
		}
	}

	/**
	 * An empty exchange code means none is given. The click only starts the request, so callers
	 * await the outcome.
	 */
	private void login(String smsCode, String exchangeCode) {
		code.setText(smsCode);
		((EditText) login.findViewById(R.id.et_change_code)).setText(exchangeCode);
		login.findViewById(R.id.register_register_bt).performClick();
	}

	/** The code the server sends to the number (the SMS the user reads). */
	private static String sms(String number) throws Exception {
		// The code is fetched straight from the server with GetSendCodeTask, so a test can log in
		// without clicking send.
		return ServerTestSupport.call(new GetSendCodeTask(number));
	}

	@Test
	public void theServersCodeLogsANewUserInWithAnExchangeCodeAndLeadsToAddCar() throws Exception {
		// Another user logs in first to obtain an invite code. setUserInfo(null) then logs the app
		// out, so the new number starts logged out.
		String inviterCode = ServerTestSupport.login("13800010002").getCode();
		app.setUserInfo(null);
		// A one-element array lets the anonymous receiver record the broadcast, since it can only
		// capture effectively final locals.
		final boolean[] broadcast = new boolean[1];
		// Registered before the login so the user_login_success broadcast is not missed.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcast[0] = true;
			}
		}, new IntentFilter("user_login_success"));

		typeNumber("13800010001");
		// The 11 digits are grouped 3-4-4, so 13800010001 becomes "138 0001 0001".
		assertEquals("138 0001 0001", phone.getText().toString());
		assertTrue(send.isEnabled());
		send.performClick();
		// A disabled phone field shows that the send request went through. The button then stays
		// disabled with a countdown that starts at 60 seconds.
		await(() -> !phone.isEnabled());
		assertFalse(send.isEnabled());
		assertEquals("60秒后重新获取", send.getText().toString());

		// The inviter's code is passed in lower case, so the test also shows that the exchange
		// code is accepted regardless of case.
		login(sms("13800010001"), inviterCode.toLowerCase());
		await(() -> app.isUserLogin());
		assertTrue(broadcast[0]);
		// The login screen does not finish. It starts AddCarActivity with can_not_exit set to
		// true, and the new user has no default car (0).
		assertFalse(login.isFinishing());
		Intent addCar = shadowOf(login).getNextStartedActivity();
		assertEquals(AddCarActivity.class.getName(), addCar.getComponent().getClassName());
		assertTrue(addCar.getBooleanExtra("can_not_exit", false));
		assertEquals(0, app.getUserInfo().getDefaultCar());
		// The new user gets an invite code of their own that differs from the inviter's.
		assertNotEquals(inviterCode, app.getUserInfo().getCode());
	}

	@Test
	public void aMalformedNumberAWrongCodeAndAnUnknownExchangeCodeAreRefused() throws Exception {
		// A number starting with 2 is refused locally with the format toast. The phone field stays
		// enabled because no code was requested.
		typeNumber("23800010003");
		send.performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.isEnabled());

		typeNumber("13800010003");
		String sms = sms("13800010003");
		// The wrong code is chosen so that it always differs from the real one, even when the
		// server happens to issue 000000.
		login(sms.equals("000000") ? "111111" : "000000", "");
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(app.isUserLogin());

		// The correct SMS code paired with an unknown exchange code is still refused.
		login(sms, "ZZZZZZ");
		await(() -> "优惠码不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(app.isUserLogin());

		// the refused exchange code left the SMS code usable
		login(sms, "");
		await(() -> app.isUserLogin());
	}

	@Test
	public void aPastedNumberIsFormattedAndEnablesTheButtons() {
		// A six-digit code is set before the number, so the register button only needs a valid
		// phone to become enabled.
		code.setText("123456");
		// A single setText stands in for a paste, and it still gets formatted.
		phone.setText("13800010004");
		assertEquals("138 0001 0004", phone.getText().toString());
		assertTrue(send.isEnabled());
		assertTrue(login.findViewById(R.id.register_register_bt).isEnabled());
	}
}
