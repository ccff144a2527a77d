/*
 * Stand-in for the shop's API server: home page, catalogue, search, news, comments and favourites
 * (home/..., shop/..., info/..., search/index, comment/listReply, forum/postReply, fava/...).
 */
package storefront.server;

import storefront.server.StorefrontServer.Fail;
import storefront.server.StorefrontServer.Req;
import storefront.server.Store.Cls;
import storefront.server.Store.Comment;
import storefront.server.Store.Fav;
import storefront.server.Store.News;
import storefront.server.Store.Product;
import storefront.server.Store.User;

import java.util.*;
import java.util.function.ToIntFunction;

import static storefront.server.Store.m;
import static storefront.server.Store.page;
import static storefront.server.Store.paged;

class ShopApis {

    static Object call(String api, Req r) {
        Store st = r.st;
        switch (api) {
            case "home/slide": {
                List<Object> list = new ArrayList<>();
                for (Store.Slide s : st.seed.slides)
                    list.add(m("id", s.id, "classid", s.classid, "modelname", s.modelname, "titlepic", r.img(s.img),
                            "wburl", s.wburl));
                return list;
            }
            case "home/menu": {
                List<Object> list = new ArrayList<>();
                for (Store.Menu s : st.seed.menu)
                    list.add(m("classid", s.classid, "classname", s.classname, "modelname", s.modelname,
                            "jumurl", s.jumurl, "classimg", r.img(s.img)));
                return list;
            }
            case "home/class": {
                List<Object> list = new ArrayList<>();
                for (Cls c : st.seed.classes) if (c.bclassid.equals("0") && c.modelname.equals("shop")) list.add(cls(r, c));
                return m("classinfo", null, "data", list);
            }
            case "shop/class": {
                Cls parent = st.cls(r.s("bclassid"));
                if (parent == null) throw new Fail(400, "分类不存在");
                List<Object> list = new ArrayList<>();
                for (Cls c : st.seed.classes) if (c.bclassid.equals(parent.classid)) list.add(cls(r, c));
                return m("classinfo", clsinfo(r, parent), "data", list);
            }
            case "shop/pbrand": {
                Set<String> bids = new HashSet<>();
                for (Product p : products(r, r.s("classid"))) bids.add(p.bid);
                List<Object> list = new ArrayList<>();
                for (Store.Brand b : st.seed.brands) if (bids.contains(b.bid)) list.add(m("bid", b.bid, "bname", b.bname));
                return list;
            }
            case "info/list": {
                String classid = r.s("classid");
                Cls c = st.cls(classid);
                int index = r.i("pageIndex", 1), size = r.i("pageSize", 20);
                List<Object> rows = new ArrayList<>();
                if (c != null && c.modelname.equals("news")) {
                    Set<String> tree = st.tree(classid);
                    List<News> all = new ArrayList<>();
                    for (News n : st.seed.news) if (tree.contains(n.classid)) all.add(n);
                    all.sort((a, b) -> b.newstime.compareTo(a.newstime));
                    for (News n : page(all, index, size)) rows.add(row(r, news(r, n), n.img, "news"));
                    return with(paged(all, rows, index, size), "classid", classid);
                }
                List<Product> all = products(r, classid);
                if (r.s("query").equals("hotSale")) all.removeIf(p -> p.hotSale == 0);
                if (!r.s("pbrand").isEmpty()) {
                    List<String> bids = Arrays.asList(r.s("pbrand").split(","));
                    all.removeIf(p -> !bids.contains(p.bid));
                }
                String orderby = r.s("orderby");
                if (orderby.equals("newstime")) all.sort((a, b) -> b.newstime.compareTo(a.newstime));
                ToIntFunction<Product> key = orderby.equals("psalenum") ? p -> p.sales : orderby.equals("plnum") ? p -> p.reviews.size() : null;
                if (key != null) all.sort(Comparator.comparingInt(key).reversed());
                User u = r.userOrNull();
                for (Product p : page(all, index, size)) rows.add(row(r, product(r, p, u), p.img, "shop"));
                return with(paged(all, rows, index, size), "classid", classid);
            }
            case "search/index": {
                String word = r.s("keyboard").toLowerCase();
                int index = r.i("pageIndex", 1), size = r.i("pageSize", 20);
                List<Product> all = new ArrayList<>();
                for (Product p : st.seed.products) if (p.title.toLowerCase().contains(word)) all.add(p);
                List<Object> rows = new ArrayList<>();
                User u = r.userOrNull();
                for (Product p : page(all, index, size)) rows.add(row(r, product(r, p, u), p.img, "shop"));
                Map<String, Object> bean = paged(all, rows, index, size);
                bean.put("classid", "");
                bean.put("filename", "");
                bean.put("newsurl", "");
                return bean;
            }
            case "shop/detail": {
                Product p = find(r);
                p.onclick++;
                User u = r.userOrNull();
                if (u != null) u.viewed.add(p.id);
                List<Object> pics = new ArrayList<>(), photos = new ArrayList<>();
                for (String pic : p.pics) {
                    pics.add(m("url", r.img(pic), "smallpic", r.img(pic), "title", p.title, "caption", p.title));
                    photos.add(m("url", r.img(pic), "caption", p.title));
                }
                Map<String, Object> content = product(r, p, u);
                content.putAll(m("Approval", p.approval, "Standard", p.standard, "enterprise", p.enterprise,
                        "notice", p.notice, "newstext", p.newstext, "morepic", pics, "morepicTotle", pics.size(),
                        "allphoto", photos, "pmaxbuynum", String.valueOf(p.stock), "hotSale", String.valueOf(p.hotSale),
                        "productInfo", Arrays.asList(m("name", "品牌", "value", st.brandName(p.bid)),
                                m("name", "规格", "value", p.standards), m("name", "单位", "value", p.unit),
                                m("name", "批准文号", "value", p.approval), m("name", "生产企业", "value", p.enterprise)),
                        "userinfo", new ArrayList<>()));
                return m("filename", "", "content", content);
            }
            case "shop/base": {
                Product p = find(r);
                User u = r.userOrNull();
                return m("id", p.id, "classid", p.classid, "classname", st.cls(p.classid).classname, "title", p.title,
                        "titlepic", r.img(p.img), "price", p.price, "tprice", p.tprice, "pmaxnum", String.valueOf(p.stock),
                        "freeps", "满" + (int) st.seed.freeShipping + "元包邮", "intro", p.smalltext,
                        "isfava", u != null && fav(u, p) != null ? "1" : "0", "newstime", p.newstime,
                        "smalltext", p.smalltext, "storeid", 1, "tbname", "shop", "titleurl", titleurl(r, p.classid, p.id));
            }
            case "info/detail": {
                News n = st.news(r.s("id"));
                if (n == null) throw new Fail(400, "信息不存在");
                n.onclick++;
                Map<String, Object> content = news(r, n);
                content.putAll(m("befrom", n.befrom, "newspath", n.newstime.substring(0, 10), "newstext", n.newstext,
                        "writer", n.writer, "morepicTotle", 0, "resendnum", 0, "userinfo", new ArrayList<>(),
                        "allphoto", new ArrayList<>()));
                return m("filename", "", "content", content);
            }
            case "comment/listReply": {
                String id = id(r);
                int index = r.i("pageIndex", 1), size = r.i("pageSize", 20);
                List<Comment> all = new ArrayList<>();
                for (Comment c : st.comments) if (c.id.equals(id) && c.classid.equals(r.s("classid"))) all.add(0, c);
                List<Object> rows = new ArrayList<>();
                for (Comment c : page(all, index, size)) {
                    User w = st.userById(c.userid);
                    rows.add(m("plid", c.plid, "username", c.username, "userpic", UserApis.userpic(r, w),
                            "saytext", c.saytext, "saytime", c.saytime, "repid", c.repid));
                }
                return m("data", rows);
            }
            case "forum/postReply": {
                User u = r.user();
                News n = st.news(id(r));
                if (n == null || !n.classid.equals(r.s("classid"))) throw new Fail(400, "信息不存在");
                if (r.s("saytext").isEmpty()) throw new Fail(400, "请输入评论内容");
                Comment c = new Comment();
                c.plid = st.next();
                c.classid = n.classid;
                c.id = n.id;
                c.userid = u.userid;
                c.username = u.nickname.isEmpty() ? u.username : u.nickname;
                c.saytext = r.s("saytext");
                c.saytime = Store.now();
                c.repid = r.s("repid").isEmpty() ? "0" : r.s("repid");
                st.comments.add(c);
                r.info = "评论成功";
                return c.plid;
            }
            case "fava/list": {
                User u = r.user();
                int index = r.i("pageIndex", 1), size = r.i("pageSize", 20);
                List<Fav> all = new ArrayList<>(u.favs);
                Collections.reverse(all);
                List<Object> rows = new ArrayList<>();
                for (Fav f : page(all, index, size))
                    rows.add(m("id", f.p.id, "classid", f.p.classid, "title", f.p.title, "titlepic", r.img(f.p.img),
                            "price", f.p.price));
                return m("data", rows);
            }
            case "fava/addFava": {
                User u = r.user();
                Product p = st.product(id(r));
                if (p == null) throw new Fail(400, "商品不存在");
                Fav f = fav(u, p);
                if (f != null) {
                    u.favs.remove(f);
                    r.info = "已取消收藏";
                    return "DelFavaSuccess";
                }
                f = new Fav();
                f.p = p;
                u.favs.add(f);
                r.info = "收藏成功";
                return "AddFavaSuccess";
            }
            default:
                throw new Fail(400, "接口不存在: " + api);
        }
    }

    /** The id sent under the blank key (fava/addFava, comment/listReply, forum/postReply), or under "id". */
    private static String id(Req r) {
        return r.p.containsKey("") ? r.s("") : r.s("id");
    }

    private static Product find(Req r) {
        Product p = r.st.product(r.s("id"));
        if (p == null) throw new Fail(400, "商品不存在");
        return p;
    }

    static Fav fav(User u, Product p) {
        for (Fav f : u.favs) if (f.p == p) return f;
        return null;
    }

    /** Products of a class and its sub-classes (all when no class is given). */
    private static List<Product> products(Req r, String classid) {
        Set<String> tree = classid.isEmpty() ? null : r.st.tree(classid);
        List<Product> list = new ArrayList<>();
        for (Product p : r.st.seed.products) if (tree == null || tree.contains(p.classid)) list.add(p);
        return list;
    }

    /** A class as ClassifyBean's classinfo. */
    private static Map<String, Object> clsinfo(Req r, Cls c) {
        return m("classid", c.classid, "classname", c.classname, "classimg", r.img(c.img));
    }

    /** A class as a ClassifyBean data row: its classinfo and its number of products. */
    private static Map<String, Object> cls(Req r, Cls c) {
        return with(clsinfo(r, c), "allinfos", String.valueOf(products(r, c.classid).size()));
    }

    private static Map<String, Object> with(Map<String, Object> map, String key, Object value) {
        map.put(key, value);
        return map;
    }

    private static String titleurl(Req r, String classid, String id) {
        return r.base + "e/appapi/router/?pagename=detail&classid=" + classid + "&id=" + id;
    }

    /** A list row (SearchBean / InfoListBean data): a product or news item with its thumbnail and model name. */
    private static Map<String, Object> row(Req r, Map<String, Object> item, String img, String modelname) {
        item.put("thumbnail", r.img(img));
        item.put("modelname", modelname);
        return item;
    }

    /** A product: the base of its list row and of its detail content. */
    static Map<String, Object> product(Req r, Product p, User u) {
        return m("id", p.id, "classid", p.classid, "classname", r.st.cls(p.classid).classname, "title", p.title,
                "titlepic", r.img(p.img), "price", p.price, "tprice", p.tprice,
                "standards", p.standards, "unit", p.unit, "psalenum", String.valueOf(p.sales), "pbrand", r.st.brandName(p.bid),
                "pmaxnum", String.valueOf(p.stock), "isfava", u != null && fav(u, p) != null ? 1 : 0,
                "tbname", "shop", "newstime", p.newstime, "smalltext", p.smalltext, "onclick", String.valueOf(p.onclick),
                "plnum", String.valueOf(p.reviews.size()), "titleurl", titleurl(r, p.classid, p.id), "wburl", "",
                "morepic", new ArrayList<>(), "userinfo", new ArrayList<>());
    }

    /** A news item: the base of its list row and of its detail content. */
    private static Map<String, Object> news(Req r, News n) {
        int plnum = 0;
        for (Comment c : r.st.comments) if (c.id.equals(n.id) && c.classid.equals(n.classid)) plnum++;
        return m("id", n.id, "classid", n.classid, "classname", r.st.cls(n.classid).classname, "title", n.title,
                "titlepic", r.img(n.img), "smalltext", n.smalltext, "newstime", n.newstime,
                "onclick", String.valueOf(n.onclick), "plnum", String.valueOf(plnum), "isfava", 0,
                "tbname", "news", "titleurl", titleurl(r, n.classid, n.id));
    }
}
