/*
 * Part of the backend stand-in: bargains. The bargains come from stubs/data/bargain/bargains.json
 * (each with the amount one helper cuts and the hours a launch runs); launches, cuts and orders are
 * kept in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class BargainApi {

    /** Order ids, apart from the cart part's. */
    private static final AtomicInteger ORDER_IDS = new AtomicInteger(900001);

    /** A bargain a user launched and what each helper cut. */
    private static class Launch {
        final int id;
        final Accounts.Account owner;
        final JsonObject bargain;
        final long end;
        BigDecimal current;
        final Map<Accounts.Account, BigDecimal> cuts = new LinkedHashMap<>();

        Launch(int id, Accounts.Account owner, JsonObject bargain) {
            this.id = id;
            this.owner = owner;
            this.bargain = bargain;
            end = System.currentTimeMillis() + bargain.get("hours").getAsLong() * 3600000;
            current = bargain.get("activity_money").getAsBigDecimal();
        }

        BigDecimal surplus() {
            return current.subtract(bargain.get("bargain_min_money").getAsBigDecimal());
        }

        Map<String, Object> json() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("user_id", owner.id());
            m.put("user", user(owner));
            m.put("status", surplus().signum() == 0 ? 2 : 1);
            m.put("end_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(end)));
            m.put("bargain_money", bargain.get("activity_money"));
            m.put("bargain_min_money", bargain.get("bargain_min_money"));
            m.put("current_money", current.toPlainString());
            m.put("surplus_money", surplus().toPlainString());
            m.put("goods", bargain.get("goods"));
            return m;
        }
    }

    private static Map<String, Object> user(Accounts.Account account) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", account.profile.get("name"));
        m.put("avatar", account.profile.get("avatar"));
        return m;
    }

    static void register(BackendServer server) {
        List<Launch> launches = new ArrayList<>();
        server.route("api/bargain/index", r -> {
            JsonObject file = BackendServer.data("bargain/bargains.json").getAsJsonObject();
            JsonArray all = file.getAsJsonArray("data");
            int per = file.get("per_page").getAsInt();
            int page = Math.max(1, r.getInt("page", 1));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * per; i < Math.min(all.size(), page * per); i++) {
                items.add(all.get(i));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("current_page", page);
            data.put("data", items);
            return BackendServer.ok(data);
        });
        server.route("api/bargain_launch/launch", r -> {
            Accounts.Account user = server.accounts.user(r);
            for (JsonElement bargain : BackendServer.data("bargain/bargains.json").getAsJsonObject().getAsJsonArray("data")) {
                if (bargain.getAsJsonObject().get("id").getAsString().equals(r.get("bargain_id"))) {
                    synchronized (launches) {
                        Launch launch = new Launch(launches.size() + 1, user, bargain.getAsJsonObject());
                        launches.add(launch);
                        return BackendServer.answer(1, "发起砍价成功", Collections.singletonMap("bargain_launch_id", launch.id));
                    }
                }
            }
            throw new BackendServer.Refused("砍价活动不存在");
        });
        server.route("api/bargain_launch/myLaunch", r -> {
            Accounts.Account user = server.accounts.user(r);
            List<Object> mine = new ArrayList<>();
            synchronized (launches) {
                for (Launch launch : launches) {
                    if (launch.owner == user) {
                        mine.add(launch.json());
                    }
                }
            }
            return BackendServer.ok(mine);
        });
        server.route("api/bargain_launch/detail", r -> {
            synchronized (launches) {
                Launch launch = find(launches, r, null);
                Map<String, Object> data = launch.json();
                List<Object> follows = new ArrayList<>();
                for (Map.Entry<Accounts.Account, BigDecimal> cut : launch.cuts.entrySet()) {
                    Map<String, Object> follow = new LinkedHashMap<>();
                    follow.put("money", cut.getValue().toPlainString());
                    follow.put("user", user(cut.getKey()));
                    follows.add(follow);
                }
                data.put("bargain_follow", follows);
                return BackendServer.ok(data);
            }
        });
        server.route("api/bargain_follow/follow", r -> {
            Accounts.Account user = server.accounts.user(r);
            synchronized (launches) {
                Launch launch = find(launches, r, null);
                if (launch.surplus().signum() == 0 || System.currentTimeMillis() > launch.end) {
                    throw new BackendServer.Refused("砍价已结束");
                }
                if (launch.cuts.containsKey(user)) {
                    throw new BackendServer.Refused("您已经帮忙砍过了");
                }
                BigDecimal cut = launch.bargain.get("cut_money").getAsBigDecimal().min(launch.surplus());
                launch.current = launch.current.subtract(cut);
                launch.cuts.put(user, cut);
                return BackendServer.answer(1, "成功砍掉" + cut.toPlainString() + "元", null);
            }
        });
        server.route("api/bargain_launch/confirmOrder", r -> {
            Accounts.Account user = server.accounts.user(r);
            synchronized (launches) {
                Launch launch = find(launches, r, user);
                Map<String, Object> cart = new LinkedHashMap<>();
                cart.put("storeinfo", launch.bargain.get("store"));
                cart.put("cartlist", Collections.singletonList(Collections.singletonMap("goods_name",
                        launch.bargain.getAsJsonObject("goods").get("name"))));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("total_amount", launch.current.toPlainString());
                data.put("total_goods_num", 1);
                data.put("cartdata", Collections.singletonList(cart));
                return BackendServer.ok(data);
            }
        });
        server.route("api/bargain_launch/addOrder", r -> {
            Accounts.Account user = server.accounts.user(r);
            Map<String, Object> order = new LinkedHashMap<>();
            synchronized (launches) {
                Launch launch = find(launches, r, user);
                JsonObject goods = launch.bargain.getAsJsonObject("goods");
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("goods_name", goods.get("name"));
                line.put("cover", goods.get("cover"));
                line.put("price", launch.current.toPlainString());
                line.put("goods_num", 1);
                int id = ORDER_IDS.getAndIncrement();
                order.put("id", id);
                order.put("order_sn", "KJ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
                order.put("order_amount", launch.current.toPlainString());
                order.put("order_status", 0);
                order.put("address_id", r.getInt("address_id", 0));
                order.put("storeinfo", launch.bargain.get("store"));
                order.put("goods", Collections.singletonList(line));
            }
            // The cart part's order list answers the order list and its payment (api/order/userPay).
            synchronized (CartApi.class) {
                CartApi.ORDERS.computeIfAbsent(user, u -> new ArrayList<>()).add(order);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_sn", order.get("order_sn"));
            data.put("order_amount", order.get("order_amount"));
            return BackendServer.ok(data);
        });
    }

    /** The launch named by bargain_launch_id (owned by {@code owner} unless it is null), or a refusal. */
    private static Launch find(List<Launch> launches, BackendServer.Request r, Accounts.Account owner) {
        for (Launch launch : launches) {
            if (String.valueOf(launch.id).equals(r.get("bargain_launch_id")) && (owner == null || launch.owner == owner)) {
                return launch;
            }
        }
        throw new BackendServer.Refused("砍价不存在");
    }
}
