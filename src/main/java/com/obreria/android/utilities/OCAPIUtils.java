/*
 * Static helpers for the app's screens: price text, address input, state lists, card images,
 * content pages and link handling. The class can't be instantiated. A price gets a "$" only when
 * it lacks one, and state names and codes come from two parallel arrays. Content pages are fetched
 * asynchronously from the REST service and handed to a ContentListener. Links all take one path: a
 * URL on a web shop host goes to processDotcomLink and anything else to startLinkIntent, and saved
 * redirects reuse that split after turning a destination without a scheme into a full URL on the
 * REST base URL.
 */
package com.obreria.android.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import com.obreria.android.Application;
import com.obreria.android.R;
import com.obreria.android.WebViewFragment;
import com.obreria.android.rest.OCAPIRestAPI;
import com.obreria.android.rest.OCAPIRestClient;
import com.obreria.android.rest.models.CategoryRedirect;
import com.obreria.android.rest.models.OCAPI.Content;
import com.obreria.android.rest.models.OCAPI.Product;

import org.xml.sax.XMLReader;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Helpers around the shop's data: prices, states, cards, content pages and links to the web shop.
 */
public class OCAPIUtils {

    /**
     * Hosts of the web shop whose links the app opens itself; a sub-domain of one counts too.
     */
    private static final String[] DOTCOM_HOSTS = {
            "shop.example", "store.example", "retailer.example", "craftstore.example",
            "crafts-store.example", "fabricstore.example", "shopco.example"
    };

    /**
     * The content id that getShippingAndReturnsContent always requests.
     */
    private static final String SHIPPING_AND_RETURNS_CONTENT = "shipping-and-returns";

    /**
     * Parallel to STATE_NAMES: the code at index i belongs to the name at index i, so both arrays
     * must keep the same length and order or getStateCodesWithName and getStateAbbreviation pair
     * the wrong entries.
     */
    private static final String[] STATE_CODES = {
            "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL", "IN",
            "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH",
            "NJ", "NM", "NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT",
            "VT", "VA", "WA", "WV", "WI", "WY", "AS", "GU", "MP", "PR", "VI", "AA", "AE", "AP"
    };

    private static final String[] STATE_NAMES = {
            "Alabama", "Alaska", "Arizona", "Arkansas", "California", "Colorado", "Connecticut",
            "Delaware", "District of Columbia", "Florida", "Georgia", "Hawaii", "Idaho", "Illinois",
            "Indiana", "Iowa", "Kansas", "Kentucky", "Louisiana", "Maine", "Maryland", "Massachusetts",
            "Michigan", "Minnesota", "Mississippi", "Missouri", "Montana", "Nebraska", "Nevada",
            "New Hampshire", "New Jersey", "New Mexico", "New York", "North Carolina", "North Dakota",
            "Ohio", "Oklahoma", "Oregon", "Pennsylvania", "Rhode Island", "South Carolina",
            "South Dakota", "Tennessee", "Texas", "Utah", "Vermont", "Virginia", "Washington",
            "West Virginia", "Wisconsin", "Wyoming", "American Samoa", "Guam",
            "Northern Mariana Islands", "Puerto Rico", "U.S. Virgin Islands", "Armed Forces Americas",
            "Armed Forces Europe", "Armed Forces Pacific"
    };

    private OCAPIUtils() { }

    /**
     * Callbacks for getContent; for each request exactly one of the two methods runs.
     */
    public interface ContentListener {
        void contentReceived(String content);

        void onContentFailure();
    }

    /**
     * Drops emoji and other pictographs as they are typed or pasted.
     */
    public static class ExcludeEmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Stays null until the first dropped char, so input with nothing to drop returns null
            // and is kept as typed; once built, it holds everything before that char plus every
            // later char that is kept.
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                int type = Character.getType(c);
                // Both halves of a surrogate pair have type SURROGATE, so every char outside the
                // BMP is dropped, and so are BMP symbols of type OTHER_SYMBOL, variation selectors
                // FE00–FE0F and the zero-width joiner, leaving no stray parts of a combined emoji;
                // "a😀b" gives "ab".
                boolean emoji = type == Character.SURROGATE || type == Character.OTHER_SYMBOL
                        || (c >= 0xFE00 && c <= 0xFE0F) || c == 0x200D;
                if (emoji) {
                    if (kept == null) {
                        // Copies the run before the first dropped char; if every char is dropped
                        // the builder stays empty and the typed text is refused entirely.
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(c);
                }
            }
            // null keeps the input as typed
            return kept;
        }
    }

    /**
     * Renders the list tags that Html.fromHtml leaves alone: each item starts a new line with a
     * bullet, and a list ends with a line break.
     */
    public static class TagHandler implements Html.TagHandler {
        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equalsIgnoreCase("li")) {
                if (opening) {
                    // Starts a new line only when text precedes the bullet and doesn't already end
                    // in a line break, so the first item of a page gets no empty line above it.
                    if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                        output.append("\n");
                    }
                    output.append("\u2022 ");
                }
            } else if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
                // Runs on the closing tag only, with the same check, so nested lists that close
                // together add one break, not two.
                if (!opening && output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }
            }
        }
    }

    // Prices

    public static boolean checkOnly$SymbolAvailable(String price) {
        // True for a "$" anywhere, so "5$" also counts as having the symbol.
        return price != null && price.contains("$");
    }

    /**
     * Shows prefix, price and suffix, with a "$" before the price unless it already has one: "2.5"
     * with prefix "-" shows "-$2.5".
     */
    public static void check$SymbolAvailable(TextView textView, String price, String prefix, String suffix) {
        // A null price shows as "$" alone; null with prefix "From " gives "From $".
        String value = price != null ? price : "";
        if (!checkOnly$SymbolAvailable(value)) {
            value = "$" + value;
        }
        textView.setText((prefix != null ? prefix : "") + value + (suffix != null ? suffix : ""));
    }

    // Addresses

    /**
     * Keeps letters, digits, spaces and the marks an address needs (. , ' # / &); dashes, emoji and
     * other symbols go. Null gives "".
     */
    public static String replaceCharactersWithNothing(String value) {
        if (value == null) {
            return "";
        }
        // \p{L} and \p{N} match letters and digits of every script, not just ASCII; "12-B Main St.
        // #4" gives "12B Main St. #4".
        return value.replaceAll("[^\\p{L}\\p{N} .,'#/&]", "");
    }

    public static String[] getStateCodes() {
        // Returns a copy, so callers can't change the shared array that the other state methods
        // index into.
        return STATE_CODES.clone();
    }

    /**
     * In the order of getStateCodes(), e.g. "OH - Ohio".
     */
    public static String[] getStateCodesWithName() {
        String[] names = new String[STATE_CODES.length];
        for (int i = 0; i < STATE_CODES.length; i++) {
            names[i] = STATE_CODES[i] + " - " + STATE_NAMES[i];
        }
        return names;
    }

    /**
     * "Ohio" gives "OH", matched without case; an unknown name gives null.
     */
    public static String getStateAbbreviation(String stateName) {
        if (stateName == null) {
            return null;
        }
        for (int i = 0; i < STATE_NAMES.length; i++) {
            // Only full names match: "  ohio " gives "OH", but "OH" gives null.
            if (STATE_NAMES[i].equalsIgnoreCase(stateName.trim())) {
                return STATE_CODES[i];
            }
        }
        return null;
    }

    /**
     * Looks the US ZIP code up with the platform geocoder, on the caller's thread; null when
     * nothing is found or no geocoder answers.
     */
    public static Address getAddressForZipcode(String zipCode) {
        if (zipCode == null || zipCode.isEmpty()) {
            return null;
        }
        try {
            // Geocoder blocks while it queries the platform's service, so a call from the main
            // thread freezes the UI until it answers.
            Geocoder geocoder = new Geocoder(Application.getContext(), Locale.US);
            // ", USA" narrows the search to the US, and only the first result is requested.
            List<Address> addresses = geocoder.getFromLocationName(zipCode + ", USA", 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            // A missing geocoder backend or a network error ends up here and is logged, and the
            // method returns null as it does when nothing matches.
            Timber.w(e);
        }
        return null;
    }

    // Cards

    /**
     * The picture of a card type code (VI, MC, DI, AX); -1 for any other type.
     */
    public static int getCreditCardDrawableId(String cardType) {
        // -1 is not a resource id, so callers must check for it before using the result as a
        // drawable.
        if (cardType == null) {
            return -1;
        }
        // Upper-casing with Locale.US makes "visa" and "Visa" match and keeps locale case rules,
        // such as Turkish dotless i in "di", from breaking the match.
        switch (cardType.toUpperCase(Locale.US)) {
            case "VI":
            case "VISA":
                return R.drawable.card_visa;
            case "MC":
            case "MASTER CARD":
            case "MASTERCARD":
                return R.drawable.card_mastercard;
            case "DI":
            case "DISCOVER":
                return R.drawable.card_discover;
            case "AX":
            case "AMEX":
            case "AMERICAN EXPRESS":
                return R.drawable.card_amex;
            default:
                return -1;
        }
    }

    // Content pages

    public static void getTaxInformation(String contentId, ContentListener listener) {
        // The id is passed through unchanged; the result arrives on the listener, not as a return
        // value.
        getContent(contentId, listener);
    }

    public static void getShippingAndReturnsContent(Product product, ContentListener listener) {
        getContent(SHIPPING_AND_RETURNS_CONTENT, listener);
    }

    private static void getContent(String contentId, final ContentListener listener) {
        // enqueue returns at once; Retrofit on Android calls back on the main thread, so the
        // listener may update views.
        OCAPIRestClient.getService().getContentById(contentId).enqueue(new Callback<Content>() {
            @Override
            public void onResponse(Call<Content> call, Response<Content> response) {
                Content content = response.body();
                // A non-2xx status, an empty response body or content without body text all count
                // as failure; a body text of "" still counts as received.
                if (response.isSuccessful() && content != null && content.getcBody() != null) {
                    listener.contentReceived(content.getcBody());
                } else {
                    listener.onContentFailure();
                }
            }

            @Override
            public void onFailure(Call<Content> call, Throwable t) {
                // Network errors and unparsable responses end here; the throwable is logged but
                // not passed to the listener.
                Timber.w(t);
                listener.onContentFailure();
            }
        });
    }

    // Links

    public static boolean isObreriaDotCom(String host) {
        if (host == null) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.US);
        for (String dotcomHost : DOTCOM_HOSTS) {
            if (lowerHost.equals(dotcomHost) || lowerHost.endsWith("." + dotcomHost)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isObreriaDotComFromFullUrl(String url) {
        // The prefix check is case-sensitive and needs a scheme, so "shop.example/x", "mailto:"
        // and "tel:" links all give false.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        // getHost() gives null for a URL without a host, and isObreriaDotCom turns that into
        // false.
        return isObreriaDotCom(Uri.parse(url).getHost());
    }

    /**
     * Opens a web shop link on the matching screen of the app.
     */
    public static void processDotcomLink(String link) {
        if (link == null) {
            return;
        }
        ConstructorSearchManager.processDotcomLink(link);
    }

    /**
     * A link tapped inside a content page: web shop links stay in the app, anything else (other
     * sites, tel:, mailto:) goes to the system.
     */
    public static void processContentLink(String url) {
        if (url == null) {
            return;
        }
        // The same split as followRedirect: web shop hosts stay in the app and everything else
        // goes to the system.
        if (isObreriaDotComFromFullUrl(url)) {
            processDotcomLink(url);
        } else {
            startLinkIntent(url, true);
        }
    }

    /**
     * With external the link goes to the app the system picks for it, else it opens in an in-app
     * web view.
     */
    public static void startLinkIntent(String url, boolean external) {
        if (url == null || url.isEmpty()) {
            return;
        }
        if (!external) {
            WebViewFragment webViewFragment = new WebViewFragment();
            webViewFragment.url = url;
            NavigationManager.getInstance().add(webViewFragment);
            return;
        }
        // Prefers the current activity; without one, the application context needs
        // FLAG_ACTIVITY_NEW_TASK, because Android refuses to start an activity from a non-activity
        // context otherwise.
        Activity activity = NavigationManager.getInstance().activity;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Application.getContext().startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // With no app for the link's scheme, the tap does nothing beyond this log entry.
            Timber.w(e, "No app opens %s", url);
        }
    }

    /**
     * Follows the web shop's redirect for the category, if it has one.
     *
     * @return true when a redirect was followed
     */
    public static boolean handleCategoryRedirect(String categoryId) {
        return followRedirect(PreferencesManager.getInstance().getSavedCategoryRedirects(), categoryId);
    }

    /**
     * Follows the web shop's redirect for the page path (e.g. "/sale"), if it has one.
     *
     * @return true when a redirect was followed
     */
    public static boolean handleUriRedirect(String path) {
        return followRedirect(PreferencesManager.getInstance().getSavedUriRedirects(), path);
    }

    /**
     * A destination without a scheme (a category id or a page path) is a page of the web shop, which
     * the app opens itself; an app link (obreria://...) or another site goes to the system.
     */
    private static boolean followRedirect(List<CategoryRedirect> redirects, String source) {
        if (source == null) {
            return false;
        }
        // The first redirect whose source matches, ignoring case, wins; later entries for the same
        // source are never used.
        for (CategoryRedirect redirect : redirects) {
            String destination = redirect.getDestination();
            // A destination equal to its own source is skipped, so following it can't lead
            // straight back to the same redirect.
            if (source.equalsIgnoreCase(redirect.getSource()) && destination != null
                    && !destination.isEmpty() && !destination.equalsIgnoreCase(source)) {
                if (!destination.contains("://")) {
                    // Only one leading slash is removed, so "/sale" becomes BASE_URL followed by
                    // "sale", and the full URL then takes the same host check as any other link.
                    destination = OCAPIRestAPI.BASE_URL + destination.replaceFirst("^/", "");
                }
                if (isObreriaDotComFromFullUrl(destination)) {
                    processDotcomLink(destination);
                } else {
                    startLinkIntent(destination, true);
                }
                // Counts as followed once handed off, even if startLinkIntent then finds no app to
                // open it.
                return true;
            }
        }
        return false;
    }
}
