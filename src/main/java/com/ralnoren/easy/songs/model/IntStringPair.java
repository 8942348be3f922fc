/*
 * Pairs an int with a string. Both values are set once in the constructor and exposed only through
 * getters, and the text is stored as given, including null.
 */
package com.ralnoren.easy.songs.model;

/**
 * 包含数字和与数字关联的字符串的类。
 */
public class IntStringPair {
    private int number;
    private String text;

    /**
     * 构造函数。
     *
     * @param number 一个整数。
     * @param text   与整数关联的字符串。
     */
    public IntStringPair(int number, String text) {
        this.number = number;
        this.text = text;
    }

    public int getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }
}
