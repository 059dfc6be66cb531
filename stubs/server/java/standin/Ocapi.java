// Stand-in for the shop API at https://www.shop.example/s/ObreRia/dw/shop/v24_1/ and
// .../s/-/dw/data/v24_1/ (OCAPIRestAPI): catalogue search and browse, products, categories,
// content, baskets with real totals and coupons, orders made from baskets, customers with their
// addresses, cards and product lists. Answers in the shop API's JSON shapes; errors as "fault".
package standin;

import static standin.Server.arr;
import static standin.Server.bool;
import static standin.Server.data;
import static standin.Server.find;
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
import java.math.BigDecimal;
import java.math.RoundingMode;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import standin.Server.Req;
import standin.Server.Resp;

class Ocapi {
    static final String IMG = "https://www.shop.example/dw/image/v2/catalog/";

    static void register() {
        String g = "ocapi";
        route(g, "POST", "customers/auth", Ocapi::auth);
        route(g, "GET", "custom_objects/{type}/{key}", Ocapi::customObject);
        route(g, "GET", "search_suggestion", Ocapi::suggestions);
        route(g, "GET", "product_search/prices", Ocapi::search);
        route(g, "GET", "product_search", Ocapi::search);
        route(g, "GET", "categories/{id}", Ocapi::category);
        route(g, "GET", "products/{id}", Ocapi::product);
        route(g, "POST", "products/{id}/variant_search", Ocapi::variantSearch);
        // The product id is ignored: any id, even one not in the catalogue, gets every shipping
        // method, whereas the shop API answers an unknown product with a not-found fault.
        route(g, "GET", "products/{id}/shipping_methods", r -> shippingMethods(null));
        route(g, "GET", "content/{id}", Ocapi::content);
        route(g, "GET", "site_preferences/preference_groups/{group}/{instance}/preferences/{id}", Ocapi::sitePreference);

        route(g, "POST", "baskets", Ocapi::createBasket);
        route(g, "GET", "baskets/{b}", r -> withBasket(r, b -> b));
        route(g, "PATCH", "baskets/{b}", r -> withBasket(r, b -> patchBasket(r, b)));
        route(g, "DELETE", "baskets/{b}", Ocapi::deleteBasket);
        route(g, "PUT", "baskets/{b}/storefront", r -> withBasket(r, b -> b));
        route(g, "POST", "baskets/{b}/items", r -> withBasket(r, b -> addItems(r, b)));
        route(g, "PATCH", "baskets/{b}/items/{item}", r -> withBasket(r, b -> updateItem(r, b)));
        route(g, "DELETE", "baskets/{b}/items/{item}", r -> withBasket(r, b -> removeItem(r, b)));
        route(g, "POST", "baskets/{b}/coupons", r -> withBasket(r, b -> addCoupon(r, b)));
        route(g, "DELETE", "baskets/{b}/coupons/{coupon}", r -> withBasket(r, b -> removeCoupon(r, b)));
        route(g, "POST", "baskets/{b}/shipments", r -> withBasket(r, b -> addShipment(r, b)));
        route(g, "PATCH", "baskets/{b}/shipments/{s}", r -> withBasket(r, b -> patchShipment(r, b)));
        route(g, "DELETE", "baskets/{b}/shipments/{s}", r -> withBasket(r, b -> deleteShipment(r, b)));
        route(g, "PUT", "baskets/{b}/shipments/{s}/shipping_address", r -> withBasket(r, b -> shipmentAddress(r, b)));
        route(g, "PUT", "baskets/{b}/shipments/{s}/shipping_method", r -> withBasket(r, b -> shipmentMethod(r, b)));
        route(g, "GET", "baskets/{b}/shipments/{s}/shipping_methods", r -> withBasket(r, b -> shippingMethods(shipment(b, r.var("s")))));
        route(g, "GET", "baskets/{b}/payment_methods", r -> withBasket(r, b -> paymentMethods()));
        route(g, "POST", "baskets/{b}/payment_instruments", r -> withBasket(r, b -> addPayment(r, b)));
        route(g, "DELETE", "baskets/{b}/payment_instruments/{pi}", r -> withBasket(r, b -> removePayment(r, b)));
        route(g, "PUT", "baskets/{b}/customer", r -> withBasket(r, b -> basketCustomer(r, b)));
        route(g, "PUT", "baskets/{b}/billing_address", r -> withBasket(r, b -> billingAddress(r, b)));
        route(g, "GET", "baskets/{b}/approaching_discounts", r -> withBasket(r, Ocapi::approaching));

        route(g, "POST", "orders", Ocapi::createOrder);
        route(g, "GET", "orders/{o}", r -> withOrder(r, o -> o));
        route(g, "PATCH", "orders/{o}", r -> withOrder(r, o -> patchOrder(r, o)));
        route(g, "POST", "orders/{o}/payment_instruments", r -> withOrder(r, o -> addPayment(r, o)));
        route(g, "PATCH", "orders/{o}/payment_instruments/{pi}", r -> withOrder(r, o -> patchPayment(r, o)));
        route(g, "DELETE", "orders/{o}/payment_instruments/{pi}", r -> withOrder(r, o -> removePayment(r, o)));

        route(g, "GET", "customers/{c}", r -> withCustomer(r, c -> customerJson(c)));
        route(g, "PATCH", "customers/{c}", r -> withCustomer(r, c -> patchCustomer(r, c)));
        route(g, "GET", "customers/{c}/baskets", r -> withCustomer(r, Ocapi::customerBaskets));
        route(g, "GET", "customers/{c}/orders", r -> withCustomer(r, Ocapi::customerOrders));
        // the customer list names its customers by number
        route(g, "DELETE", "customer_lists/{list}/customers/{c}", r -> withCustomer(r, "customer_no", c -> deleteCustomer(c)));
        route(g, "GET", "customers/{c}/addresses", r -> withCustomer(r, c -> result("customer_address_result", list(c, "addresses"))));
        route(g, "POST", "customers/{c}/addresses", r -> withCustomer(r, c -> saveAddress(r, c, null)));
        route(g, "PATCH", "customers/{c}/addresses/{a}", r -> withCustomer(r, c -> saveAddress(r, c, r.var("a"))));
        route(g, "DELETE", "customers/{c}/addresses/{a}", r -> withCustomer(r, c -> removeFrom(c, "addresses", "address_id", r.var("a"))));
        route(g, "GET", "customers/{c}/payment_instruments", r -> withCustomer(r, c -> result("customer_payment_instrument_result", list(c, "payment_instruments"))));
        route(g, "POST", "customers/{c}/payment_instruments", r -> withCustomer(r, c -> addCustomerPayment(r, c)));
        route(g, "DELETE", "customers/{c}/payment_instruments/{pi}", r -> withCustomer(r, c -> removeFrom(c, "payment_instruments", "payment_instrument_id", r.var("pi"))));
        route(g, "GET", "customers/{c}/product_lists", r -> withCustomer(r, c -> result("customer_product_list_result", productLists(c))));
        route(g, "POST", "customers/{c}/product_lists", r -> withCustomer(r, c -> createProductList(r, c)));
        route(g, "GET", "customers/{c}/product_lists/{l}/items", r -> withCustomer(r, c -> withList(r, c, l -> result("customer_product_list_item_result", listItems(l)))));
        route(g, "POST", "customers/{c}/product_lists/{l}/items", r -> withCustomer(r, c -> withList(r, c, l -> addListItem(r, l))));
        route(g, "DELETE", "customers/{c}/product_lists/{l}/items/{i}", r -> withCustomer(r, c -> withList(r, c, l -> removeFrom(l, "customer_product_list_items", "id", r.var("i")))));
    }

    // ---------------------------------------------------------------- errors and auth

    /** The shop API's time stamps: UTC with milliseconds. */
    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString().replaceFirst("(:\\d\\d)Z$", "$1.000Z");
    }

    static Resp fault(int status, String type, String message) {
        return Resp.json(status, obj("_v", "24.1", "fault", obj("type", type, "message", message)));
    }

    static JsonObject customerById(String id) {
        JsonObject u = data.userByCustomerId(id);
        return u != null ? u : data.guests.get(id);
    }

    /** The customer the request's bearer token was handed out for, or null. */
    static JsonObject caller(Req r) {
        String t = r.bearer();
        String id = t == null ? null : data.ocapiTokens.get(t);
        return id == null ? null : customerById(id);
    }

    /**
     * Tokens here never expire: one stays in data.ocapiTokens until deleteCustomer drops it, while
     * the shop API's tokens expire after a fixed time.
     */
    static String issueToken(String customerId) {
        String t = Data.token();
        data.ocapiTokens.put(t, customerId);
        return t;
    }

    static JsonObject newGuest() {
        String id = "guest" + data.nextId("");
        JsonObject g = obj("customer_id", id, "guest", true, "addresses", new JsonArray(), "payment_instruments", new JsonArray());
        data.guests.put(id, g);
        return g;
    }

    /** customers/auth: type guest, credentials (Basic header) or session/refresh (Bearer header). */
    static Object auth(Req r) {
        String type = str(r.jsonObj(), "type");
        JsonObject c;
        if ("credentials".equals(type)) {
            String a = r.header("Authorization");
            if (a == null || !a.startsWith("Basic ")) return fault(401, "AuthenticationFailedException", "Missing credentials");
            String[] up = new String(Base64.getDecoder().decode(a.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            c = data.userByEmail(up[0]);
            if (c == null || up.length < 2 || !up[1].equals(str(c, "password")))
                return fault(401, "AuthenticationFailedException", "Invalid login or password");
        } else if ("guest".equals(type)) {
            c = newGuest();
        } else {
            // Any type other than credentials or guest, including a missing or unknown one, is
            // taken here as a renewal of the caller's bearer token; the shop API rejects a type it
            // does not list.
            c = caller(r);
            if (c == null) return fault(401, "InvalidAccessTokenException", "The access token is invalid");
        }
        return Resp.json(200, customerJson(c)).header("Authorization", "Bearer " + issueToken(str(c, "customer_id")));
    }

    interface Op {
        Object apply(JsonObject o);
    }

    static Object withCustomer(Req r, Op op) {
        return withCustomer(r, "customer_id", op);
    }

    /** Runs op for the token's own customer, whom the path's {c} names by the given field. */
    static Object withCustomer(Req r, String key, Op op) {
        JsonObject me = caller(r);
        if (me == null) return fault(401, "InvalidAccessTokenException", "The access token is invalid");
        if (!r.var("c").equals(str(me, key))) return fault(403, "CustomerAccessForbiddenException", "Access to customer " + r.var("c") + " is forbidden");
        return op.apply(me);
    }

    static Object withBasket(Req r, Op op) {
        JsonObject me = caller(r);
        if (me == null) return fault(401, "InvalidAccessTokenException", "The access token is invalid");
        JsonObject b = data.baskets.get(r.var("b"));
        if (b == null) return fault(404, "BasketNotFoundException", "No basket with id " + r.var("b"));
        if (!str(me, "customer_id").equals(str(b.getAsJsonObject("customer_info"), "customer_id")))
            return fault(403, "BasketAccessForbiddenException", "Basket belongs to another customer");
        Object out = op.apply(b);
        if (out == b) recalc(b);
        return out == b ? shown(b) : out;
    }

    static final Set<String> MONEY = Set.of("price", "base_price", "price_after_item_discount", "price_after_order_discount", "amount",
            "product_sub_total", "product_total", "shipping_total", "shipping_total_tax", "merchandize_total_tax", "tax_total",
            "adjusted_merchandize_total_tax", "adjusted_shipping_total_tax", "order_total", "shipment_total");

    /** A basket or order as the shop API answers it: lists with nothing in them left out, amounts with two decimals. */
    static JsonObject shown(JsonObject b) {
        JsonObject out = b.deepCopy();
        for (String k : new ArrayList<>(out.keySet()))
            if (out.get(k).isJsonArray() && out.getAsJsonArray(k).size() == 0) out.remove(k);
        twoDecimals(out);
        return out;
    }

    static void twoDecimals(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(Ocapi::twoDecimals);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
            JsonElement v = kv.getValue();
            if (MONEY.contains(kv.getKey()) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber())
                kv.setValue(new JsonPrimitive(BigDecimal.valueOf(v.getAsDouble()).setScale(2, RoundingMode.HALF_UP)));
            else twoDecimals(v);
        }
    }

    static Object withOrder(Req r, Op op) {
        JsonObject me = caller(r);
        if (me == null) return fault(401, "InvalidAccessTokenException", "The access token is invalid");
        JsonObject o = data.orders.get(r.var("o"));
        if (o == null || !str(me, "customer_id").equals(str(o.getAsJsonObject("customer_info"), "customer_id")))
            return fault(404, "OrderNotFoundException", "No order with number " + r.var("o"));
        Object out = op.apply(o);
        return out == o ? shown(o) : out;
    }

    // ---------------------------------------------------------------- catalogue

    static JsonObject image(String id, String alt, String view) {
        String link = IMG + id + "_" + view + ".png";
        return obj("_type", "image", "alt", alt, "title", alt, "link", link, "dis_base_link", link);
    }

    static void customAttributes(JsonObject m, JsonObject into) {
        into.addProperty("c_regPrice", num(m, "regPrice", 0));
        into.add("c_promoPrice", m.has("promoPrice") ? m.get("promoPrice") : null);
        into.addProperty("c_articleUOM", str(m, "uom"));
        into.addProperty("c_bvAverageRating", num(m, "rating", 0));
        into.addProperty("c_bvReviewCount", (int) num(m, "reviews", 0));
        into.addProperty("c_isNew", bool(m, "isNew"));
        into.addProperty("c_isSale", m.has("promoPrice"));
        into.addProperty("c_badgeText", str(m, "badge"));
        into.addProperty("c_prodType", "Product");
        into.addProperty("c_searchableIfUnavailableFlag", true);
        boolean pickup = false;
        for (String k : Sdks.storeKeys()) pickup |= data.storeStock(k, str(m, "id")) > 0 && bool(data.store(k), "buyonline");
        into.addProperty("c_availableForInStorePickup", pickup);
        if (m.has("template")) into.addProperty("c_multiVariantPageTemplate", str(m, "template"));
    }

    static String valueName(JsonObject master, String attr, String value) {
        for (JsonElement a : list(master, "attributes")) {
            if (!attr.equals(str(a.getAsJsonObject(), "id"))) continue;
            JsonObject v = find(list(a.getAsJsonObject(), "values"), "value", value);
            if (v != null) return str(v, "name");
        }
        return value;
    }

    static JsonObject inventory(String id, int ats) {
        return obj("_type", "inventory", "id", "inventory_online", "ats", ats, "stock_level", ats, "orderable", ats > 0,
                "backorderable", false, "preorderable", false);
    }

    static JsonArray variationAttributes(JsonObject m) {
        JsonArray out = new JsonArray();
        for (JsonElement ae : list(m, "attributes")) {
            JsonObject a = ae.getAsJsonObject();
            JsonArray values = new JsonArray();
            for (JsonElement ve : list(a, "values")) {
                JsonObject v = ve.getAsJsonObject();
                boolean orderable = false;
                for (JsonElement x : list(m, "variants")) {
                    JsonObject var = x.getAsJsonObject();
                    if (str(v, "value").equals(str(var.getAsJsonObject("values"), str(a, "id"))) && data.onlineStock(str(var, "id")) > 0)
                        orderable = true;
                }
                values.add(obj("_type", "variation_attribute_value", "name", str(v, "name"), "value", str(v, "value"), "orderable", orderable));
            }
            out.add(obj("_type", "variation_attribute", "id", str(a, "id"), "name", str(a, "name"), "values", values));
        }
        return out;
    }

    static JsonObject productJson(String id) {
        JsonObject m = data.master(id);
        JsonObject v = data.variant(id);
        double price = data.price(id);
        String name = str(m, "name");
        JsonObject p = obj("_type", "product", "id", id, "name", name, "brand", str(m, "brand"), "currency", "USD", "price", price,
                "primary_category_id", str(m, "category"), "short_description", str(m, "description"),
                "long_description", "<p>" + str(m, "description") + "</p>", "min_order_quantity", 1, "step_quantity", 1,
                "unit", str(m, "uom"));
        JsonArray groups = new JsonArray();
        groups.add(obj("_type", "image_group", "view_type", "large", "images", arr(List.of(image(id, name, "large")))));
        groups.add(obj("_type", "image_group", "view_type", "small", "images", arr(List.of(image(id, name, "small")))));
        groups.add(obj("_type", "image_group", "view_type", "hi-res", "images", arr(List.of(image(id, name, "hi-res")))));
        if (m.has("variants")) {
            for (JsonElement ae : list(m, "attributes")) {
                JsonObject a = ae.getAsJsonObject();
                if (!"variationAttribute".equals(str(a, "id"))) continue;
                for (JsonElement ve : list(a, "values")) {
                    String val = str(ve.getAsJsonObject(), "value");
                    groups.add(obj("_type", "image_group", "view_type", "swatch", "images",
                            arr(List.of(image(str(m, "id") + "-" + val, str(ve.getAsJsonObject(), "name"), "swatch"))),
                            "variation_attributes", arr(List.of(obj("id", "variationAttribute", "values", arr(List.of(obj("value", val))))))));
                }
            }
            JsonArray variants = new JsonArray();
            for (JsonElement ve : list(m, "variants")) {
                JsonObject var = ve.getAsJsonObject();
                variants.add(obj("_type", "variant", "product_id", str(var, "id"), "price", price, "orderable", data.onlineStock(str(var, "id")) > 0,
                        "variation_values", var.get("values").deepCopy(), "link", "products/" + str(var, "id")));
            }
            p.add("variants", variants);
            p.add("variation_attributes", variationAttributes(m));
            p.add("master", obj("_type", "master", "master_id", str(m, "id"), "orderable", data.onlineStock(str(m, "id")) > 0, "price", price));
            if (v == null) {
                p.add("type", obj("master", true));
            } else {
                p.add("type", obj("variant", true));
                p.add("variation_values", v.get("values").deepCopy());
                String label = valueName(m, "variationAttribute", str(v.getAsJsonObject("values"), "variationAttribute"));
                p.addProperty("c_colorStyle", label);
                p.addProperty("name", name + " - " + label);
            }
        } else {
            p.add("type", obj("item", true));
        }
        p.add("image_groups", groups);
        p.add("inventory", inventory(id, data.onlineStock(id)));
        customAttributes(m, p);
        return p;
    }

    static Object product(Req r) {
        String id = r.var("id");
        if (id.startsWith("(") && id.endsWith(")")) {
            JsonArray found = new JsonArray();
            for (String one : id.substring(1, id.length() - 1).split(",")) if (data.products.containsKey(one.trim())) found.add(productJson(one.trim()));
            return obj("_v", "24.1", "_type", "product_result", "count", found.size(), "data", found, "total", found.size());
        }
        if (!data.products.containsKey(id)) return fault(404, "NotFoundException", "No product with id '" + id + "' found");
        return productJson(id);
    }

    static boolean inCategory(String catId, String wanted) {
        for (String c = catId; c != null; ) {
            if (c.equals(wanted)) return true;
            JsonObject cat = data.categories.get(c);
            c = cat == null ? null : str(cat, "parent");
        }
        return false;
    }

    static String text(JsonObject m) {
        StringBuilder sb = new StringBuilder();
        sb.append(str(m, "id")).append(' ').append(str(m, "name")).append(' ').append(str(m, "brand")).append(' ').append(str(m, "description"));
        for (String c = str(m, "category"); c != null; ) {
            JsonObject cat = data.categories.get(c);
            if (cat == null) break;
            sb.append(' ').append(str(cat, "name"));
            c = str(cat, "parent");
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    /**
     * Matches plain substrings of the product's text, dropping one trailing s from words longer
     * than three letters, so every query word must be found. The shop API matches through its
     * search index instead.
     */
    static boolean matchesQuery(JsonObject m, String q) {
        if (q == null || q.isBlank()) return true;
        String t = text(m);
        for (String word : q.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")) {
            if (word.isEmpty()) continue;
            String stem = word.length() > 3 && word.endsWith("s") ? word.substring(0, word.length() - 1) : word;
            if (!t.contains(stem)) return false;
        }
        return true;
    }

    /** How many words of q the product's name holds: the best matches come first. */
    static int nameMatches(JsonObject m, String q) {
        String name = str(m, "name").toLowerCase(Locale.ROOT);
        int n = 0;
        for (String word : q.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")) if (!word.isEmpty() && name.contains(word)) n++;
        return n;
    }

    static boolean matchesRefinement(JsonObject m, String attr, String value) {
        switch (attr) {
            case "cgid":
                return inCategory(str(m, "category"), value);
            case "price": {
                String[] ab = value.replaceAll("[()]", "").split("\\.\\.");
                double p = data.price(str(m, "id"));
                return p >= Double.parseDouble(ab[0]) && (ab.length < 2 || ab[1].isEmpty() || p < Double.parseDouble(ab[1]));
            }
            case "brand":
                for (String b : value.split("\\|")) if (b.equalsIgnoreCase(str(m, "brand"))) return true;
                return false;
            case "c_isNew":
                return bool(m, "isNew") == Boolean.parseBoolean(value);
            case "c_isSale":
                return m.has("promoPrice") == Boolean.parseBoolean(value);
            case "orderable_only":
                return !Boolean.parseBoolean(value) || data.onlineStock(str(m, "id")) > 0;
            default:
                return true;
        }
    }

    static final String[][] SORTS = {
            {"best-matches", "Best Matches"}, {"price-low-to-high", "Price Low To High"}, {"price-high-to-low", "Price High to Low"},
            {"product-name-ascending", "Product Name A - Z"}, {"product-name-descending", "Product Name Z - A"},
            {"top-sellers", "Top Sellers"}, {"top-rated", "Top Rated"}, {"newest", "Newest"}};

    static Comparator<JsonObject> sorter(String sort) {
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(m -> data.price(str(m, "id")));
        Comparator<JsonObject> byName = Comparator.comparing(m -> str(m, "name"));
        switch (sort == null ? "" : sort) {
            case "price-low-to-high": return byPrice;
            case "price-high-to-low": return byPrice.reversed();
            case "product-name-ascending": return byName;
            case "product-name-descending": return byName.reversed();
            case "top-sellers": return Comparator.comparingDouble((JsonObject m) -> num(m, "reviews", 0)).reversed();
            case "top-rated": return Comparator.comparingDouble((JsonObject m) -> num(m, "rating", 0)).reversed();
            case "newest": return Comparator.comparing((JsonObject m) -> !bool(m, "isNew"));
            default: return (a, b) -> 0;
        }
    }

    static JsonObject hit(JsonObject m) {
        String id = str(m, "id");
        JsonObject h = obj("_type", "product_search_hit", "product_id", id, "product_name", str(m, "name"), "currency", "USD",
                "price", data.price(id), "orderable", data.onlineStock(id) > 0, "hit_type", m.has("variants") ? "master" : "product",
                "product_type", m.has("variants") ? obj("master", true) : obj("item", true), "image", image(id, str(m, "name"), "medium"),
                "link", "products/" + id, "represented_product", obj("_type", "product_ref", "id", id, "link", "products/" + id),
                "brand", str(m, "brand"));
        if (m.has("variants")) h.add("variation_attributes", variationAttributes(m));
        customAttributes(m, h);
        return h;
    }

    static Object search(Req r) {
        String q = r.q("q");
        Map<String, String> refine = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : r.query.entrySet()) {
            if (!e.getKey().matches("refine(_\\d+)?")) continue;
            for (String v : e.getValue()) {
                int i = v.indexOf('=');
                if (i > 0) refine.put(v.substring(0, i), v.substring(i + 1));
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : data.products.values()) {
            if (p.has("master")) continue;
            if (!matchesQuery(p, q)) continue;
            boolean ok = true;
            for (Map.Entry<String, String> e : refine.entrySet()) ok &= matchesRefinement(p, e.getKey(), e.getValue());
            if (ok) hits.add(p);
        }
        String sort = r.q("sort") == null ? "best-matches" : r.q("sort");
        if (sort.equals("best-matches") && q != null) hits.sort(Comparator.comparingInt((JsonObject m) -> -nameMatches(m, q)));
        else hits.sort(sorter(sort));
        int start = r.q("start") == null ? 0 : Integer.parseInt(r.q("start"));
        int count = r.q("count") == null ? 25 : Math.min(200, Integer.parseInt(r.q("count")));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(hits.size(), start + count); i++) page.add(hit(hits.get(i)));

        JsonArray refinements = new JsonArray();
        String cgid = refine.get("cgid");
        JsonArray catValues = new JsonArray();
        for (JsonObject c : data.categories.values()) {
            String parent = str(c, "parent");
            if (parent == null || !parent.equals(cgid == null ? "root" : cgid)) continue;
            long n = hits.stream().filter(p -> inCategory(str(p, "category"), str(c, "id"))).count();
            if (n > 0) catValues.add(obj("_type", "product_search_refinement_value", "hit_count", n, "label", str(c, "name"), "value", str(c, "id")));
        }
        refinements.add(obj("_type", "product_search_refinement", "attribute_id", "cgid", "label", "Category", "values", catValues));
        JsonArray priceValues = new JsonArray();
        double[][] buckets = {{0, 5}, {5, 10}, {10, 20}, {20, 50}};
        for (double[] b : buckets) {
            long n = hits.stream().filter(p -> data.price(str(p, "id")) >= b[0] && data.price(str(p, "id")) < b[1]).count();
            if (n > 0) priceValues.add(obj("_type", "product_search_refinement_value", "hit_count", n,
                    "label", String.format(Locale.US, "$%.2f - $%.2f", b[0], b[1] - 0.01), "value", String.format(Locale.US, "(%.0f..%.0f)", b[0], b[1])));
        }
        refinements.add(obj("_type", "product_search_refinement", "attribute_id", "price", "label", "Price", "values", priceValues));
        Map<String, Integer> brands = new LinkedHashMap<>();
        for (JsonObject p : hits) brands.merge(str(p, "brand"), 1, Integer::sum);
        JsonArray brandValues = new JsonArray();
        brands.forEach((b, n) -> brandValues.add(obj("_type", "product_search_refinement_value", "hit_count", n, "label", b, "value", b)));
        refinements.add(obj("_type", "product_search_refinement", "attribute_id", "brand", "label", "Brand", "values", brandValues));
        long fresh = hits.stream().filter(p -> bool(p, "isNew")).count();
        JsonObject isNew = obj("_type", "product_search_refinement", "attribute_id", "c_isNew", "label", "New Arrivals");
        if (fresh > 0) isNew.add("values", arr(List.of(obj("_type", "product_search_refinement_value", "hit_count", fresh, "label", "true", "value", "true"))));
        refinements.add(isNew);

        JsonArray sorts = new JsonArray();
        for (String[] s : SORTS) sorts.add(obj("_type", "product_search_sorting_option", "id", s[0], "label", s[1]));
        JsonObject selected = new JsonObject();
        refine.forEach(selected::addProperty);
        JsonObject out = obj("_v", "24.1", "_type", "product_search_result", "count", page.size(), "hits", page, "query", q == null ? "" : q,
                "refinements", refinements, "selected_refinements", selected, "selected_sorting_option", sort, "sorting_options", sorts,
                "start", start, "total", hits.size());
        // The next link carries only start and count and drops q, sort and the refinements, which
        // the shop API's next link keeps.
        if (start + count < hits.size()) out.addProperty("next", "product_search?start=" + (start + count) + "&count=" + count);
        JsonObject phrase = obj("_type", "suggestion");
        String corrected = q != null && hits.isEmpty() ? corrected(q) : null;
        if (corrected != null) phrase.add("suggested_terms", arr(List.of(obj("_type", "suggested_terms", "original_term", q,
                "terms", arr(List.of(obj("_type", "suggested_term", "completed", false, "corrected", true, "exact_match", false, "value", corrected)))))));
        out.add("search_phrase_suggestions", phrase);
        return out;
    }

    /** q with each word the catalogue lacks swapped for the catalogue's nearest word (at most two edits away), or null. */
    static String corrected(String q) {
        java.util.Set<String> words = new java.util.TreeSet<>();
        for (JsonObject p : data.products.values()) words.addAll(Arrays.asList(text(p).split("[^a-z0-9]+")));
        List<String> out = new ArrayList<>();
        for (String word : q.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")) {
            String best = word;
            int bestDistance = words.contains(word) ? 0 : 3;
            for (String w : words) {
                int d = distance(word, w);
                if (d < bestDistance) { best = w; bestDistance = d; }
            }
            out.add(best);
        }
        String joined = String.join(" ", out);
        return joined.equals(q.toLowerCase(Locale.ROOT).trim()) ? null : joined;
    }

    static int distance(String a, String b) {
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) row[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int above = row[j];
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        return row[b.length()];
    }

    static Object suggestions(Req r) {
        String q = r.q("q") == null ? "" : r.q("q").trim().toLowerCase(Locale.ROOT);
        JsonArray products = new JsonArray();
        JsonArray phrases = new JsonArray();
        java.util.Set<String> brands = new java.util.LinkedHashSet<>();
        for (JsonObject p : data.products.values()) {
            if (p.has("master") || q.isEmpty() || !matchesQuery(p, q)) continue;
            products.add(obj("_type", "product_suggestion", "product_id", str(p, "id"), "product_name", str(p, "name"),
                    "price", data.price(str(p, "id")), "currency", "USD", "image", image(str(p, "id"), str(p, "name"), "small")));
            phrases.add(obj("_type", "suggested_phrase", "exact_match", str(p, "name").equalsIgnoreCase(q), "phrase", str(p, "name")));
            brands.add(str(p, "brand"));
        }
        JsonArray cats = new JsonArray();
        for (JsonObject c : data.categories.values()) {
            if (q.isEmpty() || "root".equals(str(c, "id")) || !str(c, "name").toLowerCase(Locale.ROOT).contains(q)) continue;
            JsonObject parent = data.categories.get(str(c, "parent"));
            cats.add(obj("_type", "suggested_category", "id", str(c, "id"), "name", str(c, "name"), "parent_category_name", str(parent, "name")));
        }
        JsonArray custom = new JsonArray();
        for (JsonElement c : cats) custom.add(str(c.getAsJsonObject(), "name"));
        for (JsonElement p : phrases) custom.add(str(p.getAsJsonObject(), "phrase"));
        JsonArray terms = arr(List.of(obj("_type", "suggested_terms", "original_term", q,
                "terms", arr(List.of(obj("_type", "suggested_term", "completed", false, "corrected", false, "exact_match", true, "value", q))))));
        return obj("_v", "24.1", "_type", "suggestion_result", "query", q,
                "product_suggestions", obj("_type", "product_suggestions", "products", products, "suggested_phrases", phrases, "suggested_terms", terms),
                "category_suggestions", obj("_type", "category_suggestions", "categories", cats, "suggested_phrases", new JsonArray(), "suggested_terms", terms),
                "brand_suggestions", obj("_type", "brand_suggestions", "brands", arr(brands), "suggested_phrases", new JsonArray(), "suggested_terms", terms),
                "custom_suggestions", obj("_type", "custom_suggestions", "custom_suggestions", custom));
    }

    static JsonObject categoryJson(JsonObject c, int levels) {
        JsonObject out = obj("_type", "category", "id", str(c, "id"), "name", str(c, "name"), "description", str(c, "name"),
                "parent_category_id", str(c, "parent"), "page_title", str(c, "name"), "image", "https://www.shop.example/dw/image/v2/catalog/cat-" + str(c, "id") + ".png");
        for (Map.Entry<String, JsonElement> e : c.entrySet()) if (e.getKey().startsWith("c_")) out.add(e.getKey(), e.getValue());
        if (levels > 0) {
            JsonArray subs = new JsonArray();
            for (JsonObject s : data.categories.values())
                if (str(c, "id").equals(str(s, "parent"))) subs.add(categoryJson(s, levels - 1));
            if (subs.size() > 0) out.add("categories", subs);
        }
        return out;
    }

    static Object category(Req r) {
        JsonObject c = data.categories.get("shopping".equals(r.var("id")) ? "root" : r.var("id"));
        if (c == null) return fault(404, "NotFoundException", "No category with id '" + r.var("id") + "' found");
        return categoryJson(c, r.q("levels") == null ? 1 : Integer.parseInt(r.q("levels")));
    }

    static Object variantSearch(Req r) {
        JsonObject m = data.master(r.var("id"));
        if (m == null) return fault(404, "NotFoundException", "No product with id '" + r.var("id") + "' found");
        List<JsonObject> terms = new ArrayList<>();
        collectTerms(r.json(), terms);
        JsonArray hits = new JsonArray();
        for (JsonElement ve : list(m, "variants")) {
            JsonObject v = ve.getAsJsonObject();
            boolean ok = true;
            for (JsonObject t : terms) {
                boolean any = false;
                for (JsonElement f : list(t, "fields")) {
                    String field = f.getAsString().replaceFirst("^c_", "");
                    String have = field.equals("product_id") || field.equals("id") ? str(v, "id") : str(v.getAsJsonObject("values"), field);
                    for (JsonElement val : list(t, "values")) any |= val.getAsString().equalsIgnoreCase(have);
                }
                ok &= any;
            }
            if (!ok) continue;
            JsonObject vv = v.getAsJsonObject("values").deepCopy();
            hits.add(obj("_type", "variant", "_resource_state", Integer.toHexString(v.hashCode()), "product_id", str(v, "id"),
                    "link", "products/" + str(v, "id"), "default_product_variation", hits.size() == 0, "variation_values", vv,
                    "orderable", data.onlineStock(str(v, "id")) > 0));
        }
        return obj("_v", "24.1", "_type", "variant_search_result", "count", hits.size(), "hits", hits, "total", hits.size());
    }

    static void collectTerms(JsonElement e, List<JsonObject> into) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collectTerms(x, into);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
            if (kv.getKey().equals("term_query") && kv.getValue().isJsonObject()) into.add(kv.getValue().getAsJsonObject());
            else collectTerms(kv.getValue(), into);
        }
    }

    static Object content(Req r) {
        JsonObject c = find(data.catalog.getAsJsonArray("content"), "id", r.var("id"));
        if (c == null) return fault(404, "NotFoundException", "No content asset with id '" + r.var("id") + "' found");
        JsonObject out = c.deepCopy();
        out.addProperty("_type", "content");
        return out;
    }

    static Object customObject(Req r) {
        for (JsonElement e : data.catalog.getAsJsonArray("custom_objects")) {
            JsonObject o = e.getAsJsonObject();
            if (r.var("type").equals(str(o, "type")) && r.var("key").equals(str(o, "key"))) {
                JsonObject out = obj("_type", "custom_object", "key_property", "key", "key_value", str(o, "key"), "object_type", str(o, "type"));
                o.entrySet().forEach(kv -> { if (kv.getKey().startsWith("c_")) out.add(kv.getKey(), kv.getValue()); });
                return out;
            }
        }
        return fault(404, "CustomObjectNotFoundException", "No custom object " + r.var("type") + "/" + r.var("key"));
    }

    static Object sitePreference(Req r) {
        for (JsonElement e : data.catalog.getAsJsonArray("site_preferences")) {
            JsonObject p = e.getAsJsonObject();
            if (r.var("group").equals(str(p, "group")) && r.var("id").equals(str(p, "id")))
                return obj("_type", "preference_value", "id", str(p, "id"), "value_type", str(p, "value_type"),
                        "site_values", obj("ObreRia", str(p, "value")));
        }
        return fault(404, "PreferenceNotFoundException", "No preference " + r.var("group") + "/" + r.var("id"));
    }

    // ---------------------------------------------------------------- baskets

    static JsonObject shippingMethod(String id) {
        return find(data.catalog.getAsJsonArray("shipping_methods"), "id", id);
    }

    static JsonObject methodJson(JsonObject m, double price) {
        JsonObject out = obj("_type", "shipping_method", "id", str(m, "id"), "name", str(m, "name"), "description", str(m, "description"), "price", price,
                "c_storePickupEnabled", false);
        m.entrySet().forEach(kv -> { if (kv.getKey().startsWith("c_")) out.add(kv.getKey(), kv.getValue()); });
        return out;
    }

    static JsonObject shipment(JsonObject b, String id) {
        return find(list(b, "shipments"), "shipment_id", id);
    }

    static Object shippingMethods(JsonObject shipment) {
        JsonArray methods = new JsonArray();
        boolean pickup = shipment != null && str(shipment, "c_fromStoreId") != null && !"me".equals(str(shipment, "c_fromStoreId"));
        for (JsonElement e : data.catalog.getAsJsonArray("shipping_methods")) {
            JsonObject m = e.getAsJsonObject();
            if (shipment == null || bool(m, "c_storePickupEnabled") == pickup) methods.add(methodJson(m, num(m, "price", 0)));
        }
        return obj("_v", "24.1", "_type", "shipping_method_result", "applicable_shipping_methods", methods,
                "default_shipping_method_id", pickup ? "store-pickup" : "standard");
    }

    /** The cards taken, each as its code and its name. */
    static final String[][] CARDS = {{"VI", "Visa"}, {"MC", "Master Card"}, {"AX", "American Express"}, {"DI", "Discover"}};

    /** The name that the card specs pair with a card code; the code itself when none does. */
    static String cardName(String code) {
        for (String[] c : CARDS) if (c[0].equals(code)) return c[1];
        return code;
    }

    static Object paymentMethods() {
        JsonArray cards = new JsonArray();
        for (String[] c : CARDS)
            cards.add(obj("_type", "payment_card_spec", "card_type", c[0], "name", c[1]));
        return obj("_v", "24.1", "_type", "payment_method_result", "applicable_payment_methods", arr(List.of(
                obj("_type", "payment_method", "id", "CREDIT_CARD", "name", "Credit Card", "cards", cards),
                obj("_type", "payment_method", "id", "GIFT_CERTIFICATE", "name", "Gift Card"),
                obj("_type", "payment_method", "id", "PAYPAL", "name", "PayPal"))));
    }

    static JsonObject newShipment(String id, String method, String store) {
        JsonObject m = shippingMethod(method);
        JsonObject s = obj("_type", "shipment", "shipment_id", id, "shipment_no", data.nextId("0000"), "gift", false,
                "shipping_method", methodJson(m, num(m, "price", 0)), "c_fromStoreId", store == null ? "me" : store);
        if (store != null) s.add("shipping_address", storeAddress(store));
        return s;
    }

    static JsonObject storeAddress(String store) {
        JsonObject s = data.store(store);
        if (s == null) return null;
        return obj("_type", "order_address", "first_name", "Store", "last_name", str(s, "name"), "address1", str(s, "address1"),
                "city", str(s, "city"), "state_code", str(s, "state"), "postal_code", str(s, "postalcode"), "country_code", "US", "phone", str(s, "phone"));
    }

    static Object createBasket(Req r) {
        JsonObject me = caller(r);
        if (me == null) return fault(401, "InvalidAccessTokenException", "The access token is invalid");
        long mine = data.baskets.values().stream().filter(b -> str(me, "customer_id").equals(str(b.getAsJsonObject("customer_info"), "customer_id"))).count();
        if (mine >= 4) return fault(400, "CustomerBasketsQuotaExceededException", "The customer already has 4 baskets");
        String id = Data.token().substring(0, 26);
        String now = now();
        JsonObject b = obj("_type", "basket", "basket_id", id, "currency", "USD", "channel_type", "storefront", "creation_date", now,
                "last_modified", now, "taxation", "net", "agent_basket", false,
                "customer_info", obj("_type", "customer_info", "customer_id", str(me, "customer_id"), "customer_no", str(me, "customer_no"), "email", str(me, "email")),
                "product_items", new JsonArray(), "coupon_items", new JsonArray(), "payment_instruments", new JsonArray(),
                "order_price_adjustments", new JsonArray(), "shipments", arr(List.of(newShipment("me", "standard", null))));
        data.baskets.put(id, b);
        JsonObject body = r.jsonObj();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getKey().startsWith("c_") || e.getKey().equals("source_code")) b.add(e.getKey(), e.getValue());
        }
        if (body.has("product_items")) addItems(body.getAsJsonArray("product_items"), b);
        recalc(b);
        return shown(b);
    }

    static Object deleteBasket(Req r) {
        Object out = withBasket(r, b -> data.baskets.remove(str(b, "basket_id")));
        return out instanceof Resp ? out : null;
    }

    static Object patchBasket(Req r, JsonObject b) {
        for (Map.Entry<String, JsonElement> e : r.jsonObj().entrySet())
            if (e.getKey().startsWith("c_") || e.getKey().equals("source_code") || e.getKey().equals("currency")) b.add(e.getKey(), e.getValue());
        return b;
    }

    static Object addItems(Req r, JsonObject b) {
        JsonElement body = r.json();
        return addItems(body.isJsonArray() ? body.getAsJsonArray() : arr(List.of(body)), b);
    }

    static Object addItems(JsonArray items, JsonObject b) {
        for (JsonElement e : items) {
            JsonObject in = e.getAsJsonObject();
            String pid = str(in, "product_id");
            JsonObject m = data.master(pid);
            if (m == null) return fault(400, "ProductItemNotAvailableException", "Product '" + pid + "' is not available");
            if (m.has("variants") && data.variant(pid) == null)
                return fault(400, "ProductItemNotAvailableException", "Product '" + pid + "' is a master; choose a variant");
            int qty = (int) num(in, "quantity", 1);
            if (qty < 1) return fault(400, "InvalidProductItemQuantityException", "Quantity must be at least 1");
            String store = str(in, "c_fromStoreId");
            String shipmentId = str(in, "shipment_id");
            if (store != null && !"me".equals(store) && shipmentId == null) shipmentId = pickupShipment(b, store);
            if (shipmentId == null) shipmentId = "me";
            if (shipment(b, shipmentId) == null) return fault(400, "ShipmentNotFoundException", "No shipment " + shipmentId);
            JsonObject existing = null;
            for (JsonElement x : list(b, "product_items"))
                if (pid.equals(str(x.getAsJsonObject(), "product_id")) && shipmentId.equals(str(x.getAsJsonObject(), "shipment_id"))) existing = x.getAsJsonObject();
            if (existing != null) {
                existing.addProperty("quantity", (int) num(existing, "quantity", 0) + qty);
            } else {
                JsonObject item = obj("_type", "product_item", "item_id", Data.token().substring(0, 26), "product_id", pid,
                        "product_name", str(productJson(pid), "name"), "quantity", qty, "shipment_id", shipmentId, "gift", false,
                        "inventory_id", store == null ? "inventory_online" : "inventory_" + store);
                for (Map.Entry<String, JsonElement> kv : in.entrySet()) if (kv.getKey().startsWith("c_")) item.add(kv.getKey(), kv.getValue());
                b.getAsJsonArray("product_items").add(item);
            }
        }
        return b;
    }

    static String pickupShipment(JsonObject b, String store) {
        for (JsonElement e : list(b, "shipments"))
            if (store.equals(str(e.getAsJsonObject(), "c_fromStoreId"))) return str(e.getAsJsonObject(), "shipment_id");
        if (data.store(store) == null) return null;
        String id = "store_" + store;
        b.getAsJsonArray("shipments").add(newShipment(id, "store-pickup", store));
        return id;
    }

    static JsonObject item(JsonObject b, String itemId) {
        return find(list(b, "product_items"), "item_id", itemId);
    }

    static Object updateItem(Req r, JsonObject b) {
        JsonObject item = item(b, r.var("item"));
        if (item == null) return fault(404, "ProductItemNotFoundException", "No item " + r.var("item"));
        JsonObject in = r.jsonObj();
        if (in.has("quantity")) {
            int qty = (int) num(in, "quantity", 1);
            if (qty <= 0) return removeItem(r, b);
            item.addProperty("quantity", qty);
        }
        String store = str(in, "c_fromStoreId");
        if (store != null) {
            String sid = "me".equals(store) || store.isEmpty() ? "me" : pickupShipment(b, store);
            if (sid == null) return fault(400, "ShipmentNotFoundException", "No store " + store);
            item.addProperty("shipment_id", sid);
            item.addProperty("c_fromStoreId", store);
        }
        if (in.has("shipment_id")) {
            if (shipment(b, str(in, "shipment_id")) == null) return fault(400, "ShipmentNotFoundException", "No shipment " + str(in, "shipment_id"));
            item.addProperty("shipment_id", str(in, "shipment_id"));
        }
        for (Map.Entry<String, JsonElement> kv : in.entrySet()) if (kv.getKey().startsWith("c_")) item.add(kv.getKey(), kv.getValue());
        return b;
    }

    static Object removeItem(Req r, JsonObject b) {
        JsonObject item = item(b, r.var("item"));
        if (item == null) return fault(404, "ProductItemNotFoundException", "No item " + r.var("item"));
        b.getAsJsonArray("product_items").remove(item);
        return b;
    }

    static JsonObject coupon(String code) {
        for (JsonElement e : data.catalog.getAsJsonArray("coupons"))
            if (code != null && code.equalsIgnoreCase(str(e.getAsJsonObject(), "code"))) return e.getAsJsonObject();
        return null;
    }

    static Object addCoupon(Req r, JsonObject b) {
        String code = str(r.jsonObj(), "code");
        if (coupon(code) == null) return fault(400, "InvalidCouponCodeException", "Coupon code '" + code + "' is unknown");
        if (find(list(b, "coupon_items"), "code", code.toUpperCase(Locale.ROOT)) != null)
            return fault(400, "DuplicateCouponCodeException", "Coupon code '" + code + "' is already in the basket");
        b.getAsJsonArray("coupon_items").add(obj("_type", "coupon_item", "code", code.toUpperCase(Locale.ROOT),
                "coupon_item_id", Data.token().substring(0, 26), "status_code", "applied", "valid", true));
        return b;
    }

    static Object removeCoupon(Req r, JsonObject b) {
        String key = r.var("coupon");
        JsonObject c = find(list(b, "coupon_items"), "coupon_item_id", key);
        if (c == null) c = find(list(b, "coupon_items"), "code", key.toUpperCase(Locale.ROOT));
        if (c == null) return fault(404, "CouponItemNotFoundException", "No coupon " + key);
        b.getAsJsonArray("coupon_items").remove(c);
        return b;
    }

    static Object addShipment(Req r, JsonObject b) {
        JsonObject in = r.jsonObj();
        String id = str(in, "shipment_id") == null ? data.nextId("shipment_") : str(in, "shipment_id");
        if (shipment(b, id) != null) return fault(400, "DuplicateShipmentIdException", "Shipment " + id + " exists");
        String store = str(in, "c_fromStoreId");
        JsonObject method = in.has("shipping_method") ? in.getAsJsonObject("shipping_method") : null;
        JsonObject s = newShipment(id, method != null && str(method, "id") != null ? str(method, "id") : store == null ? "standard" : "store-pickup", store);
        if (shippingMethod(str(s.getAsJsonObject("shipping_method"), "id")) == null)
            return fault(400, "InvalidShippingMethodIdException", "Unknown shipping method");
        copyShipmentFields(in, s);
        b.getAsJsonArray("shipments").add(s);
        return b;
    }

    static void copyShipmentFields(JsonObject in, JsonObject s) {
        for (Map.Entry<String, JsonElement> kv : in.entrySet()) {
            String k = kv.getKey();
            if (k.startsWith("c_") || k.equals("gift") || k.equals("gift_message") || k.equals("shipping_address")) s.add(k, kv.getValue());
        }
    }

    static Object patchShipment(Req r, JsonObject b) {
        JsonObject s = shipment(b, r.var("s"));
        if (s == null) return fault(404, "ShipmentNotFoundException", "No shipment " + r.var("s"));
        JsonObject in = r.jsonObj();
        copyShipmentFields(in, s);
        if (in.has("shipping_method") && in.get("shipping_method").isJsonObject()) {
            JsonObject m = shippingMethod(str(in.getAsJsonObject("shipping_method"), "id"));
            if (m == null) return fault(400, "InvalidShippingMethodIdException", "Unknown shipping method");
            s.add("shipping_method", methodJson(m, num(m, "price", 0)));
        }
        String store = str(in, "c_fromStoreId");
        if (store != null && !"me".equals(store) && !in.has("shipping_address")) s.add("shipping_address", storeAddress(store));
        return b;
    }

    static Object deleteShipment(Req r, JsonObject b) {
        JsonObject s = shipment(b, r.var("s"));
        if (s == null) return fault(404, "ShipmentNotFoundException", "No shipment " + r.var("s"));
        if ("me".equals(r.var("s"))) return fault(400, "DefaultShipmentDeletionException", "The default shipment cannot be removed");
        b.getAsJsonArray("shipments").remove(s);
        for (JsonElement e : list(b, "product_items"))
            if (r.var("s").equals(str(e.getAsJsonObject(), "shipment_id"))) e.getAsJsonObject().addProperty("shipment_id", "me");
        return b;
    }

    static Object shipmentAddress(Req r, JsonObject b) {
        JsonObject s = shipment(b, r.var("s"));
        if (s == null) return fault(404, "ShipmentNotFoundException", "No shipment " + r.var("s"));
        JsonObject a = address(r.jsonObj());
        if (a instanceof JsonObject && a.has("fault")) return Resp.json(400, a);
        s.add("shipping_address", a);
        return b;
    }

    /** Checks an address body; a JsonObject holding "fault" when a required field is missing. */
    static JsonObject address(JsonObject in) {
        for (String f : new String[]{"first_name", "last_name", "address1", "city", "postal_code"})
            if (str(in, f) == null || str(in, f).isBlank())
                return obj("_v", "24.1", "fault", obj("type", "InvalidRequestException", "message", "Address field '" + f + "' is required"));
        JsonObject a = in.deepCopy();
        a.addProperty("_type", "order_address");
        if (!a.has("country_code")) a.addProperty("country_code", "US");
        a.addProperty("full_name", str(in, "first_name") + " " + str(in, "last_name"));
        return a;
    }

    static Object shipmentMethod(Req r, JsonObject b) {
        JsonObject s = shipment(b, r.var("s"));
        if (s == null) return fault(404, "ShipmentNotFoundException", "No shipment " + r.var("s"));
        JsonObject m = shippingMethod(str(r.jsonObj(), "id"));
        if (m == null) return fault(400, "InvalidShippingMethodIdException", "Unknown shipping method '" + str(r.jsonObj(), "id") + "'");
        s.add("shipping_method", methodJson(m, num(m, "price", 0)));
        return b;
    }

    static Object basketCustomer(Req r, JsonObject b) {
        String email = str(r.jsonObj(), "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fault(400, "InvalidEmailException", "A valid email is required");
        b.getAsJsonObject("customer_info").addProperty("email", email);
        return b;
    }

    static Object billingAddress(Req r, JsonObject b) {
        JsonObject a = address(r.jsonObj());
        if (a.has("fault")) return Resp.json(400, a);
        b.add("billing_address", a);
        if ("true".equals(r.q("use_as_shipping"))) shipment(b, "me").add("shipping_address", a.deepCopy());
        return b;
    }

    static boolean luhn(String n) {
        if (n == null || !n.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    static String cardType(String n) {
        return n.startsWith("4") ? "VI" : n.startsWith("5") ? "MC" : n.startsWith("3") ? "AX" : "DI";
    }

    static JsonObject giftCard(String number) {
        return find(data.catalog.getAsJsonArray("gift_cards"), "number", number);
    }

    /** The owner's customer's saved card whose payment token is the given one. */
    static JsonObject savedCard(JsonObject owner, String token) {
        if (token == null || token.isEmpty() || !owner.has("customer_info")) return null;
        JsonObject cust = customerById(str(owner.getAsJsonObject("customer_info"), "customer_id"));
        return cust == null ? null : find(list(cust, "payment_instruments"), "c_paymentToken", token);
    }

    /** Builds a payment instrument from a request body for a basket or order; a JsonObject with "fault" when refused. */
    static JsonObject instrument(JsonObject in, JsonObject owner, String id) {
        String method = str(in, "payment_method_id");
        double remaining = num(owner, "order_total", 0);
        for (JsonElement e : list(owner, "payment_instruments"))
            if (!str(e.getAsJsonObject(), "payment_instrument_id").equals(id)) remaining -= num(e.getAsJsonObject(), "amount", 0);
        remaining = round2(Math.max(0, remaining));
        JsonObject pi = obj("_type", "order_payment_instrument", "payment_instrument_id", id, "payment_method_id", method);
        for (Map.Entry<String, JsonElement> kv : in.entrySet()) if (kv.getKey().startsWith("c_")) pi.add(kv.getKey(), kv.getValue());
        if ("CREDIT_CARD".equals(method)) {
            JsonObject card = in.has("payment_card") ? in.getAsJsonObject("payment_card") : new JsonObject();
            String cpi = str(in, "customer_payment_instrument_id");
            JsonObject saved = null;
            if (cpi != null) {
                JsonObject cust = customerById(str(owner.getAsJsonObject("customer_info"), "customer_id"));
                saved = find(list(cust, "payment_instruments"), "payment_instrument_id", cpi);
                if (saved == null) return faultObj("InvalidPaymentInstrumentException", "Unknown customer payment instrument " + cpi);
                pi.add("payment_card", saved.getAsJsonObject("payment_card").deepCopy());
            } else if ("true".equalsIgnoreCase(str(in, "c_isToken")) && (saved = savedCard(owner, str(card, "number"))) != null) {
                pi.add("payment_card", saved.getAsJsonObject("payment_card").deepCopy());
            } else {
                String number = str(card, "number");
                boolean token = "true".equalsIgnoreCase(str(in, "c_isToken")) || str(card, "credit_card_token") != null;
                if (!token && !luhn(number)) return faultObj("InvalidPaymentCardNumberException", "The card number is not valid");
                int month = (int) num(card, "expiration_month", 0), year = (int) num(card, "expiration_year", 0);
                if (year < 100) year += 2000;
                java.time.YearMonth now = java.time.YearMonth.now();
                if (month < 1 || month > 12 || java.time.YearMonth.of(year, month).isBefore(now))
                    return faultObj("PaymentCardExpiredException", "The card has expired");
                String digits = number == null ? "0000" : number.substring(Math.max(0, number.length() - 4));
                pi.add("payment_card", obj("_type", "payment_card", "card_type", str(card, "card_type") != null ? str(card, "card_type") : number == null ? "VI" : cardType(number),
                        "holder", str(card, "holder"), "masked_number", "************" + digits, "number_last_digits", digits,
                        "expiration_month", month, "expiration_year", year, "credit_card_expired", false,
                        "credit_card_token", str(card, "credit_card_token")));
            }
            pi.addProperty("amount", in.has("amount") ? num(in, "amount", remaining) : remaining);
        } else if ("GIFT_CERTIFICATE".equals(method)) {
            String code = str(in, "gift_certificate_code");
            JsonObject gc = giftCard(code);
            if (gc == null || !String.valueOf(str(gc, "pin")).equals(str(in, "c_giftCertificatePin")))
                return faultObj("InvalidGiftCertificateException", "The gift card number or PIN is not valid");
            if (num(gc, "balance", 0) <= 0) return faultObj("GiftCertificateBalanceException", "The gift card has no balance");
            pi.addProperty("amount", round2(Math.min(num(gc, "balance", 0), in.has("amount") ? num(in, "amount", remaining) : remaining)));
            pi.addProperty("masked_gift_certificate_code", "************" + code.substring(code.length() - 4));
            pi.addProperty("gift_certificate_code", code);
        } else if ("PAYPAL".equals(method)) {
            pi.addProperty("amount", in.has("amount") ? num(in, "amount", remaining) : remaining);
        } else {
            return faultObj("InvalidPaymentMethodIdException", "Unknown payment method '" + method + "'");
        }
        return pi;
    }

    static JsonObject faultObj(String type, String message) {
        return obj("_v", "24.1", "fault", obj("type", type, "message", message));
    }

    static Object addPayment(Req r, JsonObject owner) {
        String id = Data.token().substring(0, 26);
        JsonObject pi = instrument(r.jsonObj(), owner, id);
        if (pi.has("fault")) return Resp.json(400, pi);
        owner.getAsJsonArray("payment_instruments").add(pi);
        if (owner.has("order_no")) {
            charge(pi);
            updatePaymentStatus(owner);
        }
        return owner;
    }

    static Object patchPayment(Req r, JsonObject o) {
        JsonObject old = find(list(o, "payment_instruments"), "payment_instrument_id", r.var("pi"));
        if (old == null) return fault(404, "PaymentInstrumentNotFoundException", "No payment instrument " + r.var("pi"));
        JsonObject in = r.jsonObj();
        if (!in.has("payment_method_id")) in.addProperty("payment_method_id", str(old, "payment_method_id"));
        JsonObject card = in.has("payment_card") ? in.getAsJsonObject("payment_card") : null;
        JsonObject pi;
        if (old.has("payment_card") && (card == null || !card.has("number"))) {
            // the card stays as it is (a security code for the authorisation is not kept)
            pi = old.deepCopy();
            for (Map.Entry<String, JsonElement> kv : in.entrySet()) if (kv.getKey().startsWith("c_")) pi.add(kv.getKey(), kv.getValue());
            if (in.has("amount")) pi.addProperty("amount", num(in, "amount", 0));
        } else {
            pi = instrument(in, o, r.var("pi"));
            if (pi.has("fault")) return Resp.json(400, pi);
        }
        JsonArray list = o.getAsJsonArray("payment_instruments");
        list.set(indexOf(list, old), pi);
        updatePaymentStatus(o);
        return o;
    }

    static int indexOf(JsonArray a, JsonElement e) {
        for (int i = 0; i < a.size(); i++) if (a.get(i) == e) return i;
        return -1;
    }

    static Object removePayment(Req r, JsonObject owner) {
        JsonObject pi = find(list(owner, "payment_instruments"), "payment_instrument_id", r.var("pi"));
        if (pi == null) return fault(404, "PaymentInstrumentNotFoundException", "No payment instrument " + r.var("pi"));
        owner.getAsJsonArray("payment_instruments").remove(pi);
        if (owner.has("order_no")) updatePaymentStatus(owner);
        return owner;
    }

    static Object approaching(JsonObject b) {
        JsonArray out = new JsonArray();
        double total = num(b, "product_total", 0);
        JsonObject standard = shippingMethod("standard");
        double freeOver = num(standard, "free_over", 0);
        // a basket whose shipping coupon already makes standard shipping free is not approaching it
        boolean freeShipping = false;
        for (JsonElement e : list(b, "coupon_items")) freeShipping |= "shipping".equals(str(coupon(str(e.getAsJsonObject(), "code")), "type"));
        if (num(b, "product_items_count", 0) > 0 && freeOver > 0 && total < freeOver && !freeShipping)
            out.add(obj("_type", "approaching_discount", "condition_threshold", freeOver, "merchandise_total", total, "type", "shipping",
                    "shipment_id", "me", "discount", obj("type", "free", "amount", num(b, "shipping_total", 0)),
                    "promotion_link", obj("promotion_id", "free-standard-shipping", "title", "Free standard shipping over $" + (int) freeOver)));
        for (JsonElement e : list(b, "coupon_items")) {
            JsonObject c = coupon(str(e.getAsJsonObject(), "code"));
            double min = num(c, "min_subtotal", 0);
            if (min > 0 && total < min)
                out.add(obj("_type", "approaching_discount", "condition_threshold", min, "merchandise_total", total, "type", "order",
                        "discount", obj("type", str(c, "type"), "amount", num(c, "value", 0)),
                        "promotion_link", obj("promotion_id", str(c, "code"), "title", str(c, "text"))));
        }
        return obj("_v", "24.1", "_type", "approaching_discount_result", "approaching_discounts", out);
    }

    /** Prices every item, applies coupons, prices shipments and tax, and sets the basket's totals. */
    static void recalc(JsonObject b) {
        JsonArray items = list(b, "product_items");
        // One flat rate from the catalogue's tax_rate taxes goods and shipping alike, whereas the
        // shop API works tax out from tax classes and jurisdictions.
        double rate = num(data.catalog, "tax_rate", 0);
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonElement e : list(b, "coupon_items")) coupons.add(coupon(str(e.getAsJsonObject(), "code")));
        double subTotal = 0;
        int count = 0;
        JsonArray flash = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            JsonObject it = items.get(i).getAsJsonObject();
            String pid = str(it, "product_id");
            int qty = (int) num(it, "quantity", 1);
            double unit = data.price(pid);
            JsonObject m = data.master(pid);
            double price = round2(unit * qty);
            JsonArray adjustments = new JsonArray();
            double after = price;
            for (JsonObject c : coupons) {
                if (c == null || str(c, "category") == null || !inCategory(str(m, "category"), str(c, "category"))) continue;
                double off = round2(price * num(c, "value", 0) / 100.0);
                after -= off;
                adjustments.add(obj("_type", "price_adjustment", "price_adjustment_id", "pa-" + str(c, "code") + "-" + i, "coupon_code", str(c, "code"),
                        "promotion_id", str(c, "code"), "item_text", str(c, "text"), "price", -off, "manual", false, "custom", false,
                        "applied_discount", obj("type", "percentage", "percentage", num(c, "value", 0))));
            }
            // base_price and price are before the sale (the regular price), price_after_item_discount after it and the
            // category coupons: the bag and checkout strike price through beside price_after_item_discount
            it.addProperty("base_price", num(m, "regPrice", unit));
            it.addProperty("price", round2(num(m, "regPrice", unit) * qty));
            it.addProperty("price_after_item_discount", round2(after));
            it.add("price_adjustments", adjustments);
            it.addProperty("c_regPrice", num(m, "regPrice", 0));
            it.add("c_promoPrice", m.has("promoPrice") ? m.get("promoPrice") : null);
            it.addProperty("c_articleUOM", str(m, "uom"));
            it.addProperty("item_text", str(it, "product_name"));
            JsonObject s = shipment(b, str(it, "shipment_id"));
            String store = s == null ? null : str(s, "c_fromStoreId");
            int available = store == null || "me".equals(store) ? data.onlineStock(pid) : data.storeStock(store, pid);
            it.add("inventory", inventory(pid, available));
            if (qty > available)
                flash.add(obj("_type", "flash", "type", "ProductItemNotAvailable", "path", "$.product_items[" + i + "]",
                        "message", "Only " + available + " of product '" + pid + "' are available", "details", obj("product_id", pid, "available", available)));
            subTotal += after;
            count += qty;
        }
        subTotal = round2(subTotal);
        JsonArray orderAdjustments = new JsonArray();
        double orderDiscount = 0;
        JsonObject freeShipping = null;
        for (JsonElement e : list(b, "coupon_items")) {
            JsonObject ci = e.getAsJsonObject();
            JsonObject c = coupon(str(ci, "code"));
            boolean applies = false;
            if (c != null && str(c, "category") != null) {
                for (JsonElement x : items)
                    for (JsonElement pa : list(x.getAsJsonObject(), "price_adjustments")) applies |= str(c, "code").equals(str(pa.getAsJsonObject(), "coupon_code"));
            } else if (c != null && "shipping".equals(str(c, "type"))) {
                applies = items.size() > 0;
                if (applies) freeShipping = c;
            } else if (c != null && subTotal > 0 && subTotal >= num(c, "min_subtotal", 0)) {
                double off = "percent".equals(str(c, "type")) ? round2(subTotal * num(c, "value", 0) / 100.0) : Math.min(subTotal, num(c, "value", 0));
                orderDiscount += off;
                applies = true;
                orderAdjustments.add(obj("_type", "price_adjustment", "price_adjustment_id", "pa-" + str(c, "code"), "coupon_code", str(c, "code"),
                        "promotion_id", str(c, "code"), "item_text", str(c, "text"), "price", -off, "manual", false, "custom", false,
                        "c_cartCouponMessage", str(c, "text")));
            }
            ci.addProperty("status_code", applies ? "applied" : "no_applicable_promotion");
            ci.addProperty("valid", true);
        }
        double productTotal = round2(Math.max(0, subTotal - orderDiscount));
        // each line bears its share of the order's coupons, as the shipments' product_total below
        for (JsonElement x : items) {
            double after = num(x.getAsJsonObject(), "price_after_item_discount", 0);
            x.getAsJsonObject().addProperty("price_after_order_discount", round2(subTotal > 0 ? after - orderDiscount * after / subTotal : after));
        }
        double shippingTotal = 0;
        JsonArray shippingItems = new JsonArray();
        for (JsonElement e : list(b, "shipments")) {
            JsonObject s = e.getAsJsonObject();
            double merch = 0;
            boolean used = false;
            for (JsonElement x : items)
                if (str(s, "shipment_id").equals(str(x.getAsJsonObject(), "shipment_id"))) {
                    used = true;
                    merch += num(x.getAsJsonObject(), "price_after_item_discount", 0);
                }
            JsonObject m = shippingMethod(str(s.getAsJsonObject("shipping_method"), "id"));
            double price = !used || m == null ? 0 : num(m, "price", 0), cost = price;
            // a free-shipping coupon takes the standard price off as its adjustment on the shipping item
            JsonArray shippingAdjustments = new JsonArray();
            if ("standard".equals(str(m, "id")) && freeShipping != null && price > 0)
                shippingAdjustments.add(obj("_type", "price_adjustment", "price_adjustment_id", "pa-" + str(freeShipping, "code") + "-" + str(s, "shipment_id"),
                        "coupon_code", str(freeShipping, "code"), "promotion_id", str(freeShipping, "code"), "item_text", str(freeShipping, "text"),
                        "price", -price, "manual", false, "custom", false, "applied_discount", obj("type", "free")));
            if ("standard".equals(str(m, "id")) && (freeShipping != null || productTotal >= num(m, "free_over", Double.MAX_VALUE))) cost = 0;
            shippingTotal += cost;
            if (m != null) s.add("shipping_method", methodJson(m, num(m, "price", 0)));
            double shipmentProducts = round2(subTotal > 0 ? merch - orderDiscount * merch / subTotal : merch);
            s.addProperty("product_sub_total", round2(merch));
            s.addProperty("product_total", shipmentProducts);
            s.addProperty("merchandize_total_tax", round2(shipmentProducts * rate));
            s.addProperty("adjusted_merchandize_total_tax", round2(shipmentProducts * rate));
            s.addProperty("shipping_total_tax", round2(cost * rate));
            s.addProperty("adjusted_shipping_total_tax", round2(cost * rate));
            s.addProperty("shipping_total", cost);
            s.addProperty("tax_total", round2((shipmentProducts + cost) * rate));
            s.addProperty("shipment_total", round2((shipmentProducts + cost) * (1 + rate)));
            s.addProperty("shipping_status", "not_shipped");
            if (used) shippingItems.add(obj("_type", "shipping_item", "item_id", "si-" + str(s, "shipment_id"), "shipment_id", str(s, "shipment_id"),
                    "price", shippingAdjustments.size() > 0 ? price : cost, "price_after_item_discount", cost, "item_text", m == null ? "" : str(m, "name"),
                    "price_adjustments", shippingAdjustments));
        }
        double tax = round2((productTotal + shippingTotal) * rate);
        b.addProperty("product_sub_total", subTotal);
        b.addProperty("product_total", productTotal);
        b.addProperty("shipping_total", round2(shippingTotal));
        b.addProperty("shipping_total_tax", round2(shippingTotal * rate));
        b.addProperty("merchandize_total_tax", round2(productTotal * rate));
        b.addProperty("adjusted_merchandize_total_tax", round2(productTotal * rate));
        b.addProperty("adjusted_shipping_total_tax", round2(shippingTotal * rate));
        b.addProperty("tax_total", tax);
        b.addProperty("order_total", round2(productTotal + shippingTotal + tax));
        b.addProperty("product_items_count", count);
        b.add("order_price_adjustments", orderAdjustments);
        b.add("shipping_items", shippingItems);
        b.add("_flash", flash);
        b.addProperty("last_modified", now());
    }

    // ---------------------------------------------------------------- orders

    static Object createOrder(Req r) {
        JsonObject me = caller(r);
        if (me == null) return fault(401, "InvalidAccessTokenException", "The access token is invalid");
        String id = str(r.jsonObj(), "basket_id");
        JsonObject b = data.baskets.get(id);
        if (b == null || !str(me, "customer_id").equals(str(b.getAsJsonObject("customer_info"), "customer_id")))
            return fault(404, "BasketNotFoundException", "No basket with id " + id);
        recalc(b);
        if (list(b, "product_items").size() == 0) return fault(400, "EmptyBasketException", "The basket has no items");
        if (str(b.getAsJsonObject("customer_info"), "email") == null) return fault(400, "MissingCustomerEmailException", "The basket has no customer email");
        if (!b.has("billing_address")) return fault(400, "MissingBillingAddressException", "The basket has no billing address");
        for (JsonElement e : list(b, "shipments")) {
            JsonObject s = e.getAsJsonObject();
            boolean used = false;
            for (JsonElement x : list(b, "product_items")) used |= str(s, "shipment_id").equals(str(x.getAsJsonObject(), "shipment_id"));
            if (used && !s.has("shipping_address")) return fault(400, "MissingShippingAddressException", "Shipment " + str(s, "shipment_id") + " has no shipping address");
        }
        if (list(b, "_flash").size() > 0) return fault(400, "ProductItemNotAvailableException", str(list(b, "_flash").get(0).getAsJsonObject(), "message"));
        for (JsonElement x : list(b, "product_items")) {
            JsonObject it = x.getAsJsonObject();
            JsonObject s = shipment(b, str(it, "shipment_id"));
            String store = str(s, "c_fromStoreId");
            int qty = (int) num(it, "quantity", 0);
            if (store == null || "me".equals(store)) data.stock.merge(str(it, "product_id"), -qty, Integer::sum);
            else {
                JsonObject inv = data.store(store).getAsJsonObject("inventory");
                inv.addProperty(str(it, "product_id"), num(inv, str(it, "product_id"), 0) - qty);
            }
        }
        JsonObject o = b.deepCopy();
        o.remove("basket_id");
        o.remove("_flash");
        String no = String.format("%08d", data.counter + 1);
        data.counter++;
        o.addProperty("_type", "order");
        o.addProperty("order_no", no);
        o.addProperty("order_token", Data.token());
        o.addProperty("status", "created");
        o.addProperty("confirmation_status", "not_confirmed");
        o.addProperty("export_status", "not_exported");
        o.addProperty("shipping_status", "not_shipped");
        o.addProperty("site_id", "ObreRia");
        o.addProperty("created_by", "Customer");
        o.addProperty("customer_name", str(b.getAsJsonObject("billing_address"), "full_name"));
        o.addProperty("creation_date", now());
        for (JsonElement e : list(o, "payment_instruments")) charge(e.getAsJsonObject());
        updatePaymentStatus(o);
        data.orders.put(no, o);
        data.baskets.remove(id);
        return shown(o);
    }

    /** Takes a gift card payment off the card's balance. */
    static void charge(JsonObject pi) {
        if (!"GIFT_CERTIFICATE".equals(str(pi, "payment_method_id"))) return;
        JsonObject gc = giftCard(str(pi, "gift_certificate_code"));
        if (gc != null) gc.addProperty("balance", round2(num(gc, "balance", 0) - num(pi, "amount", 0)));
    }

    static void updatePaymentStatus(JsonObject o) {
        double paid = 0;
        for (JsonElement e : list(o, "payment_instruments")) paid += num(e.getAsJsonObject(), "amount", 0);
        boolean full = round2(paid) >= num(o, "order_total", 0);
        o.addProperty("payment_status", full ? "paid" : paid > 0 ? "part_paid" : "not_paid");
        if (full && "created".equals(str(o, "status"))) {
            o.addProperty("status", "new");
            o.addProperty("confirmation_status", "confirmed");
        }
    }

    static Object patchOrder(Req r, JsonObject o) {
        JsonObject in = r.jsonObj();
        String status = str(in, "status");
        if (status != null) {
            if (!List.of("created", "new", "cancelled", "failed").contains(status))
                return fault(400, "InvalidOrderStatusException", "Status '" + status + "' cannot be set");
            if (status.equals("failed") && !"created".equals(str(o, "status")))
                return fault(400, "OrderStatusTransitionException", "Only a created order can fail");
            o.addProperty("status", status);
        }
        for (Map.Entry<String, JsonElement> kv : in.entrySet()) if (kv.getKey().startsWith("c_")) o.add(kv.getKey(), kv.getValue());
        return o;
    }

    // ---------------------------------------------------------------- customers

    static JsonObject customerJson(JsonObject c) {
        boolean guest = bool(c, "guest");
        JsonObject out = obj("_v", "24.1", "_type", "customer", "auth_type", guest ? "guest" : "registered", "customer_id", str(c, "customer_id"),
                "preferred_locale", "en_US");
        if (!guest) {
            out.addProperty("customer_no", str(c, "customer_no"));
            out.addProperty("email", str(c, "email"));
            out.addProperty("login", str(c, "email"));
            out.addProperty("first_name", str(c, "first_name"));
            out.addProperty("last_name", str(c, "last_name"));
            out.addProperty("phone_home", str(c, "phone"));
            out.addProperty("enabled", true);
            out.addProperty("c_myStore", str(c, "mystore"));
            out.addProperty("c_isObreriaPlusCustomer", bool(c, "c_isObreriaPlusCustomer"));
            out.addProperty("c_loyaltyId", str(c, "c_loyaltyId"));
            out.addProperty("creation_date", str(c, "creation_date") == null ? "2024-01-02T10:00:00.000Z" : str(c, "creation_date"));
            out.addProperty("c_hashedLogin", Services.sha256(str(c, "email").toLowerCase(Locale.ROOT)).toLowerCase(Locale.ROOT));
        }
        out.add("addresses", list(c, "addresses"));
        out.add("payment_instruments", list(c, "payment_instruments"));
        return out;
    }

    static Object patchCustomer(Req r, JsonObject c) {
        Map<String, String> names = Map.of("first_name", "first_name", "last_name", "last_name", "phone_home", "phone", "email", "email",
                "c_myStore", "mystore", "c_loyaltyId", "c_loyaltyId");
        for (Map.Entry<String, JsonElement> kv : r.jsonObj().entrySet()) {
            String k = names.get(kv.getKey());
            if (k != null && !kv.getValue().isJsonNull()) c.add(k, kv.getValue());
        }
        return customerJson(c);
    }

    static Object deleteCustomer(JsonObject c) {
        data.users.getAsJsonArray("users").remove(c);
        data.guests.remove(str(c, "customer_id"));
        data.ocapiTokens.values().removeIf(id -> id.equals(str(c, "customer_id")));
        return null;
    }

    static JsonObject result(String type, JsonArray items) {
        return obj("_v", "24.1", "_type", type, "count", items.size(), "data", items, "start", 0, "total", items.size());
    }

    static Object customerBaskets(JsonObject c) {
        JsonArray out = new JsonArray();
        for (JsonObject b : data.baskets.values())
            if (str(c, "customer_id").equals(str(b.getAsJsonObject("customer_info"), "customer_id"))) {
                recalc(b);
                out.add(shown(b));
            }
        return obj("_v", "24.1", "_type", "baskets_result", "baskets", out, "total", out.size());
    }

    static Object customerOrders(JsonObject c) {
        JsonArray out = new JsonArray();
        for (JsonObject o : data.orders.values())
            if (str(c, "customer_id").equals(str(o.getAsJsonObject("customer_info"), "customer_id"))) out.add(o);
        return result("customer_order_result", out);
    }

    static Object saveAddress(Req r, JsonObject c, String id) {
        JsonArray list = c.has("addresses") ? c.getAsJsonArray("addresses") : new JsonArray();
        c.add("addresses", list);
        JsonObject old = id == null ? null : find(list, "address_id", id);
        if (id != null && old == null) return fault(404, "CustomerAddressNotFoundException", "No address " + id);
        JsonObject in = r.jsonObj();
        if (old != null) for (Map.Entry<String, JsonElement> kv : old.entrySet()) if (!in.has(kv.getKey())) in.add(kv.getKey(), kv.getValue());
        JsonObject a = address(in);
        if (a.has("fault")) return Resp.json(400, a);
        a.addProperty("_type", "customer_address");
        if (!a.has("preferred")) a.addProperty("preferred", false);
        String newId = str(in, "address_id") == null ? data.nextId("address") : str(in, "address_id");
        if (old == null && find(list, "address_id", newId) != null) return fault(400, "CustomerAddressIdAlreadyInUseException", "Address id " + newId + " is in use");
        a.addProperty("address_id", newId);
        if (bool(a, "preferred")) for (JsonElement e : list) e.getAsJsonObject().addProperty("preferred", false);
        if (old != null) list.set(indexOf(list, old), a);
        else list.add(a);
        return a;
    }

    static Object removeFrom(JsonObject owner, String listKey, String idKey, String id) {
        JsonObject x = find(list(owner, listKey), idKey, id);
        if (x == null) return fault(404, "NotFoundException", "No entry " + id);
        owner.getAsJsonArray(listKey).remove(x);
        return null;
    }

    static Object addCustomerPayment(Req r, JsonObject c) {
        JsonObject in = r.jsonObj();
        JsonObject holder = obj("order_total", 0, "customer_info", obj("customer_id", str(c, "customer_id")), "payment_instruments", new JsonArray());
        JsonObject pi = instrument(in, holder, data.nextId("pi"));
        if (pi.has("fault")) return Resp.json(400, pi);
        pi.addProperty("_type", "customer_payment_instrument");
        pi.addProperty("c_paymentToken", "tok_" + str(pi, "payment_instrument_id"));
        pi.remove("amount");
        pi.addProperty("creation_date", now());
        JsonArray list = c.has("payment_instruments") ? c.getAsJsonArray("payment_instruments") : new JsonArray();
        c.add("payment_instruments", list);
        list.add(pi);
        return pi;
    }

    static JsonArray productLists(JsonObject c) {
        return data.productLists.computeIfAbsent(str(c, "customer_id"), k -> new JsonArray());
    }

    static Object createProductList(Req r, JsonObject c) {
        JsonObject in = r.jsonObj();
        JsonObject l = obj("_type", "customer_product_list", "id", data.nextId("list"), "type", str(in, "type") == null ? "wish_list" : str(in, "type"),
                "name", str(in, "name"), "description", str(in, "description"), "public", bool(in, "public"),
                "creation_date", now(), "customer_product_list_items", new JsonArray());
        productLists(c).add(l);
        return l;
    }

    static Object withList(Req r, JsonObject c, Op op) {
        JsonObject l = find(productLists(c), "id", r.var("l"));
        if (l == null) return fault(404, "CustomerProductListNotFoundException", "No product list " + r.var("l"));
        return op.apply(l);
    }

    static JsonArray listItems(JsonObject l) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(l, "customer_product_list_items")) {
            JsonObject it = e.getAsJsonObject().deepCopy();
            if (data.products.containsKey(str(it, "product_id"))) it.add("product", productJson(str(it, "product_id")));
            out.add(it);
        }
        return out;
    }

    static Object addListItem(Req r, JsonObject l) {
        JsonObject in = r.jsonObj();
        String pid = str(in, "product_id");
        if (!data.products.containsKey(pid)) return fault(400, "ProductNotFoundException", "No product '" + pid + "'");
        JsonObject existing = find(list(l, "customer_product_list_items"), "product_id", pid);
        if (existing != null) {
            existing.addProperty("quantity", (int) (num(existing, "quantity", 1) + num(in, "quantity", 1)));
            return existing;
        }
        JsonObject it = obj("_type", "customer_product_list_item", "id", data.nextId("item"), "product_id", pid,
                "quantity", (int) num(in, "quantity", 1), "priority", (int) num(in, "priority", 0), "public", bool(in, "public"), "type", "product");
        l.getAsJsonArray("customer_product_list_items").add(it);
        return it;
    }
}
