/*
 * Stand-in for the shop's API server: accounts and sessions (user/..., extend/sendSms, extend/checkUpdate).
 * SMS codes are printed on the console in place of an SMS gateway.
 */
package storefront.server;

import storefront.server.StorefrontServer.Fail;
import storefront.server.StorefrontServer.Req;
import storefront.server.Store.Order;
import storefront.server.Store.User;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;

import static storefront.server.Store.m;

class UserApis {

    private static final SecureRandom RANDOM = new SecureRandom();

    static Object call(String api, Req r) {
        Store st = r.st;
        switch (api) {
            case "extend/sendSms": {
                String phone = r.s("phone"), type = r.s("type");
                if (!md5("phone=" + phone + type).equals(r.s("app_key"))) throw new Fail(400, "签名错误");
                if (!phone.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
                if (!type.equals("register") && !type.equals("findpass")) throw new Fail(400, "短信类型错误");
                if (type.equals("register") && st.userByPhone(phone) != null) throw new Fail(400, "该手机号已注册");
                if (type.equals("findpass") && st.userByPhone(phone) == null) throw new Fail(400, "该手机号未注册");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                st.sms.put(phone + "|" + type, code);
                System.out.println("[SMS] phone=" + phone + " type=" + type + " code=" + code);
                r.info = "验证码已发送";
                return m();
            }
            case "extend/checkUpdate":
                return m("versionCode", st.seed.update.versionCode, "versionName", st.seed.update.versionName,
                        "url", r.base + "files/storefront.apk", "info", st.seed.update.info);
            case "user/createUser": {
                String name = r.s("username"), phone = r.s("phone"), pass = r.s("password");
                if (name.isEmpty()) throw new Fail(400, "请输入用户名");
                if (st.userByName(name) != null) throw new Fail(400, "用户名已存在");
                if (st.userByPhone(phone) != null) throw new Fail(400, "该手机号已注册");
                if (pass.length() < 6) throw new Fail(400, "密码不能少于6位");
                if (!st.useSms(phone, "register", r.s("smscode"))) throw new Fail(400, "验证码错误");
                User u = new User();
                u.userid = st.next();
                u.username = name;
                u.phone = phone;
                u.password = pass;
                u.registertime = Store.now();
                u.balance = st.seed.newUserBalance;
                st.users.add(u);
                r.info = "注册成功";
                return m();
            }
            case "user/login": {
                User u = st.userByName(r.s("username"));
                if (u == null || !u.password.equals(r.s("password"))) throw new Fail(400, "用户名或密码错误");
                String token = Store.token();
                st.sessions.put(token, u.userid);
                r.info = "登录成功";
                return login(r, u, token);
            }
            case "user/loginStamp": {
                User u = r.user();
                return login(r, u, r.s("logintoken"));
            }
            case "user/logout":
                if (r.userOrNull() != null) st.sessions.remove(r.s("logintoken"));
                r.info = "已退出登录";
                return new ArrayList<>();
            case "user/findPassword": {
                String phone = r.s("phone"), pass = r.s("password");
                User u = st.userByPhone(phone);
                if (u == null) throw new Fail(400, "该手机号未注册");
                String code = st.smsCode(phone, "findpass");
                if (code == null || !code.equals(r.s("smscode"))) throw new Fail(400, "验证码错误");
                if (pass.length() < 6) throw new Fail(400, "密码不能少于6位");
                st.useSms(phone, "findpass", code);
                u.password = pass;
                r.info = "密码已重置，请登录";
                return new ArrayList<>();
            }
            case "user/changePassword": {
                User u = r.user();
                if (!u.password.equals(r.s("oldpassword"))) throw new Fail(400, "原密码错误");
                if (r.s("password").length() < 6) throw new Fail(400, "密码不能少于6位");
                if (!r.s("password").equals(r.s("repassword"))) throw new Fail(400, "两次输入的密码不一致");
                u.password = r.s("password");
                if (!r.s("email").isEmpty()) u.email = r.s("email");
                r.info = "密码修改成功";
                return new ArrayList<>();
            }
            case "user/changePhone": {
                User u = r.user();
                String phone = r.s("phone");
                User other = st.userByPhone(phone);
                if (other != null && other != u) throw new Fail(400, "该手机号已注册");
                if (!st.useSms(phone, "register", r.s("smscode"))) throw new Fail(400, "验证码错误");
                u.phone = phone;
                r.info = "手机号修改成功";
                return new ArrayList<>();
            }
            case "user/getuserInfo": {
                User u = r.user();
                return m("gender", u.gender, "groupname", u.groupname, "nickname", u.nickname, "oicq", u.oicq,
                        "phone", u.phone, "saytext", u.saytext, "truename", u.truename, "username", u.username,
                        "userpic", userpic(r, u));
            }
            case "user/editUserInfo": {
                User u = r.user();
                String gender = r.s("gender");
                if (!gender.isEmpty() && !gender.equals("男") && !gender.equals("女")) throw new Fail(400, "性别只能是男或女");
                u.nickname = r.s("nickname");
                u.truename = r.s("truename");
                u.oicq = r.s("oicq");
                u.gender = gender;
                u.saytext = r.s("saytext");
                r.info = "资料修改成功";
                return new ArrayList<>();
            }
            case "user/changeUserpic": {
                User u = r.user();
                u.userpic = upload(r);
                r.info = "头像修改成功";
                return u.userpic;
            }
            case "user/uploadUserFile": {
                r.user();
                String url = upload(r);
                r.info = "上传成功";
                return url;
            }
            case "user/salesPlanning": {
                User u = r.user();
                double bought = 0;
                for (Order o : st.orders) if (o.userid.equals(u.userid) && o.state > 0) bought += o.goods;
                int target = st.seed.salesTarget;
                return m("salesPlanning", target, "salesPlanningPer",
                        (target == 0 ? 0 : Math.min(100, (int) (bought * 100 / target))) + "%");
            }
            default:
                throw new Fail(400, "接口不存在: " + api);
        }
    }

    /** LoginBean: the account, its session and its counts. */
    static Map<String, Object> login(Req r, User u, String token) {
        int[] counts = new int[5];
        for (Order o : r.st.orders) if (o.userid.equals(u.userid) && o.state >= 0 && o.state < 4) counts[o.state]++;
        int comments = 0;
        for (Store.Comment c : r.st.comments) if (c.userid.equals(u.userid)) comments++;
        return m("userid", u.userid, "token", token, "username", u.username, "userpic", userpic(r, u),
                "groupname", u.groupname, "email", u.email, "registertime", u.registertime,
                "showname", u.nickname.isEmpty() ? u.username : u.nickname, "favanum", u.favs.size(),
                "commentnum", comments, "viewrecord", u.viewed.size(),
                "myorder", m("unpay", counts[0], "unshipped", counts[1], "untake", counts[2], "unrate", counts[3]));
    }

    static String userpic(Req r, User u) {
        return u.userpic.isEmpty() ? r.img("gray.png") : u.userpic;
    }

    /** Keeps the `file` part and returns the URL it is served at. */
    private static String upload(Req r) {
        byte[] data = r.files.get("file");
        if (data == null || data.length == 0) throw new Fail(400, "请选择文件");
        String name = r.fileNames.get("file"), ext = name.lastIndexOf('.') < 0 ? ""
                : name.substring(name.lastIndexOf('.')).toLowerCase().replaceAll("[^.a-z0-9]", "");
        String key = "f" + r.st.next() + ext;
        r.st.uploads.put(key, data);
        return r.base + "upload/" + key;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
