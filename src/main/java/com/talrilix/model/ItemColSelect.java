/*
 * Label and value pair for one choice of a drop-down parameter, exposed through getters only.
 */
package com.talrilix.model;

/**
 * 下拉参数的选项
 */
public class ItemColSelect {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
