/*
 * Pasture notice built in one constructor call from six strings. Only the creation date, the title
 * and the body text (held in context) can be read back, and no field is changed after
 * construction.
 */
package com.talrilix.model;

/**
 * 牧场通知
 */
public class NotifyInfo {
    private String id;
    private String isNewRecord;
    private String createDate;
    private String updateDate;
    private String title;
    private String context;

    public NotifyInfo(String id, String isNewRecord, String createDate, String updateDate, String title, String context) {
        this.id = id;
        this.isNewRecord = isNewRecord;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.title = title;
        this.context = context;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }
}
