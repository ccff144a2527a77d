/*
 * Holds one payment record as plain mutable state: five scalar fields plus two lists, one of
 * DdinfoBean items and one of PaytypeBean items. Nothing is computed or validated. Each getter
 * returns exactly what the matching setter last stored, and a field that was never set keeps its
 * Java default (null for references, 0.0 for paytotal). The nested classes are static, so they are
 * built on their own and then attached through setDdinfo and setPaytype.
 */
package com.zalrara.app.entity;

import java.util.List;

public class PayBean {

    /**
     * Declared as Object, so any value type can be stored here; a reader must check the runtime
     * type before casting.
     */
    private Object outpaytime;
    private String payddid;
    private String paytitle;
    private String paytoken;
    /**
     * A double, unlike the String-typed fields in PaytypeBean, so arithmetic needs no parsing; it
     * reads 0.0 until set.
     */
    private double paytotal;

    /**
     * The setter stores the caller's list reference without copying it, so later changes to that
     * list, or to the one returned by getDdinfo, show through this object; null and an empty list
     * stay distinct states.
     */
    private List<DdinfoBean> ddinfo;

    private List<PaytypeBean> paytype;

    public List<DdinfoBean> getDdinfo() {
        return ddinfo;
    }

    public Object getOutpaytime() {
        return outpaytime;
    }

    public String getPayddid() {
        return payddid;
    }

    public String getPaytitle() {
        return paytitle;
    }

    public String getPaytoken() {
        return paytoken;
    }

    public double getPaytotal() {
        return paytotal;
    }

    public List<PaytypeBean> getPaytype() {
        return paytype;
    }

    public void setDdinfo(List<DdinfoBean> ddinfo) {
        this.ddinfo = ddinfo;
    }

    public void setOutpaytime(Object outpaytime) {
        this.outpaytime = outpaytime;
    }

    public void setPayddid(String payddid) {
        this.payddid = payddid;
    }

    public void setPaytitle(String paytitle) {
        this.paytitle = paytitle;
    }

    public void setPaytoken(String paytoken) {
        this.paytoken = paytoken;
    }

    public void setPaytotal(double paytotal) {
        this.paytotal = paytotal;
    }

    public void setPaytype(List<PaytypeBean> paytype) {
        this.paytype = paytype;
    }

    /**
     * Static nested holder with no link to an enclosing PayBean; ddtotal defaults to 0.0 and the
     * two identifiers to null.
     */
    public static class DdinfoBean {
        private String ddid;
        private String ddno;
        private double ddtotal;

        public String getDdid() {
            return ddid;
        }

        public String getDdno() {
            return ddno;
        }

        public double getDdtotal() {
            return ddtotal;
        }

        public void setDdid(String ddid) {
            this.ddid = ddid;
        }

        public void setDdno(String ddno) {
            this.ddno = ddno;
        }

        public void setDdtotal(double ddtotal) {
            this.ddtotal = ddtotal;
        }
    }

    /**
     * Every field here, including checked, disabled and isdefault, is a String rather than a
     * boolean, so callers compare string contents and an unset field reads as null, not false.
     */
    public static class PaytypeBean {
        private String checked;
        private String disabled;
        private String icon;
        private String isdefault;
        private String payid;
        private String payname;
        private String paytype;
        private String sign;
        private String words;

        public String getChecked() {
            return checked;
        }

        public String getDisabled() {
            return disabled;
        }

        public String getIcon() {
            return icon;
        }

        public String getIsdefault() {
            return isdefault;
        }

        public String getPayid() {
            return payid;
        }

        public String getPayname() {
            return payname;
        }

        public String getPaytype() {
            return paytype;
        }

        public String getSign() {
            return sign;
        }

        public String getWords() {
            return words;
        }

        public void setChecked(String checked) {
            this.checked = checked;
        }

        public void setDisabled(String disabled) {
            this.disabled = disabled;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIsdefault(String isdefault) {
            this.isdefault = isdefault;
        }

        public void setPayid(String payid) {
            this.payid = payid;
        }

        public void setPayname(String payname) {
            this.payname = payname;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}
