// Stand-in server for every host the app talks to: the app's backend (www.craft-shop.example/api/),
// the shop API (www.shop.example/s/.../dw/shop|data/v24_1/), the loyalty services (loyalty.example,
// signup.example, crafts.example), the recommendation service (api.cquotient.com/v3/), Splunk
// (http-inputs-shop.splunkcloud.example), the analytics SDK's tag, collector and opt-in hosts,
// Branch's API hosts, the old versions' retail SDK host (http sdk.retail.example/mobile), and the
// reviews, search, messaging and curbside hosts of the library stand-ins (reviews.example, ac.cnstrc.com, messaging.example,
// flybuy.example).
// One process, HTTPS on port 443 and HTTP on port 80 of the hosts file's address, routed by Host header and path.
// Usage: java standin.Server <dataDir> <stateDir>   (stateDir holds server.p12 from prepare.sh)
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Host groups: which hosts and which base paths a group's routes live under. */
    static final Map<String, String[][]> GROUPS = new LinkedHashMap<>();
    static {
        GROUPS.put("ob", new String[][]{{"www.craft-shop.example"}, {"/api/"}});
        GROUPS.put("obroot", new String[][]{{"www.craft-shop.example"}, {"/"}});
        GROUPS.put("ocapi", new String[][]{{"www.shop.example"}, {"/s/ObreRia/dw/shop/v24_1/", "/s/-/dw/data/v24_1/"}});
        GROUPS.put("loyalty", new String[][]{{"loyalty.example"}, {"/wsLoyaltyProgram/wsLoyaltyProgram.asmx/"}});
        GROUPS.put("bossvalid", new String[][]{{"loyalty.example"}, {"/wsBossLoyaltyProgram/BossSignup.asmx/"}});
        GROUPS.put("signup", new String[][]{{"signup.example"}, {"/shop/SignupAPI2/api/", "/shop/SmilesApi/api/"}});
        GROUPS.put("boss", new String[][]{{"crafts.example"}, {"/api/"}});
        GROUPS.put("einstein", new String[][]{{"api.cquotient.com"}, {"/v3/"}});
        GROUPS.put("splunk", new String[][]{{"http-inputs-shop.splunkcloud.example"}, {"/"}});
        GROUPS.put("tag", new String[][]{{"tag.tag-host.example", "tag.stg.tag-host.example"}, {"/"}});
        GROUPS.put("collector", new String[][]{{"event-collector.sdk-vendor.example", "event-collector.stg.sdk-vendor.example"}, {"/"}});
        GROUPS.put("optin", new String[][]{{"sends-providers.optin-provider.example", "sends-providers.staging.optin-provider.example"}, {"/"}});
        GROUPS.put("branch", new String[][]{{"api.branch.io", "api2.branch.io", "api3.branch.io", "cdn.branch.io"}, {"/"}});
        GROUPS.put("retail", new String[][]{{"sdk.retail.example"}, {"/mobile/", "/"}});
        GROUPS.put("reviews", new String[][]{{"reviews.example"}, {"/"}});
        GROUPS.put("cnstrc", new String[][]{{"ac.cnstrc.com"}, {"/"}});
        GROUPS.put("messaging", new String[][]{{"messaging.example"}, {"/"}});
        GROUPS.put("flybuy", new String[][]{{"flybuy.example"}, {"/"}});
    }

    record Route(String group, String method, String[] parts, Function<Req, Object> handler) {}

    static final List<Route> ROUTES = new ArrayList<>();
    static volatile Data data;
    /** Host groups whose next call is refused with the given status (POST /__fail-next?status=N); a reset leaves them armed. */
    static final Map<String, Integer> FAIL_NEXT = new HashMap<>();
    static Path dataDir;

    static void route(String group, String method, String pattern, Function<Req, Object> handler) {
        ROUTES.add(new Route(group, method, pattern.isEmpty() ? new String[0] : pattern.split("/"), handler));
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        dataDir = Path.of(args[0]);
        Path stateDir = Path.of(args[1]);
        data = new Data(dataDir);
        Backend.register();
        Ocapi.register();
        Services.register();
        Sdks.register();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(stateDir.resolve("server.p12").toFile())) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        String ip = address(stateDir);
        HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 64);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", Server::handle);
            s.setExecutor(Executors.newFixedThreadPool(8));
            s.start();
        }
        System.out.println("standin: listening on " + ip + ":443 and " + ip + ":80");
    }

    /** The address the hosts file in the state folder gives the app's hosts (its first line). */
    static String address(Path stateDir) {
        try {
            return Files.readAllLines(stateDir.resolve("hosts")).get(0).split("\\s+")[0];
        } catch (IOException e) {
            return "127.0.0.1";
        }
    }

    static void handle(HttpExchange ex) {
        Resp resp;
        try {
            Req req = new Req(ex);
            synchronized (Server.class) {
                resp = dispatch(req);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            resp = Resp.json(500, obj("error", String.valueOf(t)));
        }
        try {
            resp.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.getResponseHeaders().set("Content-Type", resp.type);
            byte[] body = resp.body;
            if (resp.status == 204 || "HEAD".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(resp.status, -1);
            } else {
                ex.sendResponseHeaders(resp.status, body.length == 0 ? -1 : body.length);
                if (body.length > 0) ex.getResponseBody().write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static Resp dispatch(Req req) {
        // The real hosts have no reset path: here any host reloads every record from dataDir,
        // which discards the request log that /__received reports, while FAIL_NEXT is kept.
        if (req.path.equals("/__reset")) {
            data = new Data(dataDir);
            return Resp.json(200, obj("reset", true));
        }
        if (req.path.equals("/__received")) {
            String g = req.q("group") != null ? req.q("group") : groupOf(req.host);
            JsonArray all = data.received.computeIfAbsent(g == null ? "" : g, k -> new JsonArray());
            return Resp.json(200, all);
        }
        if (req.path.equals("/__fail-next")) {
            if (req.method.equals("POST")) FAIL_NEXT.put(groupOf(req.host), req.q("status") == null ? 503 : Integer.parseInt(req.q("status")));
            return Resp.json(200, obj("status", FAIL_NEXT.get(groupOf(req.host))));
        }
        // A refusal armed through /__fail-next answers the next request to any path on that
        // group's hosts, routed or not, with the given status (503 when none was given). It is
        // used up by that one request, whereas the real hosts fail only on their own.
        Integer refused = FAIL_NEXT.remove(groupOf(req.host));
        if (refused != null) return Resp.json(refused, obj("error", "refused once by POST /__fail-next"));
        Route best = null;
        Map<String, String> bestVars = null;
        int bestScore = -1;
        for (Route r : ROUTES) {
            String[][] g = GROUPS.get(r.group);
            if (!Arrays.asList(g[0]).contains(req.host)) continue;
            if (!r.method.equals(req.method) && !(r.method.equals("GET") && req.method.equals("HEAD"))) continue;
            for (String base : g[1]) {
                if (!req.path.startsWith(base)) continue;
                String rest = req.path.substring(base.length());
                String[] segs = rest.isEmpty() ? new String[0] : rest.split("/", -1);
                if (segs.length != r.parts.length) continue;
                Map<String, String> vars = new LinkedHashMap<>();
                int score = 0;
                boolean ok = true;
                for (int i = 0; i < segs.length && ok; i++) {
                    String p = r.parts[i];
                    if (p.startsWith("{")) {
                        if (segs[i].isEmpty()) ok = false;
                        vars.put(p.substring(1, p.length() - 1), decode(segs[i]));
                    } else if (p.equals(segs[i])) {
                        score++;
                    } else {
                        ok = false;
                    }
                }
                if (ok && score > bestScore) {
                    best = r;
                    bestVars = vars;
                    bestScore = score;
                }
            }
        }
        if (best == null) {
            // An unmatched GET whose path looks like a picture gets a generated 64×64 PNG rather
            // than the real picture. Every other unmatched request gets a JSON 404 naming the
            // method, host and path.
            if (req.method.equals("GET") && isImagePath(req.path)) return image(req.path);
            return Resp.json(404, obj("error", "no stand-in route for " + req.method + " " + req.host + req.path));
        }
        req.vars = bestVars;
        req.group = best.group;
        Object out = best.handler.apply(req);
        if (out instanceof Resp r) return r;
        if (out == null) return new Resp(204, "application/json", new byte[0]);
        JsonElement el = (JsonElement) out;
        if (best.group.equals("ob")) el = obj("response", el);
        return Resp.json(200, el);
    }

    static String groupOf(String host) {
        for (Map.Entry<String, String[][]> e : GROUPS.entrySet())
            if (Arrays.asList(e.getValue()[0]).contains(host)) return e.getKey();
        return null;
    }

    static boolean isImagePath(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.contains("/dw/image/") || p.contains("/category-images/") || p.startsWith("/img/md5/") || p.endsWith(".png") || p.endsWith(".jpg");
    }

    /** A plain one-colour placeholder picture; the colour follows from the path, so pictures differ. */
    static Resp image(String path) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            // The hue comes from the low 16 bits of the path's hash, so the same path always gets
            // the same colour. For example, low bits of 0x8000 (32768) give a hue of 32768/65535,
            // about 0.5, which is a cyan tone at saturation 0.45 and brightness 0.85.
            g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new Resp(200, "image/png", out.toByteArray());
        } catch (Exception e) {
            return Resp.json(500, obj("error", e.toString()));
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    // ---- small JSON helpers shared by the handler classes ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) a.add(json(o));
        return a;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        return GSON.toJsonTree(v);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key, double dflt) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return dflt;
        try {
            return e.getAsDouble();
        } catch (Exception ex) {
            return dflt;
        }
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equalsIgnoreCase(e.getAsString()));
    }

    /** The first of several possible keys that is present, for request bodies whose key spelling varies. */
    static JsonElement first(JsonObject o, String... keys) {
        if (o == null) return null;
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && !e.isJsonNull()) return e;
        }
        return null;
    }

    static JsonArray list(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a)
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    static JsonElement parse(String s) {
        return JsonParser.parseString(s);
    }

    /** One HTTP answer. */
    static class Resp {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(int status, JsonElement body) {
            return new Resp(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        static Resp text(int status, String type, String body) {
            return new Resp(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Resp header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }

    /** One HTTP request, with its path variables once routed. */
    static class Req {
        final String method;
        final String host;
        final String path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        final String body;
        Map<String, String> vars = Map.of();
        String group;
        private JsonElement json;

        Req(HttpExchange ex) throws Exception {
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            path = ex.getRequestURI().getRawPath();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String m = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String override = q("method");
            method = m.equals("POST") && override != null ? override.toUpperCase(Locale.ROOT) : m;
        }

        static void parseForm(String raw, Map<String, List<String>> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
                into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        String var(String name) {
            return vars.get(name);
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        String bearer() {
            String a = header("Authorization");
            if (a != null && a.regionMatches(true, 0, "Bearer ", 0, 7)) {
                String t = a.substring(7).trim();
                if (!t.isEmpty() && !t.equals("null")) return t;
            }
            return null;
        }

        JsonElement json() {
            if (json == null) {
                try {
                    json = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
                } catch (Exception e) {
                    json = new JsonObject();
                }
            }
            return json;
        }

        JsonObject jsonObj() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** Form fields of a url-encoded body; a JSON object body is read as fields too. */
        Map<String, String> form() {
            Map<String, String> out = new LinkedHashMap<>();
            String type = header("Content-Type");
            if (type != null && type.contains("json")) {
                for (Map.Entry<String, JsonElement> e : jsonObj().entrySet())
                    out.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                return out;
            }
            Map<String, List<String>> m = new LinkedHashMap<>();
            parseForm(body, m);
            m.forEach((k, v) -> out.put(k, v.get(0)));
            return out;
        }
    }
}
