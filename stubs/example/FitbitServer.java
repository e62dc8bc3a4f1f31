// Stand-in for Fitbit's sign-in and API hosts (www.fitbit.com, api.fitbit.com; not reachable),
// served by ContentServer on this machine (the app's setting Constant.CONTENT_SERVER). The sign-in
// page signs the user in at once and sends the browser back to the app's redirect with a one-time
// code; the token exchange (OAuth 2, form posted) turns that code, with the same redirect, into a
// bearer token shaped as Fitbit's (a JWT whose claims hold "exp"); the weight log answers the
// weighings dated in the range asked (a start date and a period such as 1m, or an end date), to a
// request carrying a token it issued. addWeight is for tests: a weighing on a Fitbit scale.
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public final class FitbitServer {
    private static final String WEIGHT_LOG = "/1/user/-/body/log/weight/date/";
    /** code -> the redirect it was issued for */
    private static final Map<String, String> codes = new HashMap<>();
    private static final Set<String> tokens = new HashSet<>();
    /** {date in epoch seconds, weight in grams} */
    private static final List<long[]> weighings = new ArrayList<>();

    private FitbitServer() {
    }

    public static synchronized void addWeight(long dateSeconds, double kg) {
        weighings.add(new long[]{dateSeconds, Math.round(kg * 1000)});
    }

    static void serve(HttpServer server) {
        server.createContext("/oauth2/authorize", FitbitServer::signIn);
        server.createContext("/oauth2/token", FitbitServer::requestToken);
        server.createContext(WEIGHT_LOG, FitbitServer::getWeightLog);
    }

    private static synchronized void signIn(HttpExchange exchange) throws IOException {
        Map<String, String> query = WithingsServer.parse(exchange.getRequestURI().getRawQuery());
        String code = UUID.randomUUID().toString();
        codes.put(code, query.get("redirect_uri"));
        // The state parameter is dropped; Fitbit sends it back to the redirect with the code.
        exchange.getResponseHeaders().set("Location", query.get("redirect_uri") + "?code=" + code);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static synchronized void requestToken(HttpExchange exchange) throws IOException {
        Map<String, String> form = WithingsServer.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String code = form.get("code");
        // Only the authorization_code grant passes and client credentials go unchecked, so a
        // refresh_token request gets 400 invalid_grant. Fitbit accepts refresh grants and requires
        // the client's Basic authorization.
        if (!"POST".equals(exchange.getRequestMethod()) || !"authorization_code".equals(form.get("grant_type"))
                || !codes.containsKey(code) || !Objects.equals(codes.remove(code), form.get("redirect_uri"))) {
            WithingsServer.answer(exchange, 400, error("invalid_grant", "Authorization code invalid: " + code));
            return;
        }
        long exp = System.currentTimeMillis() / 1000 + 28800;
        Base64.Encoder base64 = Base64.getEncoder();
        // Each part is padded standard Base64 and the last is random text, not an HS256 signature;
        // real JWT parts are unpadded base64url with a true signature.
        String token = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64.encodeToString(("{\"sub\":\"1\",\"scopes\":\"wwei\",\"exp\":" + exp + "}").getBytes(StandardCharsets.UTF_8))
                + "." + base64.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        tokens.add(token);
        WithingsServer.answer(exchange, 200, Map.of("access_token", token, "expires_in", 28800,
                "refresh_token", UUID.randomUUID().toString(), "scope", "weight", "token_type", "Bearer", "user_id", "1"));
    }

    private static synchronized void getWeightLog(HttpExchange exchange) throws IOException {
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        // Tokens never expire here, though exp lies 28800 seconds ahead; Fitbit answers an expired
        // token with 401.
        if (!authorization.startsWith("Bearer ") || !tokens.contains(authorization.substring(7))) {
            WithingsServer.answer(exchange, 401, error("invalid_token", "Access token invalid: " + authorization));
            return;
        }
        // <start date>/<period or end date>.json
        String[] range = exchange.getRequestURI().getPath().substring(WEIGHT_LOG.length()).replace(".json", "").split("/");
        LocalDate start = LocalDate.parse(range[0]);
        String period = range[1];
        LocalDate end;
        if (period.matches("\\d+[dwm]")) {
            long n = Long.parseLong(period.substring(0, period.length() - 1));
            end = period.endsWith("d") ? start.plusDays(n) : period.endsWith("w") ? start.plusWeeks(n) : start.plusMonths(n);
        } else {
            end = LocalDate.parse(period).plusDays(1); // an end date, itself included
        }
        List<Map<String, Object>> logs = new ArrayList<>();
        for (long[] weighing : weighings) {
            LocalDateTime at = LocalDateTime.ofInstant(Instant.ofEpochSecond(weighing[0]), ZoneId.systemDefault());
            if (!at.toLocalDate().isBefore(start) && at.toLocalDate().isBefore(end)) {
                logs.add(Map.of("logId", weighing[0] * 1000, "date", at.toLocalDate().toString(),
                        "time", at.format(DateTimeFormatter.ofPattern("HH:mm:ss")), "weight", weighing[1] / 1000.0, "source", "Aria"));
            }
        }
        WithingsServer.answer(exchange, 200, Map.of("weight", logs));
    }

    private static Map<String, Object> error(String type, String message) {
        return Map.of("errors", List.of(Map.of("errorType", type, "message", message)), "success", false);
    }
}
