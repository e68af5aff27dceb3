/*
 * Pairs an integer position with a string; both are fixed at construction and can only be read
 * afterwards.
 */
package com.bradelor.nanshan.model;

public class IndexedText {
    private int index;
    private String text;

    public IndexedText(int index, String text) {
        this.index = index;
        this.text = text;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }
}
