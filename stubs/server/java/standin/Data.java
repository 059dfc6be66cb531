// Stand-in server data set and state for all hosts it serves (see Server): the data files of
// stubs/server/data loaded afresh, plus everything the calls change (accounts, tokens, baskets,
// orders, lists, loyalty members, reviews, inbox messages, received analytics events). POST /__reset builds a new one.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class Data {
    final JsonObject catalog;
    final JsonObject stores;
    final JsonObject content;
    final JsonObject users;
    final JsonObject analytics;
    /** Reviews, the review form, search redirects, collections and pods, inbox messages (see Sdks). */
    final JsonObject sdks;

    /** Products and variants by id; a variant's entry holds "master" (its master product) and "variant". */
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final Map<String, JsonObject> categories = new LinkedHashMap<>();
    /** Online stock by product or variant id; orders take from it. */
    final Map<String, Integer> stock = new HashMap<>();

    final Map<String, JsonObject> obTokens = new HashMap<>();
    final Map<String, String> ocapiTokens = new HashMap<>();
    final Map<String, JsonObject> guests = new HashMap<>();
    final Map<String, JsonObject> baskets = new LinkedHashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, JsonArray> productLists = new HashMap<>();
    final Map<String, JsonArray> shoppingLists = new HashMap<>();
    final Map<String, JsonObject> narvar = new HashMap<>();
    final Map<String, JsonObject> flybuy = new HashMap<>();
    final Map<String, JsonObject> dealSelections = new HashMap<>();
    final Map<String, JsonArray> received = new HashMap<>();
    /** Uploaded review photos by their normal-size URL; messaging contacts by device id. */
    final Map<String, JsonObject> reviewPhotos = new HashMap<>();
    final Map<String, JsonObject> contacts = new HashMap<>();
    int counter = 1000;

    Data(Path dir) {
        try {
            catalog = read(dir, "catalog.json");
            stores = read(dir, "stores.json");
            content = read(dir, "content.json");
            users = read(dir, "users.json");
            analytics = read(dir, "analytics.json");
            sdks = read(dir, "sdks.json");
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stand-in data in " + dir, e);
        }
        for (JsonElement e : catalog.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            categories.put(Server.str(c, "id"), c);
        }
        for (JsonElement e : catalog.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.put(Server.str(p, "id"), p);
            stock.put(Server.str(p, "id"), (int) Server.num(p, "stock", 0));
            for (JsonElement ve : Server.list(p, "variants")) {
                JsonObject v = ve.getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.add("master", p);
                entry.add("variant", v);
                products.put(Server.str(v, "id"), entry);
                stock.put(Server.str(v, "id"), (int) Server.num(v, "stock", 0));
            }
        }
    }

    private static JsonObject read(Path dir, String name) throws Exception {
        return JsonParser.parseString(Files.readString(dir.resolve(name))).getAsJsonObject();
    }

    /**
     * Ids from every prefix share one in-memory counter, which Ocapi's order numbers also draw on,
     * so generated ids form one sequence that is unique only within one Data and starts over when
     * POST /__reset builds a new one.
     */
    String nextId(String prefix) {
        return prefix + (++counter);
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    void record(String group, JsonElement event) {
        received.computeIfAbsent(group, k -> new JsonArray()).add(event);
    }

    /** The master product of an id (itself when it is one). */
    JsonObject master(String id) {
        JsonObject p = products.get(id);
        return p == null ? null : p.has("master") ? p.getAsJsonObject("master") : p;
    }

    JsonObject variant(String id) {
        JsonObject p = products.get(id);
        return p != null && p.has("variant") ? p.getAsJsonObject("variant") : null;
    }

    double price(String id) {
        JsonObject m = master(id);
        return m == null ? 0 : Server.num(m, "promoPrice", Server.num(m, "regPrice", 0));
    }

    /** Online stock of an id; a master's stock is that of all its variants. */
    int onlineStock(String id) {
        JsonObject p = products.get(id);
        if (p != null && !p.has("master") && p.has("variants")) {
            int sum = 0;
            for (JsonElement v : p.getAsJsonArray("variants")) sum += stock.getOrDefault(Server.str(v.getAsJsonObject(), "id"), 0);
            return sum;
        }
        return stock.getOrDefault(id, 0);
    }

    JsonObject store(String key) {
        return Server.find(stores.getAsJsonArray("stores"), "clientkey", key);
    }

    int storeStock(String storeKey, String id) {
        JsonObject s = store(storeKey);
        if (s == null) return 0;
        JsonObject inv = s.getAsJsonObject("inventory");
        JsonObject p = products.get(id);
        if (p != null && !p.has("master") && p.has("variants")) {
            int sum = 0;
            for (JsonElement v : p.getAsJsonArray("variants")) sum += (int) Server.num(inv, Server.str(v.getAsJsonObject(), "id"), 0);
            return sum;
        }
        return (int) Server.num(inv, id, 0);
    }

    JsonObject userByEmail(String email) {
        if (email == null) return null;
        for (JsonElement e : users.getAsJsonArray("users"))
            if (email.trim().equalsIgnoreCase(Server.str(e.getAsJsonObject(), "email"))) return e.getAsJsonObject();
        return null;
    }

    JsonObject userByCustomerId(String customerId) {
        return Server.find(users.getAsJsonArray("users"), "customer_id", customerId);
    }
}
