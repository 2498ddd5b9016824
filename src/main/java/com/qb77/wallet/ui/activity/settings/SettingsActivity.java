/*
 * Routes each settings row tap to its action: password reset, cache clearing, sharing the app,
 * phone binding, the about page or logout. Logout and cache clearing both ask for confirmation
 * first in the same dialog type. Logout then runs through the presenter, whose results come back
 * in onRefreshView through the shared Data.
 */
package com.qb77.wallet.ui.activity.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import cn.lorvemex.share.activity.ShareActivity;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.activity.resetpassword.ResetPasswdActivity;
import com.qb77.wallet.ui.activity.web.WebActivity;
import com.qb77.wallet.ui.dialog.SettingsExistDialog;
import com.qb77.wallet.util.DataCleanManager;
import com.qb77.wallet.constant.ActivityRequestIdConstant;

import java.io.ByteArrayOutputStream;

public class SettingsActivity extends RefreshActivity {
    private Presenter mPresenter;
    private Data mData;

    /**
     * The share title and description are set by the click handler just before goShare reads them.
     */
    private String mShareTitle;
    private String mShareDesc;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_reset_passwd:
                startActivity(new Intent(SettingsActivity.this, ResetPasswdActivity.class));
                break;
            case R.id.btn_clear_cache:
                clearCache();
                break;
            case R.id.btn_share_app:
                mShareTitle = getString(R.string.share_setting_title);
                mShareDesc = getString(R.string.share_setting_desc);
                goShare();
                break;
            case R.id.btn_bind_phone:
                startActivity(new Intent(SettingsActivity.this, BindPhoneActivity.class));
                break;
            case R.id.btn_about_us:
                aboutUs();
                break;
            case R.id.btn_exit:
                showLogoutDialog();
                break;
        }
    }

    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_settings);
        mData = new Data();
        mPresenter = new Presenter(this, mData);
    }

    protected void goShare() {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("share_title", mShareTitle);
        intent.putExtra("share_desc", mShareDesc);

        // The target page and share icon address are fixed strings.
        intent.putExtra("share_target_url", "https://wallet.example/loanpage/register1.html?cid=PFM0HEEF5451G6C");
        intent.putExtra("share_icon_url", "https://wallet.example/h5/images/icon_share.png");

        // The app logo is scaled to 160 by 160 pixels and compressed as JPEG at quality 100, and
        // the resulting bytes travel in the intent as share_icon.
        Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
        srcBitmap = Bitmap.createScaledBitmap(srcBitmap, 160, 160, false);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();
        intent.putExtra("share_icon", bitmapByte);
        // Started for a result under the SHARE request code.
        startActivityForResult(intent, ActivityRequestIdConstant.SHARE);
    }

    @Override
    public void initView() {
        initActionBar();
        setTitle(getString(R.string.settings_title));
        findViewById(R.id.btn_reset_passwd).setOnClickListener(this);
        findViewById(R.id.btn_clear_cache).setOnClickListener(this);
        findViewById(R.id.btn_about_us).setOnClickListener(this);
        findViewById(R.id.btn_bind_phone).setOnClickListener(this);
        findViewById(R.id.btn_share_app).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        hideRight();
    }

    @Override
    public void permissionResultSuccess(int requestCode) {

    }

    @Override
    public void permissionResultFailure(int requestCode) {

    }

    @Override
    public void onRefreshView() {
        if (!TextUtils.isEmpty(mData.getToastStr())) {
            showToast(mData.getToastStr());
            mData.setToastStr(null);
        }
        if (mData.isShowLoading()) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
        // A confirmed logout calls Global.exit before this screen closes; the loading dialog is
        // already dismissed by the branch above.
        if (mData.isExitSuccess()) {
            Global.exit();
            finish();
        }
    }

    private void showLogoutDialog() {
        SettingsExistDialog dialog = new SettingsExistDialog(this);
        dialog.initText(getString(R.string.settings_notice_exit));
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMobClick("a_set_signOut");
                mPresenter.exit();
            }
        });
        // If showing the dialog throws, the exception is ignored and no confirmation appears, so
        // that tap does nothing.
        try {
            dialog.show();
        } catch (Exception ignored) {

        }
    }

    private void aboutUs() {
        Intent intent = new Intent(SettingsActivity.this, WebActivity.class);
        // Opens WebActivity with the about-us URL constant and a title taken from resources.
        intent.putExtra("url", HttpConstants.H5.URL_ABOUT_US);
        intent.putExtra("title", getString(R.string.settings_about_us));
        startActivity(intent);

    }

    private void clearCache() {
        SettingsExistDialog dialog = new SettingsExistDialog(this);
        dialog.initText(getString(R.string.settings_notice_clear_cache));
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs only on confirm, and nothing on this screen is refreshed
                // afterwards.
                DataCleanManager.clearAllCache(SettingsActivity.this);
            }
        });
        try {
            dialog.show();
        } catch (Exception ignored) {

        }
    }
}
