/*
 * Groups three empty nested interfaces for the quota model, view and presenter.
 */
package com.qb77.wallet.home.quota;

public interface IQuota {
	public interface IQuotaModel {

	}

	public interface IQuotaView {

	}

	public interface IQuataPresenter {

	}
}
