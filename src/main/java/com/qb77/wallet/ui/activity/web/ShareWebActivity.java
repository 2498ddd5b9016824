/*
 * Declares an empty activity subclass whose behavior all comes from EmailVerifyWebActivity.
 */
package com.qb77.wallet.ui.activity.web;

public class ShareWebActivity extends EmailVerifyWebActivity {


}
