package com.bradelor.nanshan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Row of the "categories" table, of two kinds. A sort: name is a sort_N string, category_name is
 * "" and key is the sort key extracts carry. A subdivision: category_name is its sort's name, name
 * is the subdivision name extracts carry, and id, title, dynasty, author and content are those of
 * the work it lists.
 */
@DatabaseTable(tableName = "categories")
public class Category implements Serializable {
    @DatabaseField(columnName = "id")
    private String id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "category_name")
    private String categoryName;

    @DatabaseField(columnName = "key")
    private String key;

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "dynasty")
    private String dynasty;

    @DatabaseField(columnName = "author")
    private String author;

    @DatabaseField(columnName = "content")
    private String content;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getDynasty() {
        return dynasty;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }
}
