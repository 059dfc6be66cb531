/*
 * Singleton that drives an in-app rating prompt from usage counters kept in PreferencesManager.
 * trackEvent maps analytics events to counters. checkFeedbackRules refreshes the cached rules from
 * the REST service when they are stale, then evaluates them and arms the prompt. getPrompt picks
 * the prompt text from the stored state, and the button handlers move that state forward. The
 * first answer is recorded through setFeedbackResponse, which clears the counters and starts a
 * cooldown; during the cooldown shouldIgnore blocks tracking and rule checks.
 */
package com.obreria.android.utilities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obreria.android.custom.FeedbackPromptView;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Feedback;
import com.obreria.android.rest.models.FeedbackPrompt;
import com.obreria.android.rest.models.FeedbackRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class FeedbackManager {

    /**
     * Created lazily by getInstance; the constructor may rewrite the static intervals below.
     */
    private static FeedbackManager instance;

    /**
     * All intervals are in seconds and are compared with epoch seconds. In production, 7 days is
     * 604800, 14 days is 1209600, 365 days is 31536000, and 30*4 is 120 days, or 10368000. They
     * are not final because the constructor shortens them.
     */
    public static int FEEDBACK_RULES_UPDATE_INTERVAL = 60 * 60 * 24 * 7;
    public static int FEEDBACK_INSTALLED_INTERVAL = 60 * 60 * 24 * 14;
    public static int FEEDBACK_POSITIVE_INTERVAL = 60 * 60 * 24 * 365;
    public static int FEEDBACK_NEGATIVE_INTERVAL = 60 * 60 * 24 * 30 * 4;
    public static int SAVED_APP_OPENS_INTERVAL = 60 * 60 * 24 * 7;

    /**
     * Preference keys for the cached rules, the prompt flag and state, and the review history.
     */
    public static final String FEEDBACK_RULES = "FEEDBACK_RULES";
    public static final String FEEDBACK_RULES_LAST_UPDATE = "FEEDBACK_RULES_LAST_UPDATE";
    public static final String FEEDBACK_SHOW_PROMPT = "FEEDBACK_SHOW_PROMPT";
    public static final String FEEDBACK_PROMPT_RULES_MATCHED = "FEEDBACK_PROMPT_RULES_MATCHED";
    public static final String FEEDBACK_PROMPT_STATE = "FEEDBACK_PROMPT_STATE";
    public static final String FIRST_REVIEW = "FIRST_REVIEW";
    public static final String FIRST_REVIEW_RESPONSE = "FIRST_REVIEW_RESPONSE";
    public static final String LAST_REVIEW = "LAST_REVIEW";
    public static final String LAST_REVIEW_RESPONSE = "LAST_REVIEW_RESPONSE";

    /**
     * Values stored under FEEDBACK_PROMPT_STATE; getPrompt maps 0, 1 and 2 to the rating,
     * intermediate and feedback prompts.
     */
    public static final int PROMPT_STATE_INITIAL = 0;
    public static final int PROMPT_STATE_INTERMEDIATE = 1;
    public static final int PROMPT_STATE_FINAL = 2;


    /**
     * Counter keys. increment and getStat upper-case keys, and these names are already upper case,
     * so the stored keys match them.
     */
    public static final String TOTAL_APP_OPENS = "TOTAL_APP_OPENS";
	public static final String SAVED_APP_OPENS = "SAVED_APP_OPENS";
    public static final String TOTAL_APP_OPENS_LAST_7_DAYS = "TOTAL_APP_OPENS_LAST_7_DAYS";
    public static final String TOTAL_COUPON_OPENS = "TOTAL_COUPON_OPENS";
    public static final String TOTAL_COUPON_SAVES = "TOTAL_COUPON_SAVES";
    public static final String TOTAL_SAVED_COUPON_OPENS = "TOTAL_SAVED_COUPON_OPENS";
    public static final String TOTAL_LOYALTY_JOINED = "TOTAL_LOYALTY_JOINED";
    public static final String TOTAL_LOYALTY_CARD_OPENS = "TOTAL_LOYALTY_CARD_OPENS";
    public static final String TOTAL_SHOPPINGLIST_CREATED = "TOTAL_SHOPPINGLIST_CREATED";
    public static final String TOTAL_SHOPPINGLIST_OPENS = "TOTAL_SHOPPINGLIST_OPENS";
    public static final String TOTAL_PROJECT_OPENS = "TOTAL_PROJECT_OPENS";
    public static final String TOTAL_PROJECT_BOOKMARKED = "TOTAL_PROJECT_BOOKMARKED";
    public static final String TOTAL_PROJECT_COMMENTS = "TOTAL_PROJECT_COMMENTS";
    public static final String TOTAL_PROJECT_RATINGS = "TOTAL_PROJECT_RATINGS";
    public static final String TOTAL_PROJECT_SHARED = "TOTAL_PROJECT_SHARED";
    public static final String TOTAL_PROJECT_INSTRUCTIONS_OPENS = "TOTAL_PROJECT_INSTRUCTIONS_OPENS";
    public static final String TOTAL_PROJECT_PUBLISHED = "TOTAL_PROJECT_PUBLISHED";
    public static final String TOTAL_FEATURED_PROJECT_OPENS = "TOTAL_FEATURED_PROJECT_OPENS";
    public static final String TOTAL_FEATURED_PROJECT_BOOKMARKED = "TOTAL_FEATURED_PROJECT_BOOKMARKED";
    public static final String TOTAL_FEATURED_PROJECT_COMMENTS = "TOTAL_FEATURED_PROJECT_COMMENTS";
    public static final String TOTAL_FEATURED_PROJECT_RATINGS = "TOTAL_FEATURED_PROJECT_RATINGS";
    public static final String TOTAL_FEATURED_PROJECT_SHARED = "TOTAL_FEATURED_PROJECT_SHARED";
    public static final String TOTAL_FEATURED_PROJECT_INSTRUCTIONS_OPENS = "TOTAL_FEATURED_PROJECT_INSTRUCTIONS_OPENS";
    public static final String TOTAL_PURCHASES_MADE = "TOTAL_PURCHASES_MADE";
    public static final String TOTAL_ADDITIONS_TO_BAG = "TOTAL_ADDITIONS_TO_BAG";
    public static final String TOTAL_REVIEWS = "TOTAL_REVIEWS";
    public static final String CONSECUTIVE_SMILES_DASHBOARD_VIEWS = "CONSECUTIVE_SMILES_DASHBOARD_VIEWS";
    public static final String SMILES_MISSIONS_COMPLETED = "SMILES_MISSIONS_COMPLETED";

    /**
     * Keys removed by resetStats after a review answer. TOTAL_APP_OPENS, SAVED_APP_OPENS,
     * TOTAL_APP_OPENS_LAST_7_DAYS and TOTAL_REVIEWS are absent, so they survive the reset.
     * FEEDBACK_SHOW_PROMPT is included, so an answer also disarms the prompt.
     */
    static final String[] resettableStats = new String[] {
        FEEDBACK_SHOW_PROMPT,
        TOTAL_COUPON_OPENS,
        TOTAL_COUPON_SAVES,
        TOTAL_SAVED_COUPON_OPENS,
        TOTAL_LOYALTY_JOINED,
        TOTAL_LOYALTY_CARD_OPENS,
        TOTAL_SHOPPINGLIST_CREATED,
        TOTAL_SHOPPINGLIST_OPENS,
        TOTAL_PROJECT_OPENS,
        TOTAL_PROJECT_BOOKMARKED,
        TOTAL_PROJECT_COMMENTS,
        TOTAL_PROJECT_RATINGS,
        TOTAL_PROJECT_SHARED,
        TOTAL_PROJECT_INSTRUCTIONS_OPENS,
        TOTAL_PROJECT_PUBLISHED,
        TOTAL_FEATURED_PROJECT_OPENS,
        TOTAL_FEATURED_PROJECT_BOOKMARKED,
        TOTAL_FEATURED_PROJECT_COMMENTS,
        TOTAL_FEATURED_PROJECT_RATINGS,
        TOTAL_FEATURED_PROJECT_SHARED,
        TOTAL_FEATURED_PROJECT_INSTRUCTIONS_OPENS,
        TOTAL_PURCHASES_MADE,
        TOTAL_ADDITIONS_TO_BAG,
        CONSECUTIVE_SMILES_DASHBOARD_VIEWS,
        SMILES_MISSIONS_COMPLETED
    };

    /**
     * Outside production the shared static intervals drop to minutes: rules refresh every 300 s
     * instead of 604800. The change holds for every later read once the singleton exists.
     */
    private FeedbackManager() {

        if (!AccountManager.getInstance().isProd()) {
            FEEDBACK_RULES_UPDATE_INTERVAL = 60 * 5;
            FEEDBACK_INSTALLED_INTERVAL = 60 * 5;
            FEEDBACK_POSITIVE_INTERVAL = 60 * 15;
            FEEDBACK_NEGATIVE_INTERVAL = 60 * 10;
            SAVED_APP_OPENS_INTERVAL = 60 * 10;
        }
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized FeedbackManager getInstance() {
        if ( instance == null ) {
            instance = new FeedbackManager();
        }
        return instance;
    }

    /**
     * Returns true while a review cooldown is running, and never when no review has been recorded.
     * The second clause ignores the answer, so any review blocks for 120 days and a positive one
     * extends the block to 365. Example: a positive answer 200 days ago is still ignored (365 >
     * 200); a negative one is not (120 < 200).
     */
    private boolean shouldIgnore() {
        if (PreferencesManager.getInstance().contains(LAST_REVIEW)) {
            int lastReview = PreferencesManager.getInstance().getInt(LAST_REVIEW, 0);
            boolean lastReviewResponse = PreferencesManager.getInstance().getBoolean(LAST_REVIEW_RESPONSE, false);
            int now = (int)(System.currentTimeMillis() / 1000);
            if ( (lastReviewResponse && lastReview + FEEDBACK_POSITIVE_INTERVAL > now) ||
                 (lastReview + FEEDBACK_NEGATIVE_INTERVAL > now)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a pipe-joined id from the event name and bundle values. "tag_event" with category
     * "user" and action "app_open" gives "tag_event|user|app_open". Any other event name leaves
     * the id empty, and a missing bundle value becomes "null" in the string; either way the id
     * matches no case.
     */
    public void trackEvent(String eventName, Bundle eventParams) {
        // No counters grow during the review cooldown.
        if (shouldIgnore()) {
            return;
        }

        String trackingId = "";
        switch (eventName) {
            case "view_screen":
            {
                String screenName      = eventParams.getString("screen_name");
                trackingId             = "view_screen" +
                                         "|" +
                                         screenName;
            }
            break;
            case "tag_event":
            {
                String eventCategory = eventParams.getString("event_category");
                String eventAction   = eventParams.getString("event_action");
                trackingId           = "tag_event" +
                                       "|" +
                                       eventCategory +
                                       "|" +
                                       eventAction;
            }
            break;
        }

        // Each id bumps one counter, and several ids can share a counter. Ids with no case are
        // dropped silently.
        switch (trackingId) {
            case "tag_event|home|completed_smiles_mission":
            {
                increment(SMILES_MISSIONS_COMPLETED);
            }
            break;
            case "view_screen|Smiles":
            {
                increment(CONSECUTIVE_SMILES_DASHBOARD_VIEWS);
            }
            break;
            // An app open also adds a timestamp to the rolling window behind
            // TOTAL_APP_OPENS_LAST_7_DAYS.
            case "tag_event|user|app_open":
            {
                increment(TOTAL_APP_OPENS);
                addAppOpen();
            }
            break;
            case "view_screen|CouponsDetailPager":
            {
                increment(TOTAL_COUPON_OPENS);
            }
            break;
            case "tag_event|coupons|save_coupon":
            {
                increment(TOTAL_COUPON_SAVES);
            }
            break;
            case "tag_event|user|enroll_loyalty_4H":
            case "tag_event|user|enroll_loyalty_TEACHER":
            case "tag_event|user|enroll_loyalty_GSUSA":
            case "tag_event|user|enroll_loyalty_OBRERIA":
            {
                increment(TOTAL_LOYALTY_JOINED);
            }
            break;
            case "view_screen|CouponsGirlScoutDetail":
            case "view_screen|CouponsBossDetail":
            {
                increment(TOTAL_LOYALTY_CARD_OPENS);
            }
            break;
            case "view_screen|ShoppingList":
            {
                increment(TOTAL_SHOPPINGLIST_OPENS);
            }
            break;
            case "tag_event|user|add_to_shopping_list":
            {
                increment(TOTAL_SHOPPINGLIST_CREATED);
            }
            break;
            case "view_screen|ProjectsDetail":
            {
                increment(TOTAL_PROJECT_OPENS);
            }
            break;
            case "tag_event|projects|bookmark":
            {
                increment(TOTAL_PROJECT_BOOKMARKED);
            }
            break;
            case "tag_event|projects|add_note":
            case "tag_event|projects|post_comment":
            case "tag_event|projects|reply_to_comment":
            {
                increment(TOTAL_PROJECT_COMMENTS);
            }
            break;
            case "tag_event|projects|rate":
            {
                increment(TOTAL_PROJECT_RATINGS);
            }
            break;
            case "tag_event|projects|share":
            {
                increment(TOTAL_PROJECT_SHARED);
            }
            break;
            case "tag_event|projects|tap_instructions_expander":
            {
                increment(TOTAL_PROJECT_INSTRUCTIONS_OPENS);
            }
            break;
            case "tag_event|projects|publish":
            {
                increment(TOTAL_PROJECT_PUBLISHED);
            }
            break;
            case "tag_event|home|tap_featured_project":
            {
                increment(TOTAL_FEATURED_PROJECT_OPENS);
            }
            break;
            case "tag_event|shopping|Purchase (Order Confirmation)":
            {
                increment(TOTAL_PURCHASES_MADE);
            }
            break;
            case "tag_event|shopping|Product Add to Cart":
            {
                increment(TOTAL_ADDITIONS_TO_BAG);
            }
            break;
        }
    }


	/**
	 * Read-add-write on the upper-cased key: a missing key reads as 0 and becomes 1, and a stored
	 * 4 becomes 5.
	 */
	public void increment(String key) {
        int total = PreferencesManager.getInstance().getInt(key.toUpperCase(), 0) + 1;
        PreferencesManager.getInstance().putInt(key.toUpperCase(), total);

    }

    /**
     * After removal, getStat and increment see these keys as 0 again.
     */
    private void resetStats() {
        for(String stat : resettableStats) {
            PreferencesManager.getInstance().remove(stat);
        }
    }

    /**
     * Returns 0 for any key never incremented or removed by resetStats.
     */
    public int getStat(String key) {
        return PreferencesManager.getInstance().getInt(key.toUpperCase(), 0);
    }

    /**
     * During the cooldown the action stays null, but updateFeedbackRules still runs so the rule
     * cache keeps refreshing. The runnable reads the cached rules only when it runs, so after a
     * fetch it evaluates the rules just stored.
     */
    public void checkFeedbackRules() {
        Runnable action = null;
        if (!shouldIgnore()) {
            action = new Runnable() {
                @Override
                public void run() {
                    Feedback feedbackRules = PreferencesManager.getInstance().getObject(FEEDBACK_RULES, Feedback.class);
                    if (feedbackRules != null) {
                        List<FeedbackRule> matches = feedbackRules.checkRulesMatched();
                        // The prompt is armed only when at least one rule matches; with no match
                        // the stored flag, state and matches are left untouched.
                        if (matches.size() > 0) {
                            PreferencesManager.getInstance().putBoolean(FEEDBACK_SHOW_PROMPT, true);
                            // 0 is PROMPT_STATE_INITIAL, so each new arming restarts the prompt
                            // flow at the rating prompt.
                            PreferencesManager.getInstance().putInt(FEEDBACK_PROMPT_STATE, 0);
                            PreferencesManager.getInstance().putObject(FEEDBACK_PROMPT_RULES_MATCHED, matches);
                        }
                    }
                }
            };
        }
        updateFeedbackRules(action);
    }

    /**
     * Three gates. The install gate passes once FEEDBACK_INSTALLED_INTERVAL has elapsed since
     * FIRST_APP_OPEN: a first open 10 days ago gives 864000 < 1209600, so it returns false. A
     * missing FIRST_APP_OPEN reads as 0 and passes. Then a signed-in API user is required, and
     * finally the armed flag.
     */
    public boolean shouldShowPrompt() {
        int startedDate = PreferencesManager.getInstance().getInt(PreferencesManager.FIRST_APP_OPEN, 0);
        int now = (int)(System.currentTimeMillis() / 1000);
        if (startedDate + FEEDBACK_INSTALLED_INTERVAL > now) {
            return false;
        }
        if (AccountManager.getInstance().getApiUser() == null) {
            return false;
        }
        return PreferencesManager.getInstance().getBoolean(FEEDBACK_SHOW_PROMPT, false);
    }

    /**
     * Returns null when the gates fail, no rules are cached, or the state is missing (it reads -1,
     * which matches no case).
     */
    public FeedbackPrompt getPrompt() {
        FeedbackPrompt prompt = null;
        if (shouldShowPrompt()) {
            Feedback feedbackRules = PreferencesManager.getInstance().getObject(FEEDBACK_RULES, Feedback.class);
            if (feedbackRules != null) {
                int promptState = PreferencesManager.getInstance().getInt(FEEDBACK_PROMPT_STATE, -1);
                if (promptState == PROMPT_STATE_INITIAL) {
                    prompt = feedbackRules.getRatingPrompt();
                } else if (promptState == PROMPT_STATE_INTERMEDIATE) {
                    prompt = feedbackRules.getIntermediatePrompt();
                } else if (promptState == PROMPT_STATE_FINAL) {
                    prompt = feedbackRules.getFeedbackPrompt();
                }
            }
        }
        return prompt;
    }

    /**
     * From the initial state a "no" moves to the intermediate prompt. The state must be written
     * before getPrompt so the intermediate text is picked. showPrompt must run before
     * setFeedbackResponse, because resetStats removes FEEDBACK_SHOW_PROMPT and getPrompt would
     * then return null. In the intermediate or final state the prompt is dismissed.
     */
    public void negativeButtonPressed(FeedbackPromptView view) {
        Map labels = new HashMap<String, String>();
        labels.put("Google.Label", "negative");
        int promptState = PreferencesManager.getInstance().getInt(FEEDBACK_PROMPT_STATE, -1);
        switch (promptState) {
            case PROMPT_STATE_INITIAL:

                PreferencesManager.getInstance().putInt(FEEDBACK_PROMPT_STATE, PROMPT_STATE_INTERMEDIATE);
                view.showPrompt(getPrompt());
                setFeedbackResponse(false);
                break;
            case PROMPT_STATE_INTERMEDIATE:

                view.dismissPrompt();
                break;
            case PROMPT_STATE_FINAL:
                view.dismissPrompt();
                break;
            default:
                break;
        }
    }

    /**
     * From the initial state a "yes" jumps to the final state, showing the feedback prompt and the
     * rate dialog before the answer is recorded, for the same ordering reason as in
     * negativeButtonPressed. The intermediate state was reached only by a "no", so its form is
     * tagged "negative"; the final state's form is tagged "positive".
     */
    public void positiveButtonPressed(FeedbackPromptView view) {
        Map labels = new HashMap<String, String>();
        labels.put("Google.Label", "positive");
        int promptState = PreferencesManager.getInstance().getInt(FEEDBACK_PROMPT_STATE, -1);
        switch (promptState) {
            case PROMPT_STATE_INITIAL:
                PreferencesManager.getInstance().putInt(FEEDBACK_PROMPT_STATE,
                        PROMPT_STATE_FINAL);
                view.showPrompt(getPrompt());
                view.showRateDialog();
                setFeedbackResponse(true);
                break;
            case PROMPT_STATE_INTERMEDIATE:

                view.showFeedbackForm("negative");
                break;
            case PROMPT_STATE_FINAL:
                view.showFeedbackForm("positive");
                break;
            default:
                break;
        }
    }

    /**
     * FIRST_REVIEW is written once and kept; LAST_REVIEW is overwritten on every answer, and
     * shouldIgnore reads it. resetStats then clears the counters and the armed flag.
     */
    void setFeedbackResponse(boolean isResponsePositive) {
        increment(TOTAL_REVIEWS);
        int now = (int)(System.currentTimeMillis() / 1000);
        if (!PreferencesManager.getInstance().contains(FIRST_REVIEW)) {
            PreferencesManager.getInstance().putInt(FIRST_REVIEW, now);
            PreferencesManager.getInstance().putBoolean(FIRST_REVIEW_RESPONSE, isResponsePositive);
        }
        PreferencesManager.getInstance().putInt(LAST_REVIEW, now);
        PreferencesManager.getInstance().putBoolean(LAST_REVIEW_RESPONSE, isResponsePositive);
        resetStats();
    }

    /**
     * Returns a new mutable list rebuilt from the saved array, or an empty list when nothing was
     * saved.
     */
    public  List<FeedbackRule> getFeedbackRulesMatched() {
        List<FeedbackRule> rulesMatched = new ArrayList<FeedbackRule>();
        if (PreferencesManager.getInstance().contains(FEEDBACK_PROMPT_RULES_MATCHED)) {
            FeedbackRule[] saved = PreferencesManager.getInstance().getObject(FEEDBACK_PROMPT_RULES_MATCHED, FeedbackRule[].class);
            rulesMatched = new ArrayList<FeedbackRule>(Arrays.asList(saved));
        }
        return rulesMatched;
    }

	/**
	 * Loads the saved open timestamps and drops those older than SAVED_APP_OPENS_INTERVAL. With
	 * now = 1000000 and a 604800 window the cutoff is 395200: an open at 300000 is removed and one
	 * at 500000 is kept.
	 */
	private List<Integer> getAppOpensLastXDays() {
        List<Integer> opens = new ArrayList<Integer>();
        if (PreferencesManager.getInstance().contains(SAVED_APP_OPENS)) {
            Integer[] saved = PreferencesManager.getInstance().getObject(SAVED_APP_OPENS, Integer[].class);
            opens = new ArrayList<Integer>(Arrays.asList(saved));
        }
        int now = (int)(System.currentTimeMillis() / 1000);
        boolean modifyOpens = false;
        List<Integer> removeDates = new ArrayList<Integer>();
        for (Integer open : opens) {
            if (open < now - SAVED_APP_OPENS_INTERVAL) {
                modifyOpens = true;
                removeDates.add(open);
            }
        }
        opens.removeAll(removeDates);
        // Storage is rewritten only when something was dropped; otherwise the saved list and count
        // are already current.
        if (modifyOpens) {
            PreferencesManager.getInstance().putObject(SAVED_APP_OPENS, opens);
            PreferencesManager.getInstance().putInt(TOTAL_APP_OPENS_LAST_7_DAYS, opens.size());
        }
        return opens;
    }

    /**
     * Prunes the window first, then appends this open, so the stored count includes the current
     * open.
     */
    private void addAppOpen()
    {
        int now = (int)(System.currentTimeMillis() / 1000);
        List<Integer> opens = getAppOpensLastXDays();
        opens.add(now);
        PreferencesManager.getInstance().putObject(SAVED_APP_OPENS, opens);
        PreferencesManager.getInstance().putInt(TOTAL_APP_OPENS_LAST_7_DAYS, opens.size());
    }

    /**
     * Fetches when rules were never stored (lastUpdate 0) or the interval has passed. With
     * lastUpdate 1000000 and 604800 s, the next fetch comes at now >= 1604800. Otherwise the
     * action runs at once on the caller's thread.
     */
    private void updateFeedbackRules(final Runnable feedbackAction) {
        int lastUpdate = PreferencesManager.getInstance().getInt(FEEDBACK_RULES_LAST_UPDATE, 0);
        int now = (int)(System.currentTimeMillis() / 1000);


        if (lastUpdate == 0 || now >= lastUpdate + FEEDBACK_RULES_UPDATE_INTERVAL) {

            Callback<Feedback> callback = new Callback<Feedback>() {
                @Override
                public void onResponse(Call<Feedback> call, final Response<Feedback> response) {
                    if (response.body() != null) {
                        final Feedback feedback = response.body();
                        // The rules and the update time are stored only for a non-empty rule list.
                        // An empty list or a null body keeps the old cache, does not run the
                        // action, and lets the next call fetch again.
                        if (feedback.getRules().size() > 0) {
                            PreferencesManager.getInstance().putObject(FeedbackManager.FEEDBACK_RULES, feedback);
                            PreferencesManager.getInstance().putInt(FeedbackManager.FEEDBACK_RULES_LAST_UPDATE, (int) (System.currentTimeMillis() / 1000));

                            if (feedbackAction != null) {
                                // After a fetch, the action is posted to the main thread's looper,
                                // not run inside the callback.
                                Handler  handler = new Handler(Looper.getMainLooper());
                                handler.post(feedbackAction);
                            }
                        }
                    } else {
                        Timber.w("unable to retrieve feedback rules");
                    }
                }


                @Override
                public void onFailure(Call<Feedback> call, Throwable t) {
                    // On failure only the error is logged: the action is skipped and the update
                    // time is unchanged, so the next check retries.
                    Timber.e(t);
                }
            };

            Call<Feedback> call = ObreriaRestClient.getService().getFeedbackRules();
            call.enqueue(callback);
        } else {
            if (feedbackAction != null) {
                feedbackAction.run();
            }
        }
    }
}
