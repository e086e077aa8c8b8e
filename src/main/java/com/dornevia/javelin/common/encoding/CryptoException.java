/*
 * A checked exception that wraps the cause of a failed decode, such as the one Base64Util.decode
 * throws.
 */
package com.dornevia.javelin.common.encoding;

/**
 * Raised when stored encrypted data cannot be decoded.
 */
public class CryptoException extends Exception {

    public CryptoException(Throwable cause) {
        super(cause);
    }
}
