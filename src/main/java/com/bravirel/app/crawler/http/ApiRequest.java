package com.bravirel.app.crawler.http;

import java.util.HashMap;
import java.util.Map;

/**
 * A call to the crawler server: the business params and the open-api params (method, app id,
 * key, ...). requestType 1 sends them as a JSON body instead of a form; the encryption and cache
 * flags the callers pass are not acted on.
 */
public class ApiRequest {
    final String url;
    final Map<String, String> params;
    final boolean post;
    final HashMap<String, String> openApiParams;
    int requestType;

    public ApiRequest(String url, Map params, boolean post, boolean encrypt, boolean cache, HashMap<String, String> openApiParams) {
        this.url = url;
        this.params = params;
        this.post = post;
        this.openApiParams = openApiParams;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
}
