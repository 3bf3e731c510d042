/*
 * On each timer run, sends the owner's UI handler an empty message whose what is the owner's
 * touchedViewId as it stands at run time, not at construction.
 */
package com.syronex.yc_ectrol_home;

import android.os.Message;

import java.util.TimerTask;

class MessageTimerTask extends TimerTask {
	
	final MainInterface owner;
	
	MessageTimerTask(MainInterface owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// send message to handler
		Message message = new Message();
		message.what = owner.touchedViewId;
		owner.uiHandler.sendMessage(message);
	}
}
