package beldeto.utils;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads little-endian values from the wrapped stream. It reads nothing ahead, so mark, reset and
 * skip act on the wrapped stream directly.
 */
public class LEDataInputStream extends FilterInputStream {

    public LEDataInputStream(InputStream in) {
        super(in);
    }

    public int readUnsignedByte() throws IOException {
        int b = in.read();
        if (b < 0)
            throw new EOFException();
        return b;
    }

    public int readUnsignedShort() throws IOException {
        int b0 = readUnsignedByte();
        return b0 | (readUnsignedByte() << 8);
    }

    public int readInt() throws IOException {
        int b0 = readUnsignedShort();
        return b0 | (readUnsignedShort() << 16);
    }

    public float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    /**
     * Reads exactly length bytes and returns the characters before the first NUL.
     */
    public String readString(int length) throws IOException {
        byte[] bytes = new byte[length];
        int end = 0;
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) readUnsignedByte();
            if (bytes[i] != 0 && end == i)
                end = i + 1;
        }
        return new String(bytes, 0, end, "ISO-8859-1");
    }
}
