/*
 * Holds display settings for a flying box: top margin, single-flight duration, repeat count,
 * delay, label and container view. They are read through getters, and no code here assigns them,
 * so each keeps its Java default of zero or null.
 */
package com.easy.songs.utils;

import android.view.ViewGroup;

public class FlyBoxShowOptions {

    private int topMargin;
    private long flyOnceDuration;
    private int repeatCount;
    private long delayMillis;
    private String label;

    private ViewGroup container;

    public long getDelayMillis() {
        return delayMillis;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public long getFlyOnceDuration() {
        return flyOnceDuration;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public String getLabel() {
        return label;
    }

    private static int defaultLimit = 80;
    private static int defaultFlyDuration = 20000;
    private static int defaultMinDelay = 10000;
    private static int defaultRepeatDelay = 20000;
    private static int maxFlyHeight = 0;

    @Override
    public String toString() {
        // Leaves out delayMillis and label, and prints container through its own toString.
        return "FlyBoxShowOptions{" +
                ", topMargin=" + topMargin +
                ", flyOnceDuration=" + flyOnceDuration +
                ", repeatCount=" + repeatCount +
                ", container=" + container +
                '}';
    }

    public void clear() {
      
    }
}
