/*
 * Each test drives one account screen through its local input checks in order, then through the
 * server's refusal, then to success. It asserts the toast of every tap, and afterwards the app's
 * state or what the server now answers. Users come from newUser, and logOutLocally is used where a
 * screen must start logged out while the account stays on the server. server.smsCode supplies
 * codes as a user would read them, and prefixing "9" makes a code the server rejects.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.zalrara.app.R;
import com.zalrara.app.app.App;
import com.zalrara.app.entity.LoginBean;
import com.zalrara.app.ui.activity.ChangePasswordActivity;
import com.zalrara.app.ui.activity.ChangePhoneActivity;
import com.zalrara.app.ui.activity.FindPasswordActivity;
import com.zalrara.app.ui.activity.LoginActivity;
import com.zalrara.app.ui.activity.RegisterActivity;
import com.zalrara.app.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** Login, register, find password, change password, change phone. */
public class AccountTest extends AccountCase {

    @Test
    public void loginChecksInputRefusesWrongPasswordThenStoresSessionSetsAliasAndCloses() {
        LoginBean user = newUser();
        // newUser leaves the app logged in, so the session is cleared to start from the login
        // screen.
        logOutLocally();
        // Cleared so that the final check sees the alias set by this login and not one left from
        // earlier.
        JPushInterface.alias = null;
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_regist).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        login.findViewById(R.id.tv_find_password).performClick();
        assertEquals(FindPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The taps follow the screen's check order: empty name, then empty password, then a
        // password shorter than six characters, and only then a request to the server.
        tap(login, R.id.btn_login, "用户名不能为空，请输入！");
        type(login, R.id.et_username, user.getUsername());
        tap(login, R.id.btn_login, "密码不能为空，请输入！");
        type(login, R.id.et_password, "12345");
        tap(login, R.id.btn_login, "密码长度不足6位，请检查输入！");
        type(login, R.id.et_password, "secret2");
        // The server refuses "secret2"; the screen stays open and nothing is stored.
        tap(login, R.id.btn_login, "用户名或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(App.getInstance().isLoggedIn());
        assertEquals("", session().getString(Constants.tokenKey, ""));

        type(login, R.id.et_password, "secret1");
        tap(login, R.id.btn_login, "登录成功");
        assertTrue(login.isFinishing());
        assertTrue(App.getInstance().isLoggedIn());
        assertEquals(user.getUserid(), App.getInstance().getLoginUid());
        assertEquals(user.getUserid(), session().getString(Constants.userIdKey, ""));
        assertEquals(App.getInstance().getToken(), session().getString(Constants.tokenKey, ""));
        assertEquals(user.getUsername(), session().getString(Constants.userNameKey, ""));
        assertEquals(user.getUsername(), JPushInterface.alias);
    }

    @Test
    public void registerSendsSignedCodeWithCountdownChecksInputAndLogsTheNewAccountIn() {
        String phone = freshPhone(), name = "r" + phone;
        JPushInterface.alias = null;
        RegisterActivity register = start(RegisterActivity.class);
        Button send = register.findViewById(R.id.btn_send), regist = register.findViewById(R.id.btn_regist);
        tap(register, R.id.btn_send, "手机号码不能为空，请输入！");
        type(register, R.id.et_phone, phone);
        // A code is sent only for a non-empty phone, and after sending, the button is disabled.
        tap(register, R.id.btn_send, "验证码已发送");
        assertFalse(send.isEnabled());
        // The button keeps its disabled state while the countdown text runs.
        waitFor("countdown", () -> send.getText().toString().equals("重新发送(59s)"));
        assertFalse(send.isEnabled());

        // The checkbox starts checked: one click disables registering and a second click enables
        // it again.
        register.findViewById(R.id.checkBox).performClick();
        assertFalse(regist.isEnabled());
        register.findViewById(R.id.checkBox).performClick();
        assertTrue(regist.isEnabled());

        type(register, R.id.et_username, name);
        type(register, R.id.et_password, "secret1");
        // Replacing the leading "13" with "12" keeps eleven digits but fails the format check.
        type(register, R.id.et_phone, "12" + phone.substring(2));
        tap(register, R.id.btn_regist, "手机号码格式不正确，请重新输入！");
        type(register, R.id.et_phone, phone);
        tap(register, R.id.btn_regist, "验证码不能为空，请输入！");
        String code = server.smsCode(phone, "register");
        type(register, R.id.et_auth_code, "9" + code);
        tap(register, R.id.btn_regist, "验证码错误");
        assertFalse(App.getInstance().isLoggedIn());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog goes with the refusal

        type(register, R.id.et_auth_code, code);
        // A plain click rather than tap, because success is judged by the screen finishing and by
        // the session, not by a toast.
        register.findViewById(R.id.btn_regist).performClick();
        waitFor("registered and logged in", register::isFinishing);
        assertTrue(App.getInstance().isLoggedIn());
        assertEquals(name, session().getString(Constants.userNameKey, ""));
        assertEquals(name, JPushInterface.alias);

        RegisterActivity again = start(RegisterActivity.class);
        type(again, R.id.et_phone, phone);
        // A second registration with the same phone is refused at the send step, and the send
        // button stays enabled for another try.
        tap(again, R.id.btn_send, "该手机号已注册");
        assertTrue(again.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void findPasswordResetsItWithTheSmsCode() {
        // newUser names are "u" plus the phone, so dropping the first character gives the phone.
        String name = newUser().getUsername(), phone = name.substring(1);
        logOutLocally();
        FindPasswordActivity find = start(FindPasswordActivity.class);
        type(find, R.id.et_phone, freshPhone());
        // A fresh phone belongs to no account, so the server refuses to send a code for it.
        tap(find, R.id.btn_send, "该手机号未注册");
        type(find, R.id.et_phone, phone);
        tap(find, R.id.btn_send, "验证码已发送");
        type(find, R.id.et_password, "12345");
        tap(find, R.id.btn_change, "密码不能小于6位数");
        type(find, R.id.et_password, "newpass1");
        type(find, R.id.et_auth_code, "9" + server.smsCode(phone, "findpass"));
        tap(find, R.id.btn_change, "验证码错误");
        // The refused reset left the old password working.
        assertEquals("ok", login(name, "secret1"));

        type(find, R.id.et_auth_code, server.smsCode(phone, "findpass"));
        tap(find, R.id.btn_change, "密码已重置，请登录");
        assertTrue(find.isFinishing());
        assertEquals("用户名或密码错误", login(name, "secret1"));
        assertEquals("ok", login(name, "newpass1"));
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        String name = newUser().getUsername();
        // Runs logged in as the new user, because the session from newUser is kept here.
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        tap(change, R.id.btn_change, "原密码不能为空！");
        type(change, R.id.et_old_password, "secret2");
        type(change, R.id.et_password, "12345");
        tap(change, R.id.btn_change, "新密码长度不足6位！");
        type(change, R.id.et_password, "newpass1");
        // The old password is checked by the server, after the local checks pass.
        tap(change, R.id.btn_change, "原密码错误");
        type(change, R.id.et_old_password, "secret1");
        tap(change, R.id.btn_change, "密码修改成功");
        assertEquals("用户名或密码错误", login(name, "secret1"));
        assertEquals("ok", login(name, "newpass1"));

        logOutLocally();
        // With the session gone locally, the screen refuses before asking the server.
        tap(change, R.id.btn_change, "您还没登录!");
        change.findViewById(R.id.iv_back).performClick();
        assertTrue(change.isFinishing());
    }

    @Test
    public void changePhoneChecksFormatAndCodeThenBindsTheNewPhone() {
        newUser();
        String phone = freshPhone();
        ChangePhoneActivity change = start(ChangePhoneActivity.class);
        type(change, R.id.et_phone, phone);
        tap(change, R.id.btn_send, "验证码已发送");
        assertFalse(change.findViewById(R.id.btn_send).isEnabled());
        // A leading "1" makes twelve digits, which fails the format check.
        type(change, R.id.et_phone, "1" + phone);
        tap(change, R.id.btn_save, "手机号码格式不正确，请重新输入！");
        type(change, R.id.et_phone, phone);
        tap(change, R.id.btn_save, "验证码不能为空，请输入！");
        // Changing the phone uses the code the server holds under "register" for the new phone.
        type(change, R.id.et_code, "9" + server.smsCode(phone, "register"));
        tap(change, R.id.btn_save, "验证码错误");
        assertFalse(change.isFinishing());

        type(change, R.id.et_code, server.smsCode(phone, "register"));
        tap(change, R.id.btn_save, "手机号修改成功");
        assertTrue(change.isFinishing());
        // The server's profile now carries the new phone.
        assertEquals(phone, userInfo().getPhone());
    }
}
