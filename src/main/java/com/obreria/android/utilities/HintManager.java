package com.obreria.android.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obreria.android.R;
import com.obreria.android.SmilesHelpFragment;
import com.obreria.android.custom.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

/**
 * Shows one-time hint popups in sequence, and version-gated update hints, recording which ones
 * were seen in preferences.
 */
public class HintManager {

    private static HintManager instance;
    /**
     * True while a popup from popupQueue is on screen; cleared only when the queue drains in
     * popQueue().
     */
    static boolean popupBeingShown;
    static List<Hints> popupQueue = new ArrayList<>();

    private Activity activity;
    private Context context;
    private LinkedList hintsShownThisSession;

    private HintManager(Activity activity, Context context) {
        Timber.d("new hint manager");
        this.activity = activity;
        this.context = context;
        hintsShownThisSession = new LinkedList();
    }

    static public synchronized void initializeInstance(Activity activity, Context context) {
        if (instance == null) {
            instance = new HintManager(activity, context);
        }
    }

    public static synchronized HintManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("HintManager is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Call this when the activity changes; dialogs are built from whichever activity and context
     * were stored last.
     */
    public void updateContext(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Checks the value list from the Store to see which hints have been shown
     * @return a list of all the hints that have been shown
     */
    public List<UpdateHints.StoreValue> getViewedUpdateHints() {
        UpdateHints.StoreValue[] hints = PreferencesManager.getInstance().getObject("VIEWED_UPDATE_HINTS", UpdateHints.StoreValue[].class);
        if (hints != null)
            return new ArrayList<>(Arrays.asList(hints));
        else
            return new ArrayList<>();
    }

    /**
     * Checks the value list from the Store to see which hints have been shown
     * @return a list of all the hints that have been shown
     */
    public List<Hints> getViewedHints() {
        Hints[] hints = PreferencesManager.getInstance().getObject("VIEWED_HINTS", Hints[].class);
        if (hints != null)
            return new ArrayList<>(Arrays.asList(hints));
        else
            return new ArrayList<>();
    }

    /**
     * Determines whether a hint value is in the list from the Store
     * @param hint Hint to look for
     * @return true if found, false if not
     */
    public boolean wasHintViewed(Hints hint) {
        List<Hints> hints = getViewedHints();
        return hints.contains(hint);
    }

    /**
     * Adds the hint to the Store list, if it is not already there
     * @param hint Hint to add
     */
    public void setHintViewed(Hints hint) {
        List<Hints> hints = getViewedHints();
        // Hints with addToViewed false are never persisted, so they can reappear in later
        // sessions.
        if(hint.addToViewed && !hints.contains(hint)) {
            hints.add(hint);
            PreferencesManager.getInstance().putObject("VIEWED_HINTS", hints);
        }
    }

    public void showHintsOff() {
        queuePopUp(Hints.TURN_OFF);
    }

    private void queuePopUp(Hints hint) {
        popupQueue.add(hint);
        if (!popupBeingShown) {
            popupBeingShown = true;
            popQueue();
        }
    }

    /**
     * Shows one queued hint; its dismiss listener calls back here, so the queue drains one dialog
     * at a time until it is empty.
     */
    private void popQueue() {
        if (popupQueue.size() == 0) {
            //break loop
            popupBeingShown = false;
        } else {
            //pop off next
            Hints hint = popupQueue.remove(0);
            BottomSheetDialog dialog = new BottomSheetDialog(context);
            View contentView = activity.getLayoutInflater().inflate(R.layout.hint_view,null,false);
            TextView tvMessage = contentView.findViewById(R.id.hintMessage);
            tvMessage.setText(hint.message());
            TextView tvTurnOff = contentView.findViewById(R.id.hintsOffButton);
            tvTurnOff.setPaintFlags(tvTurnOff.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvTurnOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferencesManager.getInstance().disableHints();
                    // Queues the TURN_OFF confirmation; it shows after this dialog is dismissed,
                    // because the queue is still marked busy.
                    showHintsOff();
                    dialog.dismiss();
                }
            });
            // The confirmation popup hides its own turn-off link, but keeps its space by using
            // INVISIBLE rather than GONE.
            if (hint.ordinal() == Hints.TURN_OFF.ordinal()) {
                tvTurnOff.setVisibility(View.INVISIBLE);
            }
            contentView.findViewById(R.id.gotItButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentBackground(android.R.color.transparent);
            dialog.addContentView(contentView);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    instance.popQueue();
                }
            });
            dialog.show();
        }
    }

    private void showHint(final Hints hint) {
        // Prevent dupes and anything after show hints off
        if(PreferencesManager.getInstance().areHintsDisabled() || wasHintViewed(hint) || hintsShownThisSession.contains(hint))
            return;

        Runnable generateShow = new Runnable() {
            @Override
            public void run() {
                setHintViewed(hint);
                queuePopUp(hint);
            }
        };

        if(hint.addToViewed)
            hintsShownThisSession.add(hint);

        // Posting defers the popup until after the current UI work; new Handler() needs a Looper,
        // so this must be called on a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.post(generateShow);
    }

    // Returns true if the hint should be shown, and records it as shown
    private boolean verifyUpdateHint(UpdateHints hint, Context context) {
        // Check if it was already shown
        List<UpdateHints.StoreValue> hints = getViewedUpdateHints();

        // Stored entries are matched by enum ordinal, so reordering UpdateHints constants changes
        // which hints count as already seen.
        int foundKey = -1;
        // Cycle through the list, searching for a hint value that matches
        for (int i = 0, len = hints.size(); i < len; i++)
            if (hints.get(i).ordinal == hint.ordinal()) {
                foundKey = i;
                break;
            }

        // A matching hint key was found
        if(foundKey != -1) {
            // Check the version number of the viewed hint
            if(hints.get(foundKey).version < hint.version) {
                // The version number was lower, so remove the hint from the shown list
                hints.remove(foundKey);
            } else {
                // Already shown
                return false;
            }
        }

        // The hint hasn't been shown before, or an older version had been shown

        // Get the current running version of the app
        int versionCode = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Stays 0 if the package lookup fails, which then blocks every hint whose version is
            // above 0.
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            Timber.e(ex);
        }

        // Check if the showing will get blocked by version
        // (For example the hint is for version 3.0.X but the current build is version 2.1.Y)
        if(hint.version > versionCode)
            return false;

        // Log the hint has been shown
        hints.add(hint.getStoreValue());
        // Recorded before the dialog is shown, so a hint counts as seen even when showUpdateHint
        // skips showing it for a finishing activity.
        PreferencesManager.getInstance().putObject("VIEWED_UPDATE_HINTS", hints);
        return true;
    }
    private void showUpdateHint(UpdateHints hint) {
        showUpdateHint(hint, this.context);
    }

    private void showUpdateHint(UpdateHints hint, Context context) {
        if(!verifyUpdateHint(hint, context))
            return;

        // Continue with showing the hint

        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentBackground(R.color.white);
        dialog.enableTopBorder(R.color.primaryGreen);

        String header = hint.header();
        TextView headerView = dialog.addContentTextViewDemi(header,22, R.color.primaryDark, 16, 16,16,13,null);
        headerView.setGravity(Gravity.CENTER_HORIZONTAL);

        String message = hint.message();
        TextView messageView = dialog.addContentTextView(message,14,R.color.primary,16,0,16,0,null);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);

        dialog.addContentPrimaryButton("Got It",16,16,16,16, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Skips showing on a finishing activity to avoid a window leak; this casts the stored
        // context, so it must be an Activity.
        if(!((Activity)getInstance().context).isFinishing())
            dialog.show();
    }

    public void showHomePageHint() {
        showUpdateHint(UpdateHints.HOME_PAGE);
    }

    public void showJustForYouHint() {
        showHint(Hints.JUST_FOR_YOU);
    }

    public void showHowToPageHint() {
        showHint(Hints.HOW_TO_PAGE);
    }

    public void showStoryDetailPageHint() {
        showHint(Hints.STORY_DETAIL_PAGE);
    }

    public void showCreateVideoProjectPageHint() {
        showHint(Hints.CREATE_VIDEO_PROJECT_PAGE);
    }

    public void showCreatePhotoProjectPageHint() {
        showHint(Hints.CREATE_PHOTO_PROJECT_PAGE);
    }

    public void showCreateProjectTagHint() {
        showHint(Hints.CREATE_PROJECT_TAG);
    }

    public void showCreateProjectPageTimelineHint() {
        showHint(Hints.CREATE_PROJECT_PAGE_TIMELINE);
    }

    public void showCreateProjectPageEditClipTrimHint() {
        showHint(Hints.CREATE_PROJECT_PAGE_EDIT_CLIP_TRIM);
    }

    public void showCreateProjectPageEditClipCaptionTextHint() {
        showHint(Hints.CREATE_PROJECT_PAGE_EDIT_CLIP_CAPTION_TEXT);
    }

    public void showCreateProjectPageEditClipCaptionPositionHint() {
        showHint(Hints.CREATE_PROJECT_PAGE_EDIT_CLIP_CAPTION_POSITION);
    }

    public void showCreateProjectPageEditPhotoKenBurnsHint() {
        showHint(Hints.CREATE_PROJECT_PAGE_EDIT_PHOTO_KEN_BURNS);
    }

    public void showAddInstructionsPageVideoClipHint() {
        showHint(Hints.ADD_INSTRUCTIONS_PAGE_VIDEO_CLIP);
    }

    public void showCouponPageHint() {
        showUpdateHint(UpdateHints.COUPON_PAGE);
    }

    public void showDealsPageHint() {
        showUpdateHint(UpdateHints.DEALS_PAGE);
    }

    public void showSmilesPageHint() {
        UpdateHints hint = UpdateHints.SMILES_PAGE;
        if(!verifyUpdateHint(hint, context))
            return;

        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentBackground(R.color.white);
        dialog.enableTopBorder(R.color.primaryGreen);

        TextView headerView = dialog.addContentTextViewDemi(hint.header(),22, R.color.primaryDark, 16, 16,16,13,null);
        headerView.setGravity(Gravity.CENTER_HORIZONTAL);

        String message = hint.message();
        TextView messageView = dialog.addContentTextView(message,14,R.color.primary,16,0,16,16,null);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);

        // Opens the Smiles help page
        dialog.addContentSecondaryButton("Learn More",16,0,16,8, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SmilesHelpFragment fragment = new SmilesHelpFragment();
                NavigationManager.getInstance().add(fragment);
            }
        });

        dialog.addContentPrimaryButton("Got It",16,0,16,16, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void onDestroy() {
    }

    public enum Hints {
        TURN_OFF ("OK, we'll turn off hints.\n\nIf you change your mind, you can turn them back on from the help page or at the bottom of the screen when you're creating a project."),
        JUST_FOR_YOU("NEW! Just For You project category: Bookmark your favorites, follow other crafters, or upload your own how-to's. Then check back to see our project recommendations just for you!"),
        HOW_TO_PAGE("Find a project you love? Bookmark it to save it for later, or tap a step's video to watch just that part."),
        STORY_DETAIL_PAGE("Tap the video to watch the whole story, and share it with your crafting friends."),
        CREATE_VIDEO_PROJECT_PAGE("Add your video clips and photos, then arrange them on the timeline to tell your project's story."),
        CREATE_PHOTO_PROJECT_PAGE("Add a cover photo, your supplies and each step of your project. Photos make every step easier to follow."),
        CREATE_PROJECT_TAG("Pick up to three categories so other crafters can find your project."),
        CREATE_PROJECT_PAGE_TIMELINE("Tap a clip to edit it. Press and drag the handle to change the order of your clips."),
        CREATE_PROJECT_PAGE_EDIT_CLIP_TRIM("Drag the ends of the bar to trim your clip to just the part you want."),
        CREATE_PROJECT_PAGE_EDIT_CLIP_CAPTION_TEXT("Type a caption to show on top of this clip."),
        CREATE_PROJECT_PAGE_EDIT_CLIP_CAPTION_POSITION("Drag your caption to move it anywhere on the clip."),
        CREATE_PROJECT_PAGE_EDIT_PHOTO_KEN_BURNS("Move and resize the two frames to pan and zoom across your photo while it plays."),
        ADD_INSTRUCTIONS_PAGE_VIDEO_CLIP("Link each step to the part of your video that shows it, so crafters can jump right to it."),
        SUBMIT_YOUR_STORY_DETAILS_PAGE("Tap a story to watch it. Have a story of your own? Submit it from your profile and it may be featured here.");

        private String message;
        /**
         * No constant passes false at present, so every Hints value is persisted once shown.
         */
        private boolean addToViewed = true; // Defaults to true for one-time shows
        Hints(String message) {
            this.message = message;
        }

        Hints(String message, boolean addToViewed) {
            this.message = message;
            this.addToViewed = addToViewed;
        }

        public String message() {
            return message;
        }
    }

    // The version number is used to group hints together to occur prior to or after updates
    // It is compared against the app's build number, so version numbers must be in increasing order
    public enum UpdateHints {
        HOME_PAGE (6000000, "A Better Way to Shop", "We’ve made a few alterations and we think you’ll like them!  \n\nNow you can shop seamlessly. Scan barcodes for product info, search for items, and create lists without ever leaving the app. "),
        COUPON_PAGE (6000000, "Speedy Savings", "Save coupons to your device for faster checkout in-store or apply them directly to your bag when you shop."),
        DEALS_PAGE (6000000, "Weekly Ad", "Our weekly ad got a makeover and now browsing is a cinch. Swipe left and right to see each page, and pinch and zoom for a closer look. Tap ‘Buy Online’ to view a product or deal and add it to your bag."),
        SMILES_PAGE (6000000, "Welcome to Your OBRERIA Smiles Dashboard", "Keep track of your mission progress, and redeem rewards and offers.");

        // The version number that this hint was created and relates to
        // (ie. if this is a list of hints for when the app was updated to 3.0.X, then add version number X to all the hints)
        private int version;
        private String header;
        private String message;
        UpdateHints(int version, String header, String message) {
            this.version = version;
            this.header = header;
            this.message = message;
        }

        public StoreValue getStoreValue() {
            StoreValue value = new StoreValue();
            value.ordinal = this.ordinal();
            value.version = this.version;
            return value;
        }

        public String header() { return this.header; }
        public String message() { return this.message; }

        // Persisted form of a shown update hint
        public class StoreValue {
            private int ordinal;
            private int version;
        }
    }
}
