package com.evdenor.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evdenor.manager.iam.EvdeNorEventAction;

import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the scheduling and retrieval of the In-App message from the PIO server
 */
class PIOInAppMessageManager implements PIORequestCompletionListener, PIOFormLinkCompletionListener, PIOEventManager.PIOEventListener {

    /**
     * Instance
     */
    private static PIOInAppMessageManager INSTANCE;

    /**
     * Android context
     */
    private Context mContext;

    /**
     * To persist the in-app message state to local storage
     */
    private EvdeNorPersistenceManager mPersistenceManager;

    /**
     * Holds the count of retries for fetching inapp messages from server.
     */
    private AtomicInteger mRetryCount;

    /**
     * Holds the count of retries for fetching formlink content from form link URL.
     */
    private AtomicInteger mFormLinkRetryCount;

    /**
     * Handles the thread communication logic between the IAM fetch requests and thread handler
     */
    private Handler mThreadHandler;

    /**
     * Used to communicate with http request manager
     */
    private PIOInAppMessageRequestManager mInAppMessageRequestManager;

    /**
     * Used to fetch the formlink content from the server
     */
    private PIOFormLinkContentRequestManager mFormLinkContentRequestManager;

    //--------------------------------- Public APIs ---------------------------------//

    /**
     * Private constructor so that this class cannot be instantiated explicitly
     *
     * @param context Context to be used
     */
    private PIOInAppMessageManager(Context context) {
        mContext = context;
        mPersistenceManager = new EvdeNorPersistenceManager(context);
        mRetryCount = new AtomicInteger();
        mRetryCount.set(0);
        mFormLinkRetryCount = new AtomicInteger();
        mFormLinkRetryCount.set(0);
        mThreadHandler = new Handler(Looper.getMainLooper());

        mInAppMessageRequestManager = new PIOInAppMessageRequestManager();
        mInAppMessageRequestManager.init(context);
        mInAppMessageRequestManager.registerCompletionListener(this);

        mFormLinkContentRequestManager = new PIOFormLinkContentRequestManager();
        mFormLinkContentRequestManager.init(context);
        mFormLinkContentRequestManager.registerCompletionListener(this);

        PIOEventManager.INSTANCE.registerEventListener(this);
    }

    /**
     * Returns the singleton instance of this class
     *
     * @param context Context to be used
     * @return Instance of this class
     */
    public static PIOInAppMessageManager getInstance(Context context) {
        // The first call creates the instance and keeps its context. Later calls return the same
        // instance and ignore the context they pass.
        if (INSTANCE == null) {
            INSTANCE = new PIOInAppMessageManager(context);
        }

        return INSTANCE;
    }

    /**
     * Retrieve the next request time from the preference
     *
     * @return Next request time in Date format
     */
    private Date getNextRequestTime() {
        Date retVal = null;

        String nextRequestTime = mPersistenceManager.getString("iam_next_req_time");
        PIOLogger.v("PIOIAM gNRTS nextRequestTime: " + nextRequestTime);
        if (!TextUtils.isEmpty(nextRequestTime)) {
            try {
                // The pattern matches an ISO-8601 time with an offset such as "+00:00". An empty
                // stored value or one that fails to parse yields null.
                retVal = PIOCommonUtils.getDate(nextRequestTime, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            } catch (ParseException e) {
                PIOLogger.d("PIOIAM gNRTS " + e.getMessage());
            }
        }

        return retVal;
    }

    /**
     * Saves the next in-app message request time into a preference
     *
     * @param nextReqTime Next request time (in UTC format) to be saved
     */
    private void setNextRequestTime(String nextReqTime) {
        mPersistenceManager.putString("iam_next_req_time", nextReqTime);
    }

    /**
     * Returns the iam_modifiedSince from shared preferences
     *
     * @return iam_modifiedSince from shared preferences
     */
    Date getModifiedSince() {
        Date retVal = null;

        final String modifiedSince = mPersistenceManager.getString("iam_modifiedSince");
        PIOLogger.v("PIOIAMM gMS modifiedSince: " + modifiedSince);

        if (!TextUtils.isEmpty(modifiedSince)) {
            try {
                retVal = PIOCommonUtils.getDate(modifiedSince, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            } catch (ParseException e) {
                PIOLogger.d("PIOIAMM gMS " + e.getMessage());
            }
        }

        return retVal;
    }

    /**
     * Saves the timestamp at which IAM modified since in a shared preference
     *
     * @param modifiedSince Date value to be saved
     */
    private void setModifiedSince(String modifiedSince) {
        mPersistenceManager.putString("iam_modifiedSince", modifiedSince);
    }

    /**
     * Returns boolean if inapp fetch enabled in preference key inAppFetchEnabled
     *
     * @return boolean value
     */
    private boolean getInAppMessageFetchEnabled() {
        return mPersistenceManager.getBoolean("inAppFetchEnabled", true);
    }

    /**
     * Sets to the shared preference IAM fetch enabled flag. Clears IAM if flag false.
     *
     * @param enable flag to enable/disable fetch
     */
    void setInAppMessageFetchEnabled(boolean enable) {
        // When fetching is turned off, all stored messages and the fetch timestamps are cleared as
        // well.
        PIOLogger.i("PIOIAMM sIAMFE : IAMFetchEnable flag :" + enable);
        mPersistenceManager.putBoolean("inAppFetchEnabled", enable);
        if (!enable) {
            clearAll();
        }
    }

    /**
     * Checks whether it is time to fetch the messages or not. If last fetch done is more than
     * twenty four hours or if current date time is beyond next request time then returns true
     * else false
     *
     * @return true if time to fetch messages else false
     */
    private boolean isTimeForIAMFetch() {
        boolean isTimeForFetch = true;

        final Date modifiedSinceDateTime = getModifiedSince();
        final Date currentDateTime = new Date();
        PIOLogger.v("PIOIAMM iTFF modifiedSince: " + modifiedSinceDateTime + " | currentDT: " + currentDateTime);
        PIOLogger.v("PIOIAMM iTFF nextRequestTS: " + getNextRequestTime() + " | currentDT: " + currentDateTime);

        //If the modifiedSince is over 24 hours, we need to fetch from API
        final long diffHours = PIOCommonUtils.getDateInterval(modifiedSinceDateTime, currentDateTime, TimeUnit.HOURS);

        if (diffHours > 24) {
            // Reset the next request time from preference
            setNextRequestTime(null);
        } else {
            //Check current ts within window provided by API
            final Date nextRequestDate = getNextRequestTime();

            // The fetch is skipped only while a stored next request time exists and has not yet
            // been passed. With no stored time, the fetch goes ahead.
            if (nextRequestDate != null && PIOCommonUtils.compareTimestamp(nextRequestDate, currentDateTime) >= 0) {
                //It's not yet time to fetch
                isTimeForFetch = false;
            }
        }

        return isTimeForFetch;
    }

    /**
     * Resets the In-App message context in persistent memory
     */
    private void resetIAMContext() {
        // Clearing both values makes the next isTimeForIAMFetch call fall back to its default of
        // fetching.
        setNextRequestTime(null);
        setModifiedSince(null);
    }

    /**
     * Purges the list for the messages that has expired based on expiry timestamp
     */
    private void purgeExpiredInAppMessages() {
        PIOLogger.i("PIOIAMM pEIAM Purging any expired messages ::");
        // Remove expired IAM from persistence
        EvdeNorLocalEventProcessor.getInstance(mContext).removeAllExpiredEvents();
    }

    /**
     * Fetches the In-App messages from the PIO server
     */
    void fetchInAppMessages() {
        // Expired messages are purged before the timing check, so they are dropped even when the
        // fetch itself is skipped.
        boolean isInAppMessageFetchEnabled = getInAppMessageFetchEnabled();
        if (isInAppMessageFetchEnabled) {

            // Purge expired message always
            purgeExpiredInAppMessages();

            if (!isTimeForIAMFetch()) {
                PIOLogger.d("PIOIAMM fIAM Skipping fetch...");
                return;
            }

            PIOLogger.v("PIOIAMM fIAM fetching messages ");
            mInAppMessageRequestManager.fetchInAppMessages();
        } else {
            PIOLogger.i("PIOIAMM fIAM In App Msgs fetch is disabled");
        }
    }

    //--------------------------------- PIORequestCompletionListener Implementation ---------------------------------//

    @Override
    public void onSuccess(PIOInternalResponse internalResponse) {
        // A null response is ignored, and modifiedSince is left unchanged.
        if (internalResponse != null) {
            PIOLogger.d("PIOIAMM oS JsonResponse for IAM Fetch :: " + internalResponse.getResponse());
            // Save the inapp response
            try {
                // Validates that the response is a JSON object
                JSONObject resultObj = new JSONObject(internalResponse.getResponse());
                // Store latest MS date time in persistence
                String formattedModifiedSince = PIOCommonUtils.getCurrentDateStr("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                // modifiedSince records the local time of this successful response, not a time
                // sent by the server.
                setModifiedSince(formattedModifiedSince);
                //Store the IAM messages
                saveIAMMessages(internalResponse.getResponse());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(PIOInternalResponse internalResponse) {
        PIOLogger.e("PIOIAMM oF Error while getting messages");
        PIOLogger.e("PIOIAMM oF Reason: " + internalResponse.getResponse());

        // If we have received Too many request error code, we will try again after a wait
        if (429 == internalResponse.getResponseCode()) {
            //Retry the message fetch
            retryFetch(null, null);
        }
    }

    /**
     * Retry fetching the In-App messages after a wait time based on the retry count.
     *
     * @param formLinkUrl Formlink URL to fetch again, if any
     * @param detailsKey  Key of the formlink's stored details, if any
     */
    private void retryFetch(final String formLinkUrl, final String detailsKey) {
        // Up to six retries are scheduled while the count stays at or below 5. The count is
        // incremented before the wait is computed, so the first retry uses getWaitTime(1).
        if (mRetryCount.get() <= 5) {
            Thread networkThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The delay is computed on this worker thread, but the retry itself is posted
                    // to the main looper.
                    long waitTime = PIOCommonUtils.getWaitTime(mRetryCount.incrementAndGet());
                    PIOLogger.v("PIOMCM rFM waiting " + waitTime + "...");

                    //Attempt the request after the calculated waiting time
                    mThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The next request time is cleared so that isTimeForIAMFetch does not
                            // skip this retry.
                            setNextRequestTime(null);

                            //Retry formlink fetch if params present
                            if(!TextUtils.isEmpty(formLinkUrl) && !TextUtils.isEmpty(detailsKey))
                                fetchFormLinkForIAM(formLinkUrl, detailsKey);

                            //Retry fetching the IAM
                            fetchInAppMessages();
                        }
                    }, waitTime);
                }
            });
            networkThread.start();
        }
    }

    /**
     * Save IAM messages to local storage
     *
     * @param responseObj Response Object
     */
    private void saveIAMMessages(String responseObj) {
        if (responseObj != null) {
            List<PIOInAppMessage> messages = new ArrayList<>();

            //Prepare list of message objects
            messages = parseIAMMessages(responseObj);

            // Filter and send explicit open messages
            for (PIOInAppMessage message : messages)
                if (message.getIamEventType().equals("$ExplicitAppOpen"))
                    requestForFormlinkFetch(message);

            // Send all messages
            for (PIOInAppMessage message : messages)
                requestForFormlinkFetch(message);
        }
    }

    /**
     * Request for formlink contents fetch if the action uri has url parameter.
     * This fetches the HTML content and, in the successful formlink fetch handler,
     * stores an action URL with the URL encoded HTML content in the html parameter.
     *
     * @param message Message object.
     */
    private void requestForFormlinkFetch(PIOInAppMessage message) {
        // Derive Formlink URL from action uri
        String formLinkURL = parseFormLinkUrlFromActionUri(message.getIamActionUri());

        //Begin formlink content fetch if url present in action uri
        if (!TextUtils.isEmpty(formLinkURL)) {
            // Messages whose action URI has no url parameter are dropped here and never stored.
            PIOLogger.d("FormLink :: " + formLinkURL);

            //Store iam temporarily till form link is fetched from url, under a key of its own
            String detailsKey = message.getIamEventType() + formLinkURL;
            storeTempIAM(message, detailsKey);

            //Fetch formlink contents in order to store event for building IAM from html contents
            fetchFormLinkForIAM(formLinkURL, detailsKey);
        }
    }

    /**
     * Parses the JSON response object to PIOInAppMessage list
     *
     * @param resultObj Response object
     * @return List of messages
     */
    private List<PIOInAppMessage> parseIAMMessages(String resultObj) {
        PIOLogger.v("PIOIAMM sM parseIAMMessages");
        //Prepare iam messages list
        List<PIOInAppMessage> iamMessages = new ArrayList<>();

        // Process the response only if it is not null or empty
        if (!TextUtils.isEmpty(resultObj)) {
            PIOCommonUtils.printToLog(resultObj);
            try {
                JSONObject jsonObject = new JSONObject(resultObj);
                String nextRequestTime = PIOCommonUtils.optString(jsonObject, "next_req_time");
                if (!TextUtils.isEmpty(nextRequestTime)) {
                    // A trailing "Z" is rewritten to an offset to match the ZZZZZ parse pattern.
                    // For example, "…T10:00:00Z" becomes "…T10:00:00+00:00".
                    nextRequestTime = nextRequestTime.replaceAll("Z$", "+00:00");
                }

                // Save related info for the next request
                setNextRequestTime(nextRequestTime);

                // Retrieve the event_actions array
                JSONArray eventActionList = jsonObject.optJSONArray("event_actions");

                if (eventActionList != null) {
                    for (int i = 0; i < eventActionList.length(); i++) {
                        JSONObject iamObj = eventActionList.optJSONObject(i);
                        // Parse engagement id
                        String engagementId = PIOCommonUtils.optString(iamObj, "ei");
                        // Parse nested object p_event_action
                        JSONObject pEventAction = iamObj.optJSONObject("p_event_action");

                        // Retrieve respective values
                        String eventType = PIOCommonUtils.optString(pEventAction, "event_type");
                        String startTS = PIOCommonUtils.optString(pEventAction, "start_ts");
                        startTS = !TextUtils.isEmpty(startTS) ?
                                startTS.replaceAll("Z$", "+00:00") : startTS;

                        String expiryTS = PIOCommonUtils.optString(pEventAction, "expiry_ts");
                        expiryTS = !TextUtils.isEmpty(expiryTS) ?
                                expiryTS.replaceAll("Z$", "+00:00") : expiryTS;

                        String actionUri = PIOCommonUtils.optString(pEventAction, "action_uri");

                        // The scheme may be rewritten before the URI is stored. If rewriting
                        // fails, the original string is kept.
                        actionUri = processActionUriScheme(actionUri);

                        // Prepare message object
                        PIOInAppMessage message = new PIOInAppMessage();
                        message.setEngagementID(engagementId);
                        message.setIamStartTS(startTS);
                        message.setIamExpiryTS(expiryTS);
                        // A null action URI leaves the message without one, and
                        // requestForFormlinkFetch then finds no url.
                        if (actionUri != null)
                            message.setIamActionUri(Uri.parse(actionUri));
                        message.setIamEventType(eventType);

                        iamMessages.add(message);
                    }
                }
            } catch (JSONException e) {
                PIOLogger.d("PIOMCM sM " + e.getMessage());
            }
        }
        return iamMessages;
    }

    /**
     * Stores the event action details temporarily until the events formlink content
     * fetched from the formlink endpoint
     *
     * @param message    PIOInAppMessage object
     * @param detailsKey Key of the stored details: the message's event type and formlink URL
     */
    private void storeTempIAM(PIOInAppMessage message, String detailsKey) {
        if (message != null) {
            final String eventType = message.getIamEventType();
            Set<String> eventActionDetails = new HashSet<>();
            // Each field is tagged with a prefix so the formlink success handler can tell them
            // apart in the unordered set. Null fields are stored as the text "null".
            eventActionDetails.add("_startts" + message.getIamStartTS());
            eventActionDetails.add("_endts" + message.getIamExpiryTS());
            eventActionDetails.add("_actionuri" + message.getIamActionUri());
            eventActionDetails.add("_eventtype" + eventType);

            // The key holds the formlink URL as well as the event type, so two messages with the
            // same event type each keep their own details until their own content arrives.
            mPersistenceManager.putStringSet(detailsKey, eventActionDetails);
        }
    }

    /**
     * Checks the action URI and see if it contains the url key and the value is returned
     *
     * @param actionUri Action URI
     * @return URL value
     */
    private String parseFormLinkUrlFromActionUri(Uri actionUri) {
        // This returns the value of the "url" query parameter, which is the address fetched for
        // the HTML content.
        String formLinkUrl = PIOCommonUtils.findKVPairInUri(actionUri, "url", mContext);
        PIOLogger.d("PIOIAMM pFLUFAU : " + formLinkUrl);
        return formLinkUrl;
    }

    /**
     * Handles the logic for fetching the formlink content from the URL
     *
     * @param formLinkURL Formlink URL
     * @param detailsKey  Key of the message's stored details
     */
    private void fetchFormLinkForIAM(String formLinkURL, String detailsKey) {
        PIOLogger.i("PIOIAMM fFLIAM formLinkUrl :" + formLinkURL);
        // An empty URL is ignored, and no completion callback follows.
        if (!TextUtils.isEmpty(formLinkURL)) {
            mFormLinkContentRequestManager.fetchContentForFormLinkURL(formLinkURL, detailsKey);
        }
    }

    //--------------------------------- PIOFormLinkCompletionListener Implementation ---------------------------------//

    @Override
    public void onSuccess(PIOInternalResponse internalResponse, String detailsKey) {
        PIOLogger.d("PIOIAMM oS FormlinkResp ::" + internalResponse.getResponse() + "Key ::" + detailsKey);
        EvdeNorEventAction eventAction = new EvdeNorEventAction();
        if (internalResponse != null && detailsKey != null) {
            // Details exist only if storeTempIAM ran for this message and no earlier success has
            // removed them.
            Set<String> eventActionDetails = mPersistenceManager.getStringSet(detailsKey);
            if (eventActionDetails != null && eventActionDetails.size() > 0) {
                List<String> eventActionDetailsList = new ArrayList<>(eventActionDetails);

                if (eventActionDetailsList.size() > 0) {
                    // Retrieve the event action details from the saved preference
                    //We will iterate through all the stored details and extract the required
                    //fields to store in EvdeNorEventAction object
                    for (String eventDetail : eventActionDetailsList) {
                        PIOLogger.v("PIOIAMM oS eventActionDetail: " + eventDetail);
                        if (eventDetail.startsWith("_startts")) {
                            eventAction.setStartTS(eventDetail.replace("_startts", ""));
                        } else if (eventDetail.startsWith("_endts")) {
                            eventAction.setExpiryTS(eventDetail.replace("_endts", ""));
                        } else if (eventDetail.startsWith("_eventtype")) {
                            //Set the event type to push event action
                            eventAction.setEventType(eventDetail.substring("_eventtype".length()));
                        } else if (eventDetail.startsWith("_actionuri")) {
                            String actionURI = eventDetail.replace("_actionuri", "");

                            //Build the action uri
                            String uriOutput = actionURI.substring(0, actionURI.indexOf("url"));
                            try {
                                // If encoding fails, the URI keeps only the prefix before "url",
                                // and validateAndStoreEvent then decides whether it is stored.
                                uriOutput += "html=" + URLEncoder.encode(internalResponse.getResponse(), "UTF-8");
                            } catch (Exception e) {
                                PIOLogger.v("PIOIAMM oS Exception: " + e.getMessage());
                            }
                            PIOLogger.v("PIOIAMM oS action uri: " + uriOutput);

                            //Set the action URI to push event action
                            eventAction.setActionUri(uriOutput);
                        }
                    }
                }

                //We can now clear away the saved data for this message
                mPersistenceManager.remove(detailsKey);

                //Store the message in local storage
                validateAndStoreEvent(eventAction);

                //Track the event only if it is explicit open
                trackInAppMessage(eventAction);
            }
        }
    }

    @Override
    public void onFailure(PIOInternalResponse internalResponse, String detailsKey) {
        PIOLogger.d("Error occurred while fetching formlink for key :: " + detailsKey + ": Error reason :: " + internalResponse.getResponse());
    }

    /**
     * Stores the event details if the action uri is not empty and valid
     *
     * @param eventAction Event action object
     */
    private void validateAndStoreEvent(EvdeNorEventAction eventAction) {
        PIOLogger.v("PIOIAMM sE");
        EvdeNorLocalEventProcessor eventProcessor = EvdeNorLocalEventProcessor.getInstance(mContext);
        String actionUri = eventAction.getActionUri();
        if (!TextUtils.isEmpty(actionUri) && PIOCommonUtils.isValidActionUrl(mContext, Uri.parse(actionUri))) {
            // checkEventOverlap may return null, and in that case nothing is stored.
            EvdeNorEventAction newEventAction = eventProcessor.checkEventOverlap(eventAction);
            if (newEventAction != null) {
                eventProcessor.storeEventData(newEventAction);
            }
        }
    }

    /**
     * Tracks the explicit app open event if the event action is an explicit open and the app is open
     *
     * @param eventAction Push event action
     */
    private void trackInAppMessage(EvdeNorEventAction eventAction) {
        // Tracking happens only for explicit-open events that arrive while the app is in the OPEN
        // state.
        if (eventAction.getEventType().equals("$ExplicitAppOpen")
                && PIOAppLifecycleManager.INSTANCE.getCurrentAppStatus().equals(PIOAppLifecycleManager.AppStatus.OPEN)) {
            PIOLogger.v("PIOIAMM tIAM Tracking IAM: " + eventAction.getEventType() + ", " + eventAction.getActionUri());
            EvdeNorManager.getInstance(mContext).trackEvent("$ExplicitAppOpen");
        }
    }

    /**
     * Process the uri scheme and generate action uri based on the query parameters
     *
     * @param actionUriStr URI string to be processed
     * @return Action uri with the updated scheme, or the given string if it cannot be processed
     */
    private String processActionUriScheme(String actionUriStr) {
        String retVal = actionUriStr;

        try {
            //Get the Uri from string
            Uri actionUri = Uri.parse(actionUriStr);

            //Fetch the scheme and updated scheme
            String scheme = actionUri.getScheme();
            String schemeData = PIOCommonUtils.getSchemeAppId(scheme);
            // Only scheme data containing "_" is treated as an API key. In that case the scheme
            // becomes "pio-" followed by the derived app id, and otherwise the scheme is kept as
            // is.
            if (!TextUtils.isEmpty(schemeData) && schemeData.contains("_")) {
                String appId = PIOCommonUtils.getAppIdFromApiKey(schemeData);
                if (!TextUtils.isEmpty(appId)) scheme = "pio-" + appId;
            }

            //Update the scheme to regenerate uri and then get string of uri
            actionUri = actionUri.buildUpon().scheme(scheme).build();
            retVal = actionUri.toString();
        } catch (Exception e) {
            PIOLogger.v("PIOIAMM pAUS Invalid uri: " + e.getMessage());
            //Do nothing
        }
        return retVal;
    }

    /**
     * Invoked whenever an event is tracked in the PIOEventManager
     *
     * @param event {@link PIOEvent} instance representing the event
     */
    @Override
    public void onEventTracked(PIOEvent event) {
        PIOLogger.v("PIOIAMM oET " + event);
        // Fetching is triggered only after configuration, and only by the three app-open events
        // listed.
        if (PIOConfigurationManager.INSTANCE.isConfigured() && event != null) {
            switch (event.getEventName()) {
                case "$DeepLinkAppOpen":
                case "$PushAppOpen":
                case "$ExplicitAppOpen":
                    fetchInAppMessages();
                    break;
            }
        }
    }

    /**
     * Clear the IAM messages in local storage
     */
    void clearAll() {
        PIOLogger.v("PIOIAMM cA Clearing the IAM messages");
        EvdeNorLocalEventProcessor.getInstance(mContext).removeAllEvents();
        //Clear out IAM context
        resetIAMContext();
    }
}
