/*
 * Read-only brand entry parsed from the server: bid is the value for the filter and bname is the
 * brand's name.
 */
package com.zalrara.app.entity;

/**
 * One brand of a class; bid is the id joined into the brand filter.
 */
public class ScreenBrandBean {

    private String bid;
    private String bname;

    public String getBid() {
        return bid;
    }

    public String getBname() {
        return bname;
    }
}
