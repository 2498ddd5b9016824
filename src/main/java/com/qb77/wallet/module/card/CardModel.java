/*
 * Model side of the card contract, with no state and no behavior.
 */
package com.qb77.wallet.module.card;

public class CardModel implements ICard.ICardModel {
}
