/*
 * Serves as the public entry point of an analytics SDK. initialize builds the shared service
 * locator, database and event batcher, then asks the session manager to verify the website, and
 * the track methods turn app calls into AnalyticsEvent objects. Each track call first consults
 * isTrackingEnabled, checks its input with areValuesPresent or isOrderValid, and then hands the
 * event to the postman. Before a postman exists, sendEvent and sendEventPair keep up to ten events
 * in pendingEvents, and initialize moves them into the new postman. The locator, postman,
 * dispatcher and flags are static and shared by every Ixleza object, so initialize must run before
 * any event is delivered.
 */
package co.ixleza.sdk;

import android.app.Application;
import android.content.Context;

import co.ixleza.sdk.di.AppServiceLocator;
import co.ixleza.sdk.models.event.AnalyticsEvent;
import co.ixleza.sdk.other.log.LogLevel;
import co.ixleza.sdk.postman.PostmanImpl;
import co.ixleza.sdk.rental.addToCart.CarRentalAddToCart;
import co.ixleza.sdk.rental.addToCart.HotelRentalAddToCart;
import co.ixleza.sdk.rental.base.AccountType;
import co.ixleza.sdk.rental.order.RentalOrder;
import co.ixleza.sdk.rental.progress.CarRentalProgress;
import co.ixleza.sdk.rental.progress.HotelRentalProgress;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.DeprecationLevel;
import kotlin.ReplaceWith;
import kotlin.Unit;

public class Ixleza {

    /**
     * Name of the database file handed to AppServiceLocator when initializeDatabase builds the
     * service locator.
     */
    private static final String databaseName = "IXLEZA.DB";
    private static final String deprecatedVersionMessage =
            "Current device's Android version is lower than Ixleza SDK's minimum deployment target (Android 5.0). Tracking is disabled for current device. Please, consider updating your project's minimum deployment target to Android 5.0 (API level 21).";
    /**
     * The %s placeholder receives the event name given to logUntrackedEvent, for example
     * "Purchase".
     */
    private static final String untrackedEventMessage =
            "Unfortunately, event \"%s\" hasn't been tracked since you have provided a nullable parameter or a not valid one.";
    /**
     * Logged at debug level when work needs the service locator or postman before they exist.
     */
    protected static final String notInitializedMessage =
            "You must call Ixleza.initialize() function first.";

    public static final String sdkVersion = "1.3.4";

    /**
     * Each executor has a single thread, so the tasks given to one of them run one at a time in
     * the order they were submitted. initializePostman passes all three to PostmanImpl.
     */
    static ExecutorService dbExecutor = Executors.newSingleThreadExecutor();
    static ExecutorService networkExecutor = Executors.newSingleThreadExecutor();
    static ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();

    /**
     * Created lazily by getInstance. applyWebsiteInfo reads app state through it.
     */
    private static Ixleza instance;

    /**
     * Set by the first initialize call that gets past website validation. Later calls skip setup
     * but still update the flags and verify the website.
     */
    protected static volatile boolean initialized;
    /**
     * Null until initializePostman or setComponents runs. While it is null, sendEvent and
     * sendEventPair buffer events, and the other senders drop theirs.
     */
    protected static volatile EventBatcher postman;
    /**
     * Supplies the session manager, preferences, sync manager, app state and event merger. It is
     * null until initializeDatabase or setComponents sets it, and isTrackingEnabled treats null as
     * tracking allowed.
     */
    protected static volatile ServiceLocator sdk;
    /**
     * Event merger taken from the locator. verifyWebsite passes the session's actions to it when
     * the website is active.
     */
    protected static volatile EventMerger dispatcher;
    /**
     * Copied from initialize's isDebug argument and written into the app state as test mode each
     * time a session loads.
     */
    protected static volatile boolean isDebugEnabled;
    /**
     * Holds events recorded before a postman exists, oldest first, capped at ten by sendEvent and
     * sendEventPair. initializePostman moves them into the postman and empties the list.
     */
    protected List pendingEvents = new ArrayList<>();

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     * pendingEvents is its only instance field; all other state is static.
     */
    public static Ixleza getInstance() {
        if (instance == null) {
            instance = new Ixleza();
        }
        return instance;
    }

    /**
     * Protected, so only this package and subclasses can construct it; apps obtain the object
     * through getInstance.
     */
    protected Ixleza() {
    }

    /**
     * Builds the locator only when none exists and a context is given; otherwise it leaves sdk
     * unchanged and logs notInitializedMessage. The lifecycle observer is registered on the
     * Application reached through the application context, so that activity lifecycle callbacks
     * reach the observer.
     */
    private static void initializeDatabase(Context context) {
        if (sdk == null && context != null) {
            synchronized (AppServiceLocator.class) {
                sdk = new AppServiceLocator(context, databaseName);
                if (context.getApplicationContext() instanceof Application) {
                    ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(sdk.getLifecycleObserver());
                }
            }
        } else {
            Logger.Companion.error(notInitializedMessage, LogLevel.DEBUG);
        }
    }

    /**
     * Returns false here, so the version checks in isTrackingEnabled, refreshWebsiteConfig and
     * initialize do not block anything in this class.
     */
    protected static boolean isVersionUnsupported() {
        return false;
    }

    /**
     * Called from the session callback once the website is active. It runs start, clear and stop
     * on the postman in that order, and does nothing when there is no postman.
     */
    protected void resumePostman() {
        if (postman != null) {
            postman.start();
            postman.clear();
            postman.stop();
        }
    }

    /**
     * Every track method goes on only when this returns true. It returns true when the service
     * locator or session manager is missing, or when the session state reports active or
     * a pending status. Otherwise it returns false.
     */
    protected static boolean isTrackingEnabled() {
        // The version gate takes precedence over every session state.
        if (isVersionUnsupported()) {
            return false;
        }
        // A missing locator or session manager counts as enabled, so events raised before
        // initialize still reach sendEvent and can be buffered there.
        return sdk == null ||
                sdk.getSessionManager() == null ||
                sdk.getSessionManager().getTrackingState().isActive() ||
                sdk.getSessionManager().getTrackingState().isStatusPending();
    }

    /**
     * Reads the website id through the singleton, so getInstance must already have run. The
     * heartbeat goes out only when both a sync manager and a current website id exist.
     */
    private static void applyWebsiteInfo() {
        SyncManager syncManager = sdk.getSyncManager();
        WebsiteId websiteId = instance.getContextInfo().getCurrentWebsiteId();

        if (syncManager != null && websiteId != null) {
            syncManager.sendHeartbeat(websiteId);
        }

    }

    /**
     * Returns the result of isVersionUnsupported. It applies the current website id only when
     * that result is true and the stored lowerVersion flag is false.
     */
    private static boolean refreshWebsiteConfig() {
        boolean disabled = isVersionUnsupported();
        if (sdk != null && disabled) {
            PreferenceStore preferences = sdk.getPreferences();
            if (preferences != null && !preferences.getLowerVersion()) {
                applyWebsiteInfo();
            }
        }
        return disabled;
    }

    /**
     * Called when the session reports an undefined or inactive state. It asks the postman to flush
     * what it holds.
     */
    protected void pausePostman() {
        if (postman != null) {
            postman.flush();
        }
    }

    public boolean getIsContextInfoTrackingEnabled() {
        // Reports the context-info tracking flag, but only when the isTrackingEnabled check passes and an
        // app state is available. Otherwise it reports false.
        return isTrackingEnabled() && sdk != null && getContextInfo() != null ? getContextInfo().isContextInfoTrackingEnabled() : false;
    }

    public LogLevel getLogLevel() {
        return Logger.getCurrentLevel();
    }

    /**
     * Defaults to 30 before a postman exists. After that it is the postman's visit timeout, which
     * getContextInfo passes to getAppState.
     */
    public Integer getVisitDuration() {
        if (postman == null) {
            return SdkConstants.VISIT_TIMEOUT_MINUTES;
        }
        return postman.getVisitTimeout();
    }

    /**
     * Same as the four-argument initialize with debug mode off.
     */
    public void initialize(Context context, long websiteId, boolean staging) {
        initialize(context, websiteId, staging, false);
    }

    /**
     * Unlike the getter, this setter does not consult isTrackingEnabled. It writes the flag
     * whenever a locator and an app state exist.
     */
    public void setIsContextInfoTrackingEnabled(boolean enabled) {
        AppState applicationState = getContextInfo();
        if (sdk != null && applicationState != null ) {
            applicationState.setContextInfoTrackingEnabled(enabled);
        }
    }

    public void setLogLevel(LogLevel level) {
        Logger.setLevel(level);
    }

    /**
     * A null or empty item id is logged as untracked instead of being sent.
     */
    public void trackAddToCart(String itemId) {
        if (!isTrackingEnabled()) return;

        if (areValuesPresent(itemId)) {
            sendEvent(new AnalyticsEvent.AddToCartEvent(itemId));
        } else {
            logUntrackedEvent("AddToCart");
        }
    }

    /**
     * Deprecated login overloads forward to trackLoggedInEvent just as the current ones do. Hashed
     * names pass hashed true and the others pass false, with null for any phone, account type or
     * affiliate number the overload does not take.
     */
    @kotlin.Deprecated(message = "Use trackAffiliateHashedLoggedIn(email:affiliateNumber:) instead", replaceWith = @ReplaceWith(expression = "trackAffiliateHashedLoggedIn(email, affiliateNumber)", imports = {"co.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackAffiliateHashedLoggedIn(String hashedEmail, LoginMethod method, String affiliateNumber) {
        trackLoggedInEvent(hashedEmail, true, false, null, null, affiliateNumber);
    }

    @kotlin.Deprecated(message = "Use trackAffiliateLoggedIn(email:affiliateNumber:) instead", replaceWith = @ReplaceWith(expression = "trackAffiliateLoggedIn(email, affiliateNumber)", imports = {"co.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackAffiliateLoggedIn(String email, LoginMethod method, String affiliateNumber) {
        trackLoggedInEvent(email, false, false, null, null, affiliateNumber);
    }

    /**
     * Only a null payload is rejected here, because an empty map's toString is "{}", which is not
     * empty.
     */
    public void trackAppPushDelivered(Map payload) {
        if (!isTrackingEnabled()) return;

        if (areValuesPresent(payload)) {
            sendEvent(new AnalyticsEvent.AppPushActionDeliveredEvent(payload));
        } else {
            logUntrackedEvent("SetNotificationToken");
        }
    }

    public void trackAppPushOpened(Map payload) {
        if (!isTrackingEnabled()) return;

        if (areValuesPresent(payload)) {
            sendEvent(new AnalyticsEvent.AppPushActionOpenedEvent(payload));
        } else {
            logUntrackedEvent("SetNotificationToken");
        }
    }

    /**
     * Opt-in and opt-out carry no data, so they reuse shared singleton event objects.
     */
    public void trackAppPushOptIn() {
        if (!isTrackingEnabled()) return;

        sendEvent(AnalyticsEvent.NotificationOptInEvent.INSTANCE);
    }

    public void trackAppPushOptOut() {
        if (!isTrackingEnabled()) return;

        sendEvent(AnalyticsEvent.NotificationOptOutEvent.INSTANCE);
    }

    public void trackAppPushTokenSet(String token) {
        if (!isTrackingEnabled()) return;

        if (areValuesPresent(token)) {
            sendEvent(new AnalyticsEvent.SetNotificationTokenEvent(token));
        } else {
            logUntrackedEvent("SetNotificationToken");
        }
    }

    /**
     * Validation is left to the rental object's isValid. Unlike sendEvent, the event goes straight
     * to the postman and is dropped, not buffered, when no postman exists.
     */
    public void trackCarRentalAddToCart(CarRentalAddToCart addToCart) {
        if (!isTrackingEnabled() || !addToCart.isValid()) return;

        AnalyticsEvent.CarRentalAddToCartEvent event = new AnalyticsEvent.CarRentalAddToCartEvent(addToCart);
        if (postman != null) {
            postman.add(event);
        }
    }

    /**
     * Follows the same path as trackCarRentalAddToCart: isValid decides, and without a postman the
     * event is lost.
     */
    public void trackCarRentalProgress(CarRentalProgress inProgress) {
        if (!isTrackingEnabled() || !inProgress.isValid()) return;

        AnalyticsEvent.CarRentalProgressEvent event = new AnalyticsEvent.CarRentalProgressEvent(inProgress);
        if (postman != null) {
            postman.add(event);
        }
    }

    /**
     * Only the name is checked. The attribute map is passed on as given, including when it is null
     * or empty.
     */
    public void trackCustom(String name, HashMap<String, String> map) {
        if (!isTrackingEnabled()) return;

        if (areValuesPresent(name)) {
            sendEvent(new AnalyticsEvent.CustomEvent(name, map));
        } else {
            logUntrackedEvent("Custom");
        }
    }

    public void trackEmptyCart() {
        if (!isTrackingEnabled()) return;

        sendEvent(AnalyticsEvent.EmptyCartEvent.INSTANCE);
    }

    @kotlin.Deprecated(message = "Use trackLoggedIn(email:) instead", replaceWith = @ReplaceWith(expression = "trackLoggedIn(email:)", imports = {"co.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackExistingLoggedIn(String email) {
        trackLoggedInEvent(email, false, false, null, null, null);
    }

    @kotlin.Deprecated(message = "Use trackHashedLoggedIn(email:) instead", replaceWith = @ReplaceWith(expression = "trackHashedLoggedIn(email:)", imports = {"com.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackHashedExistingLoggedIn(String email, LoginMethod method) {
        trackLoggedInEvent(email, true, false, null, null, null);
    }

    @kotlin.Deprecated(message = "Use trackHashedLoggedIn(email:) instead", replaceWith = @ReplaceWith(expression = "trackHashedLoggedIn(email)", imports = {"co.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackHashedLoggedIn(String email, LoginMethod method) {
        trackLoggedInEvent(email, true, false, null, null, null);
    }

    /**
     * Same handling as the car rental variant, with isValid deciding and no buffering.
     */
    public void trackHotelRentalAddToCart(HotelRentalAddToCart addToCart) {
        if (!isTrackingEnabled() || !addToCart.isValid()) return;

        AnalyticsEvent.HotelRentalAddToCartEvent event = new AnalyticsEvent.HotelRentalAddToCartEvent(addToCart);
        if (postman != null) {
            postman.add(event);
        }
    }

    /**
     * Same handling as trackCarRentalProgress, with no buffering when there is no postman.
     */
    public void trackHotelRentalProgress(HotelRentalProgress inProgress) {
        if (!isTrackingEnabled() || !inProgress.isValid()) return;

        AnalyticsEvent.HotelRentalProgressEvent event = new AnalyticsEvent.HotelRentalProgressEvent(inProgress);
        if (postman != null) {
            postman.add(event);
        }
    }

    @kotlin.Deprecated(message = "Use trackLoggedIn(email:) instead", replaceWith = @ReplaceWith(expression = "trackLoggedIn(email)", imports = {"co.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackLoggedIn(String email, LoginMethod method) {
        trackLoggedInEvent(email, false, false, null, null, null);
    }

    public void trackLoggedOut() {
        if (!isTrackingEnabled()) return;

        sendEvent(AnalyticsEvent.LoggedOutEvent.INSTANCE);
    }

    /**
     * Null or empty input is rejected at once. Each order is kept only if WebsiteId.create accepts
     * its websiteId and isOrderValid passes, and rejected orders are dropped without a log.
     */
    public void trackMultiplePurchases(List<CustomOrder> orders) {
        if (!isTrackingEnabled()) return;

        if (orders == null || orders.size() == 0) {
            logUntrackedEvent("MultiplePurchases");
            return;
        }
        List<CustomOrder> sendingOrders = new ArrayList<CustomOrder>();
        for (CustomOrder order : orders) {

            if (WebsiteId.create(order.websiteId) != null && isOrderValid(order.order)) {
                sendingOrders.add(order);
            }
        }


        // With three orders of which one fails, the other two are sent. With three failing orders,
        // a single untracked MultiplePurchases warning is logged.
        if (!sendingOrders.isEmpty()) {
            sendMultiplePurchases(sendingOrders);
        } else {
            logUntrackedEvent("MultiplePurchases");
        }

    }

    /**
     * Unlike sendEvent, there is no pending buffer here: without a postman the orders are not kept
     * and only an error is logged.
     */
    private void sendMultiplePurchases(List<CustomOrder> orders) {
        if (postman != null) {
            Logger.Companion.info("Log multiple purchases from user", null);
            postman.addOrders(orders);
        } else {
            Logger.Companion.error(notInitializedMessage, LogLevel.DEBUG);
        }
    }

    /**
     * A null order is caught here before isOrderValid, which dereferences the order immediately.
     */
    public void trackPurchase(Order order) {
        if (!isTrackingEnabled()) return;

        if (order != null) {
            if (isOrderValid(order)) {
                AnalyticsEvent.ConversionEvent event = new AnalyticsEvent.ConversionEvent(order);
                Customer customer = order.getCustomer();
                // isOrderValid has already guaranteed that the customer and its email are present.
                // The third argument is true here, while every trackLoggedInEvent call passes
                // false in that position.
                AnalyticsEvent.UserEvent user = new AnalyticsEvent.UserEvent(customer.email, customer.isHashed, true, order.customer.phone, null, null);
                // The user event goes first and the conversion second, both sent as one pair
                // through sendEventPair.
                sendEventPair(user, event);

            } else {
                logUntrackedEvent("Purchase");
            }
        } else {
            logUntrackedEvent("Purchase");
        }
    }

    /**
     * Uses the same checks and pairing as trackPurchase, adding the rental's account type and
     * affiliate number to the user event.
     */
    public void trackRentalPurchase(RentalOrder rentalOrder) {
        if (!isTrackingEnabled()) return;

        if (isOrderValid(rentalOrder.getOrder())) {
            AnalyticsEvent.ConversionEvent event = new AnalyticsEvent.ConversionEvent(rentalOrder.getOrder());
            AnalyticsEvent.UserEvent user = new AnalyticsEvent.UserEvent(
                    rentalOrder.getOrder().getCustomer().email,
                    rentalOrder.getOrder().getCustomer().isHashed,
                    true,
                    rentalOrder.getOrder().getCustomer().phone,
                    rentalOrder.getAccountType(),
                    rentalOrder.getAffiliateNumber());
            sendEventPair(user, event);
        } else {
            logUntrackedEvent("RentalPurchase");
        }
    }

    /**
     * The URL is sent in its string form, and screenTypeName turns the screen type into a label.
     */
    public void trackScreenView(URL url, ScreenType type) {
        if (!isTrackingEnabled()) return;

        if (areValuesPresent(url)) {
            sendEvent(new AnalyticsEvent.PageViewEvent(url.toString(), AnalyticsLabelsKt.screenTypeName(type)));
        } else {
            logUntrackedEvent("ScreenView");
        }
    }

    /**
     * Both ids must be non-null and non-empty.
     */
    public void trackSelectSku(String groupId, String skuId) {
        if (!isTrackingEnabled()) return;

        if (areValuesPresent(groupId, skuId)) {
            sendEvent(new AnalyticsEvent.SelectSkuEvent(groupId, skuId));
        } else {
            logUntrackedEvent("SelectSku");
        }
    }

    /**
     * Nothing is validated: phone number and carrier go straight to the postman, and nothing is
     * kept when no postman exists.
     */
    public void trackTextOptIn(String phoneNumber, String carrier) {
        if (!isTrackingEnabled()) return;

        if (postman != null) {
            postman.addTextOptIn(phoneNumber, carrier);
        }
    }

    /**
     * The explicit isEmpty check is needed because areValuesPresent treats the item-id list as one
     * object, and an empty list prints as "[]", which passes.
     */
    public void trackViewCategory(ProductCategory category) {
        if (!isTrackingEnabled()) return;

        if (category != null &&
                areValuesPresent(category.getTitle(), category.getUrl(), category.getItemIds()) &&
                !category.getItemIds().isEmpty() &&
                areValuesPresent(category.getItemIds())
        ) {
            sendEvent(new AnalyticsEvent.ViewCategoryEvent(category));
        } else {
            logUntrackedEvent("ViewCategory");
        }

    }

    /**
     * Both ids must be non-null and non-empty, as in trackSelectSku.
     */
    public void trackViewItem(String groupId, String skuId) {
        if (!isTrackingEnabled()) return;

        if (areValuesPresent(groupId, skuId)) {
            sendEvent(new AnalyticsEvent.ViewItemEvent(groupId, skuId));
        } else {
            logUntrackedEvent("ViewItem");
        }
    }

    /**
     * Applies the same validation as trackViewCategory; only the event type differs.
     */
    public void trackViewSearch(ProductCategory category) {
        if (!isTrackingEnabled()) return;

        if (category != null &&
                areValuesPresent(category.getTitle(), category.getUrl(), category.getItemIds()) &&
                !category.getItemIds().isEmpty() &&
                areValuesPresent(category.getItemIds())
        ) {
            sendEvent(new AnalyticsEvent.ViewSearchEvent(category));
        } else {
            logUntrackedEvent("ViewSearch");
        }

    }

    /**
     * An invalid website id stops here, before the staging and debug flags change.
     */
    public void initialize(Context context, long websiteId, boolean staging, boolean isDebug) {
        WebsiteId website = WebsiteId.create(websiteId);
        if (website == null) {
            Logger.Companion.logInfo(true, "Website ID is wrong. It should be a positive non-zero value.");
            return;
        }

        // Both flags are written on every valid call, including repeats after setup.
        SdkEnvironment.setStaging(staging);
        isDebugEnabled = isDebug;

        // Setup runs only once. The postman is created after the locator because initializePostman
        // reads the event merger from it.
        if (!initialized) {
            synchronized (Ixleza.class) {
                initializeDatabase(context);
                if (!isVersionUnsupported()) {
                    // Hands the events buffered by this instance to the new postman.
                    initializePostman(pendingEvents);
                }
                initialized = true;
            }
        }

        // Runs on every valid call, so calling initialize again with another id loads the session
        // for that id.
        verifyWebsite(website);
    }

    /**
     * Current login overloads map their arguments onto trackLoggedInEvent. Hashed names pass
     * hashed true and the others pass false, with null for any phone, account type or affiliate
     * number they do not take.
     */
    public void trackAffiliateHashedLoggedIn(String hashedEmail, String affiliateNumber) {
        trackLoggedInEvent(hashedEmail, true, false, null, null, affiliateNumber);
    }

    public void trackAffiliateLoggedIn(String email, String affiliateNumber) {
        trackLoggedInEvent(email, false, false, null, null, affiliateNumber);
    }

    @kotlin.Deprecated(message = "Use trackLoggedIn(email:phone:) instead", replaceWith = @ReplaceWith(expression = "trackLoggedIn(email:phone:)", imports = {"com.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackExistingLoggedIn(String email, String phone) {
        trackLoggedInEvent(email, false, false, phone, null, null);
    }

    @kotlin.Deprecated(message = "Use trackHashedLoggedIn(email:phone:) instead", replaceWith = @ReplaceWith(expression = "trackHashedLoggedIn(email:phone:)", imports = {"com.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackHashedExistingLoggedIn(String email, LoginMethod method, String phone) {
        trackLoggedInEvent(email, true, false, phone, null, null);
    }

    public void trackHashedLoggedIn(String hashedEmail) {
        trackLoggedInEvent(hashedEmail, true, false, null, null, null);
    }

    public void trackLoggedIn(String email) {
        trackLoggedInEvent(email, false, false, null, null, null);
    }

    public void trackAffiliateHashedLoggedIn(String hashedEmail, String affiliateNumber, AccountType accountType) {
        trackLoggedInEvent(hashedEmail, true, false, null, accountType, affiliateNumber);
    }

    public void trackAffiliateLoggedIn(String email, String affiliateNumber, AccountType accountType) {
        trackLoggedInEvent(email, false, false, null, accountType, affiliateNumber);
    }

    public void trackHashedLoggedIn(String hashedEmail, String phone) {
        trackLoggedInEvent(hashedEmail, true, false, phone, null, null);
    }

    public void trackLoggedIn(String email, String phone) {
        trackLoggedInEvent(email, false, false, phone, null, null);
    }

    @kotlin.Deprecated(message = "Use trackAffiliateHashedLoggedIn(email:affiliateNumber:accountType:) instead", replaceWith = @ReplaceWith(expression = "trackAffiliateHashedLoggedIn(email, affiliateNumber, accountType)", imports = {"co.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackAffiliateHashedLoggedIn(String hashedEmail, LoginMethod method, String affiliateNumber, AccountType accountType) {
        trackLoggedInEvent(hashedEmail, true, false, null, accountType, affiliateNumber);
    }

    @kotlin.Deprecated(message = "Use trackAffiliateLoggedIn(email:affiliateNumber:accountType:) instead", replaceWith = @ReplaceWith(expression = "trackAffiliateLoggedIn(email, affiliateNumber, accountType)", imports = {"co.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackAffiliateLoggedIn(String email, LoginMethod method, String affiliateNumber, AccountType accountType) {
        trackLoggedInEvent(email, false, false, null, accountType, affiliateNumber);
    }

    @kotlin.Deprecated(message = "Use trackHashedLoggedIn(email:phone:) instead", replaceWith = @ReplaceWith(expression = "trackHashedLoggedIn(email, phone)", imports = {"co.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackHashedLoggedIn(String hashedEmail, LoginMethod method, String phone) {
        trackLoggedInEvent(hashedEmail, true, false, phone, null, null);
    }

    @kotlin.Deprecated(message = "Use trackLoggedIn(email:phone:) instead", replaceWith = @ReplaceWith(expression = "trackLoggedIn(email, phone)", imports = {"co.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackLoggedIn(String email, LoginMethod method, String phone) {
        trackLoggedInEvent(email, false, false, phone, null, null);
    }

    /**
     * Same as the two-argument form, with a null carrier.
     */
    public void trackTextOptIn(String phoneNumber) {
        if (!isTrackingEnabled()) return;

        if (postman != null) {
            postman.addTextOptIn(phoneNumber, null);
        }
    }

    @kotlin.Deprecated(message = "Use trackAffiliateHashedLoggedIn(email:affiliateNumber:accountType:) instead", replaceWith = @ReplaceWith(expression = "trackAffiliateHashedLoggedIn(email, affiliateNumber, accountType)", imports = {"co.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackAffiliateHashedLoggedIn(String hashedEmail, LoginMethod method, String phone, String affiliateNumber) {
        trackLoggedInEvent(hashedEmail, true, false, phone, null, affiliateNumber);
    }

    @kotlin.Deprecated(message = "Use trackAffiliateLoggedIn(email:phone:accountType:) instead", replaceWith = @ReplaceWith(expression = "trackAffiliateLoggedIn(email, phone, accountType)", imports = {"co.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackAffiliateLoggedIn(String email, LoginMethod method, String phone, String affiliateNumber) {
        trackLoggedInEvent(email, false, false, phone, null, affiliateNumber);
    }

    @kotlin.Deprecated(message = "Use trackHashedLoggedIn(email:accountType:) instead", replaceWith = @ReplaceWith(expression = "trackHashedLoggedIn(email, accountType)", imports = {"co.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackHashedLoggedIn(String hashedEmail, LoginMethod method, AccountType accountType) {
        trackLoggedInEvent(hashedEmail, true, false, null, accountType, null);
    }

    @kotlin.Deprecated(message = "Use trackLoggedIn(email:accountType:) instead", replaceWith = @ReplaceWith(expression = "trackLoggedIn(email, accountType)", imports = {"co.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackLoggedIn(String email, LoginMethod method, AccountType accountType) {
        trackLoggedInEvent(email, false, false, null, accountType, null);
    }

    @kotlin.Deprecated(message = "Use trackAffiliateHashedLoggedIn(email:phone:affiliateNumber:accountType:) instead", replaceWith = @ReplaceWith(expression = "trackAffiliateHashedLoggedIn(email, phone, affiliateNumber, accountType)", imports = {"co.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackAffiliateHashedLoggedIn(String hashedEmail, LoginMethod method, String phone, String affiliateNumber, AccountType accountType) {
        trackLoggedInEvent(hashedEmail, true, false, phone, accountType, affiliateNumber);
    }

    public void trackAffiliateLoggedIn(String email, String phone, String affiliateNumber) {
        trackLoggedInEvent(email, false, false, phone, null, affiliateNumber);
    }

    public void trackHashedLoggedIn(String hashedEmail, AccountType accountType) {
        trackLoggedInEvent(hashedEmail, true, false, null, accountType, null);
    }

    public void trackLoggedIn(String email, AccountType accountType) {
        trackLoggedInEvent(email, false, false, null, accountType, null);
    }

    public void trackAffiliateHashedLoggedIn(String hashedEmail, String phone, String affiliateNumber, AccountType accountType) {
        trackLoggedInEvent(hashedEmail, true, false, phone, accountType, affiliateNumber);
    }

    @kotlin.Deprecated(message = "Use trackAffiliateLoggedIn(email:phone:affiliateNumber:accountType:) instead", replaceWith = @ReplaceWith(expression = "trackAffiliateLoggedIn(email, phone, affiliateNumber, accountType)", imports = {"co.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackAffiliateLoggedIn(String email, LoginMethod method, String phone, String affiliateNumber, AccountType accountType) {
        trackLoggedInEvent(email, false, false, phone, accountType, affiliateNumber);
    }

    @kotlin.Deprecated(message = "Use trackHashedLoggedIn(email:phone:accountType:) instead", replaceWith = @ReplaceWith(expression = "trackHashedLoggedIn(email, phone, accountType)", imports = {"co.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackHashedLoggedIn(String hashedEmail, LoginMethod method, String phone, AccountType accountType) {
        trackLoggedInEvent(hashedEmail, true, false, phone, accountType, null);
    }

    @kotlin.Deprecated(message = "Use trackLoggedIn(email:phone:accountType:) instead", replaceWith = @ReplaceWith(expression = "trackLoggedIn(email, phone, accountType)", imports = {"co.ixleza.sdk"}), level = DeprecationLevel.WARNING)
    public void trackLoggedIn(String email, LoginMethod method, String phone, AccountType accountType) {
        trackLoggedInEvent(email, false, false, phone, accountType, null);
    }

    public void trackAffiliateLoggedIn(String email, String phone, String affiliateNumber, AccountType accountType) {
        trackLoggedInEvent(email, false, false, phone, accountType, affiliateNumber);
    }

    public void trackHashedLoggedIn(String hashedEmail, String phone, AccountType accountType) {
        trackLoggedInEvent(hashedEmail, true, false, phone, accountType, null);
    }

    public void trackLoggedIn(String email, String phone, AccountType accountType) {
        trackLoggedInEvent(email, false, false, phone, accountType, null);
    }

    /**
     * Requires sdk to be set. The dispatcher is fetched first because the postman is built with
     * it. The buffered events are then added and the list cleared, so each event is handed over
     * once.
     */
    private static void initializePostman(List<AnalyticsEvent> pendingEvents) {
        dispatcher = sdk.getEventMerger();
        postman = new PostmanImpl(sdk, dbExecutor, dispatcher, networkExecutor, callbackExecutor);
        postman.addAll(pendingEvents);
        pendingEvents.clear();
    }

    /**
     * Replaces the postman and locator directly, without touching dispatcher, initialized or the
     * lifecycle observer. It is package-private, so only code in this package can call it.
     */
    void setComponents(EventBatcher eventBatcher, ServiceLocator serviceLocator) {
        postman = eventBatcher;
        sdk = serviceLocator;
    }

    /**
     * A null website falls back to the current website id stored in the app state. With neither,
     * nothing is verified.
     */
    protected void verifyWebsite(WebsiteId websiteIdentifier) {
        // Without a locator there is no session manager to ask.
        if (sdk == null) return;

        WebsiteId website = websiteIdentifier;
        if (website == null) {
            // Fall back to the last known website ID, if any.
            if (getContextInfo().getCurrentWebsiteId() == null) {
                return;
            }
            website = getContextInfo().getCurrentWebsiteId();
        }

        // A separate copy is needed because the lambda can capture only effectively final
        // variables, and website is reassigned above.
        WebsiteId verifiedWebsite = website;
        // The callback receives the loaded tracking state and actions, and returns Unit.INSTANCE
        // as the Kotlin callback expects.
        sdk.getSessionManager().loadSession(website, (state, actions) -> {
            // The website id and test mode are stored for every state, before the state is
            // examined.
            getContextInfo().setCurrentWebsiteId(verifiedWebsite);
            getContextInfo().setTestMode(isDebugEnabled);

            // In the active state, the postman is resumed and the dispatcher receives the
            // session's actions, unless refreshWebsiteConfig reports an unsupported version.
            if (TrackingState.ActiveState.INSTANCE.equals(state)) {
                if (refreshWebsiteConfig()) {
                    return Unit.INSTANCE;
                }

                resumePostman();
                if (dispatcher != null) {
                    dispatcher.setActions(actions);
                }
            } else if (TrackingState.UndefinedState.INSTANCE.equals(state) || TrackingState.InactiveState.INSTANCE.equals(state)) {
                pausePostman();
                Logger.Companion.logInfo(true, "Website ID isn't verified or activated.");
            }
            return Unit.INSTANCE;
        });

    }

    /**
     * Logs the event id in the form Log "<id>" from user, then queues the event. If ten events are
     * already waiting, a new one first removes the entry at index 0, the oldest, and is then
     * appended.
     */
    private void sendEvent(AnalyticsEvent event) {
        if (postman != null) {
            Logger.Companion.info(TextBuilder.startBuilder("Log \"")
                    .append(event.getId())
                    .append("\" from user")
                    .toString(), null);
            postman.add(event);
        } else {
            // Keep at most ten events until the SDK is initialized.
            if (pendingEvents.size() > 9) {
                pendingEvents.remove(0);
            }
            pendingEvents.add(event);
            Logger.Companion.error(notInitializedMessage, LogLevel.DEBUG);
        }
    }

    /**
     * Pair version of sendEvent, which logs only the first event's id. Without a postman each
     * event is appended with its own eviction: with nine pending, the first add makes ten, and the
     * second evicts the oldest and leaves ten again.
     */
    private void sendEventPair(AnalyticsEvent event, AnalyticsEvent merge) {
        if (postman != null) {
            Logger.Companion.info(TextBuilder.startBuilder("Log \"")
                    .append(event.getId())
                    .append("\" from user")
                    .toString(), null);
            postman.addPair(event, merge);
        } else {
            if (pendingEvents.size() > 9) {
                pendingEvents.remove(0);
            }
            pendingEvents.add(event);
            if (pendingEvents.size() > 9) {
                pendingEvents.remove(0);
            }
            pendingEvents.add(merge);
            Logger.Companion.error(notInitializedMessage, LogLevel.DEBUG);
        }
    }

    /**
     * Shared by every login overload. The email must be non-null and non-empty; phone, account
     * type and affiliate number are passed through unchecked.
     */
    private void trackLoggedInEvent(String email,
                                    boolean hashed,
                                    boolean optedOut,
                                    String phone,
                                    AccountType accountType,
                                    String affiliateNumber) {

        if (!isTrackingEnabled()) return;

        if (areValuesPresent(email)) {
            sendEvent(new AnalyticsEvent.UserEvent(email, hashed, optedOut, phone, accountType, affiliateNumber));
        } else {
            logUntrackedEvent("LoggedIn");
        }
    }

    /**
     * Returns true only when products, customer, invoice, goal and order id all pass. For example,
     * a product with price 0 and quantity 0 passes, one with quantity -1 fails, and an order with
     * no products fails.
     */
    protected boolean isOrderValid(Order order) {
        boolean isProductsValid =  order.getProducts() != null && !order.getProducts().isEmpty();

        if (isProductsValid) {
            for (Product product : order.getProducts()) {

                isProductsValid = areValuesPresent(product.getPrice(), product.getProductId(), product.getQuantity(), product.getSkuId());

                if (!isProductsValid) {
                    break;
                }

            }
        }

        // The sign checks run only after every product has passed the presence loop, so unboxing
        // price and quantity never meets null.
        boolean pricesValid = true;

        if (isProductsValid) {
            for (Product product : order.getProducts()) {

                pricesValid = product.getPrice() >= 0 && product.getQuantity() >= 0;
                if (!pricesValid) {
                    break;
                }

            }
        }
        boolean dataValid = isProductsValid && pricesValid;


        // The customer and its email must be present. A phone is optional, but when given it may
        // not be an empty string.
        boolean isCustomerValid =
                areValuesPresent(order.getCustomer())
                        && areValuesPresent(order.getCustomer().getEmail())
                        && (order.getCustomer().getPhone() != null
                        ? areValuesPresent(order.getCustomer().getPhone())
                        : true);

        // Presence is checked before the sign comparisons, and && stops at the first failure, so
        // shipping, tax and amount are unboxed only when non-null. A null total discount is
        // allowed; a negative one is not. Currency only needs to be present.
        boolean isInvoiceValid =  areValuesPresent(order.getInvoice()) &&
                areValuesPresent(
                        order.getInvoice().getAmount(),
                        order.getInvoice().getCurrency(),
                        order.getInvoice().getShipping(),
                        order.getInvoice().getTax()) &&
                (order.getInvoice().getTotalDiscount() == null || order.getInvoice().getTotalDiscount() >= 0) &&
                order.getInvoice().getShipping() >= 0 &&
                order.getInvoice().getTax() >= 0 &&
                order.getInvoice().getAmount() >= 0;


        // Goal and order id only need to be non-null with a non-empty string form.
        boolean isGoalOrderIdValid = areValuesPresent(
                order.getGoal(),
                order.getOrderId());


        return isCustomerValid && isInvoiceValid && dataValid && isGoalOrderIdValid;
    }

    /**
     * Writes the same formatted message twice: once as a warning and once through logInfo with its
     * flag set to true.
     */
    protected void logUntrackedEvent(String eventName) {
        String message = String.format(untrackedEventMessage, eventName);
        Logger.Companion.warn(message, null);
        Logger.Companion.logInfo(true, message);
    }

    /**
     * Rejects any null value and any value whose toString is empty. A non-null number therefore
     * always passes, and an empty list or map passes because it prints as [] or {}. Called with no
     * arguments, it returns true.
     */
    private static Boolean areValuesPresent(Object... values) {
        for (Object value : values) {
            if (value == null || value.toString().isEmpty()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Asks the locator for app state on each call, passing the current visit duration. Returns
     * null until a locator exists.
     */
    protected AppState getContextInfo() {
        return sdk == null ? null : sdk.getAppState(getVisitDuration());
    }

}
