/*
 * Checks ChannelUtils' split of a channel string at its last underscore, including a string
 * without any.
 */
package com.easy.songs.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The install channel "&lt;channel&gt;_&lt;tid&gt;" splits at its last underscore, as MainApplication
 * does before it configures the SDKs.
 */
public class ChannelUtilsTest {

    @Test
    public void splitsAtLastUnderscore() {
        assertEquals("abc_def", ChannelUtils.beforeLastUnderscore("abc_def_7"));
        assertEquals("7", ChannelUtils.afterLastUnderscore("abc_def_7"));
        // No underscore: the whole string comes before, and the part after is empty.
        assertEquals("oppo", ChannelUtils.beforeLastUnderscore("oppo"));
        assertEquals("", ChannelUtils.afterLastUnderscore("oppo"));
    }
}
