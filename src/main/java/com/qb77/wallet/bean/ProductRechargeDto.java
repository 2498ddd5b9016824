/*
 * Two lists of ProductSpecNewDto, one per recharge kind. Either list may be null when absent.
 */
package com.qb77.wallet.bean;

import java.util.List;

public class ProductRechargeDto {

    private List<ProductSpecNewDto> telephoneRecharge;
    private List<ProductSpecNewDto> flowRecharge;

    public List<ProductSpecNewDto> getTelephoneRecharge() {
        return telephoneRecharge;
    }

    public List<ProductSpecNewDto> getFlowRecharge() {
        return flowRecharge;
    }
}
