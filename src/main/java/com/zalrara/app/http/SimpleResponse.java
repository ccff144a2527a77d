package com.zalrara.app.http;

import com.zalrara.app.entity.ResultDataBean;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;
    public int code;
    public String status;
    public String msg;

    public ResultDataBean toResultData() {
        ResultDataBean ev = new ResultDataBean();
        ev.setCode(code);
        ev.setStatus(status);
        ev.setInfo(msg);
        return ev;
    }
}
