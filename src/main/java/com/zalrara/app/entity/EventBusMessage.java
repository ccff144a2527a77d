/*
 * Immutable event object whose code and message are fixed at construction; only code has a getter.
 */
package com.zalrara.app.entity;

/**
 * EventBus event; subscribers tell events apart by code (Constants.loginSuccessCode, logoutCode, cartOrderChangedCode).
 */
public class EventBusMessage {

    private int code;
    private String message;

    public EventBusMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
