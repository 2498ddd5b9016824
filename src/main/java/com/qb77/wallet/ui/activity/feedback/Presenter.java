/*
 * Checks and sends feedback and keeps the shared Data in step with the form. Edits, type changes
 * and submits each update Data and then refresh the view. refreshView posts through a main-looper
 * Handler, while resetTypeBtnState calls onRefreshView directly on the caller's thread. submit
 * runs its checks in order and stops at the first failure, leaving a toast message in Data. Only
 * input that passes every check reaches pushContent.
 */
package com.qb77.wallet.ui.activity.feedback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qb77.wallet.R;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.FeedbackRequest;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.util.EnvironmentUtil;

import org.json.JSONObject;

class Presenter {
    private RefreshActivity mActivity;
    private Data mData;
    private Handler mHandler;

    /**
     * 编辑反馈文字内容
     */
    public void editFeedBackText(String content) {
        // Caps the text at MAX_NUM. A pasted 520-character text is stored as its first 500
        // characters.
        if (content.length() > FeedBackConstant.MAX_NUM) {
            content = content.substring(0, FeedBackConstant.MAX_NUM);
        }
        // Text that has not changed skips the refresh, so repeated identical edits redraw nothing.
        if (content.equals(mData.getFeedBackText())) {
            return;
        }
        mData.setFeedBackText(content);
        refreshView();
    }

    /**
     * 提交反馈
     */
    public void submit(String content, String contact, int typeIndex) {
        if (TextUtils.isEmpty(contact) || TextUtils.isEmpty(content)) {
            mData.setToastStr(mActivity.getString(R.string.feedback_submit_notice_input_not_null));
        } else {
            // A contact that contains @ is checked as an email address; anything else is checked
            // as a mobile number.
            if (contact.contains("@")) {
                if (!EnvironmentUtil.isEmail(contact)) {
                    mData.setToastStr(mActivity.getString(R.string.feedback_submit_notice_address_not_valid));
                }
            } else if (!EnvironmentUtil.isMobile(contact)) {
                mData.setToastStr(mActivity.getString(R.string.feedback_submit_notice_mobile_not_valid));
            }
            // 联系方式有效时再校验内容长度
            if (TextUtils.isEmpty(mData.getToastStr())) {
                // Example: a valid phone number with a 4-character message gives the too-short
                // notice. Messages of 5 to 500 characters pass.
                if (content.length() < FeedBackConstant.MIN_NUM) {
                    mData.setToastStr(mActivity.getString(R.string.feedback_submit_notice_less));
                } else if (content.length() > FeedBackConstant.MAX_NUM) {
                    mData.setToastStr(mActivity.getString(R.string.feedback_submit_notice_more));
                }
            }
        }

        // A pending toast means a check failed, so the refresh shows it and nothing is sent.
        if (!TextUtils.isEmpty(mData.getToastStr())) {
            refreshView();
            return;
        }

        pushContent(content, contact, typeIndex);
    }

    /**
     * 提交反馈内容
     */
    private void pushContent(String content, String contact, int typeIndex) {
        JSONObject jsonObject = null;
        try {
            FeedbackRequest request = new FeedbackRequest(content, contact, typeIndex);
            jsonObject = new JSONObject(request.toString());
        } catch (Exception e) {
        }
        mData.setShowLoading(true);
        HttpUtils.postAsyncWithParamJson("/v3/app/mine/c4/addBwFeedbackInfo.do", jsonObject, new OkhttpCallback() {
            @Override
            public void onResponse(String result) {
                mData.setShowLoading(false);
                // The success flag and the toast are both set before a single refresh, so
                // onRefreshView shows the toast and then finishes the activity.
                mData.setPushSuccess(true);
                mData.setToastStr(mActivity.getString(R.string.feedback_submit_notice_add_success));
                refreshView();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // A failure only hides the loading dialog. The form and its text stay as they
                // were.
                mData.setShowLoading(false);
                refreshView();
            }
        });
        refreshView();
    }

    /**
     * 重置按钮状态
     */
    public void resetTypeBtnState(int index) {
        mData.setSelectIndex(index);
        // Calls onRefreshView directly instead of posting a message, so the selection redraws at
        // once on the click's thread.
        mActivity.onRefreshView();
    }

    public Presenter(RefreshActivity mActivity, Data mData) {
        this.mActivity = mActivity;
        this.mData = mData;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mActivity.onRefreshView();
            }
        };
    }

    private void refreshView() {
        mHandler.sendEmptyMessage(0);
    }
}
