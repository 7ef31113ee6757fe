// Stand-in for the UMeng feedback SDK, which no registry serves: gives the device's conversation,
// kept in a JSON file in the app's files dir.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

	private final Context mContext;

	public FeedbackAgent(Context context) {
		mContext = context.getApplicationContext();
	}

	public Conversation getDefaultConversation() {
		return Conversation.load(mContext);
	}
}
