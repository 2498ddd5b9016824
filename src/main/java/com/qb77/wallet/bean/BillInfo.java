/*
 * Plain serializable bean for one bill: its id and number, creation time, delivery address,
 * product lines, money amounts, status, payment and invoice flags, and fields for recharge-type
 * goods. Each field has only a getter and a setter, with no checks or derived values. So totalPay,
 * totalFee and the subtotals hold exactly what was set and are not computed from one another here.
 * The nested address, product and invoice objects are stored by reference. Java serialization of a
 * BillInfo also writes them, and it fails with NotSerializableException if their classes are not
 * Serializable.
 */
package com.qb77.wallet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * There is no explicit constructor, so every field starts at its Java default: null references, 0,
 * 0.0 and false.
 */
public class BillInfo implements Serializable {

    //账单id
    private int id;

    //创建时间
    private String createTime;

    //地址信息
    private ReceiveAddressInfo billAddressDto;

    //账单号
    private String no;

    //商品列表
    private List<ProductBillDto> productBillDtos;

    //商品总计
    private double totalPrice;

    //服务费小计
    private double sellerFee;

    //运费小计
    private double totalFreight;

    //实付款
    private double totalPay;

    //交易id
    private String transId;

    //状态(0:待付款，1:付款中，2:待发货，3:待收货, 4:交易成功， 5：团购中，6:交易关闭)
    private int state;

    //状态描述
    private String stateStr;

    //sku总数
    private int skuCount;

    //支付方式描述
    private String payTypeStr;

    //总支付金额
    private double totalFee;

    //是否在支付中
    private boolean paying;

    //是否开启发票
    private boolean openInvoice;

    //发票信息
    private BillInvoiceDto billInvoiceDto;

    //是否能开发票
    private boolean canInvoice;

    //流量包手机号信息
    private String rechargeAccount;

    //剩余时间
    private int afterCount;

    //流量包状态
    private int virtualType;

    //是否是流量包类型商品
    private boolean virtual;


    /**
     * canInvoice and openInvoice are separate flags; neither setter changes the other or
     * billInvoiceDto.
     */
    public boolean isCanInvoice() {
        return canInvoice;
    }

    public void setCanInvoice(boolean canInvoice) {
        this.canInvoice = canInvoice;
    }

    public BillInvoiceDto getBillInvoiceDto() {
        return billInvoiceDto;
    }

    public void setBillInvoiceDto(BillInvoiceDto billInvoiceDto) {
        this.billInvoiceDto = billInvoiceDto;
    }

    public boolean isOpenInvoice() {
        return openInvoice;
    }

    public void setOpenInvoice(boolean openInvoice) {
        this.openInvoice = openInvoice;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    /**
     * paying is stored on its own and is not derived from state, so the two can disagree if only
     * one of them is set.
     */
    public boolean isPaying() {
        return paying;
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    /**
     * virtual, virtualType, rechargeAccount and afterCount are independent fields; setting virtual
     * does not fill or clear the others.
     */
    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public int getVirtualType() {
        return virtualType;
    }

    public void setVirtualType(int virtualType) {
        this.virtualType = virtualType;
    }

    public String getRechargeAccount() {
        return rechargeAccount;
    }

    public void setRechargeAccount(String rechargeAccount) {
        this.rechargeAccount = rechargeAccount;
    }

    public int getAfterCount() {
        return afterCount;
    }

    public void setAfterCount(int afterCount) {
        this.afterCount = afterCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public ReceiveAddressInfo getBillAddressDto() {
        return billAddressDto;
    }

    public void setBillAddressDto(ReceiveAddressInfo billAddressDto) {
        this.billAddressDto = billAddressDto;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this bean; it is null
     * until a list is set.
     */
    public List<ProductBillDto> getProductBillDtos() {
        return productBillDtos;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setProductBillDtos(List<ProductBillDto> productBillDtos) {
        this.productBillDtos = productBillDtos;
    }

    public String getPayTypeStr() {
        return payTypeStr;
    }

    public void setPayTypeStr(String payTypeStr) {
        this.payTypeStr = payTypeStr;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public double getSellerFee() {
        return sellerFee;
    }

    public void setSellerFee(double sellerFee) {
        this.sellerFee = sellerFee;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getTotalFreight() {
        return totalFreight;
    }

    public void setTotalFreight(double totalFreight) {
        this.totalFreight = totalFreight;
    }

    public double getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(double totalPay) {
        this.totalPay = totalPay;
    }

    /**
     * Any int is accepted: the codes listed on the field are not enforced, and stateStr is not
     * updated to match.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

    public int getSkuCount() {
        return skuCount;
    }

    public void setSkuCount(int skuCount) {
        this.skuCount = skuCount;
    }
}
