package com.easy.songs.utils;

/**
 * Id and tick interval are fixed at construction, and only the time left can change
 * later.
 */
public abstract class FlyBallBase {
    private long millisLeft;
    private int id;
    private int intervalMillis;

    public FlyBallBase(int id, long totalMillis, int intervalMillis) {
        this.millisLeft = totalMillis;
        this.id = id;
        this.intervalMillis = intervalMillis;
    }

    public int getIntervalMillis() {
        return intervalMillis;
    }

    public long getMillisLeft() {
        return millisLeft;
    }

    /**
     * This does not call onDurationChanged, so callers that need it must invoke it themselves.
     */
    public void setMillisLeft(long millisLeft) {
        this.millisLeft = millisLeft;
    }

    public int getId() {
        return id;
    }

   public abstract void flyOnce();
 public abstract   void onDurationChanged(long duration);
}
