// Stand-in for Alibaba Baichuan's TradeResult (trade SDK, not served by Maven Central); the
// stand-in makes no trades, so it never makes one of these.
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
}
