/*
 * Part of the backend stand-in: accounts, SMS codes, tokens and the profile that api/me answers.
 * Accounts from stubs/data/accounts.json are there at start; registered ones are kept in memory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {

    /** One user: the profile map is what api/me answers as data. */
    public static class Account {
        public String password;
        public String payPassword;
        public boolean deleted;
        /** From stubs/data/accounts.json: a demo account, whose records start from stubs/data. */
        public boolean seeded;
        public final Map<String, Object> profile = new LinkedHashMap<>();

        public String mobile() {
            return (String) profile.get("mobile");
        }

        public int id() {
            return ((Number) profile.get("id")).intValue();
        }
    }

    private final BackendServer server;
    private final Map<String, Account> byMobile = new ConcurrentHashMap<>();
    private final Map<String, Account> byToken = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    Accounts(BackendServer server) {
        this.server = server;
        List<Map<String, Object>> seeded = new Gson().fromJson(BackendServer.data("accounts.json"),
                new TypeToken<List<Map<String, Object>>>() {
                }.getType());
        for (Map<String, Object> fields : seeded) {
            Account account = create(fields);
            account.password = (String) fields.remove("password");
            account.payPassword = (String) fields.remove("paypwd");
            account.seeded = true;
        }
    }

    private synchronized Account create(Map<String, Object> fields) {
        Account account = new Account();
        JsonElement template = BackendServer.data("new_user.json");
        account.profile.putAll(new Gson().<Map<String, Object>>fromJson(template,
                new TypeToken<Map<String, Object>>() {
                }.getType()));
        account.profile.put("id", nextId++);
        account.profile.put("created_at", HomeApi.now());
        account.profile.putAll(fields);
        byMobile.put(account.mobile(), account);
        return account;
    }

    /** The SMS code last issued for a mobile, as api/sms logged it. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public Account byMobile(String mobile) {
        return byMobile.get(mobile);
    }

    public Account byId(int id) {
        for (Account account : byMobile.values()) {
            if (account.id() == id) {
                return account;
            }
        }
        return null;
    }

    /** The accounts registered with this one's mobile as referrer (pcode), oldest first. */
    public List<Account> team(Account referrer) {
        List<Account> team = new ArrayList<>();
        for (Account account : byMobile.values()) {
            if (!account.deleted && referrer.mobile().equals(account.profile.get("pcode"))) {
                team.add(account);
            }
        }
        team.sort(Comparator.comparingInt(Account::id));
        return team;
    }

    /** A token for the account, as api/login gives. */
    public String login(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, account);
        return token;
    }

    /** The signed-in account of a request: "Bearer t", "Bearert" or a bare token, or a "token" field. */
    public Account user(BackendServer.Request request) {
        String token = request.authorization;
        if (token == null || token.isEmpty()) {
            token = request.get("token");
        }
        token = token.startsWith("Bearer") ? token.substring(6).trim() : token.trim();
        Account account = byToken.get(token);
        if (account == null || account.deleted) {
            throw new BackendServer.Refused("请先登录");
        }
        return account;
    }

    private void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            throw new BackendServer.Refused("验证码错误");
        }
        smsCodes.remove(mobile);
    }

    void register() {
        server.route("api/sms", r -> {
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(r.get("phone"), code);
            System.out.println("backend: SMS code for " + r.get("phone") + ": " + code);
            return BackendServer.ok(null);
        });
        server.route("api/register", r -> {
            if (byMobile.containsKey(r.get("mobile"))) {
                throw new BackendServer.Refused("该手机号已注册");
            }
            checkCode(r.get("mobile"), r.get("code"));
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("mobile", r.get("mobile"));
            fields.put("name", r.get("name"));
            fields.put("pcode", r.get("pcode"));
            create(fields).password = r.get("password");
            return BackendServer.answer(1, "注册成功", null);
        });
        server.route("api/login", r -> {
            Account account = byMobile.get(r.get("mobile"));
            if (account == null || account.deleted || !account.password.equals(r.get("password"))) {
                throw new BackendServer.Refused("账号或密码错误");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", login(account));
            data.put("user", account.profile);
            return BackendServer.ok(data);
        });
        server.route("api/index/bindJpushRegisterId", r -> {
            user(r).profile.put("register_id", r.get("register_id"));
            return BackendServer.ok(null);
        });
        server.route("api/me", r -> BackendServer.ok(user(r).profile));
        server.route("api/changpwd", r -> {
            Account account = user(r);
            if (!account.password.equals(r.get("oldpwd"))) {
                throw new BackendServer.Refused("原密码错误");
            }
            account.password = r.get("password");
            return BackendServer.ok(null);
        });
        server.route("api/forget", r -> {
            Account account = byMobile.get(r.get("mobile"));
            if (account == null || account.deleted) {
                throw new BackendServer.Refused("该手机号未注册");
            }
            checkCode(r.get("mobile"), r.get("code"));
            account.password = r.get("password");
            return BackendServer.ok(null);
        });
        server.route("api/changePaypwd", r -> {
            Account account = user(r);
            checkCode(account.mobile(), r.get("code"));
            account.payPassword = r.get("paypwd");
            return BackendServer.ok(null);
        });
        server.route("api/delete", r -> {
            user(r).deleted = true;
            return BackendServer.ok(null);
        });
    }

    /** Refuses unless the pay password matches the account's. */
    public void checkPayPassword(Account account, String payPassword) {
        if (account.payPassword == null || !account.payPassword.equals(payPassword)) {
            throw new BackendServer.Refused("支付密码错误");
        }
    }
}
