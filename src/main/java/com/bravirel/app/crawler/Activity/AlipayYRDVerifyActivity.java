/*
 * Shows a QR code image delivered with the operator step, lets the user save it to the gallery and
 * jump to another app by URL scheme, and polls the server until it reports the scan result.
 * onCreate reads the operator info and crawler status from the intent and derives the poll
 * interval, poll count and overall timeout. It then arms a one-shot timeout that closes the
 * screen, builds the views and starts a Timer. Each tick sends a status request built from the
 * crawler status plus the step's hidden fields. A reply with status "0" or "2" stops the timer and
 * passes the reply to the next verification screen. onDestroy reports status 5 to the task's
 * callback and tears down the timer and the pending timeout.
 */
package com.bravirel.app.crawler.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.app.crawler.ApiUrls;
import com.bravirel.app.crawler.CrawlerCallBack;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Log.RLog;
import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.Util.ConsoleLog;
import com.bravirel.app.crawler.domin.NextEntity;
import com.bravirel.app.crawler.domin.OperatorInfo;
import com.bravirel.app.crawler.http.ApiRequest;
import com.bravirel.app.crawler.http.HttpExecutor;
import com.bravirel.app.crawler.http.ResponseCallback;
import com.bravirel.app.crawler.http.Rong360AppException;
import com.bravirel.app.crawler.image.ImageSaver;
import com.bravirel.app.crawler.operator.CheckBoxWithUrl;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rong360.crawler.R;

/**
 * 展示支付宝二维码，并定时轮询扫码结果
 */
public class AlipayYRDVerifyActivity extends Activity {
    private OperatorInfo operatorInfo;
    private CrawlerStatus crawlerStatus;
    private CheckBoxWithUrl agreeCheckBox;
    private CrawlerCallBack crawlerCallback;
    private String pageTag;
    private Timer pollTimer;
    /**
     * The defaults agree with each other: 10000 ms per poll × 18 polls = 180000 ms. onCreate
     * recomputes timeoutMs from the other two whenever operator info is present.
     */
    private int timeoutMs = 180000;
    private int intervalMs = 10000;
    /**
     * Countdown of polls left. The timer thread decrements it and the response callback zeroes it
     * on success, and both read it to decide whether polling continues.
     */
    private int remainingTimes = 18;
    Bitmap qrBitmap;
    /**
     * Assigned just before the media scanner connects, because the scanner's connected callback
     * reads this path to know which file to scan.
     */
    String qrFilePath = null;
    /**
     * Non-null only while the save-failure dialog is showing, so repeated presses cannot stack
     * several dialogs.
     */
    AlertDialog saveFailDialog = null;
    boolean isIdentifying = false;
    private Handler handler;
    Button openAlipayButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConsoleLog.log(CrawlerManager.TAG, getClass().getSimpleName() + "onCreate");
        setContentView(R.layout.aar_activity_barcode);
        ((TextView) findViewById(R.id.aaractivity_title)).setText("支付宝信息验证");
        // Both extras are written by start(). The operator's next step must carry at least one
        // param, since param 0 is read here and again in initQrView.
        operatorInfo = (OperatorInfo) getIntent().getSerializableExtra("operatorinfo");
        crawlerStatus = (CrawlerStatus) getIntent().getSerializableExtra("crawler_status");
        if (crawlerStatus != null) {
            // The callback stays null when no crawler status arrives, and onDestroy then skips
            // reporting.
            crawlerCallback = CrawlerManager.getInstance().getCallback(crawlerStatus.taskid);
        }
        agreeCheckBox = (CheckBoxWithUrl) this.findViewById(R.id.checkBox);
        ((TextView) this.findViewById(R.id.titletip)).setText(((NextEntity.ParamEntity) operatorInfo.getNext().getParam().get(0)).getTitle());
        openAlipayButton = (Button) this.findViewById(R.id.btncode);
        // Status 6 selects the scan-login stat tag and any other value selects the scan-crawl tag.
        // The label is the same either way and initQrView later replaces it with the step's
        // button_name.
        if (crawlerStatus.status == 6) {
            pageTag = "sdk_zhifubao_scanlogin";
            openAlipayButton.setText("打开支付宝");
        } else {
            pageTag = "sdk_zhifubao_scancrawl";
            openAlipayButton.setText("打开支付宝");
        }
        RLog.stat(pageTag, "page_start", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RLog.stat(pageTag, "sdk_zhifubao_scanlogin_back", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                finish();
            }
        });
        final CheckBox cbox = (CheckBox) agreeCheckBox.findViewById(R.id.cbox);
        // Tapping the box always leaves it checked, so a tap can never clear the agreement.
        cbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbox.setChecked(true);
            }
        });
        if (operatorInfo != null) {
            // interval is given in seconds and must be a decimal integer string, since parseInt
            // throws otherwise. For example, interval "5" gives 5000 ms.
            if (!TextUtils.isEmpty(operatorInfo.getNext().interval)) {
                intervalMs = Integer.parseInt(operatorInfo.getNext().interval) * 1000;
            }
            if (!TextUtils.isEmpty(operatorInfo.getNext().times)) {
                remainingTimes = Integer.parseInt(operatorInfo.getNext().times);
            }
            // Example: interval "5" and times "12" give 5000 × 12 = 60000 ms. Without operator
            // info the 180000 ms default stays.
            timeoutMs = intervalMs * remainingTimes;
            if (!TextUtils.isEmpty(operatorInfo.user_protocol_url)) {
                // The link opens the terms in a WebView. With no URL the checkbox is hidden, and
                // the open button then skips the agreement check because it checks only a visible
                // box.
                agreeCheckBox.setOnAgreeItemClickListener(new CheckBoxWithUrl.OnAgreeItemClickListener() {
                    @Override
                    public void onAgreeItemClick() {
                        Intent intent = WebViewActivity.createIntent(AlipayYRDVerifyActivity.this, operatorInfo.user_protocol_url, "服务条款");
                        startActivity(intent);
                    }
                });
                agreeCheckBox.setVisibility(View.VISIBLE);
            } else {
                agreeCheckBox.setVisibility(View.GONE);
            }
        }

        // 超时后弹toast告知超时，并关闭界面
        if(handler == null) {
            handler = new Handler();
        }
        // Fires once after timeoutMs, whatever the polling state. onDestroy removes it so the
        // timeout stat and toast cannot appear after the screen has closed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RLog.stat(pageTag, "sdk_zhifubao_scanlogin_overtime", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                Toast.makeText(AlipayYRDVerifyActivity.this, "扫码超时，请重试", Toast.LENGTH_SHORT).show();
                finish();
            }
        }, timeoutMs);

        initQrView();
        startPolling();
    }

    private void startPolling() {
        // Cancels any earlier timer so that only one poller runs.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }

        pollTimer = new Timer();
        // The first tick runs immediately. With 18 polls, ticks at 0 s through 160 s leave 17…1
        // and each sends a request, making 17 requests. The tick at 170 s reaches 0 without a
        // request, and the next tick cancels the timer.
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not the UI thread.
                if (remainingTimes == 0) {
                    pollTimer.cancel();
                    pollTimer.purge();
                    pollTimer = null;
                    return;
                }

                remainingTimes--;
                if(remainingTimes > 0) {
                    requestStatus();
                }
            }
        }, 0, intervalMs);
    }

    private void requestStatus() {
        // The next step's method selects the open-API params. Hidden key/value pairs are laid over
        // the crawler-status params, so a hidden key replaces a status param with the same name.
        HashMap<String, String> openApiParams = CommonUtil.GetOpenApiParamSplit(crawlerStatus, operatorInfo.getNext().getMethod());
        Map params = CommonUtil.crawlerStatustoApiParam(crawlerStatus);
        if (operatorInfo.getNext() != null) {
            List<NextEntity.HiddenEntity> list = operatorInfo.getNext().getHidden();
            if (list != null) {
                for (NextEntity.HiddenEntity entity : list) {
                    params.put(entity.getKey(), entity.getValue());
                }
            }
        }
        String apiurl = ApiUrls.getApiUrl();

        HttpExecutor.execute(new ApiRequest(apiurl, params, true, false, false, openApiParams), new ResponseCallback<OperatorInfo>() {
            @TargetApi(Build.VERSION_CODES.FROYO)
            @Override
            public void onSuccess(OperatorInfo result) throws Exception {
                if(result == null) {
                    return;
                }

                if(result != null && !TextUtils.isEmpty(result.msg)) {
                    Toast.makeText(AlipayYRDVerifyActivity.this, result.msg, Toast.LENGTH_LONG).show();
                }
                // 状态为0或2时结束轮询并进入下一步
                if (pollTimer != null && remainingTimes != 0) {
                    if ("0".equals(result.status) || "2".equals(result.status)) {
                        remainingTimes = 0;
                        pollTimer.cancel();
                        pollTimer.purge();
                        pollTimer = null;
                        // The fresh reply, not the original operator info, goes to the next
                        // screen. finish then runs onDestroy, which still reports status 5.
                        CrawlerAlipayVerifyActivity.startWithOperatorInfo(AlipayYRDVerifyActivity.this, result, crawlerStatus);
                        finish();
                    }
                }
            }

            @Override
            protected void onFailure(Rong360AppException e) {
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private void initQrView() {
        TextView creditTipSecurityTxt = (TextView) ((RelativeLayout) (this.findViewById(R.id.includeCreditTipSecurityGroup))).findViewById(R.id.creditTipSecurityTxt);
        NextEntity.ParamEntity tmpParamEntity = (NextEntity.ParamEntity) operatorInfo.getNext().getParam().get(0);
        openAlipayButton.setText(tmpParamEntity.button_name);
        creditTipSecurityTxt.setText(tmpParamEntity.getHint());
        ((TextView) findViewById(R.id.bartext)).setText(tmpParamEntity.detail_hint);
        final ImageView code = (ImageView) findViewById(R.id.barcode);

        // Param 0's value holds a base64 image decoded with NO_WRAP. decodeByteArray returns null
        // for undecodable bytes, which leaves the view empty and makes the open button do nothing
        // beyond its stat.
        byte[] bytes = Base64.decode(((NextEntity.ParamEntity) operatorInfo.getNext().getParam().get(0)).getValue(), Base64.NO_WRAP);
        Bitmap out_bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        qrBitmap = out_bmp;
        if (out_bmp != null) {
            code.setImageBitmap(out_bmp);
            RLog.stat(pageTag, "sdk_zhifubao_QRcode", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
        }

        openAlipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement is required only while the checkbox is visible.
                if (agreeCheckBox.isShown()) {
                    if (!agreeCheckBox.isAgreed()) {
                        return;
                    }
                }
                RLog.stat(pageTag, "sdk_zhifubao_scanlogin_gotoapp", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                if (qrBitmap != null) {
                    // 保存二维码到相册后再跳转到对应app
                    File file = ImageSaver.saveBitmap(getApplicationContext(), qrBitmap);
                    if (file != null && file.exists()) {
                        qrFilePath = file.getAbsolutePath();
                        // connect() is asynchronous and its callback reads qrFilePath, so the path
                        // must be assigned first. The other app is launched without waiting for
                        // the scan to finish.
                        mediaScanner.connect();
                        openApp(operatorInfo.module, operatorInfo.url_scheme);
                    } else {
                        if (saveFailDialog == null) {
                            // The OK button dismisses the dialog and clears the field, so a later
                            // save failure can show it again.
                            saveFailDialog = new AlertDialog.Builder(AlipayYRDVerifyActivity.this).setMessage("保存二维码图片失败，可以直接截图保存二维码").setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RLog.stat("sdk_zhifubao_identifying", "sdk_zhifubao_scanlogin_erweimafail", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                                    saveFailDialog.dismiss();
                                    saveFailDialog = null;
                                }
                            }).show();
                        }
                    }
                }
            }
        });
        TextView yindao = (TextView) this.findViewById(R.id.yindao);
        yindao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide overlay is shown by this text view and hidden again by the "ikonow"
                // view below.
                AlipayYRDVerifyActivity.this.findViewById(R.id.guide).setVisibility(View.VISIBLE);
                RLog.stat(pageTag, "sdk_zhifubao_scanlogin_introduce", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
            }
        });
        this.findViewById(R.id.ikonow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlipayYRDVerifyActivity.this.findViewById(R.id.guide).setVisibility(View.GONE);
                RLog.stat(pageTag, "sdk_zhifubao_scanlogin_introduce_iknow", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
            }
        });
    }

    private void openApp(String module, String scheme) {
        try {
            // startActivity throws when no installed app handles the scheme. The catch then shows
            // an install hint only for the two known modules and stays silent for any other.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if ("alipay".equals(module)) {
                Toast.makeText(this, "请先安装支付宝app", Toast.LENGTH_SHORT).show();
            } else if ("taobao".equals(module)) {
                Toast.makeText(this, "请先安装淘宝app", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Created as a field initializer with CommonUtil.context when the activity is constructed.
     * Each connect() scans the current qrFilePath as JPEG, and disconnecting on completion lets a
     * later press connect again.
     */
    final MediaScannerConnection mediaScanner = new MediaScannerConnection(CommonUtil.context, new MediaScannerConnection.MediaScannerConnectionClient() {

        @Override
        public void onScanCompleted(String path, Uri uri) {
            mediaScanner.disconnect();
        }

        @Override
        public void onMediaScannerConnected() {
            mediaScanner.scanFile(qrFilePath, "image/jpeg");
            if (CommonUtil.DEBUG) {
                Log.d(CrawlerManager.TAG, "msc scanFile");
            }
        }
    });


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isIdentifying) {
            RLog.stat(pageTag, "sdk_zhifubao_identifying_back", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
        }
        if (crawlerStatus != null && crawlerCallback != null) {
            // Every destroy overwrites the status with 5 before notifying the callback, including
            // after a successful hand-off.
            crawlerStatus.status = 5;
            crawlerCallback.onStatus(crawlerStatus);
        }

        // Stops further ticks so that no request fires after the screen is gone.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }

        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static void start(Context context, CrawlerStatus crawlerStatus, String module, OperatorInfo operatorInfo) {
        Intent intent = new Intent(context, AlipayYRDVerifyActivity.class);
        intent.putExtra("method", module);
        intent.putExtra("crawler_status", crawlerStatus);
        intent.putExtra("operatorinfo", operatorInfo);
        // A non-Activity context, such as an application or service context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
