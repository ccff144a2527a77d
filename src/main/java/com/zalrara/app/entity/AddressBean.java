/*
 * Plain holder of one address's fields as received from the server; it has no setters, so it is
 * only read through the getters.
 */
package com.zalrara.app.entity;

import java.io.Serializable;

/**
 * A delivery address. Serializable, because the address list hands the picked one back in an
 * Intent. isdefault is "1" for the default address.
 */
public class AddressBean implements Serializable {

    private String addressid;
    private String addressname;
    private String truename;
    private String phone;
    private String address;
    /**
     * Kept as text; AddressAdapter compares "1" against it with equals, so a null value just means
     * not default.
     */
    private String isdefault;

    public String getAddressid() {
        return addressid;
    }

    public String getAddressname() {
        return addressname;
    }

    public String getTruename() {
        return truename;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getIsdefault() {
        return isdefault;
    }
}
