package com.zalrara.app.entity;

/**
 * EventBus event; subscribers tell events apart by code (Constants.resultCode600/604/605).
 */
public class EvenbusMessage {

    private int code;
    private String message;

    public EvenbusMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
