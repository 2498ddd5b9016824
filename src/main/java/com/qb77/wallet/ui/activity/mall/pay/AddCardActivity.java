/*
 * Collects card details to bind a savings or credit bank card through a two-step SMS flow, then
 * hands the bound card back to the caller. initView wires the form and fires two startup requests,
 * for user info and for the supported card types; the loading view stays up until both succeed,
 * and a failure before then shows a retry view that reissues both. onRefreshView is the one place
 * that redraws the form from state: the SMS countdown, the credit-only fields, the card type
 * label, the locked identity fields and the chosen bank. Sending the code and submitting both
 * build the same validated JSON through resetSendSMS, and the submit also needs the transaction
 * returned by the send-code response.
 */
package com.qb77.wallet.ui.activity.mall.pay;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.BindCardDto;
import com.qb77.wallet.bean.IdcardDto;
import com.qb77.wallet.bean.PayTransDto;
import com.qb77.wallet.constant.BankCardType;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.dialog.MallChooseBanksDialog;
import com.qb77.wallet.ui.dialog.MonthPickerDialog;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.util.EnvironmentUtil;
import com.qb77.wallet.view.LoadingHelperView;
import com.qb77.wallet.http.HttpConstants;

import org.json.JSONObject;

public class AddCardActivity extends RefreshActivity {
    private EditText mChooseCardType;
    private EditText etName;
    private EditText etIdentityNumber;
    private EditText etBank;

    private EditText etCardNumber;

    private EditText mPhoneNumber;

    // for credit card
    private View mCreditView;
    private EditText mValidateView, mPinCodeView;

    private EditText mSMSCodeView;
    private TextView mSendCodeBtn;

    /**
     * Identity from the user-info request; a non-empty name or id number is filled into the form
     * and locked.
     */
    private IdcardDto mUserInfo;
    // 支持的绑定类型
    private String[] mBindCardTypes;
    // currently select bank
    private BindCardDto mCurrentBankDto;

    /**
     * Result of the send-code request; bindCard refuses to submit until it is set and sends its
     * transId with the bind request.
     */
    private PayTransDto mPayTransDto;

    /**
     * Seconds left before the SMS button works again; zero or less means it is enabled.
     */
    private int mLeftSendCount = 0;
    private static final int DEFAULT_WAITING_TIME = 60;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Stays savings until the supported-types response picks the first listed type.
     */
    private BankCardType mBankCardType = BankCardType.Savings;
    /**
     * Index of the last chosen bank in the most recent bank list, reused as the dialog's initial
     * selection.
     */
    private int mBankPostion = 0;
    private boolean isClickBindCardType = false;
    private LoadingHelperView mLoadingHelperView;

    /**
     * Screen-wide state; onRefreshView turns it into SUCCESS once both startup flags are true, and
     * onFailure turns it into ERROR.
     */
    private LoadingStatus mLoadingStatus = LoadingStatus.LOADING;

    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_add_bind_card);
    }

    @Override
    public void initView() {
        initActionBar();
        setTitle(getString(R.string.add_card_activity_title));
        mLoadingHelperView = findViewById(R.id.view_loading_helper);
        // Retry clears both flags so the screen waits again for fresh answers to both startup
        // requests.
        mLoadingHelperView.setOnRetryClickListener(v -> {
            isGetUserInfo = false;
            isGetCardType = false;
            getUserInfo();
            getSupportBindCardType();
        });
        etName = findViewById(R.id.activity_bind_card_name);
        etIdentityNumber = findViewById(R.id.activity_bind_card_identity_number);

        etBank = findViewById(R.id.activity_bind_card_bank);
        etBank.setOnClickListener(this);

        mChooseCardType = findViewById(R.id.activity_choose_card_type);
        mChooseCardType.setOnClickListener(this);

        etCardNumber = findViewById(R.id.activity_bind_card_card_number);

        mPhoneNumber = findViewById(R.id.activity_phone_num);
        String phoneNumber = CacheManager.getCache().getPhone();
        if (!TextUtils.isEmpty(phoneNumber)) {
            mPhoneNumber.setText(phoneNumber);
        }

        mValidateView = findViewById(R.id.activity_card_final_date);
        mPinCodeView = findViewById(R.id.activity_card_safe_code);

        mSMSCodeView = findViewById(R.id.activity_bind_card_certify_num);
        mSendCodeBtn = findViewById(R.id.btn_send_code);
        mSendCodeBtn.setOnClickListener(this);

        mCreditView = findViewById(R.id.view_credit_container);

        findViewById(R.id.activity_bind_card_submit).setOnClickListener(this);
        // to choose month and year on credit card
        findViewById(R.id.activity_card_final_date).setOnClickListener(this);
        // The first refresh shows the loading view, since neither startup flag is set yet.
        onRefreshView();

        getUserInfo();
        getSupportBindCardType();
    }

    /**
     * Set by the two startup responses; both must be true before the form is shown.
     */
    private boolean isGetUserInfo = false;
    private boolean isGetCardType = false;

    @Override
    public void onFailure(String url, String message) {
        super.onFailure(url, message);
        // Only failures while a startup request is still unanswered switch to the retry view;
        // later failures of the bank, SMS or bind requests are left to the superclass handling.
        if (!isGetCardType || !isGetUserInfo) {
            mLoadingStatus = LoadingStatus.ERROR;
            onRefreshView();
        }
    }

    @Override
    public void onRefreshView() {
        // Both flags being true overrides an earlier ERROR, so a late success after a failure
        // still reveals the form.
        if (isGetUserInfo && isGetCardType) {
            mLoadingStatus = LoadingStatus.SUCCESS;
        }

        if (mLoadingStatus.equals(LoadingStatus.LOADING)) {
            mLoadingHelperView.showLoading();
            return;
        }
        if (mLoadingStatus.equals(LoadingStatus.SUCCESS)) {
            mLoadingHelperView.showContent();
            if (mLeftSendCount <= 0) {
                mSendCodeBtn.setClickable(true);
                mSendCodeBtn.setSelected(false);
                mSendCodeBtn.setText(R.string.login_dynamic_verify_code);
            } else {
                mSendCodeBtn.setClickable(false);
                mSendCodeBtn.setSelected(true);
                // With 42 seconds left, for example, the button is unclickable, selected, and
                // shows the wait notice filled with "42".
                String text = String.format(getString(R.string.login_dynamic_verify_code_wait_notice), mLeftSendCount + "");
                mSendCodeBtn.setText(text);
            }

            switch (mBankCardType) {
                case Credit:
                    // 信用卡 需要 有效期 和 安全码
                    mCreditView.setVisibility(View.VISIBLE);
                    break;
                case Savings:
                    // 储蓄卡
                    mCreditView.setVisibility(View.GONE);
                    break;
            }

            String[] typeNames = getResources().getStringArray(R.array.array_bank_card_type);
            // The type number minus one indexes the names array, so type 1 shows the first name.
            mChooseCardType.setText(typeNames[mBankCardType.getType() - 1]);

            if (mUserInfo != null) {
                if (!TextUtils.isEmpty(mUserInfo.getRealName())) {
                    etName.setText(mUserInfo.getRealName());
                    etName.setEnabled(false);
                }

                if (!TextUtils.isEmpty(mUserInfo.getIdcardCode())) {
                    etIdentityNumber.setText(mUserInfo.getIdcardCode());
                    etIdentityNumber.setEnabled(false);
                }
            }
            // A null bank blanks the field, which is how changing the card type forces a new bank
            // choice.
            etBank.setText(mCurrentBankDto == null ? "" : mCurrentBankDto.getBankName());

        } else {
            mLoadingHelperView.showRetryView();
        }
    }

    @Override
    public void onResponse(int reqType, Object data) {
        super.onResponse(reqType, data);
        switch (reqType) {
            // 获取用户信息
            case HttpConstants.RequestCode.GET_MALL_GET_USER_INFO:
                // With no data the user-info flag stays false, so the loading view remains up.
                if (data == null) {
                    return;
                }
                IdcardDto dto = LibGsonUtil.str2Obj(String.valueOf(data), IdcardDto.class);
                mUserInfo = dto;
                isGetUserInfo = true;
                onRefreshView();
                break;

            // 获取支持绑卡类型信息
            case HttpConstants.RequestCode.GET_MALL_BIND_SUPPORT_CARD_TYPE:
                if (data == null) {
                    onRefreshView();
                    break;
                }
                // 1 储蓄卡; 2 信用卡;例如：1,2 表示支持储蓄卡和信用卡 ;
                mBindCardTypes = String.valueOf(data).split(",");
                if (mBindCardTypes != null && mBindCardTypes.length > 0) {
                    isGetCardType = true;
                    if (mBindCardTypes[0].equals("1")) {
                        mBankCardType = BankCardType.Savings;
                    } else {
                        mBankCardType = BankCardType.Credit;
                    }
                }
                onRefreshView();
                break;

            // 获取支持银行卡的信息
            case HttpConstants.RequestCode.GET_MALL_SUPPORT_BANKS:
                if (data == null) {
                    break;
                }
                // A missing or empty bank list ends here without a dialog.
                BindCardDto[] bindCardDtoArray = LibGsonUtil.str2Obj(String.valueOf(data), BindCardDto[].class);
                if (bindCardDtoArray == null || bindCardDtoArray.length <= 0) {
                    break;
                }
                MallChooseBanksDialog dialog = new MallChooseBanksDialog(this);
                String[] banks = new String[bindCardDtoArray.length];
                for (int i = 0; i < banks.length; i++) {
                    banks[i] = bindCardDtoArray[i].getBankName();
                }
                // The saved position falls back to 0 when the new list is shorter; position 5 with
                // 3 banks selects the first bank.
                if (mBankPostion >= banks.length) {
                    mBankPostion = 0;
                }
                // The remembered bank is selected before the dialog opens, so the field is filled
                // even if the dialog is dismissed without a choice.
                mCurrentBankDto = bindCardDtoArray[mBankPostion];
                onRefreshView();

                dialog.addData(banks, mBankPostion);
                dialog.setCurrentPosition(mBankPostion);
                dialog.setOnChooseListener(position -> {
                    mBankPostion = position;
                    mCurrentBankDto = bindCardDtoArray[position];
                    onRefreshView();
                });
                // Any exception from showing the dialog is swallowed and the screen stays as it
                // is.
                try {
                    dialog.show();
                } catch (Exception e) {
                }
                break;

            case HttpConstants.RequestCode.GET_MALL_BIND_CARD_SEND_CODE:
                if (data == null) {
                    break;
                }

                // save transId for bindCard
                mPayTransDto = LibGsonUtil.str2Obj(String.valueOf(data), PayTransDto.class);

                showToast(getString(R.string.string_certify_code_success));
                break;

            case HttpConstants.RequestCode.GET_MALL_BIND_CARD:
                if (data == null) {
                    break;
                }

                BindCardDto bindDto = LibGsonUtil.str2Obj(String.valueOf(data), BindCardDto.class);
                showToast(getString(R.string.string_add_card_success));

                // The success toast shows either way, but only a parsed card sets RESULT_OK with
                // the card under "data" and closes the screen.
                if (bindDto != null) {
                    Intent intent = new Intent();
                    intent.putExtra("data", bindDto);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
        }
    }

    private void getUserInfo() {
        onGetHttp(HttpConstants.RequestCode.GET_MALL_GET_USER_INFO);
    }

    private void getSupportBindCardType() {
        JSONObject obj = new JSONObject();
        try {
            // 进件平台ID
            obj.put("platform", "1");
        } catch (Exception ignore) {
        }
        onGetHttp(HttpConstants.RequestCode.GET_MALL_BIND_SUPPORT_CARD_TYPE, obj);
    }

    private void getSupportBanks() {
        JSONObject obj = new JSONObject();
        try {
            // Banks are requested for the current card type, so the list follows the type choice.
            obj.put("cardType", mBankCardType.getType());
        } catch (Exception ignore) {
        }
        onGetHttp(HttpConstants.RequestCode.GET_MALL_SUPPORT_BANKS, obj);
    }

    /**
     * Builds the type dialog from mBindCardTypes, which the supported-types response must already
     * have set; "1" maps to the first type name and any other value to the second.
     */
    private void showChooseBindTypeDialog() {
        MallChooseBanksDialog dialog = new MallChooseBanksDialog(this);
        // 1 储蓄卡; 2 信用卡;例如：1,2 表示支持储蓄卡和信用卡 ;
        String[] cardTypes = getResources().getStringArray(R.array.array_bank_card_type);
        String[] typeNames = new String[mBindCardTypes.length];
        for (int i = 0; i < typeNames.length; i++) {
            if (mBindCardTypes[i].equals("1")) {
                typeNames[i] = cardTypes[0];
            } else {
                typeNames[i] = cardTypes[1];
            }
        }
        // The dialog always opens at position 0, not at the current type.
        dialog.addData(typeNames, 0);
        dialog.setOnChooseListener(position -> {
            if (mBindCardTypes[position].equals("1")) {
                mBankCardType = BankCardType.Savings;
            } else {
                mBankCardType = BankCardType.Credit;
            }
            // The chosen bank is cleared because the bank list depends on the card type.
            mCurrentBankDto = null;
            onRefreshView();
        });
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_choose_card_type:
                showChooseBindTypeDialog();
                break;
            case R.id.activity_bind_card_bank:
                getSupportBanks();
                break;
            case R.id.btn_send_code:
                // The countdown starts only when validation passed and the send request went out.
                if (sendSms()) {
                    mLeftSendCount = DEFAULT_WAITING_TIME;
                    onDelayedSend();
                }
                break;
            case R.id.activity_bind_card_submit:
                bindCard();
                break;
            case R.id.activity_card_final_date:
                chooseMonth();
                break;
            default:
        }
    }

    private void chooseMonth() {
        MonthPickerDialog dialog = new MonthPickerDialog(this);

        // 如果上次已经选中了日期 则默认显示上次的日期
        String card_date = mValidateView.getText().toString();
        if (!TextUtils.isEmpty(card_date)) {
            String[] dates = card_date.split("/");
            if (dates.length == 2) {
                try {
                    int initMonth = Integer.valueOf(dates[0]);
                    int initYear = Integer.valueOf(dates[1]);
                    // The stored text is MM/YY, so month M and two-digit year YY become year 2000
                    // + YY and zero-based month M - 1; text that does not parse leaves the picker
                    // at its default.
                    dialog.updateStartDate(2000 + initYear, initMonth - 1, 1);
                } catch (Exception ignore) {
                }
            }
        }
        dialog.setCallBack((view, year, monthOfYear, dayOfMonth) -> {
            // The year is reduced modulo 2000 and both parts are zero-padded to two digits; the
            // picker month is zero-based, so one is added before display.
            String tempYear = (year % 2000 < 10) ? ("0" + (year % 2000)) : (year % 2000 + "");
            String tempMonth = ((monthOfYear + 1) < 10) ? ("0" + (monthOfYear + 1)) : ((monthOfYear + 1) + "");
            mValidateView.setText(tempMonth + "/" + tempYear);
        });
        try {
            dialog.show();
        } catch (Exception ignore) {
        }
    }

    /**
     * A submit needs, in this order, a send-code transaction, a non-empty SMS code and then a full
     * revalidation of the form.
     */
    private void bindCard() {
        if (mPayTransDto == null) {
            showToast(getString(R.string.add_card_activity_toast_send_sms_first));
            return;
        }
        String smsCode = mSMSCodeView.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            showToast(getString(R.string.add_card_activity_toast_input_sms_first));
            return;
        }
        // Fields are read again at submit time, so edits made after sending the code go into the
        // bind request.
        JSONObject obj = resetSendSMS();
        if (obj == null) {
            return;
        }

        try {
            obj.put("transId", mPayTransDto.getTransId());
            obj.put("smsCode", smsCode.trim());
        } catch (Exception ignore) {
        }
        onPostHttp(HttpConstants.RequestCode.GET_MALL_BIND_CARD, obj);
    }

    /**
     * Returns null after a toast for the first invalid field; otherwise returns JSON with
     * identity, phone, bank code, card type and card number, plus the expiry and security code for
     * credit cards only.
     */
    private JSONObject resetSendSMS() {
        String cardId = etIdentityNumber.getText().toString();
        String realName = etName.getText().toString();
        String phoneCode = mPhoneNumber.getText().toString();
        String bankName = etBank.getText().toString();
        String cardCode = etCardNumber.getText().toString();

        if (!checkSMS(cardId, realName, phoneCode, bankName, cardCode)) {
            return null;
        }

        String deadDate = mValidateView.getText().toString();
        String pinCode = mPinCodeView.getText().toString();
        // A credit card needs a non-empty expiry that passes checkCreditCardValidateDate and a
        // non-empty security code; for a savings card both are dropped.
        if (mBankCardType.equals(BankCardType.Credit)) {
            if (TextUtils.isEmpty(deadDate) || !EnvironmentUtil.checkCreditCardValidateDate(deadDate)) {
                showToast(getString(R.string.add_card_activity_toast_validate_not_valid));
                return null;
            }
            if (TextUtils.isEmpty(pinCode)) {
                showToast(getString(R.string.add_card_activity_toast_pin_not_valid));
                return null;
            }
        } else {
            deadDate = null;
            pinCode = null;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("idcardCode", cardId);
            obj.put("realName", realName);
            obj.put("phoneCode", phoneCode);
            obj.put("bankCode", mCurrentBankDto.getBankCode());
            obj.put("cardType", mBankCardType.getType());
            obj.put("cardCode", cardCode);
            if (mBankCardType.equals(BankCardType.Credit)) {
                obj.put("validDate", deadDate);
                obj.put("validNo", pinCode);
            }
            return obj;
        } catch (Exception ignore) {
        }
        return null;
    }

    private boolean sendSms() {
        JSONObject obj = resetSendSMS();
        if (obj == null) {
            return false;
        }
        onPostHttp(HttpConstants.RequestCode.GET_MALL_BIND_CARD_SEND_CODE, obj);
        return true;
    }

    /**
     * Checks the id number, name, phone, bank and card number in that order, and shows a toast
     * only for the first failure.
     */
    private boolean checkSMS(String cardId, String name, String phoneCode, String bank, String cardCode) {
        if (TextUtils.isEmpty(cardId)) {
            showToast(getString(R.string.string_not_null_id));
            return false;
        }

        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.string_not_null_name));
            return false;
        }

        // The phone must also pass isMobile, not just be non-empty.
        if (TextUtils.isEmpty(phoneCode) || !EnvironmentUtil.isMobile(phoneCode)) {
            showToast(getString(R.string.feedback_submit_notice_mobile_not_valid));
            return false;
        }

        if (TextUtils.isEmpty(bank)) {
            showToast(getString(R.string.add_card_activity_toast_bank_not_null));
            return false;
        }

        if (TextUtils.isEmpty(cardCode)) {
            showToast(getString(R.string.string_not_null_card));
            return false;
        }
        return true;
    }

    /**
     * Counts down on the main looper: it decrements, redraws, and reschedules itself one second
     * later until the count reaches zero, so a start of 60 gives 60 redraws and ends with the
     * button enabled.
     */
    private void onDelayedSend() {
        mLeftSendCount--;
        onRefreshView();
        if (mLeftSendCount <= 0) {
            return;
        }
        mHandler.postDelayed(() -> onDelayedSend(), 1000);
    }
}
