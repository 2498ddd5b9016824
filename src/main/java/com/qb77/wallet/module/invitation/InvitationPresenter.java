/*
 * Links an invitation view supplied by the caller to a model it creates itself, so each presenter
 * owns its own InvitationModel.
 */
package com.qb77.wallet.module.invitation;

public class InvitationPresenter implements IInvitation.IInvitationPresenter {

    private IInvitation.IInvitationModel invitationModel;
    private IInvitation.IInvitationView invitationView;

    public InvitationPresenter(IInvitation.IInvitationView invitationView){
        this.invitationView = invitationView;
        this.invitationModel = new InvitationModel();
    }
}
