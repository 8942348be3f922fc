/*
 * Callback interface with a position callback, a scroll-progress callback taking an offset
 * fraction and pixels, and a state-change callback.
 */
package com.youth.banner.u3007Ooo;

public interface O8u3007oO8u300788_2 {

    void O8〇oO8〇88(int position);

    void O8〇oO8〇88(int position, float positionOffset, int positionOffsetPixels);

    void 〇Ooo(int state);

}
