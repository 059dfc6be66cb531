// Stand-in for the app's own backend at https://www.craft-shop.example/api/ (ObreriaRestAPI):
// accounts and sign-in, campaigns with their banners, coupons, messages and home items, deals,
// weekly ads, store locator and hours, store inventory, order history built from the shop API's
// orders, shopping lists, delivery preferences, FAQs, config and the start-up bundle.
// Every JSON answer is wrapped as {"response": ...}; refusals as {"errors": {...}}.
package standin;

import static standin.Server.arr;
import static standin.Server.bool;
import static standin.Server.data;
import static standin.Server.find;
import static standin.Server.first;
import static standin.Server.list;
import static standin.Server.num;
import static standin.Server.obj;
import static standin.Server.round2;
import static standin.Server.route;
import static standin.Server.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.Server.Req;
import standin.Server.Resp;

class Backend {
    static void register() {
        String g = "ob";
        route(g, "GET", "deals", r -> currentDeal(r));
        route(g, "GET", "{dealId}", Backend::deal);
        route(g, "POST", "{dealId}/{couponId}/select", Backend::selectDeal);
        route(g, "GET", "users/{userId}/follow", r -> follow(r, true));
        route(g, "DELETE", "users/{userId}/follow", r -> follow(r, false));
        route(g, "GET", "users/search-suggestions", Backend::userSuggestions);
        route(g, "POST", "users/update-device-info", Backend::deviceInfo);
        route(g, "POST", "shop/opt-in", Backend::optIn);
        route(g, "GET", "shop/order-detail/{orderNo}", r -> orderDetail(r, false));
        route(g, "GET", "shop/order-detail-slim/{orderNo}", r -> orderDetail(r, true));
        route(g, "GET", "shop/order-history/{customerNo}", Backend::orderHistory);
        route(g, "GET", "shop/order-history-page", Backend::orderHistoryPage);
        route(g, "POST", "shop/open-order-details/{customerNo}", Backend::openOrders);
        route(g, "GET", "coupons", r -> activeCoupons(null, null));
        route(g, "GET", "coupons/{couponId}", Backend::coupon);
        route(g, "GET", "v2/campaigns", Backend::campaigns);
        route(g, "GET", "v2/{campaignIds}/banners/shop", r -> shopBanners(r.var("campaignIds")));
        route(g, "GET", "v2/{campaignIds}/banners/all", r -> banners(r.var("campaignIds"), null));
        route(g, "GET", "v2/{campaignIds}/banners/weekly-ad", r -> banners(r.var("campaignIds"), "weekly-ad"));
        route(g, "GET", "v2/{campaignIds}/banners/checkout", r -> banners(r.var("campaignIds"), "checkout"));
        route(g, "GET", "v2/{campaignIds}/coupons", r -> activeCoupons(r.var("campaignIds"), r.q("cust_id")));
        route(g, "GET", "v2/{campaignIds}/items", r -> items(r.var("campaignIds")));
        route(g, "GET", "v2/{campaignIds}/messages", r -> byCampaign(data.content.getAsJsonArray("messages"), r.var("campaignIds")));
        route(g, "GET", "{campaignIds}/flybuy-coupons", Backend::flybuyCoupons);
        route(g, "GET", "shop/get-shipping-prefs/{customerId}", Backend::narvarPrefs);
        route(g, "POST", "shop/create-shipping-prefs/{customerId}", r -> saveNarvar(r, null));
        route(g, "POST", "shop/update-shipping-prefs/{customerId}", r -> saveNarvar(r, null));
        route(g, "POST", "shop/create-order-prefs/customer/{customerId}/order/{orderId}", r -> saveNarvar(r, r.var("orderId")));
        route(g, "POST", "shop/update-order-prefs/customer/{customerId}/order/{orderId}", r -> saveNarvar(r, r.var("orderId")));
        route(g, "GET", "shop/session", Backend::shopSession);
        route(g, "GET", "shop/customer", Backend::shopCustomer);
        route(g, "POST", "shop/gcb", Backend::giftCardBalance);
        route(g, "GET", "locations", Backend::locations);
        route(g, "GET", "locations/{clientKey}", Backend::location);
        route(g, "GET", "shop/curbside-code/{shipmentKey}", Backend::curbsideCode);
        route(g, "GET", "shop/store-hours/{siteID}", r -> storeHours(find(data.stores.getAsJsonArray("stores"), "site", r.var("siteID"))));
        route(g, "GET", "shop/store-hours-partner/{clientKey}", Backend::storeHoursPartner);
        route(g, "POST", "shop/plp-inventory", Backend::plpInventory);
        route(g, "POST", "shop/cart-inventory", Backend::cartInventory);
        route(g, "POST", "shop/inventory", Backend::inventory);
        route(g, "POST", "v2/users/available", r -> new JsonPrimitive(data.userByEmail(str(r.jsonObj(), "email")) == null));
        route(g, "POST", "v2/users/register", Backend::register);
        route(g, "POST", "users/{userId}/deleteuser", Backend::deleteUser);
        route(g, "POST", "v2/users/login", Backend::login);
        route(g, "PUT", "users/update", Backend::updateUser);
        route(g, "POST", "users/update-photo", Backend::updatePhoto);
        route(g, "POST", "v2/users/reset", r -> new JsonPrimitive(data.userByEmail(str(r.jsonObj(), "email")) != null));
        route(g, "GET", "users/customer-id", Backend::customerId);
        route(g, "GET", "shopping-lists", r -> withUser(r, u -> lists(u)));
        route(g, "POST", "shopping-lists/create", r -> withUser(r, u -> createList(r, u)));
        route(g, "POST", "shopping-lists/{listId}/update", r -> withUser(r, u -> updateList(r, u)));
        route(g, "POST", "shopping-lists/{listId}/add", r -> withUser(r, u -> addToList(r, u)));
        route(g, "DELETE", "shopping-lists/{listId}", r -> withUser(r, u -> deleteList(r, u)));
        route(g, "POST", "shopping-lists/items/{itemId}/update", r -> withUser(r, u -> updateListItem(r, u)));
        route(g, "DELETE", "shopping-lists/items/{itemId}", r -> withUser(r, u -> deleteListItem(r, u)));
        route(g, "POST", "klarna/session", Backend::klarnaSession);
        route(g, "POST", "klarna/{authorization_token}/order", r -> errors(402, "payment", "Klarna payments are not authorized by this stand-in"));
        route(g, "GET", "start-up", Backend::startup);
        route(g, "GET", "version", r -> version(r.q("o"), r.q("v")));
        route(g, "GET", "floating-button-status", r -> obj("isFloatingButtonOn", bool(data.content, "floating_button")));
        route(g, "GET", "config", r -> data.content.get("config"));
        route(g, "GET", "ads", Backend::ads);
        route(g, "GET", "ads/pages", Backend::adPages);
        route(g, "GET", "listings", Backend::listings);
        route(g, "GET", "content/questions", r -> data.content.get("faqs"));
        route(g, "POST", "flybuy-coupon/{coupon_id}/process", Backend::flybuyStatus);
        route(g, "GET", "feedback/rules", r -> data.content.get("feedback"));
        route(g, "POST", "feedback", Backend::feedback);
        route("obroot", "GET", "uri_redirects.json", r -> data.content.get("uri_redirects"));
        route("obroot", "GET", "category_redirects.json", r -> data.content.get("category_redirects"));
    }

    static Resp errors(int status, String field, String message) {
        return Resp.json(status, obj("errors", obj(field, arr(List.of(message)))));
    }

    static long now() {
        return Instant.now().getEpochSecond();
    }

    // ---------------------------------------------------------------- accounts

    /** The signed-in user: token in "Authorization: Bearer" (v2 client) or "access-token" query (v1 client). */
    static JsonObject caller(Req r) {
        String t = r.bearer();
        if (t == null) t = r.q("access-token");
        return t == null ? null : data.obTokens.get(t);
    }

    interface Op {
        Object apply(JsonObject o);
    }

    static Object withUser(Req r, Op op) {
        JsonObject u = caller(r);
        return u == null ? errors(401, "auth", "Sign in first") : op.apply(u);
    }

    static JsonObject userJson(JsonObject u) {
        return obj("id", (int) num(u, "id", 0), "email", str(u, "email"), "first_name", str(u, "first_name"), "last_name", str(u, "last_name"),
                "phone", str(u, "phone"), "mystore", str(u, "mystore"), "bio", str(u, "bio"), "background", str(u, "background"),
                "user_photo", u.has("user_photo") ? arr(List.of(u.get("user_photo"))) : new JsonArray(), "customer_id", str(u, "customer_no"));
    }

    /** SECRET_KEY and SECRET_IV of the app's utilities/AESEncyption.kt, read from that file once; null when it is missing. */
    static String[] aesSecrets;

    static synchronized String[] aesSecrets() {
        if (aesSecrets == null) {
            aesSecrets = new String[2];
            try {
                String kt = Files.readString(Server.dataDir.toAbsolutePath().resolve("../../../src/main/java/com/obreria/android/utilities/AESEncyption.kt").normalize());
                for (int i = 0; i < 2; i++) {
                    Matcher m = Pattern.compile((i == 0 ? "SECRET_KEY" : "SECRET_IV") + "\\s*=\\s*\"([^\"]*)\"").matcher(kt);
                    if (m.find()) aesSecrets[i] = m.group(1);
                }
            } catch (Exception e) {
                System.err.println("standin: no AESEncyption.kt, passwords are compared as sent: " + e);
            }
        }
        return aesSecrets[0] == null || aesSecrets[1] == null ? null : aesSecrets;
    }

    /**
     * The password as typed. The app sends it encrypted as AESEncyption does (AES/CBC/PKCS5Padding, key the SHA-256 of
     * SECRET_KEY, IV the first 16 bytes of the SHA-256 of SECRET_IV, Base64) unless the config turns encryption off,
     * so what does not decrypt is taken as sent.
     */
    static String password(String sent) {
        String[] secrets = aesSecrets();
        if (sent == null || secrets == null) return sent;
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] key = sha.digest(secrets[0].getBytes(StandardCharsets.UTF_8));
            byte[] iv = Arrays.copyOf(sha.digest(secrets[1].getBytes(StandardCharsets.UTF_8)), 16);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return new String(c.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return sent;
        }
    }

    static JsonObject session(JsonObject u, String token) {
        return obj("user", userJson(u), "access_token", token, "customer", Ocapi.customerJson(u));
    }

    static Object login(Req r) {
        JsonObject in = r.jsonObj();
        JsonObject u = data.userByEmail(str(in, "email"));
        if (u != null && bool(u, "requires_password_reset"))
            return Resp.json(200, obj("errors", obj("requires_password_reset", arr(List.of(true)), "password", arr(List.of("Reset your password")))));
        if (u == null || !String.valueOf(password(str(in, "password"))).equals(str(u, "password")))
            return Resp.json(200, obj("errors", obj("requires_password_reset", arr(List.of(false)), "password", arr(List.of("Invalid login or password.")))));
        String token = Data.token();
        data.obTokens.put(token, u);
        return session(u, token);
    }

    static Object register(Req r) {
        JsonObject in = r.jsonObj();
        String email = str(in, "email");
        String password = password(str(in, "password"));
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Resp.json(200, obj("errors", obj("email", arr(List.of("Enter a valid email.")))));
        if (data.userByEmail(email) != null) return Resp.json(200, obj("errors", obj("email", arr(List.of("This email is already registered.")))));
        if (password == null || password.length() < 8) return Resp.json(200, obj("errors", obj("password", arr(List.of("Use at least 8 characters.")))));
        int n = data.users.getAsJsonArray("users").size() + 101;
        String no = String.format("C%04d", n);
        JsonObject u = obj("id", n, "email", email.trim(), "password", password, "first_name", str(in, "first_name"), "last_name", str(in, "last_name"),
                "phone", str(in, "phone"), "mystore", str(in, "mystore"), "customer_id", "abc" + no, "customer_no", no,
                "check_email", bool(in, "check_email"), "check_phone", bool(in, "check_phone"), "creation_date", Ocapi.now(),
                "c_isObreriaPlusCustomer", false, "addresses", new JsonArray(), "payment_instruments", new JsonArray());
        data.users.getAsJsonArray("users").add(u);
        String token = Data.token();
        data.obTokens.put(token, u);
        return session(u, token);
    }

    static Object updateUser(Req r) {
        return withUser(r, u -> {
            Map<String, String> f = r.form();
            for (String k : new String[]{"email", "first_name", "last_name", "phone", "mystore", "bio", "background"}) {
                String v = f.get(k);
                if (v == null) continue;
                if (k.equals("email") && !v.equalsIgnoreCase(str(u, "email")) && data.userByEmail(v) != null)
                    return Resp.json(200, obj("errors", obj("email", arr(List.of("This email is already registered.")))));
                u.addProperty(k, v);
            }
            return obj("user", userJson(u));
        });
    }

    static Object updatePhoto(Req r) {
        return withUser(r, u -> {
            if (!r.body.contains("filename=")) return errors(400, "photo", "No picture in the request");
            int id = ++data.counter;
            JsonObject asset = obj("id", id, "name", "profile-" + str(u, "id") + ".png", "link", "https://www.craft-shop.example/api/assets/" + id + ".png", "type", "image");
            u.add("user_photo", asset);
            return asset;
        });
    }

    static Object deleteUser(Req r) {
        return withUser(r, u -> {
            if (!r.var("userId").equals(String.valueOf((int) num(u, "id", 0)))) return errors(403, "auth", "Not your account");
            data.users.getAsJsonArray("users").remove(u);
            data.obTokens.values().removeIf(x -> x == u);
            return obj("deleted", true);
        });
    }

    static Object customerId(Req r) {
        return withUser(r, u -> obj("customer_id", str(u, "customer_no"), "customerId", str(u, "customer_no")));
    }

    static Object deviceInfo(Req r) {
        Map<String, String> f = r.form();
        JsonObject u = caller(r);
        JsonObject device = new JsonObject();
        f.forEach(device::addProperty);
        data.record("ob-device", device);
        if (u == null) return obj("user", null);
        u.add("device", device);
        return obj("user", userJson(u));
    }

    static Object optIn(Req r) {
        data.record("ob-optin", r.json());
        String email = str(r.jsonObj(), "email");
        if (email != null && !email.contains("@")) return errors(200, "email", "Enter a valid email.");
        return obj("success", true);
    }

    /** The shop API token for the signed-in user's customer, or for a new guest. */
    static Object shopSession(Req r) {
        JsonObject u = caller(r);
        JsonObject c = u != null ? u : Ocapi.newGuest();
        String t = Ocapi.issueToken(str(c, "customer_id"));
        return obj("access_token", t, "token_type", "Bearer", "expires_in", 1800, "customer_id", str(c, "customer_id"));
    }

    static Object shopCustomer(Req r) {
        JsonObject u = caller(r);
        return u == null ? errors(401, "auth", "Sign in first") : new JsonPrimitive(str(u, "customer_id"));
    }

    static Object giftCardBalance(Req r) {
        JsonObject in = r.jsonObj();
        JsonElement number = first(in, "cardNumber", "card_number", "number");
        JsonElement pin = first(in, "pin", "cardPin");
        JsonObject gc = number == null ? null : Ocapi.giftCard(number.getAsString());
        if (gc == null || pin == null || !pin.getAsString().equals(str(gc, "pin"))) return new JsonPrimitive("INVALID");
        return new JsonPrimitive(String.valueOf(num(gc, "balance", 0)));
    }

    // ---------------------------------------------------------------- campaigns, banners, coupons

    static Set<Integer> campaignSet(String ids) {
        Set<Integer> out = new HashSet<>();
        if (ids != null) for (String s : ids.split("[,|\\s]+")) if (s.matches("\\d+")) out.add(Integer.parseInt(s));
        return out;
    }

    static Object campaigns(Req r) {
        String state = r.q("state"), zip = r.q("zip"), store = r.q("store");
        List<String> ids = new ArrayList<>();
        for (JsonElement e : data.content.getAsJsonArray("campaigns")) {
            JsonObject c = e.getAsJsonObject();
            boolean match = bool(c, "all")
                    || (state != null && contains(list(c, "states"), state))
                    || (zip != null && contains(list(c, "zips"), zip))
                    || (store != null && contains(list(c, "stores"), store));
            if (match) ids.add(str(c, "id"));
        }
        return obj("campaign_ids", String.join(",", ids), "expires_in", 3600);
    }

    static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equalsIgnoreCase(v)) return true;
        return false;
    }

    static JsonArray byCampaign(JsonArray all, String ids) {
        Set<Integer> set = campaignSet(ids);
        JsonArray out = new JsonArray();
        for (JsonElement e : all) if (set.contains((int) num(e.getAsJsonObject(), "campaign", -1))) out.add(e.deepCopy());
        return out;
    }

    static JsonArray banners(String ids, String location) {
        JsonArray out = new JsonArray();
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : byCampaign(data.content.getAsJsonArray("banners"), ids)) {
            JsonObject b = e.getAsJsonObject();
            if (location == null ? !List.of("shop", "Home Coupon", "weekly-ad", "checkout").contains(str(b, "location")) : location.equals(str(b, "location")))
                sorted.add(b);
        }
        sorted.sort(Comparator.comparingDouble(b -> num(b, "position", 0)));
        sorted.forEach(out::add);
        return out;
    }

    static Object shopBanners(String ids) {
        JsonArray list = banners(ids, "shop");
        JsonObject byKey = new JsonObject(), categories = new JsonObject();
        for (int i = 0; i < list.size(); i++) {
            byKey.add(String.valueOf(i), list.get(i));
            String c = str(list.get(i).getAsJsonObject(), "category");
            if (c != null && !categories.has(c)) categories.addProperty(c, String.valueOf(i));
        }
        return obj("banners", byKey, "categories", categories);
    }

    static Object items(String ids) {
        JsonArray coupons = new JsonArray();
        for (JsonElement e : banners(ids, "Home Coupon")) coupons.add(e);
        return obj("coupon_banners", coupons, "text_headers", byCampaign(data.content.getAsJsonArray("text_headers"), ids));
    }

    static JsonObject couponJson(JsonObject c) {
        JsonObject out = c.deepCopy();
        out.remove("campaigns");
        out.remove("customers");
        return out;
    }

    static boolean active(JsonObject c) {
        long t = now();
        return num(c, "start_date", 0) <= t && t < num(c, "end_date", Long.MAX_VALUE);
    }

    static JsonArray activeCoupons(String ids, String customer) {
        Set<Integer> set = campaignSet(ids);
        JsonArray out = new JsonArray();
        for (JsonElement e : data.content.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!active(c)) continue;
            boolean inCampaign = ids == null ? contains(list(c, "campaigns"), "1") : false;
            for (JsonElement id : list(c, "campaigns")) inCampaign |= set.contains(id.getAsInt());
            if (!inCampaign) continue;
            if (bool(c, "just_for_me") && (customer == null || !contains(list(c, "customers"), customer))) continue;
            out.add(couponJson(c));
        }
        return out;
    }

    static Object coupon(Req r) {
        JsonObject c = find(data.content.getAsJsonArray("coupons"), "id", r.var("couponId"));
        if (c == null) return errors(404, "coupon", "No coupon " + r.var("couponId"));
        return couponJson(c);
    }

    static Object flybuyCoupons(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : activeCoupons(r.var("campaignIds"), null)) {
            JsonObject c = e.getAsJsonObject();
            if (!bool(c, "is_flybuy")) continue;
            if (r.q("flybuyCouponType") != null && num(c, "flybuy_type_id", -1) != Double.parseDouble(r.q("flybuyCouponType"))) continue;
            JsonObject status = data.flybuy.get(str(c, "id"));
            if (status != null) {
                c.add("started_at", status.get("started_at"));
                c.add("lock_period_ends_at", status.get("lock_period_ends_at"));
            }
            out.add(c);
        }
        return out;
    }

    static Object flybuyStatus(Req r) {
        JsonObject c = find(data.content.getAsJsonArray("coupons"), "id", r.var("coupon_id"));
        if (c == null || !bool(c, "is_flybuy")) return errors(404, "coupon", "No curbside coupon " + r.var("coupon_id"));
        JsonObject in = r.jsonObj();
        String started = str(in, "started_at") == null ? String.valueOf(now()) : str(in, "started_at");
        long start;
        try {
            start = Long.parseLong(started);
        } catch (NumberFormatException e) {
            start = now();
        }
        JsonObject u = caller(r);
        JsonObject out = obj("user_id", u == null ? null : str(u, "id"), "coupon_id", str(c, "id"), "status", str(in, "status"),
                "started_at", started, "lock_period_ends_at", start + (long) num(c, "flybuy_duration_in_sec", 0));
        data.flybuy.put(str(c, "id"), out);
        return out;
    }

    /** Keeps the feedback form's answer, with the signed-in user; GET /__received on this host lists what was kept. */
    static Object feedback(Req r) {
        JsonObject kept = r.jsonObj().deepCopy();
        JsonObject u = caller(r);
        kept.addProperty("user_id", u == null ? null : str(u, "id"));
        kept.addProperty("created_at", now());
        data.record("ob", kept);
        return kept;
    }

    // ---------------------------------------------------------------- deals

    static JsonObject dealJson(JsonObject d, Req r) {
        JsonObject out = d.deepCopy();
        out.remove("coupons");
        JsonArray coupons = new JsonArray();
        JsonObject u = caller(r);
        String who = u != null ? str(u, "customer_id") : null;
        JsonObject chosen = who == null ? null : data.dealSelections.get(str(d, "id") + "/" + who);
        for (JsonElement id : list(d, "coupons")) {
            JsonObject c = find(data.content.getAsJsonArray("coupons"), "id", id.getAsString());
            if (c == null || chosen != null && !id.getAsString().equals(str(chosen, "coupon_id"))) continue;
            JsonObject dc = obj("id", (int) num(c, "id", 0), "coupon", couponJson(c), "asset", obj("id", (int) num(c, "id", 0), "name", str(c, "name"),
                    "link", "https://www.craft-shop.example/api/assets/coupon-" + str(c, "id") + ".png", "type", "image"));
            coupons.add(dc);
        }
        out.add("deal_coupons", coupons);
        out.addProperty("is_selected", chosen != null);
        return out;
    }

    static Object currentDeal(Req r) {
        JsonObject best = null;
        for (JsonElement e : data.content.getAsJsonArray("deals")) {
            JsonObject d = e.getAsJsonObject();
            if (active(d) && num(d, "status_id", 0) == 1 && (best == null || num(d, "priority", 0) < num(best, "priority", 0))) best = d;
        }
        return best == null ? errors(404, "deal", "No deal this week") : dealJson(best, r);
    }

    static JsonObject dealFor(String path) {
        String id = path.replaceAll("^.*?(\\d+)$", "$1");
        return find(data.content.getAsJsonArray("deals"), "id", id);
    }

    static Object deal(Req r) {
        JsonObject d = dealFor(r.var("dealId"));
        return d == null || !active(d) ? errors(404, "deal", "No deal " + r.var("dealId")) : dealJson(d, r);
    }

    static Object selectDeal(Req r) {
        JsonObject d = dealFor(r.var("dealId"));
        if (d == null || !active(d)) return errors(404, "deal", "No deal " + r.var("dealId"));
        if (!contains(list(d, "coupons"), r.var("couponId"))) return errors(400, "coupon", "Coupon " + r.var("couponId") + " is not part of this deal");
        JsonObject in = r.jsonObj();
        JsonElement who = first(in, "customerId", "customer_id");
        String customer = who == null ? "anonymous" : who.getAsString();
        String key = str(d, "id") + "/" + customer;
        if (data.dealSelections.containsKey(key) && !r.var("couponId").equals(str(data.dealSelections.get(key), "coupon_id")))
            return errors(409, "deal", "A coupon was already chosen for this deal");
        JsonObject sel = in.deepCopy();
        sel.addProperty("customer_id", customer);
        sel.addProperty("coupon_id", r.var("couponId"));
        data.dealSelections.put(key, sel);
        return sel;
    }

    static Object follow(Req r, boolean on) {
        return withUser(r, u -> {
            JsonArray following = u.has("following") ? u.getAsJsonArray("following") : new JsonArray();
            u.add("following", following);
            JsonPrimitive id = new JsonPrimitive(r.var("userId"));
            if (on && !following.contains(id)) following.add(id);
            if (!on) following.remove(id);
            JsonObject target = find(data.users.getAsJsonArray("users"), "id", r.var("userId"));
            if (target == null) return errors(404, "user", "No user " + r.var("userId"));
            JsonObject res = obj("id", following.size(), "user_id", (int) num(target, "id", 0), "follower_id", (int) num(u, "id", 0));
            return on ? res : arr(List.of(res));
        });
    }

    static Object userSuggestions(Req r) {
        String q = r.q("q") == null ? "" : r.q("q").toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonElement e : data.users.getAsJsonArray("users")) {
            String name = str(e.getAsJsonObject(), "first_name") + " " + str(e.getAsJsonObject(), "last_name");
            if (!q.isEmpty() && name.toLowerCase(Locale.ROOT).contains(q)) out.add(name);
        }
        return out;
    }

    // ---------------------------------------------------------------- weekly ads

    static boolean adForStore(JsonObject ad, String store) {
        return store == null || store.isEmpty() || contains(list(ad, "stores"), store);
    }

    static JsonObject adCover(JsonObject ad) {
        return obj("id", (int) num(ad, "id", 0), "typeID", (int) num(ad, "typeID", 0), "title", str(ad, "title"), "code", str(ad, "code"),
                "image", str(ad, "image"), "link", str(ad, "link"), "saleStartDate", (long) num(ad, "saleStartDate", 0),
                "saleEndDate", (long) num(ad, "saleEndDate", 0), "count", list(ad, "pages").size());
    }

    static Object ads(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.content.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (!adForStore(ad, r.q("store")) || now() >= num(ad, "saleEndDate", Long.MAX_VALUE)) continue;
            if (r.q("ad") != null && !r.q("ad").equals(str(ad, "id"))) continue;
            out.add(adCover(ad));
        }
        return out;
    }

    static JsonObject dealJsonOf(JsonObject d, JsonObject ad) {
        JsonObject out = d.deepCopy();
        if (!out.has("departments")) out.addProperty("departments", str(d, "category"));
        out.addProperty("saleStartDate", (long) num(ad, "saleStartDate", 0));
        out.addProperty("saleEndDate", (long) num(ad, "saleEndDate", 0));
        if (d.has("product")) out.addProperty("buyOnlineLinkURL", "https://www.shop.example/product/" + str(d, "product") + ".html");
        return out;
    }

    static Object adPages(Req r) {
        JsonObject ad = find(data.content.getAsJsonArray("ads"), "id", r.q("ad"));
        if (ad == null || !adForStore(ad, r.q("store"))) return new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : list(ad, "pages")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            JsonArray deals = new JsonArray();
            for (JsonElement d : list(p, "deals")) deals.add(dealJsonOf(d.getAsJsonObject(), ad));
            p.add("deals", deals);
            out.add(p);
        }
        return out;
    }

    static Object listings(Req r) {
        Map<String, JsonObject> byCategory = new LinkedHashMap<>();
        for (JsonElement e : data.content.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (!adForStore(ad, r.q("store"))) continue;
            if (r.q("category") != null && !r.q("category").equals(str(ad, "typeID"))) continue;
            for (JsonElement pe : list(ad, "pages"))
                for (JsonElement de : list(pe.getAsJsonObject(), "deals")) {
                    JsonObject d = de.getAsJsonObject();
                    JsonObject l = byCategory.computeIfAbsent(str(d, "category"),
                            k -> obj("category", k, "asset", obj("link", str(d, "image"), "name", k), "deals", new JsonArray()));
                    l.getAsJsonArray("deals").add(dealJsonOf(d, ad));
                }
        }
        return arr(byCategory.values());
    }

    // ---------------------------------------------------------------- stores and inventory

    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static JsonObject locationJson(JsonObject s) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : s.entrySet())
            if (!List.of("inventory", "open", "close", "sunopen", "sunclose", "partner", "site").contains(e.getKey())) out.add(e.getKey(), e.getValue());
        for (String d : new String[]{"mon", "tue", "wed", "thu", "fri", "sat"}) {
            out.addProperty(d + "open", str(s, "open"));
            out.addProperty(d + "close", str(s, "close"));
        }
        out.addProperty("sunopen", str(s, "sunopen"));
        out.addProperty("sunclose", str(s, "sunclose"));
        for (String f : new String[]{"address2", "grandopendate", "holidayhours", "appmessage", "notes"})
            if (!out.has(f)) out.addProperty(f, "");
        for (String f : new String[]{"edudemos", "customframing", "buyonline", "vikingsewinggallery", "sewingstudio", "glowforge", "customshop",
                "projectlinus", "petfriendly", "netnewstore", "temporarilyclosed"})
            if (!out.has(f)) out.addProperty(f, false);
        return out;
    }

    /** A search (zip code or city) without lat/lng is placed at the store that has that zip code or city: nothing when none has. */
    static JsonArray locations(Req r) {
        String search = r.q("search");
        if (r.q("lat") != null || search == null || search.isBlank()) return locations(r.q("lat"), r.q("lng"), r.q("radius"), r.q("where"));
        for (JsonElement e : data.stores.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (search.trim().equalsIgnoreCase(str(s, "postalcode")) || search.trim().equalsIgnoreCase(str(s, "city")))
                return locations(str(s, "latitude"), str(s, "longitude"), r.q("radius"), r.q("where"));
        }
        return new JsonArray();
    }

    static JsonArray locations(String lat, String lng, String radius, String where) {
        List<JsonObject> out = new ArrayList<>();
        Map<String, String> conditions = new LinkedHashMap<>();
        if (where != null) {
            Matcher m = Pattern.compile("<(\\w+)><eq>([^<]*)</eq></\\1>").matcher(where);
            while (m.find()) conditions.put(m.group(1), m.group(2));
        }
        for (JsonElement e : data.stores.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (!conditions.isEmpty() && conditions.entrySet().stream().noneMatch(c -> c.getKey().equals("clientkey")
                    ? c.getValue().equals(str(s, "clientkey")) : bool(s, c.getKey().replace("_", "")))) continue;
            JsonObject l = locationJson(s);
            if (lat != null && lng != null) {
                double d = miles(Double.parseDouble(lat), Double.parseDouble(lng), num(s, "latitude", 0), num(s, "longitude", 0));
                if (radius != null && d > Double.parseDouble(radius)) continue;
                l.addProperty("distance", String.format(Locale.US, "%.1f", d));
                l.addProperty("distanceuom", "mile");
            }
            out.add(l);
        }
        if (lat != null && lng != null) out.sort(Comparator.comparingDouble(l -> num(l, "distance", 0)));
        JsonArray a = new JsonArray();
        for (int i = 0; i < out.size(); i++) {
            out.get(i).addProperty("nearest", i == 0 && lat != null);
            a.add(out.get(i));
        }
        return a;
    }

    static Object location(Req r) {
        JsonObject s = data.store(r.var("clientKey"));
        return s == null ? errors(404, "location", "No store " + r.var("clientKey")) : locationJson(s);
    }

    static Object storeHours(JsonObject s) {
        if (s == null) return errors(404, "store", "No such store");
        JsonArray hours = new JsonArray();
        for (int d = 0; d < 7; d++)
            hours.add(obj("id", d, "open", str(s, d == 0 ? "sunopen" : "open"), "close", str(s, d == 0 ? "sunclose" : "close")));
        return obj("storeId", str(s, "clientkey"), "siteId", (int) num(s, "site", 0), "partnerIdentifier", str(s, "partner"), "regularHours", hours);
    }

    static Object storeHoursPartner(Req r) {
        JsonObject s = find(data.stores.getAsJsonArray("stores"), "partner", r.var("clientKey"));
        return storeHours(s != null ? s : data.store(r.var("clientKey")));
    }

    static JsonObject inventoryRow(String pid, String store) {
        JsonObject s = data.store(store);
        int qty = data.storeStock(store, pid);
        boolean open = s != null && !bool(s, "temporarilyclosed");
        return obj("ARTICLE", pid, "SITE", store, "INVQTY", String.valueOf(qty), "AVAIL", qty > 0 && open ? "Y" : "N",
                "IN_STORE_PICKUP", qty > 0 && open && bool(s, "buyonline") ? "Y" : "N",
                "SHIP_TO_STORE", open && bool(s, "buyonline") && data.onlineStock(pid) > 0 ? "Y" : "N",
                "SHIP_FROM_STORE", qty > 0 && open ? "Y" : "N");
    }

    static Object inventory(Req r) {
        JsonObject in = r.jsonObj();
        JsonElement pid = first(in, "article", "productId", "product_id", "itemId", "id", "ARTICLE");
        if (pid == null) return errors(400, "article", "No product in the request");
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : in.entrySet())
            if (e.getValue().isJsonArray())
                for (JsonElement site : e.getValue().getAsJsonArray()) out.add(inventoryRow(pid.getAsString(), site.getAsString()));
        return out;
    }

    static Object plpInventory(Req r) {
        Map<String, String> f = r.form();
        String store = f.getOrDefault("store", f.getOrDefault("storeId", f.get("site")));
        JsonObject out = new JsonObject();
        String ids = f.getOrDefault("products", f.getOrDefault("items", f.get("articles")));
        if (ids != null)
            for (String id : ids.split(",")) out.addProperty(id.trim(), store == null ? data.onlineStock(id.trim()) : data.storeStock(store, id.trim()));
        return out;
    }

    static Object cartInventory(Req r) {
        JsonObject in = r.jsonObj();
        JsonElement items = first(in, "productItems", "product_items");
        JsonElement shipments = first(in, "shipments");
        JsonArray unavailable = new JsonArray();
        if (items != null)
            for (JsonElement e : items.getAsJsonArray()) {
                JsonObject it = e.getAsJsonObject();
                String pid = str(it, "product_id") != null ? str(it, "product_id") : str(it, "productId");
                String sid = str(it, "shipment_id") != null ? str(it, "shipment_id") : str(it, "shipmentId");
                String store = null;
                if (shipments != null && shipments.isJsonArray()) {
                    JsonObject s = find(shipments.getAsJsonArray(), "shipment_id", sid);
                    if (s == null) s = find(shipments.getAsJsonArray(), "shipmentId", sid);
                    if (s != null) store = str(s, "c_fromStoreId") != null ? str(s, "c_fromStoreId") : str(s, "cFromStoreId");
                }
                int qty = (int) num(it, "quantity", 1);
                int have = store == null || "me".equals(store) ? data.onlineStock(pid) : data.storeStock(store, pid);
                if (qty > have) unavailable.add(pid);
            }
        return obj("allItemsAvailable", unavailable.size() == 0, "unavailableItems", unavailable);
    }

    // ---------------------------------------------------------------- orders (from the shop API's orders)

    /** The order screens' status words: an order line or shipment is placed, processing, ready or picked up, shipped, or canceled. */
    static String statusOf(JsonObject o, boolean pickup) {
        switch (String.valueOf(str(o, "status"))) {
            case "cancelled": case "failed": return "Canceled";
            case "created": return "Order Placed";
            case "completed": return pickup ? "Order Picked Up" : "Order Shipped";
            default: return "shipped".equals(str(o, "shipping_status")) ? (pickup ? "Order Picked Up" : "Order Shipped") : pickup ? "Ready For Pick-Up" : "Order Processing";
        }
    }

    static JsonObject addressJson(JsonObject a, String email) {
        if (a == null) return null;
        return obj("first_name", str(a, "first_name"), "last_name", str(a, "last_name"), "address1", str(a, "address1"), "address2", str(a, "address2"),
                "city", str(a, "city"), "state", str(a, "state_code"), "zip", str(a, "postal_code"), "phone", str(a, "phone"), "email", email);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static JsonObject orderDetail(JsonObject o, boolean slim) {
        JsonObject bill = o.getAsJsonObject("billing_address");
        String email = str(o.getAsJsonObject("customer_info"), "email");
        JsonObject out = obj("order_no", str(o, "order_no"), "creation_date", str(o, "creation_date").replaceFirst("^(\\d{4})-(\\d\\d)-(\\d\\d).*", "$2/$3/$1"), "status", statusOf(o, false),
                "billing_address", addressJson(bill, email), "subtotal", money(num(o, "product_sub_total", 0)),
                "discount", money(num(o, "product_sub_total", 0) - num(o, "product_total", 0)), "shipping", money(num(o, "shipping_total", 0)),
                "tax", money(num(o, "tax_total", 0)), "total", money(num(o, "order_total", 0)));
        JsonArray payments = new JsonArray();
        for (JsonElement e : list(o, "payment_instruments")) {
            JsonObject pi = e.getAsJsonObject();
            JsonObject card = pi.getAsJsonObject("payment_card");
            // the order screens tell a gift card by its card type and write their own words before a card's last digits
            String gift = str(pi, "gift_certificate_code");
            payments.add(obj("payment_type", str(pi, "payment_method_id"), "card_type", gift != null ? "giftcard" : Ocapi.cardName(str(card, "card_type")),
                    "card_number", gift != null ? gift.substring(gift.length() - 4) : str(card, "number_last_digits"),
                    "amount", money(num(pi, "amount", 0)), "first_name", str(bill, "first_name"), "last_name", str(bill, "last_name")));
        }
        out.add("payments", payments);
        if (slim) return out;
        JsonArray shipments = new JsonArray();
        for (JsonElement e : list(o, "shipments")) {
            JsonObject s = e.getAsJsonObject();
            String store = str(s, "c_fromStoreId");
            boolean pickup = store != null && !"me".equals(store);
            String key = str(o, "order_no") + "-" + str(s, "shipment_id");
            String status = statusOf(o, pickup);
            JsonArray lines = new JsonArray();
            for (JsonElement x : list(o, "product_items")) {
                JsonObject it = x.getAsJsonObject();
                if (!str(s, "shipment_id").equals(str(it, "shipment_id"))) continue;
                double q = num(it, "quantity", 0);
                boolean done = status.equals("Order Picked Up") || status.equals("Order Shipped");
                lines.add(obj("name", str(it, "product_name"), "itemID", str(it, "product_id"), "quantity", String.valueOf((int) q),
                        "uom", str(it, "c_articleUOM"), "regPrice", money(num(it, "c_regPrice", 0)),
                        "regPriceTotal", money(num(it, "c_regPrice", 0) * q), "promoPrice", num(it, "c_promoPrice", num(it, "c_regPrice", 0)) < num(it, "c_regPrice", 0) ? money(num(it, "c_promoPrice", 0)) : null,
                        "promoPriceTotal", num(it, "price_after_item_discount", 0) < round2(num(it, "c_regPrice", 0) * q) ? money(num(it, "price_after_item_discount", 0)) : null, "fromStoreId", pickup ? store : "me", "status", status,
                        "shipmentKey", key, "totalQtyShipped", done ? (int) q : 0, "fulfilledProduct", null, "creationDate", str(o, "creation_date"),
                        "primaryCategoryId", str(data.master(str(it, "product_id")), "category"), "orderNo", str(o, "order_no")));
            }
            if (lines.size() == 0) continue;
            shipments.add(obj("shipment_keys", arr(List.of(key)), "status", status, "tracking_number", null, "tracking_url", null,
                    "shipped_in_full", status.equals("Order Shipped"), "shipping_address", addressJson(s.getAsJsonObject("shipping_address"), email),
                    "product_line_items", lines, "custom", obj("fromStoreId", pickup ? store : "me", "pickupFirstName",
                            pickup ? Objects.requireNonNullElse(str(s, "c_pickupFirstName"), str(bill, "first_name")) : str(s, "c_pickupFirstName"),
                            "pickupLastName", pickup ? Objects.requireNonNullElse(str(s, "c_pickupLastName"), str(bill, "last_name")) : str(s, "c_pickupLastName"), "altPickupFirstName", Objects.requireNonNullElse(str(s, "c_altPickupFirstName"), ""),
                            "altPickupLastName", str(s, "c_altPickupLastName"))));
        }
        out.add("shipments", shipments);
        return out;
    }

    static List<JsonObject> ordersOf(String customerNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : data.orders.values())
            if (customerNo != null && customerNo.equals(str(o.getAsJsonObject("customer_info"), "customer_no"))) out.add(o);
        out.sort(Comparator.comparing((JsonObject o) -> str(o, "order_no")).reversed());
        return out;
    }

    static Object orderDetail(Req r, boolean slim) {
        JsonObject o = data.orders.containsKey(r.var("orderNo")) ? data.orders.get(r.var("orderNo")) : orderOfLink(r.var("orderNo"));
        if (o == null) return errors(404, "order", "No order " + r.var("orderNo"));
        JsonObject u = caller(r);
        if (u != null && !String.valueOf(str(u, "customer_no")).equals(str(o.getAsJsonObject("customer_info"), "customer_no")))
            return errors(403, "order", "Not your order");
        return orderDetail(o, slim);
    }

    /** The curbside pickup names its order as URL-safe Base64 of "orderNo|email". */
    static JsonObject orderOfLink(String key) {
        try {
            String[] parts = new String(Base64.getUrlDecoder().decode(key), StandardCharsets.UTF_8).split("\\|", 2);
            JsonObject o = data.orders.get(parts[0]);
            return o != null && parts.length == 2 && parts[1].equalsIgnoreCase(str(o.getAsJsonObject("customer_info"), "email")) ? o : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static Object orderHistory(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject o : ordersOf(r.var("customerNo")))
            out.add(obj("order_no", str(o, "order_no"), "creation_date", str(o, "creation_date"), "status", statusOf(o, false),
                    "total", money(num(o, "order_total", 0))));
        return out;
    }

    static Object orderHistoryPage(Req r) {
        return withUser(r, u -> {
            int page = r.q("pageNo") == null ? 1 : Integer.parseInt(r.q("pageNo"));
            List<JsonObject> all = ordersOf(str(u, "customer_no"));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * 10; i >= 0 && i < Math.min(all.size(), page * 10); i++) out.add(orderDetail(all.get(i), false));
            return out;
        });
    }

    static Object openOrders(Req r) {
        Set<String> wanted = new HashSet<>();
        for (Map.Entry<String, JsonElement> e : r.jsonObj().entrySet())
            if (e.getValue().isJsonArray()) for (JsonElement x : e.getValue().getAsJsonArray()) wanted.add(x.getAsString());
        JsonArray out = new JsonArray();
        for (JsonObject o : ordersOf(r.var("customerNo")))
            if ((wanted.isEmpty() || wanted.contains(str(o, "order_no"))) && !List.of("cancelled", "failed", "completed").contains(str(o, "status")))
                out.add(orderDetail(o, false));
        return out;
    }

    static Object curbsideCode(Req r) {
        String key = r.var("shipmentKey");
        int dash = key.indexOf('-');
        JsonObject o = dash < 0 ? null : data.orders.get(key.substring(0, dash));
        JsonObject s = o == null ? null : Ocapi.shipment(o, key.substring(dash + 1));
        if (s == null || str(s, "c_fromStoreId") == null || "me".equals(str(s, "c_fromStoreId")))
            return errors(404, "shipment", "No pickup shipment " + key);
        return obj("redemptionCode", redemptionCode(key));
    }

    static String redemptionCode(String shipmentKey) {
        return String.format("%06d", Math.abs(shipmentKey.hashCode()) % 1000000);
    }

    // ---------------------------------------------------------------- delivery preferences

    static Object narvarPrefs(Req r) {
        JsonObject p = data.narvar.get(r.var("customerId"));
        if (p == null) return obj("status", "NOT_FOUND", "messages", arr(List.of(obj("code", "404", "message", "No preferences"))));
        return p;
    }

    static Object saveNarvar(Req r, String orderId) {
        JsonObject p = data.narvar.computeIfAbsent(r.var("customerId"),
                k -> obj("status", "SUCCESS", "messages", new JsonArray(), "customer_preferences", new JsonObject(), "order_preferences", new JsonArray()));
        JsonObject in = r.jsonObj();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!e.getValue().isJsonObject()) continue;
            JsonObject sel = e.getValue().getAsJsonObject().deepCopy();
            if (orderId == null) {
                p.add("customer_preferences", sel);
            } else {
                sel.addProperty("order_id", orderId);
                JsonArray orders = p.getAsJsonArray("order_preferences");
                JsonObject old = find(orders, "order_id", orderId);
                if (old != null) orders.remove(old);
                orders.add(sel);
            }
        }
        return p;
    }

    // ---------------------------------------------------------------- shopping lists

    /** A user's lists; each user starts with an empty default list. */
    static JsonArray lists(JsonObject u) {
        return data.shoppingLists.computeIfAbsent(str(u, "id"), k -> arr(List.of(obj("id", ++data.counter, "name", "My List", "default_list", 1,
                "created_at", now(), "shopping_list_items", new JsonArray()))));
    }

    static JsonObject listById(JsonObject u, String id) {
        return find(lists(u), "id", id);
    }

    static JsonObject listItem(String item, int order, boolean checked) {
        return obj("id", ++data.counter, "item", item, "order", order, "checked_flag", checked);
    }

    static Object createList(Req r, JsonObject u) {
        JsonObject in = r.jsonObj();
        String name = str(in, "name");
        if (name == null || name.isBlank()) return errors(200, "name", "Name the list.");
        JsonObject l = obj("id", ++data.counter, "name", name, "default_list", lists(u).size() == 0 ? 1 : 0, "created_at", now(),
                "shopping_list_items", new JsonArray());
        for (JsonElement e : list(in, "shopping_list_items")) {
            JsonObject it = e.getAsJsonObject();
            l.getAsJsonArray("shopping_list_items").add(listItem(str(it, "item"), (int) num(it, "order", 0), bool(it, "checked_flag")));
        }
        lists(u).add(l);
        return l;
    }

    static Object updateList(Req r, JsonObject u) {
        JsonObject l = listById(u, r.var("listId"));
        if (l == null) return errors(404, "list", "No list " + r.var("listId"));
        String name = r.form().get("name");
        if (name != null && name.isBlank()) return errors(200, "name", "Name the list.");
        if (name != null) l.addProperty("name", name);
        return l;
    }

    static Object addToList(Req r, JsonObject u) {
        JsonObject l = listById(u, r.var("listId"));
        if (l == null) return errors(404, "list", "No list " + r.var("listId"));
        String item = r.form().get("item");
        if (item == null || item.isBlank()) return errors(200, "item", "Name the item.");
        JsonObject it = listItem(item, l.getAsJsonArray("shopping_list_items").size(), false);
        l.getAsJsonArray("shopping_list_items").add(it);
        return it;
    }

    static Object deleteList(Req r, JsonObject u) {
        JsonObject l = listById(u, r.var("listId"));
        if (l == null) return errors(404, "list", "No list " + r.var("listId"));
        lists(u).remove(l);
        return new JsonPrimitive(true);
    }

    static JsonObject[] findItem(JsonObject u, String itemId) {
        for (JsonElement le : lists(u)) {
            JsonObject it = find(list(le.getAsJsonObject(), "shopping_list_items"), "id", itemId);
            if (it != null) return new JsonObject[]{le.getAsJsonObject(), it};
        }
        return null;
    }

    /** Fields checked_flag (1 or 0), order and item. */
    static Object updateListItem(Req r, JsonObject u) {
        JsonObject[] li = findItem(u, r.var("itemId"));
        if (li == null) return errors(404, "item", "No item " + r.var("itemId"));
        Map<String, String> f = r.form();
        if (f.containsKey("checked_flag")) li[1].addProperty("checked_flag", f.get("checked_flag").equals("1") || f.get("checked_flag").equals("true"));
        if (f.containsKey("order") && f.get("order").matches("-?\\d+")) li[1].addProperty("order", Integer.parseInt(f.get("order")));
        if (f.containsKey("item")) li[1].addProperty("item", f.get("item"));
        return new JsonPrimitive(true);
    }

    static Object deleteListItem(Req r, JsonObject u) {
        JsonObject[] li = findItem(u, r.var("itemId"));
        if (li == null) return errors(404, "item", "No item " + r.var("itemId"));
        li[0].getAsJsonArray("shopping_list_items").remove(li[1]);
        return new JsonPrimitive(true);
    }

    // ---------------------------------------------------------------- config, version, start-up

    static Object klarnaSession(Req r) {
        if (!bool(data.content.getAsJsonObject("config"), "isKlarnaOn")) return errors(403, "klarna", "Klarna is switched off");
        return obj("session_id", Data.token(), "client_token", Data.token(), "payment_method_categories", new JsonArray());
    }

    static int[] versionParts(String v) {
        String[] p = (v == null ? "0" : v).split("\\.");
        int[] out = new int[3];
        for (int i = 0; i < Math.min(3, p.length); i++) out[i] = p[i].matches("\\d+") ? Integer.parseInt(p[i]) : 0;
        return out;
    }

    static int compare(String a, String b) {
        int[] x = versionParts(a), y = versionParts(b);
        for (int i = 0; i < 3; i++) if (x[i] != y[i]) return Integer.compare(x[i], y[i]);
        return 0;
    }

    static JsonObject version(String os, String v) {
        JsonObject all = data.content.getAsJsonObject("version");
        JsonObject info = all.getAsJsonObject(os == null ? "android" : os.toLowerCase(Locale.ROOT));
        if (info == null) info = all.getAsJsonObject("android");
        JsonObject out = info.deepCopy();
        out.addProperty("updateAvailable", v != null && compare(v, str(info, "latest")) < 0);
        out.addProperty("updateRequired", v != null && compare(v, str(info, "minimum")) < 0);
        return out;
    }

    static Object startup(Req r) {
        String lat = r.q("lat"), lng = r.q("lng");
        JsonArray locations = locations(lat, lng, null, null);
        String state = null;
        if (lat != null && locations.size() > 0) state = str(locations.get(0).getAsJsonObject(), "state");
        List<String> ids = new ArrayList<>();
        for (JsonElement e : data.content.getAsJsonArray("campaigns")) {
            JsonObject c = e.getAsJsonObject();
            if (bool(c, "all") || (state != null && contains(list(c, "states"), state))) ids.add(str(c, "id"));
        }
        String campaignIds = String.join(",", ids);
        return obj("config", data.content.get("config"), "locations", locations, "version", version(r.q("os"), r.q("app_version")),
                "campaign-ids", obj("campaign_ids", campaignIds, "expires_in", 3600), "banners-shop", shopBanners(campaignIds),
                "banners-all", banners(campaignIds, null), "campaign-items", items(campaignIds));
    }
}
