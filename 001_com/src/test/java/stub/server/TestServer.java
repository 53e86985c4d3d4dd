package stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Starts the stand-in server once, in-process, at the address the build gives the tests (-Draiders.server). */
public final class TestServer {

    private static StubServer server;

    private TestServer() {
    }

    /** The server's base URL; a sandbox that finds the port taken uses the server another sandbox started. */
    public static synchronized String url() {
        String url = System.getProperty(StubServer.URL_PROPERTY);
        if (server == null) {
            try {
                server = StubServer.start(URI.create(url).getPort());
            } catch (java.net.BindException startedElsewhere) {
                return url;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server.url();
    }

    /** Sends a request (JSON body or none; headers as name, value, ...) and returns the answer's body, error or not. */
    public static String request(String method, String path, String json, String... headers) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
        c.setRequestMethod(method);
        for (int i = 0; i + 1 < headers.length; i += 2) {
            c.setRequestProperty(headers[i], headers[i + 1]);
        }
        if (json != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
