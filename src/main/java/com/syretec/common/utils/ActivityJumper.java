/*
 * Wraps startActivity for callers that hold any kind of context.
 */
package com.syretec.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens a screen by class from any context.
 */
public class ActivityJumper {

    /** Starts target; from a non-activity context it opens in a new task. */
    public static void jump(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        if (!(context instanceof Activity)) {
            // startActivity from a context that is not an activity throws unless the intent asks
            // for a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
