/*
 * Collects a feedback type, a message and a contact, and hands them to Presenter for checking and
 * sending. Clicks and text edits go to the presenter, which updates the shared Data and triggers
 * onRefreshView. That method redraws the remaining character count, the selected type, the loading
 * dialog and any toast, and it closes the screen once a submit succeeds.
 */
package com.qb77.wallet.ui.activity.feedback;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.callback.OnViewDelayClickListener;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.view.FeedbackTypeView;

public class FeedbackActivity extends RefreshActivity {

    private Data mData;
    private Presenter mPresenter;

    private FeedbackTypeView mBorrowView, mRepayView, mTestView, mOtherView;
    private EditText mContentEditText, mContactEditText;
    private TextView mCharNumView;

    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_feedback);
        mData = new Data();
        mPresenter = new Presenter(this, mData);
    }

    @Override
    public void initView() {
        initActionBar();
        setTitle(getString(R.string.feedback_title));

        mBorrowView = findViewById(R.id.btn_type_borrow);
        mRepayView = findViewById(R.id.btn_type_repay);
        mTestView = findViewById(R.id.btn_type_test);
        mOtherView = findViewById(R.id.btn_type_other);

        mBorrowView.setOnClickListener(this);
        mRepayView.setOnClickListener(this);
        mTestView.setOnClickListener(this);
        mOtherView.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(new OnViewDelayClickListener(this));

        mContentEditText = findViewById(R.id.input_content);
        mContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is forwarded. The presenter cuts the text to 500 characters and
                // ignores it if it has not changed.
                mPresenter.editFeedBackText(s.toString());
            }
        });
        mCharNumView = findViewById(R.id.char_number);

        mContactEditText = findViewById(R.id.input_contact);
        // Fills in the contact field with the current user's phone when user info is available.
        if (Global.getCurrentUserInfo() != null) {
            mContactEditText.setText(Global.getCurrentUserInfo().getPhoneNormal());
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_type_borrow:
            case R.id.btn_type_repay:
            case R.id.btn_type_test:
            case R.id.btn_type_other:
                // The view's tag must be a numeric string because it becomes the type index;
                // Integer.parseInt throws on any other tag.
                String tag = String.valueOf(view.getTag());
                mPresenter.resetTypeBtnState(Integer.parseInt(tag));
                break;
            case R.id.btn_submit:
                // The content comes from the edit box itself, not from the cut copy in Data, so
                // the presenter checks its length again.
                mPresenter.submit(mContentEditText.getText().toString(),
                        mContactEditText.getText().toString(),
                        mData.getSelectIndex());
                break;
        }
    }

    @Override
    public void onRefreshView() {
        //loading弹框
        if (mData.isShowLoading()) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
        // Remaining characters, clamped at zero. With 120 characters typed this shows 380.
        int number = FeedBackConstant.MAX_NUM - mData.getFeedBackText().length();
        if (number <= 0) {
            number = 0;
        }
        mCharNumView.setText(String.valueOf(number));
        resetTypeBtn(mData.getSelectIndex());
        // 弹出提示消息
        if (!TextUtils.isEmpty(mData.getToastStr())) {
            showToast(mData.getToastStr());
            // Cleared after showing so the toast appears once, not on every refresh.
            mData.setToastStr(null);
        }
        if (mData.isPushSuccess()) {
            // On success the toast is shown first, then the screen closes.
            finish();
        }
    }

    private void resetTypeBtn(int selectIndex) {
        // Exactly one view is selected for indexes 1 to 4. Any other index leaves all four
        // unselected.
        mBorrowView.setSelected(selectIndex == 1);
        mRepayView.setSelected(selectIndex == 2);
        mTestView.setSelected(selectIndex == 3);
        mOtherView.setSelected(selectIndex == 4);
    }
}
