/*
 * Plain holder for one pasture area, keeping its id, name, parent id, level and remarks as
 * strings. Values are stored exactly as given, with no check or conversion.
 */
package com.talrilix.model;

/**
 * 牧场区域
 */
public class Area {
    private String id;
    private String name;
    private String parentId;
    private String level;
    private String remarks;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
