/*
 * Part of the backend stand-in: cart, addresses, orders and payment. Goods are read from
 * stubs/data/home/goods.json and areas from stubs/data/areas.json; each user's cart, addresses and
 * orders are kept in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CartApi {

    /** Each user's orders (order_status 0 待付款, 1 待发货, 2 待收货, 3 已完成, 4 已取消). */
    public static final Map<Accounts.Account, List<Map<String, Object>>> ORDERS = new ConcurrentHashMap<>();
    private static final Map<Accounts.Account, List<Map<String, Object>>> CARTS = new ConcurrentHashMap<>();
    private static final Map<Accounts.Account, List<Map<String, Object>>> ADDRESSES = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger(1);

    static void register(BackendServer server) {
        route(server, "api/cart/index", r -> BackendServer.ok(byStore(of(CARTS, server.accounts.user(r)))));
        route(server, "api/cart/add", r -> {
            List<Map<String, Object>> cart = of(CARTS, server.accounts.user(r));
            Map<String, Object> item = goodsItem(r);
            for (Map<String, Object> old : cart) {
                if (old.get("goods_id").equals(item.get("goods_id")) && old.get("spec_key").equals(item.get("spec_key"))) {
                    old.put("goods_num", (int) old.get("goods_num") + (int) item.get("goods_num"));
                    return BackendServer.ok(null);
                }
            }
            item.put("id", IDS.getAndIncrement());
            item.put("selected", 1);
            cart.add(item);
            return BackendServer.ok(null);
        });
        route(server, "api/cart/changeNum", r -> {
            Map<String, Object> item = byId(of(CARTS, server.accounts.user(r)), r.get("id"), "商品不存在");
            item.put("goods_num", count(r));
            return BackendServer.ok(null);
        });
        route(server, "api/cart/changeSelect", r -> {
            List<Map<String, Object>> cart = of(CARTS, server.accounts.user(r));
            for (String id : r.get("ids").split(",")) {
                byId(cart, id, "商品不存在").put("selected", "1".equals(r.get("selected")) ? 1 : 0);
            }
            return BackendServer.ok(null);
        });
        route(server, "api/cart/del", r -> {
            List<Map<String, Object>> cart = of(CARTS, server.accounts.user(r));
            for (String id : r.get("ids").split(",")) {
                cart.remove(byId(cart, id, "商品不存在"));
            }
            return BackendServer.ok(null);
        });
        route(server, "api/order/confirmOrder", r -> {
            Accounts.Account user = server.accounts.user(r);
            List<Map<String, Object>> items = new ArrayList<>();
            if ("9".equals(r.get("type"))) {
                items.add(goodsItem(r));
            } else {
                for (String id : r.get("cart_ids").split(",")) {
                    items.add(byId(of(CARTS, user), id, "请选择商品"));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total_amount", amount(items));
            data.put("cartdata", byStore(items));
            return BackendServer.ok(data);
        });
        route(server, "api/cart/addOrder", r -> addOrder(server.accounts.user(r), r));
        route(server, "api/order/userPay", r -> {
            Accounts.Account user = server.accounts.user(r);
            Map<String, Object> order = unpaid(user, r.get("order_sn"));
            server.accounts.checkPayPassword(user, r.get("pay_pwd"));
            String field = "0".equals(r.get("type")) ? "user_money" : "1".equals(r.get("type")) ? "rebate" : null;
            if (field == null) {
                throw new BackendServer.Refused("请选择支付方式");
            }
            String sn = (String) order.get("order_sn");
            WalletApi.pay(user, field, new BigDecimal((String) order.get("order_amount")),
                    sn.startsWith("KJ") ? "砍价订单支付" : sn.startsWith("SM") ? "扫码付款" : "订单支付");
            order.put("order_status", 1);
            return BackendServer.answer(1, "支付成功", null);
        });
        route(server, "api/alipay/index", r -> {
            Map<String, Object> order = unpaid(server.accounts.user(r), r.get("order_sn"));
            // The order string here is just out_trade_no and total_amount as plain pairs with no
            // sign. Alipay's app payment instead takes a signed string, with the order fields
            // inside a biz_content JSON parameter.
            return BackendServer.ok("out_trade_no=" + order.get("order_sn") + "&total_amount=" + order.get("order_amount"));
        });
        route(server, "api/wechatpay/index", r -> {
            Map<String, Object> order = unpaid(server.accounts.user(r), r.get("order_sn"));
            JsonObject data = BackendServer.data("cart/wechat.json").getAsJsonObject();
            data.addProperty("prepayid", "wx" + order.get("order_sn"));
            data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            data.addProperty("timestamp", System.currentTimeMillis() / 1000);
            // The sign here is the hex of String.hashCode over the JSON text built so far. WeChat
            // Pay's sign is an MD5 or HMAC-SHA256 digest of the sorted key=value pairs joined with
            // the merchant key.
            data.addProperty("sign", Integer.toHexString(data.toString().hashCode()));
            return BackendServer.ok(data);
        });

        route(server, "api/allArea", r -> BackendServer.ok(areaTree(BackendServer.data("areas.json").getAsJsonArray(), 0)));
        route(server, "api/address/index", r -> {
            List<Map<String, Object>> list = new ArrayList<>(of(ADDRESSES, server.accounts.user(r)));
            list.sort(Comparator.comparing(a -> -(int) a.get("is_default")));
            return BackendServer.ok(r.page(list, list.size()));
        });
        route(server, "api/address/add", r -> {
            boolean legacy = r.fields.containsKey("province");
            try {
                List<Map<String, Object>> list = of(ADDRESSES, server.accounts.user(r));
                Map<String, Object> address = new LinkedHashMap<>();
                address.put("id", IDS.getAndIncrement());
                fill(address, r, legacy ? "mobile" : null);
                list.add(address);
                makeDefault(list, address, list.size() == 1 || "1".equals(r.get("is_default")));
                return legacy ? BackendServer.answer(200, "添加成功", "添加成功") : BackendServer.answer(1, "添加成功", null);
            } catch (BackendServer.Refused e) {
                if (legacy) {
                    return BackendServer.answer(0, e.getMessage(), e.getMessage());
                }
                throw e;
            }
        });
        route(server, "api/addressEdit", r -> {
            try {
                Map<String, Object> address = byId(of(ADDRESSES, server.accounts.user(r)), r.get("addressId"), "地址不存在");
                fill(address, r, "phone");
                return BackendServer.answer(200, "修改成功", "修改成功");
            } catch (BackendServer.Refused e) {
                return BackendServer.answer(0, e.getMessage(), e.getMessage());
            }
        });
        route(server, "api/address/edit", r -> {
            List<Map<String, Object>> list = of(ADDRESSES, server.accounts.user(r));
            Map<String, Object> address = byId(list, r.get("id"), "地址不存在");
            fill(address, r, null);
            makeDefault(list, address, "1".equals(r.get("is_default")));
            return BackendServer.ok(null);
        });
        route(server, "api/address/del", r -> {
            List<Map<String, Object>> list = of(ADDRESSES, server.accounts.user(r));
            list.remove(byId(list, r.get("id"), "地址不存在"));
            return BackendServer.ok(null);
        });
        route(server, "api/address/setDefault", r -> {
            List<Map<String, Object>> list = of(ADDRESSES, server.accounts.user(r));
            makeDefault(list, byId(list, r.get("id"), "地址不存在"), true);
            return BackendServer.ok(null);
        });

        route(server, "api/order/index", r -> {
            int status = Arrays.asList("1", "2", "3", "6").indexOf(r.get("scene"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> order : of(ORDERS, server.accounts.user(r))) {
                if (status < 0 || order.get("order_status").equals(status)) {
                    list.add(0, order);
                }
            }
            return BackendServer.ok(r.page(list, list.size()));
        });
        route(server, "api/order/cancel", r -> step(server, r, 0, 4, "该订单不能取消"));
        route(server, "api/order/orderConfirm", r -> step(server, r, 2, 3, "该订单不能确认收货"));
        route(server, "api/order/del", r -> {
            List<Map<String, Object>> orders = of(ORDERS, server.accounts.user(r));
            Map<String, Object> order = byId(orders, r.get("id"), "订单不存在");
            if ((int) order.get("order_status") < 3) {
                throw new BackendServer.Refused("该订单不能删除");
            }
            orders.remove(order);
            return BackendServer.ok(null);
        });
    }

    /** Runs each answer alone, as the lists are shared by the server's threads. */
    private static void route(BackendServer server, String path, BackendServer.Route route) {
        server.route(path, r -> {
            synchronized (CartApi.class) {
                return route.answer(r);
            }
        });
    }

    private static List<Map<String, Object>> of(Map<Accounts.Account, List<Map<String, Object>>> store, Accounts.Account user) {
        return store.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private static Map<String, Object> byId(List<Map<String, Object>> list, String id, String missing) {
        for (Map<String, Object> item : list) {
            if (String.valueOf(item.get("id")).equals(id)) {
                return item;
            }
        }
        throw new BackendServer.Refused(missing);
    }

    private static int count(BackendServer.Request r) {
        int num = r.getInt("goods_num", 0);
        if (num < 1) {
            throw new BackendServer.Refused("商品数量错误");
        }
        return num;
    }

    /** A cart line of the goods_id, goods_num and spec_key of the request, from the home catalogue. */
    private static Map<String, Object> goodsItem(BackendServer.Request r) {
        for (JsonElement element : BackendServer.data("home/goods.json").getAsJsonArray()) {
            JsonObject goods = element.getAsJsonObject();
            if (goods.get("id").getAsString().equals(r.get("goods_id"))) {
                JsonElement specPrice = goods.getAsJsonObject("spec_price").get(r.get("spec_key"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("goods_id", goods.get("id").getAsInt());
                item.put("spec_key", r.get("spec_key"));
                item.put("goods_name", goods.get("name").getAsString());
                item.put("cover", goods.get("cover").getAsString());
                item.put("price", (specPrice != null ? specPrice : goods.get("shop_price")).getAsString());
                item.put("goods_num", count(r));
                item.put("store", storeName(goods.get("store_id").getAsString()));
                return item;
            }
        }
        throw new BackendServer.Refused("商品不存在");
    }

    private static String storeName(String id) {
        for (JsonElement store : BackendServer.data("home/stores.json").getAsJsonArray()) {
            if (store.getAsJsonObject().get("id").getAsString().equals(id)) {
                return store.getAsJsonObject().get("name").getAsString();
            }
        }
        throw new BackendServer.Refused("店铺不存在");
    }

    private static String amount(List<Map<String, Object>> items) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> item : items) {
            sum = sum.add(new BigDecimal((String) item.get("price")).multiply(new BigDecimal((int) item.get("goods_num"))));
        }
        return sum.setScale(2).toPlainString();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> byStore(List<Map<String, Object>> items) {
        Map<Object, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> item : items) {
            ((List<Object>) groups.computeIfAbsent(item.get("store"), name -> {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("storeinfo", Collections.singletonMap("name", name));
                group.put("cartlist", new ArrayList<>());
                return group;
            }).get("cartlist")).add(item);
        }
        return new ArrayList<>(groups.values());
    }

    private static Object addOrder(Accounts.Account user, BackendServer.Request r) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("address_id", byId(of(ADDRESSES, user), r.get("address_id"), "请选择收货地址").get("id"));
        int payType = r.getInt("pay_type", -1);
        if (payType < 0 || payType > 3) {
            throw new BackendServer.Refused("请选择支付方式");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        if ("buy_now".equals(r.get("action"))) {
            items.add(goodsItem(r));
        } else {
            for (Map<String, Object> item : of(CARTS, user)) {
                if (item.get("selected").equals(1)) {
                    items.add(item);
                }
            }
            if (items.isEmpty()) {
                throw new BackendServer.Refused("请选择商品");
            }
            of(CARTS, user).removeAll(items);
        }
        Set<Object> stores = new LinkedHashSet<>();
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> item : items) {
            stores.add(item.get("store"));
            Map<String, Object> line = new LinkedHashMap<>();
            for (String key : new String[]{"goods_name", "cover", "price", "goods_num"}) {
                line.put(key, item.get(key));
            }
            goods.add(line);
        }
        int id = IDS.getAndIncrement();
        order.put("id", id);
        order.put("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
        order.put("order_amount", amount(items));
        order.put("order_status", 0);
        order.put("pay_type", payType);
        order.put("storeinfo", Collections.singletonMap("name", String.join("、", stores.toArray(new String[0]))));
        order.put("goods", goods);
        of(ORDERS, user).add(order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_sn", order.get("order_sn"));
        data.put("order_amount", order.get("order_amount"));
        return BackendServer.ok(data);
    }

    private static Map<String, Object> unpaid(Accounts.Account user, String orderSn) {
        for (Map<String, Object> order : of(ORDERS, user)) {
            if (order.get("order_sn").equals(orderSn)) {
                if (!order.get("order_status").equals(0)) {
                    throw new BackendServer.Refused("订单已支付或已取消");
                }
                return order;
            }
        }
        Map<String, Object> order = WalletApi.order(user, orderSn);
        if (order != null && order.get("order_status").equals(0)) {
            return order;
        }
        throw new BackendServer.Refused("订单不存在");
    }

    /** Moves the order "id" from one status to the next. */
    private static Object step(BackendServer server, BackendServer.Request r, int from, int to, String refusal) {
        Map<String, Object> order = byId(of(ORDERS, server.accounts.user(r)), r.get("id"), "订单不存在");
        if (!order.get("order_status").equals(from)) {
            throw new BackendServer.Refused(refusal);
        }
        order.put("order_status", to);
        return BackendServer.ok(null);
    }

    /** The area file in the shape of api/allArea: id, name, citylist, districtlist. */
    private static JsonArray areaTree(JsonArray items, int level) {
        JsonArray out = new JsonArray();
        for (JsonElement element : items) {
            JsonObject in = element.getAsJsonObject();
            JsonObject node = new JsonObject();
            node.add("id", in.get("code"));
            node.add("name", in.get("name"));
            if (level < 2) {
                node.add(level == 0 ? "citylist" : "districtlist",
                        areaTree(in.getAsJsonArray(level == 0 ? "cities" : "districts"), level + 1));
            }
            out.add(node);
        }
        return out;
    }

    /**
     * Sets an address's fields from the request: area ids and detail, or, from the legacy form
     * (mobileField given), area names and address.
     */
    private static void fill(Map<String, Object> address, BackendServer.Request r, String mobileField) {
        String[] keys = mobileField == null ? new String[]{"province_id", "city_id", "district_id", "code", "mobile", "detail"}
                : new String[]{"province", "city", "county", "name", mobileField, "address"};
        String[] texts = {"请输入收货人", "请输入手机号", "请输入详细地址"};
        String[] values = {r.get("name"), r.get(keys[4]), r.get(keys[5])};
        for (int i = 0; i < 3; i++) {
            if (values[i].trim().isEmpty()) {
                throw new BackendServer.Refused(texts[i]);
            }
        }
        JsonArray level = BackendServer.data("areas.json").getAsJsonArray();
        String[] names = {"province", "city", "district"};
        for (int i = 0; i < 3; i++) {
            JsonObject found = null;
            for (JsonElement element : level) {
                if (element.getAsJsonObject().get(keys[3]).getAsString().equals(r.get(keys[i]))) {
                    found = element.getAsJsonObject();
                }
            }
            if (found == null) {
                throw new BackendServer.Refused("请选择所在地区");
            }
            address.put(names[i] + "_id", found.get("code").getAsInt());
            address.put(names[i] + "_id_text", found.get("name").getAsString());
            level = found.getAsJsonArray(i == 0 ? "cities" : "districts");
        }
        address.put("name", values[0]);
        address.put("mobile", values[1]);
        address.put("detail", values[2]);
    }

    private static void makeDefault(List<Map<String, Object>> list, Map<String, Object> address, boolean isDefault) {
        for (Map<String, Object> other : list) {
            if (isDefault || other == address) {
                other.put("is_default", other == address && isDefault ? 1 : 0);
            }
        }
    }
}
