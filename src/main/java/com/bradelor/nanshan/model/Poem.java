package com.bradelor.nanshan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Extract row in the "poems" table: one famous couplet of a work, with the id of that work.
 */
@DatabaseTable(tableName = "poems")
public class Poem implements Serializable {
    @DatabaseField(columnName = "id")
    private String id;

    @DatabaseField(columnName = "quote")
    private String quote;

    @DatabaseField(columnName = "author")
    private String author;

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "sort_key")
    private String sortKey;

    @DatabaseField(columnName = "subdivision_name")
    private String subdivisionName;

    /**
     * The id of the work the quote comes from.
     */
    public String getId() {
        return id;
    }

    public String getQuote() {
        return quote;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getSubdivisionName() {
        return subdivisionName;
    }

    /**
     * Two extracts are equal when their quotes are.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Poem && (quote == null ? ((Poem) o).quote == null : quote.equals(((Poem) o).quote));
    }

    @Override
    public int hashCode() {
        return quote == null ? 0 : quote.hashCode();
    }
}
