package com.evdenor.manager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.evdenor.manager.tasks.EvdeNorGetImageTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PIOFCMAsyncTask extends AsyncTask<Intent, Void, Void> implements EvdeNorGetImageTask.EvdeNorImageDownloadListener {

    //Extras of registration intents.
    private static final String KEY_UNREGISTERED = "unregistered";
    private static final String KEY_REGISTRATIONID = "registration_id";
    private static final String KEY_ERROR = "error";

    //Known values of the error extra.
    private static final String ERROR_TYPE_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private Context mContext;
    private Intent mImagePushIntent;

    PIOFCMAsyncTask(Context context) {
        mContext = context;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected Void doInBackground(Intent... params) {
        PIOLogger.d("Starting FCMAsynctTask");
        try {
            if (params != null && params.length > 0) {
                Intent intent = params[0];
                if (intent == null) {
                    PIOLogger.e("PIOFCMAT dIB Unable to start PIOFCMAsyncTask");
                } else {
                    // The component is set to this class before handling. onHandleWork branches
                    // only on the action and extras.
                    intent.setClassName(mContext, PIOFCMAsyncTask.class.getName());
                    // The work is skipped if the task was cancelled before it started.
                    if(!isCancelled())
                        onHandleWork(intent);
                }
            }
        }catch (Exception e){
            PIOLogger.d("PIOFCMAT dIB Error while starting PIOFCMAsyncTask :: "+e.getMessage());
        }
        return null;
    }

    /**
     * This is where the actual recipe of handling intents lies.
     *
     * @param intent Intent for which processing has to be done.
     */
    public final void onHandleWork(Intent intent) {

        PIOLogger.v("PIOFCMAT oHW Push Broadcast");

        try {
            if (intent == null) {
                PIOLogger.e("PIOFCMAT oHW Null Intent found. Skipping the GCM Registration.");
                return;
            } else {
                PIOCommonUtils.dumpIntent(intent);
            }

            //Let's see what type of a broadcast it is...
            String action = intent.getAction();
            PIOLogger.d("PIOFCMAT oHW Push Broadcast Action: " + action);

            // A null action would throw here. The exception is caught below and handed to the
            // crash log manager.
            if (action.equals("com.google.android.c2dm.intent.REGISTRATION") || action.equals("com.amazon.device.messaging.intent.REGISTRATION")) {
                //Registration Intent...

                //Grab the last saved backoff time. We will need it later.
                EvdeNorPersistenceManager persistenceManager = new EvdeNorPersistenceManager(mContext);
                if (intent.hasExtra(KEY_ERROR)) {
                    //******************************************************************************
                    //Something went wrong with gcm/adm registration, check for retry logic
                    //******************************************************************************

                    String value = intent.getStringExtra(KEY_ERROR);
                    if (value.equals(ERROR_TYPE_SERVICE_NOT_AVAILABLE)) {

                        //******************************************************************************
                        //Service is down...Initiate Exponential Backoff.
                        //******************************************************************************

                        long nextRetryScheduleTime = persistenceManager.getLong("retry_backoff_time");
                        //Without a stored backoff time, start with 1 second.
                        if (nextRetryScheduleTime == 0)
                            nextRetryScheduleTime = 1000;

                        //Trigger time relative to the elapsed realtime clock.
                        long lRelativeTime = SystemClock.elapsedRealtime() + nextRetryScheduleTime;

                        //Agenda - retry registration for which using AlarmManager at calculated
                        //next retry schedule time. Build the Intent that we can use with AlarmManager.
                        final Intent alarmIntent = new Intent("com.evdenor.manager.push.intent.RETRY");
                        // Request code 0 with no flags means repeated failures reuse the same
                        // PendingIntent, so set() replaces any pending retry alarm instead of
                        // adding a second one.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, alarmIntent, 0);

                        //Use the AlarmManager...
                        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                        // ELAPSED_REALTIME does not wake the device, so the retry fires at the
                        // first wakeup after the trigger time.
                        am.set(AlarmManager.ELAPSED_REALTIME, lRelativeTime, pendingIntent);

                        PIOLogger.e("PIOFCMAT oHW Push source registration error. Not available. Retrying in " + nextRetryScheduleTime
                                + " MS");

                        //Also update the backoff time for buffer state.
                        nextRetryScheduleTime *= 2;
                        if (nextRetryScheduleTime > 14400000L)
                            nextRetryScheduleTime = 14400000L;

                        //Persist last used backoff time.
                        persistenceManager.putLong("retry_backoff_time", nextRetryScheduleTime);


                    } else {
                        //Authen of sender id failed...no point in retrying, so just record the error
                        PIOLogger.e("PIOFCMAT oHW Push source registration error. Code=" + intent.getStringExtra(KEY_ERROR));
                    }

                } else if (intent.hasExtra(KEY_UNREGISTERED)) {
                    //Device unregistered from sender, sync it with server
                    String notificationService = PIOConfigurationManager.INSTANCE.getNotificationService();
                    if (!TextUtils.isEmpty(notificationService)) {
                        if (notificationService.equalsIgnoreCase("GCM")) {
                            PIOLogger.w("PIOFCMAT oHW unregistered: " + intent.getStringExtra(KEY_UNREGISTERED));
                        } else {
                            try {
                                // For the non-GCM path the extra is read as a boolean. A
                                // ClassCastException from a differently typed extra is caught.
                                boolean isHasExtra = intent.getBooleanExtra(KEY_UNREGISTERED, false);
                                if (isHasExtra) {
                                    PIOLogger.i("PIOFCMAT oHI Unregistered from ADM.");
                                    //note : Nullify project to start a new fresh registration.
                                    PIOConfigurationManager.INSTANCE.setProjectId(null);
                                    EvdeNorManager.getInstance(mContext).registerApp();
                                }
                            } catch (ClassCastException ex)

                            {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Registration IDs are stored only for the ADM action. GCM registration
                    // results under this branch are ignored.
                    if (!action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
                        if (intent.hasExtra(KEY_REGISTRATIONID)) {
                            //Successful registration
                            String uuid = intent.getStringExtra(KEY_REGISTRATIONID);
                            PIOLogger.i("PIOFCMAT oHW Push registration received. id: " + uuid);
                            persistenceManager.putString("registration_key", uuid);

                            //Reset backoff time
                            persistenceManager.putLong("retry_backoff_time", 0);

                            //Also save the current versionCode for later upgrade tracking...
                            PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                            persistenceManager.putInt("last_version", pinfo.versionCode);

                            //initiate inapp registration
                            EvdeNorManager.getInstance(mContext).registerApp();

                            PIOLogger.d("PIOFCMAT oHW Device Token: " + uuid);
                        }
                    }
                }
            } else if (action.equals("com.google.android.c2dm.intent.RECEIVE") || action.equals("com.amazon.device.messaging.intent.RECEIVE")) {
                PIOLogger.v("PIOFCMAT oHW Push received!");

                //intent received from PIOFirebaseMessagingService
                if(PIOCommonUtils.hasFCM() && !intent.hasExtra("fr")){
                    PIOLogger.v("PIOFCMAT oHW Ignoring duplicate GCM push since app is using FCM");
                    return ;
                }

                //received GCM push notification
                EvdeNorPersistenceManager persistenceManager = new EvdeNorPersistenceManager(mContext.getApplicationContext());
                String notification_service = persistenceManager.getString("notification_service");
                // The message is handled only when the stored service is GCM. A missing service or
                // a different one drops it.
                if (!TextUtils.isEmpty(notification_service)) {
                    if (notification_service.equalsIgnoreCase("GCM")) {
                        handleMessage(intent);
                    } else {
                        PIOLogger.w("PIOFCMAT oHW Push service registered is different from this message sender. Received message will be ignored");
                    }
                } else {
                    PIOLogger.w("PIOFCMAT oHW No push service registered. Received message will be ignored");
                }
            } else if (action.equals("com.evdenor.manager.push.intent.RETRY")) {
                //Retry caused due to backoff times. Need to retry self type registration.
                PIOLogger.d("PIOFCMAT oHI Retry received.");

                //Retry the registration.
                //But we need to get back the project id and start over...so let's do that.
                EvdeNorPersistenceManager persistenceManager = new EvdeNorPersistenceManager(mContext);

                //Build the intent that we will enqueue later.
                Intent serviceintent;
                // The RETRY alarm rebuilds the registration request: GCM uses the stored project
                // id as sender, and anything else uses the ADM register intent.
                if ("GCM".equalsIgnoreCase(persistenceManager
                        .getString("notification_service"))) {
                    serviceintent = new Intent(mContext, PIOGCMRegistrationIntentService.class);
                    serviceintent.putExtra("sender", persistenceManager
                            .getString("project_id"));
                } else {
                    serviceintent = new Intent("com.amazon.device.messaging.intent.REGISTER");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        serviceintent = PIOCommonUtils.createExplicitFromImplicitIntent(mContext, serviceintent);
                    }
                }
                // Only the ADM branch can be null here, when no service matches the implicit
                // intent on Lollipop and later.
                if (serviceintent == null) {
                    PIOLogger.w("PIOFCMAT oHW Device supports no known notification services.");
                    return;
                }
                // The "app" extra holds a broadcast PendingIntent that identifies this package to
                // the registration service.
                serviceintent.putExtra("app",
                        PendingIntent.getBroadcast(mContext, 0, new Intent(), 0));

                //Launch the service that we use to register with GCM.
                JobIntentService.enqueueWork(mContext, PIOGCMRegistrationIntentService.class, 5000, serviceintent);
            }

        } catch (PackageManager.NameNotFoundException e) {
            PIOLogger.e(e.getMessage());
        } catch (Exception e) {
            PIOCrashLogManager.getInstance(mContext).handleException(e, Thread.currentThread());
        }
    }

    /**
     * Method to handle received messages.
     *
     * @param intent Intent containing message data.
     */
    private void handleMessage(Intent intent) {

        // Event-action pushes go to the push handler instead of the notification flow. The local
        // event processor is registered only once.
        if (intent.hasExtra("p_event_action")) {
            //We have valid GCM intent
            //should do background processing and send broadcast
            PIOLogger.v("PIOFCMAT hM intent hasExtra - EvdeNorConstants.PUSH_KEY_EVENT_ACTION)");
            EvdeNorPushHandler manager = EvdeNorPushHandler.INSTANCE;
            EvdeNorLocalEventProcessor localEventProcessor = EvdeNorLocalEventProcessor.getInstance(mContext);
            if (!manager.hasRegisteredListener(localEventProcessor))
                manager.registerPushMessageListener(localEventProcessor);
            EvdeNorPushHandler.INSTANCE.handlePushMessage(mContext, intent);
            return;
        }
        // A badge-only push updates the badge count and stops. It continues to the broadcast only
        // if it also carries an engagement id. A badge value that is not a number ends handling.
        if (intent.hasExtra("mc_badge")) {
            String badgeCount = intent.getStringExtra("mc_badge");
            PIOLogger.v("PIOFCMAT hM Badge Count ::" + badgeCount);
            if (!TextUtils.isEmpty(badgeCount)) {
                try {
                    int Count = Integer.parseInt(badgeCount);
                    PIOBadgeManager pioBadgeManager = PIOBadgeManager.getInstance(mContext);
                    pioBadgeManager.setBadgeCount(Count, false);
                } catch (Exception e) {
                    PIOLogger.d("PIOFCMAT badgeCount is invalid");
                    return;
                }
            }
            if (!intent.hasExtra(EvdeNorManager.EVDENOR_ENGAGEMENTID_KEY)) {
                return;
            }
        }

        //send the broadcast and notify the customer.
        String packageName = mContext.getPackageName();
        String intentName = packageName + ".PUSHIOPUSH";
        Intent intentBroadCastPush = new Intent(intentName);
        //get extras from gcm intent and add that to broadcast
        intentBroadCastPush.putExtras(intent);
        // The broadcast is limited to this package and requires the app's EVDENOR_MESSAGE
        // permission.
        intentBroadCastPush.setPackage(packageName);

        //Ordered broadcast allows us its receivers to set some data that we will
        //use later to work displaying a notification.
        //Send an ordered broadcast.
        String permission = packageName + ".permission.EVDENOR_MESSAGE";
        // The ordered broadcast lets the app's receivers report a handling status.
        // mBoomerangReceiver reads that status once all receivers have run.
        mContext
                .sendOrderedBroadcast(intentBroadCastPush, permission, mBoomerangReceiver, null,
                        0, null, null);

    }

    /**
     * Method used to display the notification in device notification bar
     *
     * @param image bitmap attachment in push notification
     */
    private void notifyUser(final Context context, final Intent intent, Bitmap image) {
        if (intent == null) {
            PIOLogger.v("PIOFCMAT nU Received null intent");
            return;
        }

        PIOAppConfigManager.INSTANCE.init(mContext);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
        String message = intent.hasExtra("alert") ? intent.getStringExtra("alert") : "";
        boolean notificationStacking = PIOAppConfigManager.INSTANCE.getNotificationStacked();
        //Stack notification
        int notificationId = notificationStacking ? 0 : getAndIncrementNotificationCount();
        PIOLogger.v("PIOFCMAT nU message: " + message);

        Intent intentNotification = new Intent(context, EvdeNorActivityLauncher.class);

        //Create intent for notification's clicks
        intentNotification.putExtra("evdeNorLaunchSource", "pushNotification");
        intentNotification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intentNotification.putExtras(intent);

        //get a pending intent that we can use when building the notification.
        PendingIntent pi = PendingIntent.getActivity(context, notificationId, intentNotification, notificationStacking ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_ONE_SHOT);

        //Build the notification
        String pushTitle = (intent.hasExtra("title") ? intent.getStringExtra("title") : null);
        // A missing or empty title falls back to the application label.
        if (TextUtils.isEmpty(pushTitle)) {
            pushTitle = mContext.getResources().getString(mContext.getApplicationInfo().labelRes);
        }

        int smallIcon = 0;
        // The "badge" extra is looked up as a drawable name. If it is not found, getIdentifier
        // returns 0 and the default icons below are used.
        if (intent.hasExtra("badge")) {
            smallIcon = mContext.getResources().getIdentifier(intent.getStringExtra("badge"),
                    "drawable", mContext.getPackageName());
        }
        if (smallIcon == 0 && PIOAppConfigManager.INSTANCE.getDefaultSmallIcon() != 0) {
            smallIcon = PIOAppConfigManager.INSTANCE.getDefaultSmallIcon();
        } else if (smallIcon == 0) {
            ApplicationInfo applicationInfo = mContext.getApplicationInfo();
            if (applicationInfo != null && applicationInfo.icon != 0)
                smallIcon = applicationInfo.icon;
            else
                smallIcon = android.R.drawable.sym_def_app_icon;
        }

        Uri uri = null;
        if (intent.hasExtra("sound")) {
            uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + mContext.getApplicationContext().getApplicationInfo().packageName + "/raw/" + intent.getStringExtra("sound"));
        }

        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
        notificationStyle.bigText(message);
        notificationStyle.setBigContentTitle(pushTitle);

        // On Android O and later a channel must exist before posting to it. Creating a channel
        // with the same id again is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("RSYS_Default_Channel", "default", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }

        PIOLogger.v("PIOFCMAT nU building notification");
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "RSYS_Default_Channel")
            .setContentText(message)
            .setSmallIcon(smallIcon)
            .setContentTitle(pushTitle)
            .setContentIntent(pi)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setAutoCancel(true)
            .setStyle(notificationStyle)
            .setChannelId("RSYS_Default_Channel");

        // A "sound" extra names a raw resource in this package; without one, the default
        // notification sound is used.
        if (uri == null) {
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        } else {
            notificationBuilder.setSound(uri);
        }

        //Handling default Large icon
        if (PIOAppConfigManager.INSTANCE.getDefaultLargeIcon() != 0)
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), PIOAppConfigManager.INSTANCE.getDefaultLargeIcon()));

        PIOLogger.v("PIOFCMAT nU image: " + image);
        // A downloaded image replaces the BigTextStyle with a BigPictureStyle. The message is kept
        // as the summary text.
        if (image != null) {
            image = prepareNotifImage(image);
            if (image != null) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setSummaryText(message);
                bigPictureStyle.bigPicture(image);
                notificationBuilder.setStyle(bigPictureStyle);
            }
        }

        /*
         * Code to display the Interactive push notifications
         */
        if (intent != null && intent.hasExtra("orcl_category") && intent.hasExtra("orcl_btns")) {
            PIOLogger.v("PIOGTS nU Interactive notification");
            final String category = intent.getStringExtra("orcl_category");
            if (!TextUtils.isEmpty(category)) {
                String buttonObject = intent.getStringExtra("orcl_btns");
                PIOInteractiveNotificationCategory interactiveCategory = parseInteractiveNotificationJsonFromPayload(category, buttonObject);
                //Prepare list of predefined Category
                List<PIOInteractiveNotificationCategory> predefinediNotificationCategories = getPredefinedNotificationCategories();

                //Check if the category is predefined or not
                PIOInteractiveNotificationCategory custom_category = ifPredefinedCategory(interactiveCategory, predefinediNotificationCategories);

                if (custom_category != null) {
                    PIOLogger.v("Building actions");
                    for (PIOInteractiveNotificationButton button : custom_category.getInteractiveNotificationButtons()) {

                        PIOLogger.v("PIOFCMAT nU button: " + button.getId());
                        PendingIntent pendingIntent = createNotificationAction(context, category, button, notificationId, (intent.getStringExtra(EvdeNorManager.EVDENOR_ENGAGEMENTID_KEY)));
                        notificationBuilder.addAction(0, button.getLabel(), pendingIntent);
                    }
                    /*
                     * Check whether the custom buttons are present in shared
                     * preference against the category id
                     */
                } else if (interactiveCategory != null) {

                    EvdeNorPersistenceManager persistenceManager =
                            new EvdeNorPersistenceManager(context);
                    if (persistenceManager.containsKey("evdenor_notification_category_" + category)) {
                        PIOInteractiveNotificationCategory temp_category = PIOInteractiveNotificationCategory.getObject(persistenceManager.getString("evdenor_notification_category_" + category));
                        if (temp_category != null) {
                            for (PIOInteractiveNotificationButton tempButton : temp_category.getInteractiveNotificationButtons()) {
                                for (PIOInteractiveNotificationButton originalButton : interactiveCategory.getInteractiveNotificationButtons()) {
                                    if (!TextUtils.isEmpty(tempButton.getId())) {
                                        if (tempButton.getId().equalsIgnoreCase(originalButton.getId())) {
                                            PIOLogger.v("Action :: " + originalButton.getAction());
                                            if (!TextUtils.isEmpty(tempButton.getAction()) && tempButton.getAction().equalsIgnoreCase("BG")) {
                                                tempButton.setAction(null);
                                            } else {
                                                tempButton.setAction(originalButton.getAction());
                                            }
                                        }
                                    }
                                }
                            }
                            for (PIOInteractiveNotificationButton button : temp_category.getInteractiveNotificationButtons()) {
                                PendingIntent pendingIntent = createNotificationAction(context, category, button, notificationId, (intent.getStringExtra(EvdeNorManager.EVDENOR_ENGAGEMENTID_KEY)));
                                notificationBuilder.addAction(0, button.getLabel(), pendingIntent);
                            }
                        }
                    } else {
                        PIOLogger.e("PIOFCMAT nU unknown custom notification category: " + category);
                    }
                }
            }
        }


        //carousel push
        if (intent.hasExtra("rsys_acar")) {
            PIONotificationManager.INSTANCE.init(mContext);
            RemoteViews remoteView = PIONotificationManager.INSTANCE.buildCarousel(intent, notificationId, notificationBuilder);
            if (remoteView != null) {
                //Title set to all carousel views
                remoteView.setImageViewResource(R.id.custom_notification_icon, smallIcon);
                remoteView.setTextViewText(R.id.notification_content_title, pushTitle);
                remoteView.setTextViewText(R.id.notification_content_text, message);
                // The empty BigPictureStyle is set only so the custom big content view replaces
                // the text or picture style set earlier.
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()).setCustomBigContentView(remoteView);
                //Cancel the last carousel notification before posting new one
                EvdeNorPersistenceManager persistenceManager = new EvdeNorPersistenceManager(mContext);
                // -1 is the default when no carousel has been posted yet. The previous carousel
                // notification is cancelled and this id is stored, so at most one carousel is
                // shown.
                int notificationIdForCarouselLastPush = persistenceManager.getInt("last_carousel_notifid", -1);
                notificationManagerCompat.cancel(notificationIdForCarouselLastPush);
                persistenceManager.putInt("last_carousel_notifid", notificationId);
                // The stored carousel position is cleared so the new carousel starts fresh.
                persistenceManager.remove("carousel_position");

            }

        }

        PIOLogger.v("PIOFCMAT nU Displaying notification");
        //notify application about received push notifcation
        notificationManagerCompat.notify(notificationId, notificationBuilder.build());
    }

    private PendingIntent createNotificationAction(Context context, String category, PIOInteractiveNotificationButton button, int notificationId, String engagmentId){
        Intent buttonIntent = new Intent(context, EvdeNorActivityLauncher.class);

        PIOLogger.v("ButtonInfo ::" + button.getId() + button.getAction());
        buttonIntent.putExtra("orcl_category", category);
        buttonIntent.putExtra("id", button.getId());
        buttonIntent.putExtra("action", button.getAction());
        buttonIntent.putExtra("notification_id", notificationId);
        buttonIntent.putExtra(EvdeNorManager.EVDENOR_ENGAGEMENTID_KEY, engagmentId);

        // Setting the button id as the action makes each button's intent distinct when
        // PendingIntents are matched, even with the same request code.
        buttonIntent.setAction(button.getId());
        int count = (int) (Math.random() * 5000);
        // The request code is the notification id times a random factor below 5000, so separate
        // button PendingIntents do not overwrite one another. With notification id 0 (stacking),
        // every button gets request code 0, and the distinct intent action (the button id) is what
        // keeps them apart.
        int unique_id = notificationId * count;
        return PendingIntent.getActivity(context, unique_id, buttonIntent, PendingIntent.FLAG_ONE_SHOT);
    }

    /*
     * Method to parse the predefined notification categories from the
     * PIONotificationCategories.json asset.
     */
    private List<PIOInteractiveNotificationCategory> getPredefinedNotificationCategories(){
        PIOLogger.v("PIOFCMAT In jsonParsing");
        List<PIOInteractiveNotificationCategory> iNotificationCategories = new ArrayList<>();
        try {
            InputStream inputStream = mContext.getAssets().open("PIONotificationCategories.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader br = new BufferedReader(inputStreamReader);
            String line;
            String responseString = "";
            // Each line gets a trailing newline, so an empty asset still yields a non-empty string
            // and reaches the JSON parser, which raises a JSONException caught below.
            while ((line = br.readLine()) != null) {
                responseString += line + "\n";
            }


            if(!TextUtils.isEmpty(responseString)) {
                JSONObject jsonObject = new JSONObject(responseString);
                JSONArray jArray = jsonObject
                        .getJSONArray("PIOInteractiveNotificationButtonCategory");
                for (int i = 0; i < jArray.length(); i++) {
                    PIOInteractiveNotificationCategory interactiveNotificationCategory = new PIOInteractiveNotificationCategory();
                    interactiveNotificationCategory.setCategory(PIOCommonUtils.optString(jArray.getJSONObject(i),
                            "categoryId"));

                    JSONArray categoryButtons = jArray.getJSONObject(i)
                            .optJSONArray("PIOInteractiveNotificationButton");

                    // A category with no button array is not added to the list.
                    if(categoryButtons != null){
                        for(int j = 0; j < categoryButtons.length(); j++) {

                            JSONObject catButton = categoryButtons.getJSONObject(j);
                            String id = PIOCommonUtils.optString(catButton,"id");
                            String label = PIOCommonUtils.optString(catButton, "label");
                            PIOInteractiveNotificationButton iNotificationButton = new PIOInteractiveNotificationButton();
                            iNotificationButton.setId(id);
                            iNotificationButton.setLabel(label);
                            interactiveNotificationCategory.addInteractiveNotificationButton(iNotificationButton);
                        }
                        PIOLogger.v("PIOFCMAT json parser categoryId");
                        iNotificationCategories.add(interactiveNotificationCategory);
                    }
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        // A missing asset or bad JSON gives an empty list.
        return iNotificationCategories;
    }


    /*
     * Method to parse the JSON for category and buttons into object
     * Category and JSONArray (buttons)
     * Output is object consisting of category ID and List of Buttons
     */
    public PIOInteractiveNotificationCategory parseInteractiveNotificationJsonFromPayload(String category,
                                                                                          String buttonListJSON) {

        PIOInteractiveNotificationCategory iNotificationCategory = new PIOInteractiveNotificationCategory();

        // With an empty or missing button list, the returned category has no buttons and no
        // category id, so ifPredefinedCategory rejects it.
        if (!TextUtils.isEmpty(buttonListJSON)) {
            PIOCommonUtils.printToLog(buttonListJSON);
            try {
                JSONArray iNotificationButtons = new JSONArray(buttonListJSON);
                PIOInteractiveNotificationButton iNotificationButton;
                // List of buttons on the category
                for (int iCount = 0; iCount < iNotificationButtons.length(); iCount++) {
                    JSONObject jsonObj_buton = iNotificationButtons.optJSONObject(iCount);
                    if(jsonObj_buton != null) {
                        iNotificationButton = PIOInteractiveNotificationButton.getObject(jsonObj_buton.toString());
                        // One button that cannot be parsed rejects the whole payload and returns
                        // null. Entries that are not JSON objects are skipped.
                        if (iNotificationButton == null) {
                            PIOLogger.v("PIOFCMAT pINJFP button is null at " + iCount);
                            return null;
                        } else {
                            iNotificationCategory.addInteractiveNotificationButton(iNotificationButton);
                        }
                    }
                }
                iNotificationCategory.setCategory(category);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        return iNotificationCategory;
    }

    /*
     * Method to compare predefined categories with category object from
     * payload Compares with category Id and if there is a category Id match
     * then checks for button Ids
     */
    private PIOInteractiveNotificationCategory ifPredefinedCategory(
            PIOInteractiveNotificationCategory noti_category,
            List<PIOInteractiveNotificationCategory> predefinediNotificationCategories) {
        PIOLogger.v("In ifPredefinedCategory");
        if (noti_category == null || predefinediNotificationCategories == null
                || predefinediNotificationCategories.size() == 0) {
            PIOLogger.v("Not a predefined category");
            return null;
        }

        final String categoryName = noti_category.getCategory();
        final List<PIOInteractiveNotificationButton> notificationButtonList = noti_category.getInteractiveNotificationButtons();
        if (TextUtils.isEmpty(categoryName)) {
            PIOLogger.v("Not a predefined category");
            return null;
        }

        for (PIOInteractiveNotificationCategory preDefiCat : predefinediNotificationCategories) {
            // Category ids are compared case-insensitively, and the first match wins. Its buttons
            // get the payload's actions, and this changes the shared predefined object.
            if (categoryName.equalsIgnoreCase(preDefiCat.getCategory())) {
                PIOLogger.v("Button comparison");
                for (PIOInteractiveNotificationButton temp_button : preDefiCat
                        .getInteractiveNotificationButtons()) {
                    for (PIOInteractiveNotificationButton original_button : notificationButtonList) {
                        if (!TextUtils.isEmpty(temp_button.getId())) {
                            //Insert the action for the buttons
                            if (temp_button.getId().equalsIgnoreCase(
                                    original_button.getId())) {
                                PIOLogger.v("Action :: " + original_button.getAction());
                                temp_button.setAction(original_button.getAction());
                            }
                        }
                    }
                }
                PIOLogger.v("Ispredefined category");
                return preDefiCat;
            }
        }
        PIOLogger.v("Not a predefined category");
        return null;
    }

    /**
     * Receiver for the result of the ordered push broadcast sent to the host
     * application. Depending on whether the host app handled the push, this
     * tracks the engagement or creates a notification.
     */
    private BroadcastReceiver mBoomerangReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The context is replaced with the receiver's context, which later notification work
            // uses.
            mContext = context;

            // The ordered broadcast's receivers report how they handled the push in the result
            // extras. The status defaults to unhandled when none is set.
            final int isHandled = getResultExtras(true).getInt(
                    EvdeNorManager.PUSH_STATUS, EvdeNorManager.PUSH_UNHANDLED);

            // If the host app showed a notification itself, nothing more is done here, so the
            // notification is not duplicated.
            if (isHandled == EvdeNorManager.PUSH_HANDLED_NOTIFICATION)
                //The host app already displayed a notification
                return;
            else if (isHandled == EvdeNorManager.PUSH_HANDLED_IN_APP) {
                PIOEngagementManager.getInstance(mContext).storeEngagementKey(intent);
                EvdeNorManager.getInstance(mContext).trackEngagement(2, intent.getStringExtra(EvdeNorManager.EVDENOR_ENGAGEMENTID_KEY));
                return;
            }else if(isHandled == EvdeNorManager.PUSH_UNHANDLED) {

                //Track the engagement right away when the app is open
                final PIOAppLifecycleManager.AppStatus currentAppStatus = PIOAppLifecycleManager.INSTANCE.getCurrentAppStatus();
                PIOLogger.v("PIOFCMAT App Status: " + currentAppStatus);
                // While the app is open, the engagement is tracked right away, before any
                // notification is built.
                if (currentAppStatus == PIOAppLifecycleManager.AppStatus.OPEN) {
                    intent.putExtra(EvdeNorEngagementService.EVDENOR_ENGAGEMENT_TYPE, 2);
                    intent.putExtra(EvdeNorEngagementService.EVDENOR_ENGAGEMENT_ID, intent.getStringExtra(EvdeNorManager.EVDENOR_ENGAGEMENTID_KEY));
                    EvdeNorEngagementService.runIntentInService(mContext, intent);
                }

                //The message intent is unhandled, so show a notification.
                //If the push has no alert, then there is no justification for notifying the user
                //of this intent.
                if (!intent.hasExtra("alert")
                        || TextUtils.isEmpty(intent
                        .getStringExtra("alert")))
                    return;

                // Carousel pushes skip the image download. The notification is built on a separate
                // thread.
                if (intent.hasExtra("rsys_acar")
                        && !TextUtils.isEmpty(intent.getStringExtra("rsys_acar"))) {
                    //CarousalPush should not download  images so skipping it here.
                    new Thread(new Runnable() {
                        public void run() {
                            notifyUser(context, intent, null);
                        }
                    }).start();
                } else if (intent.hasExtra("p_img")
                        && !TextUtils.isEmpty(intent
                        .getStringExtra("p_img"))) {

                    // The intent is kept so downloadComplete can build the notification once the
                    // image arrives.
                    mImagePushIntent = intent;
                    String imageURL = intent.getStringExtra("p_img");
                    PIOLogger.v("PIOFCMAT Image: " + imageURL);
                    //We have an image waiting to be downloaded.
                    EvdeNorGetImageTask task = new EvdeNorGetImageTask();
                    task.registerEvdeNorImageDownloadListener(PIOFCMAsyncTask.this);
                    task.execute(imageURL);

                } else {
                    //No special notification
                    new Thread(new Runnable() {
                        public void run() {
                            notifyUser(context, intent, null);
                        }
                    }).start();
                }
            }

        }
    };

    /**
     * Called by the image task when the download finishes. The bitmap may be null; notifyUser then
     * posts a text-only notification.
     */
    @Override
    public void downloadComplete(final Bitmap image) {
        //notify customer about arrival of push notification
        notifyUser(mContext, mImagePushIntent, image);
    }

    /**
     * Responsible for preparing the image to be displayed. We resize the image or pad it to fit in the given frame.
     */
    private Bitmap prepareNotifImage(Bitmap image) {

        //Mind you, the proportions can vary on devices as this is tablet/handset based.
        final DisplayMetrics dm = this.mContext.getResources().getDisplayMetrics();
        final int scrWidth = dm.widthPixels;
        final int density = dm.densityDpi;
        // Target height is 192 dp converted to pixels, since DENSITY_DEFAULT is 160; e.g. at 480
        // dpi this gives 192 * 480 / 160 = 576 px.
        final int scrheight = (192 * density) / DisplayMetrics.DENSITY_DEFAULT;

        //Go for resizing only when we have the image
        if (image != null) {

            //When landscape, 384x192 is the way to go.
            int finalWidth;
            int finalHeight = scrheight;
            if (image.getWidth() > image.getHeight()) {

                //Landscape.
                finalWidth = (384 * density) / DisplayMetrics.DENSITY_DEFAULT;
                if (finalWidth > scrWidth)
                    finalWidth = scrWidth;
                image = this.scaleBitmap(image, finalWidth, finalHeight);
            } else {

                //Portrait
                //Add a padding to the image width instead of scaling.
                final int offset = Math.abs(image.getWidth() - (scrheight / 4));
                // The canvas is widened by the full offset, but the image is drawn shifted right
                // by only half of it, so the space is split evenly on both sides.
                image = this.getPaddedBitmap(image, offset, 0, offset / 2, 0);
            }
        }
        return image;
    }

    private Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {

        //If the original image is portrait, then we don't want it to spread across the width.
        //So retain a width smaller than the height.
        if (bitmap != null) {
            final int bwidth = bitmap.getWidth();
            final int bheight = bitmap.getHeight();
            int useWidth = wantedWidth;
            // Only taller-than-wide bitmaps shrink in width. The width keeps the aspect ratio at
            // the wanted height; e.g. a 200x400 bitmap scaled to height 576 gets a width of
            // round(200 / (400 / 576.0)) = 288.
            if (bwidth <= bheight && bheight > bwidth) {

                //Scale the the scaled width toSmallerside
                final float ratio = (float) bheight / wantedHeight;
                useWidth = Math.round(bwidth / ratio);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, useWidth, wantedHeight, true);
        }
        return bitmap;
    }

    private Bitmap getPaddedBitmap(Bitmap bitmap, int left, int top, int right, int bottom) {

        //We will return a padded bitmap.
        Bitmap scaledImageBitmap = null;
        if (bitmap != null) {

            //The padded width and height.
            final int paddedwidth = bitmap.getWidth() + left;
            final int paddedheight = bitmap.getHeight() + top;

            //Create the padded bitmap, the original won't change.
            scaledImageBitmap = Bitmap.createBitmap(paddedwidth, paddedheight, bitmap.getConfig());
            final Canvas canvas = new Canvas(scaledImageBitmap);

            //Fill it with no colour to keep transparency.
            canvas.drawColor(Color.TRANSPARENT);

            //Draw bitmap offset by the right and bottom arguments.
            canvas.drawBitmap(bitmap, right, bottom, null);
        }
        // Returns null when the input bitmap is null.
        return scaledImageBitmap;
    }

    /**
     * Method to increment the stored notification count
     *
     * @return the incremented notification count
     */
    public int getAndIncrementNotificationCount() {
        // Pre-increment: the stored count is raised by one, and that new value is returned and
        // used as the id; e.g. a stored 4 becomes 5 and 5 is returned.
        int count = PIOAppConfigManager.INSTANCE.getNotificationCount();
        PIOAppConfigManager.INSTANCE.setNotificationCount(++count);
        return count;
    }
}
