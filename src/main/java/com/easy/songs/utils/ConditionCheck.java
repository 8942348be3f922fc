/*
 * Contract for a single check of whether something is currently available.
 */
package com.easy.songs.utils;

public interface ConditionCheck {
    boolean isAvailable();
}
