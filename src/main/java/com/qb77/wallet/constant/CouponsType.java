/*
 * Holds no members besides an explicit public no-argument constructor.
 */
package com.qb77.wallet.constant;

public class CouponsType {

    public CouponsType() {
    }
}
