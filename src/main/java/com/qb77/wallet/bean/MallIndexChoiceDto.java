/*
 * A class with no fields or methods, so it carries no data.
 */
package com.qb77.wallet.bean;

public class MallIndexChoiceDto {
}
