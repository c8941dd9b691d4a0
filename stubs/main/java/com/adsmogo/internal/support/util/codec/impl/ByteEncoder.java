// Stand-in for the AdsMogo ad SDK's byte encoder, which can't be had here.
package com.adsmogo.internal.support.util.codec.impl;

public class ByteEncoder {
    /** Each byte as that many lower-case hex digits. */
    public static String encode(byte[] bytes, int digits) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes)
            text.append(String.format("%0" + digits + "x", b & 0xFF));
        return text.toString();
    }
}
