package cn.lorvemex.share;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * <p>网络请求帮助类</p>
 */
public abstract class NetRequestRunnable implements Runnable {
    
    private String mUrlPath;
    
    /**
     * Upper bound on a response body, 100 KiB (1024 * 100 = 102400 bytes); only its length is
     * read, the array itself is never written.
     */
    private static final byte[] mBuffer = new byte[1024 * 100];

    @Override
    public void run() {
        try {
            URL url = new URL(mUrlPath);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(1000 * 60);
            con.setReadTimeout(1000 * 60);
            con.setUseCaches(false);
            con.setDoInput(true);
            con.setRequestMethod("GET");
            // A failure to connect or read throws here and is reported through the catch below as
            // an EXCEPTION error.
            int ret = con.getResponseCode();
            if (ret == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();
                if (is != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    int count = 0;
                    boolean overflow = false;
                    byte[] temp = new byte[8192];
                    // Reads 8 KiB chunks until end of stream; a read that would push the total
                    // past mBuffer.length stops the loop, so a body over 102400 bytes is rejected
                    // rather than cut short.
                    while ((ret = is.read(temp)) > 0) {
                        if (ret > mBuffer.length - count) {
                            overflow = true;
                            break;
                        }
                        out.write(temp, 0, ret);
                        count += ret;
                    }
                    is.close();
                    if (overflow) {
                        // An oversized body is reported as EXCEPTION with no message, the same
                        // code used for thrown errors.
                        onError(ShareConstant.Error.EXCEPTION.getValue(), null);
                    } else if (count > 0) {
                        // Decodes with the platform default charset, not one taken from the
                        // response headers.
                        onSuccess(new String(out.toByteArray(), 0, count, Charset.defaultCharset()));
                    } else {
                        // A 200 response with an empty body counts as a network error.
                        onError(ShareConstant.Error.NET_ERROR.getValue(), null);
                    }
                } else {
                    // 返回内容有误
                    onError(ShareConstant.Error.NET_ERROR.getValue(), null);
                }
            } else {
                // The message carries the HTTP status code as text, e.g. "404".
                onError(ShareConstant.Error.SERVER_ERROR.getValue(), "" + ret);
            }
        } catch (Exception e) {
            // Any failure, including a malformed or null URL, ends here; every path calls exactly
            // one of onError or onSuccess.
            onError(ShareConstant.Error.EXCEPTION.getValue(), e.getMessage());
        }
    }
    
    /**
     * Called on the thread that ran run(), not the main thread.
     */
    protected abstract void onError(int errCode, String errMsg);
    
    protected abstract void onSuccess(String result);

    /**
     * Must be called before run(); a null path makes run() report EXCEPTION.
     */
    public void setUrlPath(String urlPath) {
        mUrlPath = urlPath;
    }
}
