/*
 * A screen registers this receiver with an IAvatarChangeAction, and onReceive forwards a matching
 * broadcast to that callback, which must not be null.
 */
package com.quanetra.www.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanetra.www.callback.IAvatarChangeAction;

/**
 * Tells a screen that shows the user's avatar that it has changed
 * (BroadcastActions.Action_UpdateAvatar_Task, sent by UserUtils.sendBroadcastOfAvatar).
 */
public class AvatarChangeBroadcaster extends BroadcastReceiver {

	private final IAvatarChangeAction mAction;

	public AvatarChangeBroadcaster(IAvatarChangeAction action) {
		mAction = action;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action that reaches this receiver is ignored.
		if (BroadcastActions.Action_UpdateAvatar_Task.equals(intent.getAction())) {
			mAction.onAvatarChanged();
		}
	}
}
