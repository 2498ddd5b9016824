package com.qb77.wallet.ui;

/**
 * A screen for logged-in users.
 */
public class CheckLoginActivity extends RefreshActivity {
}
