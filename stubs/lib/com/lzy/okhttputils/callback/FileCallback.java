// Stand-in for lzy okhttputils' FileCallback (not served by Maven Central): writes the response
// body into the given directory and file, reporting progress, then the file or the error, on the
// main thread.
package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void onBefore(BaseRequest request) {
    }

    public abstract void onResponse(boolean isFromCache, File file, Request request, Response response);

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
    }

    public Callback asOkHttpCallback() {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final File file = save(response.body());
                    final Request request = call.request();
                    final Response done = response;
                    // isFromCache is always false because this stub keeps no cache, unlike the
                    // library, whose requests can be answered from its cache.
                    OkHttpUtils.getDelivery().post(() -> FileCallback.this.onResponse(false, file, request, done));
                } catch (IOException e) {
                    deliverError(call, response, e);
                } finally {
                    response.close();
                }
            }
        };
    }

    private void deliverError(final Call call, final Response response, final Exception e) {
        OkHttpUtils.getDelivery().post(() -> onError(false, call, response, e));
    }

    private File save(ResponseBody body) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        long total = body.contentLength();
        long current = 0;
        long start = System.currentTimeMillis();
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = System.currentTimeMillis();
                // Progress goes out at most every 100 ms, and once at the end.
                if (now - lastReport >= 100 || current == total) {
                    lastReport = now;
                    final long size = current;
                    final long speed = size * 1000 / Math.max(1, now - start);
                    OkHttpUtils.getDelivery().post(() -> downloadProgress(size, total, total > 0 ? size / (float) total : 0f, speed));
                }
            }
        }
        return file;
    }
}
