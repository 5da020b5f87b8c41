/*
 * Sample alarm holder with a number, a store name and a distance, all strings. Distance is text,
 * so any unit or numeric comparison is left to the caller.
 */
package com.talrilix.model;

/**
 * 示例报警
 */
public class TestModel {
    private String number;
    private String storeName;
    private String distance;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
