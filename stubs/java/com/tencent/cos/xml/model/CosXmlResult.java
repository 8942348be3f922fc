// Stand-in for Tencent COS's CosXmlResult (com.tencent.cos.xml.model).
package com.tencent.cos.xml.model;

/**
 * Result of a successful COS request.
 */
public class CosXmlResult {
}
