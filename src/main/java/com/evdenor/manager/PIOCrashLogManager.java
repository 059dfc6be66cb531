/*
 * Captures exceptions to disk as JSON ".piotrace" files and later sends them in one batch, as a
 * single lazily created instance. handleException turns an exception plus device context from the
 * registered providers into a file named by a random UUID, stopping once MAX_COUNT files exist.
 * When an app-open event is tracked and configuration is done, sendCrashLog reads every stored
 * file, wraps them with device details and hands the JSON to the crash log request manager. A
 * success callback deletes the stored files; a failure leaves them for the next app open. The
 * static weak context is set by the constructor, and every file helper depends on it.
 */
package com.evdenor.manager;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <h1>Evdenor Crash Log Manager</h1>
 * This class handles EvdeNor Crash Logger mechanism.
 *
 * Its a singleton class.
 *
 *
 */

final class PIOCrashLogManager implements PIOCompletionListener , PIOEventManager.PIOEventListener {
    /**
     * Static and set by the constructor; every persistence call receives this reference, and
     * several methods bail out while it is null.
     */
    private static WeakReference<Context> weakContext;
    private PIOCrashLogRequestManager mCrashLogRequestManager;
    private static PIOCrashLogManager INSTANCE;

    private EvdeNorPersistenceManager mPersistenceManager;
    /**
     * Merged context from all providers; populateCrashLogData clears and refills it before each
     * write or send, so it never carries values over from an earlier call.
     */
    private Map<String, String> mDeviceContext;
    private List<PIOContextProviderListener> mContextProviders;

    /**
     * Cap on stored trace files: with 10 files on disk, the eleventh exception is only printed to
     * the standard error stream and not saved.
     */
    private static final int MAX_COUNT = 10;

    // Filter to identify available files.
    private static final FilenameFilter STACK_TRACE_FILE_FILTER = new FilenameFilter() {

        @Override
        public boolean accept(File dir, String name) {
            // Matches by suffix only, so any file ending in ".piotrace" in the searched location
            // counts toward the cap and is sent and deleted with the rest.
            return name.endsWith(".piotrace");
        }
    };

    /**
     * Lazy creation with no synchronization; once the instance exists, the context passed on later
     * calls is ignored.
     */
    static PIOCrashLogManager getInstance(Context aContext){
        if (INSTANCE == null) {
            INSTANCE = new PIOCrashLogManager(aContext);
        }

        return INSTANCE;
    }

    private PIOCrashLogManager(Context aContext) {
        mPersistenceManager = new EvdeNorPersistenceManager(aContext);
        // weakContext must be set before registerContextProviders, which returns without adding
        // providers while it is null.
        weakContext  = new WeakReference<Context>(aContext);

        mContextProviders = new ArrayList<>();

        registerContextProviders();

         // set up the request manager and listen for tracked events
        mCrashLogRequestManager = PIOCrashLogRequestManager.getInstance();
        mCrashLogRequestManager.init(aContext);
        mCrashLogRequestManager.registerCompletionListener(this);

        // From this point onEventTracked can trigger sendCrashLog.
        PIOEventManager.INSTANCE.registerEventListener(this);
    }

    private void registerContextProviders(){
        if (weakContext == null) {
            PIOLogger.w("PIOCLM rCP Context missing.. call init");
            return;
        }

        // register context providers
        mContextProviders.add(PIODeviceProfiler.INSTANCE);
    }

    boolean isCrashLoggingEnabled() {
        // Defaults to enabled when the flag has never been stored.
        return mPersistenceManager.getBoolean("crashLoggingEnabled", true);
    }

    void setCrashLoggingEnabled(boolean crashLoggingEnabled) {
        mPersistenceManager.putBoolean("crashLoggingEnabled",crashLoggingEnabled);
        // Turning logging off also removes logs already on disk, so they are never sent later.
        if (!crashLoggingEnabled)
            deleteCrashLogs();
    }

    /**
     * This method handles writing stack trace to the file as json object so that it can be
     * fetched later to send.
     *
     * @param exception Exception to be written to the disk.
     * @param thread Thread at which exception occurred.
     */
    void handleException(Exception exception, Thread thread) {

        if (!isCrashLoggingEnabled()) {
            PIOLogger.d("PIOCLM hE Crash logging feature disabled.");
            PIOLogger.d("PIOCLM hE Exception: " + exception.getMessage());
            return;
        }

        if (weakContext == null) {
            PIOLogger.d("PIOCLM hE Call init first.");
            return;
        }

        // cap the number of stored crash logs
        if (getCrashLogFileCount() >= MAX_COUNT) {
            PIOLogger.v("PIOCLM hE Max file limit reached. Ignoring the exception.");
            exception.printStackTrace();
            return;
        }

        StringWriter stringWriter = new StringWriter();
        exception.printStackTrace(new PrintWriter(stringWriter));

        // The same UUID is the crashId in the JSON and the file name, e.g. "<uuid>.piotrace", so
        // each exception gets its own file.
        String logId = UUID.randomUUID().toString();
        String trace = stringWriter.toString();

        JSONObject jsonData = new JSONObject();
        populateCrashLogData();

        try {
            jsonData.put("crashId", logId);
            jsonData.put("stackTrace", trace);
            jsonData.put("sdkVer", EvdeNorManager.getLibVersion());

            if (mDeviceContext != null) {
                if(mDeviceContext.containsKey("appVer"))
                    jsonData.put("appVer", mDeviceContext.get("appVer"));

                if (mDeviceContext.containsKey("osVer"))
                    jsonData.put("osVer", mDeviceContext.get("osVer"));

                if (mDeviceContext.containsKey("freeDiskSpace"))
                    jsonData.put("freeDiskSpace", Integer.parseInt(mDeviceContext.get("freeDiskSpace")));

                if (mDeviceContext.containsKey("availableDiskSpace"))
                    jsonData.put("availableDiskSpace", Integer.parseInt(mDeviceContext.get("availableDiskSpace")));
            }

        } catch (JSONException jsonEx) {
            // If a put fails, the fields added before it are still written to disk.
            PIOLogger.v("PIOCLM hE " + jsonEx.getMessage());
        }

        String crashLog = jsonData.toString();

        // write crash log to disk
        boolean result = mPersistenceManager.writeToFile(weakContext, logId + ".piotrace", crashLog);

        PIOLogger.v("PIOCLM hE result: " + result);
    }

    /**
     * Rebuilds mDeviceContext from scratch by asking each provider for crash-report context; it
     * always leaves the map non-null, even when no provider returns data.
     */
    private void populateCrashLogData() {

        PIOLogger.v("PIOCLM pCLD");

        if (mDeviceContext != null) {
            mDeviceContext.clear();
        } else {
            mDeviceContext = new HashMap<>();
        }

        PIOLogger.v("PIOCLM pCD dumping contexts..");
        Map<String, String> ctxBundle;
        // collect context information
        // iterate through the context providers and add the data into context bundle
        for (PIOContextProviderListener provider : mContextProviders) {
            ctxBundle = provider.provideContext(PIOContextType.CRASH_REPORT);
            if (ctxBundle != null) {

                PIOCommonUtils.dumpMap(ctxBundle);

                // build the context data
                // merge new context information with existing one
                mDeviceContext.putAll(ctxBundle);
            }
        }

    }

    /**
     * Deletes every trace file currently found; a failure on one file is logged and the loop moves
     * on to the next.
     */
    private void deleteCrashLogs() {
        // find all stored stack trace files
        String[] traceFiles = mPersistenceManager.findFilesWithExtension(weakContext,STACK_TRACE_FILE_FILTER);
        if (traceFiles != null && traceFiles.length > 0) {

            PIOLogger.d("PIOCLM dCL Found " + traceFiles.length + " stacktrace(s)");

            // cycle through and delete
            for (String file : traceFiles) {
                try {
                    if (weakContext != null) {

                        PIOLogger.d("PIOCLM dCL Delete file: " + file);

                        boolean deleted = mPersistenceManager.deleteFile(weakContext, file);
                        if (deleted) {
                            PIOLogger.v("PIOCLM dCL " + file + " deleted successfully");
                        } else {
                            PIOLogger.v("PIOCLM dCL Failed to delete file: " + file);
                        }
                    }
                } catch (Exception ex) {
                    PIOLogger.v("PIOCLM dCL Failed to delete file: " + ex.getMessage());
                }
            }
        }
    }

    /**
     * Returns the contents of each non-empty trace file, or an empty list when none are found;
     * empty files are skipped but stay on disk.
     */
    private List<String> getStackTraces() {
        List<String> stackTraces = new ArrayList<>();
        String[] traceFiles = mPersistenceManager.findFilesWithExtension(weakContext, STACK_TRACE_FILE_FILTER);
        if (traceFiles != null) {

            for (String file : traceFiles) {
                String fileContent = mPersistenceManager.readFromFile(weakContext,file);
                if (!TextUtils.isEmpty(fileContent))
                    stackTraces.add(fileContent);
                else
                    PIOLogger.v("PIOCLM gST file: " + file + " is empty");
            }
        }
        return stackTraces;
    }


    /**
     * Builds one request body holding device details and a "crashLogs" array of every stored log,
     * then sends it.
     */
    private void sendCrashLog() {
        if (!isCrashLoggingEnabled()) {
            PIOLogger.d("PIOCLM sCL Crash logging feature disabled");
            return;
        }

        JSONObject jsonObject = new JSONObject();

        populateCrashLogData();
        if (mDeviceContext == null) {
            PIOLogger.v("PIOCLM sCL no context provided");
            return;
        }

        try {
            // A missing key parses as false, so the rooted flag is always written; deviceId and
            // model are left out when absent because putOpt skips nulls.
            jsonObject.putOpt("jailbroken-rooted", Boolean.parseBoolean(mDeviceContext.get("jailbroken-rooted")));
            jsonObject.putOpt("deviceId", mDeviceContext.get("deviceId"));
            jsonObject.putOpt("model", mDeviceContext.get("model"));

            JSONArray jsonArray = new JSONArray();
            List<String> stackTraces = getStackTraces();
            // With no stored logs nothing is sent, so app opens after crash-free sessions make no
            // request.
            if (stackTraces == null || stackTraces.isEmpty()) {
                PIOLogger.v("PIOCLM sCL No stacktraces found.");
                return;
            }

            for (String trace : stackTraces) {
                // A file that is not valid JSON is logged and skipped, so the other crash logs
                // are still sent.
                try {
                    JSONObject jObj = new JSONObject(trace);
                    jsonArray.put(jObj);
                } catch (JSONException traceEx) {
                    PIOLogger.v("PIOCLM sCL Skipping invalid crash log: " + traceEx.getMessage());
                }
            }

            jsonObject.put("crashLogs", jsonArray);

        } catch (JSONException jsonEx) {
            PIOLogger.v("PIOCLM sCL Error building JSON: " + jsonEx.getMessage());
        }

        // Files stay on disk until onSuccess deletes them, so a failed send is retried on the next
        // app-open event.
        mCrashLogRequestManager.sendCrashLog(jsonObject.toString());
    }

    private int getCrashLogFileCount() {
        String[] log_files = mPersistenceManager.findFilesWithExtension(weakContext, STACK_TRACE_FILE_FILTER);
        return (log_files != null) ? log_files.length : 0;
    }

    // crash report request callback
    @Override
    public void onSuccess(String response) {
        PIOLogger.d("PIOCLM oS " + response);
        // the reports were sent, so remove the traces from disk
        deleteCrashLogs();
    }

    @Override
    public void onFailure(String response) {
        // Nothing is deleted here, so the same logs are sent again on the next app open.
        PIOLogger.d("PIOCLM oF " + response);
    }

    //EventListener callback
    @Override
    public void onEventTracked(PIOEvent anEvent) {
        PIOLogger.v("PIOCLM oET " + anEvent);

        // Nothing is sent until configuration has completed.
        if (!PIOConfigurationManager.INSTANCE.isConfigured())
            return;

        if (anEvent == null)
            return;

        // app opened explicitly, from a push or from a deep link
        switch(anEvent.getEventName()) {
            case "$ExplicitAppOpen":
            case "$PushAppOpen":
            case "$DeepLinkAppOpen":
                sendCrashLog();
                break;

            default:
                break;
        }
    }
}
