/*
 * Holds the feedback form's state. Presenter updates it and FeedbackActivity redraws from it in
 * onRefreshView.
 */
package com.qb77.wallet.ui.activity.feedback;

class Data {
    // 反馈类型
    private int mSelectIndex = 1;
    // 反馈文字长度
    private int mCharNum = 0;
    // 反馈文字内容
    private String mFeedBackText = "";
    // 是否发送成功
    private boolean isPushSuccess = false;
    // 进度条
    private boolean isShowLoading = false;
    // toast提示 String
    private String mToastStr;

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    /**
     * Once a successful submit sets this to true, every later refresh finishes the activity.
     */
    public boolean isPushSuccess() {
        return isPushSuccess;
    }

    public void setPushSuccess(boolean pushSuccess) {
        isPushSuccess = pushSuccess;
    }

    public String getToastStr() {
        return mToastStr;
    }

    public void setToastStr(String mToastStr) {
        this.mToastStr = mToastStr;
    }

    /**
     * The text starts as an empty string, not null, so onRefreshView can take its length before
     * anything is typed.
     */
    public String getFeedBackText() {
        return mFeedBackText;
    }

    public void setFeedBackText(String mFeedBackText) {
        this.mFeedBackText = mFeedBackText;
    }

    public int getCharNum() {
        return mCharNum;
    }

    public void setCharNum(int mCharNum) {
        this.mCharNum = mCharNum;
    }

    /**
     * Returns the type index set from the type view tags. It starts at 1, so the borrow view is
     * selected first.
     */
    public int getSelectIndex() {
        return mSelectIndex;
    }

    public void setSelectIndex(int mSelectIndex) {
        this.mSelectIndex = mSelectIndex;
    }
}
