/*
 * Turns a URL and its parameters into an immutable Request. Both builders share encode and differ
 * only in where the result goes: appended to the URL for GET, carried as the body for POST.
 */
package com.syretec.common.net.params;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Turns a URL and its RequestParams into the request HttpExecutor sends: a GET carries the
 * parameters in the query string, a POST in a form-encoded body.
 */
public class UrlBuilder {

    /**
     * One request ready to send. The URL is still the one the caller wrote; HttpExecutor decides
     * where it really goes.
     */
    public static class Request {
        public final String method;
        public final String url;
        /** Form-encoded body for a POST, null for a GET. */
        public final String body;

        Request(String method, String url, String body) {
            this.method = method;
            this.url = url;
            this.body = body;
        }
    }

    /**
     * GET: the parameters are appended to the query string (after '&' if the URL has one).
     */
    public static Request buildGetUrl(String url, RequestParams params) {
        String query = encode(params);
        // With no parameters the URL is left as it is, with no trailing '?'.
        if (query.length() > 0) {
            // Example: 'u?a=1' with b set to 'x y' becomes 'u?a=1&b=x+y', since URLEncoder writes
            // a space as '+'.
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        return new Request("GET", url, null);
    }

    /**
     * POST: the URL stays as it is and the parameters become the form body.
     */
    public static Request buildPostUrl(String url, RequestParams params) {
        // Null or empty params give the body "", not null, so HttpExecutor still opens the output
        // stream and sends an empty form.
        return new Request("POST", url, encode(params));
    }

    /**
     * key=value pairs joined with '&', both URL-encoded as UTF-8; a null value is sent empty.
     */
    private static String encode(RequestParams params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
