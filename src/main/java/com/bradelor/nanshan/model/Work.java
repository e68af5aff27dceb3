/*
 * Row model for the works table, mapped by ORMLite annotations on ten columns. The text getters
 * for title, content, annotation, translation and appreciation turn a null column into an empty
 * string, while author, authorId, dynasty and kindCn come back as stored, possibly null.
 */
package com.bradelor.nanshan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "works")
public class Work implements Serializable {
    @DatabaseField(columnName = "id", id = true)
    private String id;

    @DatabaseField(columnName = "author")
    private String author;

    @DatabaseField(columnName = "author_id")
    private String authorId;

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "dynasty")
    private String dynasty;

    @DatabaseField(columnName = "content")
    private String content;

    @DatabaseField(columnName = "kind_cn")
    private String kindCn;

    @DatabaseField(columnName = "annotation")
    private String annotation;

    @DatabaseField(columnName = "translation")
    private String translation;

    @DatabaseField(columnName = "appreciation")
    private String appreciation;

    /**
     * Not a database column; starts at 0 for each loaded row and changes only through setRank.
     */
    private int rank = 0;

    public String getId() {
        return id;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorId() {
        return authorId;
    }

    /**
     * Returns an empty string instead of null, so callers can measure or display the title without
     * a null check; the four text getters below follow the same pattern.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getDynasty() {
        return dynasty;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getKindCn() {
        return kindCn;
    }

    public String getAnnotation() {
        return annotation == null ? "" : annotation;
    }

    public String getTranslation() {
        return translation == null ? "" : translation;
    }

    public String getAppreciation() {
        return appreciation == null ? "" : appreciation;
    }

    public int getRank() {
        return rank;
    }
}
