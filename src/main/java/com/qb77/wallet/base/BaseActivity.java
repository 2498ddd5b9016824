package com.qb77.wallet.base;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseIntArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.BindCardDto;
import com.qb77.wallet.bean.BrandFilterDto;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.bean.MallTypeTreeDto;
import com.qb77.wallet.bean.ProductStatusCheckDto;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.util.UIUtils;
import com.qb77.wallet.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import cn.waterelephant.lib.utils.LibGsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the screens: the common action bar, toasts, the loading and common dialogs,
 * permissions, analytics, and the requests named by a {@link HttpConstants.RequestCode}, whose
 * answers come back in {@link #onResponse(int, Object)} or {@link #onFailure(String, String)}.
 */
public class BaseActivity extends AppCompatActivity implements OnBaseListener, View.OnClickListener,
        CommonDialog.OnCommonDialogListener, IBaseActivity.IBaseActivityView {

    /**
     * Request code → path: the URL_ constant of the code's name, with or without its GET_/POST_
     * prefix, in HttpConstants or one of its nested classes.
     */
    private static final Map<Integer, String> URLS = new HashMap<>();

    static {
        Map<String, String> paths = new HashMap<>();
        for (Class<?> holder : HttpConstants.class.getClasses()) {
            putPaths(paths, holder);
        }
        putPaths(paths, HttpConstants.class);
        paths.put("URL_SUBMIT_AFTER_SERVICE", HttpConstants.URL_SUBMIT_AFTER_SERCICE);
        paths.put("URL_GET_MASSAGE_VERIFY", HttpConstants.URL_GET_MESSAGE_VERIFY);
        paths.put("URL_MALL_FIND_SEARCH_HISTORY", HttpConstants.URL_MALL_GET_QUERY_RECORD);
        for (Field field : HttpConstants.RequestCode.class.getFields()) {
            String name = field.getName();
            String path = paths.get("URL_" + name);
            if (path == null) {
                path = paths.get("URL_" + name.replaceFirst("^(GET|POST)_", ""));
            }
            try {
                URLS.put(field.getInt(null), path);
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    /**
     * Codes whose screens take the answer already parsed (they cast it); all others get the text.
     */
    private static final Map<Integer, Class<?>> PARSED = new HashMap<>();

    static {
        PARSED.put(HttpConstants.RequestCode.GET_MALL_TREE, MallTypeTreeDto.class);
        PARSED.put(HttpConstants.RequestCode.GET_MALL_LIST, MallIndexProductDto[].class);
        PARSED.put(HttpConstants.RequestCode.GET_MALL_FILTER_BY_CATEGORY, BrandFilterDto[].class);
        PARSED.put(HttpConstants.RequestCode.GET_MALL_GET_BIND_CARDS, BindCardDto[].class);
        PARSED.put(HttpConstants.RequestCode.CHECK_BILL_STATUS, ProductStatusCheckDto.class);
    }

    private static void putPaths(Map<String, String> paths, Class<?> holder) {
        for (Field field : holder.getFields()) {
            if (field.getName().startsWith("URL_") && field.getType() == String.class) {
                try {
                    paths.put(field.getName(), (String) field.get(null));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    private View mActionBar;
    private TextView mTitleView;
    private TextView mRightView;
    private Dialog mLoadingDialog;
    private CommonDialog mDialog;

    // ---------------------------------------------------------------- action bar

    protected void initActionBar() {
        mActionBar = findViewById(R.id.action_bar_common);
        mTitleView = (TextView) findViewById(R.id.action_bar_common_title);
        mRightView = (TextView) findViewById(R.id.action_bar_common_right);
        findViewById(R.id.action_bar_common_left).setOnClickListener(v -> onClickLeft());
        mRightView.setOnClickListener(v -> onClickRight());
    }

    /** Binds the common action bar on first use when the layout includes it and it isn't bound. */
    private void bindActionBar() {
        if (mTitleView == null && findViewById(R.id.action_bar_common_title) != null) {
            initActionBar();
        }
    }

    public void setTitle(String title) {
        bindActionBar();
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
        super.setTitle(title);
    }

    protected void setRightText(String text) {
        bindActionBar();
        if (mRightView != null) {
            mRightView.setText(text);
            mRightView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideRight() {
        if (mRightView != null) {
            mRightView.setVisibility(View.GONE);
        }
    }

    protected void hideActionBar() {
        if (mActionBar != null) {
            mActionBar.setVisibility(View.GONE);
        }
    }

    protected void onClickLeft() {
        finish();
    }

    protected void onClickRight() {
    }

    @Override
    public void onClick(View v) {
    }

    // ---------------------------------------------------------------- messages and dialogs

    public void showToast(String msg) {
        UIUtils.showToast(msg);
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this, R.style.style_dialog);
            mLoadingDialog.setContentView(R.layout.layout_dialog_loading);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing() && !isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void setAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    private CommonDialog showCommonDialog(int type, CommonDialog.OnCommonDialogListener listener) {
        dismissDialog();
        mDialog = new CommonDialog(this, listener == null ? this : listener, type);
        mDialog.show();
        return mDialog;
    }

    public void showDialogSingle(String title, String content, String button) {
        CommonDialog dialog = showCommonDialog(CommonDialog.TYPE_SINGLE, null);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setConfirmText(button);
    }

    public void showDialogMulti(String title, String content, String confirm, String cancel) {
        CommonDialog dialog = showCommonDialog(CommonDialog.TYPE_MULTI, null);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setConfirmText(confirm);
        dialog.setCancelText(cancel);
    }

    public void showDialogMultiContent(String title, String content, String button) {
        CommonDialog dialog = showCommonDialog(CommonDialog.TYPE_MULTI_CONTENT, null);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setConfirmText(button);
    }

    public void showDialogExtension(String day, String date, String cost, String amount) {
        showCommonDialog(CommonDialog.TYPE_EXTENSION, null).setExtension(day, date, cost, amount);
    }

    public void showDialogExtensionAbout(String content) {
        showCommonDialog(CommonDialog.TYPE_EXTENSION_ABOUT, null).setContent(content);
    }

    public void showDialogRepaymentDetail(String amount, String cost, String total, String extra, String date) {
        showCommonDialog(CommonDialog.TYPE_REPAYMENT_DETAIL, null).setRepaymentDetail(amount, cost, total, extra, date);
    }

    public void showDialogVoice() {
        showCommonDialog(CommonDialog.TYPE_VOICE, null);
    }

    @Override
    public void showDialogTime(int time) {
        showCommonDialog(CommonDialog.TYPE_SPECIAL, null).setTimeCount(time);
    }

    public void showCommonDialog(String title, String content, String confirm, String cancel,
                                 CommonDialog.OnCommonDialogListener listener, int type) {
        CommonDialog dialog = showCommonDialog(type, listener);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setConfirmText(confirm);
        dialog.setCancelText(cancel);
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onCommonDialogClick(String text) {
        onDialogClick(text);
    }

    /**
     * A pressed button closes the dialog, but asking for a code keeps it open for the code.
     */
    protected void onDialogClick(String text) {
        if (!getString(R.string.string_code_send).equals(text)) {
            dismissDialog();
        }
    }

    // ---------------------------------------------------------------- analytics and permissions

    public void onMobClick(String eventId) {
        MobclickAgent.onEvent(this, eventId);
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(String permission, int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    public void requestNeedPermissions(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    // ---------------------------------------------------------------- tabs (hosts override)

    @Override
    public void changeIndex(int fragmentIndex) {
    }

    @Override
    public void showRightPoint(boolean isShow) {
    }

    // ---------------------------------------------------------------- requests

    /**
     * Per request code, how many times this screen set aside the answers still on their way; an
     * answer is acted on only if none were set aside since its request went out.
     */
    private final SparseIntArray mSetAside = new SparseIntArray();

    /**
     * Drops the answers to earlier requests of this code that have not come in yet, so that a list
     * that was cleared, refiltered or asked again takes only the answer to its next request.
     */
    protected void ignorePendingAnswers(int requestCode) {
        mSetAside.put(requestCode, mSetAside.get(requestCode) + 1);
    }

    private OkhttpCallback callback(final int requestCode) {
        final int round = mSetAside.get(requestCode);
        return new OkhttpCallback() {
            @Override
            public void onResponse(String result) {
                if (!isDestroyed() && round == mSetAside.get(requestCode)) {
                    Class<?> type = PARSED.get(requestCode);
                    BaseActivity.this.onResponse(requestCode, type == null ? result : LibGsonUtil.str2Obj(result, type));
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                if (!isDestroyed() && round == mSetAside.get(requestCode)) {
                    BaseActivity.this.onFailure(errorCode, errorMsg);
                }
            }
        };
    }

    @Override
    public <T> void onResponse(int requestCode, T data) {
    }

    @Override
    public void onFailure(String code, String msg) {
        dismissLoadingDialog();
    }

    @Override
    public void onPostHttp(int requestCode) {
        onPostHttp(requestCode, new JSONObject());
    }

    @Override
    public void onPostHttp(int requestCode, Map params) {
        onPostHttp(requestCode, new JSONObject(params));
    }

    @Override
    public void onPostHttp(int requestCode, JSONObject params) {
        HttpUtils.postAsync(URLS.get(requestCode), params, callback(requestCode));
    }

    @Override
    public void onGetHttp(int requestCode) {
        onGetHttp(requestCode, new JSONObject());
    }

    @Override
    public void onGetHttp(int requestCode, Map params) {
        onGetHttp(requestCode, new JSONObject(params));
    }

    @Override
    public void onGetHttp(int requestCode, JSONObject params) {
        HttpUtils.getAsync(URLS.get(requestCode), params, callback(requestCode));
    }

    @Override
    public void onBodyHttp(int requestCode) {
        onBodyHttp(requestCode, new JSONObject());
    }

    @Override
    public void onBodyHttp(int requestCode, String body) {
        HttpUtils.bodyAsync(URLS.get(requestCode), body, callback(requestCode));
    }

    @Override
    public void onBodyHttp(int requestCode, Map params) {
        onBodyHttp(requestCode, new JSONObject(params));
    }

    @Override
    public void onBodyHttp(int requestCode, JSONObject params) {
        HttpUtils.bodyAsync(URLS.get(requestCode), params, callback(requestCode));
    }

    @Override
    public void onPostHttpWithOrder(int requestCode) {
        onPostHttpWithOrder(requestCode, new HashMap());
    }

    @Override
    public void onPostHttpWithOrder(int requestCode, JSONObject params) {
        try {
            params.put("orderId", CacheManager.getCache().getCurrentOrderId());
        } catch (JSONException ignored) {
        }
        onPostHttp(requestCode, params);
    }

    @Override
    public void onPostHttpWithOrder(int requestCode, Map params) {
        HttpUtils.postAsyncWithOrderId(URLS.get(requestCode), params, callback(requestCode));
    }
}
