/*
 * Inflates the invitation layout on creation; as an invitation view it is the kind of object
 * InvitationPresenter takes in its constructor.
 */
package com.qb77.wallet.module.invitation;

import android.os.Bundle;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;

public class InvitationActivity extends BaseActivity implements IInvitation.IInvitationView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
    }

}
