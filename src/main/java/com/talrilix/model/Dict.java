/*
 * Plain holder for one dictionary entry: a label and a value, plus an id and a parent id, all
 * strings stored as given.
 */
package com.talrilix.model;

/**
 * 字典项
 */
public class Dict {
    private String id;
    private String label;
    private String parentId;
    private String value;

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
