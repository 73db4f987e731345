/*
 * Part of the stand-in server: the Discover and Shop tabs, product pages, search, sub-categories,
 * favourites and the invite code.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ShopApi {

    public static void register() {
        StandInServer.route("/api/index/getFindList", ShopApi::findList);
        StandInServer.route("/api/index/getFindInfo", ShopApi::findInfo);
        StandInServer.route("/api/goods/guanzhu", ShopApi::follow);
        StandInServer.route("/api/goods/goodsguanzhu", ShopApi::followState);
        StandInServer.route("/api/goods/goodsDetail", r -> detail(r, 1));
        StandInServer.route("/api/limitgoods/goodsDetail", r -> detail(r, 2));
        StandInServer.route("/api/goods/goodsComment", ShopApi::comments);
        StandInServer.route("/api/goods/getTtc", ShopApi::quota);
        StandInServer.route("/api/index/searchGoods", ShopApi::search);
        StandInServer.route("/api/index/getTwoTypeGoods", ShopApi::subCategories);
        StandInServer.route("/api/index/getTwoList", ShopApi::subCategoryGoods);
        StandInServer.route("/api/person/gettuijian", ShopApi::inviteCode);
    }

    static int uid(JsonObject user) {
        return StandInServer.num(user, "id");
    }

    static boolean follows(JsonObject user, int goodsid) {
        return user != null && StandInServer.store.first("follows",
                f -> StandInServer.num(f, "uid") == uid(user) && StandInServer.num(f, "goodsid") == goodsid) != null;
    }

    /** Whether the user earned today the coins of this kind (type) for this source (coins come once a day). */
    static boolean earned(JsonObject user, int type, int sourceId) {
        String today = java.time.LocalDate.now().toString();
        return user != null && StandInServer.store.first("coin_records", c -> StandInServer.num(c, "uid") == uid(user)
                && StandInServer.num(c, "type") == type && StandInServer.num(c, "source_id") == sourceId
                && StandInServer.str(c, "create_time").startsWith(today)) != null;
    }

    /** A product as the app shows it: its follow count, whether this user follows it. */
    static JsonObject shown(JsonObject product, JsonObject user) {
        JsonObject row = product.deepCopy();
        int goodsid = StandInServer.num(row, "id");
        row.addProperty("is_guan", follows(user, goodsid) ? 1 : 0);
        row.addProperty("num", StandInServer.store.where("follows", f -> StandInServer.num(f, "goodsid") == goodsid).size());
        return row;
    }

    static List<JsonObject> shown(List<JsonObject> products, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject product : products) {
            rows.add(shown(product, user));
        }
        return rows;
    }

    /** The products with a video, a page of ten. */
    static Object findList(StandInServer.Request r) {
        return StandInServer.ok(shown(StandInServer.page(StandInServer.store.where("products",
                p -> !StandInServer.str(p, "goodsvideo").isEmpty()), r, 10), r.user()));
    }

    /** One feed item for a signed-in user; ratCount 1 once they earned today's watching coins (type 4). */
    static Object findInfo(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return StandInServer.fail("请先登录");
        }
        int id = r.intParam("id", 0);
        JsonObject product = StandInServer.store.byId("products", id);
        if (product == null) {
            return StandInServer.fail("商品不存在");
        }
        JsonObject row = shown(product, user);
        row.addProperty("ratCount", earned(user, 4, id) ? 1 : 0);
        return StandInServer.ok(row);
    }

    /** Follows the product, or stops following it if the user already does. */
    static Object follow(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return StandInServer.fail("请先登录");
        }
        int goodsid = r.intParam("goodsid", 0);
        if (StandInServer.store.byId("products", goodsid) == null) {
            return StandInServer.fail("商品不存在");
        }
        List<JsonObject> rows = StandInServer.store.all("follows");
        if (rows.removeIf(f -> StandInServer.num(f, "uid") == uid(user) && StandInServer.num(f, "goodsid") == goodsid)) {
            return StandInServer.ok("取消成功", null);
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid(user));
        row.addProperty("goodsid", goodsid);
        StandInServer.store.insert("follows", row);
        return StandInServer.ok("收藏成功", null);
    }

    static Object followState(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return StandInServer.fail("请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_guan", follows(user, r.intParam("goodsid", 0)) ? 1 : 0);
        return StandInServer.ok(data);
    }

    /**
     * A product's page for a signed-in user; ratCount 1 once they earned today's viewing coins (type 1).
     * A flash sale's page (kind 2) has the sale's price, sold count and what is left (0 once its session ended).
     */
    static Object detail(StandInServer.Request r, int kind) {
        JsonObject user = r.user();
        if (user == null) {
            return StandInServer.fail("请先登录");
        }
        int goodsid = r.intParam("goodsid", 0);
        JsonObject product = StandInServer.store.byId("products", goodsid);
        JsonObject sale = StandInServer.store.first("limit_goods", l -> StandInServer.num(l, "goodsid") == goodsid);
        if (product == null || kind == 2 && sale == null) {
            return StandInServer.fail("商品不存在");
        }
        JsonObject row = shown(product, user);
        row.addProperty("ratCount", earned(user, 1, goodsid) ? 1 : 0);
        if (kind == 2) {
            JsonObject session = StandInServer.store.byId("limit_types", StandInServer.num(sale, "typeid"));
            row.addProperty("pifaprice", StandInServer.str(sale, "price"));
            row.addProperty("sellnum", StandInServer.num(sale, "sellnum"));
            row.addProperty("shengyu", session != null && StandInServer.num(session, "status") == 0 ? 0 : StandInServer.num(sale, "shengyu"));
        }
        return StandInServer.ok(row);
    }

    /** A page of ten reviews of a product, newest first, and how many it has. */
    static Object comments(StandInServer.Request r) {
        int goodsid = r.intParam("goodsid", 0);
        List<JsonObject> rows = StandInServer.store.where("goods_comments", c -> StandInServer.num(c, "goodsid") == goodsid);
        rows.sort((a, b) -> StandInServer.num(b, "commenttime") - StandInServer.num(a, "commenttime"));
        JsonObject data = new JsonObject();
        data.addProperty("commentNum", rows.size());
        data.add("list", StandInServer.GSON.toJsonTree(StandInServer.page(rows, r, 10)));
        return StandInServer.ok(data);
    }

    /** code 1 when the user's wholesale quota (the sum of their umi_records) covers what the product needs. */
    static Object quota(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return StandInServer.fail("请先登录");
        }
        JsonObject product = StandInServer.store.byId("products", r.intParam("goodsid", 0));
        if (product == null) {
            return StandInServer.fail("商品不存在");
        }
        int umi = 0;
        for (JsonObject row : StandInServer.store.where("umi_records", u -> StandInServer.num(u, "uid") == uid(user))) {
            umi += StandInServer.num(row, "changenum");
        }
        int need = StandInServer.num(product, "consumeumi");
        return umi >= need ? StandInServer.ok("额度充足", null) : StandInServer.fail("批发额度不足");
    }

    /** The products whose name or description holds the keywords, a page of ten. */
    static Object search(StandInServer.Request r) {
        String words = r.param("keywords");
        return StandInServer.ok(shown(StandInServer.page(StandInServer.store.where("products",
                p -> StandInServer.str(p, "goodsname").contains(words) || StandInServer.str(p, "goodsdesc").contains(words)), r, 10), r.user()));
    }

    /** A category's sub-categories and a page of its products. */
    static Object subCategories(StandInServer.Request r) {
        int type = r.intParam("type", 0);
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject sub : StandInServer.store.where("subcategories", s -> StandInServer.num(s, "category_id") == type)) {
            JsonObject row = new JsonObject();
            row.add("id", sub.get("id"));
            row.add("category_name", sub.get("category_name"));
            types.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("typelist", StandInServer.GSON.toJsonTree(types));
        data.add("goodslist", StandInServer.GSON.toJsonTree(StandInServer.page(StandInServer.store.where("products",
                p -> StandInServer.num(p, "category_id") == type), r, 10)));
        return StandInServer.ok(data);
    }

    /** The products of a sub-category, a page of ten. */
    static Object subCategoryGoods(StandInServer.Request r) {
        JsonObject sub = StandInServer.store.byId("subcategories", r.intParam("typeid", 0));
        List<JsonObject> rows = new ArrayList<>();
        if (sub != null) {
            for (JsonElement id : sub.getAsJsonArray("goods")) {
                JsonObject product = StandInServer.store.byId("products", id.getAsInt());
                if (product != null) {
                    rows.add(product);
                }
            }
        }
        return StandInServer.ok(shown(StandInServer.page(rows, r, 10), r.user()));
    }

    /** The signed-in user's own invite code. */
    static Object inviteCode(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return StandInServer.fail("请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("tuijianCode", StandInServer.str(user, "invitecode"));
        return StandInServer.ok(data);
    }
}
