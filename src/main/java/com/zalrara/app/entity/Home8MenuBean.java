package com.zalrara.app.entity;

/**
 * One home menu cell: classimg is its icon; modelname and jumurl decide what a tap opens.
 */
public class Home8MenuBean {

    private String classid;
    private String classname;
    private String classimg;
    private String modelname;
    private String jumurl;

    public String getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }

    public String getClassimg() {
        return classimg;
    }

    public String getModelname() {
        return modelname;
    }

    public String getJumurl() {
        return jumurl;
    }
}
