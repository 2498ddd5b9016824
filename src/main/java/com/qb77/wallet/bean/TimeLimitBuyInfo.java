/*
 * Read-only banner, product list and three long timestamps.
 */
package com.qb77.wallet.bean;

import java.util.List;

public class TimeLimitBuyInfo {

    private String banner;
    private List<ActivityProductInfo> products;
    /**
     * The three times are stored in the same long form, so their differences are in one unit: an
     * end time of 5000 and a sysTimestamp of 2000 leave 3000.
     */
    private long sysTimestamp;
    private long currentEndTime;
    private long nextStartTime;

    public String getBanner() {
        return banner;
    }

    public List<ActivityProductInfo> getProducts() {
        return products;
    }

    public long getSysTimestamp() {
        return sysTimestamp;
    }

    public long getCurrentEndTime() {
        return currentEndTime;
    }

    public long getNextStartTime() {
        return nextStartTime;
    }
}
