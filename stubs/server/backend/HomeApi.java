/*
 * Part of the backend stand-in: home page, goods, stores and mutual help. The catalogue is read from
 * stubs/data/home/*.json; help requests and the help given are kept in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeApi {

    static void register(BackendServer server) {
        List<Map<String, Object>> helps = new ArrayList<>();
        Map<Integer, List<Map<String, Object>>> given = new HashMap<>();
        server.route("api/index/index", r -> {
            JsonObject city = BackendServer.data("home/index.json").getAsJsonObject().getAsJsonObject(r.get("city_name"));
            if (city == null) {
                throw new BackendServer.Refused("该城市暂未开通");
            }
            JsonObject page = new JsonObject();
            page.add("banner", city.get("banner"));
            page.add("notice", city.get("notice"));
            JsonArray category = new JsonArray();
            for (JsonElement id : city.getAsJsonArray("category")) {
                category.add(find("categories", id.getAsString()));
            }
            JsonArray goods = new JsonArray();
            for (JsonElement id : city.getAsJsonArray("recGoods")) {
                goods.add(summary(find("goods", id.getAsString())));
            }
            page.add("recGoods", goods);
            page.add("category", category);
            return BackendServer.ok(page);
        });
        server.route("api/goods/index", r -> {
            List<Object> found = new ArrayList<>();
            for (JsonElement g : list("goods")) {
                JsonObject o = g.getAsJsonObject();
                if ((r.getInt("category_id", 0) == 0 || r.get("category_id").equals(o.get("category_id").getAsString()))
                        && o.get("name").getAsString().contains(r.get("keywords"))) {
                    found.add(summary(o));
                }
            }
            return BackendServer.ok(r.page(found, 10));
        });
        server.route("api/goods/topCategory", r -> BackendServer.ok(children("0")));
        server.route("api/goods/getChildCategory", r -> BackendServer.ok(children(r.get("category_id"))));
        server.route("api/goods/detail", r -> {
            JsonObject goods = goods(r.get("id")).deepCopy();
            JsonObject store = find("stores", goods.get("store_id").getAsString());
            JsonObject brief = new JsonObject();
            brief.add("name", store.get("name"));
            brief.add("logo", store.get("logo"));
            goods.add("store", brief);
            return BackendServer.ok(goods);
        });
        server.route("api/goods/getSpecPrice", r -> {
            JsonElement price = goods(r.get("goods_id")).getAsJsonObject("spec_price").get(r.get("key"));
            if (price == null) {
                throw new BackendServer.Refused("请选择完整规格");
            }
            return BackendServer.ok(price);
        });
        server.route("api/goods/poster", r -> {
            server.accounts.user(r);
            return BackendServer.ok(goods(r.get("id")).get("poster"));
        });
        server.route("api/store/index", r -> {
            List<Object> found = new ArrayList<>();
            for (JsonElement s : list("stores")) {
                JsonObject o = s.getAsJsonObject();
                if (r.get("category_id").equals(o.get("category_id").getAsString())) {
                    found.add(o);
                }
            }
            return BackendServer.ok(r.page(found, 10));
        });
        server.route("api/store/detail", r -> {
            JsonObject store = find("stores", r.get("store_id"));
            if (store == null) {
                throw new BackendServer.Refused("店铺不存在");
            }
            JsonArray goods = new JsonArray();
            for (JsonElement g : list("goods")) {
                if (g.getAsJsonObject().get("store_id").equals(store.get("id"))) {
                    goods.add(summary(g.getAsJsonObject()));
                }
            }
            JsonObject data = new JsonObject();
            data.add("store", store);
            data.add("goodslist", goods);
            return BackendServer.ok(data);
        });
        server.route("api/help/index", r -> {
            synchronized (helps) {
                return BackendServer.ok(r.page(new ArrayList<Object>(helps), 10));
            }
        });
        server.route("api/help/add", r -> {
            Accounts.Account user = server.accounts.user(r);
            Map<String, Object> author = new LinkedHashMap<>();
            author.put("name", user.profile.get("name"));
            author.put("avatar", user.profile.get("avatar"));
            Map<String, Object> help = new LinkedHashMap<>();
            help.put("name", r.get("name"));
            help.put("content", r.get("content"));
            help.put("created_at", now());
            help.put("user", author);
            help.put("user_id", user.id());
            synchronized (helps) {
                help.put("id", helps.size() + 1);
                helps.add(0, help);
            }
            return BackendServer.ok(null);
        });
        server.route("api/help/myHelp", r -> {
            int id = server.accounts.user(r).id();
            List<Object> mine = new ArrayList<>();
            synchronized (helps) {
                for (Map<String, Object> help : helps) {
                    if (help.get("user_id").equals(id)) {
                        mine.add(help);
                    }
                }
            }
            return BackendServer.ok(mine);
        });
        server.route("api/help/doHelp", r -> {
            int id = server.accounts.user(r).id();
            synchronized (helps) {
                return BackendServer.ok(given.getOrDefault(id, new ArrayList<>()));
            }
        });
        server.route("api/help/do", r -> {
            int id = server.accounts.user(r).id();
            double amount;
            try {
                amount = Double.parseDouble(r.get("amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                throw new BackendServer.Refused("请输入正确的金额");
            }
            synchronized (helps) {
                if (r.getInt("help_id", 0) < 1 || r.getInt("help_id", 0) > helps.size()) {
                    throw new BackendServer.Refused("求助不存在");
                }
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("amount", r.get("amount"));
                record.put("created_at", now());
                given.computeIfAbsent(id, k -> new ArrayList<>()).add(0, record);
            }
            return BackendServer.ok(null);
        });
    }

    private static JsonArray list(String name) {
        return BackendServer.data("home/" + name + ".json").getAsJsonArray();
    }

    /** The entry of a data list with the given id, or null. */
    static JsonObject find(String name, String id) {
        for (JsonElement e : list(name)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject goods(String id) {
        JsonObject goods = find("goods", id);
        if (goods == null) {
            throw new BackendServer.Refused("商品不存在");
        }
        return goods;
    }

    private static JsonArray children(String parent) {
        JsonArray found = new JsonArray();
        for (JsonElement c : list("categories")) {
            if (c.getAsJsonObject().get("parent_id").getAsString().equals(parent)) {
                found.add(c);
            }
        }
        return found;
    }

    private static JsonObject summary(JsonObject goods) {
        JsonObject s = new JsonObject();
        for (String key : new String[]{"id", "name", "cover", "shop_price", "sales_count"}) {
            s.add(key, goods.get(key));
        }
        return s;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
