/*
 * A click listener whose onClick does nothing; subclasses override it with their own handling.
 */
package com.qb77.wallet.base;

import android.view.View;

public class BaseOnViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
