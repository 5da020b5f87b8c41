/*
 * Warning device holding an id, a name and a device number, with no accessors.
 */
package com.talrilix.model;

/**
 * 预警设备
 */
public class WarningDeviceInfo {
    private String id;
    private String name;
    private String deviceNo;
}
