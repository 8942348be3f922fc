/*
 * Multi-type list item with a fixed type of 1 and a package-private int value.
 */
package com.ralnoren.easy.songs.model;

public class TypedItem implements MultiTypeItem {
    int value;

    @Override
    public int getItemType() {
        return 1;
    }

    public int getValue() {
        return value;
    }
}
