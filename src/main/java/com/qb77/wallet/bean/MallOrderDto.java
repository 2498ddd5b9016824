/*
 * Describes one mall order read by Gson: id, order number, total and state. It also holds a single
 * ProductBillDto and an array of them, filled independently from two keys. The class implements
 * Serializable so it can go through Java serialization.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and changing the
 * fields breaks reading older serialized copies. Serializing also fails unless the ProductBillDto
 * objects are serializable.
 */
public class MallOrderDto implements Serializable {
    @SerializedName("id")
    private String mId; //id
    @SerializedName("no")
    private String mNo; //订单号
    @SerializedName("productBillDto")
    private ProductBillDto mProductBillDto;
    @SerializedName("productBillDtos")
    private ProductBillDto[] mProductBillDtoList;
    @SerializedName("totalPay")
    private String mTotalPrice;
    @SerializedName("state")
    private Integer mState; //状态

    public ProductBillDto[] getProductBillDtoList() {
        return mProductBillDtoList;
    }

    public void setProductBillDtoList(ProductBillDto[] productBillDtoList) {
        this.mProductBillDtoList = productBillDtoList;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public Integer getState() {
        return mState;
    }

    public void setState(Integer state) {
        this.mState = state;
    }

    public String getNo() {
        return mNo;
    }

    public void setNo(String no) {
        this.mNo = no;
    }

    public ProductBillDto getProductBillDto() {
        return mProductBillDto;
    }

    public void setProductBillDto(ProductBillDto productBillDto) {
        this.mProductBillDto = productBillDto;
    }

    public String getTotalPrice() { return mTotalPrice; }

    public void setTotalPrice(String totalPrice) { this.mTotalPrice = totalPrice; }


}
