/*
 * Row model for the authors table: seven fields map to columns through ORMLite annotations, while
 * alias and works have no annotation and are filled only through their setters. The class is
 * Serializable so whole instances can be passed around, and getWorks shields callers from a
 * missing list.
 */
package com.bradelor.nanshan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "authors")
public class Author implements Serializable {
    @DatabaseField(columnName = "id", id = true)
    private String id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "intro")
    private String intro;

    @DatabaseField(columnName = "dynasty")
    private String dynasty;

    @DatabaseField(columnName = "birth_year")
    private String birthYear;

    @DatabaseField(columnName = "death_year")
    private String deathYear;

    @DatabaseField(columnName = "baidu_wiki")
    private String baiduWiki;

    /**
     * Not a database column; stays null unless setAlias is called.
     */
    private String alias;

    /**
     * Not a database column; null until setWorks is called.
     */
    private List<String> works;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWorks(List<String> works) {
        this.works = works;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setDynasty(String dynasty) {
        this.dynasty = dynasty;
    }

    public String getDynasty() {
        return dynasty;
    }

    public void setBirthYear(String birthYear) {
        this.birthYear = birthYear;
    }

    public String getBirthYear() {
        return birthYear;
    }

    public void setDeathYear(String deathYear) {
        this.deathYear = deathYear;
    }

    public String getDeathYear() {
        return deathYear;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getBaiduWiki() {
        return baiduWiki;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Returns a fresh empty list when works was never set, so adding to that result does not store
     * anything in this Author.
     */
    public List<String> getWorks() {
        return works == null ? new ArrayList<String>() : works;
    }
}
