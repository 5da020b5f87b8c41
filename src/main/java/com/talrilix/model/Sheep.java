/*
 * One row of per-pen statistics, all strings. SheepDetialActivity fills name, total and label from
 * each server object and shows name as the pen number, total followed by a unit, and label as the
 * kind.
 */
package com.talrilix.model;

/**
 * 羊圈统计
 */
public class Sheep {
    private String total;
    private String name;
    private String label;
    private String wtotal;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getWtotal() {
        return wtotal;
    }

    public void setWtotal(String wtotal) {
        this.wtotal = wtotal;
    }
}
