/*
 * Wraps one private SharedPreferences file as the app's key-value store. Its typed getters fall
 * back to the default when a key holds another type, and whole objects such as inbox messages and
 * category redirects go through Gson. It also refreshes server-driven data: processAppOpen fetches
 * the remote config and saveConfig writes its flags in one edit, while the redirect and banner
 * calls fetch content for other screens. initializeInstance must run once before getInstance, and
 * after that every caller shares one instance and one file. Writes use apply, so new values can be
 * read at once while the disk write happens later.
 */
package com.obreria.android.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obreria.android.caching.InMemoryCacheManager;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.ObreriaRestManager;
import com.obreria.android.rest.models.CategoryRedirect;
import com.obreria.android.rest.models.CheckoutBannerResponse;
import com.obreria.android.rest.models.ConfigResponse;
import com.obreria.android.rest.models.Message;
import com.obreria.android.rest.models.ShopBannerResponse;
import com.obreria.android.rest.models.sitePreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Key-value store of the app on top of one SharedPreferences file. Objects are kept as Gson JSON,
 * so getObject returns a new copy on every call.
 */
public class PreferencesManager {

    /**
     * Name of the preferences file. Every key lives in it, so a new name starts from empty
     * storage.
     */
    private static final String PREFERENCES_NAME = "ObreriaPreferences";

    /**
     * Holds the first open time in seconds since the epoch. Whether the key is present, not its
     * value, decides if processAppOpen writes it.
     */
    public static final String FIRST_APP_OPEN = "FIRST_APP_OPEN";
    /**
     * Seconds between two refreshes of the saved store.
     */
    public static final int MY_STORE_UPDATE_INTERVAL = 60 * 60 * 24;

    /**
     * Whether the e-mail last checked at checkout belongs to an account; set by the checkout's check.
     */
    public static boolean isExitingEmailID = false;

    /**
     * Each string is the name the value is stored under in the file; changing a string leaves the
     * value stored under the old name unread.
     */
    private static final String HINTS_DISABLED = "HINTS_DISABLED";
    private static final String BAG_BADGE_NUMBER = "BAG_BADGE_NUMBER";
    private static final String MESSAGES_BADGE_NUMBER = "MESSAGES_BADGE_NUMBER";
    private static final String SAVED_MESSAGES = "SAVED_MESSAGES";
    private static final String VIEWED_MESSAGES = "VIEWED_MESSAGES";
    private static final String CORDIAL_MESSAGE_COUNT = "CORDIAL_MESSAGE_COUNT";
    private static final String CORDIAL_MESSAGE_READ = "CORDIAL_MESSAGE_READ";
    private static final String CATEGORY_REDIRECTS = "CATEGORY_REDIRECTS";
    private static final String URI_REDIRECTS = "URI_REDIRECTS";

    /**
     * These stored key strings differ from the constant names and must stay as they are, since
     * values already saved on devices are read back under them.
     */
    private static final String KLARNA_ENABLED = "IS_KLARNA_ENABLE";
    private static final String KLARNA_MIN_AMOUNT = "KLARNA_MIN_AMOUNT";
    private static final String KLARNA_MAX_AMOUNT = "KLARNA_MAX_AMOUNT";
    private static final String PAYPAL_ENABLED = "IS_PAYPAL_ENABLE";
    private static final String EINSTEIN_ENABLED = "IS_EINSTEIN_ENABLE";
    private static final String CONSTRUCTOR_ENABLED = "IS_CONSTRUCTOR_ENABLE";

    private static PreferencesManager instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public interface ShopBannerListener {
        void shopBannerReceived(ShopBannerResponse shopBannerResponse);
    }

    /**
     * Exactly one of the two methods is called for each getCheckoutBanners request, whether the
     * reply is good, bad or never arrives.
     */
    public interface CheckoutBannerListener {
        void checkoutBannerReceived(CheckoutBannerResponse checkoutBannerResponse);

        void onContentFailure();
    }

    private PreferencesManager(Context context) {
        // The application context is kept when there is one, so the long-lived singleton does not
        // hold on to the activity or service that created it.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferences = appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the store; later calls are ignored, whatever context they pass.
     */
    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesManager(context);
        }
    }

    public static synchronized PreferencesManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(PreferencesManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * A value stored under the key with another type gives the default instead of throwing.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return preferences.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            Timber.w(e);
            return defaultValue;
        }
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        try {
            return preferences.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            Timber.w(e);
            return defaultValue;
        }
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        try {
            return preferences.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            Timber.w(e);
            return defaultValue;
        }
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        try {
            return preferences.getString(key, defaultValue);
        } catch (ClassCastException e) {
            Timber.w(e);
            return defaultValue;
        }
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Stores the object as JSON; a null object removes the key.
     */
    public void putObject(String key, Object object) {
        if (object == null) {
            remove(key);
            return;
        }
        putString(key, gson.toJson(object));
    }

    /**
     * Null when nothing is stored under the key or the stored JSON does not fit the class.
     */
    public <T> T getObject(String key, Class<T> classOfT) {
        // A key holding a non-string value also reads as null here, because getString returns its
        // default when the types clash.
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // Every call parses the JSON again, so changes to the returned object are not stored
            // until it is passed to putObject.
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            Timber.w(e, "getObject %s", key);
            return null;
        }
    }

    // Hints

    public boolean areHintsDisabled() {
        return getBoolean(HINTS_DISABLED, false);
    }

    public void disableHints() {
        putBoolean(HINTS_DISABLED, true);
    }

    public void enableHints() {
        putBoolean(HINTS_DISABLED, false);
    }

    // Badges

    public int getBagBadgeNumber() {
        return getInt(BAG_BADGE_NUMBER, 0);
    }

    public void setBagBadgeNumber(int number) {
        putInt(BAG_BADGE_NUMBER, number);
    }

    public int getMessagesBadgeNumber() {
        return getInt(MESSAGES_BADGE_NUMBER, 0);
    }

    public void setMessagesBadgeNumber(int number) {
        // Negative counts are stored as 0 (for example -3 becomes 0), so the messages badge never
        // goes below zero.
        putInt(MESSAGES_BADGE_NUMBER, Math.max(number, 0));
    }

    public int getCordialMessageCount() {
        return getInt(CORDIAL_MESSAGE_COUNT, 0);
    }

    public void setCordialMessageCount(int count) {
        putInt(CORDIAL_MESSAGE_COUNT, count);
    }

    public boolean getCordialMessageIsread() {
        return getBoolean(CORDIAL_MESSAGE_READ, false);
    }

    public void setCordialMessageRead(boolean read) {
        putBoolean(CORDIAL_MESSAGE_READ, read);
    }

    // Messages kept on the device

    /**
     * A mutable list, empty when nothing was saved.
     */
    public List<Message> getSavedMessages() {
        return getMessages(SAVED_MESSAGES);
    }

    /**
     * Adds the message to the saved ones; a message whose id is already saved is taken out
     * instead, which is how the inbox deletes a saved message.
     */
    public void saveMessage(Message message) {
        // The list is a fresh copy, so the change reaches storage only through the putObject call
        // below.
        List<Message> messages = getSavedMessages();
        int index = indexOf(messages, message);
        if (index >= 0) {
            messages.remove(index);
        } else {
            messages.add(message);
        }
        putObject(SAVED_MESSAGES, messages);
    }

    public boolean isSavedMessage(Message message) {
        return indexOf(getSavedMessages(), message) >= 0;
    }

    public List<Message> getViewedMessages() {
        return getMessages(VIEWED_MESSAGES);
    }

    /**
     * Adds each message at most once and skips the write when it is already there; like
     * saveMessage, it matches messages by id.
     */
    public void setMessageViewed(Message message) {
        List<Message> messages = getViewedMessages();
        if (indexOf(messages, message) < 0) {
            messages.add(message);
            putObject(VIEWED_MESSAGES, messages);
        }
    }

    private List<Message> getMessages(String key) {
        Message[] messages = getObject(key, Message[].class);
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list, and saveMessage
        // and setMessageViewed add and remove entries.
        return messages != null ? new ArrayList<>(Arrays.asList(messages)) : new ArrayList<Message>();
    }

    /**
     * Matches on getId(). A null message never matches, and neither does a stored entry whose id
     * is null, so such entries cannot be found or toggled off.
     */
    private static int indexOf(List<Message> messages, Message message) {
        if (message == null) {
            return -1;
        }
        for (int i = 0; i < messages.size(); i++) {
            Integer id = messages.get(i).getId();
            if (id != null && id.equals(message.getId())) {
                return i;
            }
        }
        return -1;
    }

    // Feature flags, from the server's config

    public boolean isKlarnaEnabled() {
        return getBoolean(KLARNA_ENABLED, false);
    }

    public double getKlarnaMinAmount() {
        // SharedPreferences has no double type, so amounts are kept as the raw bits of the double
        // in a long, written by saveConfig with doubleToLongBits. The default bits of 0 read back
        // as 0.0.
        return Double.longBitsToDouble(getLong(KLARNA_MIN_AMOUNT, Double.doubleToLongBits(0)));
    }

    public double getKlarnaMaxAmount() {
        return Double.longBitsToDouble(getLong(KLARNA_MAX_AMOUNT, Double.doubleToLongBits(0)));
    }

    public boolean isPayPalEnabled() {
        return getBoolean(PAYPAL_ENABLED, false);
    }

    public boolean areEinsteinRecommendationsEnabled() {
        return getBoolean(EINSTEIN_ENABLED, false);
    }

    public boolean isConstructorIOFeatureEnable() {
        return getBoolean(CONSTRUCTOR_ENABLED, false);
    }

    /**
     * Called on every start of the main screen: stamps the first open, counts the open for the
     * feedback prompt and refreshes the feature flags.
     */
    public void processAppOpen() {
        // Written only once, on the very first open, as seconds since the epoch cast to an int.
        if (!contains(FIRST_APP_OPEN)) {
            putInt(FIRST_APP_OPEN, (int) (System.currentTimeMillis() / 1000));
        }

        // The open is reported to FeedbackManager before its rules are checked.
        Bundle params = new Bundle();
        params.putString("event_category", "user");
        params.putString("event_action", "app_open");
        FeedbackManager.getInstance().trackEvent("tag_event", params);
        FeedbackManager.getInstance().checkFeedbackRules();

        // The config request is asynchronous, so flags read right after this call still hold the
        // values of the last stored config.
        updateConfig();
    }

    private void updateConfig() {
        Call<ConfigResponse> call = ObreriaRestClient.getService().getConfig();
        InMemoryCacheManager.INSTANCE.enqueueCaching(call, new Callback<ConfigResponse>() {
            @Override
            public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
                // A failed request only logs, so the flags stored earlier stay in force.
                if (response.isSuccessful() && response.body() != null) {
                    saveConfig(response.body());
                } else {
                    Timber.w("getConfig error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(Call<ConfigResponse> call, Throwable t) {
                Timber.w(t, "getConfig error");
            }
        });
    }

    /**
     * Flags missing from the reply keep their last stored value.
     */
    private void saveConfig(ConfigResponse config) {
        // All changes go through one editor and one apply, so the flags of one reply are stored
        // together.
        SharedPreferences.Editor editor = preferences.edit();
        // Several keys here are literal strings with no constant in this class, so any reader of
        // them must use the same spelling.
        if (config.cacheExpiration != null) editor.putInt("CACHE_EXPIRATION", config.cacheExpiration);
        if (config.isKlarnaOn != null) editor.putBoolean(KLARNA_ENABLED, config.isKlarnaOn);
        if (config.klarna != null) {
            if (config.klarna.getMinAmount() != null) editor.putLong(KLARNA_MIN_AMOUNT, Double.doubleToLongBits(config.klarna.getMinAmount()));
            if (config.klarna.getMaxAmount() != null) editor.putLong(KLARNA_MAX_AMOUNT, Double.doubleToLongBits(config.klarna.getMaxAmount()));
        }
        if (config.isEncryptionOn != null) editor.putBoolean("IS_ENCRYPTION_ENABLE", config.isEncryptionOn);
        if (config.isPaypalOn != null) editor.putBoolean(PAYPAL_ENABLED, config.isPaypalOn);
        if (config.isCurbsideOnlyOn != null) editor.putBoolean("CURBSIDE_ON_OFF_FEATURE_FLAG", config.isCurbsideOnlyOn);
        if (config.isEinsteinOn != null) editor.putBoolean(EINSTEIN_ENABLED, config.isEinsteinOn);
        if (config.isConstructorOn != null) editor.putBoolean(CONSTRUCTOR_ENABLED, config.isConstructorOn);

        // When the reply has no site preferences, none of the listing badge, stock or shipping
        // keys below change.
        sitePreferences site = config.sitePreferences;
        if (site != null) {
            putIfSet(editor, "PLP_FLG_NEW_COLOR", site.isNewBadgeColor);
            putIfSet(editor, "PLP_FLG_ONLINE_EXCLUSIVE_TEXT", site.isOnlineExclusiveBadgeText);
            putIfSet(editor, "PLP_FLG_ONLINE_EXCLUSIVE_COLOR", site.isOnlineExclusiveBadgeColor);
            putIfSet(editor, "PLP_FLG_OBRERIA_EXCLUSIVE_TEXT", site.isObreriaExclusiveBadgeText);
            putIfSet(editor, "PLP_FLG_OBRERIA_EXCLUSIVE_COLOR", site.isObreriaExclusiveBadgeColor);
            putIfSet(editor, "PLP_FLG_FREE_SHIPPING_TEXT", site.isFreeStandardShippingBadgeText);
            putIfSet(editor, "PLP_FLG_FREE_SHIPPING_COLOR", site.isFreeStandardShippingBadgeColor);
            putIfSet(editor, "PLP_FLG_BADGE_TEXT_COLOR", site.isPromoBadgeColor);
            putIfSet(editor, "PLP_FLG_PRODUCT_FEATURE_BADGE_COLOR", site.productFeatureBadgeColor);
            putIfSet(editor, "BOLT_SIZE_MESSAGE", site.boltSizeMessage);
            if (site.limitedStockQuantityValue != null) editor.putInt("LIMITED_STOCK_QUANTITY_VALUE", site.limitedStockQuantityValue);
            if (site.enableShipToHomeATS != null) editor.putBoolean("IS_SHIP_TO_HOME_ATS", site.enableShipToHomeATS);
            if (site.enableCutDownDropdown != null) editor.putBoolean("IS_PRE_CUT_ENABLE_DROP_DOWN", site.enableCutDownDropdown);
            if (site.checkShipsFromOFC != null) editor.putBoolean("IS_CHECK_SHIPS_FROM_OFC", site.checkShipsFromOFC);
        }
        editor.apply();
    }

    /**
     * Empty strings are skipped like nulls, so a blank value in the reply never erases a stored
     * one.
     */
    private static void putIfSet(SharedPreferences.Editor editor, String key, String value) {
        if (value != null && !value.isEmpty()) {
            editor.putString(key, value);
        }
    }

    // Banners

    /**
     * The listener hears only about a banner reply that has a body.
     */
    public void getShopBanners(final ShopBannerListener listener) {
        ObreriaRestManager.getShopBanners(new Callback<ShopBannerResponse>() {
            @Override
            public void onResponse(Call<ShopBannerResponse> call, Response<ShopBannerResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    listener.shopBannerReceived(response.body());
                } else {
                    Timber.w("getShopBanners error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(Call<ShopBannerResponse> call, Throwable t) {
                Timber.w(t, "getShopBanners error");
            }
        });
    }

    /**
     * The listener's onContentFailure is called when the banners cannot be had.
     */
    public void getCheckoutBanners(final CheckoutBannerListener listener) {
        ObreriaRestManager.getCheckoutBanners(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The body is read as raw text and parsed here; any read or parse failure leaves
                // banners null, which leads to onContentFailure.
                CheckoutBannerResponse banners = null;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        banners = gson.fromJson(response.body().string(), CheckoutBannerResponse.class);
                    } catch (IOException | JsonSyntaxException e) {
                        Timber.w(e, "getCheckoutBanners error");
                    }
                } else {
                    Timber.w("getCheckoutBanners error = %s", NetworkUtilitiesKt.getErrorString(response));
                }
                if (banners != null) {
                    listener.checkoutBannerReceived(banners);
                } else {
                    listener.onContentFailure();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Timber.w(t, "getCheckoutBanners error");
                listener.onContentFailure();
            }
        });
    }

    // Redirects of the web shop's categories and pages, read by OCAPIUtils

    public void getCategoryRedirects() {
        fetchRedirects(ObreriaRestClient.getService().getCategoryRedirects(), CATEGORY_REDIRECTS);
    }

    public void getUriRedirects() {
        fetchRedirects(ObreriaRestClient.getService().getUriRedirects(), URI_REDIRECTS);
    }

    List<CategoryRedirect> getSavedCategoryRedirects() {
        return getRedirects(CATEGORY_REDIRECTS);
    }

    List<CategoryRedirect> getSavedUriRedirects() {
        return getRedirects(URI_REDIRECTS);
    }

    /**
     * A list read from storage comes from Arrays.asList and is fixed-size, so callers must not add
     * to it or remove from it.
     */
    private List<CategoryRedirect> getRedirects(String key) {
        CategoryRedirect[] redirects = getObject(key, CategoryRedirect[].class);
        return redirects != null ? Arrays.asList(redirects) : new ArrayList<CategoryRedirect>();
    }

    /**
     * A good reply replaces the whole stored list under the key; after any error the list saved
     * before stays.
     */
    private void fetchRedirects(Call<List<CategoryRedirect>> call, final String key) {
        call.enqueue(new Callback<List<CategoryRedirect>>() {
            @Override
            public void onResponse(Call<List<CategoryRedirect>> call, Response<List<CategoryRedirect>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    putObject(key, response.body());
                } else {
                    Timber.w("%s error = %s", key, NetworkUtilitiesKt.getErrorString(response));
                }
            }

            @Override
            public void onFailure(Call<List<CategoryRedirect>> call, Throwable t) {
                Timber.w(t, "%s error", key);
            }
        });
    }
}
