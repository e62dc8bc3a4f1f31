// Stand-in for Withings' sign-in and API hosts (account.withings.com, wbsapi.withings.net; not
// reachable), served by ContentServer on this machine (the app's setting Constant.CONTENT_SERVER).
// The sign-in page signs the user in at once and sends the browser back to the app's redirect with a
// one-time code; the token exchange (OAuth 2) turns that code into a bearer token; the measure API
// answers the weighings dated in the range asked, to a request carrying a token it issued. addWeight
// is for tests: a weighing on a Withings scale.
package example;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class WithingsServer {
    private static final Set<String> codes = new HashSet<>();
    private static final Set<String> tokens = new HashSet<>();
    /** {date in epoch seconds, weight in grams} */
    private static final List<long[]> weighings = new ArrayList<>();

    private WithingsServer() {
    }

    public static synchronized void addWeight(long dateSeconds, double kg) {
        weighings.add(new long[]{dateSeconds, Math.round(kg * 1000)});
    }

    static void serve(HttpServer server) {
        server.createContext("/oauth2_user/authorize2", WithingsServer::signIn);
        server.createContext("/v2/oauth2", WithingsServer::requestToken);
        server.createContext("/measure", WithingsServer::getMeasures);
    }

    private static synchronized void signIn(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String code = UUID.randomUUID().toString();
        codes.add(code);
        exchange.getResponseHeaders().set("Location", query.get("redirect_uri") + "?code=" + code + "&state=" + query.get("state"));
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static synchronized void requestToken(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        // Parameters come only from the URL query, and client_id, client_secret and redirect_uri
        // go unchecked. Withings takes them as POST fields and verifies them, and it also accepts
        // a refresh_token grant, which fails here with status 503.
        if (!"requesttoken".equals(query.get("action")) || !"authorization_code".equals(query.get("grant_type"))
                || !codes.remove(query.get("code"))) {
            answer(exchange, Map.of("status", 503, "error", "Invalid Params: invalid code"));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        answer(exchange, Map.of("status", 0, "body", Map.of("userid", 1, "access_token", token,
                "refresh_token", UUID.randomUUID().toString(), "expires_in", 10800,
                "scope", "user.info,user.metrics,user.activity", "token_type", "Bearer")));
    }

    private static synchronized void getMeasures(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        // Tokens never expire here, though expires_in says 10800 seconds; Withings rejects expired
        // ones with status 401.
        if (!authorization.startsWith("Bearer ") || !tokens.contains(authorization.substring(7))) {
            answer(exchange, Map.of("status", 401, "body", Map.of(), "error", "invalid_token"));
            return;
        }
        // Both dates are required, since a missing one makes parseLong throw, and action and
        // meastype are ignored; Withings treats the dates as optional and filters by measure type.
        long start = Long.parseLong(query.get("startdate"));
        long end = Long.parseLong(query.get("enddate"));
        List<Map<String, Object>> groups = new ArrayList<>();
        for (long[] weighing : weighings) {
            if (weighing[0] >= start && weighing[0] <= end) {
                groups.add(Map.of("grpid", groups.size() + 1, "date", weighing[0], "category", 1,
                        "measures", List.of(Map.of("type", 1, "value", weighing[1], "unit", -3))));
            }
        }
        answer(exchange, Map.of("status", 0, "body", Map.of("measuregrps", groups)));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        return parse(exchange.getRequestURI().getRawQuery());
    }

    /** Decodes name=value pairs joined by '&' (a URI query or a form body); FitbitServer uses it too. */
    static Map<String, String> parse(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static void answer(HttpExchange exchange, Object json) throws IOException {
        answer(exchange, 200, json);
    }

    /** Sends json with the status; FitbitServer uses it too. */
    static void answer(HttpExchange exchange, int status, Object json) throws IOException {
        byte[] body = new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
