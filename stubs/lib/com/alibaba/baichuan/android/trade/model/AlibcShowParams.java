// Stand-in for Alibaba Baichuan's AlibcShowParams (trade SDK, not served by Maven Central); the
// page is always handed to the system to open.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    public AlibcShowParams(OpenType openType, boolean needPush) {
    }
}
