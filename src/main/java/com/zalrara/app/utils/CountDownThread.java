/*
 * Worker thread that counts down and reports each tick to the given Handler, so the Handler's
 * thread updates the screen while this thread sleeps.
 */
package com.zalrara.app.utils;

import android.os.Handler;

/**
 * 短信验证码重发倒计时：60 秒内每秒发 what=100（obj 为剩余秒数），结束时发 what=200
 */
public class CountDownThread extends Thread {

    private static final int SECONDS = 60;

    private Handler handler;

    public CountDownThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        for (int left = SECONDS; left > 0; left--) {
            // Sent before each sleep, so the first message carries 60 and the last tick carries 1.
            handler.sendMessage(handler.obtainMessage(100, left));
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt stops the count without sending 200.
                return;
            }
        }
        handler.sendEmptyMessage(200);
    }
}
