/*
 * Pairs the card view passed in with a model it creates itself, and calls neither here.
 */
package com.qb77.wallet.module.card;

public class CardPresenter implements ICard.ICardPresenter {

    private ICard.ICardView cardView;
    private ICard.ICardModel cardModel;

    public CardPresenter(ICard.ICardView cardView){
        this.cardView = cardView;
        this.cardModel = new CardModel();
    }
}
