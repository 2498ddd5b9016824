/*
 * Pairs an int product id with a product term string, set through the constructor and changed
 * through plain setters.
 */
package com.qb77.wallet.bean;

public class ProductInfo {

    private int productId;
    private String productTerm;
    
    public ProductInfo(int productId, String productTerm) {
        // Calls Object's constructor explicitly; it has no effect on the fields.
        super();
        this.productId = productId;
        this.productTerm = productTerm;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductTerm() {
        return productTerm;
    }

    public void setProductTerm(String productTerm) {
        this.productTerm = productTerm;
    }

    
}
