package stub.server;

import java.net.URI;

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
}
