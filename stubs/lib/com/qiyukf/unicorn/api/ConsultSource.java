// Stand-in for NetEase Qiyu's ConsultSource (customer-service chat SDK, not served by Maven Central).
package com.qiyukf.unicorn.api;

public class ConsultSource {

    /**
     * The arguments are dropped here, unlike the SDK, which keeps them on the object.
     */
    public ConsultSource(String uri, String title, String custom) {
    }
}
