/*
 * Stand-in server: one local HTTP server for every back end the program calls (the engagement API, the
 * verification API, the points API, the mode-switch config, the country/state lists, the Graph /me call).
 * Each back end is one Api class in this folder that keeps its state in memory and computes each answer from
 * the request. Run: mvn -q compile exec:java -Dexec.mainClass=stub.server.StubServer [-Dexec.args=PORT]
 * Tests start it in-process on a free port (StubServer.start(0)).
 */
package stub.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class StubServer {

    /** The system property through which a run or a test points the program at this server. */
    public static final String URL_PROPERTY = "raiders.server";

    private final HttpServer http;

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /** Starts the server on the loopback address; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // one context per back end
        http.createContext("/verification/", new VerificationApi());
        http.createContext("/points/", new PointsApi());
        http.createContext("/config/", new ConfigApi());
        http.createContext("/forms/", new FormApi());
        http.createContext("/Lava", new LavaApi());
        http.createContext("/graph/", new GraphApi());
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return new StubServer(http);
    }

    /** The base URL, e.g. http://127.0.0.1:8080 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + server.url() + " (run the program with -D" + URL_PROPERTY + "=" + server.url() + ")");
        Thread.currentThread().join(); // serve until the process is stopped (its threads are daemons)
    }
}
