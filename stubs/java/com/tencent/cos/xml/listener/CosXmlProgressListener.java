// Stand-in for Tencent COS's CosXmlProgressListener (com.tencent.cos.xml.listener).
package com.tencent.cos.xml.listener;

/**
 * Upload progress in bytes.
 */
public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
