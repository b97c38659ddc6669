/*
 * Part of the backend stand-in: wallets, bank card, recharge, withdrawal, transfer, records and scan orders.
 * Money lives in the account's profile as two-decimal strings ("user_money", "rebate"); each change
 * writes a record on the account, kept in memory. The demo accounts of stubs/data/accounts.json start
 * with the records in stubs/data/wallet, a registered account with none.
 */
package backend;

import backend.Accounts.Account;


import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class WalletApi {

    private static final AtomicInteger SN = new AtomicInteger();
    /** Recharge and store scan orders by "user id/order_sn". */
    private static final Map<String, Map<String, Object>> ORDERS = new ConcurrentHashMap<>();
    /** Records by "user id/list": moneyLog, rebateLog, consumeList (payments), taobaoCommission; newest first. */
    private static final Map<String, List<Object>> RECORDS = new ConcurrentHashMap<>();

    static void register(BackendServer server) {
        Accounts accounts = server.accounts;
        server.route("api/index/onlineSwitch", r -> BackendServer.ok(
                BackendServer.data("wallet/switches.json").getAsJsonObject().get(r.get("name"))));
        server.route("api/bindBank", r -> {
            Account account = accounts.user(r);
            for (String key : new String[]{"realname", "bank_name", "bank_num"}) {
                account.profile.put(key, r.get(key));
            }
            return BackendServer.ok(null);
        });
        server.route("api/withdrawals/add", r -> {
            change(accounts.user(r), "user_money", amount(r.get("money")).negate(), "提现");
            return BackendServer.ok(null);
        });
        server.route("api/recharge/add", r -> BackendServer.ok(order(accounts.user(r), "CZ", r.get("pay_money"))));
        server.route("api/transfer", r -> {
            Account from = accounts.user(r);
            accounts.checkPayPassword(from, r.get("pay_pwd"));
            Account to = accounts.byMobile(r.get("to_mobile"));
            if (to == null || to.deleted) {
                throw new BackendServer.Refused("收款方不存在");
            }
            move(from, "rebate", "转账转出", to, "rebate", "转账转入", r.get("total_amount"));
            return BackendServer.ok(null);
        });
        for (String log : new String[]{"rebateLog", "moneyLog", "taobaoCommission"}) {
            server.route("api/" + log, r -> BackendServer.ok(r.page(records(accounts.user(r), log), 20)));
        }
        server.route("api/consumeList", r -> BackendServer.answer(200, "操作成功", records(accounts.user(r), "consumeList")));
        server.route("api/scan/addUserScanOrder", r -> {
            Account collector = accounts.user(r);
            Account payer = accounts.byId(r.getInt("user_id", 0));
            if (payer == null || payer.deleted) {
                throw new BackendServer.Refused("付款码无效");
            }
            records(payer, "consumeList").add(0, move(payer, "3".equals(r.get("pay_type")) ? "rebate" : "user_money",
                    "扫码付款", collector, "user_money", "扫码收款", r.get("amount")));
            return BackendServer.ok(null);
        });
        server.route("api/scan/addStoreScanOrder", r -> {
            Account user = accounts.user(r);
            if (HomeApi.find("stores", r.get("store_id")) == null) {
                throw new BackendServer.Refused("店铺不存在");
            }
            return BackendServer.ok(order(user, "SM", r.get("amount")));
        });
    }

    /**
     * For the payment routes (api/order/userPay, api/alipay/index, api/wechatpay/index): the user's
     * recharge or store scan order, shaped as the cart's orders (order_sn, order_amount,
     * order_status 0 until paid), or null.
     */
    static Map<String, Object> order(Account user, String orderSn) {
        return ORDERS.get(user.id() + "/" + orderSn);
    }

    /** A new unpaid order of the user; answers its order_sn and pay_money. */
    private static Map<String, Object> order(Account user, String prefix, String money) {
        String sn = prefix + System.currentTimeMillis() + SN.incrementAndGet();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_sn", sn);
        order.put("order_amount", amount(money).toPlainString());
        order.put("order_status", 0);
        ORDERS.put(user.id() + "/" + sn, order);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("order_sn", sn);
        answer.put("pay_money", order.get("order_amount"));
        return answer;
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text);
            if (amount.signum() > 0 && amount.scale() <= 2) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new BackendServer.Refused("请输入正确的金额");
    }

    /** Moves money between wallets; answers the payer's record. */
    private static synchronized Map<String, Object> move(Account from, String fromKey, String fromMemo,
                                                         Account to, String toKey, String toMemo, String money) {
        BigDecimal amount = amount(money);
        Map<String, Object> record = change(from, fromKey, amount.negate(), fromMemo);
        change(to, toKey, amount, toMemo);
        return record;
    }

    /** Pays an order (api/order/userPay) from a wallet: its record also lists among the account's payments. */
    static synchronized void pay(Account user, String key, BigDecimal amount, String memo) {
        if (new BigDecimal(String.valueOf(user.profile.get(key))).compareTo(amount) < 0) {
            throw new BackendServer.Refused(key.equals("rebate") ? "返利不足" : "余额不足");
        }
        records(user, "consumeList").add(0, change(user, key, amount.negate(), memo));
    }

    /** Changes a wallet and writes the record of it on the account's log of that wallet. */
    private static synchronized Map<String, Object> change(Account account, String key, BigDecimal delta, String memo) {
        BigDecimal value = new BigDecimal(String.valueOf(account.profile.get(key))).add(delta);
        if (value.signum() < 0) {
            throw new BackendServer.Refused("余额不足");
        }
        account.profile.put(key, value.setScale(2).toPlainString());
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("memo", memo);
        record.put("money", (delta.signum() > 0 ? "+" : "") + delta.setScale(2).toPlainString());
        record.put("created_at", HomeApi.now());
        records(account, key.equals("rebate") ? "rebateLog" : "moneyLog").add(0, record);
        return record;
    }

    private static synchronized List<Object> records(Account account, String list) {
        return RECORDS.computeIfAbsent(account.id() + "/" + list, k -> account.seeded
                ? new ArrayList<>(BackendServer.dataList("wallet/" + list + ".json")) : new ArrayList<>());
    }
}
