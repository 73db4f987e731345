/*
 * Part of the stand-in server: the tests' view of its state. GET /__stub/table?name=T answers the
 * rows of table T; POST /__stub/table?name=T with a JSON array for body replaces them (a test sets
 * up the state a job starts from this way, as the real server's operators would). POST
 * /__stub/reset loads the data files again.
 */

import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

public class StubControl {

    public static void register() {
        StandInServer.route("/__stub/table", request -> {
            String name = request.param("name");
            if ("POST".equals(request.method)) {
                String body = new String(request.body, StandardCharsets.UTF_8);
                StandInServer.store.put(name, new JsonParser().parse(body.substring(body.indexOf('['))).getAsJsonArray());
            }
            return StandInServer.store.all(name);
        });
        StandInServer.route("/__stub/reset", request -> {
            StandInServer.load();
            CoreApi.SMS.clear();
            return StandInServer.ok(null);
        });
    }
}
