package co.ixleza.sdk;

import kotlin.Pair;
import kotlin.ranges.IntRange;

/**
 * Central constants: HTTP codes and ranges, network timeouts, time intervals, key names, event
 * name strings, and Kotlin Pairs that join a title-cased label to an event name. Pairs and ranges
 * are private and reach callers only through static getters. Each pair's second element equals one
 * of the EVENT_ constants declared here.
 */
public final class SdkConstants {
    /**
     * Milliseconds; 3000 ms is three seconds, the same value as READ_TIMEOUT_MS.
     */
    public static final int CONNECT_TIMEOUT_MS = 3000;

    /**
     * Kotlin IntRange is closed at both ends, so 500 and 599 are both inside and 600 is not.
     */
    private static final IntRange SERVER_ERROR_RANGE = new IntRange(500, 599);

    /**
     * The label comes first and the event name second; here the name "user" matches EVENT_USER
     * rather than anything derived from the label.
     */
    private static final Pair<String, String> LOGGED_IN_PAIR = new Pair<>("Logged In", "user");

    /**
     * The second element is the same text as EVENT_SET_NOTIFICATION_TOKEN.
     */
    private static final Pair<String, String> APP_PUSH_TOKEN_SET_PAIR = new Pair<>("App Push Token Set", "set_notification_token");

    public static final String USER_ORIGIN_KEY = "user:origin";

    /**
     * Equals the lower bound of SERVER_ERROR_RANGE; compare against the range when any 5xx code
     * should match.
     */
    public static final int SERVER_ERROR = 500;

    public static final int ID_LENGTH = 21;

    /**
     * 409 lies outside SUCCESS_RANGE, as does HTTP_NOT_FOUND.
     */
    public static final int HTTP_CONFLICT = 409;

    public static final String WEBSITE_ID_KEY = "websiteid";

    /**
     * Given in seconds, unlike the millisecond constants; 60 seconds is one minute.
     */
    public static final long HEARTBEAT_INTERVAL_SECONDS = 60L;

    private static final Pair<String, String> VIEW_CATEGORY_PAIR = new Pair<>("View Category", "view category");

    private static final Pair<String, String> END_VISIT_PAIR = new Pair<>("End Visit", "endvisit");

    private static final Pair<String, String> EMPTY_CART_PAIR = new Pair<>("Empty Cart", "empty_cart");

    public static final String LAST_VISIT_ID_KEY = "visit:lastvisitid";

    private static final Pair<String, String> CONVERSION_PAIR = new Pair<>("Conversion", "conversion");

    public static final String EVENT_VIEW_SEARCH = "view search";

    public static final String EVENT_ADD_TO_CART = "add to cart";

    public static final String SEQUENCE_ID_KEY = "sequenceid";

    public static final String EVENT_VIEW_CATEGORY = "view category";

    public static final String EVENT_APP_PUSH_DELIVERED = "app_push_action_delivered";

    public static final String EVENT_VIEW_PROGRESS = "view progress";

    /**
     * 14,400,000 ms is four hours. VISIT_TIMEOUT_MINUTES is in minutes, so convert units before
     * comparing the two.
     */
    public static final long SESSION_TIMEOUT_MS = 14400000L;

    private static final Pair<String, String> ADD_TO_CART_PAIR = new Pair<>("Add to Cart", "add to cart");

    private static final Pair<String, String> SELECT_SKU_PAIR = new Pair<>("Select SKU", "select_sku");

    public static final String EVENT_LOGGED_OUT = "logged_out";

    public static final String EVENT_VIEW_ITEM = "view item";

    public static final String SDK_VERSION = "1.3.4";

    /**
     * 202 lies within SUCCESS_RANGE, as does HTTP_OK.
     */
    public static final int HTTP_ACCEPTED = 202;

    public static final String DEVICE_KEY = "device";

    /**
     * Inclusive on both ends: 299 counts as success and 300 does not.
     */
    private static final IntRange SUCCESS_RANGE = new IntRange(200, 299);

    public static final String TEST_MODE_KEY = "testmode";

    public static final String EVENT_NOTIFICATION_OPT_OUT = "notification_opt_out";

    public static final String PAGE_VIEW_ID_KEY = "pageviewid";

    private static final Pair<String, String> VIEW_PROGRESS_PAIR = new Pair<>("View Progress", "view progress");

    private static final Pair<String, String> VIEW_SEARCH_PAIR = new Pair<>("View Search", "view search");

    public static final String EVENT_VISIT = "visit";

    public static final String EVENT_MOBILE_ACTIVE = "mobile_active";

    public static final String EVENT_NOTIFICATION_OPT_IN = "notification_opt_in";

    public static final String SOURCE_KEY = "source";

    public static final String EVENT_EMPTY_CART = "empty_cart";

    /**
     * Relative path with no leading slash, so appending it to a base URL that ends in "/" gives a
     * single slash between them.
     */
    public static final String TRACK_PATH = "v2/track";

    public static final int HTTP_OK = 200;
    /**
     * The L suffix is required because the value exceeds the int range.
     */
    public static final long ID_OFFSET = 1500000000000000L;

    public static final String CLIENT_TIMESTAMP_KEY = "clienttimestamp";

    private static final Pair<String, String> ACTIVE_PAIR = new Pair<>("Active", "mobile_active");

    private static final Pair<String, String> APP_VISIT_PAIR = new Pair<>("App Visit", "app_visit");

    public static final String EVENT_APP_VISIT = "app_visit";

    public static final String EVENT_PAGEVIEW = "pageview";

    /**
     * A String "0", not an int, so compare it with equals.
     */
    public static final String DEFAULT_MODE = "0";

    public static final String EVENT_SET_NOTIFICATION_TOKEN = "set_notification_token";

    /**
     * The label "Screen View" maps to the event name "pageview", which equals EVENT_PAGEVIEW.
     */
    private static final Pair<String, String> SCREEN_VIEW_PAIR = new Pair<>("Screen View", "pageview");

    private static final Pair<String, String> APP_PUSH_DELIVERED_PAIR = new Pair<>("App Push Delivered", "app_push_action_delivered");
    /**
     * Milliseconds; 5000 ms is five seconds.
     */
    public static final long REQUEST_DELAY_MS = 5000L;

    private static final Pair<String, String> VIEW_ITEM_PAIR = new Pair<>("View Item", "view item");

    private static final Pair<String, String> LOGGED_OUT_PAIR = new Pair<>("Logged Out", "logged_out");

    public static final int HTTP_NOT_FOUND = 404;

    public static final int READ_TIMEOUT_MS = 3000;

    public static final String EVENT_SDK_ERROR = "mobile_sdk_error";

    public static final String EVENT_MOBILE_INACTIVE = "mobile_inactive";

    private static final Pair<String, String> INACTIVE_PAIR = new Pair<>("Inactive", "mobile_inactive");

    /**
     * Minutes; 30 minutes is 1,800,000 ms, which is shorter than SESSION_TIMEOUT_MS.
     */
    public static final int VISIT_TIMEOUT_MINUTES = 30;

    public static final String VISIT_ID_KEY = "visitid";

    public static final String ATTRIBUTES_KEY = "attributes";

    public static final String AGENT_KEY = "agent";

    public static final String EVENT_HEARTBEAT = "heartbeat";

    private static final Pair<String, String> APP_PUSH_OPENED_PAIR = new Pair<>("App Push Opened", "app_push_action_opened");

    private static final Pair<String, String> APP_PUSH_OPT_IN_PAIR = new Pair<>("App Push Opt In", "notification_opt_in");

    public static final String PRE_VERIFY_KEY = "preverify";

    private static final Pair<String, String> APP_PUSH_OPT_OUT_PAIR = new Pair<>("App Push Opt Out", "notification_opt_out");

    public static final String DEVICE_ID_KEY = "deviceid";

    public static final String NAME_KEY = "name";

    public static final int TEST_SEED = 12345;

    public static final String MODE_KEY = "mode";

    public static final String PRE_DATABASE_INITIALIZED_KEY = "predatabaseinitialized";

    public static final String EVENT_END_VISIT = "endvisit";

    public static final String EVENT_USER = "user";

    public static final String EVENT_SELECT_SKU = "select_sku";

    public static final String EVENT_CONVERSION = "conversion";

    public static final String EVENT_APP_PUSH_OPENED = "app_push_action_opened";

    /**
     * The label "Start Visit" maps to "visit", which equals EVENT_VISIT and differs from the
     * "app_visit" name used by APP_VISIT_PAIR.
     */
    private static final Pair<String, String> START_VISIT_PAIR = new Pair<>("Start Visit", "visit");

    /**
     * Returns the same shared Pair on each call; Kotlin Pair properties are read-only, so callers
     * cannot change it.
     */
    public static final Pair<String, String> getActivePair() {
        return ACTIVE_PAIR;
    }

    public static final Pair<String, String> getAddToCartPair() {
        return ADD_TO_CART_PAIR;
    }

    public static final Pair<String, String> getAppPushDeliveredPair() {
        return APP_PUSH_DELIVERED_PAIR;
    }

    public static final Pair<String, String> getAppPushOpenedPair() {
        return APP_PUSH_OPENED_PAIR;
    }

    public static final Pair<String, String> getAppPushOptInPair() {
        return APP_PUSH_OPT_IN_PAIR;
    }

    public static final Pair<String, String> getAppPushOptOutPair() {
        return APP_PUSH_OPT_OUT_PAIR;
    }

    public static final Pair<String, String> getAppPushTokenSetPair() {
        return APP_PUSH_TOKEN_SET_PAIR;
    }

    public static final Pair<String, String> getAppVisitPair() {
        return APP_VISIT_PAIR;
    }

    public static final Pair<String, String> getConversionPair() {
        return CONVERSION_PAIR;
    }

    public static final Pair<String, String> getEmptyCartPair() {
        return EMPTY_CART_PAIR;
    }

    public static final Pair<String, String> getEndVisitPair() {
        return END_VISIT_PAIR;
    }

    public static final Pair<String, String> getInactivePair() {
        return INACTIVE_PAIR;
    }

    /**
     * Returns the shared range instance; use contains to test a status code against it.
     */
    public static final IntRange getServerErrorRange() {
        return SERVER_ERROR_RANGE;
    }

    public static final Pair<String, String> getLoggedInPair() {
        return LOGGED_IN_PAIR;
    }

    public static final Pair<String, String> getLoggedOutPair() {
        return LOGGED_OUT_PAIR;
    }

    public static final Pair<String, String> getScreenViewPair() {
        return SCREEN_VIEW_PAIR;
    }

    public static final Pair<String, String> getSelectSkuPair() {
        return SELECT_SKU_PAIR;
    }

    public static final Pair<String, String> getStartVisitPair() {
        return START_VISIT_PAIR;
    }

    /**
     * For example, getSuccessRange().contains(HTTP_ACCEPTED) is true and contains(HTTP_CONFLICT)
     * is false.
     */
    public static final IntRange getSuccessRange() {
        return SUCCESS_RANGE;
    }

    public static final Pair<String, String> getViewCategoryPair() {
        return VIEW_CATEGORY_PAIR;
    }

    public static final Pair<String, String> getViewItemPair() {
        return VIEW_ITEM_PAIR;
    }

    public static final Pair<String, String> getViewProgressPair() {
        return VIEW_PROGRESS_PAIR;
    }

    public static final Pair<String, String> getViewSearchPair() {
        return VIEW_SEARCH_PAIR;
    }
}
