// Stand-in for Tencent COS's TransferManager (com.tencent.cos.xml.transfer): uploads nothing.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;

/**
 * Starts uploads through a COS client. No data leaves the device: every upload task fails.
 */
public class TransferManager {

    private final CosXmlSimpleService service;
    private final TransferConfig config;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }

    /**
     * Creates the task uploading srcPath to cosPath in bucket; its result listener hears a
     * client failure as soon as it is set.
     */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        return new COSXMLUploadTask(bucket, cosPath);
    }
}
