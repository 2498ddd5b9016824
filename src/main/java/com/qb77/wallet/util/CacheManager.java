/*
 * Keeps user and session values in a single process-wide instance, with each value held in memory
 * and mirrored in SharedPreferencesUtils. Every setter writes to preferences and then to the
 * field. Every getter returns the field unless it is empty (or 0 for productType), and in that
 * case reads the stored value, for example after a restart. A value read from preferences is not
 * copied back into the field.
 */
package com.qb77.wallet.util;

import android.text.TextUtils;

public class CacheManager {

    /**
     * Starts empty, so reads go to preferences until a setter runs.
     */
    private String currentOrderId = "";
    /**
     * 0 means unset; setProductType(0) makes every later read fall back to preferences.
     */
    private int productType = 0;
    private String bqsKey;
    private String moreProductUrl;
    private String phone;

    private CacheManager() {
    }

    public String getBqsKey() {
        if (TextUtils.isEmpty(bqsKey)) {
            return SharedPreferencesUtils.getString("bqsKey");
        }
        return bqsKey;
    }

    public void setBqsKey(String bqsKey) {
        SharedPreferencesUtils.putValue("bqsKey", bqsKey);
        this.bqsKey = bqsKey;
    }

    public String getMoreProductUrl() {
        if (TextUtils.isEmpty(moreProductUrl)) {
            return SharedPreferencesUtils.getString("moreProductUrl");
        }
        return moreProductUrl;
    }

    public void setMoreProductUrl(String moreProductUrl) {
        SharedPreferencesUtils.putValue("moreProductUrl", moreProductUrl);
        this.moreProductUrl = moreProductUrl;
    }

    public String getPhone() {
        if (TextUtils.isEmpty(phone)) {
            return SharedPreferencesUtils.getString("phone");
        }
        return phone;
    }

    public void setPhone(String phone) {
        SharedPreferencesUtils.putValue("phone", phone);
        this.phone = phone;
    }

    public String getCurrentOrderId() {
        if (TextUtils.isEmpty(currentOrderId)) {
            return SharedPreferencesUtils.getString("currentOrderId");
        }
        return currentOrderId;
    }

    public void setCurrentOrderId(String currentOrderId) {

        SharedPreferencesUtils.putValue("currentOrderId", currentOrderId);
        this.currentOrderId = currentOrderId;
    }

    /**
     * Reads the stored int when the field is 0, for example a fresh instance after a restart.
     */
    public int getProductType() {
        if (productType == 0) {
            return SharedPreferencesUtils.getInt("productType");
        }
        return productType;
    }

    public void setProductType(int productType) {
        SharedPreferencesUtils.putValue("productType", productType);
        this.productType = productType;
    }

    public static final CacheManager getCache() {
        return CacheHolder.INSTANCE;
    }

    /**
     * The JVM initialises this holder on the first getCache call, which creates the instance
     * lazily and once.
     */
    private static final class CacheHolder {
        private static final CacheManager INSTANCE = new CacheManager();
    }
}
