/*
 * Keeps the given home view and builds its own HomeModel when constructed; nothing more.
 */
package com.qb77.wallet.home;

public class HomePresenter implements IHome.IHomePresenter {

    private IHome.IHomeView homeView;
    private IHome.IHomeModel homeModel;
    public HomePresenter(IHome.IHomeView view){
        homeView = view;
        homeModel = new HomeModel();
    }


}
