/*
 * Subclasses attach dialogClickListener and dialogShowListener to the dialog they build, because
 * the base attaches neither. Each event carries the fragment's tag and id, so the activity can
 * tell its dialogs apart. The merged bundle from getCompleteDialogArgs is built lazily and
 * replaced only through setDialogArguments.
 */
package com.welsavel.sdk.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.welsavel.sdk.ui.event.SdkUiEvents;

/**
 * Base of the SDK's dialogs: reads its values from the arguments and the saved state together, and
 * reports the dialog's show and button clicks to the host activity as {@link SdkUiEvents}.
 */
public abstract class SdkBaseDialogFragment extends DialogFragment {

    private Bundle savedState;
    private Bundle dialogArguments;

    protected final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            final SdkUiEvents.DialogClickEvent event = new SdkUiEvents.DialogClickEvent();
            // which is the button constant the dialog passes, such as
            // DialogInterface.BUTTON_POSITIVE, copied into the event unchanged.
            event.whichButton = which;
            sendDialogEvent(event);
        }
    };

    protected final DialogInterface.OnShowListener dialogShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            sendDialogEvent(new SdkUiEvents.DialogShowEvent());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept so that getCompleteDialogArgs can lay it over the arguments later; on a first
        // creation it is null.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    /**
     * The arguments with the saved state laid over them, built once and kept until
     * {@link #setDialogArguments(Bundle)} replaces them; null when there are neither.
     */
    protected Bundle getCompleteDialogArgs() {
        // The bundle is built only on the first call. Later calls return the same bundle, so
        // changes to getArguments made afterwards are not seen.
        if (dialogArguments == null && (getArguments() != null || savedState != null)) {
            dialogArguments = new Bundle();
            if (getArguments() != null) {
                dialogArguments.putAll(getArguments());
            }
            if (savedState != null) {
                // Saved state is added last, so a key found in both keeps the saved value. For
                // example, an argument "count" of 1 with a saved "count" of 3 gives 3.
                dialogArguments.putAll(savedState);
            }
        }
        return dialogArguments;
    }

    /**
     * Replaces the values the dialog reads; null makes the next read take them from the arguments
     * alone.
     */
    protected void setDialogArguments(Bundle args) {
        dialogArguments = args;
        savedState = null;
    }

    private void sendDialogEvent(SdkUiEvents.BaseDialogUiEvent event) {
        event.fragmentTag = getTag();
        event.fragmentId = getId();
        // An activity that does not implement the callback gets no event and no error.
        if (getActivity() instanceof SdkFragmentCallback) {
            ((SdkFragmentCallback) getActivity()).onDialogUiEvent(event);
        }
    }
}
