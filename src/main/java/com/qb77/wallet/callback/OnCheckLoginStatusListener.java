/*
 * Wraps another click listener and gates it on Global.isOnline(). When offline, it broadcasts an
 * ACTIVITY action with type GO_LOGIN through the local broadcast manager instead of forwarding the
 * click.
 */
package com.qb77.wallet.callback;

import android.content.Intent;
import android.view.View;

import com.qb77.wallet.Global;
import com.qb77.wallet.constant.IntentConstant;

/**
 * Passes a click on only for a logged-in user; otherwise asks for the login screen, as an answer
 * of code "-111" does.
 */
public class OnCheckLoginStatusListener implements View.OnClickListener {
    private View.OnClickListener mListener;

    /**
     * listener must be non-null, because onClick calls it without a check whenever the user is
     * online.
     */
    public OnCheckLoginStatusListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (Global.isOnline()) {
            mListener.onClick(v);
        } else {
            Intent intent = new Intent(IntentConstant.Action.ACTIVITY);
            intent.putExtra("type", IntentConstant.Type.GO_LOGIN);
            Global.getLocalBroadcastManager().sendBroadcast(intent);
        }
    }
}
