/*
 * Lets the user pay a mall order or a coupon amount, either through a web pay page opened in
 * WebActivity or by bound bank card with SMS verification. initView reads the channel and order
 * number from the intent, loads the order detail for the mall channel, and always asks the server
 * for the allowed pay types and the bound cards. Submitting follows a chain of requests whose
 * results come back through onResponse and onFailure, keyed by request code. The fields
 * mCurrentPayType, mCurrentBindCard, mPayTransDto and the flags isGoPay and isInitCards carry
 * state from one response to the next. For the card path the order is: check the card, request a
 * prepay SMS, enter the code, then pay.
 */
package com.qb77.wallet.ui.activity.mall.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.waterelephant.lib.ui.dialog.SelfDialog;
import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.BindCardDto;
import com.qb77.wallet.bean.MallOrderDto;
import com.qb77.wallet.bean.PayLogDto;
import com.qb77.wallet.bean.PayTransDto;
import com.qb77.wallet.bean.ProductDocLinkDto;
import com.qb77.wallet.bean.ProductStatusCheckDto;
import com.qb77.wallet.callback.OnPayDialogClickCallback;
import com.qb77.wallet.callback.OnViewDelayClickListener;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.activity.mall.pay.result.fail.PayResultActivity;
import com.qb77.wallet.ui.activity.web.WebActivity;
import com.qb77.wallet.ui.dialog.MallChooseBankCardsDialog;
import com.qb77.wallet.ui.dialog.MallPayCodeDialog;
import com.qb77.wallet.ui.view.BankOnlinePayView;
import com.qb77.wallet.ui.view.OnlinePayOtherPayView;
import com.qb77.wallet.view.LoadingHelperView;
import com.qb77.wallet.constant.ActivityRequestIdConstant;

import org.json.JSONObject;

/**
 * Requests go out through onGetHttp and onPostHttp, and their results return to onResponse or
 * onFailure with the same request code, so each request method here has a matching case there.
 */
public class OnlinePayActivity extends RefreshActivity {
    
    /**
     * Callers pass the ordinal in the "channel" extra and comparisons use ordinal(), so reordering
     * these constants changes what existing intents mean.
     */
    public enum Channel {
        Counpons,
        Mall
    }
    
    
    
    /**
     * The first value is sent to the server as the "channel" field of pay requests; the same
     * digits "1", "2" and "3" identify the types in the pay-config string parsed by initPayType.
     */
    private enum PayType {
        Bank(1,0),
        Alipay(2,1),
        Wechat(3,2);
        
        private int mType;
        private int mNameArrIndex;
        
        PayType(int type,int nameArrIndex){
            this.mType = type;
            this.mNameArrIndex = nameArrIndex;
        }

        public int getNameArrIndex() {
            return mNameArrIndex;
        }

        public int getType() {
            return mType;
        }
    }
    
    
    private LoadingHelperView mLoadingHelperView;
    private TextView mNumView;
    private TextView mNoView;
    private TextView mTitleView;
    private TextView mDescView;
    private TextView mAmountView;
    private TextView mCounponAmountView;
    private ImageView mPicView;
    private OnlinePayOtherPayView mAliPay;
    private OnlinePayOtherPayView mWechatPay;
    private BankOnlinePayView mBankOnlinePay;
    private TextView mSubmitView;
    private MallOrderDto mOrderDto;
    
    /**
     * Latest card list from the server; it is also read by onRefreshView to choose between the
     * no-card and choose-a-card states.
     */
    private BindCardDto[] mBindCardDtos;
    /**
     * Card used for payment; set from the default-flagged card, the card-check or bind response,
     * or a card returned from AddCardActivity.
     */
    private BindCardDto mCurrentBindCard;
    /**
     * Prepay result whose transId, tradeDate and businessNo goBankPay needs; it is reset to null
     * before each new attempt, so a code can only be submitted after a fresh prepay response.
     */
    private PayTransDto mPayTransDto;
    
    /**
     * Ordinal of Channel taken from the intent, defaulting to Mall.
     */
    private int mChannel;
    
    /**
     * True once the user submits; it makes a card-check response continue to sendSms and makes
     * generic failures open the failure result page. Choosing another card resets it so that check
     * only updates the display.
     */
    private boolean isGoPay = false;

    private SelfDialog mCodeDialog;
    private PayType mCurrentPayType;
    private String mOrderNo;
    /**
     * False means a card-list response just picks the default card; once "choose other card" sets
     * it true it stays true, and every later list response opens the chooser dialog.
     */
    private boolean isInitCards = false;
    /**
     * Amount shown in the pay label: the intent's "amount" for coupons, or the order's total price
     * for mall orders.
     */
    private String mPayAmount;
    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_online_pay);
    }

    /**
     * Binds views, hides all three pay options until the pay-config response reveals them, then
     * reads the extras and fires the requests; the order of the responses is not fixed, so each
     * response handler refreshes the view on its own.
     */
    @Override
    public void initView() {
        initActionBar();
        setTitle(getString(R.string.online_pay_activity_title));
        mLoadingHelperView = (LoadingHelperView) findViewById(R.id.view_loading_helper);
        mLoadingHelperView
                .setOnRetryClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
        // default to load content
        mLoadingHelperView.showContent();
        mAliPay = (OnlinePayOtherPayView) findViewById(R.id.alipay);
        mAliPay.setOnClickListener(this);
        // Made visible only by initPayType when the server lists this type.
        mAliPay.setVisibility(View.GONE);
        mWechatPay = (OnlinePayOtherPayView) findViewById(R.id.wechatpay);
        mWechatPay.setOnClickListener(this);
        mWechatPay.setVisibility(View.GONE);
        mBankOnlinePay = (BankOnlinePayView) findViewById(R.id.bankpay);
        mBankOnlinePay.setOnClickListener(this);
        mBankOnlinePay.setVisibility(View.GONE);
        mBankOnlinePay.setAddCardListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new card comes back under ADD_BANK_CARD in onActivityResult.
                startActivityForResult(new Intent(OnlinePayActivity.this, AddCardActivity.class),ActivityRequestIdConstant.ADD_BANK_CARD);
            }
        });
        
        mBankOnlinePay.setChooseOtherCardListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list response will open the card chooser instead of picking the default, and
                // the card check that follows will not start payment.
                isInitCards = true;
                isGoPay = false;
                getBindCards();
            }
        });
        mSubmitView = (TextView) findViewById(R.id.btn_submit);
        mSubmitView.setOnClickListener(new OnViewDelayClickListener("a_querenzhifu", this));
        mNoView = (TextView) findViewById(R.id.text_no);
        mNumView = (TextView) findViewById(R.id.mall_num);
        mTitleView = (TextView) findViewById(R.id.mall_title);
        mDescView = (TextView) findViewById(R.id.mall_desc);
        mAmountView = (TextView) findViewById(R.id.mall_amount);
        mPicView = (ImageView) findViewById(R.id.mall_image);
        mCounponAmountView = (TextView) findViewById(R.id.pay_amount);
        
        mChannel = getIntent().getIntExtra("channel", Channel.Mall.ordinal());
        mOrderNo = getIntent().getStringExtra("orderId");
        // Only the mall channel has an order to load; in the coupon channel mOrderDto stays null
        // and goSubmit skips the order checks.
        if(mChannel == Channel.Mall.ordinal()){
            loadData();
        }else{
            mPayAmount = getIntent().getStringExtra("amount");
        }
        getPayConfig();
        getBindCards();
    }
    
    private void loadData(){
        onRefreshView();
        getOrderDetail();
    }
    
    /**
     * Asks the server to validate the chosen card and make it default; the response shares its
     * handling with the bind-card response and, during payment, leads on to sendSms.
     */
    private void checkMallCard(String cardId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardId", cardId);
            jsonObject.put("setDefaultFlg", true);
        } catch (Exception e) {
        }
        onPostHttp(HttpConstants.RequestCode.GET_MALL_CHECK_CARD, jsonObject);
    }
    
    /**
     * The response is a comma-separated list of pay-type digits handled by initPayType.
     */
    private void getPayConfig(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", "1");
        } catch (Exception e) {
        }
        onGetHttp(HttpConstants.RequestCode.GET_MALL_GET_PAY_SHOW, jsonObject);
    }
    

    /**
     * The order number from the intent is sent as billNo; the result fills mOrderDto and
     * mPayAmount.
     */
    private void getOrderDetail(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("billNo", mOrderNo);
        } catch (Exception e) {
        }
        onGetHttp(HttpConstants.RequestCode.GET_BILL_DETAIL_NEW, jsonObject);
    }
    
    /**
     * Builds a GET URL with the order number, the selected type code and terminal type, and opens
     * it in WebActivity; the page's result comes back under MALL_ALI_PAY. Without a selected type
     * nothing happens.
     */
    private void startupOnlinePay(){
        if(mCurrentPayType == null){
            return;
        }
        Intent intent = new Intent(OnlinePayActivity.this,WebActivity.class);
        intent.putExtra("title", getString(R.string.online_pay_activity_pay_title_ali_pay));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", mOrderNo);
            jsonObject.put("channel", mCurrentPayType.getType());
            jsonObject.put("terminalType", "1");
            intent.putExtra("url", HttpUtils.resetGetUrl(HttpConstants.URL_BASE + "/mall/linkpay/startup", jsonObject));
            // The "type" extra is only added for coupons, while "mall_is_coupons" is always sent
            // as a boolean.
            if(mChannel == Channel.Counpons.ordinal()){
                intent.putExtra("type", Channel.Counpons.ordinal());
            }
            intent.putExtra("mall_is_coupons", mChannel == Channel.Counpons.ordinal());
            startActivityForResult(intent, ActivityRequestIdConstant.MALL_ALI_PAY);
        } catch (Exception e) {
        }
    }

    /**
     * Pages started with MALL_ALI_PAY (web pay, processing and success result) report where to go
     * next with custom result codes; cancel and RESULT_FIRST_USER are ignored. For example, result
     * 8 finishes this screen and opens HomeActivity with "go_mall_index", while result 6 passes
     * RESULT_OK back to this activity's caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_FIRST_USER) {
            return;
        }
        switch (requestCode) {
            case ActivityRequestIdConstant.MALL_ALI_PAY:
                if(resultCode == 5){
                    onPaySuccessPageBack();
                }else if(resultCode == 7){
                    goBillActivity();
                }else if(resultCode == 9){
                    goAppIndex();
                }else if(resultCode == 8){
                    goMallIndex();
                }else if(resultCode == 6){
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                
                break;
            case ActivityRequestIdConstant.ADD_BANK_CARD:
                BindCardDto bindCardDto = (BindCardDto) data.getSerializableExtra("data");
                // Only a non-null returned card replaces the current selection; the view is
                // refreshed either way.
                if(bindCardDto != null){
                    mCurrentBindCard = bindCardDto;
                }
                onRefreshView();
                break;
        }
    }
    
    /**
     * Each of these four helpers finishes this screen and starts HomeActivity with CLEAR_TOP,
     * differing only in the intentType extra.
     */
    private void goAppIndex(){
        finish();
        Intent intent = new Intent(OnlinePayActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intentType", "goLoan");
        startActivity(intent);
    }
    
    private void goMallIndex(){
        finish();
        Intent intent = new Intent(OnlinePayActivity.this,HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intentType", "go_mall_index");
        startActivity(intent);
    }
    
    private void goBillActivity(){
        finish();
        Intent intent = new Intent(OnlinePayActivity.this,HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intentType", "start_bill_view");
        startActivity(intent);
    }
    
    private void onPaySuccessPageBack(){
        finish();
        Intent intent = new Intent(OnlinePayActivity.this,HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intentType", "goUserCenter");
        startActivity(intent);
    }

    /**
     * Requests cards with status 1; the list is handled in the GET_MALL_GET_BIND_CARDS case, whose
     * behaviour depends on isInitCards.
     */
    private void getBindCards(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", 1);
        } catch (Exception e) {
        }
        onGetHttp(HttpConstants.RequestCode.GET_MALL_GET_BIND_CARDS, jsonObject);
    }

    /**
     * Besides the base handling, sends the user on by error code; for failures outside the matched
     * codes nothing more happens unless a payment was submitted.
     */
    @Override
    public void onFailure(String code, String errMsg) {
        super.onFailure(code, errMsg);
        if (code.equals("1505")||code.equals("1502")) {
            // payment is still being processed
            try {
                // Here errMsg is JSON carrying orderNo and transId, which the processing page
                // needs; it is started for MALL_ALI_PAY so its result codes route through
                // onActivityResult.
                final JSONObject jsonObject = new JSONObject(errMsg);
                Intent intent = new Intent(OnlinePayActivity.this, com.qb77.wallet.ui.activity.mall.pay.result.proccessing.PayResultActivity.class);
                intent.putExtra("order_no", jsonObject.optString("orderNo"));
                intent.putExtra("trans_id", jsonObject.optString("transId"));
                intent.putExtra("channel", mChannel);
                startActivityForResult(intent, ActivityRequestIdConstant.MALL_ALI_PAY);
            } catch (Exception e) {
            }
        } else if(code.equals("0001")){
            // Here errMsg holds a PayTransDto; the user enters an SMS code, which is sent with its
            // transId and cardId through bindCard.
            final PayTransDto payTransDto = LibGsonUtil.str2Obj(errMsg, PayTransDto.class);
            if(payTransDto == null){
                return;
            }
            showCodeDialog(getString(R.string.online_pay_mall_dialog_check_code_title),getString(R.string.online_pay_mall_dialog_check_code_desc), new OnPayDialogClickCallback() {
                @Override
                public void onClick(String code) {
                    if (TextUtils.isEmpty(code)) {
                        return;
                    }
                    bindCard(code, payTransDto);
                }
            });
        } else if(isGoPay){
            // Failure page for a submitted payment; for codes -1, 404 and 500 the raw errMsg is
            // not passed as data. It is started without a result, unlike the other result pages.
            Intent intent = new Intent(OnlinePayActivity.this,PayResultActivity.class);
            if(!code.equals("-1") && !code.equals("404") && !code.equals("500")){
                intent.putExtra("data", errMsg);
            }
            intent.putExtra("order_no", mOrderNo);
            intent.putExtra("channel", mChannel);
            startActivity(intent);
        }
    }
    /**
     * A successful bind returns under POST_MALL_BIND_CARD_BY_ID, which updates the current card
     * and, during payment, continues to sendSms.
     */
    private void bindCard(String smsCode,PayTransDto payTransDto) {
        if(payTransDto == null){
            showToast(getString(R.string.add_card_activity_toast_send_sms_first));
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            showToast(getString(R.string.add_card_activity_toast_input_sms_first));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("transId", payTransDto.getTransId());
            jsonObject.put("cardId", payTransDto.getCardId());
        } catch (Exception e) {
        }
        onPostHttp(HttpConstants.RequestCode.POST_MALL_BIND_CARD_BY_ID, jsonObject);
    }
    
    /**
     * Shared builder behind both code dialogs; the code entered is handed to the callback, which
     * decides what request follows.
     */
    private void showCodeDialog(String title,String desc,OnPayDialogClickCallback clickCallback){
        try {
            MallPayCodeDialog dialog = new MallPayCodeDialog(this);
            dialog.initTitle(title);
            dialog.initText(desc);
            dialog.setOkListener(code -> clickCallback.onClick(code));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onResponse(int method, Object data) {
        super.onResponse(method, data);
        switch (method) {
            case HttpConstants.RequestCode.GET_BILL_DETAIL_NEW:
                // The order replaces mOrderDto; if parsing yields null the earlier amount is kept.
                if(!TextUtils.isEmpty(String.valueOf(data))){
                    mOrderDto = LibGsonUtil.str2Obj(String.valueOf(data), MallOrderDto.class);
                    mPayAmount = mOrderDto != null ? mOrderDto.getTotalPrice() : mPayAmount;
                }
                onRefreshView();
                break;
            case HttpConstants.RequestCode.GET_MALL_GET_BIND_CARDS:
                // A response that is not a card array returns early without a view refresh.
                if(data == null || !(data instanceof BindCardDto[])){
                    return;
                }
                mBindCardDtos = (BindCardDto[]) data;
                if(mBindCardDtos != null && mBindCardDtos.length > 0){
                    // Takes the first card whose defaultFlag is "1"; if none has it,
                    // mCurrentBindCard keeps its earlier value.
                    if(!isInitCards){
                        for(BindCardDto dto : mBindCardDtos){
                            if(!TextUtils.isEmpty(dto.getDefaultFlag()) && dto.getDefaultFlag().equals("1")){
                                mCurrentBindCard = dto;
                                break;
                            }
                        }
                    }else{
                        MallChooseBankCardsDialog dialog = new MallChooseBankCardsDialog(this);
                        // A chosen card is sent for checking; a null choice opens the add-card
                        // screen instead.
                        dialog.setChooseListener(chooseCardDto -> {
                            if(chooseCardDto != null){
                                checkMallCard(chooseCardDto.getCardId());
                            }else{
                                startActivityForResult(new Intent(OnlinePayActivity.this, AddCardActivity.class), ActivityRequestIdConstant.ADD_BANK_CARD);
                            }
                        });
                        dialog.addDatas(mBindCardDtos);
                        try {
                            dialog.show();
                        } catch (Exception e) {
                        }
                    }
                }
                onRefreshView();
                break;
            case HttpConstants.RequestCode.GET_MALL_CHECK_CARD:
            case HttpConstants.RequestCode.POST_MALL_BIND_CARD_BY_ID:
                // Both requests answer with the card now in use. With isGoPay set, this came from
                // startBankPay or a bind during payment, so the SMS prepay follows.
                BindCardDto bindCardDto = LibGsonUtil.str2Obj(String.valueOf(data), BindCardDto.class);
                if(bindCardDto != null){
                    mCurrentBindCard = bindCardDto;
                }
                onRefreshView();
                if(isGoPay){
                    sendSms();
                }
                break;
            case HttpConstants.RequestCode.GET_MALL_GET_PAY_SHOW:
                initPayType(String.valueOf(data));
                break;
            case HttpConstants.RequestCode.GET_MALL_CARD_PREPAY:
                // Prepay succeeded: the user is asked for the code, which goBankPay sends with
                // this transaction's details.
                mPayTransDto = LibGsonUtil.str2Obj(String.valueOf(data), PayTransDto.class);
                if(mPayTransDto != null){
                    showToast(getString(R.string.string_certify_code_success));
                    showCodeDialog();
                }
                break;
            case HttpConstants.RequestCode.GET_MALL_CARD_PAY:
                // Card payment succeeded; the success page reports back through MALL_ALI_PAY,
                // reusing the same result-code routing.
                PayLogDto payLogDto = LibGsonUtil.str2Obj(String.valueOf(data), PayLogDto.class);
                if(payLogDto != null){
                    Intent intent = new Intent(OnlinePayActivity.this,com.qb77.wallet.ui.activity.mall.pay.result.success.PayResultActivity.class);
                    intent.putExtra("data", payLogDto);
                    intent.putExtra("order_no", mOrderNo);
                    intent.putExtra("trans_id", mPayTransDto.getTransId());
                    intent.putExtra("channel", mChannel);
                    startActivityForResult(intent, ActivityRequestIdConstant.MALL_ALI_PAY);
                }
                break;
            case HttpConstants.RequestCode.GET_MALL_PRODUCT_DETAIL:
                ProductDocLinkDto productStatusCheckDto = LibGsonUtil.str2Obj(String.valueOf(data), ProductDocLinkDto.class);
                // Continues only when prodStatus is exactly 1; null data or a null status shows
                // the toast.
                if(productStatusCheckDto == null || productStatusCheckDto.getProdStatus() == null || productStatusCheckDto.getProdStatus().intValue() != 1){
                    showToast(getString(R.string.toast_mall_pay_check_product_not_load));
                    return;
                }
                mPayTransDto = null;
                // Alipay opens the web page; every other type goes straight to the SMS prepay with
                // the current card.
                if(mCurrentPayType == PayType.Alipay){
                    startupOnlinePay();
                }else{
                    sendSms();
                }
                break;
            case HttpConstants.RequestCode.CHECK_BILL_STATUS:
                // Server check of the order; if it passes, payment starts by the selected type,
                // otherwise the server's message is shown.
                ProductStatusCheckDto statusCheckDto = (ProductStatusCheckDto) data;
                if(statusCheckDto.isProductsStatus()){
                    if(mCurrentPayType == PayType.Alipay){
                        startupOnlinePay();
                    }else{
                        startBankPay();
                    }
                }else{
                    showToast(statusCheckDto.getMsg());
                }
                break;
        }
    }
    
    /**
     * Requires a current card. Setting isGoPay makes the card-check response continue to sendSms,
     * giving the sequence check, prepay, code, pay.
     */
    private void  startBankPay(){
        if(mCurrentBindCard == null){
            showToast(getString(R.string.online_pay_activity_toast_not_bind_card));
            return;
        }
        isGoPay = true;
        checkMallCard(mCurrentBindCard.getCardId());
    }
    
    /**
     * Shows each listed option, and the last recognised digit becomes the preselected type; for
     * example "1,3" shows bank and WeChat and selects Wechat. Unknown tokens are skipped, and
     * highlighting and the submit button update on the next onRefreshView.
     */
    private void initPayType(String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        String[] payTypeStrings = string.split(",");
        if (payTypeStrings.length > 0) {
            for (String string2 : payTypeStrings) {
                if (TextUtils.isEmpty(string2)) {
                    continue;
                }
                switch (string2) {
                    case "1":
                        mBankOnlinePay.setVisibility(View.VISIBLE);
                        mCurrentPayType = PayType.Bank;
                        break;
                    case "2":
                        mAliPay.setVisibility(View.VISIBLE);
                        mCurrentPayType = PayType.Alipay;
                        break;
                    case "3":
                        mWechatPay.setVisibility(View.VISIBLE);
                        mCurrentPayType = PayType.Wechat;
                        break;

                    default:
                        break;
                }
            }
        }
        
    }

    /**
     * For the mall channel, leaving also opens HomeActivity with "start_bill_view" after the base
     * handling.
     */
    @Override
    protected void onClickLeft() {
        super.onClickLeft();
        if(mChannel == Channel.Mall.ordinal()){
            Intent intent = new Intent(OnlinePayActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("intentType", "start_bill_view");
            startActivity(intent);
        }
    }

    /**
     * Only the submit button starts a payment and sets isGoPay; tapping an option just changes the
     * selection and redraws the highlight.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                isGoPay = true;
                goSubmit();
                break;
            case R.id.bankpay:
                mCurrentPayType = PayType.Bank;
                onRefreshView();
                break;
            case R.id.alipay:
                mCurrentPayType = PayType.Alipay;
                onRefreshView();
                break;
            case R.id.wechatpay:
                mCurrentPayType = PayType.Wechat;
                onRefreshView();
                break;
        }
    }

    /**
     * For mall orders it returns silently unless the order is loaded, a type is selected, the
     * state is 0 and the order number is present, then asks the server to check the bill. Coupon
     * payments skip the checks and start at once: Alipay opens the web page, and any other type
     * takes the card path.
     */
    private void goSubmit(){
        if(mChannel == Channel.Mall.ordinal()){
            if(mOrderDto == null){
                return;
            }
            if(mCurrentPayType == null){
                return;
            }
            if(mOrderDto.getState() == null || mOrderDto.getState().intValue() != 0 || TextUtils.isEmpty(mOrderDto.getNo())){
                return;
            }
            checkBillStatus(mOrderDto.getNo());
        }else{
            mPayTransDto = null;
            if(mCurrentPayType == PayType.Alipay){
                startupOnlinePay();
            }else{
                startBankPay();
            }
        }
        
    }
    
    /**
     * The result arrives under CHECK_BILL_STATUS as a ProductStatusCheckDto.
     */
    private void checkBillStatus(String orderNo){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", orderNo);
        } catch (Exception e) {
        }
        onGetHttp(HttpConstants.RequestCode.CHECK_BILL_STATUS, jsonObject);
    }

    /**
     * Overload used after a prepay: the code entered is passed to goBankPay.
     */
    protected void showCodeDialog() {
        showCodeDialog(getString(R.string.online_pay_activity_dialog_title_input_certify_code), getString(R.string.online_pay_activity_dialog_hint_input_certify_code), new OnPayDialogClickCallback() {
            @Override
            public void onClick(String code) {
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                goBankPay(code);
            }
        });
    }
    
    /**
     * Needs a prepay transaction, a current card and a code of exactly six characters; for example
     * "12345" returns without a request. The channel sent is always the bank type, whatever option
     * is selected.
     */
    private void goBankPay(String code){
        if(mPayTransDto == null){
            return;
        }
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (!TextUtils.isEmpty(code) && code.length() != 6) {
            return;
        }
        if(mCurrentBindCard == null){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", mOrderNo);
            jsonObject.put("channel", PayType.Bank.getType());
            jsonObject.put("cardId", mCurrentBindCard.getCardId());
            jsonObject.put("smsCode", code);
            jsonObject.put("transId", mPayTransDto.getTransId());
            jsonObject.put("tradeDate", mPayTransDto.getTradeDate());
            jsonObject.put("businessNo", mPayTransDto.getBusinessNo());
            jsonObject.put("terminalType", "1");
        } catch (Exception e) {
        }
        onPostHttp(HttpConstants.RequestCode.GET_MALL_CARD_PAY, jsonObject);
    }
    
    /**
     * Requests the prepay SMS for the current card and selected type; the response under
     * GET_MALL_CARD_PREPAY stores mPayTransDto and opens the code dialog.
     */
    private void sendSms(){
        if(mCurrentBindCard == null){
            showToast(getString(R.string.online_pay_activity_toast_not_bind_card));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", mOrderNo);
            jsonObject.put("channel", mCurrentPayType.getType());
            jsonObject.put("cardId", mCurrentBindCard.getCardId());
            jsonObject.put("terminalType", "1");
        } catch (Exception e) {
        }
        onPostHttp(HttpConstants.RequestCode.GET_MALL_CARD_PREPAY, jsonObject);
    }

    /**
     * The card row has three states: no card and an empty list clears the card text, a current
     * card shows its bank name and card code, and cards with none selected switch the view to its
     * choose state.
     */
    @Override
    public void onRefreshView() {
        if(mOrderDto != null){
            mNoView.setText(mOrderDto.getNo());
            mSubmitView.setVisibility(View.VISIBLE);
        }
        if(mCurrentBindCard == null && (mBindCardDtos == null || mBindCardDtos.length == 0)){
            mBankOnlinePay.setCardCode(null);
        }else if(mCurrentBindCard != null){
            String string = getString(R.string.online_pay_activity_card_code);
            mBankOnlinePay.setCardCode(String.format(string, mCurrentBindCard.getBankName(),mCurrentBindCard.getCardCodeSub()));
        }else{
            mBankOnlinePay.setViewStatus(true);
        }
        
        mCounponAmountView.setText(mPayAmount + getString(R.string.string_yuan));
        // With no type selected the submit button is hidden, even if an order is loaded.
        if(mCurrentPayType == null){
            mSubmitView.setVisibility(View.GONE);
            return;
        }
        mSubmitView.setVisibility(View.VISIBLE);
        // Exactly one option is marked selected, matching mCurrentPayType.
        switch (mCurrentPayType) {
            case Alipay:
                mAliPay.setSelected(true);
                mWechatPay.setSelected(false);
                mBankOnlinePay.setSelected(false);
                break;
            case Wechat:
                mBankOnlinePay.setSelected(false);
                mWechatPay.setSelected(true);
                mAliPay.setSelected(false);
                break;
            case Bank:
                mBankOnlinePay.setSelected(true);
                mWechatPay.setSelected(false);
                mAliPay.setSelected(false);
                break;

            default:
                break;
        }
        getResources().getStringArray(R.array.array_mall_pay_type);
        mSubmitView.setText(getString(R.string.online_pay_activity_btn_confirm_pay));
    }
}
