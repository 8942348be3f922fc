/*
 * Holds a name and two float prices, firstPrice and otherPrice, set once in the constructor and
 * read only through getters. Gson can also fill it by field name when it is nested in VipCardInfo.
 */
package com.ralnoren.easy.songs.model;

public class PriceItem {
    private String name;

    private float firstPrice;
    private float otherPrice;

    public PriceItem(String name, float firstPrice, float otherPrice) {
        this.name = name;
        this.firstPrice = firstPrice;
        this.otherPrice = otherPrice;
    }

    public float getFirstPrice() {
        return firstPrice;
    }

    public float getOtherPrice() {
        return otherPrice;
    }

    public String getName() {
        return name;
    }
}
