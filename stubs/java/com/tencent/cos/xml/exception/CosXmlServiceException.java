// Stand-in for Tencent COS's CosXmlServiceException (com.tencent.cos.xml.exception).
package com.tencent.cos.xml.exception;

/**
 * An error answered by the COS service.
 */
public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(String message) {
        super(message);
    }
}
