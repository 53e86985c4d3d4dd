/*
 * Stand-in for the Facebook Graph API's /me call, the only Graph call the engagement SDK makes after its
 * Facebook sign-in screen hands it an access token. Each new access token stands for a new Facebook user
 * (kept in memory: id, name, e-mail, picture); the same token answers with the same user. No token is 400.
 */
package stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class GraphApi implements HttpHandler {

    private final Map<String, JsonObject> usersByToken = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(100_000_000_000L);

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String token = Exchange.query(ex).get("access_token");
        if (!ex.getRequestURI().getPath().equals("/graph/me") || token == null || token.isEmpty()) {
            JsonObject error = new JsonObject();
            JsonObject detail = new JsonObject();
            detail.addProperty("message", "An active access token must be used to query information about the current user.");
            detail.addProperty("type", "OAuthException");
            detail.addProperty("code", 2500);
            error.add("error", detail);
            Exchange.send(ex, 400, error);
            return;
        }
        JsonObject me = usersByToken.computeIfAbsent(token, t -> {
            String id = String.valueOf(ids.incrementAndGet());
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("name", "Facebook User " + id.substring(id.length() - 4));
            user.addProperty("email", "fb" + id + "@example.org");
            JsonObject data = new JsonObject();
            data.addProperty("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/Lava/media/fb" + id + ".jpg");
            JsonObject picture = new JsonObject();
            picture.add("data", data);
            user.add("picture", picture);
            return user;
        });
        Exchange.send(ex, 200, me);
    }
}
