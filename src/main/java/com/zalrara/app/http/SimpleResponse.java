/*
 * Holds a status-only reply (code, status, msg) and turns it into a ResultDataBean, with msg
 * becoming info. ApiCallback uses it when the payload type is Void.
 */
package com.zalrara.app.http;

import com.zalrara.app.entity.ResultDataBean;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;
    public int code;
    public String status;
    public String msg;

    public ResultDataBean toResultData() {
        ResultDataBean result = new ResultDataBean();
        result.setCode(code);
        result.setStatus(status);
        result.setInfo(msg);
        return result;
    }
}
