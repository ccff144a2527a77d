/*
 * Account-test helpers on top of ServerCase. type and tap drive a screen's views and check the
 * toast each tap yields, while session and logOutLocally reach the app's stored login. login,
 * userInfo and freshPhone query or prepare server state directly through the api classes.
 * logOutLocally is how tests get a logged-out app while the account still exists on the server.
 */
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

/** Helpers of the account tests: typing, tapping until a toast, the stored session. */
abstract class AccountCase extends ServerCase {

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the view and waits for the toast it leads to. */
    static void tap(Activity screen, int id, String toast) {
        // Clears earlier toasts first, so an identical message from a previous tap cannot pass the
        // check.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        assertToast(toast);
    }

    static SharedPreferences session() {
        return App.getInstance().getSharedPreferences(Constants.userKey, Context.MODE_PRIVATE);
    }

    /** Forgets the logged-in user on this side only (the server keeps the session). */
    static void logOutLocally() {
        App.getInstance().setLoggedIn(false).setLoginUid("").setToken("");
        // commit writes synchronously, so the cleared preferences are visible as soon as this
        // returns.
        session().edit().clear().commit();
    }

    /** What the server answers to a login: "ok" or its refusal. */
    static String login(String name, String password) {
        // A refusal comes back as the exception's message, so tests compare it with the server's
        // text.
        return (String) await("login", d -> UserApi.getInstance().login(name, password, new UserApi.LoginCallback() {
            public void onLoginSuccess(ResultDataBean<LoginBean> bean) { d.accept("ok"); }
            public void onError(ApiException e) { d.accept(e.getMessage()); }
        }));
    }

    /** The logged-in user's profile as the server holds it. */
    static UserInfoBean userInfo() {
        return (UserInfoBean) await("user info", d -> UserInfoApi.getInstance().loadUserInfo(new UserInfoApi.UserInfoCallback() {
            public void onSuccess(UserInfoBean bean) { d.accept(bean); }
            public void onError(ApiException e) { d.accept(e); }
            public void onMessage(String message) { d.accept(message); }
        }));
    }

    /** A phone number no account has yet. */
    static String freshPhone() {
        // nanoTime in microseconds, modulo 10^8, gives the eight digits; e.g. nanoTime / 1000 =
        // 5012345678 gives "13712345678". These numbers start with 137, while newUser's start with
        // 139.
        return String.format("137%08d", (System.nanoTime() / 1000) % 100000000);
    }
}
