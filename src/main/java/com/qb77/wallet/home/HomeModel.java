/*
 * Home model for IHome.IHomeModel that holds no state or behaviour.
 */
package com.qb77.wallet.home;

public class HomeModel implements IHome.IHomeModel {



}
