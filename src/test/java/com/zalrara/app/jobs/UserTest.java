/*
 * Tests the user tab of MainActivity, the account settings and the user info screen, on an account
 * created by newUser(). api() calls the server through the app's own ApiClient with the current
 * session, which sets up a favourite, a cart item, an address and an order before the tab loads.
 * userTab() opens the tab and returns the UserFragment's view, and opened() clicks an entry and
 * condenses the started intent into its class, its classIdKey extra and its URL. The tests cover
 * counts and badges, a stale token wiping the local login, logout clearing the session, and saving
 * gender, nickname and avatar.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.R;
import com.zalrara.app.api.LoginStampChecker;
import com.zalrara.app.app.App;
import com.zalrara.app.entity.LoginBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.activity.MainActivity;
import com.zalrara.app.ui.activity.UserInfoActivity;
import com.zalrara.app.ui.activity.UserSettingActivity;
import com.zalrara.app.ui.fragment.UserFragment;
import com.zalrara.app.utils.Constants;
import com.zalrara.app.utils.PictureSelectorHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import okhttp3.Call;
import okhttp3.Response;

/** The user tab, account settings with logout, user info with the avatar. */
public class UserTest extends AccountCase {

    /** One call through the app's ApiClient with the current session; its data, or fails with the refusal. */
    private static Object api(String... keysAndValues) {
        // Arguments come in key-value pairs, and an odd count throws at the last key.
        // keysAndValues[1] serves as the wait label, so callers pass "api" and the call name
        // first.
        HttpParams params = new HttpParams();
        for (int i = 0; i < keysAndValues.length; i += 2) params.put(keysAndValues[i], keysAndValues[i + 1]);
        Object answer = await(keysAndValues[1], d -> ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<Object>>() {
            public void onSuccess(ResultDataBean<Object> bean, Call call, Response response) { d.accept(bean); }
            public void onApiError(Call call, Response response, ApiException e) { d.accept(e); }
        }));
        // A refusal becomes an assertion failure that carries the server's message, so a broken
        // setup step fails at its own call.
        if (answer instanceof ApiException) throw new AssertionError(((ApiException) answer).getMessage());
        return ((ResultDataBean<?>) answer).getData();
    }

    /** Opens the main screen's user tab and returns its view. */
    private static View userTab() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.ll_user).performClick();
        // The fragment is found by type among the attached fragments after the click; if none is a
        // UserFragment, the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) return f.getView();
        }
        throw new AssertionError("no user tab");
    }

    private static String opened(View entry) {
        entry.performClick();
        Intent next = nextStarted();
        // getIntExtra yields -1 when classIdKey is absent, and the URL is appended only when
        // present; for example, the pending-payment entry gives ".ui.activity.MyOrderActivity 1".
        return next.getComponent().getShortClassName() + " " + next.getIntExtra(Constants.classIdKey, -1)
                + (next.hasExtra(Constants.urlKey) ? " " + next.getStringExtra(Constants.urlKey) : "");
    }

    @Test
    public void userTabShowsUserLevelCountsAndOrderBadgesAndOpensItsEntries() {
        LoginBean user = newUser();
        // One favourite, plus an order made from cart item 1 at the new address, gives the tab one
        // collected item and one order waiting for payment.
        api("api", "fava/addFava", "", "2", "classid", "");
        api("api", "trade/addBuycar", "id", "1", "buynum", "1");
        api("api", "address/addAddress", "truename", "Ann", "phone", "13800000000", "address", "1 Long Street");
        // listAddress returns a list of maps, and the first entry's addressid feeds the order
        // below.
        Object addressId = ((Map<?, ?>) ((List<?>) api("api", "address/listAddress")).get(0)).get("addressid");
        api("api", "trade/makeShopOrder", "addressid", addressId.toString(), "psid[0]", "1");

        View tab = userTab();
        waitFor("user shown", () -> user.getUsername().equals(text(tab, R.id.tv_user_name)));
        assertEquals("普通会员", text(tab, R.id.tv_group_name));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_group_name).getVisibility());
        // Favourites, messages and footprints are joined with spaces so that all three are checked
        // in one assert.
        assertEquals("1 0 0", text(tab, R.id.tv_collect) + " " + text(tab, R.id.tv_message) + " " + text(tab, R.id.tv_footmark));
        assertEquals("1", text(tab, R.id.tv_wait_pay_size));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_wait_pay_size).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_wait_send_out_size).getVisibility());

        assertEquals(".ui.activity.UserSettingActivity -1", opened(tab.findViewById(R.id.ll_login)));
        assertEquals(".ui.activity.MyOrderActivity 0", opened(tab.findViewById(R.id.ll_my_order)));
        assertEquals(".ui.activity.MyOrderActivity 1", opened(tab.findViewById(R.id.tv_wait_pay)));
        assertEquals(".ui.activity.MyOrderActivity 4", opened(tab.findViewById(R.id.tv_wait_replay)));
        assertEquals(".ui.activity.CollectActivity -1", opened(tab.findViewById(R.id.ll_collect)));
        assertEquals(".ui.activity.AddresManagerActivity -1", opened(tab.findViewById(R.id.tv_location)));
        assertTrue(opened(tab.findViewById(R.id.tv_coupon)).endsWith("pagename=precode"));
        assertEquals(".ui.activity.SettingActivity -1", opened(tab.findViewById(R.id.tv_setting)));
    }

    @Test
    public void staleSessionWipesTheLocalLoginAndEntriesAskForLogin() {
        // The stored session holds a token that the server rejects.
        session().edit().putString(Constants.userIdKey, "1").putString(Constants.tokenKey, "stale")
                .putString(Constants.userNameKey, "ghost").commit();
        App.getInstance().setLoggedIn(true).setLoginUid("1").setToken("stale");
        View tab = userTab();
        // The rejected token clears App's login, the stored user name, and the counts and labels
        // on the tab.
        waitFor("local login wiped", () -> !App.getInstance().isLoggedIn());
        assertEquals("登录/注册", text(tab, R.id.tv_user_name));
        assertEquals("", App.getInstance().getLoginUid());
        assertFalse(session().contains(Constants.userNameKey));
        assertEquals("--", text(tab, R.id.tv_collect));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_group_name).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_user_manager).getVisibility());

        // While logged out, entries that need an account open LoginActivity, and settings still
        // opens directly.
        assertEquals(".ui.activity.LoginActivity -1", opened(tab.findViewById(R.id.ll_collect)));
        assertEquals(".ui.activity.LoginActivity -1", opened(tab.findViewById(R.id.tv_wait_pay)));
        assertEquals(".ui.activity.SettingActivity -1", opened(tab.findViewById(R.id.tv_setting)));
    }

    @Test
    public void accountSettingsShowTheUserOpenItsEntriesAndLogOut() {
        LoginBean user = newUser();
        View tab = userTab();
        waitFor("user shown", () -> user.getUsername().equals(text(tab, R.id.tv_user_name)));
        UserSettingActivity settings = start(UserSettingActivity.class);
        assertEquals(user.getUsername(), text(settings, R.id.tv_user_name));
        assertEquals("普通会员", text(settings, R.id.tv_group_name));
        assertEquals(user.getRegistertime(), text(settings, R.id.tv_register_time));
        assertEquals(".ui.activity.UserInfoActivity -1", opened(settings.findViewById(R.id.ll_user_info)));
        assertEquals(".ui.activity.AddresManagerActivity -1", opened(settings.findViewById(R.id.ll_address)));
        assertEquals(".ui.activity.ChangePhoneActivity -1", opened(settings.findViewById(R.id.ll_change_phone)));
        assertEquals(".ui.activity.ChangePasswordActivity -1", opened(settings.findViewById(R.id.ll_change_password)));
        assertTrue(opened(settings.findViewById(R.id.ll_authentication)).endsWith(" https://www.shop.example/e/appapi/router/?pagename=identification"));

        // The credentials are saved so they can be replayed after logout.
        String uid = App.getInstance().getLoginUid(), token = App.getInstance().getToken();
        settings.findViewById(R.id.ll_exit_login).performClick();
        waitFor("logged out", settings::isFinishing);
        assertFalse(App.getInstance().isLoggedIn());
        assertFalse(session().contains(Constants.tokenKey));
        assertEquals("", JPushInterface.alias);
        waitFor("user tab logged out", () -> "登录/注册".equals(text(tab, R.id.tv_user_name)));

        // With the old uid and token put back into App, the login stamp check fails with the
        // not-logged-in message, so logout also ended the session on the server.
        App.getInstance().setLoginUid(uid).setToken(token);
        assertEquals("您还没登录!", await("login stamp", d -> LoginStampChecker.getInstance().checkLoginStamp(new LoginStampChecker.LoginStampCallback() {
            public void onSuccess(ResultDataBean<LoginBean> bean) { d.accept("still logged in"); }
            public void onError(ApiException e) { d.accept(e.getMessage()); }
        })));
    }

    @Test
    public void userInfoLoadsSavesGenderAndUploadsThePickedAvatar() throws Exception {
        // The info screen shows the username without its first character.
        String phone = newUser().getUsername().substring(1);
        UserInfoActivity info = start(UserInfoActivity.class);
        waitFor("info loaded", () -> phone.equals(text(info, R.id.tv_phone)));
        assertEquals("选择性别", text(info, R.id.tv_sex));
        info.findViewById(R.id.tv_sex).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("女", text(info, R.id.tv_sex));
        // The nickname typed with spaces is saved trimmed, as the reopened screen shows "Nick".
        type(info, R.id.et_nickname, " Nick ");
        tap(info, R.id.btn_change, "资料修改成功");
        assertTrue(info.isFinishing());

        UserInfoActivity again = start(UserInfoActivity.class);
        waitFor("saved info", () -> "Nick".equals(text(again, R.id.et_nickname)));
        assertEquals("女", text(again, R.id.tv_sex));

        again.findViewById(R.id.ll_user_img).performClick();
        // Tapping the avatar starts a pick for result, using the helper's request code.
        IntentForResult pick = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(PictureSelectorHelper.REQUEST_CODE, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(again.getCacheDir(), "face.png");
        byte[] image = "a picked picture".getBytes("UTF-8");
        Files.write(picked.toPath(), image);
        // Resetting means the success toast checked below can only come from the upload.
        ShadowToast.reset();
        // Returning a file URI as the picked result starts the upload.
        shadowOf(again).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertToast("头像修改成功");
        // The URL stored as the user picture must serve back exactly the bytes that were written.
        try (InputStream in = new URL(userInfo().getUserpic()).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }
}
