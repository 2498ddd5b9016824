package com.bravirel.app.crawler.operator;

import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.app.crawler.CrawlerCallBack;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.domin.NextEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rong360.crawler.R;

/**
 * Base of the login screens whose form the server describes field by field. The operator screen
 * uses crawlerStatus, crawlerLoader and paramViews; the email screen status, loader and inputViews.
 */
public class BaseCrawlerActivity extends BaseTitleActivity {
    protected CrawlerStatus crawlerStatus;
    protected CrawlerCallBack callback;
    protected CrawlerLoader crawlerLoader;
    protected Map<String, TextView> paramViews;
    protected String passwordFieldKey;
    protected ImageCodeLabel picCodeDialog;
    protected String picCode;
    protected String nextMethod;
    protected NextEntity nextEntity;
    protected String retryMethod;
    protected Map<String, String> retryParams;

    protected String email;
    protected CrawlerStatus status;
    protected CrawlerLoader loader;
    protected Map<String, TextView> inputViews;
    protected String supportMails;
    protected ImageCodeLabel picCodeView;

    /**
     * Keeps the submitted step, so a reply asking for it again can resend it.
     */
    protected void saveParams(Map<String, String> params) {
        retryMethod = nextMethod;
        retryParams = new HashMap<>(params);
    }

    protected void saveInputs(Map<String, String> inputs) {
        saveParams(inputs);
    }

    protected View createPasswordView(NextEntity.ParamEntity param) {
        return passwordView(param, paramViews);
    }

    protected View createEntityView(NextEntity.ParamEntity param) {
        return fieldView(param, paramViews, crawlerStatus, crawlerLoader);
    }

    protected View createFieldView(NextEntity.ParamEntity param) {
        if (inputViews == null) {
            inputViews = new HashMap<>();
        }
        return fieldView(param, inputViews, status, loader);
    }

    private View passwordView(NextEntity.ParamEntity param, Map<String, TextView> views) {
        View view = getLayoutInflater().inflate(R.layout.aar_item_edit_pwd, null);
        ((TextView) view.findViewById(R.id.mobilePwdLeft)).setText(param.getTitle());
        final EditText editText = (EditText) view.findViewById(R.id.mobilePwd);
        final ImageView controlPwd = (ImageView) view.findViewById(R.id.control_pwd);
        editText.setHint(param.getHint());
        controlPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hidden = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
                editText.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                editText.setSelection(editText.getText().length());
                controlPwd.setImageResource(hidden ? R.drawable.aar_pwd_icon_open : R.drawable.aar_pwd_icon_closed);
            }
        });
        passwordFieldKey = param.getKey();
        views.put(param.getKey(), editText);
        return view;
    }

    private View fieldView(final NextEntity.ParamEntity param, Map<String, TextView> views, final CrawlerStatus st, final CrawlerLoader ld) {
        int type = param.getType();
        if (type == 7 || type == 13 || type == 14) {
            return passwordView(param, views);
        }
        if (type == 8 || type == 9) {
            View view = getLayoutInflater().inflate(type == 8 ? R.layout.aar_item_shebao_input_imgcode : R.layout.aar_item_shebao_input_messagecode, null);
            ((TextView) view.findViewById(R.id.title)).setText(param.getTitle());
            EditText input = (EditText) view.findViewById(R.id.input_code);
            input.setHint(param.getHint());
            views.put(param.getKey(), input);
            if (type == 8) {
                final ImageCodeLabel label = (ImageCodeLabel) view.findViewById(R.id.img_code_container);
                picCode = param.getValue();
                label.setImageCode(picCode);
                picCodeView = label;
                picCodeDialog = label;
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        label.showLoading();
                        ld.submitVerify(st, param.getRefresh_method(), refreshParams(param));
                    }
                });
            } else {
                final TextChangeFrequentTextView smsButton = (TextChangeFrequentTextView) view.findViewById(R.id.get_sms_code);
                smsButton.startCountDown();
                smsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        smsButton.startCountDown();
                        ld.requestSmsCode(st, param.getRefresh_method(), refreshParams(param));
                    }
                });
            }
            return view;
        }
        View view = getLayoutInflater().inflate(R.layout.aar_item_edit_text, null);
        ((TextView) view.findViewById(R.id.title)).setText(param.getTitle());
        final EditText editText = (EditText) view.findViewById(R.id.text);
        editText.setHint(param.getHint());
        if (type == 5 || type == 18) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (!TextUtils.isEmpty(param.getValue())) {
            editText.setText(param.getValue());
            editText.setEnabled(type != 18);
        }
        view.findViewById(R.id.control_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        views.put(param.getKey(), editText);
        return view;
    }

    /**
     * The hidden values of the step, then the field's own refresh values.
     */
    private Map<String, String> refreshParams(NextEntity.ParamEntity param) {
        Map<String, String> params = new HashMap<>();
        if (nextEntity != null && nextEntity.getHidden() != null) {
            for (NextEntity.HiddenEntity item : nextEntity.getHidden()) {
                params.put(item.getKey(), item.getValue());
            }
        }
        List<NextEntity.ParamEntity.RefreshParamEntity> refresh = param.getRefresh_param();
        if (refresh != null) {
            for (NextEntity.ParamEntity.RefreshParamEntity item : refresh) {
                params.put(item.getKey(), item.getValue());
            }
        }
        return params;
    }
}
