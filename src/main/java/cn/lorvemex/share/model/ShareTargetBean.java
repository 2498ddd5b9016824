/*
 * Describes one share tile: a drawable id for its icon, a string resource id for its label, and
 * the ShareTargetEnum that ShareActivity uses to pick the share call. Because it is Serializable
 * through IObject, ShareActivity can return it in an intent extra.
 */
package cn.lorvemex.share.model;

import cn.lorvemex.share.ShareTargetEnum;

/**
 * 类名：ShareTargetBean
 * 类描述：分享项
 */
public class ShareTargetBean extends IObject {
    private int mResIcon;
    private int mTargetId;
    private ShareTargetEnum mType;
    public ShareTargetBean(int resIcon,int targetId,ShareTargetEnum type){
        this.mResIcon = resIcon;
        this.mTargetId = targetId;
        this.mType = type;
    }

    public int getResIcon() {
        return mResIcon;
    }

    public void setResIcon(int mResIcon) {
        this.mResIcon = mResIcon;
    }

    public int getTargetId() {
        return mTargetId;
    }

    public void setTargetId(int mTargetId) {
        this.mTargetId = mTargetId;
    }

    public ShareTargetEnum getType() {
        return mType;
    }

    public void setType(ShareTargetEnum mType) {
        this.mType = mType;
    }
}
