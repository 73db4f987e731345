/*
 * Part of the stand-in server: the Home tab and the screens it opens (headlines, product feeds,
 * member status, flash sales, daily news and the coins reading earns, university lessons,
 * experience stores). Its own tables are in data/home.json.
 */

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class HomeApi {

    public static void register() {
        StandInServer.route("/api/index/toutiao", r -> {
            List<JsonObject> rows = new ArrayList<>(StandInServer.store.all("headlines"));
            rows.sort((a, b) -> StandInServer.num(b, "addtime") - StandInServer.num(a, "addtime"));
            return StandInServer.ok(rows);
        });
        StandInServer.route("/api/index/getActiveList", r -> StandInServer.ok(
                StandInServer.page(StandInServer.store.where("products", p -> StandInServer.num(p, "isactive") == 1), r, 10)));
        StandInServer.route("/api/index/getTypeGoods", HomeApi::typeGoods);
        StandInServer.route("/api/index/getMemberStatus", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return StandInServer.fail("请先登录");
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", StandInServer.num(user, "status"));
            return StandInServer.ok(data);
        });
        StandInServer.route("/api/limitgoods/getType", r -> StandInServer.ok(StandInServer.store.all("limit_types")));
        StandInServer.route("/api/limitgoods/getGoodsList", HomeApi::limitGoods);
        StandInServer.route("/api/article/cate", r -> StandInServer.ok(StandInServer.store.all("article_cates")));
        StandInServer.route("/api/article/lists", HomeApi::articles);
        StandInServer.route("/api/article/detail", HomeApi::article);
        StandInServer.route("/api/article/praise", HomeApi::praise);
        StandInServer.route("/api/article/message", HomeApi::message);
        StandInServer.route("/api/rat/getRatCoins", HomeApi::ratCoins);
        StandInServer.route("/api/umiuniversity/getList", r -> {
            List<JsonObject> rows = new ArrayList<>(StandInServer.store.all("university_lessons"));
            rows.sort((a, b) -> StandInServer.num(b, "addtime") - StandInServer.num(a, "addtime"));
            return StandInServer.ok(StandInServer.page(rows, r, 10));
        });
        StandInServer.route("/api/umiuniversity/getDetail", r -> {
            JsonObject lesson = StandInServer.store.byId("university_lessons", r.intParam("id", 0));
            if (lesson == null) {
                return StandInServer.fail("课程不存在");
            }
            lesson.addProperty("viewnum", StandInServer.num(lesson, "viewnum") + 1);
            return StandInServer.ok(lesson);
        });
        StandInServer.route("/api/tiyandian/getList", r -> StandInServer.ok(StandInServer.page(StandInServer.store.all("experience_stores"), r, 10)));
        StandInServer.route("/api/tiyandian/getDetail", r -> {
            JsonObject store = StandInServer.store.byId("experience_stores", r.intParam("id", 0));
            return store == null ? StandInServer.fail("体验店不存在") : StandInServer.ok(store);
        });
        StandInServer.route("/api/tiyandian/getGoodsList", HomeApi::storeGoods);
    }

    /** The products of a category, a page of ten; "issale" narrows them to that sale kind. */
    static Object typeGoods(StandInServer.Request r) {
        int type = r.intParam("type", 0);
        int issale = r.intParam("issale", 0);
        return StandInServer.ok(StandInServer.page(StandInServer.store.where("products",
                p -> StandInServer.num(p, "category_id") == type && (issale == 0 || StandInServer.num(p, "issale") == issale)), r, 10));
    }

    /**
     * A page of one sale session's goods of one kind (0 限时抢购, 1 特价秒杀): the product with the
     * sale's sold and remaining counts and the share sold as "ratio"; "status" 0 = the session ended.
     */
    static Object limitGoods(StandInServer.Request r) {
        JsonObject type = StandInServer.store.byId("limit_types", r.intParam("typeid", 0));
        if (type == null) {
            return StandInServer.fail("场次不存在");
        }
        int kind = r.intParam("kind", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sale : StandInServer.store.where("limit_goods", g -> StandInServer.num(g, "typeid") == StandInServer.num(type, "id")
                && StandInServer.num(g, "kind") == kind)) {
            JsonObject product = StandInServer.store.byId("products", StandInServer.num(sale, "goodsid"));
            if (product == null) {
                continue;
            }
            JsonObject row = product.deepCopy();
            int sold = StandInServer.num(sale, "sellnum");
            int left = StandInServer.num(sale, "shengyu");
            row.addProperty("sellnum", sold);
            row.addProperty("shengyu", left);
            row.addProperty("ratio", String.valueOf(sold + left == 0 ? 100 : sold * 100 / (sold + left)));
            row.addProperty("pifaprice", StandInServer.str(sale, "price"));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", StandInServer.GSON.toJsonTree(StandInServer.page(rows, r, 10)));
        data.addProperty("status", StandInServer.num(type, "status"));
        return StandInServer.ok(data);
    }

    /** The articles of a category, newest first, a page of ten. */
    static Object articles(StandInServer.Request r) {
        String cat = r.param("cat_id");
        List<JsonObject> rows = StandInServer.store.where("articles", a -> StandInServer.str(a, "cat_id").equals(cat));
        rows.sort((a, b) -> StandInServer.str(b, "create_time").compareTo(StandInServer.str(a, "create_time")));
        return StandInServer.ok(StandInServer.page(rows, r, 10));
    }

    /**
     * One article, counted as read once more: its likes, whether this user likes it
     * ("userPraise" 1) and whether the user has had today's coins for reading it ("ratCount" 1).
     */
    static Object article(StandInServer.Request r) {
        JsonObject article = StandInServer.store.byId("articles", r.intParam("id", 0));
        if (article == null) {
            return StandInServer.fail("文章不存在");
        }
        JsonObject user = r.user();
        int uid = user == null ? 0 : StandInServer.num(user, "id");
        article.addProperty("lockratnum", StandInServer.num(article, "lockratnum") + 1);
        JsonObject row = article.deepCopy();
        int id = StandInServer.num(article, "id");
        row.addProperty("praise", String.valueOf(StandInServer.store.where("article_praises", p -> StandInServer.num(p, "article_id") == id).size()));
        row.addProperty("userPraise", praiseOf(uid, id) != null ? 1 : 0);
        row.addProperty("ratCount", user != null && coinsToday(uid, 2, String.valueOf(id)) != null ? 1 : 0);
        return StandInServer.ok(row);
    }

    static JsonObject praiseOf(int uid, int articleId) {
        return StandInServer.store.first("article_praises",
                p -> StandInServer.num(p, "uid") == uid && StandInServer.num(p, "article_id") == articleId);
    }

    /** status 1 likes the article, 2 takes the like back. */
    static Object praise(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return StandInServer.fail("请先登录");
        }
        JsonObject article = StandInServer.store.byId("articles", r.intParam("id", 0));
        if (article == null) {
            return StandInServer.fail("文章不存在");
        }
        int uid = StandInServer.num(user, "id");
        int id = StandInServer.num(article, "id");
        JsonObject praise = praiseOf(uid, id);
        int status = r.intParam("status", 0);
        if (status == 1 && praise == null) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("article_id", id);
            StandInServer.store.insert("article_praises", row);
        } else if (status == 2 && praise != null) {
            StandInServer.store.all("article_praises").remove(praise);
        } else if (status != 1 && status != 2) {
            return StandInServer.fail("参数错误");
        }
        return StandInServer.ok(status == 1 ? "点赞成功" : "已取消点赞", null);
    }

    /** A contact message (name and phone) left on an article that takes them (status 1). */
    static Object message(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return StandInServer.fail("请先登录");
        }
        JsonObject article = StandInServer.store.byId("articles", r.intParam("id", 0));
        if (article == null || StandInServer.num(article, "status") != 1) {
            return StandInServer.fail("该文章不接受留言");
        }
        if (r.param("name").isEmpty() || r.param("mobile").isEmpty()) {
            return StandInServer.fail("请填写姓名和电话");
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", StandInServer.num(user, "id"));
        row.addProperty("article_id", StandInServer.num(article, "id"));
        row.addProperty("name", r.param("name"));
        row.addProperty("mobile", r.param("mobile"));
        row.addProperty("create_time", now());
        StandInServer.store.insert("article_messages", row);
        return StandInServer.ok("留言成功", null);
    }

    /**
     * Coins (鼠币) for a task: type 1 viewing a product, 2 reading an article, 3 the daily sign-in,
     * 4 watching a video, source_id the thing viewed. A user earns a source's coins once a day; the
     * amount and title come from coin_rules, and each grant is a row of coin_records.
     */
    static Object ratCoins(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return StandInServer.fail("请先登录");
        }
        int type = r.intParam("type", 0);
        JsonObject rule = StandInServer.store.first("coin_rules", c -> StandInServer.num(c, "type") == type);
        if (rule == null) {
            return StandInServer.fail("没有这项任务");
        }
        int uid = StandInServer.num(user, "id");
        String source = r.param("source_id");
        if (coinsToday(uid, type, source) != null) {
            return StandInServer.fail("今日已领取");
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("type", type);
        row.addProperty("source_id", source);
        row.addProperty("number", StandInServer.num(rule, "number"));
        row.addProperty("title", StandInServer.str(rule, "title"));
        row.addProperty("create_time", now());
        StandInServer.store.insert("coin_records", row);
        return StandInServer.ok("获得" + StandInServer.num(rule, "number") + "鼠币", row);
    }

    static JsonObject coinsToday(int uid, int type, String source) {
        String today = LocalDate.now().toString();
        return StandInServer.store.first("coin_records", c -> StandInServer.num(c, "uid") == uid && StandInServer.num(c, "type") == type
                && StandInServer.str(c, "source_id").equals(source) && StandInServer.str(c, "create_time").startsWith(today));
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A store's goods of one category (typeid). */
    static Object storeGoods(StandInServer.Request r) {
        int tid = r.intParam("tid", 0);
        if (StandInServer.store.byId("experience_stores", tid) == null) {
            return StandInServer.fail("体验店不存在");
        }
        int typeid = r.intParam("typeid", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject stocked : StandInServer.store.where("experience_store_goods", g -> StandInServer.num(g, "tid") == tid)) {
            JsonObject product = StandInServer.store.byId("products", StandInServer.num(stocked, "goodsid"));
            if (product != null && StandInServer.num(product, "category_id") == typeid) {
                rows.add(product);
            }
        }
        return StandInServer.ok(rows);
    }
}
