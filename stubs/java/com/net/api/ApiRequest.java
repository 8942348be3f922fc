// Stand-in for com.net.api.ApiRequest (a library not served here).
package com.net.api;

/**
 * A unit of network work sent through ApiClient; execute runs it with the caller's key.
 */
public interface ApiRequest {

    void execute(String key);
}
