/*
 * Stand-in for the shop's API server: cart, checkout, orders, payment info and addresses
 * (trade/..., payapi/balance, address/...). The payment itself is the app's pay SDK stand-in; only the balance is paid here.
 */
package storefront.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import storefront.server.StorefrontServer.Fail;
import storefront.server.StorefrontServer.Req;
import storefront.server.Store.Address;
import storefront.server.Store.Express;
import storefront.server.Store.Item;
import storefront.server.Store.Order;
import storefront.server.Store.Product;
import storefront.server.Store.User;

import java.text.SimpleDateFormat;
import java.util.*;

import static storefront.server.Store.m;
import static storefront.server.Store.money;

class TradeApis {

    private static final String[] STEPS = {"已取消", "待付款", "待发货", "待收货", "待评价", "已完成"};
    private static final List<String> STATUS = Arrays.asList("unpay", "unshipped", "untake", "unrate");

    static Object call(String api, Req r) {
        Store st = r.st;
        User u = r.user();
        switch (api) {
            case "address/listAddress":
                return new ArrayList<>(u.addresses);
            case "address/getAddress":
                return address(u, r.s("addressid"));
            case "address/addAddress":
            case "address/editAddress": {
                if (r.s("truename").isEmpty()) throw new Fail(400, "请输入收货人姓名");
                if (!r.s("phone").matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
                if (r.s("address").length() < 5) throw new Fail(400, "请输入详细地址");
                Address a = api.equals("address/addAddress") ? new Address() : address(u, r.s("addressid"));
                a.addressname = r.s("addressname");
                a.truename = r.s("truename");
                a.phone = r.s("phone");
                a.address = r.s("address");
                a.isdefault = r.s("isdefault").equals("1") || u.addresses.isEmpty() ? "1" : "0";
                if (a.isdefault.equals("1")) for (Address o : u.addresses) if (o != a) o.isdefault = "0";
                if (a.addressid == null) {
                    a.addressid = st.next();
                    u.addresses.add(a);
                }
                r.info = "地址已保存";
                return new ArrayList<>();
            }
            case "address/delAddress": {
                Address a = address(u, r.s("addressid"));
                u.addresses.remove(a);
                if (a.isdefault.equals("1") && !u.addresses.isEmpty()) u.addresses.get(0).isdefault = "1";
                r.info = "地址已删除";
                return new ArrayList<>();
            }
            case "trade/listBuycar":
                return cart(r, u);
            case "trade/myBuycarNum": {
                int n = 0;
                for (Item it : u.cart) n += it.num;
                return n;
            }
            case "trade/addBuycar": {
                Product p = st.product(r.s("id"));
                if (p == null) throw new Fail(400, "商品不存在");
                int num = r.i("buynum", 0);
                if (num < 1) throw new Fail(400, "请输入购买数量");
                Item it = item(u, p);
                int total = num + (it == null ? 0 : it.num);
                if (total > p.stock) throw new Fail(400, p.stock == 0 ? "商品已售完" : "库存不足，最多可购买" + p.stock + p.unit);
                if (it == null) u.cart.add(new Item(p, total));
                else {
                    it.num = total;
                    it.checked = true;
                }
                r.info = "已加入购物车";
                return new ArrayList<>();
            }
            case "trade/updateBuycar": {
                JsonElement list;
                try {
                    list = JsonParser.parseString(r.s("buycar"));
                } catch (RuntimeException e) {
                    throw new Fail(400, "购物车数据有误");
                }
                if (!list.isJsonArray()) throw new Fail(400, "购物车数据有误");
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    Item it = item(u, st.product(o.get("id").getAsString()));
                    if (it == null) continue;
                    int num = o.get("buynum").getAsInt();
                    if (num <= 0) u.cart.remove(it);
                    else {
                        it.num = Math.max(1, Math.min(it.p.stock, num));
                        it.checked = o.get("checked").getAsInt() == 1;
                    }
                }
                r.info = "购物车已更新";
                return "success";
            }
            case "trade/clearBuycar":
                u.cart.clear();
                r.info = "购物车已清空";
                return new ArrayList<>();
            case "trade/getOrderInfo": {
                List<Item> sel = checked(u);
                double goods = total(sel);
                List<Object> kuaidi = new ArrayList<>();
                for (Express e : st.seed.express)
                    kuaidi.add(m("psid", e.psid, "psname", e.psname, "price", money(fee(st, e, goods)),
                            "checked", kuaidi.isEmpty() ? "checked" : ""));
                Map<String, Object> intro = intro(r, u.cart, sel);
                intro.put("totalmoney", round(goods + fee(st, st.seed.express.get(0), goods)));
                Address def = null;
                for (Address a : u.addresses) if (def == null || a.isdefault.equals("1")) def = a;
                return m("intro", intro, "product", Collections.singletonList(m("storeinfo", store(sel), "list", rows(r, sel))),
                        "kuaidi", kuaidi, "address", def == null ? (Object) false : def);
            }
            case "trade/makeShopOrder": {
                List<Item> sel = checked(u);
                if (r.s("addressid").isEmpty()) throw new Fail(400, "请选择收货地址");
                Address a = address(u, r.s("addressid"));
                Express ex = null;
                for (Express e : st.seed.express) if (e.psid.equals(r.s("psid[0]"))) ex = e;
                if (ex == null) throw new Fail(400, "请选择配送方式");
                for (Item it : sel) if (it.num > it.p.stock) throw new Fail(400, it.p.title + " 库存不足");
                Order o = new Order();
                o.ddid = st.next();
                o.ddno = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.ddid;
                o.ddtime = Store.now();
                o.userid = u.userid;
                o.paytoken = Store.token();
                o.psname = ex.psname;
                o.precode = r.s("precode");
                StringBuilder remark = new StringBuilder();
                for (int i = 0; r.p.containsKey("remarks[" + i + "]"); i++) remark.append(r.s("remarks[" + i + "]"));
                o.remark = remark.toString();
                o.goods = total(sel);
                o.ps = fee(st, ex, o.goods);
                o.addr = StorefrontServer.GSON.fromJson(StorefrontServer.GSON.toJson(a), Address.class);
                for (Item it : sel) {
                    o.items.add(new Item(it.p, it.num));
                    it.p.stock -= it.num;
                    it.p.sales += it.num;
                }
                u.cart.removeAll(sel);
                st.orders.add(o);
                r.info = "下单成功";
                return m("ddid", o.ddid, "paytoken", o.paytoken);
            }
            case "trade/listOrder": {
                int state = STATUS.indexOf(r.s("status")), index = r.i("page", 1), size = r.i("pageSize", 20);
                List<Order> all = new ArrayList<>();
                for (Order o : st.orders) if (o.userid.equals(u.userid) && (state < 0 || o.state == state)) all.add(0, o);
                List<Object> rows = new ArrayList<>();
                for (Order o : Store.page(all, index, size)) {
                    int num = 0;
                    List<Object> goods = new ArrayList<>();
                    for (Item it : o.items) {
                        num += it.num;
                        goods.add(m("id", Integer.parseInt(it.p.id), "classid", Integer.parseInt(it.p.classid), "title", it.p.title,
                                "titlepic", r.img(it.p.img), "showprice", it.p.price, "num", it.num, "modelname", "shop",
                                "totalmoney", money(price(it.p) * it.num)));
                    }
                    Map<String, Object> row = m("ddid", o.ddid, "ddno", o.ddno, "ddtime", o.ddtime, "step", STEPS[o.state + 1],
                            "totalNum", num, "pstotal", money(o.ps), "mytotal", money(o.goods + o.ps), "payfsname", o.payfsname,
                            "doing", m("DelDd", o.state == 0 ? "取消订单" : "", "ReceiptDd", o.state == 2 ? "确认收货" : "",
                                    "buySameOrder", "再次购买", "rate", o.state == 3 ? "评价" : "", "topay", o.state == 0 ? "去支付" : ""),
                            "orderExtendTools", m("cancelOrder", "", "complainOrder", ""), "goods", goods);
                    row.putAll(status(o));
                    rows.add(row);
                }
                Map<String, Object> bean = Store.paged(all, rows, index, size);
                bean.put("info", "");
                return bean;
            }
            case "trade/viewOrder": {
                Order o = order(r, u);
                List<Object> product = new ArrayList<>();
                for (Item it : o.items)
                    product.add(m("id", Integer.parseInt(it.p.id), "classid", Integer.parseInt(it.p.classid), "title", it.p.title,
                            "price", it.p.price, "buynum", it.num, "thistotal", money(price(it.p) * it.num)));
                Map<String, Object> bean = m("ddid", o.ddid, "ddno", o.ddno, "ddtime", o.ddtime, "psname", o.psname,
                        "pstotal", money(o.ps), "mytotal", money(o.goods), "alltotal", money(o.goods + o.ps), "pretotal", "0.00",
                        "topay", o.state == 0 ? "去支付" : "", "kdname", o.kdname, "kdno", o.kdno, "payfsname", o.payfsname,
                        "shopid", "1", "shopname", "自营", "havepf", o.state == 4 ? 1 : 0, "outpaytime", 0,
                        "userinfo", m("truename", o.addr.truename, "phone", o.addr.phone, "address", o.addr.address,
                                "remark", o.remark, "retext", ""),
                        "product", product);
                bean.putAll(status(o));
                return bean;
            }
            case "trade/doaction": {
                Order o = order(r, u);
                switch (r.s("enews")) {
                    case "DelDd":
                        if (o.state != 0) throw new Fail(400, "该订单不能取消");
                        o.state = -1;
                        for (Item it : o.items) {
                            it.p.stock += it.num;
                            it.p.sales -= it.num;
                        }
                        r.info = "订单已取消";
                        break;
                    case "ReceiptDd":
                        if (o.state != 2) throw new Fail(400, "该订单还不能确认收货");
                        o.state = 3;
                        r.info = "已确认收货";
                        break;
                    case "RateDd":
                        if (o.state != 3) throw new Fail(400, "该订单不能评价");
                        List<Map<String, Object>> reviews = new ArrayList<>();
                        for (Item it : o.items) {
                            float pf;
                            try {
                                pf = Float.parseFloat(r.p.getOrDefault("rate[pf][" + it.p.id + "]", "5"));
                            } catch (NumberFormatException e) {
                                pf = 0;
                            }
                            if (pf < 1 || pf > 5) throw new Fail(400, "评分应为1到5分");
                            reviews.add(m("userid", u.userid, "username", u.username, "ddid", o.ddid, "pf", pf,
                                    "saytext", r.s("rate[saytext][" + it.p.id + "]"), "saytime", Store.now()));
                        }
                        for (int i = 0; i < reviews.size(); i++) o.items.get(i).p.reviews.add(reviews.get(i));
                        o.state = 4;
                        r.info = "评价成功";
                        break;
                    default:
                        throw new Fail(400, "不支持的操作");
                }
                return new ArrayList<>();
            }
            case "trade/buySameOrder": {
                Order o = order(r, u);
                int added = 0;
                for (Item old : o.items) {
                    if (old.p.stock == 0) continue;
                    Item it = item(u, old.p);
                    if (it == null) u.cart.add(it = new Item(old.p, 0));
                    it.num = Math.min(old.p.stock, it.num + old.num);
                    it.checked = true;
                    added++;
                }
                if (added == 0) throw new Fail(400, "商品已售完");
                r.info = "已加入购物车";
                return m();
            }
            case "trade/toPay": {
                Order o = order(r, u);
                if (o.state != 0) throw new Fail(400, "该订单无需支付");
                double total = round(o.goods + o.ps);
                List<Object> types = new ArrayList<>();
                for (Store.PayType t : st.seed.paytypes) {
                    boolean balance = t.payid.equals("balance");
                    types.add(m("payid", t.payid, "payname", t.payname, "words", balance ? t.words + money(u.balance) : t.words,
                            "icon", r.img(t.img), "checked", "", "disabled", balance && u.balance < total ? "disabled" : "",
                            "isdefault", types.isEmpty() ? "1" : "0", "paytype", t.payid,
                            "sign", "payid=" + t.payid + "&ddno=" + o.ddno + "&total=" + money(total) + "&paytoken=" + o.paytoken));
                }
                return m("payddid", o.ddid, "paytitle", "订单" + o.ddno, "paytoken", o.paytoken, "paytotal", total,
                        "ddinfo", Collections.singletonList(m("ddid", o.ddid, "ddno", o.ddno, "ddtotal", total)), "paytype", types);
            }
            case "payapi/balance": {
                Order o = order(r, u);
                if (!r.s("paytoken").isEmpty() && !r.s("paytoken").equals(o.paytoken)) throw new Fail(400, "支付凭证无效");
                if (o.state != 0) throw new Fail(400, "该订单无需支付");
                double total = round(o.goods + o.ps);
                if (u.balance < total) throw new Fail(400, "余额不足");
                u.balance = round(u.balance - total);
                st.markPaid(o.ddid, "余额支付");
                r.info = "支付成功";
                return m();
            }
            default:
                throw new Fail(400, "接口不存在: " + api);
        }
    }

    private static Address address(User u, String id) {
        for (Address a : u.addresses) if (a.addressid.equals(id)) return a;
        throw new Fail(400, "收货地址不存在");
    }

    private static Order order(Req r, User u) {
        Order o = r.st.order(r.s("ddid"));
        if (o == null || !o.userid.equals(u.userid)) throw new Fail(400, "订单不存在");
        return o;
    }

    private static Item item(User u, Product p) {
        for (Item it : u.cart) if (it.p == p) return it;
        return null;
    }

    private static List<Item> checked(User u) {
        List<Item> sel = new ArrayList<>();
        for (Item it : u.cart) if (it.checked) sel.add(it);
        if (sel.isEmpty()) throw new Fail(400, "请选择要结算的商品");
        return sel;
    }

    private static double price(Product p) {
        return Double.parseDouble(p.price);
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static double total(List<Item> items) {
        double sum = 0;
        for (Item it : items) sum += price(it.p) * it.num;
        return round(sum);
    }

    /** Express fee: free from the seed's freeShipping amount of goods. */
    private static double fee(Store st, Express e, double goods) {
        return goods >= st.seed.freeShipping ? 0 : e.price;
    }

    /** Payment, shipping and confirmation words of an order (ha/ou/ch). */
    private static Map<String, Object> status(Order o) {
        return m("ha", o.state >= 1 ? "已付款" : "未付款", "ou", o.state >= 3 ? "已收货" : o.state == 2 ? "已发货" : "未发货",
                "ch", o.state < 0 ? "已取消" : "已确认");
    }

    private static Map<String, Object> cart(Req r, User u) {
        List<Item> sel = new ArrayList<>();
        for (Item it : u.cart) if (it.checked) sel.add(it);
        return m("intro", intro(r, u.cart, sel),
                "data", u.cart.isEmpty() ? new ArrayList<>() : Collections.singletonList(m("storeinfo", store(u.cart), "list", rows(r, u.cart))));
    }

    private static Map<String, Object> intro(Req r, List<Item> all, List<Item> sel) {
        int count = 0, selected = 0;
        for (Item it : all) count += it.num;
        for (Item it : sel) selected += it.num;
        double money = total(sel), free = r.st.seed.freeShipping;
        return m("buytotalnum", count, "selectednum", selected, "totalfen", 0, "totalmoney", money,
                "freeps", sel.isEmpty() ? "" : money >= free ? "已满" + (int) free + "元，免运费" : "再买" + money(free - money) + "元包邮",
                "freepstotal", money(free));
    }

    private static Map<String, Object> store(List<Item> items) {
        int count = 0;
        for (Item it : items) count += it.num;
        return m("storeid", 1, "storename", "自营", "username", "", "ismember", "0", "buynum", count, "totalnum", items.size());
    }

    private static List<Object> rows(Req r, List<Item> items) {
        List<Object> rows = new ArrayList<>();
        for (Item it : items) {
            Product p = it.p;
            rows.add(m("id", p.id, "classid", p.classid, "title", p.title, "titlepic", r.img(p.img), "price", p.price,
                    "tprice", p.tprice, "buynum", it.num, "buytotal", round(price(p) * it.num), "checked", it.checked ? "1" : "",
                    "pmaxnum", String.valueOf(p.stock),
                    "pmaxnuminfo", p.stock >= 10 ? "库存充足" : p.stock > 0 ? "仅剩" + p.stock + p.unit : "暂时缺货",
                    "addatt", "", "modelname", "shop", "pid", p.id, "productid", p.id, "titleurl", ""));
        }
        return rows;
    }
}
