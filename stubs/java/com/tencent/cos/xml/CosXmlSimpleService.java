// Stand-in for Tencent COS's CosXmlSimpleService (com.tencent.cos.xml): no connection to any server.
package com.tencent.cos.xml;

import android.content.Context;

/**
 * COS client. The stand-in reaches no server: uploads made with it fail (see TransferManager).
 */
public class CosXmlSimpleService {

    public CosXmlSimpleService(Context context) {
    }
}
