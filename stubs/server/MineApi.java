/*
 * Part of the stand-in server: the Mine tab and the screens it opens (profile summary, addresses
 * and regions, user info, feedback, withdrawal accounts, collection, consignments, friends,
 * customer service, the app version, suppliers, TTC). The sign-in calendar uses WalletApi's
 * /qiandao endpoints.
 */

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MineApi {

    public static void register() {
        StandInServer.route("/api/Person/getInformation", r -> withUser(r, MineApi::information));
        StandInServer.route("/api/person/addressList", r -> withUser(r, u -> StandInServer.ok(addresses(u))));
        StandInServer.route("/api/person/addAddress", r -> withUser(r, u -> saveAddress(r, u, new JsonObject())));
        StandInServer.route("/api/person/editAddress", r -> withUser(r, u -> {
            JsonObject row = owned("addresses", r.intParam("id", 0), u);
            return row == null ? StandInServer.fail("地址不存在") : saveAddress(r, u, row);
        }));
        StandInServer.route("/api/person/delAddress", r -> withUser(r, u -> {
            JsonObject row = owned("addresses", r.intParam("id", 0), u);
            if (row == null) {
                return StandInServer.fail("地址不存在");
            }
            store().all("addresses").remove(row);
            return StandInServer.ok("删除成功", null);
        }));
        StandInServer.route("/api/person/getArea", r -> StandInServer.ok(
                store().where("areas", a -> StandInServer.num(a, "pid") == r.intParam("id", 0))));
        StandInServer.route("/api/user/updateUser", MineApi::updateUser);
        StandInServer.route("/api/opinion/submit", MineApi::opinion);
        StandInServer.route("/api/person/accountList", r -> withUser(r, MineApi::accounts));
        StandInServer.route("/api/person/addAlipay", r -> withUser(r, u -> saveAccount(r, u, "alipay_accounts",
                r.intParam("type", 1) == 2 ? first("alipay_accounts", u) : null, "alipayno", "alipayname", "certcode")));
        StandInServer.route("/api/person/addBank", r -> withUser(r, u -> saveAccount(r, u, "bank_cards", null,
                "bankno", "bankname", "certcode", "bankaddress")));
        StandInServer.route("/api/person/editBank", r -> withUser(r, u -> {
            JsonObject row = owned("bank_cards", r.intParam("id", 0), u);
            return row == null ? StandInServer.fail("银行卡不存在")
                    : saveAccount(r, u, "bank_cards", row, "bankno", "bankname", "certcode", "bankaddress");
        }));
        StandInServer.route("/api/person/shoucangList", r -> withUser(r, u -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject follow : mine("follows", u)) {
                JsonObject product = store().byId("products", StandInServer.num(follow, "goodsid"));
                if (product != null) {
                    rows.add(product);
                }
            }
            return StandInServer.ok(StandInServer.page(rows, r, 10));
        }));
        StandInServer.route("/api/consignment/getSellingList", r -> withUser(r, u -> consignments(r, u, 0)));
        StandInServer.route("/api/consignment/getSelledList", r -> withUser(r, u -> consignments(r, u, 1)));
        StandInServer.route("/api/person/normalFriends", r -> withUser(r, u -> friends(r, u, 1)));
        StandInServer.route("/api/person/freezeFriends", r -> withUser(r, u -> friends(r, u, 0)));
        StandInServer.route("/api/person/cusService", r -> {
            JsonObject data = store().all("service_info").get(0).deepCopy();
            data.add("problem", StandInServer.GSON.toJsonTree(store().all("service_problems")));
            return StandInServer.ok(data);
        });
        StandInServer.route("/api/index/getAppVersion", r -> {
            int newest = 0;
            for (JsonObject release : store().all("app_versions")) {
                newest = Math.max(newest, StandInServer.num(release, "versioncode"));
            }
            return StandInServer.ok(String.valueOf(newest));
        });
        StandInServer.route("/api/supplier/getSupplierList", r -> {
            JsonObject data = new JsonObject();
            data.add("typeList", StandInServer.GSON.toJsonTree(
                    store().where("supplier_types", t -> StandInServer.num(t, "suppid") == r.intParam("suppid", 0))));
            return StandInServer.ok(data);
        });
        StandInServer.route("/api/supplier/getTypeList", MineApi::supplierGoods);
        StandInServer.route("/api/wallet/myUmi", r -> withUser(r, u -> {
            List<JsonObject> rows = mine("umi_records", u);
            int umi = 0;
            for (JsonObject row : rows) {
                umi += StandInServer.num(row, "changenum");
            }
            rows.sort((a, b) -> StandInServer.num(b, "addtime") - StandInServer.num(a, "addtime"));
            JsonObject data = new JsonObject();
            data.addProperty("umi", String.valueOf(umi));
            data.add("list", StandInServer.GSON.toJsonTree(StandInServer.page(rows, r, 10)));
            return StandInServer.ok(data);
        }));
    }

    interface UserEndpoint {
        Object handle(JsonObject user) throws Exception;
    }

    static StandInServer.Store store() {
        return StandInServer.store;
    }

    /** Runs the endpoint for the user whose token came, or refuses a request without one. */
    static Object withUser(StandInServer.Request r, UserEndpoint endpoint) throws Exception {
        JsonObject user = r.user();
        return user == null ? StandInServer.fail("请先登录") : endpoint.handle(user);
    }

    /** The rows of a table that belong to the user (by "uid"). */
    static List<JsonObject> mine(String table, JsonObject user) {
        return store().where(table, row -> StandInServer.num(row, "uid") == StandInServer.num(user, "id"));
    }

    static JsonObject first(String table, JsonObject user) {
        List<JsonObject> rows = mine(table, user);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The row with this id, if it is the user's. */
    static JsonObject owned(String table, int id, JsonObject user) {
        JsonObject row = store().byId(table, id);
        return row != null && StandInServer.num(row, "uid") == StandInServer.num(user, "id") ? row : null;
    }

    // ---- the profile summary and the user's own data ---------------------------------------

    /** The profile summary: name, avatar, level, verification and activation, money, bound accounts. */
    static Object information(JsonObject user) {
        JsonObject profile = first("profiles", user);
        JsonObject wallet = first("wallets", user);
        JsonObject alipay = first("alipay_accounts", user);
        JsonObject bank = first("bank_cards", user);
        JsonObject data = new JsonObject();
        data.addProperty("nickname", StandInServer.str(user, "nickname"));
        data.addProperty("avatar", StandInServer.str(user, "avatar"));
        data.addProperty("level", profile == null ? 1 : StandInServer.num(profile, "level"));
        data.addProperty("is_realname", profile == null ? 0 : StandInServer.num(profile, "is_realname"));
        data.addProperty("is_normal", StandInServer.num(user, "status") == 1 ? 1 : 0);
        data.addProperty("money", wallet == null ? "0.00" : String.format("%.2f", StandInServer.dbl(wallet, "money")));
        data.addProperty("alipayno", alipay == null ? null : StandInServer.str(alipay, "alipayno"));
        data.addProperty("bankno", bank == null ? null : StandInServer.str(bank, "bankno"));
        return StandInServer.ok(data);
    }

    static List<JsonObject> addresses(JsonObject user) {
        List<JsonObject> rows = mine("addresses", user);
        rows.sort((a, b) -> StandInServer.num(b, "is_default") - StandInServer.num(a, "is_default"));
        return rows;
    }

    /** Adds or changes an address; a new default address takes the mark from the user's others. */
    static Object saveAddress(StandInServer.Request r, JsonObject user, JsonObject row) {
        String[] fields = {"receive_name", "receive_mobile", "receive_address", "detail_address"};
        for (String field : fields) {
            if (r.param(field).isEmpty()) {
                return StandInServer.fail("请补充完整地址信息");
            }
        }
        if (!r.param("receive_mobile").matches("1\\d{10}")) {
            return StandInServer.fail("手机号格式不正确");
        }
        for (String field : fields) {
            row.addProperty(field, r.param(field));
        }
        int isDefault = r.intParam("is_default", 0) == 1 ? 1 : 0;
        if (isDefault == 1) {
            for (JsonObject other : mine("addresses", user)) {
                other.addProperty("is_default", 0);
            }
        }
        row.addProperty("is_default", isDefault);
        if (!row.has("id")) {
            row.addProperty("uid", StandInServer.num(user, "id"));
            store().insert("addresses", row);
            return StandInServer.ok("添加成功", row);
        }
        return StandInServer.ok("修改成功", row);
    }

    /** MineDetailActivity's save: the user's name, region and address (it sends no token). */
    static Object updateUser(StandInServer.Request r) {
        JsonObject user = store().byId("users", r.intParam("userId", 0));
        if (user == null) {
            return StandInServer.fail("用户不存在");
        }
        if (r.param("username").isEmpty()) {
            return StandInServer.fail("请填写姓名");
        }
        for (String field : new String[]{"mobile", "username", "sheng", "shi", "quxian", "address"}) {
            user.addProperty(field, r.param(field));
        }
        return StandInServer.ok("保存成功", user);
    }

    static Object opinion(StandInServer.Request r) {
        JsonObject user = store().byId("users", r.intParam("userId", 0));
        if (user == null) {
            return StandInServer.fail("用户不存在");
        }
        if (r.param("memo").length() <= 10) {
            return StandInServer.fail("反馈内容太短");
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", StandInServer.num(user, "id"));
        row.addProperty("memo", r.param("memo"));
        row.addProperty("type", r.intParam("type", 1));
        row.addProperty("addtime", System.currentTimeMillis() / 1000);
        store().insert("opinions", row);
        return StandInServer.ok("提交成功", null);
    }

    static Object accounts(JsonObject user) {
        JsonObject alipay = first("alipay_accounts", user);
        List<JsonObject> banks = mine("bank_cards", user);
        JsonObject data = new JsonObject();
        data.add("alipay", alipay);
        data.add("bank", StandInServer.GSON.toJsonTree(banks));
        data.addProperty("alipayno", alipay == null ? "" : StandInServer.str(alipay, "alipayno"));
        data.addProperty("bankno", banks.isEmpty() ? "" : StandInServer.str(banks.get(0), "bankno"));
        return StandInServer.ok(data);
    }

    /** Binds a new withdrawal account (row null) or changes the given one; every field is needed. */
    static Object saveAccount(StandInServer.Request r, JsonObject user, String table, JsonObject row, String... fields) {
        for (String field : fields) {
            if (r.param(field).isEmpty()) {
                return StandInServer.fail("请填写完整的账户信息");
            }
        }
        boolean add = row == null;
        if (add) {
            row = new JsonObject();
            row.addProperty("uid", StandInServer.num(user, "id"));
            row.addProperty("user_id", StandInServer.num(user, "id"));
            row.addProperty("addtime", System.currentTimeMillis() / 1000);
            store().insert(table, row);
        }
        for (String field : fields) {
            row.addProperty(field, r.param(field));
        }
        row.addProperty("updatetime", System.currentTimeMillis() / 1000);
        return StandInServer.ok(add ? "绑定成功" : "修改成功", null);
    }

    // ---- lists --------------------------------------------------------------------------

    /** The user's consignments in one state (0 on sale, 1 sold), with their goods' name and image. */
    static Object consignments(StandInServer.Request r, JsonObject user, int state) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : mine("consignments", user)) {
            JsonObject product = store().byId("products", StandInServer.num(row, "goodsid"));
            if (StandInServer.num(row, "state") == state && product != null) {
                JsonObject item = row.deepCopy();
                item.addProperty("goodsname", StandInServer.str(product, "goodsname"));
                item.addProperty("goodsthumb", StandInServer.str(product, "goodsthumb"));
                rows.add(item);
            }
        }
        return StandInServer.ok(StandInServer.page(rows, r, 10));
    }

    /** The users this user invited, activated (status 1) or not. */
    static Object friends(StandInServer.Request r, JsonObject user, int activated) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject friend : store().where("users", f -> StandInServer.num(f, "pid") == StandInServer.num(user, "id"))) {
            if ((StandInServer.num(friend, "status") == 1 ? 1 : 0) == activated) {
                JsonObject item = new JsonObject();
                item.addProperty("id", StandInServer.num(friend, "id"));
                item.addProperty("nickname", StandInServer.str(friend, "nickname"));
                item.addProperty("avatar", StandInServer.str(friend, "avatar"));
                item.addProperty("is_normal", activated);
                rows.add(item);
            }
        }
        return StandInServer.ok(StandInServer.page(rows, r, 10));
    }

    /** A category's goods, each with what the supplier page shows of the supplier who sells it. */
    static Object supplierGoods(StandInServer.Request r) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject goods : store().where("supplier_goods", g -> StandInServer.num(g, "typeid") == r.intParam("typeid", 0))) {
            JsonObject supplier = store().byId("suppliers", StandInServer.num(goods, "supp"));
            JsonObject item = goods.deepCopy();
            for (String field : new String[]{"avatar", "level", "is_realname", "monthsellnum"}) {
                item.add(field, supplier.get(field));
            }
            item.addProperty("joindatanum", (now - StandInServer.num(supplier, "jointime")) / 86400);
            rows.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("goodsList", StandInServer.GSON.toJsonTree(StandInServer.page(rows, r, 10)));
        return StandInServer.ok(data);
    }
}
