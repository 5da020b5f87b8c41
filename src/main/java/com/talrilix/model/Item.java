/*
 * Holds one record of string fields for a named table entry: an id, a record-state flag, remarks,
 * two timestamps, a table name, title, description, content, old table name and a column list.
 * Values come in through the twelve-argument constructor or the setters and are read back
 * unchanged through the getters. Nothing is parsed, validated or defaulted. toString renders all
 * twelve fields for logging.
 */
package com.talrilix.model;

public class Item {
    private String id;
    /**
     * Kept as text rather than a boolean, so any parsing of the new-record flag is left to
     * callers.
     */
    private String isNewRecord;
    private String remarks;
    /**
     * Both dates are stored as plain strings in whatever format the source supplies; no date
     * parsing or ordering check happens here.
     */
    private String createDate;
    private String updateDate;
    private String tblName;
    private String title;
    private String desc;
    private String tblContent;
    private String reservation;
    private String tblOldname;
    /**
     * Stored as one string; nothing here splits it into separate columns.
     */
    private String mcColumnsList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(String isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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

    public String getTblName() {
        return tblName;
    }

    public void setTblName(String tblName) {
        this.tblName = tblName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTblContent() {
        return tblContent;
    }

    public void setTblContent(String tblContent) {
        this.tblContent = tblContent;
    }

    public String getReservation() {
        return reservation;
    }

    public void setReservation(String reservation) {
        this.reservation = reservation;
    }

    public String getTblOldname() {
        return tblOldname;
    }

    public void setTblOldname(String tblOldname) {
        this.tblOldname = tblOldname;
    }

    public String getMcColumnsList() {
        return mcColumnsList;
    }

    public void setMcColumnsList(String mcColumnsList) {
        this.mcColumnsList = mcColumnsList;
    }

    /**
     * Arguments are assigned by position in field order. Since all twelve are Strings, swapping
     * two of them still compiles and quietly stores values in the wrong fields.
     */
    public Item(String id, String isNewRecord, String remarks, String createDate, String updateDate, String tblName,
                String title, String desc, String tblContent, String reservation, String tblOldname, String mcColumnsList) {
        this.id = id;
        this.isNewRecord = isNewRecord;
        this.remarks = remarks;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.tblName = tblName;
        this.title = title;
        this.desc = desc;
        this.tblContent = tblContent;
        this.reservation = reservation;
        this.tblOldname = tblOldname;
        this.mcColumnsList = mcColumnsList;
    }

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public Item() {

    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null' inside the
        // quotes.
        return "Item{" +
                "id='" + id + '\'' +
                ", isNewRecord='" + isNewRecord + '\'' +
                ", remarks='" + remarks + '\'' +
                ", createDate='" + createDate + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", tblName='" + tblName + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", tblContent='" + tblContent + '\'' +
                ", reservation='" + reservation + '\'' +
                ", tblOldname='" + tblOldname + '\'' +
                ", mcColumnsList='" + mcColumnsList + '\'' +
                '}';
    }
}
