/*
 * Model side of the invitation contract, created by InvitationPresenter for its own use.
 */
package com.qb77.wallet.module.invitation;

public class InvitationModel implements IInvitation.IInvitationModel {
}
