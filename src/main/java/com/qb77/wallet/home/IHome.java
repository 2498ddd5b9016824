/*
 * Groups the empty view, model and presenter contracts under IHome.
 */
package com.qb77.wallet.home;

public interface IHome {

    interface IHomeView{


    }
    interface IHomeModel{



    }
    interface IHomePresenter{



    }

}
