/*
 * User record of number, name, email and mobile as strings, exposed through getters only.
 */
package com.talrilix.model;

/**
 * 用户信息
 */
public class UserInfo {
    private String no;
    private String name;
    private String email;
    private String mobile;

    public String getNo() {
        return no;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
