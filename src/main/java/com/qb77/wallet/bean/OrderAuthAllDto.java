/*
 * Holds an order's verification status. Name, order id and id-card number are Strings, and there
 * are eleven int flags: ten named after single checks plus an overall isAllAuth. Each has a plain
 * getter and setter.
 */
package com.qb77.wallet.bean;

import cn.waterelephant.lib.bean.LibObject;

public class OrderAuthAllDto extends LibObject {
    private String name,orderId,idCard;
    /**
     * Primitive ints default to 0 when never set, so an absent value cannot be told apart from a 0
     * that was sent. The class attaches no meaning to the numbers.
     */
    private int bankAuth,emailAuth,gjjAuth,identityAuth,informationAuth,isAllAuth,jingdongAuth,operatorAuth,shebaoAuth,taobaoAuth,workAuth;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * idCard is returned as stored, with no masking or formatting in this class.
     */
    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public int getIdentityAuth() {
        return identityAuth;
    }

    public void setIdentityAuth(int identityAuth) {
        this.identityAuth = identityAuth;
    }

    public int getInformationAuth() {
        return informationAuth;
    }

    public void setInformationAuth(int informationAuth) {
        this.informationAuth = informationAuth;
    }

    public int getWorkAuth() {
        return workAuth;
    }

    public void setWorkAuth(int workAuth) {
        this.workAuth = workAuth;
    }

    public int getBankAuth() {
        return bankAuth;
    }

    public void setBankAuth(int bankAuth) {
        this.bankAuth = bankAuth;
    }

    public int getOperatorAuth() {
        return operatorAuth;
    }

    public void setOperatorAuth(int operatorAuth) {
        this.operatorAuth = operatorAuth;
    }

    public int getShebaoAuth() {
        return shebaoAuth;
    }

    public void setShebaoAuth(int shebaoAuth) {
        this.shebaoAuth = shebaoAuth;
    }

    public int getGjjAuth() {
        return gjjAuth;
    }

    public void setGjjAuth(int gjjAuth) {
        this.gjjAuth = gjjAuth;
    }

    public int getEmailAuth() {
        return emailAuth;
    }

    public void setEmailAuth(int emailAuth) {
        this.emailAuth = emailAuth;
    }

    public int getTaobaoAuth() {
        return taobaoAuth;
    }

    public void setTaobaoAuth(int taobaoAuth) {
        this.taobaoAuth = taobaoAuth;
    }

    public int getJingdongAuth() {
        return jingdongAuth;
    }

    public void setJingdongAuth(int jingdongAuth) {
        this.jingdongAuth = jingdongAuth;
    }

    /**
     * isAllAuth is stored on its own, not derived from the other flags, and nothing here keeps it
     * consistent with them.
     */
    public int getIsAllAuth() {
        return isAllAuth;
    }

    public void setIsAllAuth(int isAllAuth) {
        this.isAllAuth = isAllAuth;
    }

}
