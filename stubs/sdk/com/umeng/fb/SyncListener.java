// Stand-in for the UMeng feedback SDK, which no registry serves: the result of Conversation.sync(),
// called on the main thread.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {

	/** 新收到的开发者回复 */
	void onReceiveDevReply(List<Reply> replyList);

	/** 本次发送成功的用户回复 */
	void onSendUserReply(List<Reply> replyList);
}
