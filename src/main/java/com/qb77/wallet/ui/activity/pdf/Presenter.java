/*
 * Handles the network side of the agreement screen: it fetches the contract URL for an order,
 * downloads the PDF to a local file, and records each step in the shared Data. Every state change
 * ends with refreshView, which posts to a main-looper handler, so PdfActivity.onRefreshView runs
 * on the UI thread whatever thread the callback used. The activity starts the download itself once
 * it sees the URL flag, so the sequence is getAgreement, refresh, downloadFile, refresh.
 */
package com.qb77.wallet.ui.activity.pdf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.ContractDto;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.OrderRequest;
import com.qb77.wallet.ui.RefreshActivity;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class Presenter {
    private RefreshActivity mActivity;
    private Data mData;
    private Handler mHandler;

    /**
     * 获取协议
     */
    public void getAgreement(String orderId) {
        // A non-empty argument replaces the stored order id, and an empty one reuses the id
        // already in Data. If neither gives an id, the call does nothing.
        if (!TextUtils.isEmpty(orderId)) {
            mData.setOrderId(orderId);
        }
        if (TextUtils.isEmpty(mData.getOrderId())) {
            return;
        }
        final JSONObject jsonObject;
        try {
            // The request body is the JSON text of OrderRequest. If that text cannot be parsed,
            // the call returns without showing a loading dialog or any message.
            jsonObject = new JSONObject(new OrderRequest(mData.getOrderId()).toString());
        } catch (Exception e) {
            return;
        }
        mData.setShowLoading(true);
        HttpUtils.postAsyncWithParamJson("/v3/app/order/a6/appCheckLogin/getContract.do", jsonObject, new OkhttpCallback() {
            @Override
            public void onResponse(String response) {
                mData.setShowLoading(false);
                ContractDto contractDto = LibGsonUtil.str2Obj(response, ContractDto.class);
                // The URL flag is set even when the response has no URL, in which case a fixed
                // fallback contract address is used. Because of this, the activity starts a
                // download after every successful response.
                mData.setGetPdfPath(true);
                if (contractDto != null && !TextUtils.isEmpty(contractDto.getUrl())) {
                    mData.setPdfPath(contractDto.getUrl());
                } else {
                    mData.setPdfPath("http://contracts.example/upload/contract/2016-10-19/20161019182126563.pdf");
                }
                refreshView();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                mData.setShowLoading(false);
                super.onFailure(errorCode, msg);
                refreshView();
            }
        });
        // Runs before any response arrives, so the loading dialog appears while the request is in
        // flight.
        refreshView();
    }

    /**
     * 下载文件
     */
    public void downloadFile(String url, String dirPath, String fileName) {
        // The local path is recorded before the request starts, so the activity can open it once
        // onResponse flags success.
        mData.setFilePath(dirPath + "/" + fileName);
        OkHttpUtils.get(url)
                .tag(this)
                .execute(new DownloadFileCallBack(dirPath, fileName));
    }

    private class DownloadFileCallBack extends FileCallback {

        public DownloadFileCallBack(String destFileDir, String destFileName) {
            super(destFileDir, destFileName);
        }

        @Override
        public void onBefore(BaseRequest request) {
            super.onBefore(request);
            mData.setShowLoading(true);
            refreshView();
        }

        @Override
        public void onResponse(boolean isFromCache, File file, Request request, @Nullable Response response) {
            mData.setShowLoading(false);
            mData.setDownloadSuccess(true);
            refreshView();
        }

        @Override
        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            // A failed download clears the loading flag and queues the download-error toast text
            // for the next refresh.
            super.onError(isFromCache, call, response, e);
            mData.setShowLoading(false);
            mData.setToastStr(mActivity.getString(R.string.toast_error_down_error));
            refreshView();
        }
    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        // The message content is ignored; every message triggers exactly one onRefreshView call on
        // the main thread.
        mHandler.sendEmptyMessage(0);
    }

    public Presenter(RefreshActivity activity, Data data) {
        this.mActivity = activity;
        this.mData = data;
        this.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mActivity.onRefreshView();
            }
        };
    }
}
