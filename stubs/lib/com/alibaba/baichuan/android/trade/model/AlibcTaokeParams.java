// Stand-in for Alibaba Baichuan's AlibcTaokeParams (trade SDK, not served by Maven Central); the
// affiliate ids go to Alibaba's servers, which the stand-in does not reach.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {

    public AlibcTaokeParams(String pid, String subPid, String unionId) {
    }
}
