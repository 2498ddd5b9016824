/*
 * Forwards the socket's open, close and error events to one SocketListener, and turns each binary
 * frame into a RongMessage through MessageCodec before passing it on; text frames are ignored.
 */
package websocket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * The socket to the crawler server; binary frames are RongMessages.
 */
public class WsClient extends WebSocketClient {
    public static final int CONNECT_TIMEOUT = 10000;
    private final SocketListener listener;

    public WsClient(SocketListener listener, URI serverUri, Draft draft, Map<String, String> headers, int connectTimeout) {
        super(serverUri, draft, headers, connectTimeout);
        this.listener = listener;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        listener.onOpen();
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        // parse() reads the whole backing array, so the frame is copied into one of its own size
        byte[] frame = new byte[bytes.remaining()];
        bytes.get(frame);
        RongMessage message = MessageCodec.parse(ByteBuffer.wrap(frame));
        // Frames for which MessageCodec returns null are dropped without a callback.
        if (message != null) {
            listener.onMessage(message);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        listener.onClose(code, reason, remote);
    }

    @Override
    public void onError(Exception ex) {
        // Only the event is reported; the exception itself is not passed on.
        listener.onError();
    }
}
