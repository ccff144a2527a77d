/*
 * Generic envelope that pairs a payload of type T with int code and time values and String info
 * and status.
 */
package com.zalrara.app.entity;

import java.io.Serializable;

public class ResultDataBean<T> implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms compatible across recompiles, but
     * serialization still throws if the runtime T value is not Serializable.
     */
    private static final long serialVersionUID = 5213230387175987834L;
    public int code;
    public int time;
    /**
     * Accessed through getData and setData rather than a getResult pair, and, being public like
     * its sibling fields, it can also be read or written directly, bypassing the accessors.
     */
    public T result;
    public String info;
    public String status;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return result;
    }

    public void setData(T data) {
        this.result = data;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

}
