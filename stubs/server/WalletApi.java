/*
 * Part of the stand-in server: the wallet (balance, recharge, withdraw and the money records),
 * tickets, ecological assets and rat coins, the daily sign-in and tasks, and the task packages.
 * Tables (data/wallet.json): wallets {uid, money, freezemoney, ticket, uminum, ttcnum}, recharges,
 * withdrawals, money_logs {kind: consume | income | operation | bribe}, ticket_logs, signins,
 * missions and cabins (a user's activated missions). Rat coins are the rows of coin_records.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class WalletApi {

    /** The merchant account the app pays into (the app's own WeChat app id). */
    static final String WX_APPID = "YOUR_WX_APP_ID";
    static final String WX_PARTNER = "1900000109";
    static final String ALIPAY_APPID = "2021000000000001";

    public static void register() {
        StandInServer.route("/api/wallet/myWallet", r -> user(r, (u, w) -> StandInServer.ok(w)));
        StandInServer.route("/api/wallet/recharge", WalletApi::recharge);
        StandInServer.route("/api/Wallet/withdraw", WalletApi::withdraw);
        StandInServer.route("/api/wallet/getConsumeLog", r -> moneyLog(r, "consume"));
        StandInServer.route("/api/Wallet/getIncomeLog", r -> moneyLog(r, "income"));
        StandInServer.route("/api/Wallet/operationDividend", r -> moneyLog(r, "operation"));
        StandInServer.route("/api/Wallet/bribeDividend", r -> moneyLog(r, "bribe"));
        StandInServer.route("/api/wallet/rechargeLog", r -> user(r, (u, w) -> StandInServer.ok(newest(r,
                rows("recharges", u, row -> StandInServer.num(row, "status") == 1), "rechargetime"))));
        StandInServer.route("/api/Wallet/withdrawLog", r -> user(r, (u, w) -> StandInServer.ok(newest(r,
                rows("withdrawals", u, row -> true), "add_time"))));
        StandInServer.route("/api/wallet/ticketList", r -> user(r, (u, w) -> {
            JsonObject data = new JsonObject();
            data.addProperty("ticket", StandInServer.num(w, "ticket"));
            data.add("list", StandInServer.GSON.toJsonTree(newest(r, rows("ticket_logs", u, row -> true), "changetime")));
            return StandInServer.ok(data);
        }));
        StandInServer.route("/api/Wallet/giftTicket", WalletApi::giftTicket);
        StandInServer.route("/api/rat/ecologicalAssets", WalletApi::assets);
        StandInServer.route("/api/rat/getAssetDetails", WalletApi::assetDetails);
        StandInServer.route("/api/rat/getRatResult", WalletApi::ratResult);
        StandInServer.route("/api/qiandao/getSignList", WalletApi::signList);
        StandInServer.route("/api/qiandao/signin", WalletApi::signin);
        StandInServer.route("/api/rat/mission", WalletApi::missions);
        StandInServer.route("/api/rat/lockCabin", WalletApi::lockCabin);
    }

    interface UserEndpoint {
        Object handle(JsonObject user, JsonObject wallet) throws Exception;
    }

    /** Runs the endpoint for the user of the token (with that user's wallet), or fails. */
    static Object user(StandInServer.Request r, UserEndpoint endpoint) throws Exception {
        JsonObject user = r.user();
        return user == null ? StandInServer.fail("请先登录") : endpoint.handle(user, wallet(StandInServer.num(user, "id")));
    }

    /** The user's wallet; a user who has none gets an empty one. */
    static JsonObject wallet(int uid) {
        JsonObject w = StandInServer.store.first("wallets", row -> StandInServer.num(row, "uid") == uid);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("uid", uid);
            w.addProperty("money", "0.00");
            w.addProperty("freezemoney", "0.00");
            w.addProperty("ticket", 0);
            w.addProperty("uminum", 0);
            w.addProperty("ttcnum", 0);
            StandInServer.store.insert("wallets", w);
        }
        return w;
    }

    static List<JsonObject> rows(String table, JsonObject user, java.util.function.Predicate<JsonObject> test) {
        int uid = StandInServer.num(user, "id");
        return StandInServer.store.where(table, row -> StandInServer.num(row, "uid") == uid && test.test(row));
    }

    /** The page the request asks for, ten rows a page, newest first by the time field. */
    static List<JsonObject> newest(StandInServer.Request r, List<JsonObject> rows, String timeField) {
        rows.sort((a, b) -> Long.compare(seconds(b, timeField), seconds(a, timeField)));
        return StandInServer.page(rows, r, 10);
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A time field in seconds, whether it is kept as seconds or as "yyyy-MM-dd HH:mm:ss". */
    static long seconds(JsonObject row, String field) {
        String value = StandInServer.str(row, field);
        if (value.matches("\\d+")) {
            return Long.parseLong(value);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static String sign(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    // ---- balance -------------------------------------------------------------------------

    /** A recharge order, unpaid until the payment comes in; the reply is what the pay app needs. */
    static Object recharge(StandInServer.Request r) throws Exception {
        return user(r, (u, w) -> {
            double amount = r.doubleParam("rechargemoney", 0);
            int type = r.intParam("rechargetype", 0);
            if (amount <= 0) {
                return StandInServer.fail("请输入正确的充值金额");
            }
            if (type != 1 && type != 2) {
                return StandInServer.fail("请选择支付方式");
            }
            JsonObject order = new JsonObject();
            order.addProperty("uid", StandInServer.num(u, "id"));
            order.addProperty("rechargemoney", money(amount));
            order.addProperty("rechargetype", type);
            order.addProperty("rechargetime", String.valueOf(now()));
            order.addProperty("status", 0);
            StandInServer.store.insert("recharges", order);
            String orderno = "CZ" + now() + StandInServer.num(order, "id");
            order.addProperty("rechargeno", orderno);
            if (type == 1) {
                // The order string holds only app_id, method and a biz_content left unencoded, and
                // its sign is an uppercase hex MD5 of that text. Alipay's app payment instead
                // takes further parameters such as charset, sign_type, timestamp and version,
                // URL-encodes their values, and signs the sorted parameters with RSA or RSA2.
                String content = "app_id=" + ALIPAY_APPID + "&method=alipay.trade.app.pay&biz_content="
                        + "{\"out_trade_no\":\"" + orderno + "\",\"total_amount\":\"" + money(amount) + "\",\"subject\":\"余额充值\"}";
                return StandInServer.ok(content + "&sign=" + sign(content));
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("appid", WX_APPID);
            pay.addProperty("partnerid", WX_PARTNER);
            // The prepay id is made here from an MD5 of the order number. WeChat Pay issues it
            // through its unified order call instead.
            pay.addProperty("prepayid", "wx" + sign(orderno).substring(0, 28).toLowerCase());
            pay.addProperty("noncestr", sign(orderno + now()).substring(0, 16));
            pay.addProperty("orderno", orderno);
            // This sign is an MD5 of appid, partnerid, prepayid and noncestr run together. WeChat
            // Pay's APP payment instead signs the sorted key=value pairs, including package and
            // timestamp, with the merchant's API key appended. Here the time is set on the reply
            // beside data rather than among these fields.
            pay.addProperty("sign", sign(WX_APPID + WX_PARTNER + StandInServer.str(pay, "prepayid") + StandInServer.str(pay, "noncestr")));
            JsonObject reply = StandInServer.ok(pay);
            reply.addProperty("time", String.valueOf(now()));
            return reply;
        });
    }

    /** Moves the amount from the balance to the frozen money until the bank pays it out. */
    static Object withdraw(StandInServer.Request r) throws Exception {
        return user(r, (u, w) -> {
            double amount = r.doubleParam("money", 0);
            int type = r.intParam("type", -1);
            if (amount <= 0) {
                return StandInServer.fail("请输入正确的提现金额");
            }
            if (type < 0 || type > 2) {
                return StandInServer.fail("请选择提现方式");
            }
            if (amount > StandInServer.dbl(w, "money")) {
                return StandInServer.fail("超出最大可提现额度");
            }
            w.addProperty("money", money(StandInServer.dbl(w, "money") - amount));
            w.addProperty("freezemoney", money(StandInServer.dbl(w, "freezemoney") + amount));
            JsonObject row = new JsonObject();
            row.addProperty("uid", StandInServer.num(u, "id"));
            row.addProperty("withdraw_type", type);
            row.addProperty("withdraw_money", money(amount));
            row.addProperty("add_time", String.valueOf(now()));
            row.addProperty("status", 0);
            StandInServer.store.insert("withdrawals", row);
            return StandInServer.ok("提现申请已提交", null);
        });
    }

    static Object moneyLog(StandInServer.Request r, String kind) throws Exception {
        return user(r, (u, w) -> StandInServer.ok(newest(r, rows("money_logs", u, row -> kind.equals(StandInServer.str(row, "kind"))), "addtime")));
    }

    // ---- tickets -------------------------------------------------------------------------

    static Object giftTicket(StandInServer.Request r) throws Exception {
        return user(r, (u, w) -> {
            String mobile = r.param("mobile");
            int count = r.intParam("ticket", 0);
            JsonObject to = StandInServer.store.first("users", row -> mobile.equals(StandInServer.str(row, "mobile")));
            if (count <= 0) {
                return StandInServer.fail("请输入正确的赠送数量");
            }
            if (to == null) {
                return StandInServer.fail("对方用户不存在");
            }
            if (StandInServer.num(to, "id") == StandInServer.num(u, "id")) {
                return StandInServer.fail("不能赠送给自己");
            }
            if (StandInServer.num(w, "ticket") < count) {
                return StandInServer.fail("网络限购券不足");
            }
            JsonObject toWallet = wallet(StandInServer.num(to, "id"));
            w.addProperty("ticket", StandInServer.num(w, "ticket") - count);
            toWallet.addProperty("ticket", StandInServer.num(toWallet, "ticket") + count);
            ticketLog(u, "赠送给" + mobile, -count);
            ticketLog(to, "收到" + StandInServer.str(u, "mobile") + "的赠送", count);
            return StandInServer.ok("赠送成功", null);
        });
    }

    static void ticketLog(JsonObject user, String note, int change) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", StandInServer.num(user, "id"));
        row.addProperty("note", note);
        row.addProperty("changeticket", change);
        row.addProperty("changetime", now());
        StandInServer.store.insert("ticket_logs", row);
    }

    // ---- ecological assets and rat coins ---------------------------------------------------

    static int coins(JsonObject user, boolean todayOnly) {
        int sum = 0;
        for (JsonObject record : rows("coin_records", user, row -> !todayOnly || day(seconds(row, "create_time")).equals(LocalDate.now()))) {
            sum += StandInServer.num(record, "number");
        }
        return sum;
    }

    static Object assets(StandInServer.Request r) throws Exception {
        return user(r, (u, w) -> {
            JsonObject data = new JsonObject();
            data.addProperty("ratnum", coins(u, false));
            data.addProperty("uminum", StandInServer.num(w, "uminum"));
            data.addProperty("ttcnum", StandInServer.num(w, "ttcnum"));
            data.addProperty("today_num", coins(u, true));
            data.addProperty("total_num", coins(u, false));
            return StandInServer.ok(data);
        });
    }

    /** The user's coin records, newest first, ten a page. */
    static Object assetDetails(StandInServer.Request r) throws Exception {
        return user(r, (u, w) -> {
            JsonArray rows = new JsonArray();
            for (JsonObject record : newest(r, rows("coin_records", u, row -> true), "create_time")) {
                JsonObject row = new JsonObject();
                row.addProperty("title", StandInServer.str(record, "title"));
                row.addProperty("create_time", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                        .format(Instant.ofEpochSecond(seconds(record, "create_time")).atZone(ZoneId.systemDefault())));
                row.addProperty("number", StandInServer.str(record, "number"));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("rows", rows);
            return StandInServer.ok(data);
        });
    }

    /** The kinds of coin task (coin_records.type) the user has done today. */
    static Object ratResult(StandInServer.Request r) throws Exception {
        return user(r, (u, w) -> {
            Set<Integer> types = new LinkedHashSet<>();
            for (JsonObject record : rows("coin_records", u, row -> day(seconds(row, "create_time")).equals(LocalDate.now()))) {
                types.add(StandInServer.num(record, "type"));
            }
            JsonArray list = new JsonArray();
            for (int type : types) {
                JsonObject item = new JsonObject();
                item.addProperty("type", type);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return StandInServer.ok(data);
        });
    }

    // ---- daily sign-in -------------------------------------------------------------------

    static boolean signedOn(JsonObject user, LocalDate date) {
        return !rows("signins", user, row -> day(seconds(row, "createtime")).equals(date)).isEmpty();
    }

    /**
     * The coin total, whether the user signed in today, the days signed in a row before today
     * within the 7-day round, and this month's sign-ins.
     */
    static Object signList(StandInServer.Request r) throws Exception {
        return user(r, (u, w) -> {
            LocalDate today = LocalDate.now();
            int streak = 0;
            while (signedOn(u, today.minusDays(streak + 1))) {
                streak++;
            }
            JsonArray list = new JsonArray();
            for (JsonObject signin : rows("signins", u, row -> {
                LocalDate d = day(seconds(row, "createtime"));
                return d.getYear() == today.getYear() && d.getMonth() == today.getMonth();
            })) {
                JsonObject item = new JsonObject();
                item.addProperty("createtime", seconds(signin, "createtime"));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("ratnum", String.valueOf(coins(u, false)));
            data.addProperty("is_signin", signedOn(u, today) ? 1 : 0);
            data.addProperty("sign_count", String.valueOf(streak % 7));
            data.add("list", list);
            return StandInServer.ok(data);
        });
    }

    static Object signin(StandInServer.Request r) throws Exception {
        return user(r, (u, w) -> {
            if (signedOn(u, LocalDate.now())) {
                return StandInServer.fail("今日已签到");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", StandInServer.num(u, "id"));
            row.addProperty("createtime", now());
            StandInServer.store.insert("signins", row);
            return StandInServer.ok("签到成功", null);
        });
    }

    // ---- task packages -------------------------------------------------------------------

    static JsonObject cabin(JsonObject user, int missionId) {
        List<JsonObject> found = rows("cabins", user, row -> StandInServer.num(row, "mission_id") == missionId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every task package, each with the user's state: status null until activated, then its progress. */
    static Object missions(StandInServer.Request r) throws Exception {
        return user(r, (u, w) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject mission : StandInServer.store.all("missions")) {
                JsonObject row = mission.deepCopy();
                JsonObject cabin = cabin(u, StandInServer.num(mission, "id"));
                row.add("status", cabin == null ? null : cabin.get("status"));
                row.addProperty("frequency", cabin == null ? 0 : StandInServer.num(cabin, "frequency"));
                list.add(row);
            }
            return StandInServer.ok(list);
        });
    }

    /** Activates a package: its ecological assets are locked (moved from uminum to ttcnum). */
    static Object lockCabin(StandInServer.Request r) throws Exception {
        return user(r, (u, w) -> {
            JsonObject mission = StandInServer.store.byId("missions", r.intParam("id", 0));
            if (mission == null) {
                return StandInServer.fail("任务包不存在");
            }
            if (cabin(u, StandInServer.num(mission, "id")) != null) {
                return StandInServer.fail("任务包已激活");
            }
            int lock = StandInServer.num(mission, "ttcnum");
            if (StandInServer.num(w, "uminum") < lock) {
                return StandInServer.fail("生态资产不足");
            }
            w.addProperty("uminum", StandInServer.num(w, "uminum") - lock);
            w.addProperty("ttcnum", StandInServer.num(w, "ttcnum") + lock);
            JsonObject cabin = new JsonObject();
            cabin.addProperty("uid", StandInServer.num(u, "id"));
            cabin.addProperty("mission_id", StandInServer.num(mission, "id"));
            cabin.addProperty("status", "1");
            cabin.addProperty("frequency", 0);
            cabin.addProperty("create_time", now());
            StandInServer.store.insert("cabins", cabin);
            return StandInServer.ok("激活成功", null);
        });
    }
}
