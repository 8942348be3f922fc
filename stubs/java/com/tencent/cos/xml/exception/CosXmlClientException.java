// Stand-in for Tencent COS's CosXmlClientException (com.tencent.cos.xml.exception).
package com.tencent.cos.xml.exception;

/**
 * A failure on the client side (no network, no server); errorCode says which.
 */
public class CosXmlClientException extends Exception {

    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
