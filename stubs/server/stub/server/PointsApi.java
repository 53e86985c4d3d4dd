/*
 * Stand-in for the loyalty-points plug-in's points service (context /points/): awards points per user and
 * activity, answers a user's total and rank, an activity's winners, resets a user and keeps edited profiles.
 * State in memory; a malformed request gets 400 {"error": ...}.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointsApi implements HttpHandler {

    static final int POINTS_PER_AWARD = 10;
    private static final int WINNERS = 10;

    /** user id -> activity id -> points */
    private final Map<String, Map<String, Integer>> points = new HashMap<>();
    private final Map<String, JsonObject> profiles = new HashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring("/points/".length());
        JsonElement answer;
        try {
            synchronized (this) {
                switch (route) {
                    case "POST award": answer = award(Exchange.json(ex)); break;
                    case "GET leaderboard": answer = leaderboard(Exchange.query(ex).get("userId")); break;
                    case "GET winners": answer = winners(Exchange.query(ex).get("catId")); break;
                    case "POST reset": answer = reset(Exchange.json(ex)); break;
                    case "POST profile": answer = profile(Exchange.json(ex)); break;
                    default:
                        Exchange.send(ex, 404, error("no such call: " + route));
                        return;
                }
            }
        } catch (IllegalArgumentException bad) {
            Exchange.send(ex, 400, error(bad.getMessage()));
            return;
        }
        Exchange.send(ex, 200, answer);
    }

    private JsonObject award(JsonObject body) {
        id(body, "portalId");
        String user = id(body, "userId");
        String activity = id(body, "activityId");
        if (!body.has("awardedBy") || body.get("awardedBy").getAsString().isEmpty()) {
            throw new IllegalArgumentException("awardedBy missing");
        }
        Map<String, Integer> byActivity = points.computeIfAbsent(user, k -> new HashMap<>());
        int activityPoints = byActivity.merge(activity, POINTS_PER_AWARD, Integer::sum);
        JsonObject o = new JsonObject();
        o.addProperty("userId", user);
        o.addProperty("activityId", activity);
        o.addProperty("awarded", POINTS_PER_AWARD);
        o.addProperty("activityPoints", activityPoints);
        o.addProperty("totalPoints", total(user));
        return o;
    }

    private JsonObject leaderboard(String user) {
        user = id(user, "userId");
        int mine = total(user);
        int rank = 1;
        for (String other : points.keySet()) {
            if (total(other) > mine) rank++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", user);
        o.addProperty("points", mine);
        o.addProperty("rank", rank);
        return o;
    }

    private JsonArray winners(String activity) {
        String cat = id(activity, "catId");
        List<String> users = new ArrayList<>();
        for (Map.Entry<String, Map<String, Integer>> e : points.entrySet()) {
            if (e.getValue().containsKey(cat)) users.add(e.getKey());
        }
        users.sort(Comparator.comparing((String u) -> -points.get(u).get(cat)).thenComparing(u -> u));
        JsonArray list = new JsonArray();
        for (String user : users.subList(0, Math.min(WINNERS, users.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", user);
            o.addProperty("points", points.get(user).get(cat));
            list.add(o);
        }
        return list;
    }

    private JsonObject reset(JsonObject body) {
        String user = id(body, "userId");
        points.remove(user);
        profiles.remove(user);
        JsonObject o = new JsonObject();
        o.addProperty("userId", user);
        o.addProperty("reset", true);
        return o;
    }

    private JsonObject profile(JsonObject body) {
        String user = id(body, "userId");
        JsonObject profile = profiles.computeIfAbsent(user, k -> new JsonObject());
        profile.addProperty("userId", user);
        for (String field : new String[] {"firstName", "lastName", "email"}) {
            if (body.has(field) && !body.get(field).isJsonNull()) profile.addProperty(field, body.get(field).getAsString());
        }
        return profile.deepCopy();
    }

    private int total(String user) {
        int sum = 0;
        for (int p : points.getOrDefault(user, Map.of()).values()) sum += p;
        return sum;
    }

    private static String id(JsonObject body, String name) {
        return id(body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null, name);
    }

    /** A positive whole number, as its canonical text ("034" is "34"). */
    private static String id(String value, String name) {
        try {
            long id = Long.parseLong(value == null ? "" : value.trim());
            if (id > 0) return Long.toString(id);
        } catch (NumberFormatException notANumber) {
            // fall through
        }
        throw new IllegalArgumentException(name + " must be a positive number: " + value);
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }
}
