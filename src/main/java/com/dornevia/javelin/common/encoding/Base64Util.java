/*
 * Wraps Android Base64. Encoding yields a single line with no line breaks, and a malformed input
 * to decode becomes a checked CryptoException.
 */
package com.dornevia.javelin.common.encoding;

import android.util.Base64;

/**
 * Standard Base64 of byte arrays, on one line.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) throws CryptoException {
        try {
            // The DEFAULT flag accepts input with or without line breaks, so output from encode
            // decodes back.
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new CryptoException(e);
        }
    }
}
