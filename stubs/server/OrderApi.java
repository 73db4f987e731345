/*
 * Part of the stand-in server: orders and payment (checkout, the four order lists, reminding,
 * receipt, logistics, deletion and cancelling, reviews), file uploads, the poverty-relief
 * qualification and the personal center (profile, level, real-name authentication).
 * Tables (data/order.json): orders {id, uid, orderno, goods_id, goodsname, goodsthumb, singleprice,
 * totalprice, goodsnum, pricetype, giftumi, consumeumi, canshu, goodstype, issale, ordertype,
 * address, mobile, username, orderstatus (0 to pay, 1 paid, 2 shipped, 3 received, 4 reviewed,
 * -1 cancelled), remindDelivery_state, paytype, reward, addtime, complete, express_no,
 * express_state, traces}, qualifications and certifications. Reviews go into goods_comments and
 * consigned goods into consignments; money and warehouse tickets are taken from wallets.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

public class OrderApi {

    static final String[] LISTS = {"toPayOrders", "paidOrders", "toReceiptOrders", "completeOrders"};

    public static void register() {
        for (int i = 0; i < LISTS.length; i++) {
            final int status = i;
            StandInServer.route("/api/orders/" + LISTS[i], r -> withUser(r, u -> orderList(r, u, status)));
        }
        StandInServer.route("/api/orders/remindDelivery", r -> withOrder(r, "orderid", 1, (u, o) -> {
            if (StandInServer.num(o, "remindDelivery_state") == 1) {
                return StandInServer.fail("已经提醒发货");
            }
            o.addProperty("remindDelivery_state", 1);
            return StandInServer.ok("提醒发货成功", null);
        }));
        StandInServer.route("/api/orders/confirmOrder", r -> withOrder(r, "orderid", 2, (u, o) -> move(o, 3, "收货成功")));
        StandInServer.route("/api/orders/orderDel", r -> withOrder(r, "orderid", 0, (u, o) -> {
            StandInServer.store.all("orders").remove(o);
            return StandInServer.ok("删除成功", null);
        }));
        StandInServer.route("/api/order/getOrderDetail", r -> {
            JsonObject o = StandInServer.store.byId("orders", r.intParam("id", 0));
            if (o == null) {
                return StandInServer.fail("订单不存在");
            }
            // the order's goods, as the detail's list shows them: the price paid and a full image URL
            JsonObject goods = new JsonObject();
            goods.add("goodsid", o.get("goods_id"));
            goods.add("goodsname", o.get("goodsname"));
            goods.addProperty("goodsthumb", "https://shop.example" + StandInServer.str(o, "goodsthumb"));
            goods.add("pifaprice", o.get("singleprice"));
            goods.add("number", o.get("goodsnum"));
            JsonObject detail = o.deepCopy();
            detail.add("goods", new JsonArray());
            detail.getAsJsonArray("goods").add(goods);
            return StandInServer.ok(detail);
        });
        StandInServer.route("/api/order/cancel_user", r -> {
            JsonObject o = StandInServer.store.byId("orders", r.intParam("id", 0));
            if (o == null || StandInServer.num(o, "uid") != r.intParam("uid", -1) || StandInServer.num(o, "orderstatus") != 0) {
                return StandInServer.fail("订单不能取消");
            }
            return move(o, -1, "订单已取消");
        });
        StandInServer.route("/api/orders/logisticsInfo", r -> withOrder(r, "orderid", 2, (u, o) -> {
            JsonObject data = new JsonObject();
            data.addProperty("nu", StandInServer.str(o, "express_no"));
            data.addProperty("state", StandInServer.str(o, "express_state"));
            data.add("data", o.get("traces"));
            return StandInServer.ok(data);
        }));
        StandInServer.route("/api/orders/goodslabel", r -> withOrder(r, "orderid", 3, (u, o) -> {
            JsonObject product = StandInServer.store.byId("products", StandInServer.num(o, "goods_id"));
            List<JsonObject> comments = StandInServer.store.where("goods_comments",
                    c -> StandInServer.num(c, "goodsid") == StandInServer.num(o, "goods_id"));
            double sum = 0;
            for (JsonObject c : comments) {
                sum += StandInServer.dbl(c, "level");
            }
            JsonObject data = new JsonObject();
            data.add("label", product == null ? new JsonArray() : product.get("goodslabel"));
            data.addProperty("rate", String.format("%.1f", comments.isEmpty() ? 0 : sum / comments.size()));
            return StandInServer.ok(data);
        }));
        StandInServer.route("/api/orders/goodsComment", OrderApi::comment);
        StandInServer.route("/api/goods/pifaConfirm", r -> withUser(r, u -> {
            JsonObject data = new JsonObject();
            data.addProperty("ticket", StandInServer.num(wallet(u), "ticket"));
            data.addProperty("fanwei", "1,2,3");
            data.addProperty("consumption", 0);
            data.addProperty("is_full", 0);
            return StandInServer.ok(data);
        }));
        StandInServer.route("/api/goods/buyGoods", OrderApi::buy);
        StandInServer.route("/api/goods/orderBack", r -> withUser(r, u -> {
            JsonObject o = StandInServer.store.first("orders", row -> StandInServer.num(row, "uid") == id(u)
                    && StandInServer.str(row, "orderno").equals(r.param("orderno")));
            return o == null ? StandInServer.fail("订单不存在") : StandInServer.ok(back(o));
        }));
        StandInServer.route("/api/common/upload", OrderApi::upload);
        StandInServer.route("/api/Person/applyQualification", r -> withUser(r, u -> apply(r, u, "qualifications",
                new String[]{"name", "idcard", "mobile", "imgurl"}, "申请成功")));
        StandInServer.route("/api/Person/certification", r -> withUser(r, u -> apply(r, u, "certifications",
                new String[]{"name", "idcard", "frontimgurl", "backimgurl", "handheldimgurl"}, "认证成功")));
        StandInServer.route("/api/person/updateInfo", r -> withUser(r, u -> {
            if (r.param("nickname").isEmpty()) {
                return StandInServer.fail("请输入昵称");
            }
            u.addProperty("nickname", r.param("nickname"));
            u.addProperty("avatar", r.param("avatar"));
            return StandInServer.ok("修改成功", null);
        }));
        StandInServer.route("/api/person/getLevel", r -> withUser(r, u -> {
            JsonObject profile = StandInServer.store.first("profiles", p -> StandInServer.num(p, "uid") == id(u));
            JsonObject data = new JsonObject();
            data.addProperty("level", profile == null ? 1 : StandInServer.num(profile, "level"));
            return StandInServer.ok(data);
        }));
    }

    interface UserEndpoint {
        Object handle(JsonObject user) throws Exception;
    }

    interface OrderEndpoint {
        Object handle(JsonObject user, JsonObject order) throws Exception;
    }

    static Object withUser(StandInServer.Request r, UserEndpoint endpoint) throws Exception {
        JsonObject user = r.user();
        return user == null ? StandInServer.fail("请先登录") : endpoint.handle(user);
    }

    /** Runs the endpoint on the user's order named by the parameter, when the order is in the given status. */
    static Object withOrder(StandInServer.Request r, String param, int status, OrderEndpoint endpoint) throws Exception {
        return withUser(r, u -> {
            JsonObject o = StandInServer.store.byId("orders", r.intParam(param, 0));
            if (o == null || StandInServer.num(o, "uid") != id(u)) {
                return StandInServer.fail("订单不存在");
            }
            return StandInServer.num(o, "orderstatus") != status ? StandInServer.fail("订单状态不符") : endpoint.handle(u, o);
        });
    }

    static int id(JsonObject user) {
        return StandInServer.num(user, "id");
    }

    static Object move(JsonObject order, int status, String msg) {
        order.addProperty("orderstatus", status);
        return StandInServer.ok(msg, null);
    }

    /** A page of the user's orders in one list, newest first; the last list holds received and reviewed orders. */
    static Object orderList(StandInServer.Request r, JsonObject user, int status) {
        List<JsonObject> rows = StandInServer.store.where("orders", o -> StandInServer.num(o, "uid") == id(user)
                && (StandInServer.num(o, "orderstatus") == status || status == 3 && StandInServer.num(o, "orderstatus") == 4));
        rows.sort((a, b) -> StandInServer.num(b, "addtime") - StandInServer.num(a, "addtime"));
        return StandInServer.ok(StandInServer.page(rows, r, 10));
    }

    static JsonObject wallet(JsonObject user) {
        JsonObject w = StandInServer.store.first("wallets", row -> StandInServer.num(row, "uid") == id(user));
        return w == null ? new JsonObject() : w;
    }

    /**
     * Checkout of a product (a new order) or of the user's order waiting for payment (orderid): type
     * 1 pays from the balance (and the warehouse tickets a consignment over 500 takes), type 2 and 3
     * leave the order waiting and answer what the Alipay or WeChat app needs to pay it.
     */
    static Object buy(StandInServer.Request r) throws Exception {
        return withUser(r, u -> {
            int type = r.intParam("type", 0);
            int num = r.intParam("goodsnum", 0);
            int ordertype = r.intParam("ordertype", 0);
            JsonObject product = StandInServer.store.byId("products", r.intParam("goodsid", 0));
            if (type < 1 || type > 3) {
                return StandInServer.fail("请选择支付方式");
            }
            if (product == null || num < 1) {
                return StandInServer.fail("商品不存在");
            }
            if (num > StandInServer.num(product, "instock") + StandInServer.num(product, "consignment")) {
                return StandInServer.fail("库存不足");
            }
            JsonObject o = StandInServer.store.byId("orders", r.intParam("orderid", 0));
            if (o == null || StandInServer.num(o, "uid") != id(u) || StandInServer.num(o, "orderstatus") != 0
                    || StandInServer.num(o, "goods_id") != StandInServer.num(product, "id")) {
                o = new JsonObject();
                o.addProperty("uid", id(u));
                o.addProperty("orderstatus", 0);
                o.addProperty("remindDelivery_state", 0);
                StandInServer.store.insert("orders", o);
                o.addProperty("orderno", "gc" + now() + StandInServer.num(o, "id"));
            }
            int pricetype = r.intParam("pricetype", 2) == 1 ? 1 : 2;
            double price = StandInServer.dbl(product, pricetype == 1 ? "tiyanprice" : "pifaprice");
            JsonObject address = StandInServer.store.byId("addresses", r.intParam("addressid", 0));
            if (address != null && StandInServer.num(address, "uid") == id(u)) {
                o.addProperty("address", StandInServer.str(address, "receive_address") + StandInServer.str(address, "detail_address"));
                o.addProperty("mobile", StandInServer.str(address, "receive_mobile"));
                o.addProperty("username", StandInServer.str(address, "receive_name"));
            } else if (!r.param("receive_name").isEmpty()) {
                o.addProperty("address", r.param("receive_address"));
                o.addProperty("mobile", r.param("receive_mobile"));
                o.addProperty("username", r.param("receive_name"));
            } else if (ordertype == 1) {
                return StandInServer.fail("请选择收货地址");
            }
            o.addProperty("goods_id", StandInServer.num(product, "id"));
            for (String field : new String[]{"goodsname", "goodsthumb", "giftumi", "consumeumi", "issale"}) {
                o.add(field, product.get(field));
            }
            o.addProperty("singleprice", money(price));
            o.addProperty("totalprice", money(price * num));
            o.addProperty("goodsnum", num);
            o.addProperty("pricetype", pricetype);
            o.addProperty("goodstype", r.intParam("goodstype", 1));
            o.addProperty("ordertype", ordertype);
            o.addProperty("canshu", r.param("canshu"));
            o.addProperty("reward", pricetype == 1 ? num * StandInServer.num(product, "giftumi") : 0);
            o.addProperty("paytype", type);
            o.addProperty("addtime", now());
            String orderno = StandInServer.str(o, "orderno");
            if (type == 2) {
                String content = "app_id=2021000000000001&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\""
                        + orderno + "\",\"total_amount\":\"" + money(price * num) + "\",\"subject\":\"" + StandInServer.str(product, "goodsname") + "\"}";
                JsonObject data = new JsonObject();
                // The value after sign= is only the lowercase hex SHA-256 of the content, unlike
                // Alipay's app payment, which expects an RSA2 signature made with the merchant's
                // private key and checks it before opening the payment.
                data.addProperty("alipaySigns", content + "&sign=" + sign(content));
                data.addProperty("orderno", orderno);
                return StandInServer.ok(data);
            }
            if (type == 3) {
                JsonObject data = new JsonObject();
                data.addProperty("appid", "YOUR_WX_APP_ID");
                data.addProperty("partnerid", "1900000109");
                // The prepay id is cut from a hash of the order number, unlike WeChat Pay, where
                // an app payment needs the prepay id that WeChat Pay's own unified order call
                // returns.
                data.addProperty("prepayid", "wx" + sign(orderno).substring(0, 28));
                data.addProperty("noncestr", sign(orderno + now()).substring(0, 16));
                data.addProperty("orderno", orderno);
                // This sign is the SHA-256 hex of the object's JSON text, taken before the sign
                // field is added, unlike WeChat Pay, which signs the sorted key=value fields
                // together with the merchant's API key.
                data.addProperty("sign", sign(data.toString()));
                JsonObject reply = StandInServer.ok(data);
                reply.addProperty("time", String.valueOf(now()));
                return reply;
            }
            JsonObject w = wallet(u);
            int tickets = ordertype == 2 && price * num > 500 ? r.intParam("consumeticket", 0) : 0;
            if (StandInServer.dbl(w, "money") < price * num) {
                return StandInServer.fail("余额不足");
            }
            if (StandInServer.num(w, "ticket") < tickets) {
                return StandInServer.fail("仓储券不足");
            }
            w.addProperty("money", money(StandInServer.dbl(w, "money") - price * num));
            w.addProperty("ticket", StandInServer.num(w, "ticket") - tickets);
            o.addProperty("orderstatus", 1);
            o.addProperty("complete", now());
            if (ordertype == 2) {
                JsonObject consignment = new JsonObject();
                consignment.addProperty("uid", id(u));
                consignment.addProperty("goodsid", StandInServer.num(product, "id"));
                consignment.addProperty("jishouprice", StandInServer.str(product, "tiyanprice"));
                consignment.addProperty("jishounum", String.valueOf(num));
                consignment.addProperty("state", 0);
                StandInServer.store.insert("consignments", consignment);
            }
            return StandInServer.ok("支付成功", back(o));
        });
    }

    /** What the pay-result screen shows of an order. */
    static JsonObject back(JsonObject o) {
        JsonObject data = new JsonObject();
        data.addProperty("orderno", StandInServer.str(o, "orderno"));
        data.addProperty("complete", StandInServer.num(o, StandInServer.num(o, "complete") > 0 ? "complete" : "addtime"));
        data.addProperty("paytype", StandInServer.num(o, "paytype"));
        data.addProperty("reward", StandInServer.num(o, "reward"));
        return data;
    }

    /** The review of a received order: it goes into the product's comments and marks the order reviewed. */
    static Object comment(StandInServer.Request r) throws Exception {
        return withOrder(r, "orderid", 3, (u, o) -> {
            int score = r.intParam("score", 0);
            if (r.param("content").isEmpty() || score < 1 || score > 5) {
                return StandInServer.fail("请填写评价");
            }
            JsonObject c = new JsonObject();
            c.addProperty("goodsid", StandInServer.num(o, "goods_id"));
            c.addProperty("uid", id(u));
            c.addProperty("username", StandInServer.str(u, "nickname"));
            c.addProperty("avatar", StandInServer.str(u, "avatar"));
            c.addProperty("content", r.param("content"));
            c.addProperty("label", r.param("label"));
            c.addProperty("level", String.valueOf(score));
            c.addProperty("commenttime", now());
            JsonArray img = new JsonArray();
            img.add(r.param("imgurl"));
            c.add("img", img);
            StandInServer.store.insert("goods_comments", c);
            return move(o, 4, "评价成功");
        });
    }

    /** Keeps the uploaded file (field "file") so that GET of the path it answers serves it. */
    static Object upload(StandInServer.Request r) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            return StandInServer.fail("请选择文件");
        }
        String name = r.param("file.filename").toLowerCase();
        String path = "/uploads/" + (StandInServer.store.files.size() + 1) + (name.matches(".*\\.(jpg|jpeg)$") ? ".jpg" : ".png");
        StandInServer.store.files.put(path, file);
        return StandInServer.ok("上传成功", path);
    }

    /** A request to be reviewed (qualification, real-name authentication): every field filled, every image uploaded. */
    static Object apply(StandInServer.Request r, JsonObject user, String table, String[] fields, String msg) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", id(user));
        for (String field : fields) {
            String value = r.param(field);
            if (value.isEmpty() || field.endsWith("imgurl") && !StandInServer.store.files.containsKey(value)) {
                return StandInServer.fail("请填写完整信息");
            }
            row.addProperty(field, value);
        }
        row.addProperty("status", 0);
        row.addProperty("addtime", now());
        StandInServer.store.insert(table, row);
        return StandInServer.ok(msg, null);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    static String sign(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
