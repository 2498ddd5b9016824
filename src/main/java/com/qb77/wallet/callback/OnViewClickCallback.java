/*
 * Callback taking the clicked View; it does not extend View.OnClickListener.
 */
package com.qb77.wallet.callback;

import android.view.View;

public interface OnViewClickCallback {
	void onClick(View view);
}
