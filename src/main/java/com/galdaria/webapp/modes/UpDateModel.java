/*
 * Holds a single packag string, set and read through plain accessors.
 */
package com.galdaria.webapp.modes;

/**
 * 获取应用更新   的 更新对象
 */
public class UpDateModel {
    private String packag;

    public String getPackag() {
        return packag;
    }

    public void setPackag(String packag) {
        this.packag = packag;
    }

}
