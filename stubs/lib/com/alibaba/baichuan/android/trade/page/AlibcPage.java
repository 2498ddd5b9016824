// Stand-in for Alibaba Baichuan's AlibcPage (trade SDK, not served by Maven Central): the page url.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage {

    private final String url;

    public AlibcPage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
