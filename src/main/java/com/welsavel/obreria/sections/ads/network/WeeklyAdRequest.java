/*
 * Turns a category-listings JSON response into weekly ad listings grouped by category and stores
 * the resulting map in the shared CachedResourceManager under "WEEKLY_ADS". onComplete treats each
 * top-level key as a category whose value is a JSON array. It keeps items with non-empty Title and
 * PromotionTitle, reduces the promotion title to one of three listing-type values, and fills
 * missing optional fields with empty strings. It then builds a validity label through
 * getStringDate and formatDate. The superclass onComplete runs before any parsing.
 */
package com.welsavel.obreria.sections.ads.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welsavel.obreria.CachedResourceAware;
import com.welsavel.obreria.sections.ads.AdsListingType;
import com.welsavel.obreria.sections.ads.WeeklyAdPageListing;
import com.welsavel.obreria.utils.CachedResourceManager;
import com.welsavel.obreria.utils.network.SimpleNetworkRequest;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeeklyAdRequest extends SimpleNetworkRequest implements CachedResourceAware {
    /**
     * Request name handed to the superclass constructor.
     */
    private static final String REQUEST = "category_listings";

    public WeeklyAdRequest() {
        super(REQUEST);
    }

    /**
     * The three listing-type values that a promotion title is matched against by substring.
     */
    private static final String CATALOG_KEY = AdsListingType.CLASS_CATALOG.getValue();
    private static final String MAIL_KEY    = AdsListingType.DIRECT_MAIL.getValue();
    private static final String NEWSPAPER_KEY = AdsListingType.NEWSPAPER.getValue();

    @Override
    public void onComplete(JsonObject resp) {
        super.onComplete(resp);


        HashMap<String, List<WeeklyAdPageListing>> totalAdListing = new HashMap<>();

        // Each top-level entry is one category; the cast below throws ClassCastException when a
        // value is not a JSON array.
        for (Map.Entry category : resp.entrySet()) {

            JsonArray categoryList = (JsonArray) category.getValue();

            List<WeeklyAdPageListing> adList = new ArrayList<>();

            for (JsonElement item : categoryList) {

                JsonObject listing = item.getAsJsonObject();

                // Title and PromotionTitle are read directly, so they must be present and
                // non-null; the optional fields further down go through getStringOrNull instead.
                String title = listing.get("Title").getAsString();
                String promoTitle = listing.get("PromotionTitle").getAsString();

                // Items failing this check are skipped, but their category still gets an entry,
                // possibly an empty list.
                if ((title != null && !title.isEmpty()) &&
                    (promoTitle != null && !promoTitle.isEmpty())) {

                    // Order matters: a title containing several keys becomes the newspaper value
                    // first, then direct mail, then catalog. A title containing none keeps its own
                    // text.
                    if (promoTitle.contains(NEWSPAPER_KEY)) {
                        promoTitle = NEWSPAPER_KEY;
                    } else if (promoTitle.contains(MAIL_KEY)) {
                        promoTitle = MAIL_KEY;
                    } else if (promoTitle.contains(CATALOG_KEY)) {
                        promoTitle = CATALOG_KEY;
                    }

                    String salePrice = getStringOrNull(listing, "Deal");
                    String regPrice  = getStringOrNull(listing, "OriginalDeal");
                    String description = getStringOrNull(listing, "Description");
                    String imageLocation = getStringOrNull(listing, "ImageLocation");
                    String startDate = listing.get("ListingStartDateString").getAsString();
                    String endDate   = listing.get("ListingEndDateString").getAsString();

                    String validDate = getStringDate(startDate, endDate);

                    // Missing optional fields become empty strings, so WeeklyAdPageListing
                    // receives no null for them.
                    if (salePrice == null) {
                        salePrice = "";
                    }

                    if (regPrice == null) {
                        regPrice = "";
                    }

                    if (description == null) {
                        description = "";
                    }

                    if (imageLocation == null) {
                        imageLocation = "";
                    }

                    adList.add(new WeeklyAdPageListing(promoTitle, title, salePrice, regPrice,
                                                       validDate, description, imageLocation));
                }
            }

            totalAdListing.put(category.getKey().toString(), adList);
        }
        // The full category map is published in one call after every category is parsed.
        CachedResourceManager.getInstance().add("WEEKLY_ADS", totalAdListing);

    }

    /**
     * An absent key and an explicit JSON null both give null, so callers handle them alike.
     */
    private static String getStringOrNull(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        return (element == null || element.isJsonNull()) ? null : element.getAsString();
    }

    /**
     * Both dates must be non-empty to get "Valid <start> - <end>"; if either is empty, the fixed
     * fallback label is returned.
     */
    private String getStringDate(String startDate, String endDate) {
        if (startDate != null && !startDate.isEmpty() &&
            endDate != null && !endDate.isEmpty()) {
            return "Valid " + formatDate(startDate) + " - " + formatDate(endDate);
        } else {
            return "Limited Time Only";
        }
    }

    private String formatDate(String date) {
        // Turns a date starting with "MM/dd/yyyy" into a short month and day, e.g. "Sep 20"
        String[] dateSplit = date.substring(0, 10).split("/");
        int month = Integer.parseInt(dateSplit[0]);
        // A month text of "09" parses to 9 and reads index 8, the ninth short month name in the
        // default locale. A value outside 1–12 throws, and the day keeps any leading zero because
        // it is used as text.
        String shortMonth = (new DateFormatSymbols()).getShortMonths()[month - 1];
        return shortMonth + " " + dateSplit[1];
    }

}
