package com.scwang.smart.refresh.layout.u3007O8;

import com.scwang.smart.refresh.layout.O8u3007oO8u300788.Oo0;

/**
 * Single callback that receives an Oo0, passed here as kernel.
 */
public interface u3007oO {
    void O8〇oO8〇88(Oo0 kernel);
}
