/*
 * Stand-in for the Facebook Graph API's /me call (context /graph/), which the engagement SDK makes after its web
 * login: GET /graph/me?fields=a,b,picture.type(large)&access_token=T answers the requested fields of the user the
 * token belongs to. Each new token gets its own user, kept in memory; a missing token is answered 400 as Graph does.
 */
package stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GraphApi implements HttpHandler {

    private final Map<String, String> userOfToken = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = Exchange.query(ex);
        String token = q.get("access_token");
        if (!"/graph/me".equals(ex.getRequestURI().getPath()) || !"GET".equals(ex.getRequestMethod())) {
            Exchange.send(ex, 404, error("Unknown path components", "GraphMethodException"));
            return;
        }
        if (token == null || token.isEmpty()) {
            Exchange.send(ex, 400, error("An active access token must be used to query information about the current user.", "OAuthException"));
            return;
        }
        String id = userOfToken.computeIfAbsent(token, t -> String.valueOf(100000 + userOfToken.size()));
        List<String> fields = Arrays.asList(q.getOrDefault("fields", "id,name").split(","));
        JsonObject me = new JsonObject();
        me.addProperty("id", id);
        if (fields.contains("name")) me.addProperty("name", "Fan " + id);
        if (fields.contains("email")) me.addProperty("email", "fan" + id + "@example.org");
        for (String f : fields) {
            if (f.startsWith("picture")) {
                JsonObject data = new JsonObject();
                data.addProperty("is_silhouette", true);
                data.addProperty("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/graph/" + id + "/picture");
                JsonObject picture = new JsonObject();
                picture.add("data", data);
                me.add("picture", picture);
            }
        }
        Exchange.send(ex, 200, me);
    }

    private static JsonObject error(String message, String type) {
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        e.addProperty("type", type);
        JsonObject body = new JsonObject();
        body.add("error", e);
        return body;
    }
}
