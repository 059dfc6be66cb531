// Stand-in for the app's outside services: the loyalty programmes (loyalty.example .asmx services,
// signup.example SignupAPI2 and SmilesApi, crafts.example business programme), the recommendation
// service (api.cquotient.com/v3/), Splunk's collector (http-inputs-shop.splunkcloud.example), the
// analytics SDK's tag config (tag[.stg].tag-host.example/config/{id}), event collector
// (event-collector[.stg].sdk-vendor.example/v2/track) and text opt-in
// (sends-providers[.staging].optin-provider.example/v1/optin), and Branch's API (api*.branch.io).
// What the collectors receive is kept for tests: GET /__received on the same host.
package standin;

import static standin.Server.arr;
import static standin.Server.data;
import static standin.Server.find;
import static standin.Server.list;
import static standin.Server.num;
import static standin.Server.obj;
import static standin.Server.route;
import static standin.Server.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import standin.Server.Req;
import standin.Server.Resp;

class Services {
    static void register() {
        // Loyalty programmes; each programme keeps its own members.
        String[][] programmes = {
                {"girlscout", "LookupEmail", "Signup"}, {"4h", "LookupEmail4H", "Signup4h"},
                {"teacher", "LookupEmailTeacher", "SignupTeacher"}, {"military", "LookupEmailMilitary", "SignupMilitary"}};
        for (String[] p : programmes) {
            route("loyalty", "GET", p[1], r -> arr(List.of(lookup(p[0], r.q("Email")))));
            route("loyalty", "POST", p[2], r -> arr(List.of(signUp(p[0], r.form()))));
        }
        route("boss", "GET", "LookupEmail", r -> arr(List.of(bossLookup(r.q("Email")))));
        route("bossvalid", "GET", "LookupEmail", r -> arr(List.of(bossLookup(r.q("Email")))));
        route("boss", "POST", "loyalty/login/boss", Services::bossLogin);
        route("boss", "POST", "loyalty/sign_up/boss", Services::bossSignUp);
        route("signup", "GET", "HealthcareWorkerLookupOnly", r -> keyed(r, () -> healthcare(lookup("healthcare", r.q("Email")))));
        route("signup", "POST", "healthcareworkersignup", r -> keyed(r, () -> healthcare(signUp("healthcare", r.form()))));
        route("signup", "GET", "hashLookup", r -> keyed(r, () -> smiles(r.q("emailHash"))));

        route("einstein", "POST", "activities/{site}/{activity}", Services::activity);
        route("einstein", "POST", "personalization/recs/{site}/{recommender}", r -> recommend(r, r.var("recommender")));
        route("einstein", "POST", "personalization/{site}/zones/{zone}/recs", Services::zone);

        route("splunk", "POST", "services/collector/event", Services::splunk);

        route("tag", "GET", "config/{id}", Services::config);
        route("collector", "POST", "v2/track", Services::track);
        route("optin", "POST", "v1/optin", Services::optin);

        for (String p : new String[]{"v1/install", "v1/open"}) route("branch", "POST", p, r -> branchSession(r, p.endsWith("install")));
        for (String p : new String[]{"v1/close", "v1/logout", "v1/profile", "v2/event/standard", "v2/event/custom", "v1/cpid", "v1/cpid/latd"})
            route("branch", "POST", p, r -> branchEvent(r));
        route("branch", "POST", "v1/url", Services::branchUrl);
        route("branch", "GET", "sdk/{file}", Services::branchSkipList);
    }

    // ---------------------------------------------------------------- loyalty programmes

    static JsonObject member(String programme, String email) {
        if (email == null) return null;
        for (JsonElement e : data.users.getAsJsonArray("loyalty")) {
            JsonObject m = e.getAsJsonObject();
            if (programme.equals(str(m, "program")) && email.trim().equalsIgnoreCase(str(m, "Email"))) return m;
        }
        return null;
    }

    static JsonObject memberJson(JsonObject m, String signedUp) {
        JsonObject out = m.deepCopy();
        out.remove("program");
        out.remove("Password");
        out.addProperty("StatusCode", 0);
        out.addProperty("AlreadySignedUp", signedUp);
        out.add("Errors", new JsonArray());
        return out;
    }

    static JsonObject lookup(String programme, String email) {
        JsonObject m = member(programme, email);
        if (m != null) return memberJson(m, "Y");
        return obj("StatusCode", 0, "AlreadySignedUp", "N", "Email", email, "OnlinePromoCode", "", "InStoreBarcode", "", "Errors", new JsonArray());
    }

    static JsonObject refusal(String message) {
        return obj("StatusCode", 1, "AlreadySignedUp", "N", "OnlinePromoCode", "", "InStoreBarcode", "",
                "Errors", arr(List.of(obj("ErrorDescription", message))));
    }

    static JsonObject signUp(String programme, Map<String, String> f) {
        String email = f.getOrDefault("Email", f.get("email"));
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return refusal("A valid email address is required.");
        String first = f.getOrDefault("FirstName", f.get("firstName")), last = f.getOrDefault("LastName", f.get("lastName"));
        if (first == null || first.isBlank() || last == null || last.isBlank()) return refusal("First and last name are required.");
        JsonObject existing = member(programme, email);
        if (existing != null) return memberJson(existing, "Y");
        JsonObject m = obj("program", programme);
        f.forEach(m::addProperty);
        m.addProperty("Email", email.trim());
        m.addProperty("FirstName", first);
        m.addProperty("LastName", last);
        String code = programme.toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]", "") + "15ONLINE";
        m.addProperty("OnlinePromoCode", code);
        m.addProperty("InStoreBarcode", "499" + String.format("%09d", data.users.getAsJsonArray("loyalty").size() + 1));
        data.users.getAsJsonArray("loyalty").add(m);
        return memberJson(m, "N");
    }

    /** The healthcare service answers in lower camel case. */
    static JsonObject healthcare(JsonObject m) {
        JsonArray errors = new JsonArray();
        for (JsonElement e : list(m, "Errors")) errors.add(obj("errorCode", 1, "errorDescription", str(e.getAsJsonObject(), "ErrorDescription")));
        return obj("statusCode", str(m, "StatusCode"), "alreadySignedUp", str(m, "AlreadySignedUp"), "promocode", str(m, "OnlinePromoCode"),
                "barcode", str(m, "InStoreBarcode"), "errors", errors);
    }

    interface Body {
        JsonElement get();
    }

    /** The signup.example services want their user-name and user-key headers. */
    static Object keyed(Req r, Body body) {
        String user = r.header("user-name"), key = r.header("user-key");
        if (user == null || user.isBlank() || key == null || key.isBlank())
            return Resp.json(401, obj("Message", "Authorization has been denied for this request."));
        return body.get();
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%064X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonElement smiles(String hash) {
        JsonArray results = new JsonArray();
        for (JsonElement e : data.users.getAsJsonArray("smiles")) {
            JsonObject s = e.getAsJsonObject();
            String email = str(s, "email");
            if (hash != null && (hash.equalsIgnoreCase(sha256(email)) || hash.equalsIgnoreCase(sha256(email.toLowerCase(Locale.ROOT)))
                    || hash.equalsIgnoreCase(sha256(email.toUpperCase(Locale.ROOT)))))
                results.addAll(list(s, "missions"));
        }
        return obj("Results", results);
    }

    static JsonObject bossLookup(String email) {
        JsonObject m = member("boss", email);
        if (m == null) return obj("StatusCode", 0, "StatusDescription", "Not found", "AlreadySignedUp", "N", "Email", email, "Errors", new JsonArray());
        JsonObject out = memberJson(m, "Y");
        out.addProperty("StatusDescription", "Found");
        return out;
    }

    static JsonObject demandware(JsonObject m) {
        JsonObject u = data.userByCustomerId(str(m, "DemandwareCustomerId"));
        JsonObject out = obj("_type", "customer", "auth_type", "registered", "customer_id", str(m, "DemandwareCustomerId"),
                "email", str(m, "Email"), "login", str(m, "Email"), "first_name", str(m, "FirstName"), "last_name", str(m, "LastName"),
                "enabled", true, "c_isBusiness", "true", "c_loyaltyId", str(m, "LoyaltyId"), "obreriaPlusBarcode", str(m, "Barcode"),
                "obreriaPlusBusinessName", str(m, "BusinessName"), "obreriaPlusBusinessType", str(m, "BusinessType"), "creation_date", str(m, "creation_date"));
        if (u != null) out.addProperty("customer_no", str(u, "customer_no"));
        return out;
    }

    static Object bossLogin(Req r) {
        Map<String, String> f = r.form();
        JsonObject m = member("boss", f.get("Email"));
        if (m == null || !String.valueOf(f.get("Password")).equals(str(m, "Password")))
            return Resp.json(200, new JsonPrimitive("Invalid email or password."));
        return obj("demandware", demandware(m), "valid", bossLookup(str(m, "Email")));
    }

    static Object bossSignUp(Req r) {
        Map<String, String> f = r.form();
        String email = f.get("Email");
        if (member("boss", email) != null) return obj("demandware", null, "valid", refusal("This email is already a member."));
        for (String k : new String[]{"FirstName", "LastName", "Password", "BusinessName"})
            if (f.get(k) == null || f.get(k).isBlank()) return obj("demandware", null, "valid", refusal(k + " is required."));
        JsonObject res = signUp("boss", f);
        if ((int) num(res, "StatusCode", 1) != 0) return obj("demandware", null, "valid", res);
        JsonObject m = member("boss", email);
        JsonObject u = data.userByEmail(email);
        m.addProperty("LoyaltyId", "PLUS" + String.format("%04d", data.users.getAsJsonArray("loyalty").size()));
        m.addProperty("Barcode", str(m, "InStoreBarcode"));
        m.addProperty("RemovalStatus", "N");
        for (String k : new String[]{"CurrQtrSpend", "CurrQtrRewards", "PrevQtrSpend", "PrevQtrRewards", "YTDRewardsPaid"}) m.addProperty(k, "0.00");
        m.addProperty("creation_date", Ocapi.now());
        m.addProperty("DemandwareCustomerId", u == null ? "abc" + str(m, "LoyaltyId") : str(u, "customer_id"));
        if (u != null) u.addProperty("c_isObreriaPlusCustomer", true);
        return obj("demandware", demandware(m), "valid", bossLookup(email));
    }

    // ---------------------------------------------------------------- recommendations

    static Object activity(Req r) {
        if (!List.of("clickReco", "addToCart", "viewProduct", "viewReco").contains(r.var("activity")))
            return Resp.json(404, obj("message", "Unknown activity " + r.var("activity")));
        JsonObject event = r.jsonObj().deepCopy();
        event.addProperty("activity", r.var("activity"));
        data.record("einstein", event);
        return obj("uuid", Data.token(), "recoUUID", str(r.jsonObj(), "recoUUID"), "recs", new JsonArray());
    }

    static JsonObject recommend(Req r, String recommender) {
        JsonArray ids = data.analytics.getAsJsonObject("recommenders").getAsJsonArray(recommender);
        if (ids == null) return null;
        Set<String> seen = new LinkedHashSet<>();
        JsonObject in = r.jsonObj();
        if (in.has("product") && in.get("product").isJsonObject()) seen.add(str(in.getAsJsonObject("product"), "id"));
        for (JsonElement p : list(in, "products")) seen.add(str(p.getAsJsonObject(), "id"));
        String uuid = Data.token();
        JsonArray recs = new JsonArray();
        for (JsonElement id : ids) {
            String pid = id.getAsString();
            JsonObject m = data.master(pid);
            if (m == null || seen.contains(pid)) continue;
            recs.add(obj("id", pid, "recoUUID", uuid, "uuid", Data.token(), "product_name", str(m, "name"),
                    "product_url", "https://www.shop.example/product/" + pid + ".html", "image_url", Ocapi.IMG + pid + "_medium.png",
                    "recommenderName", recommender));
        }
        return obj("recs", recs, "recoUUID", uuid, "recommenderName", recommender);
    }

    static Object zone(Req r) {
        JsonObject zones = data.analytics.getAsJsonObject("zones");
        String recommender = str(zones, r.var("zone"));
        JsonObject out = recommender == null ? null : recommend(r, recommender);
        if (out == null) return Resp.json(404, obj("message", "Unknown zone " + r.var("zone")));
        out.addProperty("displayMessage", "You may also like");
        return out;
    }

    // ---------------------------------------------------------------- collectors

    static Object splunk(Req r) {
        // Unlike Splunk's HTTP Event Collector, which answers 401 when the Authorization token is
        // missing or wrong, this stub checks no token: any JSON body that has an event field is
        // recorded under splunk and gets the success reply.
        JsonObject in = r.jsonObj();
        if (!in.has("event")) return Resp.json(400, obj("text", "Event field is required", "code", 12));
        data.record("splunk", in);
        return obj("text", "Success", "code", 0);
    }

    static Object config(Req r) {
        if (r.header("X-SDK-Version") == null) return Resp.json(400, obj("message", "X-SDK-Version header is required"));
        JsonObject w = find(data.analytics.getAsJsonArray("websites"), "id", r.var("id"));
        if (w == null) return Resp.json(404, obj("message", "Website " + r.var("id") + " is unknown"));
        JsonObject out = w.deepCopy();
        if (!out.has("eventModifications")) out.add("eventModifications", new JsonArray());
        return out;
    }

    static Object track(Req r) {
        JsonElement body = r.json();
        if (!body.isJsonArray()) return Resp.json(400, obj("message", "Expected a JSON array of events"));
        for (JsonElement e : body.getAsJsonArray()) {
            if (!e.isJsonObject() || str(e.getAsJsonObject(), "name") == null)
                return Resp.json(400, obj("message", "Every event needs a name"));
        }
        for (JsonElement e : body.getAsJsonArray()) data.record("collector", e);
        return obj("accepted", body.getAsJsonArray().size());
    }

    /** v1/optin {websiteId, deviceId, phoneNumber, carrier}: 202 when taken, 409 when the number already opted in on that website. */
    static Object optin(Req r) {
        JsonElement body = r.json();
        if (!body.isJsonObject() || str(body.getAsJsonObject(), "phoneNumber") == null) return Resp.json(400, obj("message", "phoneNumber is required"));
        JsonObject in = body.getAsJsonObject();
        for (JsonElement e : data.received.getOrDefault("optin", new JsonArray()))
            if (str(in, "phoneNumber").equals(str(e.getAsJsonObject(), "phoneNumber")) && String.valueOf(str(in, "websiteId")).equals(String.valueOf(str(e.getAsJsonObject(), "websiteId"))))
                return Resp.json(409, obj("message", "Already opted in"));
        data.record("optin", in);
        return Resp.json(202, obj("status", "accepted"));
    }

    // ---------------------------------------------------------------- Branch

    static Object branchSession(Req r, boolean install) {
        JsonObject in = r.jsonObj();
        data.record("branch", obj("path", r.path, "body", in));
        String identity = str(in, "randomized_bundle_token") != null ? str(in, "randomized_bundle_token") : str(in, "identity_id");
        if (identity == null) identity = String.valueOf(100000 + data.received.get("branch").size());
        String device = str(in, "randomized_device_token") != null ? str(in, "randomized_device_token") : str(in, "device_fingerprint_id");
        if (device == null) device = Data.token();
        JsonObject params = obj("+clicked_branch_link", false, "+is_first_session", install);
        String link = str(in, "external_intent_uri") != null ? str(in, "external_intent_uri") : str(in, "link_identifier");
        // A link counts as a Branch link here only when its host ends in app.link or
        // test-app.link. Branch itself also recognises clicks on custom link domains, which this
        // stub never does, so opens from such links get +clicked_branch_link false.
        if (link != null && link.startsWith("http") && java.net.URI.create(link).getHost().matches(".*\\.(test-)?app\\.link")) {
            params.addProperty("+clicked_branch_link", true);
            params.addProperty("~referring_link", link);
            params.addProperty("$canonical_url", link);
        } else if (link != null && link.startsWith("http")) {
            params.addProperty("+non_branch_link", link);
        }
        return obj("session_id", Data.token(), "identity_id", identity, "randomized_bundle_token", identity,
                "device_fingerprint_id", device, "randomized_device_token", device,
                "link", "https://obreria.app.link?%24identity_id=" + identity, "data", Server.GSON.toJson(params));
    }

    static Object branchEvent(Req r) {
        data.record("branch", obj("path", r.path, "body", r.json()));
        return new JsonObject();
    }

    /** cdn.branch.io/sdk/uriskiplist_v{n}.json: the URL patterns the library leaves out of its session data. */
    static Object branchSkipList(Req r) {
        String n = r.var("file").replaceAll("\\D", "");
        if (!r.var("file").matches("uriskiplist_v\\d+\\.json")) return Resp.json(404, obj("message", "Not found"));
        return obj("version", Integer.parseInt(n), "uri_skip_list", arr(List.of("^fb\\d+:", "^li\\d+:", "^pdk\\d+:", "^twitterkit-.*:")));
    }

    static Object branchUrl(Req r) {
        data.record("branch", obj("path", r.path, "body", r.json()));
        // The request body is only recorded. Branch's link API builds the link from the body, for
        // example using a given alias as the path, whereas this stub always returns a random
        // eleven-character path.
        return obj("url", "https://obreria.app.link/" + Data.token().substring(0, 11));
    }
}
