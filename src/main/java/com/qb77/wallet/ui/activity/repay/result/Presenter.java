/*
 * Declares an empty class with no fields or methods.
 */
package com.qb77.wallet.ui.activity.repay.result;

public class Presenter {
}
