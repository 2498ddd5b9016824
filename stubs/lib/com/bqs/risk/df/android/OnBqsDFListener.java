// Stand-in for the BQS risk SDK's result listener (device-fingerprint SDK, not served by Maven Central).
package com.bqs.risk.df.android;

public interface OnBqsDFListener {
    void onSuccess(String tokenKey);

    void onFailure(String resultCode, String resultDesc);
}
