/*
 * Stand-in for the shop's API server (storefront.example): its data. The catalogue, news, menus, pay types,
 * express choices and the update release come from seed.json; accounts, sessions, SMS codes, carts, addresses,
 * favourites, orders, comments and uploads live in memory and are gone when the server stops.
 */
package storefront.server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

public class Store {

    static class Cls { String classid, classname, bclassid, modelname, img; }
    static class Brand { String bid, bname; }
    static class Product {
        String id, classid, title, price, tprice, unit, standards, bid, newstime, img, smalltext, newstext, approval,
                standard, enterprise, notice;
        int stock, sales, hotSale, onclick;
        List<String> pics = new ArrayList<>();
        List<Map<String, Object>> reviews = new ArrayList<>();
    }
    static class News { String id, classid, title, smalltext, newstext, newstime, img, befrom, writer; int onclick; }
    static class Slide { String modelname, classid, id, img, wburl; }
    static class Menu { String classid, classname, modelname, jumurl, img; }
    static class PayType { String payid, payname, words, img; }
    static class Express { String psid, psname; double price; }
    static class Update { int versionCode; String versionName, info; }
    static class Seed {
        List<Cls> classes; List<Brand> brands; List<Product> products; List<News> news; List<Slide> slides;
        List<Menu> menu; List<PayType> paytypes; List<Express> express; Map<String, String> productDefaults;
        double freeShipping, newUserBalance; int salesTarget; Update update;
    }

    static class User {
        String userid, username, phone, password, email = "", groupname = "普通会员", registertime;
        String nickname = "", truename = "", oicq = "", gender = "", saytext = "", userpic = "";
        double balance;
        List<Item> cart = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<Fav> favs = new ArrayList<>();
        Set<String> viewed = new LinkedHashSet<>();
    }
    static class Item { Product p; int num; boolean checked = true; Item(Product p, int num) { this.p = p; this.num = num; } }
    static class Address { String addressid, addressname, truename, phone, address, isdefault; }
    static class Fav { Product p; }
    /** state: 0 unpaid, 1 paid (to ship), 2 shipped, 3 received (to rate), 4 rated, -1 cancelled */
    static class Order {
        String ddid, ddno, ddtime, userid, paytoken, psname, remark, precode, payfsname = "", kdname = "", kdno = "";
        double goods, ps; int state; Address addr; List<Item> items = new ArrayList<>();
    }
    static class Comment { String plid, classid, id, userid, username, saytext, saytime, repid; }

    final Seed seed;
    final List<User> users = new ArrayList<>();
    final Map<String, String> sessions = new HashMap<>();   // token -> userid
    final Map<String, String> sms = new HashMap<>();        // phone|type -> pending code
    final List<Order> orders = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    int seq = 1000;

    Store() {
        seed = new Gson().fromJson(new InputStreamReader(Store.class.getResourceAsStream("/storefront/server/seed.json"),
                StandardCharsets.UTF_8), Seed.class);
        for (Product p : seed.products) {
            if (p.smalltext == null) p.smalltext = seed.productDefaults.get("smalltext");
            if (p.newstext == null) p.newstext = seed.productDefaults.get("newstext");
            if (p.approval == null) p.approval = seed.productDefaults.get("approval");
            if (p.standard == null) p.standard = seed.productDefaults.get("standard");
            if (p.enterprise == null) p.enterprise = seed.productDefaults.get("enterprise");
            if (p.notice == null) p.notice = seed.productDefaults.get("notice");
        }
    }

    /** The SMS code last sent to this phone for this type ("register" or "findpass") and not yet used, or null. */
    public synchronized String smsCode(String phone, String type) {
        return sms.get(phone + "|" + type);
    }

    /** The payment provider's notice that an order was paid (the app's pay SDK stand-in can't send it). */
    public synchronized boolean markPaid(String ddid, String payname) {
        Order o = order(ddid);
        if (o == null || o.state != 0) return false;
        o.state = 1;
        o.payfsname = payname;
        return true;
    }

    /** The shop's back office shipping a paid order. */
    public synchronized boolean ship(String ddid) {
        Order o = order(ddid);
        if (o == null || o.state != 1) return false;
        o.state = 2;
        o.kdname = o.psname;
        o.kdno = "SF" + o.ddno;
        return true;
    }

    /** The reviews left on a product (userid, username, ddid, pf, saytext, saytime each), for tests. */
    public synchronized List<Map<String, Object>> reviews(String productId) {
        return new ArrayList<>(product(productId).reviews);
    }

    /** The shop's back office publishing an article in a news class (made when new); returns the article's id. */
    public synchronized String publishNews(String classid, String title) {
        if (cls(classid) == null) {
            Cls c = new Cls();
            c.classid = c.classname = classid;
            c.bclassid = "0";
            c.modelname = "news";
            c.img = "gray.png";
            seed.classes.add(c);
        }
        News n = new News();
        n.id = next();
        n.classid = classid;
        n.title = n.smalltext = title;
        n.newstext = "<p>" + title + "</p>";
        n.newstime = now();
        n.img = "gray.png";
        n.befrom = n.writer = "";
        seed.news.add(n);
        return n.id;
    }

    String next() { return String.valueOf(++seq); }

    Order order(String ddid) {
        for (Order o : orders) if (o.ddid.equals(ddid)) return o;
        return null;
    }

    User userById(String id) {
        for (User u : users) if (u.userid.equals(id)) return u;
        return null;
    }

    User userByName(String name) {
        for (User u : users) if (u.username.equals(name)) return u;
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users) if (phone.equals(u.phone)) return u;
        return null;
    }

    Product product(String id) {
        for (Product p : seed.products) if (p.id.equals(id)) return p;
        return null;
    }

    News news(String id) {
        for (News n : seed.news) if (n.id.equals(id)) return n;
        return null;
    }

    Cls cls(String classid) {
        for (Cls c : seed.classes) if (c.classid.equals(classid)) return c;
        return null;
    }

    /** The class and all classes below it. */
    Set<String> tree(String classid) {
        Set<String> ids = new HashSet<>(Collections.singleton(classid));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Cls c : seed.classes) if (ids.contains(c.bclassid)) grew |= ids.add(c.classid);
        }
        return ids;
    }

    String brandName(String bid) {
        for (Brand b : seed.brands) if (b.bid.equals(bid)) return b.bname;
        return "";
    }

    /** Checks a code sent by extend/sendSms and uses it up. */
    boolean useSms(String phone, String type, String code) {
        String key = phone + "|" + type;
        if (code == null || code.isEmpty() || !code.equals(sms.get(key))) return false;
        sms.remove(key);
        return true;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }

    static String token() { return UUID.randomUUID().toString().replace("-", ""); }

    /** A JSON object from key, value, key, value... */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int index, int size) {
        int from = Math.max(0, (index - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A page bean: {pageIndex, pageSize, pageTotal, total, data}. */
    static Map<String, Object> paged(List<?> all, List<?> data, int index, int size) {
        return m("pageIndex", index, "pageSize", size, "pageTotal", (all.size() + size - 1) / size, "total", all.size(), "data", data);
    }
}
