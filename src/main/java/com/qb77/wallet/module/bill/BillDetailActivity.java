/*
 * Shows a single bill passed as the Serializable "data" extra: status header, receiver address,
 * product list, amounts, payment method, and action buttons chosen by state. The buttons, toolbar
 * invoice action, cancel popup and confirm dialog lead either to other screens or to two HTTP
 * posts keyed by bill number, finish and cancel. onResponse answers either post by returning
 * RESULT_OK and closing. If the extra is missing, onCreate returns after wiring the two buttons,
 * and onClick then ignores taps. onActivityResult handles the invoice and pay-result screens, and
 * invoiceChange makes the back action report RESULT_OK.
 */
package com.qb77.wallet.module.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.BillInfo;
import com.qb77.wallet.bean.ProductBillDto;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.ui.activity.mall.pay.OnlinePayActivity;
import com.qb77.wallet.ui.activity.mall.pay.result.proccessing.PayResultActivity;
import com.qb77.wallet.ui.activity.web.MallDetailsWebActivity;
import com.qb77.wallet.widget.CancelBillPopupWindow;
import com.qb77.wallet.widget.NoScrollListView;

import java.util.HashMap;
import java.util.Map;

public class BillDetailActivity extends BaseActivity implements CancelBillPopupWindow.OnClickListener,
        AdapterView.OnItemClickListener{
    //发票
    public static final int REQUEST_CODE_OPEN_INVOICE = 1;
    //付款结果
    public static final int REQUEST_CODE_PAY_RESULT = 2;

    /**
     * Created at the end of onCreate only when a bill was passed; shown from the cancel button for
     * state 0.
     */
    private CancelBillPopupWindow popupWindow;
    private BillInfo billInfo;
    private LinearLayout llInvoice;
    private TextView tvAction;
    private TextView tvCancel;
    /**
     * Set once the invoicing screen returns RESULT_OK; read by onClickLeft.
     */
    private boolean invoiceChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        initActionBar();
        setTitle(getString(R.string.bill_detail));

        llInvoice = (LinearLayout) findViewById(R.id.activity_bill_detail_invoice);
        LinearLayout llActionLayout = (LinearLayout) findViewById(R.id.activity_bill_detail_action_layout);
        TextView tvState = (TextView) findViewById(R.id.activity_bill_detail_state);
        //收货人信息
        TextView tvAddressName = (TextView) findViewById(R.id.activity_bill_detail_address_name);
        TextView tvAddressPhone = (TextView) findViewById(R.id.activity_bill_detail_address_phone);
        TextView tvAddressDetail = (TextView) findViewById(R.id.activity_bill_detail_address_detail);
        TextView tvNo = (TextView) findViewById(R.id.activity_bill_detail_no);
        TextView tvDate = (TextView) findViewById(R.id.activity_bill_detail_date);
        TextView tvRepaymentWay = (TextView) findViewById(R.id.activity_bill_detail_repayment_way);
        TextView tvAmount = (TextView) findViewById(R.id.activity_bill_detail_amount);
        TextView tvFreight = (TextView) findViewById(R.id.activity_bill_detail_freight);
        TextView tvCoupon = (TextView) findViewById(R.id.activity_bill_detail_coupon);
        LinearLayout llCouponLayout = (LinearLayout) findViewById(R.id.activity_bill_detail_coupon_layout);
        //操作按钮
        tvAction = (TextView) findViewById(R.id.activity_bill_detail_action);
        // Both buttons route to this activity's onClick, which branches on view id and bill state.
        tvAction.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.activity_bill_detail_action_cancel);
        tvCancel.setOnClickListener(this);
        // The bill arrives as a Serializable extra under "data"; without it the screen stays
        // unfilled.
        billInfo = (BillInfo) getIntent().getSerializableExtra("data");
        if (billInfo == null){
            return;
        }
        // Builds the paid-amount line from the real_repayment label and the total, colouring its
        // tail red.
        String str = getString(R.string.real_repayment) + "¥" + billInfo.getTotalPay();
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FA3F3F))
                , 4, str.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView)findViewById(R.id.activity_bill_detail_real_pay)).setText(spannableString);

        // An invoice already opened shows the invoice section. Otherwise a toolbar action to
        // request one appears only for state 3 bills that allow invoicing, and onClickRight then
        // opens InvoicingActivity.
        if (billInfo.isOpenInvoice()){
            llInvoice.setVisibility(View.VISIBLE);
        }else if (3 == billInfo.getState() && billInfo.isCanInvoice()){
            setRightText(getString(R.string.invoicing));
        }
        tvState.setText(billInfo.getStateStr());
        // The address block is filled only when the bill carries an address.
        if (billInfo.getBillAddressDto() != null){
            tvAddressName.setText(billInfo.getBillAddressDto().getReceiveName());
            tvAddressPhone.setText(billInfo.getBillAddressDto().getReceivePhone());
            tvAddressDetail.setText(billInfo.getBillAddressDto().getReceiveArea() + " " + billInfo.getBillAddressDto().getReceiveAddress());
        }

        NoScrollListView listView = (NoScrollListView) findViewById(R.id.activity_bill_detail_product_list_view);
        // The adapter gets the same product list that onItemClick indexes, so row positions map
        // directly to products.
        listView.setAdapter(new BillDetailAdapter(this, billInfo.getProductBillDtos()));
        listView.setOnItemClickListener(this);

        // The seller fee row appears only for a positive fee; for example, 5 shows as "5" followed
        // by the string_yuan text.
        if (billInfo.getSellerFee() > 0){
            tvCoupon.setText(billInfo.getSellerFee() + getString(R.string.string_yuan));
            llCouponLayout.setVisibility(View.VISIBLE);
        }else{
            llCouponLayout.setVisibility(View.GONE);
        }
        tvNo.setText(billInfo.getNo());
        tvDate.setText(billInfo.getCreateTime());
        // TextUtils.isEmpty covers both null and "", so either falls back to the fixed
        // online-payment label.
        if (TextUtils.isEmpty(billInfo.getPayTypeStr())){
            tvRepaymentWay.setText("在线支付");
        }else{
            tvRepaymentWay.setText(billInfo.getPayTypeStr());
        }
        tvAmount.setText("¥" + billInfo.getTotalPrice());
        tvFreight.setText("¥" + billInfo.getTotalFreight());

        // The action bar follows the same states as the list rows. State 0 keeps the layout's
        // default labels. State 2 hides the bar for virtual bills and otherwise offers confirm
        // receipt plus logistics. States 3 and 8 keep only the logistics button. Any other state
        // hides the bar.
        switch (billInfo.getState()){
            case 0:
                break;
            case 2:
                if (billInfo.isVirtual()){
                    llActionLayout.setVisibility(View.GONE);
                }else{
                    tvAction.setText(getString(R.string.confirm_receipt));
                    tvCancel.setText(getString(R.string.look_logistics));
                }
                break;
            case 8:
            case 3:
                tvAction.setText(getString(R.string.look_logistics));
                tvCancel.setVisibility(View.GONE);
                break;
            default:
                llActionLayout.setVisibility(View.GONE);
                break;
        }
        ImageView ivTopIcon = (ImageView) findViewById(R.id.activity_bill_detail_top_icon);
        // Header styling: states 1 and 2 share the delivery icon, 3 and 0 get their own icons, and
        // any other state falls to the cancel icon with grey colours.
        if (billInfo.getState() == 1 || billInfo.getState() == 2){
            ivTopIcon.setBackgroundResource(R.drawable.ic_bill_state_delivery);
            findViewById(R.id.activity_bill_detail_top).setBackgroundResource(R.color.color_FFEDE1);
            tvState.setTextColor(ContextCompat.getColor(this, R.color.color_DE4B39));
        }else if (billInfo.getState() == 3){
            ivTopIcon.setBackgroundResource(R.drawable.ic_bill_state_finish);
            findViewById(R.id.activity_bill_detail_top).setBackgroundResource(R.color.color_FFEDE1);
            tvState.setTextColor(ContextCompat.getColor(this, R.color.color_DE4B39));
        }else if (billInfo.getState() == 0){
            ivTopIcon.setBackgroundResource(R.drawable.ic_bill_state_repay);
            findViewById(R.id.activity_bill_detail_top).setBackgroundResource(R.color.color_FFEDE1);
            tvState.setTextColor(ContextCompat.getColor(this, R.color.color_DE4B39));
        }else{
            ivTopIcon.setBackgroundResource(R.drawable.ic_bill_state_cancel);
            findViewById(R.id.activity_bill_detail_top).setBackgroundResource(R.color.color_F2F2F2);
            tvState.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        }

        popupWindow = new CancelBillPopupWindow(this);
        popupWindow.setOnClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, MallDetailsWebActivity.class);
        intent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + billInfo.getProductBillDtos().get(i).getSkuId());
        startActivity(intent);
    }

    @Override
    protected void onClickLeft() {
        if (invoiceChange){
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onClickRight() {
        super.onClickRight();
        Intent intent = new Intent(this, InvoicingActivity.class);
        intent.putExtra("billNo", billInfo.getNo());
        startActivityForResult(intent, REQUEST_CODE_OPEN_INVOICE);
    }

    @Override
    protected void onDialogClick(String type) {
        super.onDialogClick(type);
        if (getString(R.string.received).equals(type)){
            Map<String, String> map = new HashMap<>();
            map.put("billNo", billInfo.getNo());
            onPostHttp(HttpConstants.RequestCode.BILL_FINISH, map);
        }
    }

    @Override
    public <T> void onResponse(int code, T response) {
        super.onResponse(code, response);
        switch (code){
            case HttpConstants.RequestCode.BILL_FINISH:
                startActivity(new Intent(this, ReceivedSuccessActivity.class));
                break;
            case HttpConstants.RequestCode.CANCEL_BILL:
                showToast(getString(R.string.cancel_success));
                break;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (RESULT_OK == resultCode){
            switch (requestCode){
                case REQUEST_CODE_OPEN_INVOICE:
                    // After a successful invoice request the section is shown, the toolbar action
                    // hidden so it cannot be repeated, and the change remembered for the back
                    // action.
                    llInvoice.setVisibility(View.VISIBLE);
                    hideRight();
                    invoiceChange = true;
                    break;
                case REQUEST_CODE_PAY_RESULT:
                    // A RESULT_OK from the pay-result screen leads on to OnlinePayActivity with
                    // the same extras as the not-yet-paying path in onClick.
                    Intent intent = new Intent();
                    intent.putExtra("data", billInfo);
                    intent.putExtra("orderId", billInfo.getNo());
                    intent.setClass(this, OnlinePayActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onConfirm(String reason) {
        //商城订单 取消订单
        Map<String, String> map = new HashMap<>();
        map.put("billNo", billInfo.getNo());
        map.put("reason", reason);
        onPostHttp(HttpConstants.RequestCode.CANCEL_BILL, map);
        setAlpha(1.0f);
    }

    @Override
    public void onClose() {
        setAlpha(1.0f);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Guards against taps when no bill was passed, since every branch below reads billInfo.
        if (billInfo == null){
            return;
        }
        switch (view.getId()){
            case R.id.activity_bill_detail_action:
                // The main button's meaning follows the labels set in onCreate: pay for state 0,
                // logistics for 3 and 8, confirm receipt for 2.
                switch (billInfo.getState()){
                    case 0:
                        onMobClick("a_qufukuan");
                        // A payment already in progress goes to the result screen for that
                        // transaction first; otherwise the bill goes straight to online payment.
                        if (billInfo.isPaying()){
                            Intent intent = new Intent(this, PayResultActivity.class);
                            intent.putExtra("from_mine", "from_mine");
                            intent.putExtra("order_no", billInfo.getNo());
                            intent.putExtra("trans_id", billInfo.getTransId());
                            intent.putExtra("channel", OnlinePayActivity.Channel.Mall.ordinal());
                            startActivityForResult(intent, REQUEST_CODE_PAY_RESULT);
                        }else{
                            Intent intent = new Intent();
                            intent.putExtra("data", billInfo);
                            intent.putExtra("orderId", billInfo.getNo());
                            intent.setClass(this, OnlinePayActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 8:
                    case 3:
                        Intent intent = new Intent();
                        intent.putExtra("data", billInfo);
                        intent.setClass(this, LogisticsActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        showDialogMulti("", getString(R.string.dialog_msg_confirm_receipt)
                                , getString(R.string.received), getString(R.string.unaccepted));
                        break;
                }
                break;
            case R.id.activity_bill_detail_action_cancel:
                // The second button cancels in state 0 and, as labelled in onCreate, shows
                // logistics in state 2; other states do nothing.
                switch (billInfo.getState()){
                    case 0:
                        // The popup is anchored to the bottom of the screen's root layout, and the
                        // window is dimmed until onConfirm or onClose restores it.
                        popupWindow.showAtLocation((View) findViewById(R.id.activity_bill_detail), Gravity.BOTTOM, 0, 0);
                        setAlpha(0.5f);
                        break;
                    case 2:
                        Intent intent = new Intent();
                        intent.putExtra("data", billInfo);
                        intent.setClass(this, LogisticsActivity.class);
                        startActivity(intent);
                        break;
                }
                break;
        }
    }
}
