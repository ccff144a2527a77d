/*
 * Mutable holder of three independent String fields with plain getters and setters; fields start
 * null, and none is checked, trimmed or derived from another.
 */
package com.zalrara.app.entity;

public class OrderExtendToolsEntity {

    private String action;
    private String ddid;
    private String name;

    public String getAction() {
        return action;
    }

    public String getDdid() {
        return ddid;
    }

    public String getName() {
        return name;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDdid(String ddid) {
        this.ddid = ddid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
