/*
 * Represents one warning record whose device field carries a JSON array of per-device entries as
 * text. The other fields, including warning level and value, are plain strings set by the
 * ten-argument constructor or the setters. The private warningInfoList method turns the device
 * text into WarningDeviceInfo objects with Gson each time it is called, and nothing is cached.
 */
package com.talrilix.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization covers all ten fields, each a String.
 */
public class WarningInfo implements Serializable{
    private String id;
    private String isNewRecord;
    private String remarks;
    private String createDate;
    private String updateDate;
    private String name;
    private String device;
    private String warLevel;
    private String warVal;
    private String reservation;

    /**
     * Quotes each of the ten values, so a null shows as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "WarningInfo{" +
                "id='" + id + '\'' +
                ", isNewRecord='" + isNewRecord + '\'' +
                ", remarks='" + remarks + '\'' +
                ", createDate='" + createDate + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", name='" + name + '\'' +
                ", device='" + device + '\'' +
                ", warLevel='" + warLevel + '\'' +
                ", warVal='" + warVal + '\'' +
                ", reservation='" + reservation + '\'' +
                '}';
    }

    /**
     * Arguments map to fields by position, and with ten Strings a misordered call still compiles.
     * The class declares no no-argument constructor.
     */
    public WarningInfo(String id, String isNewRecord, String remarks, String createDate, String updateDate, String name, String device, String warLevel, String warVal, String reservation) {
        this.id = id;
        this.isNewRecord = isNewRecord;
        this.remarks = remarks;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.name = name;
        this.device = device;
        this.warLevel = warLevel;
        this.warVal = warVal;
        this.reservation = reservation;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getWarLevel() {
        return warLevel;
    }

    public void setWarLevel(String warLevel) {
        this.warLevel = warLevel;
    }

    public String getWarVal() {
        return warVal;
    }

    public void setWarVal(String warVal) {
        this.warVal = warVal;
    }

    public String getReservation() {
        return reservation;
    }

    public void setReservation(String reservation) {
        this.reservation = reservation;
    }
    /**
     * Parses device on every call and returns a new list. If device is null, Gson returns null.
     * Text that does not parse as a JSON array makes fromJson throw a JsonSyntaxException.
     */
    private List<WarningDeviceInfo> warningInfoList(){
        Gson gson =new Gson();
        // The anonymous TypeToken subclass keeps the generic List<WarningDeviceInfo> type at
        // runtime, so Gson builds WarningDeviceInfo elements instead of generic maps.
        List<WarningDeviceInfo> mListData = gson.fromJson(device, new TypeToken<List<WarningDeviceInfo>>(){}.getType());
        return mListData; 
    }
}
