/*
 * Holds one page of the user's favourite products as parsed from the server reply; each entry
 * gives its ids, title, picture address and price as strings, readable only through getters.
 */
package com.zalrara.app.entity;

import java.util.List;

/**
 * One page of the user's favourite products.
 */
public class CollectBean {

    /**
     * Null when the reply has no data key; there are no setters, so only reflection-based parsing
     * fills it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String classid;
        private String title;
        private String titlepic;
        private String price;

        public String getId() {
            return id;
        }

        public String getClassid() {
            return classid;
        }

        public String getTitle() {
            return title;
        }

        public String getTitlepic() {
            return titlepic;
        }

        public String getPrice() {
            return price;
        }
    }
}
