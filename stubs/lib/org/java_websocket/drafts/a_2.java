// Stand-in, under the obfuscated name websocket/ConnectionManager names, for a Java-WebSocket
// draft: the protocol of RFC 6455 as Java-WebSocket's Draft_6455 speaks it.
package org.java_websocket.drafts;

public class a_2 extends Draft_6455 {
}
