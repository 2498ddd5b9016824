/*
 * Full-cut activity holding a name, a banner image and an array of coupon rule entries.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class MallFullCutCouponsDto {

    @SerializedName("activityName")
    private String mActivityName;

    /**
     * The key spelling fullcutConpons must match the JSON; the array is null when the key is
     * absent.
     */
    @SerializedName("fullcutConpons")
    private MallFullCutCouponsDetailDto[] mFullcutConpons;

    @SerializedName("bannerImg")
    private String mBannerImg;

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String activityName) {
        this.mActivityName = activityName;
    }

    public String getBannerImg() {
        return mBannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.mBannerImg = bannerImg;
    }

    /**
     * Returns the stored array itself, so changes to its elements show in this object.
     */
    public MallFullCutCouponsDetailDto[] getFullcutConpons() {
        return mFullcutConpons;
    }

    public void setFullcutConpons(MallFullCutCouponsDetailDto[] fullcutConpons) {
        this.mFullcutConpons = fullcutConpons;
    }
}
