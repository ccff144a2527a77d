/*
 * Plain read-only data for one banner slide, parsed from the server reply; every value is a
 * string, including the ids.
 */
package com.zalrara.app.entity;

/**
 * One home banner slide. A non-empty wburl is opened as a page; otherwise modelname ("shop" or
 * "news") picks the detail screen for classid and id.
 */
public class RollImgBeans {

    /**
     * Together with classid, this names the item that the detail screen opens.
     */
    private String id;
    private String classid;
    private String titlepic;
    private String modelname;
    private String wburl;

    public String getId() {
        return id;
    }

    public String getClassid() {
        return classid;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getModelname() {
        return modelname;
    }

    public String getWburl() {
        return wburl;
    }
}
