/*
 * Stand-in for the engagement SDK's back end (the "Lava" API, base path /Lava/api/v1/). It keeps accounts,
 * passwords, verification codes, session tokens, users, profiles, scoped tags, inbox messages, area presence
 * and uploaded pictures in memory and computes every answer from them (analytics events are taken and counted,
 * not kept; each device info call adds its fields to the user's device record); the
 * areas, content items, push metadata and app config it serves are its own data, set up at start.
 * Answers carry {"messageBean":{"code":N,"message":...}}: 604 account not verified, 605 session token
 * expired (a token lives stub.lava.tokenTtlMs ms, default one hour, checked when it is used), 606 logged in on another device,
 * 609 no such account. Verification codes are "mailed" to the stand-in outbox (codeSentTo).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LavaApi implements HttpHandler {

    private static final String API = "/Lava/api/v1/";
    /** The stand-in outbox: the last verification code sent to each account (lower-cased id). */
    private static final Map<String, String> OUTBOX = new ConcurrentHashMap<>();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();
    private final JsonArray areas = new JsonArray();
    private final Map<String, JsonObject> contents = new ConcurrentHashMap<>();
    private final JsonArray metadata = new JsonArray();
    private int accountIds;
    /** The server last started, whose area presence tests read (inArea). */
    private static volatile LavaApi latest;

    private static final class Account {
        String externalId, externalSystem, domain, password, code;
        boolean verified;
        int id;
        User user;
    }

    private static final class User {
        String internalId, barCode;
        boolean anonymous;
        final List<Account> accounts = new ArrayList<>();
        JsonObject lava = new JsonObject();
        JsonArray optIn = new JsonArray();
        JsonArray scopedTags = new JsonArray();
        final List<JsonObject> inbox = new ArrayList<>();
        long inboxModified;
        final Map<String, Boolean> inArea = new ConcurrentHashMap<>();
        final Map<String, JsonElement> device = new ConcurrentHashMap<>();
    }

    private static final class Session {
        User user;
        String device;
        long issued;
        boolean pendingContinue;

        boolean live() {
            return System.currentTimeMillis() - issued < Long.getLong("stub.lava.tokenTtlMs", 3_600_000L);
        }
    }

    /** Raised while answering: the HTTP status and the messageBean code to send. */
    private static final class Answer extends RuntimeException {
        final int status, code;

        Answer(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public LavaApi() {
        latest = this;
        areas.add(area("area-stadium", "Stadium", 36.0909, -115.1833, 400, "f7826da6-4fa2-4e98-8024-bc5b71e0893e", "100", "1"));
        areas.add(area("area-practice", "Practice facility", 36.0055, -115.1405, 250, "f7826da6-4fa2-4e98-8024-bc5b71e0893e", "100", "2"));
        JsonObject welcome = new JsonObject();
        welcome.addProperty("title", "Welcome to the season");
        welcome.addProperty("description", "Season tickets are on sale now.");
        welcome.addProperty("imageUrl", "");
        JsonArray buttons = new JsonArray();
        buttons.add(button("Buy", "/Lava/content/tickets"));
        buttons.add(button("Later", ""));
        welcome.add("buttons", buttons);
        contents.put("welcome", welcome);
        JsonObject meta = JsonParser.parseString("{\"id\":\"promo\",\"meta_data\":{\"startup_dependencies\":[],"
                + "\"app_args\":[{\"arg_name\":\"title\",\"arg_type\":\"text\"}],\"constant\":{},\"version\":1}}").getAsJsonObject();
        metadata.add(meta);
    }

    /** The code last mailed to an account (registration, resend, forgotten password), or null. */
    public static String codeSentTo(String externalId) {
        return externalId == null ? null : OUTBOX.get(externalId.toLowerCase(Locale.ROOT));
    }

    /** Whether the user last entered (true) or left (false) the area, or null when neither was reported. */
    public static Boolean inArea(String internalId, String areaId) {
        User u = latest == null || internalId == null ? null : latest.users.get(internalId);
        return u == null ? null : u.inArea.get(areaId);
    }

    /** A field of the user's device record as last sent, or null. */
    public static String deviceField(String internalId, String field) {
        User u = latest == null || internalId == null ? null : latest.users.get(internalId);
        JsonElement value = u == null ? null : u.device.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/Lava/media/")) {
                byte[] bytes = media.get(path.substring("/Lava/media/".length()));
                if (bytes == null) throw new Answer(404, 404, "no such picture");
                Exchange.send(ex, 200, "image/jpeg", bytes);
                return;
            }
            if (path.equals("/Lava/redirect")) { // a tracking link: sends the client on to its ?to= address
                String to = Exchange.query(ex).get("to");
                if (to == null) throw new Answer(400, 400, "to missing");
                ex.getResponseHeaders().set("Location", to);
                Exchange.send(ex, 302, "text/plain", new byte[0]);
                return;
            }
            if (path.startsWith("/Lava/content/")) { // the pages content buttons open
                String page = "<html><body><h1>" + path.substring("/Lava/content/".length()) + "</h1></body></html>";
                Exchange.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith(API)) { // the SDK's reachability check posts to /Lava itself
                Exchange.send(ex, 200, ok("Lava API " + ex.getRequestMethod() + " " + path));
                return;
            }
            if (header(ex, "Lava-Authorization").replace("Bearer", "").trim().isEmpty()) {
                throw new Answer(401, 401, "missing application key");
            }
            synchronized (this) {
                route(ex, ex.getRequestMethod(), path.substring(API.length()));
            }
        } catch (Answer a) {
            Exchange.send(ex, a.status, bean(new JsonObject(), a.code, a.getMessage()));
        }
    }

    private void route(HttpExchange ex, String method, String p) throws IOException {
        String[] seg = p.split("/");
        boolean get = method.equals("GET"), post = method.equals("POST"), delete = method.equals("DELETE");
        if (post && p.equals("login")) send(ex, login(Exchange.json(ex)));
        else if (post && p.equals("login/continue")) send(ex, continueLogin(ex, Exchange.json(ex)));
        else if (post && p.equals("register")) send(ex, register(Exchange.json(ex)));
        else if (post && p.equals("logout")) send(ex, logout(ex));
        else if (post && (p.equals("login/resendEmailVerification") || p.equals("login/resendOTP"))) send(ex, mailCode(Exchange.json(ex)));
        else if (post && p.equals("login/verifyOTP")) send(ex, verifyOtp(Exchange.json(ex)));
        else if (post && p.equals("user/verificationStatus")) send(ex, verificationStatus(Exchange.json(ex)));
        else if (post && p.equals("login/forgotPassword")) send(ex, mailCode(Exchange.json(ex)));
        else if (post && p.equals("login/resetPasswordOTP")) send(ex, resetPassword(Exchange.json(ex)));
        else if (post && p.equals("user/changePassword")) send(ex, changePassword(ex, Exchange.json(ex)));
        else if (post && p.equals("user/validateAccount")) send(ex, validate(Exchange.json(ex)));
        else if (post && (p.equals("user/linkAccount") || p.equals("user/linkExistingAccount"))) send(ex, link(ex, Exchange.json(ex), p.endsWith("Existing" + "Account")));
        else if (delete && p.equals("user")) deleteAccount(ex);
        else if (post && p.equals("deviceInfo")) send(ex, deviceInfo(ex, Exchange.json(ex)));
        else if (post && p.equals("analytics")) send(ex, analytics(ex));
        else if (get && seg.length == 2 && seg[0].equals("user")) send(ex, profile(user(ex, seg[1])));
        else if (post && p.equals("user")) send(ex, updateProfile(ex, Exchange.json(ex)));
        else if (post && p.equals("user/profilePic")) send(ex, profilePic(ex));
        else if (get && seg.length == 2 && seg[0].equals("scopetag")) send(ex, tags(user(ex, seg[1])));
        else if (post && p.equals("scopetag")) send(ex, setTags(ex, Exchange.json(ex)));
        else if (get && seg.length == 2 && seg[0].equals("usercode")) send(ex, userCode(user(ex, seg[1])));
        else if (get && seg.length == 2 && seg[0].equals("inapppass")) pass(ex, user(ex, seg[1]));
        else if (get && p.startsWith("inbox/lastmodified/")) send(ex, lastModified(user(ex, seg[2])));
        else if (get && seg.length == 3 && p.startsWith("inbox/messages/")) send(ex, inbox(user(ex, seg[2])));
        else if (post && seg.length == 4 && p.startsWith("inbox/messages/")) send(ex, markInbox(user(ex, seg[3]), seg[2], ids(ex)));
        else if (delete && seg.length == 3 && p.startsWith("inbox/messages/")) send(ex, deleteInbox(user(ex, seg[2]), ids(ex)));
        else if (post && p.equals("pushnotification/test")) send(ex, pushTest(ex, Exchange.json(ex)));
        else if (get && p.startsWith("pushnotification/metadata")) Exchange.send(ex, 200, pushMetadata(seg.length > 2 ? seg[2] : null));
        else if (get && p.equals("vendor/application/config/android")) send(ex, appConfig());
        else if (get && p.equals("area")) send(ex, bean(listOf(areas), 200, ""));
        else if (get && p.equals("beacon")) Exchange.send(ex, 200, beacons());
        else if (get && p.equals("region")) Exchange.send(ex, 200, regions());
        else if (post && (p.equals("area/enter") || p.equals("area/exit"))) send(ex, areaPresence(ex, Exchange.json(ex), p.endsWith("enter")));
        else if (post && p.equals("requestContent")) send(ex, requestContent(ex, Exchange.json(ex)));
        else throw new Answer(404, 404, "no endpoint " + method + " " + p);
    }

    // ---- identity

    private JsonObject login(JsonObject b) {
        String system = str(b, "externalSystem");
        String externalId = str(b, "externalId");
        if (externalId.isEmpty()) throw new Answer(400, 400, "externalId missing");
        String device = device(b);
        if ("anonymous".equalsIgnoreCase(system)) {
            Account a = accounts.computeIfAbsent(key(externalId), k -> newAccount(externalId, "anonymous", str(b, "domain"), null, true));
            if (a.user == null) attach(a, newUser(true));
            return loggedUser(a, null);
        }
        Account a = accounts.get(key(externalId));
        if (a == null && b.has("thirdPartyLogin") && b.get("thirdPartyLogin").getAsBoolean()) {
            a = newAccount(externalId, system, str(b, "domain"), null, true);
            accounts.put(key(externalId), a);
            attach(a, adopt(str(b, "anonymousInternalId")));
        }
        if (a == null) throw new Answer(404, 609, "user account does not exists");
        if (a.password != null && !a.password.equals(str(b, "password"))) throw new Answer(401, 401, "wrong password");
        if (!a.verified) throw new Answer(403, 604, "account exists, verification pending");
        for (Map.Entry<String, Session> s : sessions.entrySet()) {
            Session live = s.getValue();
            if (live.user == a.user && live.live() && !live.pendingContinue
                    && !device.equals(live.device)) {
                Session pending = newSession(a.user, device);
                pending.pendingContinue = true;
                String token = token(pending);
                JsonObject body = loggedUser(a, token);
                return bean(body, 606, "user has already logged in");
            }
        }
        return loggedUser(a, token(newSession(a.user, device)));
    }

    private JsonObject continueLogin(HttpExchange ex, JsonObject b) {
        Session pending = sessions.remove(header(ex, "Lava-User-Token"));
        if (pending == null || !pending.pendingContinue) throw new Answer(401, 605, "no login to continue");
        sessions.values().removeIf(s -> s.user == pending.user); // the other device's session ends
        Account a = find(pending.user, str(b, "externalId"));
        return loggedUser(a, token(newSession(pending.user, pending.device)));
    }

    private JsonObject register(JsonObject b) {
        String externalId = str(b, "externalId");
        boolean facebook = "facebook".equalsIgnoreCase(str(b, "externalSystem")); // Facebook vouches for the id
        if (externalId.isEmpty() || (!facebook && str(b, "password").isEmpty())) throw new Answer(400, 400, "externalId and password are needed");
        Account old = accounts.get(key(externalId));
        if (old != null && !old.verified) throw new Answer(409, 604, "account exists, verification pending");
        if (old != null) throw new Answer(409, 409, "account exists");
        Account a = newAccount(externalId, str(b, "externalSystem"), str(b, "domain"), facebook ? null : str(b, "password"), facebook);
        accounts.put(key(externalId), a);
        attach(a, adopt(str(b, "anonymousInternalId")));
        if (facebook) return ok("registered");
        mail(a);
        return ok("registered, verification code sent to " + externalId);
    }

    private JsonObject logout(HttpExchange ex) {
        Session s = session(ex, true);
        sessions.values().removeIf(other -> other.user == s.user);
        return ok("logged out");
    }

    private JsonObject mailCode(JsonObject b) {
        mail(account(str(b, "externalId")));
        return ok("code sent");
    }

    private JsonObject verifyOtp(JsonObject b) {
        Account a = account(str(b, "externalId"));
        if (a.code == null || !a.code.equals(str(b, "verificationKey"))) throw new Answer(401, 401, "wrong verification key");
        a.verified = true;
        a.code = null;
        return ok("verified");
    }

    private JsonObject verificationStatus(JsonObject b) {
        Account a = account(str(b, "externalId"));
        if (!a.verified) throw new Answer(403, 604, "account exists, verification pending");
        return ok("verified");
    }

    private JsonObject resetPassword(JsonObject b) {
        Account a = account(str(b, "externalId"));
        if (a.code == null || !a.code.equals(str(b, "verificationKey"))) throw new Answer(401, 401, "wrong verification key");
        if (str(b, "password").isEmpty()) throw new Answer(400, 400, "password missing");
        a.password = str(b, "password");
        a.code = null;
        a.verified = true;
        return ok("password reset");
    }

    private JsonObject changePassword(HttpExchange ex, JsonObject b) {
        Session s = sessions.get(header(ex, "Authorization-Token"));
        if (s == null || !s.live()) throw new Answer(401, 605, "session expired");
        Account a = account(str(b, "externalId"));
        if (a.user != s.user) throw new Answer(403, 403, "not your account");
        if (a.password == null || !a.password.equals(str(b, "oldPassword"))) throw new Answer(401, 401, "wrong password");
        a.password = str(b, "newPassword");
        return ok("password changed");
    }

    private JsonObject validate(JsonObject b) {
        account(str(b, "externalId"));
        return ok("account exists");
    }

    private JsonObject link(HttpExchange ex, JsonObject b, boolean existing) {
        User u = sessionOrUser(ex, str(b, "user_id"));
        String externalId = str(b, "externalId");
        Account a = accounts.get(key(externalId));
        if (existing) {
            if (a == null) throw new Answer(404, 609, "user account does not exists");
            if (a.password != null && !a.password.equals(str(b, "password"))) throw new Answer(401, 401, "wrong password");
            if (a.user != null) a.user.accounts.remove(a);
        } else {
            if (a != null) throw new Answer(409, 409, "account exists");
            a = newAccount(externalId, str(b, "externalSystem"), str(b, "domain"), b.has("password") ? str(b, "password") : null, true);
            accounts.put(key(externalId), a);
        }
        attach(a, u);
        JsonObject user = new JsonObject();
        user.add("accounts", accountsJson(u));
        JsonObject body = ok("linked");
        body.add("user", user);
        return body;
    }

    private void deleteAccount(HttpExchange ex) throws IOException {
        Session s = session(ex, true);
        JsonObject b = Exchange.json(ex);
        Account a = b.has("externalId") ? account(str(b, "externalId")) : s.user.accounts.get(0);
        if (a.user != s.user) throw new Answer(403, 403, "not your account");
        accounts.remove(key(a.externalId));
        s.user.accounts.remove(a);
        if (s.user.accounts.isEmpty()) {
            users.remove(s.user.internalId);
            sessions.values().removeIf(other -> other.user == s.user);
        }
        Exchange.send(ex, 204, "application/json", new byte[0]);
    }

    // ---- user data

    private JsonObject deviceInfo(HttpExchange ex, JsonObject b) {
        User u = sessionOrUser(ex, str(b, "user_id"));
        for (Map.Entry<String, JsonElement> field : b.entrySet()) u.device.put(field.getKey(), field.getValue());
        return ok("device saved");
    }

    private JsonObject analytics(HttpExchange ex) throws IOException {
        JsonElement body = JsonParser.parseString(orEmpty(Exchange.body(ex)));
        JsonArray events = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        if (body.isJsonObject()) events.add(body);
        JsonObject answer = ok("events received");
        answer.addProperty("received", events.size());
        return answer;
    }

    private JsonObject profile(User u) {
        JsonObject p = new JsonObject();
        p.addProperty("user_id", u.internalId);
        p.addProperty("app_id", "1");
        p.addProperty("user_type", u.anonymous ? "anonymous" : "regular");
        p.add("opt_in", u.optIn);
        p.add("lava", u.lava);
        return bean(p, 200, "");
    }

    private JsonObject updateProfile(HttpExchange ex, JsonObject b) {
        User u = sessionOrUser(ex, str(b, "user_id"));
        if (b.has("lava") && b.get("lava").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("lava").entrySet()) u.lava.add(e.getKey(), e.getValue());
        }
        if (b.has("opt_in") && b.get("opt_in").isJsonArray()) u.optIn = b.getAsJsonArray("opt_in");
        return profile(u);
    }

    private JsonObject profilePic(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = header(ex, "Content-Type");
        int at = type.indexOf("boundary=");
        if (at < 0) throw new Answer(400, 400, "multipart body expected");
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String internalId = null;
        byte[] file = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            if (head.contains("name=\"internalId\"")) internalId = value;
            if (head.contains("name=\"file\"")) file = value.getBytes(StandardCharsets.ISO_8859_1);
        }
        if (file == null || file.length == 0) throw new Answer(400, 400, "file part missing");
        User u = sessionOrUser(ex, internalId);
        String name = u.internalId + "-" + System.nanoTime() + ".jpg";
        media.put(name, file);
        String url = "http://" + header(ex, "Host") + "/Lava/media/" + name;
        u.lava.addProperty("image_url", url);
        u.lava.addProperty("thumbnail_url", url);
        JsonObject answer = ok("picture saved");
        answer.addProperty("image_url", url);
        return answer;
    }

    private JsonObject tags(User u) {
        JsonObject doc = new JsonObject();
        doc.addProperty("user_id", u.internalId);
        doc.add("scoped_tags", u.scopedTags);
        return bean(doc, 200, "");
    }

    private JsonObject setTags(HttpExchange ex, JsonObject b) {
        User u = sessionOrUser(ex, str(b, "user_id"));
        JsonArray scoped = new JsonArray();
        if (b.has("scoped_tags") && b.get("scoped_tags").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("scoped_tags")) {
                if (e.isJsonObject() && e.getAsJsonObject().has("tags") && e.getAsJsonObject().getAsJsonArray("tags").size() > 0) scoped.add(e);
            }
        }
        u.scopedTags = scoped;
        return tags(u);
    }

    private JsonObject userCode(User u) {
        if (u.barCode == null) {
            StringBuilder digits = new StringBuilder();
            for (int i = 0; i < 14; i++) digits.append(random.nextInt(10));
            u.barCode = digits.toString();
        }
        JsonObject code = new JsonObject();
        code.addProperty("value", u.barCode);
        return code;
    }

    private void pass(HttpExchange ex, User u) throws IOException {
        String name = u.lava.has("first_name") ? u.lava.get("first_name").getAsString() : "Fan";
        String html = "<html><body><h1>Season pass</h1><p>" + name + "</p><p>Member " + u.internalId
                + "</p><p>Code " + userCode(u).get("value").getAsString() + "</p></body></html>";
        Exchange.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- inbox and push

    private JsonObject lastModified(User u) {
        JsonObject body = new JsonObject();
        body.addProperty("last_modified_datetime", u.inboxModified);
        return bean(body, 200, "");
    }

    private JsonObject inbox(User u) {
        JsonObject body = lastModified(u);
        JsonArray list = new JsonArray();
        for (JsonObject m : u.inbox) list.add(m);
        body.add("list", list);
        return body;
    }

    private JsonObject markInbox(User u, String state, List<String> ids) {
        if (!state.equals("read") && !state.equals("unread")) throw new Answer(404, 404, "no state " + state);
        for (JsonObject m : u.inbox) {
            if (ids.contains(m.get("message_id").getAsString())) {
                m.addProperty("state", state);
                m.addProperty("edited_date", System.currentTimeMillis());
            }
        }
        u.inboxModified = System.currentTimeMillis();
        return lastModified(u);
    }

    private JsonObject deleteInbox(User u, List<String> ids) {
        for (Iterator<JsonObject> it = u.inbox.iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().get("message_id").getAsString())) it.remove();
        }
        u.inboxModified = System.currentTimeMillis();
        return lastModified(u);
    }

    private JsonObject pushTest(HttpExchange ex, JsonObject b) {
        User u = sessionOrUser(ex, str(b, "user_id"));
        long now = System.currentTimeMillis();
        JsonObject payload = new JsonObject();
        payload.addProperty("title", "Test " + str(b, "pn_type") + " message");
        payload.addProperty("body_content", "Sent at " + now);
        payload.add("tags", b.has("tags") ? b.get("tags") : new JsonArray());
        JsonObject m = new JsonObject();
        String id = UUID.randomUUID().toString();
        m.addProperty("message_id", id);
        m.addProperty("user_id", u.internalId);
        m.addProperty("state", "unread");
        m.addProperty("payload", payload.toString());
        m.addProperty("created_date", now);
        m.addProperty("edited_date", now);
        m.addProperty("expiration_date", now + 30L * 24 * 3600 * 1000);
        u.inbox.add(m);
        u.inboxModified = now;
        JsonObject answer = ok("sent");
        answer.addProperty("message_id", id);
        return answer;
    }

    private JsonElement pushMetadata(String id) {
        if (id == null) return metadata;
        for (JsonElement m : metadata) {
            if (id.equals(m.getAsJsonObject().get("id").getAsString())) return m;
        }
        throw new Answer(404, 404, "no metadata " + id);
    }

    private JsonObject appConfig() {
        JsonObject c = new JsonObject();
        c.addProperty("download_link", "market://details?id=com.belravel.nfl.raiders");
        c.addProperty("gimbal_api_key", "");
        c.addProperty("version", "1");
        return c;
    }

    // ---- areas and content

    /** The areas' regions as geofences: regionId, regionName, regionResource {lat, lon, radius}. */
    private JsonArray regions() {
        JsonArray list = new JsonArray();
        for (JsonElement e : areas) {
            JsonObject a = e.getAsJsonObject();
            JsonObject fence = new JsonObject();
            fence.addProperty("regionId", str(a, "area_id"));
            fence.addProperty("regionName", str(a, "area_name"));
            fence.add("regionResource", a.get("region"));
            list.add(fence);
        }
        return list;
    }

    private JsonArray beacons() {
        JsonArray list = new JsonArray();
        for (JsonElement a : areas) list.add(a.getAsJsonObject().get("i_beacon"));
        return list;
    }

    private JsonObject areaPresence(HttpExchange ex, JsonObject b, boolean enter) {
        User u = sessionOrUser(ex, str(b, "user_id"));
        String areaId = str(b, "area_id");
        boolean known = false;
        for (JsonElement a : areas) known |= areaId.equals(a.getAsJsonObject().get("area_id").getAsString());
        if (!known) throw new Answer(404, 404, "no area " + areaId);
        u.inArea.put(areaId, enter);
        JsonObject answer = ok(enter ? "entered" : "exited");
        answer.addProperty("area_id", areaId);
        answer.addProperty("inside", enter);
        return answer;
    }

    private JsonObject requestContent(HttpExchange ex, JsonObject b) {
        String id = b.has("requestContentId") ? str(b, "requestContentId") : str(b, "frameId");
        JsonObject content = contents.get(id);
        if (content == null) throw new Answer(404, 404, "no content " + id);
        JsonObject answer = content.deepCopy();
        for (JsonElement button : answer.getAsJsonArray("buttons")) {
            JsonObject o = button.getAsJsonObject();
            if (str(o, "action").startsWith("/")) o.addProperty("action", "http://" + header(ex, "Host") + str(o, "action"));
        }
        String userId = str(b, "user_id");
        if (!userId.isEmpty() && users.containsKey(userId)) {
            User u = users.get(userId);
            String name = u.lava.has("first_name") ? u.lava.get("first_name").getAsString() : "fan";
            answer.addProperty("title", "Hi " + name + ": " + content.get("title").getAsString());
        }
        return bean(answer, 200, "");
    }

    // ---- helpers

    private Account newAccount(String externalId, String system, String domain, String password, boolean verified) {
        Account a = new Account();
        a.externalId = externalId;
        a.externalSystem = system.isEmpty() ? "email" : system;
        a.domain = domain.isEmpty() ? "MOBILE" : domain;
        a.password = password;
        a.verified = verified;
        a.id = ++accountIds;
        return a;
    }

    private User newUser(boolean anonymous) {
        User u = new User();
        u.internalId = UUID.randomUUID().toString();
        u.anonymous = anonymous;
        users.put(u.internalId, u);
        return u;
    }

    /** A new account's user: the device's anonymous user (keeping its data), or a new one. */
    private User adopt(String anonymousInternalId) {
        User anon = users.get(anonymousInternalId);
        if (anon != null && anon.anonymous) {
            for (Account a : new ArrayList<>(anon.accounts)) accounts.remove(key(a.externalId));
            anon.accounts.clear();
            anon.anonymous = false;
            return anon;
        }
        return newUser(false);
    }

    private static void attach(Account a, User u) {
        a.user = u;
        if (!u.accounts.contains(a)) u.accounts.add(a);
    }

    private void mail(Account a) {
        a.code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        OUTBOX.put(key(a.externalId), a.code);
        System.out.println("[lava] mail to " + a.externalId + ": your code is " + a.code);
    }

    private Session newSession(User u, String device) {
        Session s = new Session();
        s.user = u;
        s.device = device;
        s.issued = System.currentTimeMillis();
        return s;
    }

    private String token(Session s) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s);
        return token;
    }

    /** The caller's session from Lava-User-Token: 605 when the token is unknown or out of date. */
    private Session session(HttpExchange ex, boolean required) {
        String token = header(ex, "Lava-User-Token");
        if (token.isEmpty()) {
            if (required) throw new Answer(401, 401, "login needed");
            return null;
        }
        Session s = sessions.get(token);
        if (s == null || s.pendingContinue || !s.live()) {
            throw new Answer(401, 605, "session token expired");
        }
        return s;
    }

    /** The session's user, else (no token: an anonymous device) the user the id names. */
    private User sessionOrUser(HttpExchange ex, String internalId) {
        Session s = session(ex, false);
        if (s != null) return s.user;
        User u = users.get(internalId == null ? "" : internalId);
        if (u == null) throw new Answer(404, 609, "user account does not exists");
        return u;
    }

    /** The user a path names; a logged-in caller may only name itself. */
    private User user(HttpExchange ex, String internalId) {
        User u = sessionOrUser(ex, internalId);
        if (!u.internalId.equals(internalId)) throw new Answer(403, 403, "not your data");
        return u;
    }

    private Account account(String externalId) {
        Account a = accounts.get(key(externalId));
        if (a == null) throw new Answer(404, 609, "user account does not exists");
        return a;
    }

    private static Account find(User u, String externalId) {
        for (Account a : u.accounts) if (a.externalId.equalsIgnoreCase(externalId)) return a;
        return u.accounts.get(0);
    }

    private JsonObject loggedUser(Account a, String token) {
        JsonObject user = new JsonObject();
        user.addProperty("internalId", a.user.internalId);
        user.addProperty("externalId", a.externalId);
        user.addProperty("tigaseUserId", a.user.internalId);
        if (a.user.barCode != null) user.add("bar_code", userCode(a.user));
        user.add("accounts", accountsJson(a.user));
        JsonObject body = new JsonObject();
        if (token != null) {
            body.addProperty("token", token);
            body.addProperty("tokenExpiryDate", sessions.get(token).issued + Long.getLong("stub.lava.tokenTtlMs", 3_600_000L));
        }
        body.add("user", user);
        return bean(body, 200, "");
    }

    private static JsonArray accountsJson(User u) {
        JsonArray list = new JsonArray();
        for (Account a : u.accounts) {
            JsonObject o = new JsonObject();
            o.addProperty("externalSystem", a.externalSystem);
            o.addProperty("externalId", a.externalId);
            o.addProperty("domain", a.domain);
            o.addProperty("id", a.id);
            o.addProperty("isVerified", a.verified);
            list.add(o);
        }
        return list;
    }

    private static List<String> ids(HttpExchange ex) throws IOException {
        List<String> ids = new ArrayList<>();
        JsonElement body = JsonParser.parseString(orEmpty(Exchange.body(ex)));
        if (body.isJsonArray()) for (JsonElement e : body.getAsJsonArray()) ids.add(e.getAsString());
        return ids;
    }

    private static String device(JsonObject b) {
        if (b.has("device_info") && b.get("device_info").isJsonObject()) {
            String id = str(b.getAsJsonObject("device_info"), "advertising_id");
            if (!id.isEmpty()) return id;
        }
        return str(b, "advertisingId");
    }

    private static JsonObject area(String id, String name, double lat, double lon, double radius, String uuid, String major, String minor) {
        JsonObject a = new JsonObject();
        a.addProperty("area_id", id);
        a.addProperty("area_name", name);
        a.addProperty("created_date", "2026-01-01T00:00:00Z");
        a.addProperty("modified_date", "2026-01-01T00:00:00Z");
        JsonObject region = new JsonObject();
        region.addProperty("lat", lat);
        region.addProperty("lon", lon);
        region.addProperty("radius", radius);
        a.add("region", region);
        JsonObject beacon = new JsonObject();
        beacon.addProperty("uuid", uuid);
        beacon.addProperty("major", major);
        beacon.addProperty("minor", minor);
        beacon.addProperty("threshold_distance", 5.0);
        a.add("i_beacon", beacon);
        return a;
    }

    private static JsonObject button(String title, String action) {
        JsonObject b = new JsonObject();
        b.addProperty("buttonTitle", title);
        b.addProperty("action", action);
        return b;
    }

    private static JsonObject listOf(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static JsonObject ok(String message) {
        return bean(new JsonObject(), 200, message);
    }

    private static JsonObject bean(JsonObject body, int code, String message) {
        JsonObject bean = new JsonObject();
        bean.addProperty("code", code);
        bean.addProperty("message", message);
        body.add("messageBean", bean);
        return body;
    }

    private static void send(HttpExchange ex, JsonObject body) throws IOException {
        Exchange.send(ex, 200, body);
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String key(String externalId) {
        return externalId.toLowerCase(Locale.ROOT);
    }

    private static String orEmpty(String s) {
        return s == null || s.isEmpty() ? "null" : s;
    }
}
