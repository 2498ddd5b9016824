/*
 * Groups the view, presenter and model contracts of the invitation screen.
 */
package com.qb77.wallet.module.invitation;

public interface IInvitation {

    interface IInvitationView {


    }

    interface IInvitationPresenter {



    }

    interface IInvitationModel {


    }

}
