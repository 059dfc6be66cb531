/*
 * Keeps a local inbox of message-center messages and their form links in step with a server, and
 * answers read queries against it. App-open events call fetchMessages, which purges expired rows,
 * checks the stored timestamps and asks the request manager for messages. Results come back
 * through onSuccess or onFailure: JSON bodies are saved to the InboxMessage and FormLink tables,
 * and non-JSON bodies go to the rich-content listener registered for the message id. The
 * "modifiedSince" and "next_req_time" strings in the persistence store throttle fetches.
 */
package com.evdenor.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.evdenor.manager.exception.PIOMCMessageException;
import com.evdenor.manager.exception.PIOMCRichContentException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PIOMessageCenterManager implements PIORequestCompletionListener, PIOEventManager.PIOEventListener {

    /**
     * Single shared instance, built on the first getInstance call with that call's context and
     * reused afterwards whatever context is passed later.
     */
    private static PIOMessageCenterManager INSTANCE = null;
    private Context mContext;
    private PIOMessageCenterRequestManager messageCenterRequestManager;
    private EvdeNorPersistenceManager mPersistenceManager;
    /**
     * Counter read and incremented only by retryFetchMessages.
     */
    private AtomicInteger mRetryCount;
    /**
     * Rich-content callbacks keyed by message id. fetchRichContentForMessage adds them and
     * notifyRichContentListener looks them up; a later request for the same id replaces the
     * earlier listener.
     */
    private HashMap<String, PIOMCRichContentListener> mPIOMCRichContentListenerMap;

    /**
     * Private constructor
     */
    private PIOMessageCenterManager(Context contextParam) {
        mContext = contextParam;
        mPersistenceManager = new EvdeNorPersistenceManager(mContext);
        mRetryCount = new AtomicInteger();
        mRetryCount.set(0);
        messageCenterRequestManager = new PIOMessageCenterRequestManager();
        messageCenterRequestManager.init(mContext);
        // Routes every message-list and rich-content HTTP result from the request manager to
        // onSuccess or onFailure below.
        messageCenterRequestManager.registerCompletionListener(this);
        mPIOMCRichContentListenerMap = new HashMap<>();
        // Subscribes to tracked events so that app-open events trigger fetchMessages.
        PIOEventManager.INSTANCE.registerEventListener(this);
    }

    public static PIOMessageCenterManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new PIOMessageCenterManager(context);
        }
        return INSTANCE;
    }

    /**
     * Answers from the local database only and does not contact the server. It throws when
     * listener is null; otherwise it calls the listener exactly once, before returning.
     */
    void fetchMessagesForMessageCenter(String messageCenterName, PIOMCMessageListener listener) throws PIOMCMessageException {
        if (listener == null) {
            throw new PIOMCMessageException("Callback for Message Center is missing");
        }

        //Set Message center feature enabled by default if not already set.
        if (mPersistenceManager != null && !mPersistenceManager.containsKey("messageCenterEnabled")) {
            setMessageCenterEnabled(true);
        }

        // Both singletons are initialised before reading the user id and device UUID that scope
        // the query.
        PIOUserManager.INSTANCE.init(mContext);
        PIODeviceProfiler.INSTANCE.init(mContext);
        String inputUserId = PIOUserManager.INSTANCE.getRegisteredUserId();
        String currentDeviceId = PIODeviceProfiler.INSTANCE.getUUID();

        StringBuilder whereClause = new StringBuilder();
        // Rows with a null or empty expiry_ts are always returned; any other row is returned only
        // while the current time is before expiry_ts.
        whereClause.append("SELECT * FROM InboxMessage WHERE ((expiry_ts IS NULL OR expiry_ts = '') OR datetime('now') < datetime(expiry_ts)) AND ");
        // With a registered user, only that user's rows match. Without one, only rows with no user
        // id and the current device id match.
        if (!TextUtils.isEmpty(inputUserId)) {
            whereClause.append("user_id = " + DatabaseUtils.sqlEscapeString(inputUserId) + " AND ");
        } else {
            whereClause.append("(user_id IS NULL OR user_id = '') AND ");
            // String.valueOf turns a null UUID into the text "null", so the escape call always
            // gets a string.
            whereClause.append("device_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(currentDeviceId)) + " AND ");
        }

        // A null or empty name falls back to "Primary", and that resolved name is also the one
        // reported to the listener.
        messageCenterName = (TextUtils.isEmpty(messageCenterName)) ? "Primary" : messageCenterName;
        whereClause.append("message_center_name = " + DatabaseUtils.sqlEscapeString(messageCenterName));

        List<ContentValues> messages = PIODBStore.getInstance(mContext).get(whereClause.toString());
        // A null result is reported as ERROR_INVALID_RESPONSE_STATUS; an empty list is a success
        // with no messages.
        if (messages != null) {
            listener.onSuccess(messageCenterName, contentValuesToInboxMessage(messages));
        } else {
            listener.onFailure(messageCenterName, PIOMCMessageError.ERROR_INVALID_RESPONSE_STATUS);
        }
    }

    /**
     * Registers the listener first so the reply that later arrives through onSuccess or onFailure
     * can find it. A request goes out only when a non-empty form link is stored for the id;
     * otherwise the listener stays registered and is not called here.
     */
    void fetchRichContentForMessage(String messageId, PIOMCRichContentListener listener) throws PIOMCRichContentException {
        if (listener == null) {
            throw new PIOMCRichContentException("Callback for Rich Content is missing");
        }

        mPIOMCRichContentListenerMap.put(messageId, listener);

        ContentValues contentValuesList = PIODBStore.getInstance(mContext).get("FormLink", "messageID", messageId);
        if (contentValuesList != null) {
            String formlink = contentValuesList.getAsString("form_link");
            PIOLogger.v("PIOMCM fRCFM formlink: " + formlink);
            if (!TextUtils.isEmpty(formlink)) {
                // The message id travels as the request's extra data and comes back on the
                // response, which is how notifyRichContentListener matches the reply.
                messageCenterRequestManager.fetchRichContentForMessage(messageId, formlink);
            }
        }
    }

    /**
     * Does nothing while the feature flag is off. Expired rows are purged before the throttle
     * check, so cleanup happens even when the fetch is skipped.
     */
    void fetchMessages() {
        PIOLogger.v("PIOMCM fM fetching messages ");

        if (!isMessageCenterEnabled()) {
            PIOLogger.d("PIOMCM fM Message Center feature is disabled");
            return;
        }

        removeExpiredMessages();

        boolean isTimeForFetch = isTimeForFetch();
        if (!isTimeForFetch) {
            PIOLogger.d("PIOMCM fM Skipping fetch...");
            return;
        }

        // Always asks for this fixed center name. Stored rows keep whatever message_center_name
        // the server returns, and reads filter on that.
        messageCenterRequestManager.fetchMessagesForMessageCenter("ORCL_RI_ALL");
    }

    /**
     * Returns true when more than 24 hours have passed since the last retrieval, and clears
     * next_req_time in that case. Otherwise it returns false only while a stored next_req_time
     * compares at or after now. Example: an interval of 25 fetches at once; an interval of 24
     * falls through to the next_req_time check.
     */
    private boolean isTimeForFetch() {
        Date modifiedSince = getLastRetrievalTS();
        Date currentDT = new Date();

        PIOLogger.v("PIOMCM iTFF modifiedSince: " + modifiedSince + " | currentDT: " + currentDT);
        PIOLogger.v("PIOMCM iTFF nextRequestTS: " + getNextRequestTS() + " | currentDT: " + currentDT);

        boolean isTimeForFetch = true;
        //if the gap between current and last requested date greater than 24 hrs, return true
        long interval = PIOCommonUtils.getDateInterval(modifiedSince, currentDT, TimeUnit.HOURS);
        // The check is strict, so an interval of exactly 24 does not qualify.
        if (interval > 24) {
            //reset next request timestamp
            setNextRequestTS(null);
            return isTimeForFetch;
        }

        //if the next request timestamp has not been reached yet, return false
        Date nextRequestTS = getNextRequestTS();
        if (nextRequestTS != null) {
            isTimeForFetch = !(PIOCommonUtils.compareTimestamp(nextRequestTS, currentDT) >= 0);
        }
        return isTimeForFetch;
    }

    /**
     * Provides last retrieval timestamp for messages saved to database.
     *
     * @return Date time stamp
     */
    Date getLastRetrievalTS() {
        // Returns null when nothing is stored or the text does not parse, and isTimeForFetch
        // passes that result on to getDateInterval.
        String modifiedSince = mPersistenceManager.getString("modifiedSince");
        PIOLogger.v("PIOMCM gLRTS modifiedSince: " + modifiedSince);

        if (TextUtils.isEmpty(modifiedSince)) {
            return null;
        }
        try {
            // onSuccess writes the value with this same pattern, so stored and parsed strings
            // agree.
            return PIOCommonUtils.getDate(modifiedSince, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        } catch (ParseException e) {
            PIOLogger.d("PIOMCM gLRTS " + e.getMessage());
            return null;
        }
    }

    /**
     * Sets the time stamp for last retrieved messages saved to database.
     */
    private void setLastRetrievalTS(String modifiedSince) {
        mPersistenceManager.putString("modifiedSince", modifiedSince);
    }

    /**
     * @return the timestamp when the request should be made again.
     */
    private Date getNextRequestTS() {
        // Holds the server-supplied next_req_time, which saveMessages has already changed from a
        // trailing Z to +00:00 so it parses with the ZZZZZ pattern.
        String nextRequestTS = mPersistenceManager.getString("next_req_time");
        PIOLogger.v("PIOMCM gNRTS nextRequestTS: " + nextRequestTS);
        if (TextUtils.isEmpty(nextRequestTS)) {
            return null;
        }
        try {
            return PIOCommonUtils.getDate(nextRequestTS, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        } catch (ParseException e) {
            PIOLogger.d("PIOMCM gNRTS " + e.getMessage());
            return null;
        }
    }

    /**
     * Sets the next request time stamp.
     */
    private void setNextRequestTS(String nextRequestTS) {
        PIOLogger.v("PIOMCM sNRTS nextRequestTS: " + nextRequestTS);
        // Receives null from the 24-hour branch of isTimeForFetch and from
        // resetMessageCenterFetchContext, and the server's next_req_time (possibly empty) from
        // saveMessages.
        mPersistenceManager.putString("next_req_time", nextRequestTS);
    }

    /**
     * Check if message center feature in enabled
     *
     * @return true if message center is enabled; false otherwise
     */
    boolean isMessageCenterEnabled() {
        // Reads the flag written by setMessageCenterEnabled, which fetchMessagesForMessageCenter
        // also sets to true on first use when the key is absent.
        return mPersistenceManager.getBoolean("messageCenterEnabled");
    }

    /**
     * Enable or disable message center feature
     */
    void setMessageCenterEnabled(boolean enabled) {
        // Disabling wipes stored messages, form links and fetch timestamps, but only if the write
        // succeeded. Enabling leaves existing data alone.
        boolean success = mPersistenceManager.putBoolean("messageCenterEnabled", enabled);
        if (success && !enabled) {
            resetMessageCenter();
        }
    }

    /**
     * Reset the message center, including fetch context & the DB
     */
    void resetMessageCenter() {
        PIOLogger.d("PIOMCM rMC Clearing db related to messages");
        resetMessageCenterFetchContext();
        // Empties both tables completely, unlike removeExpiredMessages, which deletes only rows
        // past expiry_datetime.
        PIODBStore.getInstance(mContext).delete("InboxMessage");
        PIODBStore.getInstance(mContext).delete("FormLink");
    }

    /**
     * Reset the fetch context
     */
    void resetMessageCenterFetchContext() {
        // Clean up request persistence
        setNextRequestTS(null);
        setLastRetrievalTS(null);
    }

    private void removeExpiredMessages() {
        // Uses expiry_datetime, the local retention time set by saveMessages (fetch time plus 15
        // days for messages, plus 30 for form links). This is not the server's expiry_ts that the
        // read query filters on.
        PIODBStore.getInstance(mContext).delete("InboxMessage", "DELETE FROM InboxMessage WHERE datetime('now') > datetime(expiry_datetime)");
        PIODBStore.getInstance(mContext).delete("FormLink", "DELETE FROM FormLink WHERE datetime('now') > datetime(expiry_datetime)");
    }

    /**
     * Deletes the given messages and their form links by id; a null or empty list is ignored.
     */
    private void removeReadMessages(List<PIOMCMessage> messages) {
        if (messages != null && !messages.isEmpty()) {
            String[] idList = new String[messages.size()];
            for (int i = 0; i < idList.length; i++) {
                idList[i] = messages.get(i).getId();
            }
            PIODBStore.getInstance(mContext).delete("InboxMessage", "id", idList);
            PIODBStore.getInstance(mContext).delete("FormLink", "messageID", idList);
        }
    }

    /**
     * Maps each database row to a PIOMCMessage in query order. Both parses share one try, so a bad
     * expiry_ts is logged and also leaves sent_ts unset.
     */
    private List<PIOMCMessage> contentValuesToInboxMessage(List<ContentValues> messageList) {
        List<PIOMCMessage> inboxMessages = new ArrayList<>();
        for (ContentValues item : messageList) {
            PIOMCMessage user = new PIOMCMessage();
            user.setId(item.getAsString("id"));
            user.setDeeplinkUrl(item.getAsString("deeplink_url"));
            user.setIconUrl(item.getAsString("icon_url"));
            user.setMessage(item.getAsString("message"));
            user.setSubject(item.getAsString("subject"));
            user.setMessageCenterName(item.getAsString("message_center_name"));
            user.setRichMessageUrl(item.getAsString("richmessage_url"));

            try {
                String expiryDate = item.getAsString("expiry_ts");
                if (!TextUtils.isEmpty(expiryDate)) {
                    Date expiryDateObj = PIOCommonUtils.getDate(expiryDate, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                    user.setExpiryTimestamp(expiryDateObj);
                }

                String sentDate = item.getAsString("sent_ts");
                if (!TextUtils.isEmpty(sentDate)) {
                    Date sentDateObj = PIOCommonUtils.getDate(sentDate, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                    user.setSentTimestamp(sentDateObj);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            inboxMessages.add(user);
        }
        return inboxMessages;
    }

    @Override
    public void onSuccess(PIOInternalResponse result) {
        PIOLogger.v("PIOMCM oS response: " + result);
        // A body that parses as a JSON object is treated as a message list; anything else lands in
        // the catch and is delivered as rich content.
        try {
            JSONObject responseJson = new JSONObject(result.getResponse());
            PIOLogger.v("PIOMCM oS Message Inbox messages received successfully");

            // This one string is both the last retrieval time and the base for both row expiry
            // dates, so all three share one clock reading.
            String currentDate = PIOCommonUtils.getCurrentDateStr("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

            // Set request persistence table keys.
            // This is done to ensure that we always hit the server after 24 hours.
            setLastRetrievalTS(currentDate);
            // The extra value carries the API key sent with the message-list request, and
            // saveMessages compares it with the current key.
            saveMessages(result.getResponse(), currentDate, result.getExtra());
        } catch (JSONException e) {
            // A non-JSON response is the rich content of a message
            notifyRichContentListener(true, result.getExtra(), result.getResponse(), null);
        }
    }

    @Override
    public void onFailure(PIOInternalResponse result) {
        PIOLogger.e("PIOMCM oF Error while getting messages");
        // The failure body is parsed for a status field; an empty or non-JSON body gives a null
        // reason.
        String reason = parseErrorMessageFromResponse(result.getResponse());
        PIOLogger.e("PIOMCM oF Reason: " + reason);
        // The description is stored on the shared enum constant, so any later user of
        // ERROR_INVALID_RESPONSE_STATUS sees it.
        PIOMCMessageError.ERROR_INVALID_RESPONSE_STATUS.setErrorDescription(reason);
        // Message-list failures also arrive here. For those, the extra value used as the lookup
        // key is the API key, not a message id.
        notifyRichContentListener(false, result.getExtra(), null, PIOMCMessageError.ERROR_INVALID_RESPONSE_STATUS);
    }

    /**
     * Saves a list response only when the key sent with the request is non-empty and matches the
     * current configured key, ignoring case. Responses requested under another key are dropped.
     */
    private void saveMessages(String response, String currentDate, String requestApiKey) {
        PIOLogger.v("PIOMCM sM request apiKey: " + requestApiKey);
        String localApiKey = PIOConfigurationManager.INSTANCE.getApiKey();
        PIOLogger.v("PIOMCM sM local apiKey: " + localApiKey);

        if (TextUtils.isEmpty(requestApiKey) || TextUtils.isEmpty(localApiKey) || !requestApiKey.equalsIgnoreCase(localApiKey)) {
            PIOLogger.v("PIOMCM sM Message received for different apiKey.. ignoring this message");
            return;
        }

        PIOLogger.v("PIOMCM sM Parse json");
        if (!TextUtils.isEmpty(response)) {
            printToLog(response);
            try {
                JSONObject responseJson = new JSONObject(response);
                String nextReqTime = PIOCommonUtils.optString(responseJson, "next_req_time");
                // Normalize a trailing 'Z' to '+00:00'
                nextReqTime = TextUtils.isEmpty(nextReqTime) ? nextReqTime : nextReqTime.replaceAll("Z$", "+00:00");
                // Whatever the server sent, including an empty value, replaces the previous
                // next_req_time before any message is stored.
                setNextRequestTS(nextReqTime);

                JSONArray messageArray = responseJson.optJSONArray("messages");
                if (messageArray != null) {
                    for (int i = 0; i < messageArray.length(); i++) {
                        JSONObject inboxMessage = messageArray.optJSONObject(i);
                        String iconUrl = PIOCommonUtils.optString(inboxMessage, "icon_url");
                        String richTextUrl = PIOCommonUtils.optString(inboxMessage, "richmessage_url");
                        String subject = PIOCommonUtils.optString(inboxMessage, "subject");
                        String deeplinkUrl = PIOCommonUtils.optString(inboxMessage, "deeplink_url");
                        String richtextHtml = PIOCommonUtils.optString(inboxMessage, "richmessage_html");
                        String id = PIOCommonUtils.optString(inboxMessage, "id");
                        String message = PIOCommonUtils.optString(inboxMessage, "message");
                        String messageCenterName = PIOCommonUtils.optString(inboxMessage, "message_center_name");
                        String device_id = PIOCommonUtils.optString(inboxMessage, "device_id");
                        String user_id = PIOCommonUtils.optString(inboxMessage, "user_id");
                        String formLink = PIOCommonUtils.optString(inboxMessage, "form_link");

                        String sent_ts = PIOCommonUtils.optString(inboxMessage, "sent_ts");
                        // Normalize a trailing 'Z' to '+00:00'
                        sent_ts = TextUtils.isEmpty(sent_ts) ? sent_ts : sent_ts.replaceAll("Z$", "+00:00");
                        String expiry_ts = PIOCommonUtils.optString(inboxMessage, "expiry_ts");
                        // Normalize a trailing 'Z' to '+00:00'
                        expiry_ts = TextUtils.isEmpty(expiry_ts) ? expiry_ts : expiry_ts.replaceAll("Z$", "+00:00");

                        ContentValues inboxMessageValues = new ContentValues();
                        inboxMessageValues.put("icon_url", iconUrl);
                        inboxMessageValues.put("richmessage_url", richTextUrl);
                        inboxMessageValues.put("subject", subject);
                        inboxMessageValues.put("expiry_ts", expiry_ts);
                        inboxMessageValues.put("deeplink_url", deeplinkUrl);
                        inboxMessageValues.put("richmessage_html", richtextHtml);
                        inboxMessageValues.put("id", id);
                        inboxMessageValues.put("sent_ts", sent_ts);
                        inboxMessageValues.put("message", message);
                        inboxMessageValues.put("message_center_name", messageCenterName);
                        inboxMessageValues.put("device_id", device_id);
                        inboxMessageValues.put("user_id", user_id);
                        // Messages are kept locally for 15 days from the fetch and form links for
                        // 30, whatever the server's expiry_ts says.
                        inboxMessageValues.put("expiry_datetime", computeExpiryDate(currentDate, 15));
                        inboxMessageValues.put("fetch_datetime", currentDate);

                        PIODBStore.getInstance(mContext).insertOrReplace("InboxMessage", inboxMessageValues);

                        ContentValues formLinkValues = new ContentValues();
                        formLinkValues.put("messageID", id);
                        formLinkValues.put("form_link", formLink);
                        formLinkValues.put("expiry_datetime", computeExpiryDate(currentDate, 30));

                        // Every message gets a FormLink row keyed by its id, even when form_link
                        // is empty; fetchRichContentForMessage then sends no request for it.
                        PIODBStore.getInstance(mContext).insertOrReplace("FormLink", formLinkValues);
                    }
                }
            } catch (JSONException | SQLiteException e) {
                // A parse or database error stops the loop, but the rows already written and the
                // updated next_req_time stay.
                PIOLogger.v("PIOMCM sM " + e.getMessage());
            }
        }
    }

    /**
     * Adds the given number of days to the parsed currentDate and formats it with the same
     * pattern. If parsing fails, the calendar keeps its starting value, the current time, so the
     * result is still now plus the given days.
     */
    private String computeExpiryDate(String currentDate, int days) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(PIOCommonUtils.getDate(currentDate, "yyyy-MM-dd'T'HH:mm:ssZZZZZ"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return PIOCommonUtils.getDateAsString(calendar.getTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    }

    private void retryFetchMessages() {
        // While the counter is at most 5, starts a thread that increments it and logs the wait
        // time getWaitTime gives for the new count.
        if (mRetryCount.get() <= 5) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    int retries = mRetryCount.incrementAndGet();
                    PIOLogger.v("PIOMCM rFM waiting " + PIOCommonUtils.getWaitTime(retries) + "...");
                }
            };
            new Thread(runnable).start();
        }
    }

    private String parseErrorMessageFromResponse(String response) {
        // Returns the status field of a JSON body, or null when the body is empty or is not JSON;
        // the whole body is logged first.
        String reason = null;
        if (!TextUtils.isEmpty(response)) {
            printToLog(response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                reason = PIOCommonUtils.optString(jsonObject, "status");
            } catch (Exception e) {
                //no-op
            }
        }
        return reason;
    }

    private void notifyRichContentListener(boolean success, String messageId, String content, PIOMCMessageError messageError) {
        // Delivers content or the error to the listener registered for messageId; with no matching
        // listener, the result is dropped.
        if (mPIOMCRichContentListenerMap != null && mPIOMCRichContentListenerMap.size() > 0) {
            PIOMCRichContentListener listener = mPIOMCRichContentListenerMap.get(messageId);
            if (listener != null) {
                if (success) {
                    listener.onSuccess(messageId, content);
                } else {
                    listener.onFailure(messageId, messageError);
                }
            }
        }
    }

    /**
     * Splits long text into 1000-character log lines. Example: a 2500-character string prints
     * characters 0-999, 1000-1999 and 2000-2499.
     */
    private void printToLog(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        int LOG_STR_LENGTH = 1000;
        int currPos = 0;
        int sLength = s.length();
        while (currPos < sLength) {
            PIOLogger.v(s.substring(currPos, Math.min(sLength, currPos + LOG_STR_LENGTH)));
            currPos += LOG_STR_LENGTH;
        }
    }

    @Override
    public void onEventTracked(PIOEvent mEvent) {
        PIOLogger.v("PIOMCM oET " + mEvent);

        // Events are ignored until configuration is complete. After that, only the three app-open
        // event names start a fetch.
        if (!PIOConfigurationManager.INSTANCE.isConfigured()) {
            return;
        }

        if (mEvent != null) {
            switch (mEvent.getEventName()) {
                case "$ExplicitAppOpen":
                case "$PushAppOpen":
                case "$DeepLinkAppOpen": {
                    fetchMessages();
                    break;
                }
            }
        }
    }

}
