/*
 * Home-screen data bean with a more-products link, an unread count, a location flag and a list of
 * scroll strings.
 */
package com.qb77.wallet.bean;

import java.util.List;

/**
 * There are no SerializedName annotations, so any JSON mapping must use the field names exactly,
 * including the needLoaction spelling.
 */
public class IndexInfo {


    /**
     * moreProductUrl : baidu.com
     * unRead : 0
     * needLoaction : 0
     * scrolls : []
     */

    private String moreProductUrl;
    private int unRead;
    private int needLoaction;
    /**
     * Null until it is set or mapped, so callers must check it before iterating.
     */
    private List<String> scrolls;

    public String getMoreProductUrl() {
        return moreProductUrl;
    }

    public void setMoreProductUrl(String moreProductUrl) {
        this.moreProductUrl = moreProductUrl;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getNeedLoaction() {
        return needLoaction;
    }

    public void setNeedLoaction(int needLoaction) {
        this.needLoaction = needLoaction;
    }

    public List<String> getScrolls() {
        return scrolls;
    }

    public void setScrolls(List<String> scrolls) {
        this.scrolls = scrolls;
    }
}
