// Stand-in for Tencent COS's CosXmlRequest (com.tencent.cos.xml.model).
package com.tencent.cos.xml.model;

/**
 * A COS request: its bucket and object path.
 */
public class CosXmlRequest {

    private final String bucket;
    private final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
