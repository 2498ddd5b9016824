/*
 * Shows the card screen by inflating its layout, and implements a view contract that declares no
 * methods.
 */
package com.qb77.wallet.module.card;

import android.os.Bundle;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;

public class CardActivity extends BaseActivity implements ICard.ICardView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
    }
}
