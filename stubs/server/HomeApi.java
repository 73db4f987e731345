/*
 * Part of the stand-in server: the Home tab and the screens it opens (headlines, product feeds,
 * member status, ...).
 */

import com.google.gson.JsonObject;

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
    }

    /** The products of a category, a page of ten; "issale" narrows them to that sale kind. */
    static Object typeGoods(StandInServer.Request r) {
        int type = r.intParam("type", 0);
        int issale = r.intParam("issale", 0);
        return StandInServer.ok(StandInServer.page(StandInServer.store.where("products",
                p -> StandInServer.num(p, "category_id") == type && (issale == 0 || StandInServer.num(p, "issale") == issale)), r, 10));
    }
}
