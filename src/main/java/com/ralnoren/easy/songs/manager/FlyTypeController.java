/*
 * Process-wide state for the floating reward entry: the active type and a per-type count of shows
 * left, both changed only under the instance lock.
 */
package com.ralnoren.easy.songs.manager;

/**
 * Decides which floating reward entry is active, the fly box (type 1) or the float ball
 * (type 2), and how many shows each has left.
 */
public class FlyTypeController {
    public static final int TYPE_BOX = 1;
    public static final int TYPE_BALL = 2;

    private static final FlyTypeController INSTANCE = new FlyTypeController();

    private int currentType = TYPE_BOX;
    /**
     * Indexed by the type value itself, so slot 0 is unused; TYPE_BOX and TYPE_BALL each start at
     * 10.
     */
    private final int[] remainCount = {0, 10, 10};

    public static FlyTypeController getInstance() {
        return INSTANCE;
    }

    /** Takes count shows off flyType's remaining shows (never below 0). */
    public synchronized void reduceRemainCount(int flyType, int count) {
        // E.g. 10 minus 3 leaves 7, and 10 minus 12 clamps to 0; a flyType below 0 or above 2
        // throws ArrayIndexOutOfBoundsException.
        remainCount[flyType] = Math.max(0, remainCount[flyType] - count);
    }

    /** flyType cannot show in the current scene: the other entry becomes the active one. */
    public synchronized void switchFlyType(int flyType) {
        currentType = flyType == TYPE_BOX ? TYPE_BALL : TYPE_BOX;
    }
}
