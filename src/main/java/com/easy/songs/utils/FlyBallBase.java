package com.easy.songs.utils;

/**
 * Top margin and repeat count are fixed at construction, and only the fly duration can change
 * later.
 */
public abstract class FlyBallBase {
    private long flyDuration;
    private int topMargin;
    private int repeatCount;

    public FlyBallBase(int topMargin, long flyOnceDuration, int repeatCount) {
        this.flyDuration = flyOnceDuration;
        this.topMargin = topMargin;
        this.repeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public long getFlyDuration() {
        return flyDuration;
    }

    /**
     * This does not call onDurationChanged, so callers that need it must invoke it themselves.
     */
    public void setFlyDuration(long flyDuration) {
        this.flyDuration = flyDuration;
    }

    public int getTopMargin() {
        return topMargin;
    }

   public abstract void flyOnce();
 public abstract   void onDurationChanged(long duration);
}
