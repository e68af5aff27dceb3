package com.bradelor.nanshan.model;

/**
 * An author with the first of its extracts and how many extracts it has.
 */
public class AuthorExtract {
    private String author;
    private String extract;
    private int extractCount;

    public AuthorExtract(String author, String extract, int extractCount) {
        this.author = author;
        this.extract = extract;
        this.extractCount = extractCount;
    }

    public String getAuthor() {
        return author;
    }

    public String getExtract() {
        return extract;
    }

    public int getExtractCount() {
        return extractCount;
    }

    public void increment() {
        extractCount++;
    }
}
