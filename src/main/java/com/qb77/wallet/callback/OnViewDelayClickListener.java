/*
 * Wraps a View.OnClickListener so that clicks less than two seconds apart are dropped; each
 * accepted click first reports the analytics event, then calls the wrapped listener.
 */
package com.qb77.wallet.callback;

import android.view.View;

public class OnViewDelayClickListener extends OnMobClickListener {

	private long lastClickTime = 0;

	private View.OnClickListener mOnViewClickCallback;

	public OnViewDelayClickListener(View.OnClickListener viewClickCallback) {
		mOnViewClickCallback = viewClickCallback;
	}
	
	public OnViewDelayClickListener(String eventId, View.OnClickListener viewClickCallback) {
		this(viewClickCallback);
		setEventId(eventId);
	}

	// 强制延迟两秒点击事件
	@Override
	public void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		// The test is a strict greater-than, so a click 2000 ms after the last accepted one is
		// dropped and one at 2001 ms passes.
		if((currentTime - lastClickTime > 2000)) {
			if (mOnViewClickCallback != null) {
				lastClickTime = currentTime;
				super.onClick(v);
				clickDefaultView(v);
			}
		}
	}

	protected void clickDefaultView(View view) {
		mOnViewClickCallback.onClick(view);
	}
}
