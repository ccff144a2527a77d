/*
 * Parsed checkout preview that reuses the cart's types. IntroBean and ProductBean are empty
 * subclasses of ShopCartBean's beans, so they add no fields and only give the preview its own type
 * names. Everything is read-only except each delivery option's checked mark.
 */
package com.zalrara.app.entity;

import java.util.List;

/**
 * Checkout preview: intro and product have the cart's shapes (totals; shops with their checked
 * goods), kuaidi the delivery options. address is false when the user has no address, else the
 * default address object.
 */
public class EditOrderInfoBean {

    private IntroBean intro;
    private List<ProductBean> product;
    private List<KuaidiBean> kuaidi;
    /**
     * Declared as Object because the reply holds either a boolean false or an address object, so
     * callers must test the runtime type before using it.
     */
    private Object address;

    public IntroBean getIntro() {
        return intro;
    }

    public List<ProductBean> getProduct() {
        return product;
    }

    public List<KuaidiBean> getKuaidi() {
        return kuaidi;
    }

    public Object getAddress() {
        return address;
    }

    public static class IntroBean extends ShopCartBean.IntroBean {
    }

    /**
     * storeinfo plus list; ProductBean.ListBean is ShopCartBean.DataBean.ListBean.
     */
    public static class ProductBean extends ShopCartBean.DataBean {
    }

    /**
     * checked is "checked" for the chosen option and "" otherwise.
     */
    public static class KuaidiBean {

        private String psid;
        private String psname;
        private String price;
        private String checked;

        public String getPsid() {
            return psid;
        }

        public String getPsname() {
            return psname;
        }

        public String getPrice() {
            return price;
        }

        public String getChecked() {
            return checked;
        }

        /**
         * The only setter in the class, so the chosen delivery option can be changed locally. To
         * keep a single choice, set "" on the old option and "checked" on the new one.
         */
        public void setChecked(String checked) {
            this.checked = checked;
        }
    }
}
