package com.bradelor.nanshan.model;

/**
 * A category's title string resource and icon drawable resource, stored as given.
 */
public class Span {
    private int titleResId;
    private int iconResId;

    public Span(int titleResId, int iconResId) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
