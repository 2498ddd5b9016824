/*
 * Shows the contract agreement for an order as a PDF. initViewContainer copies the title and order
 * id from the intent into a Data object shared with Presenter, so it must run before initView,
 * which uses mData and mPresenter to request the contract URL. Each refresh posted by Presenter
 * runs onRefreshView, which turns Data's flags into UI steps: showing a toast, toggling the
 * loading dialog, starting the download once a URL is known, and loading the downloaded file into
 * the PDF view.
 */
package com.qb77.wallet.ui.activity.pdf;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;

import com.joanzapata.pdfview.PDFView;
import com.lzy.okhttputils.OkHttpUtils;
import com.qb77.wallet.R;
import com.qb77.wallet.ui.RefreshActivity;

import java.io.File;

/**
 * 查看协议
 */
public class PdfActivity extends RefreshActivity {
    private PDFView mPDFView;
    private Data mData;
    private Presenter mPresenter;

    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_pdf);
        OkHttpUtils.init(getApplication());//初始化网络框架
        mPresenter = new Presenter(this, mData = new Data());
        Intent intent = getIntent();
        mData.setTitle(intent.getStringExtra("title"));
        mData.setOrderId(intent.getStringExtra("orderId"));
    }

    @Override
    public void initView() {
        initActionBar();
        setTitle(mData.getTitle());

        this.mPDFView = (PDFView) findViewById(R.id.pdfView);
        mPresenter.getAgreement(mData.getOrderId());
    }

    @Override
    public void onRefreshView() {
        // The toast text is cleared after it is shown, so a later refresh does not show it again.
        if (!TextUtils.isEmpty(mData.getToastStr())) {
            showToast(mData.getToastStr());
            mData.setToastStr(null);
        }
        if (mData.isShowLoading()) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
        if (mData.isGetPdfPath()) {
            // Each flag is reset before it is acted on, so every URL or finished download is
            // handled once, even though onRefreshView runs after every Presenter update.
            mData.setGetPdfPath(false);
            String pdfPath = mData.getPdfPath();
            if (!TextUtils.isEmpty(pdfPath)) {
                String dirPath = getExternalCacheDir() + "/temp";
                // Keeps the last path segment including its separator. For example, a URL ending
                // in /contract/abc.pdf gives /abc.pdf, which becomes the file name under the cache
                // temp folder.
                String filePath = pdfPath.substring(pdfPath.lastIndexOf(File.separator), pdfPath.length());
                mPresenter.downloadFile(pdfPath, dirPath, filePath);
            }
        }
        if (mData.isDownloadSuccess()) {
            mData.setDownloadSuccess(false);
            mPDFView.fromFile(new File(mData.getFilePath()))
                    .defaultPage(1)
                    .showMinimap(false)
                    .enableSwipe(true)
                    .load();
        }
    }

    @Override
    public void permissionResultSuccess(int requestCode) {
        switch (requestCode) {
            case 0:
                // After request code 0 succeeds, this asks for storage write permission under code
                // 1. The agreement is re-fetched only when that call returns true.
                if (getPermissionUtil().requestPermission(this, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mPresenter.getAgreement(mData.getOrderId());
                }
                break;
        }
    }

    @Override
    public void permissionResultFailure(int requestCode) {

    }
}
