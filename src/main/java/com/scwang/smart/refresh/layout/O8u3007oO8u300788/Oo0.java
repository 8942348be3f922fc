package com.scwang.smart.refresh.layout.O8u3007oO8u300788;

import android.view.ViewGroup;

/**
 * Exposes a ViewGroup; the boolean call returns an Oo0, allowing chaining.
 */
public interface Oo0 {
    ViewGroup getLayout();

    Oo0 Oo0(boolean enabled);
}
