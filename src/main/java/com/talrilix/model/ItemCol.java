/*
 * Plain holder for one parameter column of a collection item, keeping title, type, column name and
 * option text as strings exactly as set. optionJson is held as raw text and never parsed here, so
 * a reader must parse it itself.
 */
package com.talrilix.model;

/**
 * 采集项目的参数列
 */
public class ItemCol {
    private String id;
    private String title;
    private String type;
    private String colName;
    private String option;
    private String optionJson;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getOptionJson() {
        return optionJson;
    }

    public void setOptionJson(String optionJson) {
        this.optionJson = optionJson;
    }
}
