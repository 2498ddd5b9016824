package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the crawler's socket server, on a free loopback port that the system property
 * "crawler.ws.url" names. It hands the pages of a task in socket crawl to the connected devices
 * (message type 20001, {"page":{...}}), takes their answers (feedback id = the page's send id) and,
 * once every page is answered, sends the result (20002, {"session","crawler_status"}).
 * A frame: a flag byte (bit 0 encrypted, bit 1 gzip, bits 2-3 protocol), then message type, send
 * id and feedback id as little-endian ints, then the payload.
 */
public class CrawlerSocketServer extends WebSocketServer {
    static final int PAGE = 20001;
    static final int RESULT = 20002;
    /** the cookie header of each device that connected */
    public final List<String> cookies = new CopyOnWriteArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);

    private CrawlerSocketServer() {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        setReuseAddr(true);
        setDaemon(true);
    }

    static CrawlerSocketServer open() {
        CrawlerSocketServer server = new CrawlerSocketServer();
        server.start();
        try {
            server.started.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        cookies.add(handshake.getFieldValue("cookie"));
        for (CrawlerApi.Task task : CrawlerApi.TASKS.values()) {
            send(conn, task);
        }
    }

    /** Hands the task's unanswered pages to every device connected. */
    void push(CrawlerApi.Task task) {
        for (WebSocket conn : getConnections()) {
            send(conn, task);
        }
    }

    private void send(WebSocket conn, CrawlerApi.Task task) {
        for (Map.Entry<Integer, String> page : task.pending.entrySet()) {
            JsonObject body = new JsonObject();
            JsonObject crawlerpage = new JsonObject();
            crawlerpage.addProperty("url", CrawlerApi.pageUrl(page.getValue()));
            crawlerpage.addProperty("method", "GET");
            body.add("page", crawlerpage);
            conn.send(encode(PAGE, page.getKey(), -1, body));
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer frame) {
        byte[] bytes = new byte[frame.remaining()];
        frame.get(bytes);
        ByteBuffer in = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        byte flags = in.get();
        in.getInt();
        in.getInt();
        int feedbackId = in.getInt();
        byte[] payload = new byte[in.remaining()];
        in.get(payload);
        try {
            if ((flags & 0x2) != 0) {
                payload = gunzip(payload);
            }
        } catch (IOException e) {
            return;
        }
        JsonObject answer = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
        CrawlerApi.Task task = CrawlerApi.SENT.get(feedbackId);
        if (CrawlerApi.answer(feedbackId, answer.get("url").getAsString(), answer.get("content").getAsString())) {
            JsonObject result = new JsonObject();
            result.addProperty("session", task.session);
            result.addProperty("crawler_status", task.result);
            conn.send(encode(RESULT, 0, feedbackId, result));
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    static ByteBuffer encode(int type, int sendId, int feedbackId, JsonObject body) {
        byte[] payload;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(body.toString().getBytes(StandardCharsets.UTF_8));
            gzip.close();
            payload = out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteBuffer buffer = ByteBuffer.allocate(13 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0x2).putInt(type).putInt(sendId).putInt(feedbackId).put(payload);
        buffer.flip();
        return buffer;
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
