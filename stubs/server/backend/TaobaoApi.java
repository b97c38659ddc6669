/*
 * Part of the backend stand-in: Taobao goods, categories and share codes. Categories, banners and
 * goods are read from stubs/data/taobao on every request; a goods entry's category_id, material_id
 * and small_images are what the filters and the detail use.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TaobaoApi {

    static void register(BackendServer server) {
        server.route("api/taobaoke/simpleCate", r -> BackendServer.ok(children("0")));
        server.route("api/taobaoke/index", r -> BackendServer.ok(BackendServer.data("taobao/index.json")));
        server.route("api/taobaoke/tkcate", r -> BackendServer.ok(BackendServer.data("taobao/tkcate.json")));
        server.route("api/taobaoke/cate", r -> BackendServer.ok(Collections.singletonMap("results", children(r.get("parent_cid")))));
        server.route("api/taobaoke/goodsList", r -> {
            String cat = r.get("cat");
            String material = r.get("material_id");
            String q = r.get("q").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : BackendServer.data("taobao/goods.json").getAsJsonArray()) {
                JsonObject goods = e.getAsJsonObject();
                if ((cat.isEmpty() || cat.equals("0") || cat.equals(field(goods, "level_one_category_id"))
                        || cat.equals(field(goods, "category_id")))
                        && (material.isEmpty() || material.equals(field(goods, "material_id")))
                        && field(goods, "title").contains(q)) {
                    goods.remove("category_id");
                    goods.remove("material_id");
                    goods.remove("small_images");
                    found.add(goods);
                }
            }
            int size = Math.max(1, r.getInt("page_size", 20));
            int from = Math.min(found.size(), (Math.max(1, r.getInt("page_no", 1)) - 1) * size);
            Map<String, Object> list = Collections.singletonMap("map_data",
                    found.subList(from, Math.min(found.size(), from + size)));
            return BackendServer.ok(Collections.singletonMap("result_list", list));
        });
        server.route("api/taobaoke/detail", r -> {
            JsonObject goods = goods(r.get("num_iids"));
            Map<String, Object> item = new LinkedHashMap<>();
            for (String name : new String[]{"title", "zk_final_price", "reserve_price", "volume"}) {
                item.put(name, field(goods, name));
            }
            item.put("small_images", Collections.singletonMap("string", goods.get("small_images")));
            return BackendServer.ok(Collections.singletonMap("results", Collections.singletonMap("n_tbk_item", item)));
        });
        server.route("api/taobaoke/tkl", r -> {
            Accounts.Account account = server.accounts.user(r);
            JsonObject goods = goods(r.get("item_id"));
            String code = Integer.toString((r.get("item_id") + "/" + account.id() + "/" + r.get("share_type"))
                    .hashCode() & 0x7fffffff, 36).toUpperCase();
            Map<String, Object> data = Collections.singletonMap("mode", "【" + field(goods, "title") + "】￥" + code + "￥");
            return BackendServer.ok(Collections.singletonMap("result", Collections.singletonMap("data", data)));
        });
    }

    private static JsonElement children(String parentCid) {
        JsonElement list = BackendServer.data("taobao/cate.json").getAsJsonObject().get(parentCid);
        return list == null ? new JsonArray() : list;
    }

    private static JsonObject goods(String numIid) {
        for (JsonElement e : BackendServer.data("taobao/goods.json").getAsJsonArray()) {
            if (numIid.equals(field(e.getAsJsonObject(), "num_iid"))) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.Refused("商品不存在");
    }

    private static String field(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null ? "" : value.getAsString();
    }
}
