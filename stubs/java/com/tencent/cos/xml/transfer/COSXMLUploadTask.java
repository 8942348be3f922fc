// Stand-in for Tencent COS's COSXMLUploadTask (com.tencent.cos.xml.transfer): uploads nothing.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;

/**
 * One upload. Nothing is sent: setting the result listener reports a client failure (no
 * server), so callers take their own failure path.
 */
public class COSXMLUploadTask {

    /** Client error code reported for every upload: there is no COS server here. */
    public static final int CODE_NO_SERVER = -10001;

    private final CosXmlRequest request;

    COSXMLUploadTask(String bucket, String cosPath) {
        this.request = new CosXmlRequest(bucket, cosPath);
    }

    /**
     * No progress is ever made, so the listener is not called.
     */
    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
    }

    /**
     * Reports the upload's failure to listener straight away.
     */
    public void setCosXmlResultListener(CosXmlResultListener listener) {
        if (listener != null) {
            listener.onFail(request, new CosXmlClientException(CODE_NO_SERVER, "no COS server"), null);
        }
    }
}
