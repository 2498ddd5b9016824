/*
 * Wraps a single url string that can only be read through its getter.
 */
package com.qb77.wallet.bean;

/**
 * 借款合同
 */
public class ContractDto {

    private String url;

    public String getUrl() {
        return url;
    }
}
