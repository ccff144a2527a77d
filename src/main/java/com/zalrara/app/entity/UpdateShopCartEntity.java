/*
 * Holds a cart line update: an int buynum and an int checked plus text classid and id, with no
 * validation. The int fields read 0 until set.
 */
package com.zalrara.app.entity;

public class UpdateShopCartEntity {

    /**
     * Any int is accepted, so zero or negative quantities pass through unchanged.
     */
    private int buynum;
    /**
     * A plain int with no limit on its value. It reads 0 until setChecked is called.
     */
    private int checked;
    private String classid;
    private String id;

    public int getBuynum() {
        return buynum;
    }

    public int getChecked() {
        return checked;
    }

    public String getClassid() {
        return classid;
    }

    public String getId() {
        return id;
    }

    public void setBuynum(int buynum) {
        this.buynum = buynum;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setId(String id) {
        this.id = id;
    }
}
