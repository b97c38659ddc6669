/*
 * Part of the backend stand-in: personal screens: messages, poster, team, vouchers, customer service, shop application.
 * Messages, poster, vouchers and contacts come from stubs/data/personal; the team is the accounts
 * registered with the user as referrer; bindings, uploads and shop applications are kept in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class PersonalApi {

    static void register(BackendServer server) {
        Map<String, JsonObject> boundTickets = new ConcurrentHashMap<>();
        Map<Integer, List<JsonObject>> ticketsByUser = new ConcurrentHashMap<>();
        Map<String, byte[]> uploads = new ConcurrentHashMap<>();
        AtomicInteger uploadCount = new AtomicInteger();
        Map<Integer, Map<String, String>> storeApplications = new ConcurrentHashMap<>();

        server.route("api/message", r -> {
            server.accounts.user(r);
            return BackendServer.ok(r.page(BackendServer.dataList("personal/messages.json"), 20));
        });
        server.route("api/poster", r -> {
            server.accounts.user(r);
            return BackendServer.ok(BackendServer.data("personal/poster.json"));
        });
        server.route("api/team/index", r -> {
            JsonArray members = new JsonArray();
            for (Accounts.Account account : server.accounts.team(server.accounts.user(r))) {
                JsonObject member = new JsonObject();
                for (String key : new String[]{"name", "avatar", "created_at"}) {
                    member.addProperty(key, (String) account.profile.get(key));
                }
                members.add(member);
            }
            JsonObject team = new JsonObject();
            team.addProperty("count", members.size());
            team.add("list", members);
            return BackendServer.ok(team);
        });
        server.route("api/ticket/bind", r -> {
            Accounts.Account account = server.accounts.user(r);
            for (JsonElement element : BackendServer.data("personal/tickets.json").getAsJsonArray()) {
                JsonObject ticket = element.getAsJsonObject();
                if (ticket.get("code").getAsString().equals(r.get("code"))
                        && ticket.get("password").getAsString().equals(r.get("password"))) {
                    JsonObject bound = new JsonObject();
                    bound.add("code", ticket.get("code"));
                    bound.add("money", ticket.get("money"));
                    bound.addProperty("created_at", HomeApi.now());
                    if (boundTickets.putIfAbsent(r.get("code"), bound) != null) {
                        throw new BackendServer.Refused("该代金券已被绑定");
                    }
                    ticketsByUser.computeIfAbsent(account.id(), id -> new ArrayList<>()).add(bound);
                    return BackendServer.answer(1, "绑定成功", null);
                }
            }
            throw new BackendServer.Refused("代金券编号或密码错误");
        });
        server.route("api/ticket/bindLog", r -> BackendServer.ok(
                ticketsByUser.getOrDefault(server.accounts.user(r).id(), new ArrayList<>())));
        server.route("api/index/kefu", r -> BackendServer.ok(BackendServer.data("personal/kefu.json")));
        server.route("api/base64Upload", r -> {
            server.accounts.user(r);
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(r.get("imgurl"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) {
                throw new BackendServer.Refused("图片上传失败");
            }
            String path = "store/" + uploadCount.incrementAndGet() + ".jpg";
            uploads.put(path, image);
            return BackendServer.ok(path);
        });
        server.route("api/store/add", r -> {
            if (storeApplications.putIfAbsent(server.accounts.user(r).id(), r.fields) != null) {
                throw new BackendServer.Refused("您的店铺申请正在审核中");
            }
            return BackendServer.answer(1, "提交成功", null);
        });
    }
}
