/*
 * Stand-in for the app's config service (context /config/): JSON documents by name, e.g. the mode-switcher
 * config at /config/mode_switcher. PUT or POST /config/<name> stores the JSON body; GET returns the stored
 * document, or 404 when none was stored. State is kept in memory.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigApi implements HttpHandler {

    private final Map<String, JsonElement> documents = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/config/".length());
        switch (ex.getRequestMethod()) {
            case "GET":
                JsonElement doc = documents.get(name);
                if (doc == null) Exchange.send(ex, 404, "text/plain", ("no config " + name).getBytes(StandardCharsets.UTF_8));
                else Exchange.send(ex, 200, doc);
                break;
            case "PUT":
            case "POST":
                try {
                    JsonElement body = JsonParser.parseString(Exchange.body(ex));
                    documents.put(name, body);
                    Exchange.send(ex, 200, body);
                } catch (RuntimeException notJson) {
                    Exchange.send(ex, 400, "text/plain", "not JSON".getBytes(StandardCharsets.UTF_8));
                }
                break;
            default:
                Exchange.send(ex, 405, "text/plain", new byte[0]);
        }
    }
}
