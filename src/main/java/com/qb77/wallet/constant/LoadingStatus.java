/*
 * Three loading states, LOADING, SUCCESS and ERROR, carrying no extra data.
 */
package com.qb77.wallet.constant;

public enum LoadingStatus {
	LOADING, SUCCESS, ERROR

}
