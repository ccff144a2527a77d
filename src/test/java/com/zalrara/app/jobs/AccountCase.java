package com.zalrara.app.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.zalrara.app.ServerCase;
import com.zalrara.app.api.UserApi;
import com.zalrara.app.api.UserInfoApi;
import com.zalrara.app.app.App;
import com.zalrara.app.entity.LoginBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.entity.UserInfoBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.utils.Constants;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Helpers of the account tests: typing, tapping until a toast, the stored session. */
abstract class AccountCase extends ServerCase {

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the view and waits for the toast it leads to. */
    static void tap(Activity screen, int id, String toast) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        waitFor("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    static SharedPreferences session() {
        return App.getInstance().getSharedPreferences(Constants.userKey, Context.MODE_PRIVATE);
    }

    /** Forgets the logged-in user on this side only (the server keeps the session). */
    static void logOutLocally() {
        App.getInstance().setDebug(false).setToken("").setPushAlias("");
        session().edit().clear().commit();
    }

    /** What the server answers to a login: "ok" or its refusal. */
    static String login(String name, String password) {
        AtomicReference<String> answer = new AtomicReference<>();
        UserApi.getInstance().login(name, password, new UserApi.LoginCallback() {
            public void onSuccess3(ResultDataBean<LoginBean> bean) { answer.set("ok"); }
            public void onError(ApiException e) { answer.set(e.getMessage()); }
        });
        waitFor("login", () -> answer.get() != null);
        return answer.get();
    }

    /** The logged-in user's profile as the server holds it. */
    static UserInfoBean userInfo() {
        AtomicReference<Object> info = new AtomicReference<>();
        UserInfoApi.getInstance().loadUserInfo(new UserInfoApi.UserInfoCallback() {
            public void onSuccess(UserInfoBean bean) { info.set(bean); }
            public void onError(ApiException e) { info.set(e); }
            public void onMessage(String message) { info.set(message); }
        });
        waitFor("user info", () -> info.get() != null);
        return (UserInfoBean) info.get();
    }

    /** A phone number no account has yet. */
    static String freshPhone() {
        return String.format("137%08d", (System.nanoTime() / 1000) % 100000000);
    }
}
