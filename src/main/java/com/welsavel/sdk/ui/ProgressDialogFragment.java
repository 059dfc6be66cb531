/*
 * Shows an indeterminate ProgressDialog whose message and optional theme come from its arguments.
 * newInstance stores both in a Bundle and onCreate reads them into fields. onCreateDialog builds
 * the dialog from those fields, and onSaveInstanceState writes them back under the same keys.
 */
package com.welsavel.sdk.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

public class ProgressDialogFragment extends SdkBaseDialogFragment {

    public static final String THEME_ID = "themeId";
    public static final String MESSAGE = "message";

    protected int mThemeId;
    protected String mMessage;


    public static ProgressDialogFragment newInstance(String msg){
        // A theme id of 0 leaves the activity context unwrapped.
        return newInstance(msg,0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThemeId = getCompleteDialogArgs() != null ? getCompleteDialogArgs().getInt(THEME_ID) : 0;
        mMessage = getCompleteDialogArgs() != null ? getCompleteDialogArgs().getString(MESSAGE) : null;
    }

    public static ProgressDialogFragment newInstance(String msg, int themeId){
        ProgressDialogFragment instance = new ProgressDialogFragment();
        instance.setArguments(createBaseArguments(msg, themeId));
        return instance;
    }

    /**
     * Protected so subclasses can start from the same two keys and add their own.
     */
    protected static Bundle createBaseArguments(String msg, int themeId){
        final Bundle args = new Bundle();
        args.putInt(THEME_ID, themeId);
        args.putString(MESSAGE, msg);
        return args;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog theDialog;
        final ProgressDialog theProgressDialog = getProgressDialog();
        // A subclass whose getProgressDialog returns null gets a null dialog.
        if(theProgressDialog == null) {
            theDialog = null;
        } else {
            theDialog = theProgressDialog;
        }

        return theDialog;
    }

    protected ProgressDialog getProgressDialog() {
        final ProgressDialog theDialog = new ProgressDialog(getThemedContext());
        theDialog.setIndeterminate(true);
        // The back key can cancel the dialog, but a touch outside cannot.
        theDialog.setCancelable(true);
        theDialog.setMessage(mMessage);
        theDialog.setCanceledOnTouchOutside(false);
        theDialog.setOnShowListener(dialogShowListener);
        return theDialog;
    }

    protected final ContextThemeWrapper getThemedContext() {
        // Ids of 16777216 or more wrap the activity; smaller ones use it unwrapped.
        return mThemeId >= 16777216 ? new ContextThemeWrapper(getActivity(), mThemeId) : getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(THEME_ID, mThemeId);
        outState.putString(MESSAGE, mMessage);
        super.onSaveInstanceState(outState);
    }
}
