/*
 * Part of the stand-in server: the Discover and Shop tabs, product pages, search and the cart's
 * checkout data.
 */

import com.google.gson.JsonObject;

import java.util.List;

public class ShopApi {

    public static void register() {
        StandInServer.route("/api/index/getFindList", ShopApi::findList);
    }

    /** The products with a video, a page of ten, each marked with whether this user follows it. */
    static Object findList(StandInServer.Request r) {
        JsonObject user = r.user();
        List<JsonObject> rows = StandInServer.page(StandInServer.store.where("products", p -> !StandInServer.str(p, "goodsvideo").isEmpty()), r, 10);
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).deepCopy();
            int goodsid = StandInServer.num(row, "id");
            row.addProperty("is_guan", user != null && StandInServer.store.first("follows",
                    f -> StandInServer.num(f, "uid") == StandInServer.num(user, "id") && StandInServer.num(f, "goodsid") == goodsid) != null ? 1 : 0);
            rows.set(i, row);
        }
        return StandInServer.ok(rows);
    }
}
