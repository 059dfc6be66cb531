/*
 * Shows an AlertDialog whose icon, theme, title, message and up to three button labels come from
 * an arguments Bundle. Callers build that Bundle with ArgBuilder or pass one to newInstance, and
 * onCreate copies it into fields through loadArguments. onCreateDialog then turns those fields
 * into a dialog. updateDialogData swaps in a new Bundle later and patches a dialog that already
 * exists, and onSaveInstanceState writes the fields back under the same keys. Every button shares
 * dialogClickListener and each built dialog gets dialogShowListener.
 */
package com.welsavel.sdk.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

@TargetApi(11)
public class AlertDialogFragment extends SdkBaseDialogFragment {

    @SuppressWarnings("unused")
    private static final String LOG_TAG = AlertDialogFragment.class.getSimpleName();

    /**
     * These keys are shared by ArgBuilder, loadArguments and onSaveInstanceState, so renaming one
     * must change every use.
     */
    public static final String THEME_ID = "themeId";
    public static final String ICON_ID = "iconId";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String POSITIVE_BUTTON_LABEL = "posBtnLabel";
    public static final String NEGATIVE_BUTTON_LABEL = "negativeBtnLabel";
    public static final String NEUTRAL_BUTTON_LABEL = "neutralBtnLabel";


    protected int mIconId;
    protected int mThemeId;
    protected String mTitle;
    protected String mMessage;
    protected String mPositiveBtnLabel;
    protected String mNegativeBtnLabel;
    protected String mNeutralBtnLabel;

    /**
     * A null builder creates a fragment with no arguments set.
     */
    public static AlertDialogFragment newInstance(final ArgBuilder builder){
        return newInstance(builder!=null?builder.build():null );
    }

    public static AlertDialogFragment newInstance(Bundle args){
        AlertDialogFragment instance = new AlertDialogFragment();
        if(args != null) {
            instance.setArguments(args);
        }
        return instance;
    }

    /**
     * Missing keys read as 0 or null by Bundle defaults, and every field takes those values when
     * getCompleteDialogArgs returns null. An icon id of 0 means no icon, and an empty label means
     * no button.
     */
    private void loadArguments() {
        mIconId = getCompleteDialogArgs() != null ? getCompleteDialogArgs().getInt(ICON_ID) : 0;
        mThemeId = getCompleteDialogArgs() != null ? getCompleteDialogArgs().getInt(THEME_ID) : 0;
        mTitle = getCompleteDialogArgs() != null ? getCompleteDialogArgs().getString(TITLE) : null;
        mMessage = getCompleteDialogArgs() != null ? getCompleteDialogArgs().getString(MESSAGE) : null;
        mPositiveBtnLabel = getCompleteDialogArgs() != null ? getCompleteDialogArgs().getString(POSITIVE_BUTTON_LABEL) : null;
        mNeutralBtnLabel = getCompleteDialogArgs() != null ? getCompleteDialogArgs().getString(NEUTRAL_BUTTON_LABEL) : null;
        mNegativeBtnLabel = getCompleteDialogArgs() != null ? getCompleteDialogArgs().getString(NEGATIVE_BUTTON_LABEL) : null;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Subclasses can override getDialogBuilder to return null; the dialog from super is then
        // used and onDialogBuilt is not called.
        final AlertDialog.Builder theDialogBuilder = getDialogBuilder();
        Dialog theDialog;
        if(theDialogBuilder != null) {
            theDialog = theDialogBuilder.create();
            onDialogBuilt(theDialog);
        } else {
            theDialog = super.onCreateDialog(savedInstanceState);
        }
        return theDialog;
    }

    protected AlertDialog.Builder getDialogBuilder() {
        final AlertDialog.Builder theBuilder = getCompatBuilder(getThemedContext());
        if (mIconId != 0) {
            theBuilder.setIcon(mIconId);
        }
        // Title and message are set even when null, which leaves that part of the dialog empty.
        theBuilder.setTitle(mTitle);
        theBuilder.setMessage(mMessage);

        if (!TextUtils.isEmpty(mPositiveBtnLabel)) {
            theBuilder.setPositiveButton(mPositiveBtnLabel, dialogClickListener);
        }
        if (!TextUtils.isEmpty(mNegativeBtnLabel)) {
            theBuilder.setNegativeButton(mNegativeBtnLabel, dialogClickListener);
        }
        if (!TextUtils.isEmpty(mNeutralBtnLabel)) {
            theBuilder.setNeutralButton(mNeutralBtnLabel, dialogClickListener);
        }
        return theBuilder;
    }

    protected void onDialogBuilt(Dialog dialog) {
        dialog.setOnShowListener(dialogShowListener);
    }

    /**
     * Theme ids of 16777216 or more wrap the activity in a ContextThemeWrapper; smaller values,
     * including the default 0, use the activity as it is.
     */
    protected final ContextThemeWrapper getThemedContext() {
        return mThemeId >= 16777216 ? new ContextThemeWrapper(getActivity(), mThemeId) : getActivity();
    }

    protected final AlertDialog.Builder getCompatBuilder(Context context) {
        // On API 11 and newer the theme id also goes to the two-argument Builder constructor, so a
        // value below 16777216, such as the ArgBuilder default, still selects a dialog theme
        // there.
        return Build.VERSION.SDK_INT >= 11 ? new AlertDialog.Builder(context, mThemeId) : new AlertDialog.Builder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields must be loaded here, before onCreateDialog reads them.
        loadArguments();
    }

    public void updateDialogData(Bundle messageInBottle) {
        if(messageInBottle != null){
            // An existing Bundle is cleared and refilled in place rather than replaced, because
            // setArguments is rejected once the fragment's state has been saved.
            Bundle currentArgs = getArguments();
            if (currentArgs != null) {
                currentArgs.clear();
                currentArgs.putAll(messageInBottle);
            } else {
                setArguments(messageInBottle);
            }
            // The base dialog arguments are reset before loadArguments rereads every field from
            // the new Bundle.
            setDialogArguments(null);
            loadArguments();
            // When no dialog exists yet, onCreateDialog uses the new fields later.
            if(getDialog() != null) {
                updateExistingDialog(getDialog());
            }
        }
    }

    /**
     * Only non-empty labels are applied, so a button whose label is absent from the new Bundle
     * keeps its old text and listener. The casts assume the dialog came from getDialogBuilder.
     */
    protected void updateExistingDialog(Dialog dialog) {
        if (mIconId != 0) {
            ((AlertDialog)dialog).setIcon(getResources().getDrawable(mIconId));
        }
        ((AlertDialog)dialog).setTitle(mTitle);
        ((AlertDialog)dialog).setMessage(mMessage);
        if (!TextUtils.isEmpty(mPositiveBtnLabel)) {
            ((AlertDialog)dialog).setButton(DialogInterface.BUTTON_POSITIVE, mPositiveBtnLabel, dialogClickListener);
        }
        if (!TextUtils.isEmpty(mNeutralBtnLabel)) {
            ((AlertDialog)dialog).setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralBtnLabel, dialogClickListener);
        }
        if (!TextUtils.isEmpty(mNegativeBtnLabel)) {
            ((AlertDialog)dialog).setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeBtnLabel, dialogClickListener);
        }
    }

    public static class ArgBuilder {

        /**
         * Defaults to the platform's traditional AlertDialog theme on API 11 and newer. build
         * writes no neutral label, so that button can only come from a Bundle passed in directly.
         */
        private int themeId = Build.VERSION.SDK_INT >= 11 ? AlertDialog.THEME_TRADITIONAL : 0;
        private int iconId;
        private String title;
        private String message;
        private String posBtnLabel;
        private String negaBtnLabel;

        public ArgBuilder setThemeId(int themeId) {
            this.themeId = themeId;
            return this;
        }

        public ArgBuilder setIcon(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public ArgBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ArgBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ArgBuilder setPosBtnLabel(String posBtnLabel) {
            this.posBtnLabel = posBtnLabel;
            return this;
        }

        public ArgBuilder setNegaBtnLabel(String negaBtnLabel) {
            this.negaBtnLabel = negaBtnLabel;
            return this;
        }

        public Bundle build(){
            Bundle args = new Bundle();
            args.putInt(THEME_ID, themeId);
            args.putInt(ICON_ID, iconId);
            args.putString(TITLE, title);
            args.putString(MESSAGE, message);
            args.putString(POSITIVE_BUTTON_LABEL, posBtnLabel);
            args.putString(NEGATIVE_BUTTON_LABEL, negaBtnLabel);
            return args;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current field values, including any set through updateDialogData, under the
        // same keys that loadArguments reads.
        outState.putInt(ICON_ID, mIconId);
        outState.putInt(THEME_ID, mThemeId);
        outState.putString(TITLE, mTitle);
        outState.putString(MESSAGE, mMessage);
        outState.putString(POSITIVE_BUTTON_LABEL, mPositiveBtnLabel);
        outState.putString(NEUTRAL_BUTTON_LABEL, mNeutralBtnLabel);
        outState.putString(NEGATIVE_BUTTON_LABEL, mNegativeBtnLabel);
        super.onSaveInstanceState(outState);
    }

}
