/*
 * Decodes binary WebSocket frames into RongMessage objects and supplies the gzip and little-endian
 * int helpers that RongMessage uses to encode them. A frame is one flag byte, then three 4-byte
 * little-endian ints (msgtype, sendid, feebackid), then the payload, which is gzip data when the
 * compress flag is set. appContext is filled in by the ConnectionManager constructor, and the
 * debug flag controls stack traces and logging.
 */
package websocket;

import android.content.Context;
import android.util.Log;

import com.bravirel.app.crawler.Util.CommonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class MessageCodec {


    public static boolean debug = CommonUtil.DEBUG;
    public static Context appContext;
    public static String TAG = "changlianjie";


    /**
     * Returns null for a null buffer or one whose backing array is 13 bytes or fewer, so a frame
     * with only a header is dropped. It reads the whole backing array from index 0 and does not
     * use position or limit.
     */
    public static RongMessage parse(ByteBuffer array) {

        if (array != null) {
            byte[] newarray = array.array();
            if (newarray.length > 13) {

                array.order(ByteOrder.LITTLE_ENDIAN);
                RongMessage rongMessage = new RongMessage();
                byte[] data = array.array().clone();
                byte type = data[0];
                //是否加密
                rongMessage.isEncry = (byte) (type & 0x1);
                //是否压缩
                rongMessage.isCompress = (byte) (type & 0x2);
                rongMessage.isCompress = (byte) (rongMessage.isCompress >> 1);
                //协议类型
                rongMessage.protcolType = (byte) (type & 0xc);
                rongMessage.protcolType = (byte) (rongMessage.protcolType >> 2);
                // The three header ints start right after the flag byte, at offsets 1, 5 and 9.
                int dex = 1;

                byte[] tmp = new byte[4];

                for (int i = 0; i < tmp.length; i++) {
                    tmp[i] = data[dex];
                    dex += 1;
                }
                rongMessage.msgtype = bytesToInt(tmp);

                tmp = new byte[4];
                for (int i = 0; i < tmp.length; i++) {
                    tmp[i] = data[dex];
                    dex += 1;
                }
                rongMessage.sendid = bytesToInt(tmp);

                tmp = new byte[4];
                for (int i = 0; i < tmp.length; i++) {
                    tmp[i] = data[dex];
                    dex += 1;
                }
                rongMessage.feebackid = bytesToInt(tmp);

                // The payload is everything after the 13-byte header; a 20-byte frame gives 7
                // payload bytes.
                byte[] messageb = new byte[data.length - 13];
                dex = 13;//扣除头部长度
                for (int j = 0; j < messageb.length; j++) {
                    messageb[j] = data[dex];
                    dex++;
                }
                //移除13位的head
                if (rongMessage.isCompress == 1) {
                    // decompress catches its own errors, so bad gzip data gives whatever was
                    // inflated before the failure, possibly an empty array.
                    try {
                        rongMessage.mdata = decompress(messageb);
                    } catch (IOException e) {
                        if (debug) e.printStackTrace();
                    }
                } else {
                    rongMessage.mdata = messageb;
                }
                if (debug) {
                    try {
                        // Logs the payload as UTF-8 text.
                        Log.d(TAG, "rongMessage.mdata" + new String(rongMessage.mdata,"utf-8"));
                        Log.d(TAG, "rongMessage.msgtype" + rongMessage.msgtype);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return rongMessage;
            }
        }

        return null;
    }

    /**
     * Null or empty input is returned as is. close() must come before toByteArray(), because it
     * writes the gzip trailer.
     */
    public static byte[] compress(byte[] str) throws IOException {
        if (str == null || str.length == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str);
        gzip.close();
        return out.toByteArray();
    }

    /**
     * Null or empty input is returned unchanged. Read errors are swallowed, and the bytes inflated
     * so far are returned.
     */
    public static byte[] decompress(byte[] str) throws IOException {

        if (str == null || str.length == 0) {

            return str;

        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        ByteArrayInputStream in = new ByteArrayInputStream(str);

        try {

            GZIPInputStream gzip = new GZIPInputStream(in);

            byte[] buffer = new byte[256];

            int n = 0;

            // read returns -1 at the end of the stream; a read of 0 bytes just loops again.
            while ((n = gzip.read(buffer)) >= 0) {

                out.write(buffer, 0, n);

            }

        } catch (Exception e) {

            if (debug) e.printStackTrace();

        }

        return out.toByteArray();

    }

    /**
     * Little-endian, using exactly the first four bytes. Example: {0x21, 0x4E, 0x00, 0x00} gives
     * 0x4E21 = 20001.
     */
    public static int bytesToInt(byte[] bytes) {
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }


    /**
     * Inverse of bytesToInt: 20001 becomes {0x21, 0x4E, 0x00, 0x00}.
     */
    public static byte[] intToBytes(int value) {

        byte[] src = new byte[4];
        src[3] = (byte) ((value >> 24) & 0xFF);
        src[2] = (byte) ((value >> 16) & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        src[0] = (byte) (value & 0xFF);

        return src;
    }

}
