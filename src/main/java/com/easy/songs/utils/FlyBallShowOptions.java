/*
 * Bundles the settings for one fly-ball show: the target container, label, top margin, per-flight
 * and total durations, and repeat count. The class has getters but no setters, so a new instance
 * keeps Java defaults (null and zero). The static fields hold default and maximum values.
 */
package com.easy.songs.utils;

import android.view.ViewGroup;

public class FlyBallShowOptions {

    private ViewGroup container;

    private int repeatCount;
    private String label;
    private int topMargin;
    private long flyOnceDuration;
    private long totalDuration;
    private static int flyBallSize = 80;

    private static int flyOnceDurationDefault = 20000;

    /**
     * The maximum equals the default, so a per-flight duration of 20000 is both the starting value
     * and the cap.
     */
    private static int flyOnceDurationMax = 20000;
    private static int topMarginDefault = 10000;

    private static int repeatCountDefault = 0;

    public long getTotalDuration() {
        return totalDuration;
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

    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public String toString() {
        // Prints top margin, per-flight duration, repeat count and container; label and total
        // duration are left out.
        return "FlyBallShowOptions{" +
                ", topMargin=" + topMargin +
                ", flyOnceDuration=" + flyOnceDuration +
                ", repeatCount=" + repeatCount +
                ", container=" + container +
                '}';
    }

    public void release(){
    }
}
