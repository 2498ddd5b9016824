/*
 * Groups the presenter, view and model contracts of the card screen, all of them empty.
 */
package com.qb77.wallet.module.card;

public interface ICard {

    interface ICardPresenter{

    }

    interface ICardView{

    }

    interface ICardModel {

    }
}
