/*
 * Interfaces naming the model, view and presenter roles of the mine screen.
 */
package com.qb77.wallet.home.mine;

public interface IMine {
    interface IMineModel {

    }

    interface IMineView {
        void refreshView();
    }

    interface IMinePresenter {
        void refreshUserInfo();
    }
}
