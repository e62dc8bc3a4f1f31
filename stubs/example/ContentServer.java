// Stand-in for the content hosts the app downloads data files from (downloads.example,
// foods.example, backup.example ...; not reachable): a tiny HTTP server on this machine that
// serves the files under stubs/example/content by path, and Withings' and Fitbit's sign-in and API
// (WithingsServer, FitbitServer).
// The app's setting com.valberen.weight.util.Constant.CONTENT_SERVER points at it; tests start it.
package example;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class ContentServer {
    private static final File ROOT = new File("stubs/example/content");
    private static HttpServer server;

    /**
     * Serves ROOT at the base URL (e.g. "http://127.0.0.1:8765"), once per process: a port already
     * taken is taken by this server, started by an earlier test.
     */
    public static synchronized void start(String baseUrl) throws IOException {
        if (server != null) {
            return;
        }
        try {
            // Only the port of baseUrl is used: the server binds loopback over plain HTTP,
            // whatever host or scheme the URL names. A URL without a port gives -1, which
            // InetSocketAddress rejects.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(baseUrl).getPort()), 0);
        } catch (BindException alreadyServed) {
            return;
        }
        server.createContext("/", exchange -> {
            File file = new File(ROOT, exchange.getRequestURI().getPath());
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(ROOT.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        WithingsServer.serve(server);
        FitbitServer.serve(server);
        server.start();
    }
}
