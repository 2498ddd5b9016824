/*
 * Holds the mutable state that PdfActivity and Presenter share for one agreement screen. Presenter
 * writes to it from network callbacks and then posts a refresh, and PdfActivity's onRefreshView
 * reads it on the main thread. isGetPdfPath and isDownloadSuccess act as one-shot signals that the
 * activity clears after acting on them. isShowLoading tracks whether a request is running. The
 * strings hold the order id, the screen title, a pending toast message, the remote PDF URL and the
 * local file path.
 */
package com.qb77.wallet.ui.activity.pdf;

public class Data {
    private boolean isShowLoading = false;
    private boolean isGetPdfPath = false;
    private boolean isDownloadSuccess = false;
    private String mOrderId;
    private String mTitle;
    private String mToastStr;
    private String mPdfPath;
    private String mFilePath;

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public boolean isDownloadSuccess() {
        return isDownloadSuccess;
    }

    public void setDownloadSuccess(boolean downloadSuccess) {
        isDownloadSuccess = downloadSuccess;
    }

    public boolean isGetPdfPath() {
        return isGetPdfPath;
    }

    public void setGetPdfPath(boolean getPdfPath) {
        isGetPdfPath = getPdfPath;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    public String getToastStr() {
        return mToastStr;
    }

    public void setToastStr(String toastStr) {
        this.mToastStr = toastStr;
    }

    public String getPdfPath() {
        return mPdfPath;
    }

    public void setPdfPath(String pdfPath) {
        this.mPdfPath = pdfPath;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

}
