/*
 * A search header with a back button, a query field and a search button. The back button finishes
 * the hosting activity unless setOnBackBtnClickListener replaces that handler. The search button
 * passes the typed text, or the hint when nothing is typed, to the query listener.
 */
package com.qb77.wallet.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qb77.wallet.R;

public class MallQueryHeader extends LinearLayout {

    private EditText mQueryEdittext;
    private View mQueryBtn;
    private OnQueryListener mOnQueryListener;
    private View mBackBtn;

    public MallQueryHeader(Context context) {
        this(context, null);
    }

    public MallQueryHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.white);
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_header_mall_query, this);
        mBackBtn = rootView.findViewById(R.id.btn_back);
        // The cast requires this view to be created with an Activity as its context.
        mBackBtn.setOnClickListener(v -> ((Activity)context).finish());
        mQueryEdittext = rootView.findViewById(R.id.edit_query);
        mQueryEdittext.setEnabled(true);
        mQueryBtn = rootView.findViewById(R.id.btn_query);
        // Clicks are ignored until a query listener is set.
        mQueryBtn.setOnClickListener(view -> {
            if (mOnQueryListener != null) {
                String text = mQueryEdittext.getText().toString();
                // Empty input searches for the hint text, so a hint should be set before the
                // button is used.
                if (TextUtils.isEmpty(text)) {
                    text = mQueryEdittext.getHint().toString();
                }
                mOnQueryListener.onQuery(text);
            }
        });


    }

    public void setHint(String hint){
        mQueryEdittext.setHint(hint);
    }

    public void setOnQueryListener(OnQueryListener listener){
        mOnQueryListener = listener;
    }

    public void showBackBtn(){
        mBackBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the default handler that finishes the activity.
     */
    public void setOnBackBtnClickListener(OnClickListener listener){
        mBackBtn.setOnClickListener(listener);
    }

    public interface OnQueryListener{
        void onQuery(String content);
    }
}
