/*
 * Holder for one trace record: id, zoon, attribute text and creation and update dates, all plain
 * strings stored without parsing. Because the dates are text, any ordering or formatting is left
 * to callers.
 */
package com.talrilix.model;

/**
 * 溯源记录
 */
public class SelectInfo {
    private String id;
    private String zoon;
    private String attr;
    private String createDate;
    private String updateDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setZoon(String zoon) {
        this.zoon = zoon;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
