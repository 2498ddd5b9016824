package com.bravirel.app.crawler.http;

/**
 * A failed call: the server's error code and message, or code -1 when the server was not reached.
 */
public class Rong360AppException extends Exception {
    private final int code;
    private final String serverMsg;
    private final int alertType;

    public Rong360AppException(int code, String message, String serverMsg) {
        super(message);
        this.code = code;
        this.serverMsg = serverMsg;
        this.alertType = 0;
    }

    public int getCode() {
        return code;
    }

    public String getServerMsg() {
        return serverMsg;
    }

    public int getAlertType() {
        return alertType;
    }
}
