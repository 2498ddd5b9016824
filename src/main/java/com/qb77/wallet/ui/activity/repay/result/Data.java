/*
 * Holds one repayment result read from the launching intent so RepayResultActivity can render it;
 * plain getters and setters with no checks.
 */
package com.qb77.wallet.ui.activity.repay.result;

public class Data {

    /**
     * One of the Constant codes; any other value makes no result container visible.
     */
    private int mStatus;

    /**
     * Zero picks the bank-pay labels in the fail view, and anything else picks the other set.
     */
    private int mChannel;

    private String mCardInfo;

    private String mAmount;

    private String mFailReason;

    public String getFailReason() {
        return mFailReason;
    }

    public void setFailReason(final String mFailReason) {
        this.mFailReason = mFailReason;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(final String mAmount) {
        this.mAmount = mAmount;
    }

    public String getCardInfo() {
        return mCardInfo;
    }

    public void setCardInfo(final String mCardInfo) {
        this.mCardInfo = mCardInfo;
    }

    public int getChannel() {
        return mChannel;
    }

    public void setChannel(final int mChannel) {
        this.mChannel = mChannel;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(final int mStatus) {
        this.mStatus = mStatus;
    }
}
