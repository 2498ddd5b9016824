/*
 * Paged query that sends the page number as "pn" with a page size, "count", fixed at 10.
 */
package com.qb77.wallet.http.request;

import com.google.gson.annotations.SerializedName;

public class PageRequest extends Request {

    @SerializedName("count")
    private int mCount = 10;

    /**
     * Sent exactly as given, since nothing checks its range.
     */
    @SerializedName("pn")
    private int mPage;

    public PageRequest(int page) {
        mPage = page;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        mPage = page;
    }
}
