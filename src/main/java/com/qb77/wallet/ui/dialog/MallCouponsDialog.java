/*
 * A bottom sheet for choosing several coupons whose summed amounts may not exceed a limit.
 * setMaxCouponAmount sets the limit and must run before any row tap, since the tap handler
 * compares against it. Each tap goes to the adapter, then the selected amounts are summed and the
 * tap is undone with a toast when the sum is over the limit. Submit closes the sheet and hands the
 * adapter's selected list to the choose listener. addDatas fills the list and caps its height.
 */
package com.qb77.wallet.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lljjcoder.citylist.Toast.ToastUtils;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BottomDialog;
import com.qb77.wallet.bean.MallCouponsDto;
import com.qb77.wallet.callback.RecyclerItemClickListener;
import com.qb77.wallet.ui.adapter.MallCouponAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MallCouponsDialog extends BottomDialog {
    private RecyclerView mCouponListView;
    private View mSubmitBtn;
    private MallCouponAdapter mMallCouponAdapter;
    private CouponsChooseListener mChooseListener;
    private List<MallCouponsDto> mMallCouponsDtos = new ArrayList<>();
    /**
     * This is null until setMaxCouponAmount runs.
     */
    private BigDecimal maxCouponAmount;

    public MallCouponsDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mall_coupons, null);
        setContentView(view, 1f);
        mCouponListView = (RecyclerView) view.findViewById(R.id.view_coupon_list);
        mCouponListView.setLayoutManager(new LinearLayoutManager(context));
        mMallCouponAdapter = new MallCouponAdapter(context);
        mCouponListView.setAdapter(mMallCouponAdapter);
        mCouponListView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BigDecimal couponAmount = new BigDecimal("0");
                // compareTo returns -1, 0 or 1, so anything but 1 means a limit of zero or less,
                // and then taps select nothing.
                if (maxCouponAmount.compareTo(couponAmount) != 1) {
                    return;
                }
                mMallCouponAdapter.setSelectIndex(position);
                // This local list shadows the field of the same name. The sum is built from the
                // adapter's selection after the tap has been applied.
                List<MallCouponsDto> mMallCouponsDtos = mMallCouponAdapter.getSelectDatas();
                if (mMallCouponsDtos.size() > 0) {
                    for (MallCouponsDto mcDto : mMallCouponsDtos) {
                        // Each amount string is parsed by BigDecimal, so a value it cannot parse
                        // throws here.
                        BigDecimal checkCouponAmount = new BigDecimal(mcDto.getAmount());
                        couponAmount = couponAmount.add(checkCouponAmount);
                    }
                }
                // Over the limit: toggle the item back off
                if (couponAmount.compareTo(maxCouponAmount) == 1) {
                    // For example, with a limit of 10 and 6 already chosen, tapping a coupon of 5
                    // sums to 11, so the same call runs again and the toast shows. A sum of
                    // exactly 10 is kept.
                    mMallCouponAdapter.setSelectIndex(position);
                    ToastUtils.showLongToast(context, context.getString(R.string.toast_mall_preorder_choose_coupons_limited));
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        mSubmitBtn = view.findViewById(R.id.btn_submit);
        mSubmitBtn.setOnClickListener((clickedView) -> {
            dismiss();
            if (mChooseListener != null) {
                // The listener receives the adapter's selected coupons themselves, not indices.
                mChooseListener.onCouponsChoose(getCurrentCouponsIndex());
            }
            mMallCouponsDtos.clear();
        });
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A negative index clears every selection. Any other index goes to the same adapter call that
     * row taps use, with no limit check.
     */
    public void setCurrentCouponIndex(int currentCouponIndex) {
        if (currentCouponIndex < 0) {
            mMallCouponAdapter.cleanSelectIndex();
        } else {
            mMallCouponAdapter.setSelectIndex(currentCouponIndex);
        }
    }

    public void setMaxCouponAmount(String amount) {
        // Null or empty input gives a limit of 0, which blocks selection by taps.
        String mAmount = "0";
        if (!TextUtils.isEmpty(amount)) {
            mAmount = amount;
        }
        // A string that is not a number makes the BigDecimal constructor throw.
        maxCouponAmount = new BigDecimal(mAmount);
    }

    /**
     * Clears the selection and then marks each given coupon through the adapter, with no limit
     * check. The array must not be null.
     */
    public void setCurrentCouponIndex(MallCouponsDto[] mcDtos) {
        mMallCouponAdapter.cleanSelectIndex();
        for (MallCouponsDto mcDto : mcDtos) {
            mMallCouponAdapter.setSelectIndex(mcDto);
        }
    }

    public void setChooseListener(CouponsChooseListener chooseListener) {
        this.mChooseListener = chooseListener;
    }

    public interface CouponsChooseListener {
        void onCouponsChoose(List<MallCouponsDto> couponsIndex);
    }

    private List<MallCouponsDto> getCurrentCouponsIndex() {
        return mMallCouponAdapter.getSelectDatas();
    }

    public void addDatas(MallCouponsDto... dtos) {
        mMallCouponAdapter.addDatas(dtos);
        // With more than five items the list height is fixed to five and a half rows. With five or
        // fewer, the layout's own height stays.
        if (mMallCouponAdapter.getItemCount() > 5) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_mall_coupons_list, null);
            // measure(0, 0) passes UNSPECIFIED specs, so a detached row reports its natural
            // height. For example, a 96 px row gives a list of 528 px.
            view.measure(0, 0);
            int maxHeight = (int) ((float) view.getMeasuredHeight() * 5.5f);
            // The cast requires the list's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCouponListView.getLayoutParams();
            layoutParams.height = maxHeight;
            mCouponListView.setLayoutParams(layoutParams);
        }
    }
}
