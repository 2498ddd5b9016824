/*
 * Declares a Presenter class with no fields or methods.
 */
package com.qb77.wallet.ui.activity.login;

public class Presenter {}
