// Stand-in for the hosts that the library stand-ins in stubs/java call: the reviews service
// (reviews.example: reviews with their statistics, the review form, submissions, photo uploads,
// helpfulness votes and reports, the conversion pixel), the search service (ac.cnstrc.com:
// autocomplete, search, browse and recommendation pods over the shop API's catalogue, and its
// tracking), the messaging service (messaging.example: contacts, events, each contact's inbox,
// delivery receipts) and the curbside service (flybuy.example: the pickup order of a redemption code
// with its customer and store). Data in data/sdks.json; what the trackers receive is kept for GET /__received.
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

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Server.Req;
import standin.Server.Resp;

/**
 * Each handler that register binds to a host and path reads the shop data (products, orders,
 * stores, categories) and the seeded data.sdks, and may change them in memory, so later calls see
 * the change. Review submissions are checked against the seeded form; a review that gives
 * photourl_N needs that URL's photo uploaded first, because submitReview finds it in
 * data.reviewPhotos under the normal-size URL that uploadPhoto stored. Votes and reports count
 * only once per fp value, which is kept in underscore fields that reviewJson leaves out of
 * responses. Search, browse and autocomplete filter master products with relevance and
 * facetValues, and each facet's counts skip that facet's own filter. The trending and bestseller
 * orders read tracked item_detail_load events and order revenue, so they change as the trackers
 * and orders fill.
 */
class Sdks {
    static void register() {
        route("reviews", "GET", "data/reviews.json", Sdks::reviews);
        route("reviews", "POST", "data/submitreview.json", Sdks::submitReview);
        route("reviews", "POST", "data/uploadphoto.json", Sdks::uploadPhoto);
        route("reviews", "POST", "data/submitfeedback.json", Sdks::feedback);
        route("reviews", "POST", "event", r -> {
            data.record("reviews", r.json());
            return null;
        });

        route("cnstrc", "GET", "autocomplete/{term}", keyed(Sdks::autocomplete));
        route("cnstrc", "GET", "search/{term}", keyed(r -> results(r, r.var("term"), null, null)));
        route("cnstrc", "GET", "browse/{name}/{value}", keyed(r -> results(r, null, r.var("name"), r.var("value"))));
        route("cnstrc", "GET", "recommendations/v1/pods/{pod}", keyed(Sdks::pod));
        route("cnstrc", "GET", "behavior", keyed(Sdks::behavior));
        route("cnstrc", "POST", "v2/behavioral_action/{action}", keyed(Sdks::resultClick));

        route("messaging", "POST", "contacts", r -> contact(r, false));
        route("messaging", "POST", "contacts/logout", r -> contact(r, true));
        route("messaging", "POST", "events", Sdks::events);
        route("messaging", "GET", "inbox", Sdks::inbox);
        route("messaging", "DELETE", "inbox/{mcID}", Sdks::deleteMessage);
        route("messaging", "POST", "push/delivered", r -> {
            if (str(r.jsonObj(), "mcID") == null) return Resp.json(400, obj("error", "mcID is required"));
            data.record("messaging", obj("path", r.path, "body", r.json()));
            return obj("success", true);
        });

        route("flybuy", "GET", "orders", Sdks::flybuyOrder);
    }

    static Integer intq(Req r, String key, int dflt) {
        try {
            return r.q(key) == null ? dflt : Integer.parseInt(r.q(key));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    // ---------------------------------------------------------------- reviews

    static JsonObject bvErrors(JsonArray errors) {
        return obj("HasErrors", errors.size() > 0, "Errors", errors);
    }

    static JsonObject bvError(String code, String message) {
        return bvErrors(arr(List.of(obj("Message", message, "Code", code))));
    }

    static JsonArray storedReviews() {
        return data.sdks.getAsJsonArray("reviews");
    }

    static int pos(JsonObject v) {
        return (int) num(v, "TotalPositiveFeedbackCount", 0);
    }

    static int neg(JsonObject v) {
        return (int) num(v, "TotalNegativeFeedbackCount", 0);
    }

    static JsonObject reviewJson(JsonObject v) {
        JsonObject out = new JsonObject();
        v.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> out.add(e.getKey(), e.getValue().deepCopy()));
        out.addProperty("TotalFeedbackCount", pos(v) + neg(v));
        out.addProperty("Helpfulness", pos(v) + neg(v) == 0 ? null : round2((double) pos(v) / (pos(v) + neg(v))));
        return out;
    }

    static Comparator<JsonObject> reviewOrder(String field) {
        switch (field) {
            case "SubmissionTime": return Comparator.comparing(v -> OffsetDateTime.parse(str(v, "SubmissionTime")).toInstant());
            case "Rating": return Comparator.comparingDouble(v -> num(v, "Rating", 0));
            case "HasPhotos": return Comparator.comparingInt(v -> list(v, "Photos").size() > 0 ? 1 : 0);
            case "TotalFeedbackCount": return Comparator.comparingInt(v -> pos(v) + neg(v));
            case "Helpfulness": return Comparator.comparingDouble(v -> pos(v) + neg(v) == 0 ? 0 : (double) pos(v) / (pos(v) + neg(v)));
            default: return null;
        }
    }

    static JsonObject statistics(List<JsonObject> reviews) {
        int[] counts = new int[6];
        Map<String, double[]> secondary = new LinkedHashMap<>();
        int recommended = 0, notRecommended = 0;
        double sum = 0;
        for (JsonObject v : reviews) {
            int rating = (int) num(v, "Rating", 0);
            counts[Math.max(0, Math.min(5, rating))]++;
            sum += rating;
            if (v.has("IsRecommended") && !v.get("IsRecommended").isJsonNull()) {
                if (v.get("IsRecommended").getAsBoolean()) recommended++;
                else notRecommended++;
            }
            JsonObject sr = v.getAsJsonObject("SecondaryRatings");
            if (sr != null) for (String k : sr.keySet()) {
                double[] acc = secondary.computeIfAbsent(k, x -> new double[2]);
                acc[0] += num(sr.getAsJsonObject(k), "Value", 0);
                acc[1]++;
            }
        }
        JsonArray distribution = new JsonArray();
        for (int i = 5; i >= 1; i--) if (counts[i] > 0) distribution.add(obj("RatingValue", i, "Count", counts[i]));
        JsonObject averages = new JsonObject();
        secondary.forEach((k, acc) -> averages.add(k, obj("Id", k, "AverageRating", round2(acc[0] / acc[1]), "ValueRange", 5)));
        return obj("TotalReviewCount", reviews.size(), "AverageOverallRating", reviews.isEmpty() ? null : round2(sum / reviews.size()),
                "OverallRatingRange", 5, "RatingDistribution", distribution, "SecondaryRatingsAverages", averages,
                "RecommendedCount", recommended, "NotRecommendedCount", notRecommended);
    }

    /** GET data/reviews.json: one page of a product's reviews, sorted by Sort=Field:asc|desc[,...], with its statistics. */
    static Object reviews(Req r) {
        String pid = r.q("ProductId");
        if (blank(pid)) return bvError("ERROR_PARAM_MISSING_FILTER", "ProductId is required");
        Integer limit = intq(r, "Limit", 10), offset = intq(r, "Offset", 0);
        if (limit == null || limit < 0 || limit > 100) return bvError("ERROR_PARAM_INVALID_LIMIT", "Limit must be between 0 and 100");
        if (offset == null || offset < 0) return bvError("ERROR_PARAM_INVALID_OFFSET", "Offset must be 0 or more");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : storedReviews()) if (pid.equals(str(e.getAsJsonObject(), "ProductId"))) all.add(e.getAsJsonObject());
        Comparator<JsonObject> order = null;
        for (String s : (r.q("Sort") == null ? "SubmissionTime:desc" : r.q("Sort")).split(",")) {
            String[] fo = s.split(":");
            Comparator<JsonObject> c = reviewOrder(fo[0]);
            if (c == null) return bvError("ERROR_PARAM_INVALID_SORT", "Reviews cannot be sorted by " + fo[0]);
            if (fo.length > 1 && fo[1].equalsIgnoreCase("desc")) c = c.reversed();
            order = order == null ? c : order.thenComparing(c);
        }
        List<JsonObject> sorted = new ArrayList<>(all);
        sorted.sort(order);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(sorted.size(), offset + limit); i++) page.add(reviewJson(sorted.get(i)));
        JsonObject includes = new JsonObject();
        JsonObject product = data.master(pid);
        if (r.q("Include") != null && r.q("Include").contains("Products") && (product != null || !all.isEmpty())) {
            JsonObject p = obj("Id", pid, "Name", str(product, "name"));
            if ("Reviews".equals(r.q("Stats"))) p.add("ReviewStatistics", statistics(all));
            includes.add("Products", arr(List.of(p)));
        }
        JsonObject out = bvErrors(new JsonArray());
        out.addProperty("Limit", limit);
        out.addProperty("Offset", offset);
        out.addProperty("TotalResults", all.size());
        out.add("Results", page);
        out.add("Includes", includes);
        out.addProperty("Locale", "en_US");
        return out;
    }

    /** POST data/submitreview.json: Action=Form lists the form's fields; Action=Submit checks them against the form and stores the review. */
    static Object submitReview(Req r) {
        Map<String, String> f = r.form();
        JsonArray form = data.sdks.getAsJsonArray("review_form");
        String pid = f.get("ProductId");
        if (blank(pid) || data.master(pid) == null) return bvError("ERROR_PARAM_INVALID_PRODUCTID", "Unknown ProductId " + pid);
        if ("Form".equals(f.get("Action"))) {
            JsonObject out = bvErrors(new JsonArray());
            out.add("Form", form.deepCopy());
            out.add("Review", null);
            return out;
        }
        if (!"Submit".equals(f.get("Action"))) return bvError("ERROR_PARAM_INVALID_PARAMETERS", "Action must be Submit or Form");
        JsonArray errors = new JsonArray();
        for (JsonElement e : form) {
            JsonObject field = e.getAsJsonObject();
            if (bool(field, "Required") && blank(f.get(str(field, "Id"))))
                errors.add(obj("Message", str(field, "Id") + " is required", "Code", "ERROR_FORM_REQUIRED", "Field", str(field, "Id")));
        }
        if (f.containsKey("AgreedToTermsAndConditions") && !"true".equals(f.get("AgreedToTermsAndConditions")))
            errors.add(obj("Message", "The terms must be accepted", "Code", "ERROR_FORM_REJECTED", "Field", "AgreedToTermsAndConditions"));
        String email = f.get("UserEmail");
        if (!blank(email) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            errors.add(obj("Message", "Enter a valid email address", "Code", "ERROR_FORM_INVALID_EMAILADDRESS", "Field", "UserEmail"));
        JsonObject secondary = new JsonObject();
        for (String k : f.keySet()) {
            if (!k.equals("Rating") && !k.startsWith("rating_")) continue;
            int v;
            try {
                v = Integer.parseInt(f.get(k));
            } catch (NumberFormatException ex) {
                v = 0;
            }
            if (v < 1 || v > 5) errors.add(obj("Message", k + " must be from 1 to 5", "Code", "ERROR_FORM_INVALID_OPTION", "Field", k));
            else if (k.startsWith("rating_")) secondary.add(k.substring(7), obj("Id", k.substring(7), "Value", v, "ValueRange", 5));
        }
        JsonArray photos = new JsonArray();
        for (int i = 1; f.containsKey("photourl_" + i); i++) {
            JsonObject photo = data.reviewPhotos.get(f.get("photourl_" + i));
            if (photo == null) {
                errors.add(obj("Message", "Photo " + i + " was not uploaded", "Code", "ERROR_FORM_INVALID_OPTION", "Field", "photourl_" + i));
                continue;
            }
            photo = photo.deepCopy();
            photo.addProperty("Caption", f.get("photocaption_" + i));
            photos.add(photo);
        }
        for (JsonElement e : storedReviews())
            if (!blank(email) && pid.equals(str(e.getAsJsonObject(), "ProductId")) && email.equalsIgnoreCase(str(e.getAsJsonObject(), "_UserEmail")))
                errors.add(obj("Message", "You have already reviewed this product", "Code", "ERROR_DUPLICATE_SUBMISSION"));
        if (errors.size() > 0) {
            JsonObject out = bvErrors(errors);
            out.add("Form", form.deepCopy());
            out.add("Review", null);
            return out;
        }
        JsonObject context = new JsonObject();
        f.forEach((k, v) -> {
            if (k.startsWith("contextdatavalue_")) context.add(k.substring(17), obj("Id", k.substring(17), "Value", v));
        });
        String id = data.nextId("rv");
        String recommended = f.get("IsRecommended");
        JsonObject review = obj("Id", id, "ProductId", pid, "Rating", Integer.parseInt(f.get("Rating")), "Title", f.get("Title"),
                "ReviewText", f.get("ReviewText"), "UserNickname", f.get("UserNickname"), "UserLocation", f.get("UserLocation"),
                "SubmissionTime", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(OffsetDateTime.now(ZoneOffset.UTC)),
                "IsRecommended", recommended == null || recommended.equals("null") ? null : Boolean.parseBoolean(recommended),
                "IsSyndicated", false, "TotalPositiveFeedbackCount", 0, "TotalNegativeFeedbackCount", 0,
                "SecondaryRatings", secondary, "ContextDataValues", context, "Photos", photos, "_UserEmail", email, "_fp", f.get("fp"));
        storedReviews().add(review);
        JsonObject out = bvErrors(new JsonArray());
        out.add("Review", obj("Id", id, "SubmissionTime", str(review, "SubmissionTime")));
        out.add("Form", new JsonArray());
        return out;
    }

    /** The parts of a multipart/form-data body by name; a file part's name is also given with ".filename". */
    static Map<String, String> multipart(Req r) {
        Map<String, String> out = new LinkedHashMap<>();
        String type = r.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return out;
        String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        for (String part : r.body.split(Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            Matcher name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            String body = part.substring(sep + 4);
            out.put(name.group(1), body.endsWith("\r\n") ? body.substring(0, body.length() - 2) : body);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) out.put(name.group(1) + ".filename", file.group(1));
        }
        return out;
    }

    static Object uploadPhoto(Req r) {
        Map<String, String> parts = multipart(r);
        if (!"review".equals(parts.get("ContentType"))) return bvError("ERROR_PARAM_INVALID_PARAMETERS", "ContentType must be review");
        if (!parts.containsKey("photo.filename") || parts.get("photo").isEmpty()) return bvError("ERROR_FORM_REQUIRED", "A photo file is required");
        String id = data.nextId("ph");
        String base = "https://reviews.example/photos/" + id;
        JsonObject photo = obj("Id", id, "Sizes", obj("normal", obj("Id", "normal", "Url", base + "_normal.jpg"),
                "thumbnail", obj("Id", "thumbnail", "Url", base + "_thumbnail.jpg")));
        data.reviewPhotos.put(base + "_normal.jpg", photo);
        JsonObject out = bvErrors(new JsonArray());
        out.add("Photo", photo.deepCopy());
        return out;
    }

    /** POST data/submitfeedback.json: a helpfulness vote (counted) or an inappropriate report (counted); one of each per fingerprint. */
    static Object feedback(Req r) {
        Map<String, String> f = r.form();
        if (!"review".equals(f.get("ContentType"))) return bvError("ERROR_PARAM_INVALID_PARAMETERS", "ContentType must be review");
        JsonObject v = find(storedReviews(), "Id", f.get("ContentId"));
        if (v == null) return bvError("ERROR_PARAM_INVALID_CONTENTID", "No review " + f.get("ContentId"));
        String type = f.get("FeedbackType"), vote = f.get("Vote");
        if ("helpfulness".equals(type) && !"positive".equals(vote) && !"negative".equals(vote))
            return bvError("ERROR_FORM_REQUIRED", "Vote must be positive or negative");
        if (!"helpfulness".equals(type) && !"inappropriate".equals(type))
            return bvError("ERROR_PARAM_INVALID_PARAMETERS", "FeedbackType must be helpfulness or inappropriate");
        String voters = "_" + type;
        if (!v.has(voters)) v.add(voters, new JsonArray());
        if (f.get("fp") != null) {
            for (JsonElement e : v.getAsJsonArray(voters))
                if (f.get("fp").equals(e.getAsString())) return bvError("ERROR_DUPLICATE_SUBMISSION", "Feedback was already given");
            v.getAsJsonArray(voters).add(f.get("fp"));
        }
        String counter = "inappropriate".equals(type) ? "TotalInappropriateFeedbackCount"
                : "positive".equals(vote) ? "TotalPositiveFeedbackCount" : "TotalNegativeFeedbackCount";
        v.addProperty(counter, (int) num(v, counter, 0) + 1);
        JsonObject out = bvErrors(new JsonArray());
        out.add("Feedback", "helpfulness".equals(type) ? obj("Helpfulness", obj("Vote", vote)) : obj("Inappropriate", obj("ReasonText", null)));
        return out;
    }

    // ---------------------------------------------------------------- search

    static Function<Req, Object> keyed(Function<Req, Object> h) {
        return r -> blank(r.q("key")) ? Resp.json(401, obj("message", "You must supply an API key (key)")) : h.apply(r);
    }

    static final double[][] PRICES = {{0, 5}, {5, 10}, {10, 20}, {20, 50}, {50, 1000}};
    static final String[][] FACETS = {{"brand", "Brand"}, {"Current Price", "Price"}, {"isSale", "On Sale"}, {"isNew", "New Arrivals"}};
    static final String[][] SORTS = {{"Best Match", "relevance", "descending"}, {"Price Low to High", "Base Price", "ascending"},
            {"Price High to Low", "Base Price", "descending"}, {"Top Rated", "bvAverageRating", "descending"},
            {"Best Sellers", "revenueWeek", "descending"}, {"Trending Now", "viewsDay", "descending"}, {"Newest", "daysOnline", "ascending"}};

    static List<JsonObject> masters() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : data.products.values()) if (!p.has("master")) out.add(p);
        return out;
    }

    static List<String> storeKeys() {
        List<String> out = new ArrayList<>();
        for (JsonElement s : data.stores.getAsJsonArray("stores")) out.add(str(s.getAsJsonObject(), "clientkey"));
        return out;
    }

    static String priceBucket(double p) {
        for (double[] b : PRICES) if (p >= b[0] && p < b[1]) return (int) b[0] + "-" + (int) b[1];
        return null;
    }

    /** The facet values of a product that filters[name] can select. */
    static Map<String, List<String>> facetValues(JsonObject m) {
        String id = str(m, "id");
        Map<String, List<String>> f = new LinkedHashMap<>();
        f.put("IsDisplayableOnSite", List.of("True"));
        f.put("productGroup", List.of("Product"));
        f.put("masterType", List.of(m.has("variants") ? "master" : "simple"));
        f.put("brand", List.of(str(m, "brand")));
        f.put("Current Price", List.of(String.valueOf(priceBucket(data.price(id)))));
        f.put("isSale", List.of(m.has("promoPrice") ? "True" : "False"));
        f.put("isNew", List.of(bool(m, "isNew") ? "True" : "False"));
        for (String k : storeKeys()) f.put("store" + k, List.of(data.storeStock(k, id) > 0 ? "True" : "False"));
        return f;
    }

    static boolean inGroup(JsonObject m, String group) {
        return "shopping".equals(group) || Ocapi.inCategory(str(m, "category"), group);
    }

    static boolean matches(JsonObject m, Map<String, List<String>> filters, String skip) {
        Map<String, List<String>> have = facetValues(m);
        for (Map.Entry<String, List<String>> e : filters.entrySet()) {
            if (e.getKey().equals(skip)) continue;
            List<String> want = e.getValue();
            boolean ok = e.getKey().equals("group_id") ? want.stream().anyMatch(g -> inGroup(m, g))
                    : have.getOrDefault(e.getKey(), List.of()).stream().anyMatch(h -> want.stream().anyMatch(h::equalsIgnoreCase));
            if (!ok) return false;
        }
        return true;
    }

    static String searchText(JsonObject m) {
        StringBuilder sb = new StringBuilder(Ocapi.text(m));
        for (JsonElement v : list(m, "variants")) sb.append(' ').append(str(v.getAsJsonObject(), "id"));
        for (JsonElement a : list(m, "attributes"))
            for (JsonElement v : list(a.getAsJsonObject(), "values")) sb.append(' ').append(str(v.getAsJsonObject(), "name"));
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    static List<String> words(String term) {
        List<String> out = new ArrayList<>();
        for (String w : term.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")) if (!w.isEmpty()) out.add(w);
        return out;
    }

    /** Every word of the term is in the product's text (a plural's "s" dropped); an exact id or variant id ranks first. */
    static int relevance(JsonObject m, String term) {
        if (term == null) return 0;
        String t = searchText(m);
        for (String w : words(term)) if (!t.contains(w.length() > 3 && w.endsWith("s") ? w.substring(0, w.length() - 1) : w)) return -1;
        if (term.equalsIgnoreCase(str(m, "id")) || find(list(m, "variants"), "id", term) != null) return 1000;
        return 1 + Ocapi.nameMatches(m, term);
    }

    static String masterOf(String id) {
        JsonObject m = data.master(id);
        return m == null ? id : str(m, "id");
    }

    /** Sales of a product in the shop API's orders of the last `days` days (all orders when 0). */
    static double revenue(String id, int days) {
        double sum = 0;
        Instant since = Instant.now().minus(days, ChronoUnit.DAYS);
        for (JsonObject o : data.orders.values()) {
            if (days > 0 && Instant.parse(str(o, "creation_date")).isBefore(since)) continue;
            for (JsonElement e : list(o, "product_items"))
                if (id.equals(masterOf(str(e.getAsJsonObject(), "product_id")))) sum += num(e.getAsJsonObject(), "price_after_item_discount", 0);
        }
        return sum;
    }

    /** Product page views tracked (action item_detail_load). */
    static int views(String id) {
        int n = 0;
        for (JsonElement e : data.received.getOrDefault("cnstrc", new JsonArray()))
            if ("item_detail_load".equals(str(e.getAsJsonObject(), "action")) && id.equals(masterOf(str(e.getAsJsonObject(), "item_id")))) n++;
        return n;
    }

    static Comparator<JsonObject> order(String sortBy, String term) {
        switch (sortBy) {
            case "Base Price": return Comparator.comparingDouble(m -> num(m, "regPrice", 0));
            case "Current Price": return Comparator.comparingDouble(m -> data.price(str(m, "id")));
            case "bvAverageRating": return Comparator.comparingDouble(m -> num(m, "rating", 0));
            case "bvReviewCount": return Comparator.comparingDouble(m -> num(m, "reviews", 0));
            case "revenueWeek": return Comparator.comparingDouble(m -> revenue(str(m, "id"), 7));
            case "viewsDay": return Comparator.comparingInt(m -> views(str(m, "id")));
            case "daysOnline": return Comparator.comparingInt(m -> bool(m, "isNew") ? 7 : 365);
            default: return Comparator.comparingInt(m -> relevance(m, term));
        }
    }

    static JsonObject result(JsonObject m, Set<String> hiddenFields, String term) {
        String id = str(m, "id");
        JsonArray facets = new JsonArray();
        boolean pickup = false;
        for (String k : storeKeys()) {
            boolean has = data.storeStock(k, id) > 0;
            pickup |= has && bool(data.store(k), "buyonline");
            if (hiddenFields.contains("facets.store" + k)) facets.add(obj("name", "store" + k, "values", arr(List.of(String.valueOf(has)))));
        }
        JsonObject category = data.categories.get(str(m, "category"));
        JsonObject meta = obj("ID", id, "name", str(m, "name"), "brand", str(m, "brand"), "Base Price", num(m, "regPrice", 0),
                "Current Price", data.price(id), "masterType", m.has("variants") ? "master" : "simple", "Promo Badge Text", str(m, "badge"),
                "isSale", m.has("promoPrice"), "isNew", bool(m, "isNew"), "Available", data.onlineStock(id) > 0,
                "bvAverageRating", num(m, "rating", 0), "bvReviewCount", num(m, "reviews", 0), "articleUnitOfMeasure", str(m, "uom"),
                "categoryDescription", str(category, "name"), "availableForInStorePickup", pickup);
        JsonObject out = obj("value", str(m, "name"), "data", obj("id", id, "image_url", "dw/image/v2/catalog/" + id + "_medium.png",
                "url", "/product/" + id + ".html", "facets", facets, "metadata", meta));
        if (term != null) out.add("matched_terms", arr(words(term)));
        return out;
    }

    static JsonObject group(String id, String name, List<JsonObject> hits) {
        JsonArray children = new JsonArray();
        String parent = "shopping".equals(id) ? "root" : id;
        for (JsonObject c : data.categories.values()) {
            if (!parent.equals(str(c, "parent"))) continue;
            List<JsonObject> in = hits.stream().filter(m -> inGroup(m, str(c, "id"))).toList();
            if (!in.isEmpty()) children.add(group(str(c, "id"), str(c, "name"), in));
        }
        return obj("group_id", id, "display_name", name, "count", hits.size(), "children", children);
    }

    /** search/{term} and browse/{name}/{value}: filters[name] (any of its values; all names), sort, page; facets, groups and sort options for the page. */
    static Object results(Req r, String term, String browseName, String browseValue) {
        Map<String, List<String>> filters = new LinkedHashMap<>();
        r.query.forEach((k, v) -> {
            if (k.startsWith("filters[") && k.endsWith("]")) filters.put(k.substring(8, k.length() - 1), v);
        });
        Map<String, List<String>> base = new LinkedHashMap<>();
        JsonObject search = data.sdks.getAsJsonObject("search");
        if ("collection_id".equals(browseName)) {
            JsonObject c = find(search.getAsJsonArray("collections"), "id", browseValue);
            if (c == null) return Resp.json(404, obj("message", "No collection " + browseValue));
            c.getAsJsonObject("filters").entrySet().forEach(e -> {
                List<String> values = new ArrayList<>();
                e.getValue().getAsJsonArray().forEach(v -> values.add(v.getAsString()));
                base.put(e.getKey(), values);
            });
        } else if (browseName != null) {
            base.put(browseName, List.of(browseValue));
        }
        Integer page = intq(r, "page", 1), perPage = intq(r, "num_results_per_page", 20);
        if (page == null || page < 1 || perPage == null || perPage < 0 || perPage > 200)
            return Resp.json(400, obj("message", "page must be 1 or more and num_results_per_page from 0 to 200"));
        String sortBy = r.q("sort_by") == null ? "relevance" : r.q("sort_by");
        String sortOrder = r.q("sort_order") == null ? "descending" : r.q("sort_order");
        JsonObject request = obj("page", page, "num_results_per_page", perPage, "section", r.q("section"), "sort_by", sortBy,
                "sort_order", sortOrder, "filters", Server.GSON.toJsonTree(filters));
        if (term != null) request.addProperty("term", term);
        else {
            request.addProperty("browse_filter_name", browseName);
            request.addProperty("browse_filter_value", browseValue);
        }
        JsonObject content = new JsonObject();
        JsonObject out = obj("response", content, "result_id", Data.token(), "request", request);
        for (JsonElement e : list(search, "redirects")) {
            if (term == null || !list(e.getAsJsonObject(), "terms").contains(Server.json(String.join(" ", words(term))))) continue;
            content.add("redirect", obj("data", obj("url", str(e.getAsJsonObject(), "url")), "matched_terms", list(e.getAsJsonObject(), "terms")));
            content.add("results", new JsonArray());
            content.add("facets", new JsonArray());
            content.add("groups", new JsonArray());
            content.addProperty("total_num_results", 0);
            return out;
        }
        Predicate<JsonObject> inScope = m -> relevance(m, term) >= 0 && matches(m, base, null);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject m : masters()) if (inScope.test(m) && matches(m, filters, null)) hits.add(m);
        Comparator<JsonObject> order = order(sortBy, term);
        hits.sort((sortOrder.equals("ascending") ? order : order.reversed()).thenComparing(m -> str(m, "name")));

        Set<String> hidden = new LinkedHashSet<>(r.query.getOrDefault("fmt_options[hidden_fields]", List.of()));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(hits.size(), page * perPage); i++) results.add(result(hits.get(i), hidden, term));

        JsonArray facets = new JsonArray();
        for (String[] f : FACETS) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            if (f[0].equals("Current Price")) for (double[] b : PRICES) counts.put((int) b[0] + "-" + (int) b[1], 0);
            for (JsonObject m : masters())
                if (inScope.test(m) && matches(m, filters, f[0])) for (String v : facetValues(m).get(f[0])) counts.merge(v, 1, Integer::sum);
            List<String> chosen = filters.getOrDefault(f[0], List.of());
            JsonArray options = new JsonArray();
            counts.keySet().stream().sorted(f[0].equals("Current Price") ? (a, b) -> 0 : Comparator.naturalOrder()).forEach(v -> {
                if (counts.get(v) == 0) return;
                String label = f[0].equals("Current Price") ? "$" + v.replace("-", " - $") : v;
                options.add(obj("value", v, "display_name", label, "count", counts.get(v),
                        "status", chosen.stream().anyMatch(v::equalsIgnoreCase) ? "selected" : ""));
            });
            if (options.size() > 0) facets.add(obj("name", f[0], "display_name", f[1], "type", "multiple", "options", options));
        }
        List<String> groupFilter = base.containsKey("group_id") ? base.get("group_id") : filters.getOrDefault("group_id", List.of());
        String root = groupFilter.size() == 1 && data.categories.containsKey(groupFilter.get(0)) ? groupFilter.get(0) : "shopping";
        JsonArray sorts = new JsonArray();
        for (String[] s : SORTS)
            sorts.add(obj("display_name", s[0], "sort_by", s[1], "sort_order", s[2], "status", s[1].equals(sortBy) && s[2].equals(sortOrder) ? "selected" : ""));
        content.add("results", results);
        content.add("facets", facets);
        content.add("groups", arr(List.of(group(root, root.equals("shopping") ? "All" : str(data.categories.get(root), "name"), hits))));
        content.add("sort", obj("options", sorts));
        content.addProperty("total_num_results", hits.size());
        return out;
    }

    /** autocomplete/{term}: phrases (category, brand and product names) whose words start with the term's words, ranked by how many products they find; and products. */
    static Object autocomplete(Req r) {
        String term = r.var("term");
        Integer nSuggestions = intq(r, "num_results_Search Suggestions", 5), nProducts = intq(r, "num_results_Products", 5);
        if (nSuggestions == null || nProducts == null) return Resp.json(400, obj("message", "num_results_<section> must be a number"));
        Set<String> phrases = new LinkedHashSet<>();
        for (JsonObject c : data.categories.values()) if (!"root".equals(str(c, "id"))) phrases.add(str(c, "name").toLowerCase(Locale.ROOT));
        for (JsonObject m : masters()) {
            phrases.add(str(m, "brand").toLowerCase(Locale.ROOT));
            phrases.add(str(m, "name").toLowerCase(Locale.ROOT));
        }
        List<String> typed = words(term);
        Map<String, Integer> found = new LinkedHashMap<>();
        for (String p : phrases) {
            List<String> pw = words(p);
            if (typed.isEmpty() || !typed.stream().allMatch(t -> pw.stream().anyMatch(w -> w.startsWith(t)))) continue;
            int n = (int) masters().stream().filter(m -> relevance(m, p) >= 0).count();
            if (n > 0) found.put(p, n);
        }
        JsonArray suggestions = new JsonArray();
        found.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(e -> e.getKey().length()))
                .limit(nSuggestions).forEach(e -> suggestions.add(obj("value", e.getKey(), "data", obj("id", null, "total_num_results", e.getValue()),
                        "matched_terms", arr(typed))));
        JsonArray products = new JsonArray();
        masters().stream().filter(m -> relevance(m, term) >= 0).sorted(Comparator.comparingInt((JsonObject m) -> -relevance(m, term)))
                .limit(nProducts).forEach(m -> products.add(result(m, Set.of(), term)));
        return obj("sections", obj("Search Suggestions", suggestions, "Products", products), "result_id", Data.token(),
                "request", obj("term", term, "num_results_Search Suggestions", nSuggestions, "num_results_Products", nProducts));
    }

    static String topCategory(JsonObject m) {
        String c = str(m, "category");
        while (c != null && data.categories.containsKey(c) && !"root".equals(str(data.categories.get(c), "parent"))) c = str(data.categories.get(c), "parent");
        return c;
    }

    /** Orders that hold both the product and one of the seeds. */
    static int boughtWith(String id, Set<String> seeds) {
        int n = 0;
        for (JsonObject o : data.orders.values()) {
            Set<String> ids = new LinkedHashSet<>();
            for (JsonElement e : list(o, "product_items")) ids.add(masterOf(str(e.getAsJsonObject(), "product_id")));
            if (ids.contains(id) && ids.stream().anyMatch(seeds::contains)) n++;
        }
        return n;
    }

    /**
     * recommendations/v1/pods/{pod}: the pod's strategy over the catalogue, seeds and products out of stock left out.
     * alternative_items: same category, then same department; complementary_items: other departments, most often bought
     * with the seeds first; bestsellers: sales, then review count; trending: page views, then rating.
     */
    static Object pod(Req r) {
        String podId = r.var("pod");
        JsonObject pod = data.sdks.getAsJsonObject("search").getAsJsonObject("pods").getAsJsonObject(podId);
        if (pod == null) return Resp.json(400, obj("message", "No pod with id " + podId));
        Set<String> seeds = new LinkedHashSet<>();
        for (String id : r.query.getOrDefault("item_id", List.of())) seeds.add(masterOf(id));
        String strategy = str(pod, "strategy");
        if (seeds.isEmpty() && strategy.endsWith("_items")) return Resp.json(400, obj("message", "Pod " + podId + " needs item_id"));
        List<JsonObject> seedProducts = new ArrayList<>();
        for (String id : seeds) if (data.products.containsKey(id)) seedProducts.add(data.master(id));
        List<JsonObject> picks = new ArrayList<>();
        for (JsonObject m : masters()) {
            if (seeds.contains(str(m, "id")) || data.onlineStock(str(m, "id")) <= 0) continue;
            boolean sameDepartment = seedProducts.stream().anyMatch(s -> topCategory(s).equals(topCategory(m)));
            if (strategy.equals("alternative_items") && !sameDepartment) continue;
            if (strategy.equals("complementary_items") && sameDepartment) continue;
            picks.add(m);
        }
        Comparator<JsonObject> order;
        switch (strategy) {
            case "alternative_items":
                order = Comparator.comparingInt((JsonObject m) -> seedProducts.stream().anyMatch(s -> str(s, "category").equals(str(m, "category"))) ? 1 : 0)
                        .thenComparingDouble(m -> num(m, "rating", 0));
                break;
            case "complementary_items":
                order = Comparator.comparingInt((JsonObject m) -> boughtWith(str(m, "id"), seeds)).thenComparingDouble(m -> num(m, "rating", 0));
                break;
            case "trending":
                order = Comparator.comparingInt((JsonObject m) -> views(str(m, "id"))).thenComparingDouble(m -> num(m, "rating", 0));
                break;
            default:
                order = Comparator.comparingDouble((JsonObject m) -> revenue(str(m, "id"), 0)).thenComparingDouble(m -> num(m, "reviews", 0));
        }
        picks.sort(order.reversed());
        Integer n = intq(r, "num_results", (int) num(pod, "num_results", 10));
        JsonArray results = new JsonArray();
        picks.stream().limit(n == null ? 10 : n).forEach(m -> results.add(result(m, Set.of(), null)));
        // The client's pod model reads the title from "result_id" and the pod id from "response".
        JsonObject podJson = obj("id", podId, "display_name", str(pod, "display_name"), "result_id", str(pod, "display_name"), "response", podId);
        return obj("response", obj("pod", podJson, "results", results, "total_num_results", picks.size()), "result_id", Data.token(),
                "request", obj("pod_id", podId, "item_id", arr(seeds), "num_results", n));
    }

    static Object behavior(Req r) {
        if (blank(r.q("action"))) return Resp.json(400, obj("message", "action is required"));
        JsonObject e = new JsonObject();
        r.query.forEach((k, v) -> e.addProperty(k, v.get(0)));
        data.record("cnstrc", e);
        return null;
    }

    static Object resultClick(Req r) {
        JsonObject in = r.jsonObj();
        if (blank(str(in, "item_name")) || blank(str(in, "item_id"))) return Resp.json(400, obj("message", "item_name and item_id are required"));
        JsonObject e = in.deepCopy();
        e.addProperty("action", r.var("action"));
        data.record("cnstrc", e);
        return null;
    }

    // ---------------------------------------------------------------- messaging

    static Object contact(Req r, boolean logout) {
        JsonObject in = r.jsonObj();
        String device = str(in, "deviceId");
        if (blank(device)) return Resp.json(400, obj("error", "deviceId is required"));
        JsonObject c = data.contacts.computeIfAbsent(device, k -> obj("deviceId", k, "attributes", new JsonObject()));
        c.add("primaryKey", logout ? null : in.get("primaryKey"));
        if (!logout && in.has("token")) c.add("token", in.get("token"));
        if (in.has("attributes") && in.get("attributes").isJsonObject())
            in.getAsJsonObject("attributes").entrySet().forEach(e -> c.getAsJsonObject("attributes").add(e.getKey(), e.getValue()));
        data.record("messaging", obj("path", r.path, "body", in));
        return obj("success", true);
    }

    static Object events(Req r) {
        if (!r.json().isJsonArray()) return Resp.json(400, obj("error", "Expected a JSON array of events"));
        for (JsonElement e : r.json().getAsJsonArray())
            if (!e.isJsonObject() || blank(str(e.getAsJsonObject(), "event")) || blank(str(e.getAsJsonObject(), "deviceId")))
                return Resp.json(400, obj("error", "Every event needs event and deviceId"));
        for (JsonElement e : r.json().getAsJsonArray()) data.record("messaging", obj("path", r.path, "body", e));
        return obj("success", true);
    }

    /** GET inbox: the contact's messages, newest first, filtered by isRead and by a sent-date range; pages are 1-based. */
    static Object inbox(Req r) {
        String key = r.q("primaryKey");
        if (blank(key)) return Resp.json(400, obj("error", "primaryKey is required"));
        Integer page = intq(r, "page", 1), size = intq(r, "size", 10);
        if (page == null || page < 1 || size == null || size < 1 || size > 100) return Resp.json(400, obj("error", "page must be 1 or more and size from 1 to 100"));
        Instant from = r.q("fromDate") == null ? Instant.MIN : Instant.parse(r.q("fromDate"));
        Instant to = r.q("toDate") == null ? Instant.MAX : Instant.parse(r.q("toDate"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.sdks.getAsJsonArray("inbox")) {
            JsonObject m = e.getAsJsonObject();
            Instant sent = Instant.parse(str(m, "sentAt"));
            if (key.equals(str(m, "primaryKey")) && (r.q("isRead") == null || Boolean.parseBoolean(r.q("isRead")) == bool(m, "isRead"))
                    && !sent.isBefore(from) && !sent.isAfter(to)) found.add(m);
        }
        found.sort(Comparator.comparing((JsonObject m) -> Instant.parse(str(m, "sentAt"))).reversed());
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject m = found.get(i);
            content.add(obj("mcID", str(m, "mcID"), "previewData", Server.GSON.toJson(m.get("previewData")), "sentAt", str(m, "sentAt"),
                    "isRead", bool(m, "isRead")));
        }
        return obj("content", content, "total", found.size(), "page", page, "size", size);
    }

    static Object deleteMessage(Req r) {
        String key = r.q("primaryKey");
        if (blank(key)) return Resp.json(400, obj("error", "primaryKey is required"));
        JsonArray inbox = data.sdks.getAsJsonArray("inbox");
        for (int i = 0; i < inbox.size(); i++) {
            JsonObject m = inbox.get(i).getAsJsonObject();
            if (key.equals(str(m, "primaryKey")) && r.var("mcID").equals(str(m, "mcID"))) {
                inbox.remove(i);
                return obj("success", true);
            }
        }
        return Resp.json(404, obj("error", "No message " + r.var("mcID")));
    }

    // ---------------------------------------------------------------- curbside

    /** The curbside service's pickup order of a redemption code: the order number, the order's customer name and the pickup store as its site. */
    static Object flybuyOrder(Req r) {
        for (JsonObject o : data.orders.values())
            for (JsonElement e : list(o, "shipments")) {
                JsonObject s = e.getAsJsonObject(), store = data.store(str(s, "c_fromStoreId"));
                if (store == null || !Backend.redemptionCode(str(o, "order_no") + "-" + str(s, "shipment_id")).equals(r.q("redemption_code"))) continue;
                return obj("redemptionCode", r.q("redemption_code"), "partnerIdentifier", str(o, "order_no"), "customerName", str(o, "customer_name"), "site", obj("id", (int) num(store, "site", 0),
                        "name", str(store, "name"), "fullAddress", str(store, "address1") + ", " + str(store, "city") + ", " + str(store, "state") + " " + str(store, "postalcode"),
                        "phone", str(store, "phone"), "latitude", num(store, "latitude", 0), "longitude", num(store, "longitude", 0)));
            }
        return Resp.json(404, obj("errors", arr(List.of(obj("message", "No order with redemption code " + r.q("redemption_code"))))));
    }
}
