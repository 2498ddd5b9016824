/*
 * Shows the user's bound bank card, or an empty page with a bind button, and opens the bind-card
 * screen either directly or after a server check for rebinding. The activity owns a Data instance
 * that it shares with its Presenter. The presenter sends requests, writes the results into Data
 * and posts a refresh, and onRefreshView redraws everything from Data. Card info is requested
 * again on every onResume, so returning from the bind screen reloads it.
 */
package com.qb77.wallet.ui.activity.bankcard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.waterelephant.lib.utils.imageloader.LibImageLoadUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.BankCardInfo;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.module.bindcard.BindCardActivity;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.activity.web.WebActivity;
import com.qb77.wallet.ui.dialog.BindCardDialog;
import com.qb77.wallet.util.EnvironmentUtil;
import com.qb77.wallet.view.LoadingHelperView;
import com.qb77.wallet.constant.ActivityRequestIdConstant;

public class MyBankCardActivity extends RefreshActivity {

    private Data mData;
    private Presenter mPresenter;

    private View mEmptyContainerView;
    private View mContentContainerView;

    private View mRebindBtn;
    private TextView mBankNameView, mCardNumView;
    private ImageView mBankImageView;

    private LoadingHelperView mLoadingHelperView;

    /**
     * Records which button led to the bind screen. goBindCard reads it to choose the source value,
     * including when the rebind check succeeds and onRefreshView opens the bind screen later.
     */
    private boolean isRebindClick = false;

    /**
     * Source codes passed to the bind screen under the from_mine extra: NEW_BIND sends 2 and
     * RE_BIND sends 3.
     */
    private enum SOURCE {
        // 新绑卡
        NEW_BIND("2"),
        // 重复绑定
        RE_BIND("3");

        private String value;

        private SOURCE(String value) {
            this.value = value;
        }
    }

    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_my_bank_card);
        // Both objects share this Data instance, so the values the presenter writes are the ones
        // onRefreshView reads.
        mData = new Data();
        mPresenter = new Presenter(this, mData);
    }

    @Override
    public void initView() {
        initActionBar();
        setTitle(getString(R.string.my_bank_card_title));

        mEmptyContainerView = findViewById(R.id.container_empty_view);
        mContentContainerView = findViewById(R.id.container_content_view);
        mBankNameView = findViewById(R.id.text_bank_name);
        mCardNumView = findViewById(R.id.text_card_number);
        mBankImageView = findViewById(R.id.image_bank);
        mLoadingHelperView = findViewById(R.id.view_loading_helper);
        // Retry after a failed load repeats the card info request.
        mLoadingHelperView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getBankCardInfo();
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_check_agreement).setOnClickListener(this);
        mRebindBtn = findViewById(R.id.btn_rebind);
        mRebindBtn.setOnClickListener(this);
        CheckBox checkBox = findViewById(R.id.btn_agreement);
        // The rebind button's selected state marks an agreement that has not been accepted. A
        // checked box leaves the button unselected, which onClick treats as allowed to rebind.
        checkBox.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                mRebindBtn.setSelected(false);
            } else {
                mRebindBtn.setSelected(true);
            }
        });
        // If the box starts unchecked, setting it checked fires the listener and leaves the rebind
        // button unselected.
        checkBox.setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getBankCardInfo();
    }

    /**
     * 跳转绑卡页
     */
    private void goBindCard() {
        Intent intent = new Intent(this, BindCardActivity.class);
        // Example: after a tap on the rebind button, isRebindClick is true and the extra is 3.
        // After a tap on the submit button it is 2.
        intent.putExtra("from_mine", (isRebindClick ? SOURCE.RE_BIND : SOURCE.NEW_BIND).value);
        startActivityForResult(intent, ActivityRequestIdConstant.MY_BANKCARD);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                isRebindClick = false;
                goBindCard();
                break;
            case R.id.btn_rebind:
                isRebindClick = true;
                // An unselected button means the agreement box is checked, so the server check
                // runs. Otherwise only a toast is shown and the bind screen stays closed.
                if (!view.isSelected()) {
                    mPresenter.checkBindCard();
                } else {
                    showToast(getString(R.string.toast_error_not_check_rebind_agreement));
                }
                break;
            case R.id.btn_check_agreement:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", getString(R.string.activity_title_card_change_agreement));
                intent.putExtra("url", HttpConstants.H5.URL_REBIND);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefreshView() {
        //loading弹框
        if (mData.isShowLoading()) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
        // loading状态
        if (mData.getLoadingStatus() != null) {
            // Any status other than SUCCESS or ERROR, LOADING included, shows the loading view. A
            // null status leaves the helper view as it was.
            if (mData.getLoadingStatus().equals(LoadingStatus.SUCCESS)) {
                mLoadingHelperView.showContent();
            } else if (mData.getLoadingStatus().equals(LoadingStatus.ERROR)) {
                mLoadingHelperView.showRetryView();
            } else {
                mLoadingHelperView.showLoading();
            }
        }

        // The dialog and toast texts are cleared after showing because onRefreshView runs after
        // every state change. Without the reset the same message would appear again on each
        // refresh.
        if (!TextUtils.isEmpty(mData.getDialogStr())) {
            showErrorDialog(mData.getDialogStr());
            mData.setDialogStr(null);
        }
        if (!TextUtils.isEmpty(mData.getToastStr())) {
            showToast(mData.getToastStr());
            mData.setToastStr(null);
        }

        BankCardInfo bankCardInfo = mData.getBankCardInfo();
        // With no card info the empty container is shown instead. This stays so until a response
        // reports a bound card.
        if (bankCardInfo != null) {
            mEmptyContainerView.setVisibility(View.GONE);
            mContentContainerView.setVisibility(View.VISIBLE);

            LibImageLoadUtil.displaySimpleImage(this, mBankImageView, bankCardInfo.getBankImageUrl(), R.drawable.bg_banner_default);
            mBankNameView.setText(bankCardInfo.getBankName());
            mCardNumView.setText(EnvironmentUtil.formatBankCardNumbers1(bankCardInfo.getCardNo()));
        } else {
            mEmptyContainerView.setVisibility(View.VISIBLE);
            mContentContainerView.setVisibility(View.GONE);
        }

        if (mData.isGoBindCard()) {
            // The flag is cleared before navigating so that a later refresh does not open the bind
            // screen a second time.
            mData.setGoBindCard(false);
            goBindCard();
        }
    }

    /**
     * 弹出错误提示框
     */
    private void showErrorDialog(String errorMsg) {
        BindCardDialog bindCardDialog = new BindCardDialog(this, errorMsg);
        // Any exception thrown while showing the dialog is caught and dropped, so the rest of the
        // refresh still runs.
        try {
            bindCardDialog.show();
        } catch (Exception e) {

        }
    }

}
