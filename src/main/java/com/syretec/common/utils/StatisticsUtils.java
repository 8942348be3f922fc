/*
 * Every public method, whatever its name, forms an event id, a label and an optional parameter map
 * and hands them to event, which writes one info line to logcat. Methods with the same argument
 * shape behave identically, so a change to formatting or destination only needs event. reportStep,
 * reportResult, recordError and reportException fix part of the record themselves: the scene or a
 * fixed id becomes the event id, and the reason, message or exception text becomes the single
 * parameter.
 */
package com.syretec.common.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Event reporting for the app's pages and flows. Every form funnels into one event record
 * (event id, label, optional key/value params) that is written to the log under the "Statistics"
 * tag; no remote analytics service is contacted.
 */
public class StatisticsUtils {
    private static final String TAG = "Statistics";

    /**
     * Builds "eventId | label" and appends " | " plus the map's toString only when the map has
     * entries. For example, onEvent("page") gives "page | ", and logEvent("play", "start", "id",
     * "7") gives "play | start | {id=7}".
     */
    private static void event(String eventId, String label, Map<String, ?> params) {
        Log.i(TAG, eventId + " | " + label + (params == null || params.isEmpty() ? "" : " | " + params));
    }

    /**
     * Creates a fresh HashMap on each call, so callers never share one another's params; a null
     * key or value is kept as it is.
     */
    private static Map<String, String> pair(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** Event without a label. */
    public static void onEvent(String eventId) {
        event(eventId, "", null);
    }

    /** Event with a label. */
    public static void onEvent(String eventId, String label) {
        event(eventId, label, null);
    }

    /** Event with a label and one key/value param. */
    public static void onEvent(String eventId, String label, String key, String value) {
        event(eventId, label, pair(key, value));
    }

    /** Event with a label and a param map. */
    public static void onEvent(String eventId, String label, Map<String, ?> params) {
        // The caller's map is read only while the line is built, so later changes to the map do
        // not affect what was written.
        event(eventId, label, params);
    }

    /** Event with a label and a param map. */
    public static void onEventMap(String eventId, String label, Map<String, ?> params) {
        event(eventId, label, params);
    }

    /** Event with a label. */
    public static void report(String eventId, String label) {
        event(eventId, label, null);
    }

    /** Event with a label and one key/value param. */
    public static void report(String eventId, String label, String key, String value) {
        event(eventId, label, pair(key, value));
    }

    /** Event with a label and a param map (used by the SDK event bridges). */
    public static void report(String eventId, String label, Map<String, ?> params) {
        event(eventId, label, params);
    }

    /** Event with a label. */
    public static void reportEvent(String eventId, String label) {
        event(eventId, label, null);
    }

    /** Event with a label and a param map. */
    public static void reportEvent(String eventId, String label, Map<String, ?> params) {
        event(eventId, label, params);
    }

    /** Event with a label. */
    public static void trackEvent(String eventId, String label) {
        event(eventId, label, null);
    }

    /** Event with a label and one key/value param. */
    public static void trackEvent(String eventId, String label, String key, String value) {
        event(eventId, label, pair(key, value));
    }

    /** Event with a label. */
    public static void trackSimpleEvent(String eventId, String label) {
        event(eventId, label, null);
    }

    /** Event with a label. */
    public static void logEvent(String eventId, String label) {
        event(eventId, label, null);
    }

    /** Event with a label and one key/value param. */
    public static void logEvent(String eventId, String label, String key, String value) {
        event(eventId, label, pair(key, value));
    }

    /** Event with a label and one key/value param. */
    public static void logEventWithParam(String eventId, String label, String key, String value) {
        event(eventId, label, pair(key, value));
    }

    /** One step of a scene check chain (e.g. "start", "success"). */
    public static void reportStep(String scene, String step) {
        event(scene, step, null);
    }

    /** Outcome of a scene check with its reason (e.g. "fail", "count_limit"). */
    public static void reportResult(String scene, String result, String reason) {
        // Example: reportResult("login", "fail", "count_limit") writes "login | fail |
        // {reason=count_limit}".
        event(scene, result, pair("reason", reason));
    }

    /** An error seen at a named place. */
    public static void recordError(String where, String message) {
        // Every error shares the fixed id "error", so the place goes in the label:
        // recordError("pay", "timeout") writes "error | pay | {message=timeout}".
        event("error", where, pair("message", message));
    }

    /** A caught exception, recorded with its class and message. */
    public static void reportException(Throwable e) {
        // A null throwable still logs, with the label "null" and an empty message. An exception
        // with no message records {message=null}.
        event("exception", e == null ? "null" : e.getClass().getName(), pair("message", e == null ? "" : e.getMessage()));
    }
}
