/*
 * The four events WsClient passes on, with messages already parsed.
 */
package websocket;

public interface SocketListener {

    void onMessage(RongMessage msg);

    void onOpen();

    void onError();

    void onClose(int code, String reason, boolean remote);
}
