/*
 * Shows a six-digit pay code. An EditText with a hidden cursor takes the typing, each text change
 * rebuilds a six-character buffer, and each of six TextViews shows one character of it. The submit
 * button passes the buffer to an OnCodeInputListener once the field holds six or more characters.
 */
package com.qb77.wallet.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qb77.wallet.R;

public class PayCodeDialogView extends LinearLayout implements TextWatcher {
    private TextView mCode1View;
    private TextView mCode2View;
    private TextView mCode3View;
    private TextView mCode4View;
    private TextView mCode5View;
    private TextView mCode6View;
    private EditText mEditText;
    /**
     * Reused buffer for the displayed code, rebuilt from scratch on every text change.
     */
    private StringBuilder mSBuilder = new StringBuilder("");
    private OnCodeInputListener mOnCodeInputListener;

    public PayCodeDialogView(Context context) {
        this(context, null);
    }

    public PayCodeDialogView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dialog_pay_code, this);
        mEditText = root.findViewById(R.id.edittext);
        mEditText.addTextChangedListener(this);
        mEditText.setCursorVisible(false);

        mCode1View = (TextView) findViewById(R.id.code1);
        mCode2View = (TextView) findViewById(R.id.code2);
        mCode3View = (TextView) findViewById(R.id.code3);
        mCode4View = (TextView) findViewById(R.id.code4);
        mCode5View = (TextView) findViewById(R.id.code5);
        mCode6View = (TextView) findViewById(R.id.code6);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including the one caused by reset().
        reset(s.toString());
    }

    /**
     * Empties the field, which triggers afterTextChanged and blanks all six code views.
     */
    public void reset() {
        mEditText.setText("");
    }

    private void reset(String s) {
        if (mSBuilder.length() > 0) {
            mSBuilder.delete(0, mSBuilder.length());
        }
        if (!TextUtils.isEmpty(s)) {
            mSBuilder.append(s);
        }
        // Pads short input with NUL characters, the default value in a new char array, so the six
        // substring calls below never go out of range. Example: "123" becomes 1, 2, 3 followed by
        // three NULs, so the first three views show 1, 2 and 3 and the rest show a NUL.
        if (mSBuilder.length() < 6) {
            mSBuilder.append(new char[6 - mSBuilder.length()]);
        }
        // Input longer than six characters keeps the extra characters in the buffer, but only the
        // first six are shown.
        mCode1View.setText(mSBuilder.substring(0, 1));
        mCode2View.setText(mSBuilder.substring(1, 2));
        mCode3View.setText(mSBuilder.substring(2, 3));
        mCode4View.setText(mSBuilder.substring(3, 4));
        mCode5View.setText(mSBuilder.substring(4, 5));
        mCode6View.setText(mSBuilder.substring(5, 6));
    }

    /**
     * May hold NUL padding or more than six chars; the listener gets it only once six are typed.
     */
    private String getString() {
        return mSBuilder.toString();
    }

    public void setOnCodeInputListener(OnCodeInputListener onCodeInputListener) {
        // Each call installs a new click handler on the submit button, replacing the previous one
        // and capturing this listener.
        findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // length() counts the EditText's own characters, not the padded buffer, so NUL
                // padding never satisfies this check.
                if (null != onCodeInputListener && mEditText.length() >= 6) {
                    onCodeInputListener.onInputSuccess(getString());
                }
            }
        });
    }

    public interface OnCodeInputListener {
        void onInputSuccess(String code);
    }

}
