/*
 * Empty model and view contracts for fragments; presenters need only onDestroy.
 */
package com.qb77.wallet.base;

public interface IBaseFragment {

    interface IBaseFragmentModel {

    }

    interface IBaseFragmentView {

    }

    interface IBaseFragmentPresenter {
        void onDestroy();
    }
}
