/*
 * Declares an empty class with no fields or methods.
 */
package com.qb77.wallet.ui.activity.login;

public class Data {
}
