/*
 * Stand-in for the identity-verification back end that the verification SDK (com.elvirex.verification.sdk, app.*)
 * calls, under /verification/{partner|prod}/ (the SDK's two environments). It keeps its members in memory, by email
 * and by asid, and computes every answer from the request:
 *   POST v2/member/verify          checks the API key, the device token (its nonce must be the SHA-256 of the JPEG
 *                                  sent) and the member; answers an auth code, or a consent request when the member
 *                                  has not yet agreed to share data; 423 locked, 404 AssuranceFailure, 503 for
 *                                  accounts set up that way; 404 MemberNotFound for anyone else.
 *   POST v1/member/consent         records the consents and answers an auth code.
 *   GET  v1/config/face-capture    the capture tuning (its timeout: the setting verification.captureTimeout,
 *                                  60 s unless set; its valid area is on when verification.validArea is true);
 *   GET  v1/config/customer-support the support phone.
 *   POST v1/metrics/heap-analytics keeps the analytics events; GET /verification/events?clientId= lists them.
 *   POST /verification/members     sets a member up: {email?, asid?, status: active|locked|assurance_failed|
 *                                  server_error, consentGiven}.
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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class VerificationApi implements HttpHandler {

    static final class Member {
        final String asid;
        String email;
        String status = "active";
        boolean consentGiven;

        Member(String asid) {
            this.asid = asid;
        }
    }

    private final Map<String, Member> byAsid = new ConcurrentHashMap<>();
    private final Map<String, Member> byEmail = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> events = new ConcurrentHashMap<>();

    public VerificationApi() {
        // members a run can use from the start (tests set up their own)
        member("member@example.com", null, "active", true);
        member("new@example.com", null, "active", false);
        member("locked@example.com", null, "locked", false);
        member("failed@example.com", null, "assurance_failed", false);
        member("error@example.com", null, "server_error", false);
    }

    private synchronized Member member(String email, String asid, String status, boolean consentGiven) {
        Member m = asid != null ? byAsid.get(asid) : null;
        if (m == null && email != null) m = byEmail.get(email.toLowerCase(Locale.ROOT));
        if (m == null) m = new Member(asid != null ? asid : "ASID-" + UUID.randomUUID().toString().substring(0, 8));
        byAsid.put(m.asid, m);
        if (email != null) {
            m.email = email.toLowerCase(Locale.ROOT);
            byEmail.put(m.email, m);
        }
        m.status = status;
        m.consentGiven = consentGiven;
        return m;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/verification/", "");
            String method = ex.getRequestMethod();
            if (path.equals("members") && method.equals("POST")) {
                setUpMember(ex);
                return;
            }
            if (path.equals("events") && method.equals("GET")) {
                JsonArray list = events.get(String.valueOf(Exchange.query(ex).get("clientId")));
                Exchange.send(ex, 200, list == null ? new JsonArray() : list);
                return;
            }
            if (!path.startsWith("partner/") && !path.startsWith("prod/")) {
                error(ex, 404, "NotFound", "no such environment");
                return;
            }
            String apiKey = ex.getRequestHeaders().getFirst("x-api-key");
            if (apiKey == null || apiKey.isEmpty()) {
                error(ex, 401, "Unauthorized", "missing API key");
                return;
            }
            String call = method + " " + path.substring(path.indexOf('/') + 1);
            switch (call) {
                case "POST v2/member/verify": verify(ex); break;
                case "POST v1/member/consent": consent(ex); break;
                case "GET v1/config/face-capture": faceCaptureConfig(ex); break;
                case "GET v1/config/customer-support": customerSupport(ex); break;
                case "POST v1/metrics/heap-analytics": analytics(ex); break;
                default: error(ex, 404, "NotFound", call);
            }
        } catch (RuntimeException e) {
            error(ex, 400, "BadRequest", String.valueOf(e.getMessage()));
        }
    }

    private void setUpMember(HttpExchange ex) throws IOException {
        JsonObject body = Exchange.json(ex);
        Member m = member(text(body, "email"), text(body, "asid"),
                body.has("status") ? text(body, "status") : "active",
                body.has("consentGiven") && body.get("consentGiven").getAsBoolean());
        JsonObject out = new JsonObject();
        out.addProperty("asid", m.asid);
        out.addProperty("email", m.email);
        Exchange.send(ex, 200, out);
    }

    private void verify(HttpExchange ex) throws IOException {
        JsonObject body = Exchange.json(ex);
        String image = text(body, "imageBase64");
        byte[] jpeg = image == null ? new byte[0] : Base64.getDecoder().decode(image);
        if (jpeg.length < 2 || (jpeg[0] & 0xff) != 0xFF || (jpeg[1] & 0xff) != 0xD8) {
            error(ex, 400, "InvalidImage", "imageBase64 is not a JPEG picture");
            return;
        }
        if (!tokenMatches(text(body, "deviceToken"), jpeg)) {
            error(ex, 401, "DeviceAttestationFailed", "the device token was not made for this picture");
            return;
        }
        String identifier = text(body, "identifier");
        Member m = "ASID".equals(text(body, "identifierType")) ? byAsid.get(identifier)
                : identifier == null ? null : byEmail.get(identifier.toLowerCase(Locale.ROOT));
        if (m == null) {
            error(ex, 404, "MemberNotFound", "no member with this identifier");
            return;
        }
        if (refused(ex, m)) return;
        JsonObject out = new JsonObject();
        out.addProperty("asid", m.asid);
        if (m.consentGiven) {
            out.addProperty("authCode", authCode(m));
        } else {
            JsonObject consent = new JsonObject();
            consent.addProperty("deviceToken", text(body, "deviceToken"));
            consent.add("scopes", strings("Full name", "Date of birth", "Verified email"));
            consent.add("consents", strings("share_identity:" + text(body, "clientId")));
            out.add("consent", consent);
        }
        Exchange.send(ex, 200, out);
    }

    private void consent(HttpExchange ex) throws IOException {
        JsonObject body = Exchange.json(ex);
        Member m = byAsid.get(String.valueOf(text(body, "asid")));
        if (m == null) {
            error(ex, 404, "MemberNotFound", "no member with this asid");
            return;
        }
        if (refused(ex, m)) return;
        if (!body.has("consents") || body.getAsJsonArray("consents").isEmpty()) {
            error(ex, 400, "ConsentMissing", "no consents given");
            return;
        }
        m.consentGiven = true;
        JsonObject out = new JsonObject();
        out.addProperty("authCode", authCode(m));
        Exchange.send(ex, 200, out);
    }

    /** Answers for accounts set up as locked, failing assurance or failing on the server; true when answered. */
    private boolean refused(HttpExchange ex, Member m) throws IOException {
        switch (m.status) {
            case "locked": error(ex, 423, "AccountLocked", "too many attempts"); return true;
            case "assurance_failed": error(ex, 404, "AssuranceFailure", "identity not confirmed"); return true;
            case "server_error": error(ex, 503, "ServiceUnavailable", "try again later"); return true;
            default: return false;
        }
    }

    private void faceCaptureConfig(HttpExchange ex) throws IOException {
        if (!"android".equals(Exchange.query(ex).get("deviceType"))) {
            error(ex, 400, "UnknownDeviceType", "deviceType must be android");
            return;
        }
        JsonObject c = new JsonObject();
        c.addProperty("timeout", Integer.getInteger("verification.captureTimeout", 60));
        c.addProperty("minimumSecondsInMillisForReady", 1000);
        c.addProperty("lastAcceptableFrames", 5);
        c.addProperty("maxFaceCount", 1);
        c.addProperty("smileProbability", 0.99);
        c.addProperty("minimumLuminance", 100);
        c.addProperty("loggerIntervalInSeconds", 3);
        c.addProperty("hapticFeedbackEnabled", true);
        JsonObject area = new JsonObject();
        area.addProperty("enabled", Boolean.getBoolean("verification.validArea"));
        area.addProperty("verticalLimit", 0.4);
        area.addProperty("horizontalLimit", 0.8);
        c.add("faceBoundingBoxInValidArea", area);
        Exchange.send(ex, 200, c);
    }

    private void customerSupport(HttpExchange ex) throws IOException {
        JsonObject service = new JsonObject();
        service.addProperty("phoneNumber", "555-010-0142");
        JsonObject out = new JsonObject();
        out.add("clearCustomerService", service);
        Exchange.send(ex, 200, out);
    }

    private void analytics(HttpExchange ex) throws IOException {
        JsonElement body = JsonParser.parseString(Exchange.body(ex));
        if (!body.isJsonArray()) {
            error(ex, 400, "BadRequest", "a list of events is expected");
            return;
        }
        for (JsonElement e : body.getAsJsonArray()) {
            String clientId = text(e.getAsJsonObject(), "clientId");
            events.computeIfAbsent(String.valueOf(clientId), k -> new JsonArray()).add(e);
        }
        Exchange.send(ex, 204, "application/json", new byte[0]);
    }

    /** The token's payload nonce (Base64) must be the SHA-256 of the picture. */
    private static boolean tokenMatches(String token, byte[] jpeg) {
        if (token == null) return false;
        String[] parts = token.split("\\.");
        if (parts.length < 2) return false;
        try {
            JsonObject payload = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(jpeg);
            return Base64.getEncoder().encodeToString(digest).equals(text(payload, "nonce"));
        } catch (RuntimeException | NoSuchAlgorithmException e) {
            return false;
        }
    }

    private static String authCode(Member m) {
        return "AUTH-" + m.asid + "-" + UUID.randomUUID().toString().substring(0, 8);
    }

    private static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(e);
        JsonObject out = new JsonObject();
        out.add("errors", errors);
        Exchange.send(ex, status, out);
    }
}
