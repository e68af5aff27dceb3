package com.bradelor.nanshan.model;

/**
 * A sort name with how many extracts it has.
 */
public class SortExtract {
    private String name;
    private int count;

    public SortExtract(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void increment() {
        count++;
    }
}
