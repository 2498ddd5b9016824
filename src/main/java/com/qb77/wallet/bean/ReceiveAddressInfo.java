/*
 * Serializable address with a receiver name, phone, area text, street address and four area id
 * strings. Every field except def has a getter and a setter, so an instance can be filled field by
 * field as well as read.
 */
package com.qb77.wallet.bean;

import java.io.Serializable;

public class ReceiveAddressInfo implements Serializable {

    private String id;
    private String receiveName;
    private String receivePhone;
    private String receiveArea;
    private String receiveAddress;
    /**
     * The four area ids are separate fields rather than a list, and nothing here keeps them in
     * step with the receiveArea text.
     */
    private String receiveAreaId;
    private String receiveAreaId2;
    private String receiveAreaId3;
    private String receiveAreaId4;
    /**
     * This is a boxed Boolean with no setter, so it is null when absent; getDefault returns it
     * unchanged, so using it directly in a condition can throw NullPointerException.
     */
    private Boolean def;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getReceiveArea() {
        return receiveArea;
    }

    public void setReceiveArea(String receiveArea) {
        this.receiveArea = receiveArea;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getReceiveAreaId() {
        return receiveAreaId;
    }

    public void setReceiveAreaId(String receiveAreaId) {
        this.receiveAreaId = receiveAreaId;
    }

    public String getReceiveAreaId2() {
        return receiveAreaId2;
    }

    public void setReceiveAreaId2(String receiveAreaId2) {
        this.receiveAreaId2 = receiveAreaId2;
    }

    public String getReceiveAreaId3() {
        return receiveAreaId3;
    }

    public void setReceiveAreaId3(String receiveAreaId3) {
        this.receiveAreaId3 = receiveAreaId3;
    }

    public String getReceiveAreaId4() {
        return receiveAreaId4;
    }

    public void setReceiveAreaId4(String receiveAreaId4) {
        this.receiveAreaId4 = receiveAreaId4;
    }

    /**
     * The getter is named getDefault, not getDef, so bean tools see a property called default
     * rather than def.
     */
    public Boolean getDefault() {
        return def;
    }
}
