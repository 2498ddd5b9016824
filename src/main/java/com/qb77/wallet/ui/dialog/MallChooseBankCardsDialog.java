/*
 * A bottom sheet listing bound bank cards, in which the last row of the list acts as a separate
 * option rather than a card. Row taps record the position and highlight it. Tapping the last row
 * closes the sheet at once and reports null, while the submit button reports the card at the
 * recorded position. Callers install the listener with setChooseListener and replace the list with
 * addDatas.
 */
package com.qb77.wallet.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BottomDialog;
import com.qb77.wallet.bean.BindCardDto;
import com.qb77.wallet.callback.RecyclerItemClickListener;
import com.qb77.wallet.ui.adapter.MallChooseCardsAdapter;
import com.qb77.wallet.widget.CommonRecyclerView;

public class MallChooseBankCardsDialog extends BottomDialog {
    private MallChooseCardsAdapter mMallCouponAdapter;
    private CardsChooseListener mChooseListener;
    /**
     * This is -1 until a row is tapped, and with no tap, submit reports nothing.
     */
    private int mChoosePosition = -1;
    private View mCloseBtn;
    private View mConfirmPayBtn;

    public MallChooseBankCardsDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_mall_choose_cards, null);
        setContentView(contentView,1f);
        mCloseBtn = contentView.findViewById(R.id.btn_close);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mConfirmPayBtn = contentView.findViewById(R.id.btn_submit);
        mConfirmPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mChooseListener != null) {
                    // Only positions before the last row count as cards. For example, with 4
                    // items, positions 0 to 2 are reported, while position 3 or -1 is dropped and
                    // the listener gets no call.
                    if (mChoosePosition >= 0 && mChoosePosition < mMallCouponAdapter.getItemCount() - 1) {
                        mChooseListener.onChoose(mMallCouponAdapter.getItem(mChoosePosition));
                    }
                }
            }
        });
        CommonRecyclerView couponList = (CommonRecyclerView) contentView.findViewById(R.id.view_card_list);
        couponList.setLayoutManager(new LinearLayoutManager(context));
        mMallCouponAdapter = new MallChooseCardsAdapter(context);
        couponList.setAdapter(mMallCouponAdapter);
        couponList.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mChoosePosition = position;
                mMallCouponAdapter.setSelectIndex(position);
                if (mChooseListener != null) {
                    // Without a listener, tapping the last row only highlights it and the sheet
                    // stays open.
                    if (position == mMallCouponAdapter.getItemCount() - 1) {
                        dismiss();
                        mChooseListener.onChoose(null);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    public void setChooseListener(CardsChooseListener chooseListener) {
        mChooseListener = chooseListener;
    }

    public void addDatas(BindCardDto... dtos){
        // Clearing first makes each call replace the list rather than add to it.
        mMallCouponAdapter.clean();
        mMallCouponAdapter.addDatas(dtos);
    }

    public interface CardsChooseListener{
        void onChoose(BindCardDto dto);
    }
}
