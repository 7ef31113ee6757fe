/*
 * Checks the shared HTTP task behaviour against the local test server. Each test builds a concrete
 * task and hands it to run, which attaches a Recorder as the callback, fires doGet with the
 * application and blocks until the recorder has seen onFinish. The tests then assert the recorded
 * callback order and the stored result or error message. setUp starts the server and clears the
 * application's user info before every test, so requests begin with no logged-in user; the last
 * test logs in and sets the user to show that the protected request then succeeds.
 */
package com.ms.chebixia.http.base;

import static com.ms.chebixia.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.other.IndexInfo;
import com.ms.chebixia.http.entity.product.ProductType;
import com.ms.chebixia.http.entity.user.UserCenterData;
import com.ms.chebixia.http.entity.user.UserInfo;
import com.ms.chebixia.http.task.other.GetIndexCityDataTask;
import com.ms.chebixia.http.task.product.GetProductTypeTask;
import com.ms.chebixia.http.task.user.GetSendCodeTask;
import com.ms.chebixia.http.task.user.GetUserCenterDataTask;
import com.ms.chebixia.http.task.user.LoginTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpTaskTest {

	/** Records the callbacks in the order they come. */
	static class Recorder<T> implements IHttpResponseHandler<T> {
		/**
		 * Callback names in arrival order; the tests compare its toString, for example "[start,
		 * success, finish]", which checks both which callbacks ran and their order.
		 */
		final List<String> calls = new ArrayList<String>();
		/**
		 * Set only by onSuccess, so it stays null when the server answers with an error.
		 */
		T result;
		String error;

		public void onStart() {
			calls.add("start");
		}

		public void onSuccess(int statusCode, T r) {
			calls.add("success");
			result = r;
		}

		public void onFinish() {
			calls.add("finish");
		}

		public void onError(int statusCode, String e) {
			calls.add("error");
			error = e;
		}

		boolean finished() {
			return calls.contains("finish");
		}
	}

	private TApplication app;

	@Before
	public void setUp() {
		ServerTestSupport.startServer();
		app = (TApplication) RuntimeEnvironment.getApplication();
		app.setUserInfo(null);
	}

	/**
	 * The task reports back to the recorder; the test thread polls, so any callback order the task
	 * produces is captured unchanged.
	 */
	private <T> Recorder<T> run(BaseHttpTask<T> task) throws Exception {
		final Recorder<T> recorder = new Recorder<T>();
		task.setCallBack(recorder);
		task.doGet(app);
		// Waits for onFinish, which the tests expect after both onSuccess and onError, so result
		// or error is already set when the caller reads it.
		await(recorder::finished);
		return recorder;
	}

	@Test
	public void beanClassGivesAnObjectOrAListAndNoneGivesTheRawData() throws Exception {
		GetIndexCityDataTask index = new GetIndexCityDataTask();
		index.setBeanClass(IndexInfo.class);
		IndexInfo info = run(index).result;
		assertTrue(info.getCitys().contains("北京"));
		assertFalse(info.getServiceList().isEmpty());

		GetProductTypeTask types = new GetProductTypeTask();
		// The extra argument 1 makes the parsed data come back as a list, which is why the
		// recorder here is typed List<ProductType> rather than ProductType.
		types.setBeanClass(ProductType.class, 1);
		Recorder<List<ProductType>> list = run(types);
		assertEquals("[start, success, finish]", list.calls.toString());
		assertFalse(list.result.get(0).getChild().isEmpty());

		// No bean class is set, so the result is the raw data text; the assertion expects exactly
		// six digits.
		String code = run(new GetSendCodeTask("13800000001")).result;
		assertTrue(code, code.matches("\\d{6}"));
	}

	@Test
	public void serverErrorGoesToOnErrorWithItsMessageThenOnFinish() throws Exception {
		// No bean class and no user after setUp: the server's refusal text reaches onError, and
		// onSuccess never runs.
		Recorder<UserCenterData> recorder = run(new GetUserCenterDataTask());
		assertEquals("[start, error, finish]", recorder.calls.toString());
		assertEquals("请先登录", recorder.error);
	}

	@Test
	public void loggedInUsersTokenIsSentWithEachRequest() throws Exception {
		String code = run(new GetSendCodeTask("13800000002")).result;
		LoginTask login = new LoginTask("13800000002", code, "", "北京");
		login.setBeanClass(UserInfo.class);
		UserInfo user = run(login).result;
		assertNotNull(user.getToken());
		// The later request succeeds only because the token from this user is sent with it; the
		// same request failed in the previous test.
		app.setUserInfo(user);

		GetUserCenterDataTask center = new GetUserCenterDataTask();
		center.setBeanClass(UserCenterData.class);
		Recorder<UserCenterData> recorder = run(center);
		assertEquals("[start, success, finish]", recorder.calls.toString());
		assertNotNull(recorder.result);
	}
}
