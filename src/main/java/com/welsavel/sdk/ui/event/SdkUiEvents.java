package com.welsavel.sdk.ui.event;

import android.os.Bundle;

/**
 * A base class for encapsulating UI events.
 */

public abstract class SdkUiEvents {
    /**
     * The retrieval of the event's name instance method.
     *
     * @return with the event's name.
     */
    public abstract String getEventName();

    /**
     * Retrieves the unqualified class name for the given {@link Class} instance.
     *
     * @param eventClass The class whose unqualified class name should be retrieved.
     * @return with the given class' unqualified class name.
     */
    public static final String getClassName(Class<?> eventClass) {
        // A null class yields an empty string instead of throwing, so the static EVENT_NAME
        // initialisers below cannot fail on it.
        return eventClass != null ? eventClass.getSimpleName() : "";
    }

    /**
     * Mutable instances of this class can be used to encapsulate basic UI events.
     */
    public static class BaseUiClickEvent extends SdkUiEvents {
        /**
         * Each subclass declares its own EVENT_NAME, which hides this one. That is why
         * getEventName is overridden in every class: the name follows the concrete class, e.g.
         * "ViewClickEvent".
         */
        public static final String EVENT_NAME = getClassName(BaseUiClickEvent.class);

        /**
         * The target fragment is identified by tag or by id. Both fields are public and mutable,
         * and the event does no validation.
         */
        public String fragmentTag;
        public int fragmentId;
        /**
         * A field for storing an intent's extras in pre-packaged form.
         */
        public Bundle intentArgs;
        /**
         * A field for sending miscellaneous data along with event.
         */
        public Object miscData;

        /**
         * Creates an event with no data.
         */
        public BaseUiClickEvent() {}

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }
    }

    /**
     * A click on a single view, with the view's id carried in viewId alongside the inherited
     * fragment data.
     */
    public static class ViewClickEvent extends BaseUiClickEvent {
        public static final String EVENT_NAME = getClassName(ViewClickEvent.class);
        public int viewId;

        /**
         * This override is required. Without it the inherited method would return
         * BaseUiClickEvent's name.
         */
        @Override
        public String getEventName() {
            return EVENT_NAME;
        }
    }

    /**
     * An abstract base class for implementations that encapsulate dialog callback events.
     */
    public static abstract class BaseDialogUiEvent extends SdkUiEvents {
        public static final String EVENT_NAME = getClassName(BaseUiClickEvent.class);

        /**
         * Each concrete dialog event returns exactly one of the UI_EVENT_TYPE constants below.
         */
        public abstract int getUiEventType();

        /**
         * The values are single bits: 2, 4, 8 and 16. Because they never overlap they can be OR-ed
         * into a mask and tested with AND. Bit 1 << 0 is not used.
         */
        public static final int UI_EVENT_TYPE_SHOW = 1 << 1;
        public static final int UI_EVENT_TYPE_CANCEL = 1 << 2;
        public static final int UI_EVENT_TYPE_DISMISS = 1 << 3;

        public static final int UI_EVENT_TYPE_VIEW_CLICK = 1 << 4;

        public String fragmentTag;
        public int fragmentId;
        /**
         * A field for storing an intent's extras in pre-packaged form.
         */
        public Bundle intentArgs;
        /**
         * A field for sending miscellaneous data along with event.
         */
        public Object miscData;

        /**
         * Creates an event with no data.
         */
        public BaseDialogUiEvent() {}

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }
    }

    /**
     * Sent when a dialog is shown. Its type is UI_EVENT_TYPE_SHOW.
     */
    public static class DialogShowEvent extends BaseDialogUiEvent {
        public static final String EVENT_NAME = getClassName(DialogShowEvent.class);

        @Override
        public int getUiEventType() {
            return UI_EVENT_TYPE_SHOW;
        }

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }
    }

    /**
     * Sent when a dialog is cancelled. Its type is UI_EVENT_TYPE_CANCEL.
     */
    public static class DialogCancelEvent extends BaseDialogUiEvent {
        public static final String EVENT_NAME = getClassName(DialogCancelEvent.class);

        @Override
        public int getUiEventType() {
            return UI_EVENT_TYPE_CANCEL;
        }

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }
    }

    /**
     * Sent when a dialog is dismissed. Its type is UI_EVENT_TYPE_DISMISS.
     */
    public static class DialogDismissEvent extends BaseDialogUiEvent {
        public static final String EVENT_NAME = getClassName(DialogDismissEvent.class);

        @Override
        public int getUiEventType() {
            return UI_EVENT_TYPE_DISMISS;
        }

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }
    }

    /**
     * Sent when a dialog button is clicked. whichButton carries the button value reported by the
     * dialog.
     */
    public static class DialogClickEvent extends BaseDialogUiEvent {
        public static final String EVENT_NAME = getClassName(DialogClickEvent.class);
        public int whichButton;

        @Override
        public int getUiEventType() {
            return UI_EVENT_TYPE_VIEW_CLICK;
        }

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }
    }

    /**
     * The string fields default to "" rather than null, so readers can compare them without a null
     * check.
     */
    public static class FragmentMessageEvent extends BaseUiClickEvent {
        public static final String EVENT_NAME = getClassName(FragmentMessageEvent.class);
        public int recipientFragId;
        public String senderActivity = "";
        public String recipientFragTag = "";

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }
    }

    /**
     * Carries both the sender's and the recipient's fragment id and tag. The tags default to "".
     */
    public static class InterFragmentMessageEvent extends BaseUiClickEvent {
        public static final String EVENT_NAME = getClassName(InterFragmentMessageEvent.class);
        public int recipientFragId;
        public int senderFragId;
        public String senderFragTag = "";
        public String recipientFragTag = "";

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }
    }

    /**
     * Identifies the sending fragment by id and tag. The tag defaults to "".
     */
    public static class LocalActivityEvent extends BaseUiClickEvent {
        public static final String EVENT_NAME = getClassName(LocalActivityEvent.class);
        public int senderFragId;
        public String senderFragTag = "";

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }
    }
}
