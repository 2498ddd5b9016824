/*
 * Serializable pair of a product image and its list of ProductSpecNewDto entries; the list may be
 * null.
 */
package com.qb77.wallet.bean;

import java.io.Serializable;
import java.util.List;

public class ProductVirtualSampleDto implements Serializable {

    private String proImage;
    private List<ProductSpecNewDto> productSpecDtos;

    public String getProImage() {
        return proImage;
    }

    public List<ProductSpecNewDto> getProductSpecDtos() {
        return productSpecDtos;
    }
}
