/*
 * Holds a cart snapshot: one IntroBean of summary figures plus a list of DataBean groups, each
 * pairing a StoreinfoBean with its own list of ListBean line items. All of them are plain holders
 * whose getters return exactly what their setters stored. No total is recomputed when items
 * change, so summary fields and item fields agree only if callers set them consistently. The
 * nesting goes three levels deep and every inner class is static, so an item is created directly
 * as new ShopCartBean.DataBean.ListBean().
 */
package com.zalrara.app.entity;

import java.util.List;

public class ShopCartBean {

    private IntroBean intro;
    /**
     * Only the list reference is stored, so edits through the returned list change this cart; an
     * unset list reads as null.
     */
    private List<DataBean> data;

    public IntroBean getIntro() {
        return intro;
    }

    public void setIntro(IntroBean intro) {
        this.intro = intro;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Summary counters are set independently of the items: two ListBean entries with buytotal 10.0
     * each still leave totalmoney at 0.0 and selectednum at 0 until their setters run.
     */
    public static class IntroBean {

        private int buytotalnum;
        /**
         * freeps and freepstotal are Strings, unlike the numeric totals beside them, so comparing
         * them with totalmoney needs parsing.
         */
        private String freeps;
        private String freepstotal;
        private int selectednum;
        private int totalfen;
        private double totalmoney;

        public int getBuytotalnum() {
            return buytotalnum;
        }

        public void setBuytotalnum(int buytotalnum) {
            this.buytotalnum = buytotalnum;
        }

        public String getFreeps() {
            return freeps;
        }

        public void setFreeps(String freeps) {
            this.freeps = freeps;
        }

        public String getFreepstotal() {
            return freepstotal;
        }

        public void setFreepstotal(String freepstotal) {
            this.freepstotal = freepstotal;
        }

        public int getSelectednum() {
            return selectednum;
        }

        public void setSelectednum(int selectednum) {
            this.selectednum = selectednum;
        }

        public int getTotalfen() {
            return totalfen;
        }

        public void setTotalfen(int totalfen) {
            this.totalfen = totalfen;
        }

        public double getTotalmoney() {
            return totalmoney;
        }

        public void setTotalmoney(double totalmoney) {
            this.totalmoney = totalmoney;
        }
    }

    /**
     * Groups one StoreinfoBean with the ListBean items placed under it; the link exists only
     * because both live in the same instance.
     */
    public static class DataBean {

        private StoreinfoBean storeinfo;
        private List<ListBean> list;

        public StoreinfoBean getStoreinfo() {
            return storeinfo;
        }

        public void setStoreinfo(StoreinfoBean storeinfo) {
            this.storeinfo = storeinfo;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * buynum and totalnum are ints stored independently of the group's list, so they are not
         * kept equal to the number of items or their summed buynum.
         */
        public static class StoreinfoBean {

            private int buynum;
            private String ismember;
            private int storeid;
            /**
             * Declared as Object, so callers must check its runtime type before use.
             */
            private Object storename;
            private int totalnum;
            private String username;

            public int getBuynum() {
                return buynum;
            }

            public void setBuynum(int buynum) {
                this.buynum = buynum;
            }

            public String getIsmember() {
                return ismember;
            }

            public void setIsmember(String ismember) {
                this.ismember = ismember;
            }

            public int getStoreid() {
                return storeid;
            }

            public void setStoreid(int storeid) {
                this.storeid = storeid;
            }

            public Object getStorename() {
                return storename;
            }

            public void setStorename(Object storename) {
                this.storename = storename;
            }

            public int getTotalnum() {
                return totalnum;
            }

            public void setTotalnum(int totalnum) {
                this.totalnum = totalnum;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }

        /**
         * A line item whose numeric quantity and total sit next to String prices; buytotal is not
         * derived, so buynum 3 with price "2.00" leaves buytotal at 0.0 unless setBuytotal is
         * called.
         */
        public static class ListBean {

            private String addatt;
            private int buynum;
            private double buytotal;
            /**
             * A String rather than a boolean, so an unset item reads as null, not false, and
             * callers compare string contents.
             */
            private String checked;
            private String classid;
            private String id;
            private String modelname;
            /**
             * id, pid and productid are three separate Strings with no link enforced between them;
             * setting one leaves the others unchanged.
             */
            private String pid;
            /**
             * Stored as a String next to a separate pmaxnuminfo String; neither is parsed or
             * checked against buynum here.
             */
            private String pmaxnum;
            private String pmaxnuminfo;
            private String price;
            private String productid;
            private String title;
            private String titlepic;
            private String titleurl;
            private String tprice;

            public String getAddatt() {
                return addatt;
            }

            public void setAddatt(String addatt) {
                this.addatt = addatt;
            }

            public int getBuynum() {
                return buynum;
            }

            public void setBuynum(int buynum) {
                this.buynum = buynum;
            }

            public double getBuytotal() {
                return buytotal;
            }

            public void setBuytotal(double buytotal) {
                this.buytotal = buytotal;
            }

            public String getChecked() {
                return checked;
            }

            public void setChecked(String checked) {
                this.checked = checked;
            }

            public String getClassid() {
                return classid;
            }

            public void setClassid(String classid) {
                this.classid = classid;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getModelname() {
                return modelname;
            }

            public void setModelname(String modelname) {
                this.modelname = modelname;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getPmaxnum() {
                return pmaxnum;
            }

            public void setPmaxnum(String pmaxnum) {
                this.pmaxnum = pmaxnum;
            }

            public String getPmaxnuminfo() {
                return pmaxnuminfo;
            }

            public void setPmaxnuminfo(String pmaxnuminfo) {
                this.pmaxnuminfo = pmaxnuminfo;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getProductid() {
                return productid;
            }

            public void setProductid(String productid) {
                this.productid = productid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public void setTitlepic(String titlepic) {
                this.titlepic = titlepic;
            }

            public String getTitleurl() {
                return titleurl;
            }

            public void setTitleurl(String titleurl) {
                this.titleurl = titleurl;
            }

            public String getTprice() {
                return tprice;
            }

            public void setTprice(String tprice) {
                this.tprice = tprice;
            }
        }
    }
}
