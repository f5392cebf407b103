/*
 * Stand-in for the app's servers for local runs and tests: one HTTP server on loopback that
 * answers the app backend (AppBackend), the payments API (PaymentsBackend), the older app's
 * server (OldAppBackend, and EarliestAppBackend for its earliest generation), the older app's video server (VideoBackend), the loyalty league's API (LoyaltyBackend) and the marketing services (MarketingBackend) from the data set in DataSet. Start it with main (prints the base URL)
 * or LocalServer.start(port), then point the app at it with the system properties named below. It
 * also keeps the push clicks reported to the streaming service's user events address.
 */
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalServer {

    /** System properties the app's clients read their server address from. */
    public static final String APP_SERVER_PROPERTY = "khl.server_url";
    public static final String PAYMENTS_SERVER_PROPERTY = "ru.evtatia.sdk.host";
    public static final String OLD_APP_SERVER_PROPERTY = "ru.mirerix.khl.server";
    public static final String LOYALTY_SERVER_PROPERTY = "khl.mastercard_server_url";
    /** The marketing services' base URLs (MarketingBackend). */
    public static final String KONNEKTU_SERVER_PROPERTY = "khl.konnektu_url";
    public static final String SAP_SERVER_PROPERTY = "khl.sap_url";
    /** The streaming service's user events address, to which push clicks are reported. */
    public static final String USER_EVENTS_PROPERTY = "khl.user_events_url";
    static final String USER_EVENTS_PATH = "/user-events/collect";
    /** host:port of the MQTT broker for live scores that data.json announces (none when unset). */
    public static final String MQTT_BROKER_PROPERTY = "khl.mqtt_broker";
    /** The topic data.json names for live event updates. */
    public static final String MQTT_EVENT_TOPIC = "khl/events";

    /** A 1x1 grey PNG, the answer to every /images/ path. */
    private static final byte[] IMAGE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");

    private final HttpServer server;
    private final AppBackend appBackend;
    private final PaymentsBackend paymentsBackend;
    private final OldAppBackend oldAppBackend;
    private final EarliestAppBackend earliestAppBackend;
    private final LoyaltyBackend loyaltyBackend;
    private final MarketingBackend marketingBackend;
    private final VideoBackend videoBackend;
    /** The query of each push click reported to USER_EVENTS_PATH. */
    private final List<Map<String, String>> userEvents = Collections.synchronizedList(new ArrayList<>());

    private LocalServer(HttpServer server, DataSet data) {
        this.server = server;
        appBackend = new AppBackend(data);
        paymentsBackend = new PaymentsBackend(data);
        oldAppBackend = new OldAppBackend(data);
        earliestAppBackend = new EarliestAppBackend(data);
        loyaltyBackend = new LoyaltyBackend(data);
        marketingBackend = new MarketingBackend(data);
        videoBackend = new VideoBackend(data);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server on 127.0.0.1 at the given port (0 picks a free one).
     */
    public static LocalServer start(int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final LocalServer localServer = new LocalServer(server,
                new DataSet(System.currentTimeMillis(), ZoneId.systemDefault()));
        server.start();
        return localServer;
    }

    /** The club skin the account last sent (customer_settings), or null. */
    public Integer clubSkin(String email) {
        return appBackend.clubSkin(email);
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:8080/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Points this JVM's clients (app backend, payments SDK, older app, loyalty league, marketing services) at this server.
     */
    public void setSystemProperties() {
        System.setProperty(APP_SERVER_PROPERTY, baseUrl());
        System.setProperty(PAYMENTS_SERVER_PROPERTY, baseUrl().substring(0, baseUrl().length() - 1));
        System.setProperty(OLD_APP_SERVER_PROPERTY, baseUrl().substring(0, baseUrl().length() - 1));
        System.setProperty(LOYALTY_SERVER_PROPERTY, baseUrl() + LoyaltyBackend.PREFIX.substring(1));
        System.setProperty(KONNEKTU_SERVER_PROPERTY, baseUrl() + MarketingBackend.KONNEKTU_PREFIX.substring(1));
        System.setProperty(SAP_SERVER_PROPERTY, baseUrl() + MarketingBackend.SAP_PREFIX.substring(1));
        System.setProperty(USER_EVENTS_PROPERTY, baseUrl() + USER_EVENTS_PATH.substring(1));
    }

    /** The push clicks reported to the user events address: each one's query parameters. */
    public List<Map<String, String>> userEvents() {
        return new ArrayList<>(userEvents);
    }

    /** The messaging tokens the devices registered at the app backend, by device id. */
    public Map<String, String> pushTokens() {
        synchronized (appBackend) {
            return new LinkedHashMap<>(appBackend.pushTokens);
        }
    }

    /** The feedback messages the older app's server received, "email: text (version)". */
    public List<String> oldAppFeedback() {
        return oldAppBackend.feedbackReceived();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Usage: LocalServer [port]; prints the base URL and the settings that point the app at it.
     */
    public static void main(String[] args) throws IOException {
        final LocalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        final String base = server.baseUrl();
        System.out.println(base);
        System.out.println("-D" + APP_SERVER_PROPERTY + "=" + base
                + " -D" + PAYMENTS_SERVER_PROPERTY + "=" + base.substring(0, base.length() - 1)
                + " -D" + OLD_APP_SERVER_PROPERTY + "=" + base.substring(0, base.length() - 1)
                + " -D" + LOYALTY_SERVER_PROPERTY + "=" + base + LoyaltyBackend.PREFIX.substring(1)
                + " -D" + KONNEKTU_SERVER_PROPERTY + "=" + base + MarketingBackend.KONNEKTU_PREFIX.substring(1)
                + " -D" + SAP_SERVER_PROPERTY + "=" + base + MarketingBackend.SAP_PREFIX.substring(1)
                + " -D" + USER_EVENTS_PROPERTY + "=" + base + USER_EVENTS_PATH.substring(1));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            final Request request = new Request(exchange);
            final String path = request.path;
            if (path.startsWith("/api/khl_mobile/") || path.startsWith("/payments/")) {
                reply = appBackend.handle(request);
            } else if (path.startsWith("/api/frontend/v3/")) {
                reply = paymentsBackend.handle(request);
            } else if (path.startsWith(LoyaltyBackend.PREFIX)) {
                reply = loyaltyBackend.handle(request);
            } else if (path.startsWith(OldAppBackend.HOST)) {
                reply = oldAppBackend.handle(request);
            } else if (path.startsWith(EarliestAppBackend.HOST) || path.startsWith(EarliestAppBackend.FILES_HOST + "official.php")) {
                reply = earliestAppBackend.handle(request);
            } else if (path.startsWith(MarketingBackend.KONNEKTU_PREFIX) || path.startsWith(MarketingBackend.SAP_PREFIX)) {
                reply = marketingBackend.handle(request);
            } else if (path.equals(USER_EVENTS_PATH) && request.param("notification_id") != null) {
                final Map<String, String> event = new LinkedHashMap<>();
                request.params.forEach((name, values) -> event.put(name, values.get(0)));
                userEvents.add(event);
                reply = new Reply(200, "text/plain", new byte[0]);
            } else if (path.startsWith(VideoBackend.HOST)) {
                reply = videoBackend.handle(request);
            } else if (path.startsWith("/images/") || path.matches("/[^/]+/images/.*")) {
                reply = new Reply(200, "image/png", IMAGE);
            } else {
                reply = null;
            }
            if (reply == null) {
                reply = Reply.error(404, "Not found: " + path);
            }
        } catch (RuntimeException e) {
            reply = Reply.error(400, String.valueOf(e.getMessage()));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
        }
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /**
     * One request: method, path, the query and form parameters (a name may repeat), headers and
     * the raw body.
     */
    static final class Request {
        final String method;
        final String path;
        final String baseUrl;
        final String body;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            final String host = exchange.getRequestHeaders().getFirst("Host");
            baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + "/";
            parse(exchange.getRequestURI().getRawQuery());
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(bytes);
            }
            body = bytes.toString(StandardCharsets.UTF_8);
            final String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                final int eq = pair.indexOf('=');
                final String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                final String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                params.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
            }
        }

        private static String decode(String value) {
            return URLDecoder.decode(value, StandardCharsets.UTF_8);
        }

        /** The address the request came from. */
        String clientIp() {
            return exchange.getRemoteAddress().getAddress().getHostAddress();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The first value of a parameter, null when absent or empty. */
        String param(String name) {
            final List<String> values = params.get(name);
            return values == null || values.isEmpty() || values.get(0).isEmpty() ? null : values.get(0);
        }

        List<String> params(String name) {
            final List<String> values = params.get(name);
            return values == null ? Collections.emptyList() : values;
        }

        Long longParam(String name) {
            final String value = param(name);
            return value == null ? null : Long.valueOf(value);
        }

        Integer intParam(String name) {
            final String value = param(name);
            return value == null ? null : Integer.valueOf(value);
        }

        /** Integer values of a repeated parameter or of a comma-separated list. */
        List<Integer> intList(String name) {
            final List<Integer> ids = new ArrayList<>();
            for (String value : params(name)) {
                for (String part : value.split(",")) {
                    if (!part.trim().isEmpty()) {
                        ids.add(Integer.valueOf(part.trim()));
                    }
                }
            }
            return ids;
        }

        boolean ru() {
            return "ru".equals(param("locale"));
        }
    }

    static final class Reply {
        final int code;
        final String contentType;
        final byte[] body;
        /** Where a redirect points. */
        String location;

        Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int code, JsonElement json) {
            return new Reply(code, "application/json; charset=utf-8",
                    json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(JsonElement json) {
            return json(200, json);
        }

        static Reply redirect(String location) {
            final Reply reply = new Reply(302, "text/plain", new byte[0]);
            reply.location = location;
            return reply;
        }

        /** The app backend's error shape: {"error": message}. */
        static Reply error(int code, String message) {
            final JsonObject json = new JsonObject();
            json.addProperty("error", message);
            return json(code, json);
        }
    }
}
