/*
 * A coupon card that shows a full-cut rule and lets the user claim it. The constructor inflates
 * the layout into this view and calls four abstract hooks so subclasses can size each part.
 * refreshView stores a coupon and derives the selected state, flag visibility and both texts from
 * it. Claim clicks reach the listener only while the stored coupon's status is non-empty and not
 * "1".
 */
package com.qb77.wallet.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallFullCutCouponsDetailDto;

public abstract class MallActivityReduceCouponsView extends LinearLayout {

    private TextView mAmountView;
    private TextView mDescView;
    private TextView mGetCouponsBtn;
    private ImageView mFlagView;
    private OnGetCouponsListener mOnGetCouponsListener;
    /**
     * The last coupon given to refreshView. The click handler reads it, so clicks before the first
     * refresh do nothing.
     */
    private MallFullCutCouponsDetailDto mFullCutCouponsDetailDto;

    public MallActivityReduceCouponsView(Context context) {
        this(context, null);
    }

    public MallActivityReduceCouponsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The hooks run here, during the base constructor and before subclass fields are
        // initialized.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_reduce_coupons, this);
        mAmountView = rootView.findViewById(R.id.text_amount);
        initAmountView(mAmountView);
        mGetCouponsBtn =  rootView.findViewById(R.id.btn_get_coupons);
        initGetCounponsBtn(mGetCouponsBtn);
        mGetCouponsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFullCutCouponsDetailDto != null
                        && !TextUtils.isEmpty(mFullCutCouponsDetailDto.getStatus()) && !mFullCutCouponsDetailDto.getStatus().equals("1")) {
                    if(mOnGetCouponsListener != null)
                        mOnGetCouponsListener.onGet(mFullCutCouponsDetailDto);
                }
            }
        });

        mDescView = rootView.findViewById(R.id.text_desc);
        initDescView(mDescView);
        mFlagView = rootView.findViewById(R.id.flag_has_get);
        initFlagView(mFlagView);

    }

    /**
     * A null argument keeps the previously stored coupon, so refreshView(null) redraws that
     * coupon; if none is stored, the method returns.
     */
    public void refreshView(MallFullCutCouponsDetailDto couponsDetailDto){
        if(couponsDetailDto != null){
            mFullCutCouponsDetailDto = couponsDetailDto;
        }
        if(mFullCutCouponsDetailDto == null) return;
        // Uses the same status test as the click handler: claimable coupons render as selected
        // with the flag hidden, and all others render unselected with the flag shown.
        if(!TextUtils.isEmpty(mFullCutCouponsDetailDto.getStatus()) && !mFullCutCouponsDetailDto.getStatus().equals("1")){
            setSelected(true);
            mFlagView.setVisibility(View.GONE);
        }else {
            setSelected(false);
            mFlagView.setVisibility(View.VISIBLE);
        }
        String fullCutReduceRuleString = getContext().getResources().getString(R.string.repay_record_need_pay_money);
        // The rule must have at least two comma-separated parts or indexing [1] throws; for
        // example, "100,20" puts 20 in the amount text and 100 in the description.
        String[] ruleStrs = mFullCutCouponsDetailDto.getRule().split(",");
        mAmountView.setText(String.format(fullCutReduceRuleString, ruleStrs[1]));
        String ruleString = getContext().getResources().getString(R.string.full_cut_fragment_text_rule);
        mDescView.setText(String.format(ruleString, ruleStrs[0]));

    }

    protected abstract void initFlagView(ImageView mFlagView) ;
    protected abstract void initDescView(TextView descView);
    protected abstract void initGetCounponsBtn(TextView getCouponView);
    protected abstract void initAmountView(TextView amountView);

    public void setOnGetCouponsListener(OnGetCouponsListener listener){
        mOnGetCouponsListener = listener;
    }

    public interface OnGetCouponsListener{
        void onGet(MallFullCutCouponsDetailDto couponsDetailDto);
    }
}
