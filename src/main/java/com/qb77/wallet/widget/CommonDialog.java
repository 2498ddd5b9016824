/*
 * Shows one of fourteen modal layouts, each picked by an integer type code, inside one Dialog
 * subclass. setType inflates the layout for a code, stores the views that layout uses in fields
 * and wires their clicks. The setters then fill only the fields that are non-null, so they must
 * run after setType. Confirm taps are forwarded as text to OnCommonDialogListener, cancel and
 * close taps dismiss, and send taps start a resend countdown. Three runnables share one Handler:
 * the resend countdown, a minute:second countdown and the spreader animation. dismiss cancels all
 * three.
 */
package com.qb77.wallet.widget;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.util.UIUtils;
import com.qb77.wallet.widget.adapter.DialogListAdapter;

public class CommonDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Codes accepted by setType, running from 0 to 13 with one case each. setType has no default
     * branch, so any other value leaves the dialog with no content view and no wired views.
     */
    public static final int TYPE_BIND_PHONE = 0;// 绑定手机号
    public static final int TYPE_SINGLE = 1; // 一个按钮
    public static final int TYPE_MULTI = 2; // 两个按钮
    public static final int TYPE_SPECIAL = 3;
    public static final int TYPE_ARRAY = 4;
    public static final int TYPE_VOICE = 5;
    public static final int TYPE_LOAN = 6;
    public static final int TYPE_EXTENSION = 7;// 延期账单
    public static final int TYPE_MULTI_CONTENT = 8; //多功能的dialog
    public static final int TYPE_EXTENSION_ABOUT = 9; // 延期须知
    public static final int TYPE_EXTENSION_REPAYMENT = 10; // 延期还款
    public static final int TYPE_REPAYMENT_DETAIL = 11; // 还款详情
    public static final int TYPE_CONFIRM_VERIFY = 12;
    public static final int TYPE_TAOBAO__SPREADER = 13;// 推广
    /**
     * Receives every forwarded result string. Each call site checks it for null, so a dialog built
     * with the bare theme constructor simply reports nothing.
     */
    private OnCommonDialogListener listener;
    private View tvClose;
    private TextView tvConfirm;
    private TextView tvCancel;
    private TextView tvContent;
    private TextView tvCost;
    private TextView tvAmount;
    private TextView tvTitle;
    private TextView tvMinute;
    private TextView tvSecond;
    private TextView tvDay;
    private TextView tvDate;
    private TextView tvBefore;
    private TextView tvAfter;
    private TextView tvService;
    private TextView tvTotal;
    private ListView listView;
    private DialogListAdapter adapter;
    private String[] data;
    private TextView tvTip;
    private TextView tvSend;
    /**
     * Seconds left on the resend countdown. onClick resets it to 59 on each send tap, and runnable
     * decrements it once per second.
     */
    private int count = 59;
    /**
     * Current step of the spreader animation, starting at 0. It is never reset, so it stays at 21
     * after the sequence finishes.
     */
    private int taobaoIndex;
    private EditText etCode;
    /**
     * Seconds left on the minute:second countdown. setTimeCount sets it, and timeRunnable
     * decrements it once per tick.
     */
    private int timeCount;
    /**
     * One Handler shared by all three runnables. Built with no Looper argument, it posts to the
     * thread that created the dialog, and dismiss uses it to cancel every pending tick.
     */
    private Handler handler = new Handler();
    private View view0;
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;
    private View view7;
    private View view8;
    private View view9;
    private View view10;
    // Steps through the spreader views every 200 ms, then notifies the listener and closes
    private Runnable taobaoRunnable = new Runnable() {
        @Override
        public void run() {
            // Odd steps shrink the view enlarged on the previous step back to normal size and turn
            // the next view blue. Even steps double the scale of that blue view and gray an
            // earlier one. The highlight therefore walks from view0 to view10 over 21 delays of
            // 200 ms, about 4.2 seconds.
            switch (taobaoIndex) {
                case 0:
                    ObjectAnimator.ofFloat(view0, "scaleX", 1, 2).setDuration(200).start();
                    ObjectAnimator.ofFloat(view0, "scaleY", 1, 2).setDuration(200).start();
                    break;
                case 1:
                    ObjectAnimator.ofFloat(view0, "scaleX", 2, 1).setDuration(200).start();
                    ObjectAnimator.ofFloat(view0, "scaleY", 2, 1).setDuration(200).start();
                    view1.setBackgroundResource(R.drawable.ic_taobao_dialog_blue);
                    break;
                case 2:
                    view0.setBackgroundResource(R.drawable.ic_taobao_dialog_gray);
                    ObjectAnimator.ofFloat(view1, "scaleX", 1, 2).setDuration(200).start();
                    ObjectAnimator.ofFloat(view1, "scaleY", 1, 2).setDuration(200).start();
                    break;
                case 3:
                    ObjectAnimator.ofFloat(view1, "scaleX", 2, 1).setDuration(200).start();
                    ObjectAnimator.ofFloat(view1, "scaleY", 2, 1).setDuration(200).start();
                    view2.setBackgroundResource(R.drawable.ic_taobao_dialog_blue);
                    break;
                case 4:
                    ObjectAnimator.ofFloat(view2, "scaleX", 1, 2).setDuration(200).start();
                    ObjectAnimator.ofFloat(view2, "scaleY", 1, 2).setDuration(200).start();
                    break;
                case 5:
                    view1.setBackgroundResource(R.drawable.ic_taobao_dialog_gray);
                    ObjectAnimator.ofFloat(view2, "scaleX", 2, 1).setDuration(200).start();
                    ObjectAnimator.ofFloat(view2, "scaleY", 2, 1).setDuration(200).start();
                    view3.setBackgroundResource(R.drawable.ic_taobao_dialog_blue);
                    break;
                case 6:
                    view2.setBackgroundResource(R.drawable.ic_taobao_dialog_gray);
                    ObjectAnimator.ofFloat(view3, "scaleX", 1, 2).setDuration(200).start();
                    ObjectAnimator.ofFloat(view3, "scaleY", 1, 2).setDuration(200).start();
                    break;
                case 7:
                    ObjectAnimator.ofFloat(view3, "scaleX", 2, 1).setDuration(200).start();
                    ObjectAnimator.ofFloat(view3, "scaleY", 2, 1).setDuration(200).start();
                    view4.setBackgroundResource(R.drawable.ic_taobao_dialog_blue);
                    break;
                case 8:
                    view3.setBackgroundResource(R.drawable.ic_taobao_dialog_gray);
                    ObjectAnimator.ofFloat(view4, "scaleX", 1, 2).setDuration(200).start();
                    ObjectAnimator.ofFloat(view4, "scaleY", 1, 2).setDuration(200).start();
                    break;
                case 9:
                    ObjectAnimator.ofFloat(view4, "scaleX", 2, 1).setDuration(200).start();
                    ObjectAnimator.ofFloat(view4, "scaleY", 2, 1).setDuration(200).start();
                    view5.setBackgroundResource(R.drawable.ic_taobao_dialog_blue);
                    break;
                case 10:
                    view4.setBackgroundResource(R.drawable.ic_taobao_dialog_gray);
                    ObjectAnimator.ofFloat(view5, "scaleX", 1, 2).setDuration(200).start();
                    ObjectAnimator.ofFloat(view5, "scaleY", 1, 2).setDuration(200).start();
                    break;
                case 11:
                    ObjectAnimator.ofFloat(view5, "scaleX", 2, 1).setDuration(200).start();
                    ObjectAnimator.ofFloat(view5, "scaleY", 2, 1).setDuration(200).start();
                    view6.setBackgroundResource(R.drawable.ic_taobao_dialog_blue);
                    break;
                case 12:
                    view5.setBackgroundResource(R.drawable.ic_taobao_dialog_gray);
                    ObjectAnimator.ofFloat(view6, "scaleX", 1, 2).setDuration(200).start();
                    ObjectAnimator.ofFloat(view6, "scaleY", 1, 2).setDuration(200).start();
                    break;
                case 13:
                    ObjectAnimator.ofFloat(view6, "scaleX", 2, 1).setDuration(200).start();
                    ObjectAnimator.ofFloat(view6, "scaleY", 2, 1).setDuration(200).start();
                    view7.setBackgroundResource(R.drawable.ic_taobao_dialog_blue);
                    break;
                case 14:
                    view6.setBackgroundResource(R.drawable.ic_taobao_dialog_gray);
                    ObjectAnimator.ofFloat(view7, "scaleX", 1, 2).setDuration(200).start();
                    ObjectAnimator.ofFloat(view7, "scaleY", 1, 2).setDuration(200).start();
                    break;
                case 15:
                    ObjectAnimator.ofFloat(view7, "scaleX", 2, 1).setDuration(200).start();
                    ObjectAnimator.ofFloat(view7, "scaleY", 2, 1).setDuration(200).start();
                    view8.setBackgroundResource(R.drawable.ic_taobao_dialog_blue);
                    break;
                case 16:
                    view7.setBackgroundResource(R.drawable.ic_taobao_dialog_gray);
                    ObjectAnimator.ofFloat(view8, "scaleX", 1, 2).setDuration(200).start();
                    ObjectAnimator.ofFloat(view8, "scaleY", 1, 2).setDuration(200).start();
                    break;
                case 17:
                    ObjectAnimator.ofFloat(view8, "scaleX", 2, 1).setDuration(200).start();
                    ObjectAnimator.ofFloat(view8, "scaleY", 2, 1).setDuration(200).start();
                    view9.setBackgroundResource(R.drawable.ic_taobao_dialog_blue);
                    break;
                case 18:
                    view8.setBackgroundResource(R.drawable.ic_taobao_dialog_gray);
                    ObjectAnimator.ofFloat(view9, "scaleX", 1, 2).setDuration(200).start();
                    ObjectAnimator.ofFloat(view9, "scaleY", 1, 2).setDuration(200).start();
                    break;
                case 19:
                    ObjectAnimator.ofFloat(view9, "scaleX", 2, 1).setDuration(200).start();
                    ObjectAnimator.ofFloat(view9, "scaleY", 2, 1).setDuration(200).start();
                    view10.setBackgroundResource(R.drawable.ic_taobao_dialog_blue);
                    break;
                case 20:
                    view9.setBackgroundResource(R.drawable.ic_taobao_dialog_gray);
                    ObjectAnimator.ofFloat(view10, "scaleX", 1, 2).setDuration(200).start();
                    ObjectAnimator.ofFloat(view10, "scaleY", 1, 2).setDuration(200).start();
                    break;
                // The last step reports an empty string to the listener, which tells a caller the
                // animation finished, then dismisses. dismiss also removes any queued copy of this
                // runnable.
                case 21:
                    ObjectAnimator.ofFloat(view10, "scaleX", 2, 1).setDuration(200).start();
                    ObjectAnimator.ofFloat(view10, "scaleY", 2, 1).setDuration(200).start();
                    if (listener != null) {
                        listener.onCommonDialogClick("");
                    }
                    dismiss();
                    break;
                // Reached only if taobaoIndex is outside 0 to 21. It ends the same way as step 21
                // but without animating.
                default:
                    if (listener != null) {
                        listener.onCommonDialogClick("");
                    }
                    dismiss();
                    break;
            }
            // The index advances and the runnable reposts only while the step just run was in
            // range 0..20.
            if (taobaoIndex >= 0 && taobaoIndex < 21) {
                taobaoIndex++;
                handler.postDelayed(taobaoRunnable, 200);
            }
        }
    };
    /**
     * Shows timeCount as two-digit minutes and seconds, reposts itself every second, and dismisses
     * once the count is no longer positive. With setTimeCount(3) the ticks show 00:03, 00:02 and
     * 00:01. The fourth tick, three seconds after the first, dismisses the dialog.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // A starting value of 0 or less dismisses on the first tick without updating the
            // minute or second views.
            if (timeCount <= 0) {
                dismiss();
            } else {
                if (tvMinute != null) {
                    // Minutes from 10 to 59 print as they are, 1 to 9 get a leading zero, and
                    // every other value (0, and also 60 or more) prints 00. For 125 seconds this
                    // gives 02, and the seconds branch below gives 05.
                    int minute = timeCount / 60;
                    if (minute >= 10 && minute < 60) {
                        tvMinute.setText(String.valueOf(minute));
                    } else if (minute > 0 && minute < 10) {
                        tvMinute.setText("0" + minute);
                    } else {
                        tvMinute.setText("00");
                    }
                }
                if (tvSecond != null) {
                    int second = timeCount % 60;
                    if (second >= 10 && second < 60) {
                        tvSecond.setText(String.valueOf(second));
                    } else if (second > 0 && second < 10) {
                        tvSecond.setText("0" + second);
                    } else {
                        tvSecond.setText("00");
                    }
                }
                // Removing queued copies first keeps a single tick chain alive, for example when
                // setTimeCount posts again while a delayed tick is waiting.
                handler.removeCallbacks(timeRunnable);
                handler.postDelayed(timeRunnable, 1000);
            }
            // The decrement runs on every tick, including the one that dismisses, so timeCount
            // ends at -1 in the three-second example.
            timeCount--;
        }
    };
    /**
     * Resend countdown tick. It is first posted only from the send-button branch of onClick, and
     * those ids belong to the voice and verify layouts, so tvSend and tvTip are set when it runs.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrementing before the check means the first tick, one second after the tap, shows
            // 58. At 0 the button is enabled again with its send label and the tip hidden, and no
            // further tick is posted; this happens about 59 seconds after the tap.
            count--;
            if (count <= 0) {
                tvSend.setEnabled(true);
                tvSend.setText(getContext().getString(R.string.string_code_send));
                tvTip.setVisibility(View.INVISIBLE);
            } else {
                tvSend.setText(String.format(getContext().getString(R.string.string_resend), String.valueOf(count)));
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
            }
        }
    };


    /**
     * Bare constructor with a caller-chosen theme. It sets no listener and inflates no layout, so
     * setType must be called before any setter has an effect.
     */
    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Inflates the layout for type right away, so its views exist as soon as the constructor
     * returns. For TYPE_TAOBAO__SPREADER the animation also starts here. For TYPE_ARRAY setData
     * cannot have run yet, so the list gets a null adapter.
     */
    public CommonDialog(Context context, OnCommonDialogListener listener, int type) {
        this(context, listener);
        setType(type);
    }

    /**
     * Applies the style_dialog theme and keeps the listener used by every callback.
     */
    public CommonDialog(Context context, OnCommonDialogListener listener) {
        this(context, R.style.style_dialog);
        this.listener = listener;
    }

    /**
     * Each view is written only if the current layout set its field. Calling this for another type
     * therefore fills whichever matching fields that type found, such as amount and cost in
     * TYPE_EXTENSION_REPAYMENT.
     */
    public void setRepaymentDetail(String amount, String cost, String total, String extra, String date) {
        if (tvDate != null) {
            tvDate.setText(date);
        }
        if (tvCost != null) {
            tvCost.setText(cost);
        }
        if (tvAmount != null) {
            tvAmount.setText(amount);
        }
        if (tvTotal != null) {
            tvTotal.setText(total);
        }
    }

    /**
     * tvTotal is found only by TYPE_LOAN and TYPE_REPAYMENT_DETAIL, so the total is shown only for
     * those types. Here its text is colored from the fourth character on.
     */
    public void setLoan(String before, String after, String service, String total) {
        if (tvBefore != null) {
            tvBefore.setText(before);
        }
        if (tvAfter != null) {
            tvAfter.setText(after);
        }
        if (tvService != null) {
            tvService.setText(service);
        }
        if (tvTotal != null) {
            SpannableString spannableString = new SpannableString(total);
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_FB7744));
            // The span runs from index 3 to the end, so total needs at least three characters. For
            // abc1234, only 1234 is colored.
            spannableString.setSpan(span, 3, total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTotal.setText(spannableString);
        }
    }

    /**
     * Writes only cost and amount, the two value views the extension-repayment layout looks up.
     */
    public void setExtensionRepayment(String amount, String cost) {
        if (tvCost != null) {
            tvCost.setText(cost);
        }
        if (tvAmount != null) {
            tvAmount.setText(amount);
        }
    }

    public void setExtension(String day, String date, String cost, String amount) {
        if (tvDay != null) {
            tvDay.setText(day);
        }
        if (tvDate != null) {
            tvDate.setText(date);
        }
        if (tvCost != null) {
            tvCost.setText(cost);
        }
        if (tvAmount != null) {
            SpannableString spannableString = new SpannableString(amount);
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_FB7744));
            // Coloring starts at index 5, so amount needs at least five characters. With abcde600,
            // only 600 is colored.
            spannableString.setSpan(span, 5, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAmount.setText(spannableString);
        }
    }

    /**
     * Stores the starting seconds and runs the first tick at once through the handler. Only
     * TYPE_SPECIAL finds the minute and second views, but the countdown and its final dismiss run
     * for any type.
     */
    public void setTimeCount(int timeCount) {
        this.timeCount = timeCount;
        handler.post(timeRunnable);
    }

    /**
     * Builds a fresh adapter over data without touching listView. It must therefore be called
     * before setType(TYPE_ARRAY), which is where the adapter is attached. The same array backs
     * onItemClick.
     */
    public void setData(String[] data) {
        this.data = data;
        adapter = new DialogListAdapter(getContext(), data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Overloads Dialog.setTitle(CharSequence). A String argument picks this version, which writes
     * into the layout's title view rather than the window title, and does nothing for types
     * without a title view.
     */
    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setContent(String content) {
        if (tvContent != null) {
            tvContent.setText(content);
        }
    }

    public void setConfirmText(String text) {
        if (tvConfirm != null) {
            tvConfirm.setText(text);
        }
    }

    public void setCancelText(String text) {
        if (tvCancel != null) {
            tvCancel.setText(text);
        }
    }

    /**
     * Each case calls setContentView first and then looks views up in the new layout, so the
     * lookups must follow the inflation. Fields that a case does not assign keep whatever an
     * earlier call stored. setOnClickListener then wires every non-null button field.
     */
    public void setType(int type) {
        switch (type) {
            case TYPE_BIND_PHONE:
                setContentView(R.layout.layout_dialog_bind_phone);
                tvContent = (TextView) findViewById(R.id.layout_dialog_bind_phone_content);
                tvCancel = (TextView) findViewById(R.id.layout_dialog_bind_phone_cancel);
                tvConfirm = (TextView) findViewById(R.id.layout_dialog_bind_phone_confirm);
                setOnClickListener();
                break;
            case TYPE_SINGLE:
                setContentView(R.layout.layout_dialog_single);
                tvTitle = (TextView) findViewById(R.id.layout_dialog_single_title);
                tvContent = (TextView) findViewById(R.id.layout_dialog_single_content);
                tvConfirm = (TextView) findViewById(R.id.layout_dialog_single_confirm);
                tvClose = findViewById(R.id.layout_dialog_single_close);
                setOnClickListener();
                break;
            case TYPE_MULTI:
                setContentView(R.layout.layout_dialog_multi);
                tvTitle = (TextView) findViewById(R.id.layout_dialog_multi_title);
                tvContent = (TextView) findViewById(R.id.layout_dialog_multi_content);
                tvConfirm = (TextView) findViewById(R.id.layout_dialog_multi_confirm);
                tvCancel = (TextView) findViewById(R.id.layout_dialog_multi_cancel);
                setOnClickListener();
                break;
            case TYPE_SPECIAL:
                setContentView(R.layout.layout_dialog_special);
                tvContent = (TextView) findViewById(R.id.layout_dialog_special_content);
                // The special content is a string resource colored from index 24 to its end, so
                // that resource must be at least 24 characters long. The minute and second views
                // found below are the ones setTimeCount updates.
                SpannableString spannableString = new SpannableString(getContext().getString(R.string.string_dialog_content_special));
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_FB7744));
                spannableString.setSpan(span, 24, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(spannableString);
                tvConfirm = (TextView) findViewById(R.id.layout_dialog_special_confirm);
                tvMinute = (TextView) findViewById(R.id.layout_dialog_special_minute);
                tvSecond = (TextView) findViewById(R.id.layout_dialog_special_second);
                tvClose = findViewById(R.id.layout_dialog_special_close);
                setOnClickListener();
                break;
            // The list takes the adapter built by setData, or null if setData was not called
            // first. Item taps go to onItemClick rather than onClick, so no button wiring is done.
            case TYPE_ARRAY:
                setContentView(R.layout.layout_dialog_array);
                listView = (ListView) findViewById(R.id.layout_dialog_array_list_view);
                listView.setOnItemClickListener(this);
                listView.setAdapter(adapter);
                break;
            case TYPE_VOICE:
                setContentView(R.layout.layout_dialog_voice);
                tvConfirm = (TextView) findViewById(R.id.layout_dialog_voice_confirm);
                tvCancel = (TextView) findViewById(R.id.layout_dialog_voice_cancel);
                tvTip = (TextView) findViewById(R.id.layout_dialog_voice_tip);
                tvSend = (TextView) findViewById(R.id.layout_dialog_voice_send);
                etCode = (EditText) findViewById(R.id.layout_dialog_voice_code_et);
                setOnClickListener();
                break;
            case TYPE_LOAN:
                setContentView(R.layout.layout_dialog_loan);
                tvConfirm = (TextView) findViewById(R.id.layout_dialog_loan_confirm);
                tvBefore = (TextView) findViewById(R.id.layout_dialog_loan_loan_before);
                tvAfter = (TextView) findViewById(R.id.layout_dialog_loan_loan_after);
                tvService = (TextView) findViewById(R.id.layout_dialog_loan_loan_service);
                tvTotal = (TextView) findViewById(R.id.layout_dialog_loan_total);
                tvClose = findViewById(R.id.layout_dialog_loan_close);
                setOnClickListener();
                break;
            case TYPE_EXTENSION:
                setContentView(R.layout.layout_dialog_extension);
                tvConfirm = (TextView) findViewById(R.id.layout_dialog_extension_confirm);
                tvDay = (TextView) findViewById(R.id.layout_dialog_extension_day);
                tvDate = (TextView) findViewById(R.id.layout_dialog_extension_date);
                tvCost = (TextView) findViewById(R.id.layout_dialog_extension_cost);
                tvAmount = (TextView) findViewById(R.id.layout_dialog_extension_amount);
                tvClose = findViewById(R.id.layout_dialog_extension_close);
                setOnClickListener();
                break;
            case TYPE_MULTI_CONTENT:
                setContentView(R.layout.layout_dialog_multi_content);
                tvConfirm = (TextView) findViewById(R.id.layout_dialog_multi_content_confirm);
                tvTitle = (TextView) findViewById(R.id.layout_dialog_multi_content_title);
                tvContent = (TextView) findViewById(R.id.layout_dialog_multi_content_content);
                tvClose = findViewById(R.id.layout_dialog_multi_content_close);
                setOnClickListener();
                break;
            case TYPE_EXTENSION_ABOUT:
                setContentView(R.layout.layout_dialog_extension_about);
                tvContent = (TextView) findViewById(R.id.extension_notice);
                tvClose = findViewById(R.id.layout_dialog_extension_about_close);
                setOnClickListener();
                break;
            case TYPE_EXTENSION_REPAYMENT:
                setContentView(R.layout.layout_dialog_extension_repayment);
                tvConfirm = (TextView) findViewById(R.id.layout_dialog_extension_repayment_confirm);
                tvClose = findViewById(R.id.layout_dialog_extension_repayment_close);
                tvCost = (TextView) findViewById(R.id.layout_dialog_extension_repayment_cost);
                tvAmount = (TextView) findViewById(R.id.layout_dialog_extension_repayment_amount);
                setOnClickListener();
                break;
            case TYPE_REPAYMENT_DETAIL:
                setContentView(R.layout.layout_dialog_repayment_detail);
                tvConfirm = (TextView) findViewById(R.id.layout_dialog_repayment_detail_confirm);
                tvAmount = (TextView) findViewById(R.id.layout_dialog_repayment_detail_amount);
                tvCost = (TextView) findViewById(R.id.layout_dialog_repayment_detail_cost);
                tvTotal = (TextView) findViewById(R.id.layout_dialog_repayment_detail_total);
                tvDate = (TextView) findViewById(R.id.layout_dialog_repayment_detail_repayed);
                tvClose = findViewById(R.id.layout_dialog_repayment_detail_close);
                setOnClickListener();
                break;
            case TYPE_CONFIRM_VERIFY:
                setContentView(R.layout.layout_dialog_confirm_verify);
                tvConfirm = (TextView) findViewById(R.id.layout_dialog_verify_confirm);
                tvCancel = (TextView) findViewById(R.id.layout_dialog_verify_cancel);
                tvTip = (TextView) findViewById(R.id.layout_dialog_tip);
                tvSend = (TextView) findViewById(R.id.layout_dialog_verify_send);
                etCode = (EditText) findViewById(R.id.layout_dialog_code_et);
                setOnClickListener();
                break;
            // No click wiring here. The dialog closes itself when the animation posted below
            // reaches its last step, after reporting an empty string to the listener.
            case TYPE_TAOBAO__SPREADER:
                setContentView(R.layout.layout_dialog_taobao_spreader);
                view0 = findViewById(R.id.layout_dialog_taobao_spreader_0);
                view1 = findViewById(R.id.layout_dialog_taobao_spreader_1);
                view2 = findViewById(R.id.layout_dialog_taobao_spreader_2);
                view3 = findViewById(R.id.layout_dialog_taobao_spreader_3);
                view4 = findViewById(R.id.layout_dialog_taobao_spreader_4);
                view5 = findViewById(R.id.layout_dialog_taobao_spreader_5);
                view6 = findViewById(R.id.layout_dialog_taobao_spreader_6);
                view7 = findViewById(R.id.layout_dialog_taobao_spreader_7);
                view8 = findViewById(R.id.layout_dialog_taobao_spreader_8);
                view9 = findViewById(R.id.layout_dialog_taobao_spreader_9);
                view10 = findViewById(R.id.layout_dialog_taobao_spreader_10);
                handler.post(taobaoRunnable);
                break;
        }
    }

    /**
     * Registers this dialog as the click handler for each button field that is non-null. Close
     * views stay plain Views because onClick only needs their ids.
     */
    private void setOnClickListener() {
        if (tvConfirm != null) {
            tvConfirm.setOnClickListener(this);
        }
        if (tvSend != null) {
            tvSend.setOnClickListener(this);
        }
        if (tvCancel != null) {
            tvCancel.setOnClickListener(this);
        }
        if (tvClose != null) {
            tvClose.setOnClickListener(this);
        }
    }

    /**
     * Dispatches on view id, so one handler serves every layout. Confirm taps do not dismiss the
     * dialog; the listener decides what happens next.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_dialog_bind_phone_confirm:
            case R.id.layout_dialog_single_confirm:
            case R.id.layout_dialog_special_confirm:
            case R.id.layout_dialog_multi_content_confirm:
            case R.id.layout_dialog_multi_confirm:
            case R.id.layout_dialog_loan_confirm:
            case R.id.layout_dialog_extension_confirm:
            case R.id.layout_dialog_extension_repayment_confirm:
            case R.id.layout_dialog_repayment_detail_confirm:
                // The listener receives the confirm button's current label, which setConfirmText
                // may have changed.
                if (listener != null) {
                    listener.onCommonDialogClick(tvConfirm.getText().toString());
                }
                break;
            case R.id.layout_dialog_voice_confirm:
            case R.id.layout_dialog_verify_confirm:
                // When UIUtils.isEmpty reports the code field empty, a toast is shown and the
                // method returns, so the listener is reached only with a code entered.
                if (UIUtils.isEmpty(etCode)) {
                    UIUtils.showToast(getContext().getString(R.string.string_code_not_null));
                    return;
                }
                if (listener != null) {
                    // The label and the code are joined with no separator, so a label OK and a
                    // code 1234 arrive as OK1234.
                    listener.onCommonDialogClick(tvConfirm.getText().toString() + UIUtils.getString(etCode.getText()));
                }
                break;
            // Cancel and close taps dismiss without notifying the listener.
            case R.id.layout_dialog_bind_phone_cancel:
            case R.id.layout_dialog_single_close:
            case R.id.layout_dialog_special_close:
            case R.id.layout_dialog_multi_content_close:
            case R.id.layout_dialog_multi_cancel:
            case R.id.layout_dialog_loan_close:
            case R.id.layout_dialog_voice_cancel:
            case R.id.layout_dialog_extension_close:
            case R.id.layout_dialog_extension_about_close:
            case R.id.layout_dialog_extension_repayment_close:
            case R.id.layout_dialog_repayment_detail_close:
            case R.id.layout_dialog_verify_cancel:
                dismiss();
                break;
            case R.id.layout_dialog_voice_send:
            case R.id.layout_dialog_verify_send: {
                // Restarts the countdown at 59 and disables the button, which blocks further taps
                // until runnable re-enables it. The listener receives the same send-code string
                // that labels the button once it is re-enabled.
                count = 59;
                tvSend.setEnabled(false);
                tvSend.setText(String.format(getContext().getString(R.string.string_resend), String.valueOf(count)));
                tvTip.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onCommonDialogClick(getContext().getString(R.string.string_code_send));
                }
                handler.postDelayed(runnable, 1000);
            }
            break;
        }
    }

    /**
     * Cancels all three tick chains after closing, so no queued runnable later writes to views or
     * calls the listener. This also runs when the animation or the countdown dismisses from inside
     * its own runnable.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(timeRunnable);
        handler.removeCallbacks(taobaoRunnable);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // position indexes data directly, so data must hold the entries in the order the list
            // shows them. With data {a, b, c}, tapping the second row passes b.
            listener.onCommonDialogClick(data[position]);
        }
    }

    /**
     * One callback for every outcome: the confirm label, the label plus code, the send-code
     * string, a list entry, or an empty string when the spreader animation ends.
     */
    public interface OnCommonDialogListener {
        void onCommonDialogClick(String text);
    }
}
