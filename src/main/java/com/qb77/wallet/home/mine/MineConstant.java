/*
 * Fallback borrow total of 1000 and borrow count of 1 for the mine screen.
 */
package com.qb77.wallet.home.mine;

import java.math.BigDecimal;

public class MineConstant {
    /**
     * default value
     */
    public static final BigDecimal DEFAULT_BORROW_TOTAL_MONEY = new BigDecimal(1000);
    public static final int DEFAULT_BORROW_COUNT = 1;
}
