// Stand-in for the Tencent ad SDK (com.qq.e) class of this name; loads answer no fill, rewarded videos count as watched.
package com.qq.e.comm.util;

/**
 * Whether a loaded video ad can still be shown.
 */
public enum VideoAdValidity {
    VALID, SHOWED, OVERDUE, NONE_CACHE
}
