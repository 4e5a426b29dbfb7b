// Stand-in for the app's remote report/form server (token, report reads and updates, form posts), used by the tests and the README's run command.
package stubs.creator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves, under any path prefix:
 * <ul>
 *   <li>any method on a path ending {@code /oauth/v2/token}: issues a fresh access token (never 401);</li>
 *   <li>{@code GET .../report/<Name>?field=value&criteria=...}: the seeded records, filtered;</li>
 *   <li>{@code PATCH .../report/<Name>/<ID>} with {@code {"data":{...}}}: merges the fields into that record;</li>
 *   <li>{@code POST .../form/<name>} with {@code {"data":{...}}}: adds a record, as the seed's "forms" config says.</li>
 * </ul>
 * Report and form calls need {@code Authorization: Bearer <token>} with a token this server issued, else 401.
 * All state is in memory; every request runs under the instance lock.
 */
public final class CreatorServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern CRITERION = Pattern.compile("^\\s*([\\w.]+)\\s*(==|!=|>=|<=|>|<)\\s*(.*?)\\s*$");

    private final Map<String, List<JsonObject>> reports = new LinkedHashMap<>();
    private final JsonObject forms;
    private final Set<String> tokens = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService executor;
    private long nextId = 10000;

    private CreatorServer(int port, JsonObject seed) throws IOException {
        forms = seed.has("forms") ? seed.getAsJsonObject("forms") : new JsonObject();
        for (Map.Entry<String, JsonElement> report : seed.getAsJsonObject("reports").entrySet()) {
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement record : report.getValue().getAsJsonArray()) {
                records.add(record.getAsJsonObject());
                try {
                    nextId = Math.max(nextId, Long.parseLong(text(record.getAsJsonObject().get("ID"))) + 1);
                } catch (NumberFormatException ignored) {
                    // non-numeric seed ids do not move the counter
                }
            }
            reports.put(report.getKey(), records);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "creator-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static CreatorServer start(int port, Path seed) throws IOException {
        JsonObject json = GSON.fromJson(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8), JsonObject.class);
        CreatorServer server = new CreatorServer(port, json);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** For example "http://127.0.0.1:8089", with no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Issues a token the way the token endpoint does, for tests that call reports directly. */
    public synchronized String issueToken() {
        String token = String.format("1000.%032x", new java.math.BigInteger(128, random));
        tokens.add(token);
        return token;
    }

    /** A deep copy of a report's current records (empty if the report is unknown). */
    public synchronized List<JsonObject> records(String report) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject record : reports.getOrDefault(report, List.of())) {
            copy.add(record.deepCopy());
        }
        return copy;
    }

    // ---------------------------------------------------------------- requests

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            // Any method gets a token here, and neither client credentials nor a refresh token are
            // checked, unlike an OAuth 2.0 token endpoint, which takes POST and refuses a token
            // request whose credentials do not check out.
            if (path.endsWith("/oauth/v2/token")) {
                JsonObject token = new JsonObject();
                token.addProperty("access_token", issueToken());
                // Tokens issued here stay valid for as long as the server runs, though expires_in
                // reports 3600 seconds; under OAuth 2.0 a server may refuse a token once that
                // lifetime has passed.
                token.addProperty("expires_in", 3600);
                token.addProperty("api_domain", baseUrl());
                token.addProperty("token_type", "Bearer");
                send(ex, 200, token);
                return;
            }
            int report = path.indexOf("/report/");
            int form = path.indexOf("/form/");
            if (report < 0 && form < 0) {
                send(ex, 404, message(404, "Unknown path " + path));
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7).trim())) {
                send(ex, 401, message(1030, "Invalid OAuthtoken"));
                return;
            }
            if (report >= 0) {
                String[] parts = decode(path.substring(report + "/report/".length())).split("/", 2);
                if (method.equals("GET") && parts.length == 1) {
                    query(ex, parts[0]);
                } else if (method.equals("PATCH") && parts.length == 2) {
                    update(ex, parts[0], parts[1]);
                } else {
                    send(ex, 405, message(405, method + " not supported on " + path));
                }
            } else if (method.equals("POST")) {
                add(ex, decode(path.substring(form + "/form/".length())));
            } else {
                send(ex, 405, message(405, method + " not supported on " + path));
            }
        } catch (RuntimeException e) {
            send(ex, 400, message(3001, "Bad request: " + e));
        }
    }

    private void query(HttpExchange ex, String name) throws IOException {
        List<String[]> filters = new ArrayList<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                if (!key.isEmpty()) {
                    filters.add(new String[] {key, eq < 0 ? "" : decode(pair.substring(eq + 1))});
                }
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject record : reports.getOrDefault(name, List.of())) {
            boolean keep = true;
            for (String[] f : filters) {
                keep &= f[0].equals("criteria") ? criteria(record, f[1]) : matches(record.get(f[0]), "=", f[1]);
            }
            if (keep) {
                data.add(record);
            }
        }
        if (data.size() == 0) {
            send(ex, 404, message(3100, "No Data Available"));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 3000);
        body.add("data", data);
        send(ex, 200, body);
    }

    private void update(HttpExchange ex, String name, String id) throws IOException {
        JsonObject record = find(name, "ID", id);
        if (record == null) {
            send(ex, 404, message(3100, "No Data Available"));
            return;
        }
        for (Map.Entry<String, JsonElement> field : bodyData(ex).entrySet()) {
            if (!field.getKey().equals("ID")) {
                record.add(field.getKey(), field.getValue());
            }
        }
        send(ex, 200, posted(id, "Data Updated Successfully"));
    }

    /**
     * A form's config is either a report name or an object with "report", optional "unique" (field names;
     * a clash answers code 3002), optional "lookups" (field: {"report", "display", "copy": {newKey: field}})
     * and optional "appendTo" ({"report", "idField", "field", "display" template with {field} slots}).
     */
    private void add(HttpExchange ex, String name) throws IOException {
        JsonElement config = forms.get(name);
        if (config == null) {
            send(ex, 404, message(3100, "No form named " + name));
            return;
        }
        JsonObject cfg = config.isJsonObject() ? config.getAsJsonObject() : new JsonObject();
        String report = config.isJsonObject() ? text(cfg.get("report")) : config.getAsString();
        JsonObject data = bodyData(ex);
        for (JsonElement key : cfg.has("unique") ? cfg.getAsJsonArray("unique") : new JsonArray()) {
            if (data.has(key.getAsString()) && find(report, key.getAsString(), text(data.get(key.getAsString()))) != null) {
                send(ex, 200, message(3002, "Duplicate value for " + key.getAsString()));
                return;
            }
        }
        String id = String.valueOf(nextId++);
        JsonObject record = new JsonObject();
        record.addProperty("ID", id);
        for (Map.Entry<String, JsonElement> field : data.entrySet()) {
            if (!field.getKey().equals("ID")) {
                record.add(field.getKey(), field.getValue());
            }
        }
        if (cfg.has("lookups")) {
            for (Map.Entry<String, JsonElement> lookup : cfg.getAsJsonObject("lookups").entrySet()) {
                if (!record.has(lookup.getKey())) {
                    continue;
                }
                JsonObject lk = lookup.getValue().getAsJsonObject();
                String raw = text(record.get(lookup.getKey()));
                JsonObject target = find(text(lk.get("report")), "ID", raw);
                record.add(lookup.getKey(), subTable(raw, target == null ? raw : text(target.get(text(lk.get("display"))))));
                if (lk.has("copy")) {
                    for (Map.Entry<String, JsonElement> copy : lk.getAsJsonObject("copy").entrySet()) {
                        String from = copy.getValue().getAsString();
                        record.addProperty(copy.getKey(), target != null ? text(target.get(from)) : from.equals("ID") ? raw : "");
                    }
                }
            }
        }
        reports.computeIfAbsent(report, k -> new ArrayList<>()).add(record);
        if (cfg.has("appendTo")) {
            JsonObject to = cfg.getAsJsonObject("appendTo");
            JsonElement link = record.get(text(to.get("idField")));
            String parentId = link != null && link.isJsonObject() ? text(link.getAsJsonObject().get("ID")) : text(link);
            JsonObject parent = find(text(to.get("report")), "ID", parentId);
            if (parent != null) {
                String field = text(to.get("field"));
                if (!parent.has(field) || !parent.get(field).isJsonArray()) {
                    parent.add(field, new JsonArray());
                }
                parent.getAsJsonArray(field).add(subTable(id, fill(text(to.get("display")), record)));
            }
        }
        send(ex, 200, posted(id, "Data Added Successfully"));
    }

    // ---------------------------------------------------------------- matching

    /** "a>=1", "a==\"x\"", optionally wrapped in parentheses and joined with &&. */
    private static boolean criteria(JsonObject record, String expression) {
        String expr = expression.trim();
        if (expr.startsWith("(") && expr.endsWith(")")) {
            expr = expr.substring(1, expr.length() - 1);
        }
        for (String part : expr.split("&&")) {
            Matcher m = CRITERION.matcher(part);
            if (!m.matches()) {
                throw new IllegalArgumentException("criteria not understood: " + expression);
            }
            String value = m.group(3);
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (!matches(record.get(m.group(1)), m.group(2), value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A missing field never matches; objects match on ID or display_value; arrays on any element. "=" (plain
     * filters) compares strings exactly; the criteria operators compare numerically when both sides are numbers.
     */
    private static boolean matches(JsonElement field, String op, String value) {
        if (field == null || field.isJsonNull()) {
            return false;
        }
        List<String> candidates = new ArrayList<>();
        for (JsonElement e : field.isJsonArray() ? field.getAsJsonArray() : single(field)) {
            if (e.isJsonObject()) {
                candidates.add(text(e.getAsJsonObject().get("ID")));
                candidates.add(text(e.getAsJsonObject().get("display_value")));
            } else if (e.isJsonPrimitive()) {
                candidates.add(e.getAsString());
            }
        }
        if (op.equals("!=")) {
            return !candidates.contains(value);
        }
        for (String c : candidates) {
            int cmp;
            try {
                cmp = Double.compare(Double.parseDouble(c), Double.parseDouble(value));
            } catch (NumberFormatException notNumbers) {
                cmp = c.compareTo(value);
            }
            boolean ok = op.equals("=") ? c.equals(value) : op.equals("==") ? cmp == 0
                    : op.equals(">=") ? cmp >= 0 : op.equals("<=") ? cmp <= 0 : op.equals(">") ? cmp > 0 : cmp < 0;
            if (ok) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject find(String report, String field, String value) {
        for (JsonObject record : reports.getOrDefault(report, List.of())) {
            if (record.has(field) && text(record.get(field)).equals(value)) {
                return record;
            }
        }
        return null;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** Primitive as string, object as its display_value, null or absent as "". */
    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonObject()) {
            return text(e.getAsJsonObject().get("display_value"));
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String fill(String template, JsonObject record) {
        Matcher m = Pattern.compile("\\{([^}]+)}").matcher(template);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(text(record.get(m.group(1)))));
        }
        return m.appendTail(out).toString();
    }

    private static JsonObject subTable(String id, String display) {
        JsonObject o = new JsonObject();
        o.add("ID", new JsonPrimitive(id));
        o.add("display_value", new JsonPrimitive(display));
        return o;
    }

    /** Percent-decodes only: a raw '+' stays a plus (the app sends most query values as written). */
    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static JsonObject bodyData(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject json = GSON.fromJson(body, JsonObject.class);
        if (json == null || !json.has("data") || !json.get("data").isJsonObject()) {
            throw new IllegalArgumentException("body must be {\"data\":{...}}");
        }
        return json.getAsJsonObject("data");
    }

    private static JsonObject posted(String id, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("ID", id);
        JsonObject body = new JsonObject();
        body.addProperty("code", 3000);
        body.add("data", data);
        body.addProperty("message", text);
        return body;
    }

    private static JsonObject message(int code, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", text);
        return body;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: [port (default: property siwistore.port, else 8089)] [seed file (default stubs/data/creator-seed.json)]. */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("siwistore.port", "8089"));
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/data/creator-seed.json");
        CreatorServer server = start(port, seed);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("CreatorServer listening on " + server.baseUrl() + " (seed " + seed + ")");
        Thread.currentThread().join();
    }
}
