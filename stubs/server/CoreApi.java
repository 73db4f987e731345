/*
 * Part of the stand-in server: start-up data, sign-in (the SMS gateway and WeChat's OAuth stand in
 * here too), the banner carousel, the update check and the app download.
 */

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CoreApi {

    static final SecureRandom RANDOM = new SecureRandom();
    /** SMS codes sent, by mobile number. */
    static final Map<String, String> SMS = new HashMap<>();
    /** WeChat access tokens handed out, to the openid they belong to. */
    static final Map<String, String> WX_TOKENS = new HashMap<>();

    public static void register() {
        StandInServer.route("/api/index/getIndexType", r -> StandInServer.ok(StandInServer.store.all("index_types")));
        StandInServer.route("/api/index/getCategory", r -> StandInServer.ok(StandInServer.store.all("categories")));
        StandInServer.route("/api/index/carousel", r -> StandInServer.ok(StandInServer.store.all("carousel")));
        StandInServer.route("/api/login/getMessage", CoreApi::sendSms);
        StandInServer.route("/api/login/login", CoreApi::login);
        StandInServer.route("/api/login/wxLogin", CoreApi::wxLogin);
        StandInServer.route("/api/user/getUser", r -> {
            JsonObject user = StandInServer.store.byId("users", r.intParam("userId", 0));
            return user == null ? StandInServer.fail("用户不存在") : StandInServer.ok(user);
        });
        StandInServer.route("/api/Index/forceUpdate", CoreApi::forceUpdate);
        StandInServer.route("/app.apk", CoreApi::download);
        StandInServer.route("/sns/oauth2/access_token", CoreApi::wxAccessToken);
        StandInServer.route("/sns/userinfo", CoreApi::wxUserInfo);
    }

    /** The SMS gateway: a six-digit code for the number, kept and written to the log. */
    static Object sendSms(StandInServer.Request r) {
        String mobile = r.param("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return StandInServer.fail("手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS.put(mobile, code);
        StandInServer.log("SMS to " + mobile + ": " + code);
        return StandInServer.ok("验证码已发送", null);
    }

    /** Accepts only the code sent to that number; creates or loads the user and gives a new token. */
    static Object login(StandInServer.Request r) {
        String mobile = r.param("mobile");
        String code = SMS.get(mobile);
        if (code == null || !code.equals(r.param("verifyCode"))) {
            return StandInServer.fail("验证码错误");
        }
        SMS.remove(mobile);
        JsonObject user = StandInServer.store.first("users", u -> mobile.equals(StandInServer.str(u, "mobile")));
        if (user == null) {
            user = new JsonObject();
            user.addProperty("mobile", mobile);
            user.addProperty("username", mobile);
            user.addProperty("nickname", "用户" + mobile.substring(7));
            user.addProperty("avatar", "");
            StandInServer.store.insert("users", user);
            user.addProperty("invitecode", String.format("%06d", StandInServer.num(user, "id")));
            String recommend = r.param("recommendCode");
            JsonObject referrer = StandInServer.store.first("users", u -> !recommend.isEmpty() && recommend.equals(StandInServer.str(u, "invitecode")));
            if (referrer != null) {
                user.addProperty("pid", StandInServer.num(referrer, "id"));
            }
        }
        if (!r.param("openid").isEmpty()) {
            user.addProperty("openid", r.param("openid"));
            user.addProperty("nickname", r.param("nickName"));
            user.addProperty("avatar", r.param("avatar"));
            user.addProperty("gender", r.intParam("gender", 0));
        }
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return StandInServer.ok("登录成功", user);
    }

    /** A user already bound to this WeChat account signs in; otherwise the app binds a number first. */
    static Object wxLogin(StandInServer.Request r) {
        String openid = r.param("openid");
        JsonObject user = StandInServer.store.first("users", u -> !openid.isEmpty() && openid.equals(StandInServer.str(u, "openid")));
        if (user == null) {
            return StandInServer.fail("请绑定手机号");
        }
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return StandInServer.ok("登录成功", user);
    }

    /** The newest release; a client that sends its versionCode and has it already gets "no update". */
    static Object forceUpdate(StandInServer.Request r) {
        JsonObject newest = null;
        for (JsonObject release : StandInServer.store.all("app_versions")) {
            if (newest == null || StandInServer.num(release, "versioncode") > StandInServer.num(newest, "versioncode")) {
                newest = release;
            }
        }
        if (newest == null || r.intParam("versionCode", 0) >= StandInServer.num(newest, "versioncode")) {
            return StandInServer.fail("已是最新版本");
        }
        return StandInServer.ok(newest);
    }

    /** The release file: bytes made from its name, as long as the release says. */
    static Object download(StandInServer.Request r) {
        byte[] apk = new byte[256 * 1024];
        new java.util.Random(r.path.hashCode()).nextBytes(apk);
        apk[0] = 'P';
        apk[1] = 'K';
        return new StandInServer.Raw("application/vnd.android.package-archive", apk);
    }

    // ---- WeChat (a sign-in service and an app: this is its plain stand-in) -------------------

    /** Trades the code the WeChat app gave the user for an access token and the account's openid. */
    static Object wxAccessToken(StandInServer.Request r) {
        String code = r.param("code");
        JsonObject account = StandInServer.store.first("wx_accounts", a -> code.equals(StandInServer.str(a, "code")));
        JsonObject reply = new JsonObject();
        if (account == null || !"authorization_code".equals(r.param("grant_type"))) {
            reply.addProperty("errcode", 40029);
            reply.addProperty("errmsg", "invalid code");
            return reply;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        WX_TOKENS.put(token, StandInServer.str(account, "openid"));
        reply.addProperty("access_token", token);
        reply.addProperty("expires_in", 7200);
        reply.addProperty("openid", StandInServer.str(account, "openid"));
        reply.addProperty("unionid", StandInServer.str(account, "unionid"));
        reply.addProperty("scope", "snsapi_userinfo");
        return reply;
    }

    static Object wxUserInfo(StandInServer.Request r) {
        String openid = WX_TOKENS.get(r.param("access_token"));
        if (openid == null || !openid.equals(r.param("openid"))) {
            JsonObject reply = new JsonObject();
            reply.addProperty("errcode", 40001);
            reply.addProperty("errmsg", "invalid access_token");
            return reply;
        }
        JsonObject account = StandInServer.store.first("wx_accounts", a -> openid.equals(StandInServer.str(a, "openid")));
        JsonObject reply = new JsonObject();
        for (String field : new String[]{"openid", "nickname", "sex", "headimgurl", "unionid"}) {
            reply.add(field, account.get(field));
        }
        return reply;
    }
}
