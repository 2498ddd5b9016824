/*
 * Feedback body that sends content, contact phone and a caller-chosen int type with the common
 * Request fields; there are no setters, so the values are fixed at construction.
 */
package com.qb77.wallet.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 意见反馈请求
 */
public class FeedbackRequest extends Request {
    @SerializedName("feedbackContent")
    private String mContent;

    @SerializedName("contactPhone")
    private String mContact;

    @SerializedName("type")
    private int mType;

    public FeedbackRequest(String feedbackContent, String contactPhone, int type) {
        mContent = feedbackContent;
        mContact = contactPhone;
        mType = type;
    }
}
