/*
 * Holds one page of an order listing: paging fields on the outer object and a list of DataBean
 * entries, each with a nested DoingBean, a GoodsBean list and an OrderExtendToolsBean. Every class
 * here is a plain mutable holder whose setters store references without copies or checks, so lists
 * and nested beans are shared with the caller and can be null. Page fields are ints defaulting to
 * 0 and total is a String. The class does not check that data's size matches pageSize or that
 * pageIndex falls within pageTotal.
 */
package com.zalrara.app.entity;

import java.util.List;

public class OrderListBean {

    /**
     * Free text, stored and returned unchanged.
     */
    private String info;
    /**
     * Not checked against pageTotal; any int is accepted, including values past the last page.
     */
    private int pageIndex;
    private int pageSize;
    private int pageTotal;
    /**
     * A String, unlike the int page fields, so it has to be parsed before it can be compared with
     * them.
     */
    private String total;
    /**
     * May be null or empty; getData returns this same list, so callers that modify it change the
     * bean.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getInfo() {
        return info;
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

    public String getTotal() {
        return total;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setInfo(String info) {
        this.info = info;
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

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Static nested entry for one order in the list; its ch, ddid, ddno, ddtime, ha, mytotal, ou,
     * payfsname and pstotal fields reuse names from OrderInfoBean but belong to an unrelated
     * class.
     */
    public static class DataBean {

        private String ch;
        private String ddid;
        private String ddno;
        private String ddtime;
        /**
         * Null unless setDoing is called; the DoingBean it points to is shared, not copied.
         */
        private DoingBean doing;
        private String ha;
        private String mytotal;
        private String ou;
        private String payfsname;
        private String pstotal;
        /**
         * A String rather than an int, so any comparison or ordering on it works on text.
         */
        private String step;
        /**
         * No code counts goods to derive this; it holds whatever int was set and defaults to 0.
         */
        private int totalNum;
        /**
         * Separate from totalNum, so the list's size and totalNum can differ.
         */
        private List<GoodsBean> goods;
        private OrderExtendToolsBean orderExtendTools;

        public String getCh() {
            return ch;
        }

        public String getDdid() {
            return ddid;
        }

        public String getDdno() {
            return ddno;
        }

        public String getDdtime() {
            return ddtime;
        }

        public DoingBean getDoing() {
            return doing;
        }

        public String getHa() {
            return ha;
        }

        public String getMytotal() {
            return mytotal;
        }

        public String getOu() {
            return ou;
        }

        public String getPayfsname() {
            return payfsname;
        }

        public String getPstotal() {
            return pstotal;
        }

        public String getStep() {
            return step;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setCh(String ch) {
            this.ch = ch;
        }

        public void setDdid(String ddid) {
            this.ddid = ddid;
        }

        public void setDdno(String ddno) {
            this.ddno = ddno;
        }

        public void setDdtime(String ddtime) {
            this.ddtime = ddtime;
        }

        public void setDoing(DoingBean doing) {
            this.doing = doing;
        }

        public void setHa(String ha) {
            this.ha = ha;
        }

        public void setMytotal(String mytotal) {
            this.mytotal = mytotal;
        }

        public void setOu(String ou) {
            this.ou = ou;
        }

        public void setPayfsname(String payfsname) {
            this.payfsname = payfsname;
        }

        public void setPstotal(String pstotal) {
            this.pstotal = pstotal;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public OrderExtendToolsBean getOrderExtendTools() {
            return orderExtendTools;
        }

        public void setOrderExtendTools(OrderExtendToolsBean orderExtendTools) {
            this.orderExtendTools = orderExtendTools;
        }

        /**
         * Five independent nullable Strings; nothing in this class interprets their values.
         */
        public static class DoingBean {

            /**
             * Capitalised field names, while the accessors still follow the usual getDelDd and
             * setReceiptDd naming.
             */
            private String DelDd;
            private String ReceiptDd;
            private String buySameOrder;
            private String rate;
            private String topay;

            public String getBuySameOrder() {
                return buySameOrder;
            }

            public String getDelDd() {
                return DelDd;
            }

            public String getRate() {
                return rate;
            }

            public String getReceiptDd() {
                return ReceiptDd;
            }

            public String getTopay() {
                return topay;
            }

            public void setBuySameOrder(String buySameOrder) {
                this.buySameOrder = buySameOrder;
            }

            /**
             * The parameter differs from the field only in the case of its first letter, so the
             * unqualified assignment writes the field; giving the parameter the field's exact name
             * would turn this into a self-assignment that leaves the field null.
             */
            public void setDelDd(String delDd) {
                DelDd = delDd;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public void setReceiptDd(String receiptDd) {
                ReceiptDd = receiptDd;
            }

            public void setTopay(String topay) {
                this.topay = topay;
            }
        }

        /**
         * One product inside an order entry: classid, id and num are ints defaulting to 0,
         * showprice and totalmoney are Strings, and nothing computes totalmoney from num and
         * showprice.
         */
        public static class GoodsBean {
            private int classid;
            private int id;
            private String modelname;
            private int num;
            private String showprice;
            private String title;
            private String titlepic;
            private String totalmoney;

            public int getClassid() {
                return classid;
            }

            public int getId() {
                return id;
            }

            public String getModelname() {
                return modelname;
            }

            public int getNum() {
                return num;
            }

            public String getShowprice() {
                return showprice;
            }

            public String getTitle() {
                return title;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public String getTotalmoney() {
                return totalmoney;
            }

            public void setClassid(int classid) {
                this.classid = classid;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setModelname(String modelname) {
                this.modelname = modelname;
            }

            /**
             * Any int is accepted, including zero or negative values.
             */
            public void setNum(int num) {
                this.num = num;
            }

            public void setShowprice(String showprice) {
                this.showprice = showprice;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTitlepic(String titlepic) {
                this.titlepic = titlepic;
            }

            public void setTotalmoney(String totalmoney) {
                this.totalmoney = totalmoney;
            }
        }

        /**
         * Two nullable Strings, unrelated to OrderExtendToolsEntity, whose fields are action, ddid
         * and name; the two types cannot be used in place of each other.
         */
        public static class OrderExtendToolsBean {
            private String cancelOrder;
            private String complainOrder;

            public String getCancelOrder() {
                return cancelOrder;
            }

            public String getComplainOrder() {
                return complainOrder;
            }

            public void setCancelOrder(String cancelOrder) {
                this.cancelOrder = cancelOrder;
            }

            public void setComplainOrder(String complainOrder) {
                this.complainOrder = complainOrder;
            }
        }
    }
}
