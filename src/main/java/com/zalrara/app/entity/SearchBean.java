/*
 * Holds one page of search output: paging counters, a few String descriptors, an Object-typed info
 * value, and a list of DataBean rows. The class only stores what its setters receive and derives
 * nothing. Each row in data is an independent static nested DataBean that callers build first and
 * then pass in as a list. No constructor is declared, so the implicit public no-arg one leaves
 * every reference null and every int 0 until its setter runs.
 */
package com.zalrara.app.entity;

import java.util.List;

public class SearchBean {

    /**
     * Independent of the classid field inside each DataBean row; neither is copied into the other.
     */
    private String classid;
    private String filename;
    /**
     * Typed as Object, so callers must inspect its runtime type before using it.
     */
    private Object info;
    private String newsurl;
    /**
     * The four paging ints are stored separately with no relation enforced: setting total to 45
     * and pageSize to 10 leaves pageTotal at 0 until setPageTotal is called, and pageIndex is
     * never checked against pageTotal.
     */
    private int pageIndex;
    private int pageSize;
    private int pageTotal;
    private int total;
    /**
     * The setter keeps the caller's list reference, so rows added to or removed from that list
     * after setData also appear through getData; an unset list reads as null, not empty.
     */
    private List<DataBean> data;

    public String getClassid() {
        return classid;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getFilename() {
        return filename;
    }

    public Object getInfo() {
        return info;
    }

    public String getNewsurl() {
        return newsurl;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public int getTotal() {
        return total;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public void setNewsurl(String newsurl) {
        this.newsurl = newsurl;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested row type, constructible as new SearchBean.DataBean() without an outer
     * instance. It shares its simple name with ShopCartBean.DataBean in the same package, so code
     * that uses both must qualify one. Its fields mix an int flag (isfava) with String flags
     * (ismember, isurl), so each one needs its own kind of test.
     */
    public static class DataBean {

        private String classid;
        private String classname;
        private String fulltime;
        private String id;
        /**
         * An int that defaults to 0 when never set, whereas the other flag-like fields here
         * default to null.
         */
        private int isfava;
        /**
         * Declared as Object, so a reader must check the runtime type before casting.
         */
        private Object imgHeight;
        private String ismember;
        private String isurl;
        private String modelType;
        private String modelname;
        private String newstime;
        private String smalltext;
        private String standards;
        private String thumbnail;
        private String timestamp;
        private String userid;
        private String unit;
        private String title;

        private String titleurl;
        private String notimg;
        private String titlepic;
        private String pbrand;
        private String pmaxnum;
        /**
         * price and tprice are Strings, so any arithmetic needs parsing first:
         * Double.parseDouble("12.50") gives 12.5, a null field makes it throw
         * NullPointerException, and non-numeric text makes it throw NumberFormatException.
         */
        private String price;
        private String tprice;
        private String plnum;
        private String psalenum;
        private String onclick;
        private String tbname;
        private String username;
        private String wburl;


        /**
         * Both lists use the List<?> wildcard, so elements come back typed only as Object and the
         * setters accept a list of any element type.
         */
        private List<?> morepic;
        private List<?> userinfo;


        public String getClassid() {
            return classid;
        }

        public String getClassname() {
            return classname;
        }

        public String getFulltime() {
            return fulltime;
        }

        public String getId() {
            return id;
        }

        public int getIsfava() {
            return isfava;
        }

        public Object getImgHeight() {
            return imgHeight;
        }

        public String getIsmember() {
            return ismember;
        }


        public String getIsurl() {
            return isurl;
        }

        public String getModelType() {
            return modelType;
        }

        public String getModelname() {
            return modelname;
        }

        public String getNewstime() {
            return newstime;
        }

        public String getSmalltext() {
            return smalltext;
        }

        public String getStandards() {
            return standards;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getUserid() {
            return userid;
        }

        public String getUnit() {
            return unit;
        }


        public String getTitle() {
            return title;
        }


        public String getTitleurl() {
            return titleurl;
        }


        public String getNotimg() {
            return notimg;
        }

        public String getTitlepic() {
            return titlepic;
        }

        public String getPbrand() {
            return pbrand;
        }

        public String getPmaxnum() {
            return pmaxnum;
        }

        public String getPrice() {
            return price;
        }

        public String getTprice() {
            return tprice;
        }

        public String getPlnum() {
            return plnum;
        }

        public String getPsalenum() {
            return psalenum;
        }

        public String getOnclick() {
            return onclick;
        }

        public String getTbname() {
            return tbname;
        }

        public String getUsername() {
            return username;
        }

        public String getWburl() {
            return wburl;
        }

        /**
         * Returns the stored reference itself, so a caller that changes the list changes this row.
         */
        public List<?> getMorepic() {
            return morepic;
        }

        public List<?> getUserinfo() {
            return userinfo;
        }


        public void setClassid(String classid) {
            this.classid = classid;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public void setFulltime(String fulltime) {
            this.fulltime = fulltime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsfava(int isfava) {
            this.isfava = isfava;
        }

        public void setImgHeight(Object imgHeight) {
            this.imgHeight = imgHeight;
        }

        public void setIsmember(String ismember) {
            this.ismember = ismember;
        }


        public void setIsurl(String isurl) {
            this.isurl = isurl;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }

        public void setModelname(String modelname) {
            this.modelname = modelname;
        }

        public void setNewstime(String newstime) {
            this.newstime = newstime;
        }

        public void setSmalltext(String smalltext) {
            this.smalltext = smalltext;
        }

        public void setStandards(String standards) {
            this.standards = standards;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }


        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleurl(String titleurl) {
            this.titleurl = titleurl;
        }


        public void setNotimg(String notimg) {
            this.notimg = notimg;
        }

        public void setTitlepic(String titlepic) {
            this.titlepic = titlepic;
        }

        public void setPbrand(String pbrand) {
            this.pbrand = pbrand;
        }

        public void setPmaxnum(String pmaxnum) {
            this.pmaxnum = pmaxnum;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTprice(String tprice) {
            this.tprice = tprice;
        }

        public void setPlnum(String plnum) {
            this.plnum = plnum;
        }

        public void setPsalenum(String psalenum) {
            this.psalenum = psalenum;
        }

        public void setOnclick(String onclick) {
            this.onclick = onclick;
        }

        public void setTbname(String tbname) {
            this.tbname = tbname;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setWburl(String wburl) {
            this.wburl = wburl;
        }


        /**
         * Accepts any list without copying or checking its elements; passing null makes getMorepic
         * return null.
         */
        public void setMorepic(List<?> morepic) {
            this.morepic = morepic;
        }

        public void setUserinfo(List<?> userinfo) {
            this.userinfo = userinfo;
        }


    }
}
