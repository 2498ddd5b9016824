/*
 * Click listener that reports each click as a MobclickAgent analytics event under the ID given to
 * setEventId; subclasses reuse this reporting through super.onClick.
 */
package com.qb77.wallet.callback;

import android.text.TextUtils;
import android.view.View;

import com.qb77.wallet.Global;
import com.umeng.analytics.MobclickAgent;

public class OnMobClickListener implements View.OnClickListener {

	private String mEventId;

	@Override
	public void onClick(View v) {
		triggerEvent();
	}

	protected void triggerEvent() {
		// No event is sent until setEventId has been given a non-empty ID.
		if (Global.getCurrentActivity() == null || TextUtils.isEmpty(mEventId)){
			return;
		} else {
			MobclickAgent.onEvent(Global.getCurrentActivity(), mEventId);
		}
	}

	public String getEventId() {
		return mEventId;
	}

	public void setEventId(String eventId) {
		this.mEventId = eventId;
	}
}
