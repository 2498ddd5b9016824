/*
 * Message model plus the encoder that builds the frame MessageCodec.parse reads: the flag byte,
 * three little-endian ints, then the payload. New messages default to compressed, msgtype 20001
 * and sendid -1, and ConnectionManager.send replaces that sendid with a sequential id.
 */
package websocket;

import java.io.IOException;
import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RongMessage implements Serializable {
	public byte isEncry = 0;
	public byte isCompress = 1;
	public byte protcolType = 0;
	public int msgtype = 20001;
	public int sendid = -1;
	public int feebackid = -1;
	public byte[] mdata = null;

	public ByteBuffer rongMessageToByte() {
		byte type;
		byte[] dest = null;
		byte[] destLenght = null;
		byte[] messageId = null;
		byte[] destXor = null;

		byte[] toourByte = null;

		ByteBuffer buffer;
		// With no payload there is no frame, and the method returns null.
		if (mdata == null) {
			return null;
		}
		// Flags are packed into the low nibble. The defaults (0, 1, 0) give 0x02.
		type = (byte) ((isEncry | isCompress << 1 | protcolType << 2) & 0x0F);
		destLenght = MessageCodec.intToBytes(msgtype);
		messageId = MessageCodec.intToBytes(sendid);
		destXor = MessageCodec.intToBytes(feebackid);
		if (isCompress == 1) {
			try {
				toourByte = MessageCodec.compress(mdata);
			} catch (IOException e) {
				if (MessageCodec.debug)
					e.printStackTrace();
			}
		} else {
			toourByte = mdata;
		}
		int toourLen = toourByte.length;

		buffer = ByteBuffer.allocate(13 + toourLen);

		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.put(new byte[]{type});
		buffer.put(destLenght);
		buffer.put(messageId);
		buffer.put(destXor);
		buffer.put(toourByte);
		((Buffer) buffer).flip();

		return buffer;
	}

}
