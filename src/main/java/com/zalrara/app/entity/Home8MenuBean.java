/*
 * Adds modelname and jumurl to the fields inherited from ClassifyBean.ClassinfoBean; both are set
 * only from parsed data.
 */
package com.zalrara.app.entity;

/**
 * One home menu cell, a class: classimg is its icon; modelname and jumurl decide what a tap opens.
 */
public class Home8MenuBean extends ClassifyBean.ClassinfoBean {

    private String modelname;
    private String jumurl;

    public String getModelname() {
        return modelname;
    }

    public String getJumurl() {
        return jumurl;
    }
}
