/*
 * Read-only pair of an id and a content string.
 */
package com.qb77.wallet.bean;

public class SearchHistoryDto {

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
