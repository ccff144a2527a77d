/*
 * Server reply for class lists: an optional parent class plus its child classes. DataBean extends
 * ClassinfoBean, so every child class has the same id, name and image fields plus its item count.
 */
package com.zalrara.app.entity;

import java.util.List;

/**
 * Classes: data lists the classes, classinfo is their parent class (shop/class) and may be null
 * for the top classes (home/class).
 */
public class ClassifyBean {

    private ClassinfoBean classinfo;
    /**
     * The child classes shown by the tab and grid adapters; the getter returns this list itself.
     */
    private List<DataBean> data;

    public ClassinfoBean getClassinfo() {
        return classinfo;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class ClassinfoBean {

        private String classid;
        private String classname;
        private String classimg;

        public String getClassid() {
            return classid;
        }

        public String getClassname() {
            return classname;
        }

        public String getClassimg() {
            return classimg;
        }
    }

    /**
     * allinfos is the class's item count as text.
     */
    public static class DataBean extends ClassinfoBean {

        private String allinfos;

        public String getAllinfos() {
            return allinfos;
        }
    }
}
