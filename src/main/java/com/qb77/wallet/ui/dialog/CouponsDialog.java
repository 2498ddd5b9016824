/*
 * Lists coupons in a vertical RecyclerView and tracks the one the user taps. A tap stores its
 * position in mChooseIndex and tells the adapter to highlight it. The OK button then calls the
 * choose listener, which can read getChooseIndex, and closes the dialog. Data arrives through
 * setDatas after construction.
 */
package com.qb77.wallet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.CouponsDetailDto;
import com.qb77.wallet.callback.RecyclerItemClickListener;
import com.qb77.wallet.ui.adapter.CouponAdapter;

public class CouponsDialog extends Dialog {
    private RecyclerView mListView;
    private CouponAdapter mAdapter;
    private View.OnClickListener mChooseListener;
    private CouponsDetailDto[] mDatas;
    /**
     * -1 means nothing is chosen, and it stays -1 if the user taps OK without touching a row.
     */
    private int mChooseIndex = -1;
    public CouponsDialog(@NonNull Context context) {
        this(context,R.style.style_dialog);
    }

    public CouponsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_coupons);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog while it is still
                // showing and with its current choice.
                if(mChooseListener != null){
                    mChooseListener.onClick(v);
                }
                dismiss();
            }
        });
        mListView = findViewById(R.id.view_datas);
        mListView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new CouponAdapter(context);
        mListView.setAdapter(mAdapter);
        mListView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mChooseIndex = position;
                mAdapter.setSelectIndex(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    public int getChooseIndex() {
        return mChooseIndex;
    }

    /**
     * Only the stored index changes. The adapter's highlight is not updated, so the shown
     * selection can differ from this value.
     */
    public void setChooseIndex(int chooseIndex) {
        this.mChooseIndex = chooseIndex;
    }

    public View.OnClickListener getChooseListener() {
        return mChooseListener;
    }

    public void setChooseListener(View.OnClickListener chooseListener) {
        this.mChooseListener = chooseListener;
    }

    public CouponsDialog setDatas(CouponsDetailDto[] datas){
        this.mDatas = datas;
        // The array is handed to the adapter, and the dialog also keeps its own reference in
        // mDatas.
        mAdapter.addDatas(mDatas);
        return this;
    }
}
