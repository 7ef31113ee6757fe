/*
 * Checks the feedback conversation screen: each test logs in first, opens ConversationActivity and
 * reads its reply list as type:content strings. The test advances the main looper so the welcome
 * can appear, sends a blank message and then a real one, and waits for the server's answer. It
 * then closes the screen and opens it again to check that the conversation is kept and the welcome
 * is not repeated.
 */
package com.ms.chebixia.user;

import static com.ms.chebixia.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.ui.activity.user.ConversationActivity;
import com.umeng.fb.model.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Feedback: a sent reply is synced with the server and answered, next to the screen's welcome. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.startServer();
		ServerTestSupport.login("13800040201");
	}

	/**
	 * Turns each adapter item into type:content, so whole replies can be compared with contains
	 * and indexOf; every item is cast to Reply.
	 */
	private static List<String> replies(ListView list) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Reply reply = (Reply) adapter.getItem(i);
			texts.add(reply.type + ":" + reply.content);
		}
		return texts;
	}

	@Test
	public void sentReplyIsAnsweredAfterSync() throws Exception {
		// The controller is kept so the screen can be taken through pause, stop and destroy in the
		// finally block before the second visit.
		ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class).setup();
		try {
			ConversationActivity activity = controller.get();
			final ListView list = (ListView) activity.findViewById(R.id.fb_reply_list);
			String welcome = "dev_reply:" + activity.getString(R.string.txt_feedback_welcome);
			// the screen adds its welcome reply a second after it opens
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(replies(list).contains(welcome));

			EditText input = (EditText) activity.findViewById(R.id.fb_send_content);
			// Spaces alone count as empty, so the screen shows its prompt toast.
			input.setText("   ");
			activity.findViewById(R.id.fb_send_btn).performClick();
			assertEquals(activity.getString(R.string.txt_please_input_content), ShadowToast.getTextOfLatestToast());

			input.setText("洗车后车门有水痕");
			activity.findViewById(R.id.fb_send_btn).performClick();
			// A sent message clears the input at once.
			assertEquals("", input.getText().toString());
			String answer = "dev_reply:已收到您的反馈“洗车后车门有水痕”，客服会尽快处理并回复您";
			await(() -> replies(list).contains(answer));
			List<String> texts = replies(list);
			// The user's message comes before the answer in the list.
			assertTrue(texts.indexOf("user_reply:洗车后车门有水痕") < texts.indexOf(answer));
		} finally {
			controller.pause().stop().destroy();
		}

		// the conversation stays on the device, with one welcome a visit
		ActivityController<ConversationActivity> again = Robolectric.buildActivity(ConversationActivity.class).setup();
		try {
			ListView list = (ListView) again.get().findViewById(R.id.fb_reply_list);
			assertTrue(replies(list).contains("user_reply:洗车后车门有水痕"));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Exactly one welcome is in the list after the second visit's one-second delay.
			assertEquals(1, Collections.frequency(replies(list), "dev_reply:" + again.get().getString(R.string.txt_feedback_welcome)));
		} finally {
			again.pause().stop().destroy();
		}
	}
}
