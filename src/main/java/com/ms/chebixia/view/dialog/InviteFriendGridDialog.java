/*
 * GridDialog built on the invite-friend layout, which must keep the grid and cancel button ids.
 */
package com.ms.chebixia.view.dialog;

import android.content.Context;

import com.ms.chebixia.R;

/**
 * 邀请好友的分享对话框：与GridDialog相同，只是标题为“邀请好友”
 */
public class InviteFriendGridDialog extends GridDialog {

	public InviteFriendGridDialog(Context context) {
		super(context, R.layout.dialog_invite_friend_grid);
	}
}
