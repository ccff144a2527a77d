/*
 * Holds two text values, ddid and paytoken, through plain getters and setters. Both stay null
 * until set.
 */
package com.zalrara.app.entity;

public class SubmitOrderBean {

    private String ddid;
    private String paytoken;

    public String getDdid() {
        return ddid;
    }

    public String getPaytoken() {
        return paytoken;
    }

    public void setDdid(String ddid) {
        this.ddid = ddid;
    }

    public void setPaytoken(String paytoken) {
        this.paytoken = paytoken;
    }
}
