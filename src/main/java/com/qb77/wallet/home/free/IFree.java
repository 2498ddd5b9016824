/*
 * Groups the empty view, model and presenter contracts under IFree.
 */
package com.qb77.wallet.home.free;

public interface IFree {

    interface IFreeView {

    }

    interface IFreeModel {

    }

    interface IFreePresenter {

    }

}
