// Stand-in for the BQS risk SDK's BqsParams (device-fingerprint SDK, not served by Maven Central).
package com.bqs.risk.df.android;

public class BqsParams {

    private String partnerId;

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    /** Chooses BQS's test or production server; this stand-in talks to neither. */
    public void setDevMode(boolean devMode) {
    }

    String getPartnerId() {
        return partnerId;
    }
}
