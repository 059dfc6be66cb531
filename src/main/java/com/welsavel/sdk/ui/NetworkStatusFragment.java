/*
 * Watches connectivity broadcasts while the host activity is resumed and reports CONNECTED or
 * NOT_CONNECTED to the fragment's callbacks. findOrCreateInstance attaches one instance per
 * FragmentManager under a fixed tag. onResume registers the receiver and onPause unregisters it,
 * with receiverRegistered guarding both against repeats. Each accepted broadcast refreshes the
 * cached network fields and the state, and non-failover broadcasts are forwarded as a
 * NetworkStatusEvent. The last state stays readable through getCurrentState after a pause.
 */
package com.welsavel.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.ui.event.SdkUiEvents;

/**
 * Android UI Fragment to handle network connectivity state changes.
 *
 * <p><b> You MUST set the {@link com.welsavel.sdk.ui.SdkFragmentCallback} to your application in order
 * to manage the results of network changes. </b></p>
 */
public class NetworkStatusFragment extends SdkBaseRetainFragment implements SdkFragmentCallback{

    private static final String LOG_TAG = NetworkStatusFragment.class.getSimpleName();

    private static final String FRAGMENT_TAG = NetworkStatusFragment.class.getCanonicalName();

    /**
     * The state when event is received
     */
    public static enum State {
        UNKNOWN, CONNECTED, NOT_CONNECTED
    };

    /**
     * Guards against registering or unregistering twice, and makes onReceive ignore broadcasts
     * that arrive after onPause.
     */
    private boolean receiverRegistered;
    private NetworkInfo networkInfo;
    private NetworkInfo otherNetworkInfo;
    private String reason;
    private boolean isFailover;

    /**
     * Stays UNKNOWN until the first accepted broadcast; onPause does not reset it.
     */
    private State state = State.UNKNOWN;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();

            // Only CONNECTIVITY_ACTION is handled; any other action, including the second action
            // in the filter, is logged and dropped.
            if (TextUtils.equals (action, ConnectivityManager.CONNECTIVITY_ACTION) && receiverRegistered) {
                final Bundle extras = intent.getExtras();
                if(extras != null && extras.size() > 0)
                {
                    WelsavelSdk.getLogger().d(LOG_TAG, "<<<<<<<<<<<<<\n\n******************* BEGIN INTENT EXTRAS DUMP FOR ACTION (%s) *******************\n\n", action);
                    for(String key : extras.keySet())
                    {
                        WelsavelSdk.getLogger().d(LOG_TAG, String.format("%s: %s=%s", "Bundle Entry", key, extras.get(key)));
                    }
                    WelsavelSdk.getLogger().d(LOG_TAG, "\n\n******************* END INTENT EXTRAS DUMP FOR ACTION (%s) ******************\n\n>>>>>>>>>>>>>", action);
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = connectivityManager.getActiveNetworkInfo();
                // True when there is no active network or when it is neither connected nor
                // connecting; it is the fallback for EXTRA_NO_CONNECTIVITY.
                final boolean inferredCurrentlyConnectedState = (networkInfo == null || !(networkInfo.isConnectedOrConnecting()));
                // Example: if the extra is missing and the active network is connecting, the
                // fallback is false and state becomes CONNECTED.
                final boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, inferredCurrentlyConnectedState);
                otherNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
                reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
                isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
                state = noConnectivity == true ? State.NOT_CONNECTED : State.CONNECTED;
                WelsavelSdk.getLogger().d(LOG_TAG, "onReceive(): mNetworkInfo=" + networkInfo + " mOtherNetworkInfo = " + (otherNetworkInfo == null ? "[none]" : otherNetworkInfo + " noConn=" + noConnectivity) + " mState=" + state.toString() + " mIsFailover=" + Boolean.toString(isFailover) + (reason == null || reason.length() <= 0 ? "" : " mReason=" + reason));
                // Failover broadcasts still update the cached fields and the state, but they are
                // not forwarded to the callbacks.
                if(!isFailover) {
                    // we inform the calling client
                    WelsavelSdk.getLogger().d(LOG_TAG, "Sending back to caller: " + state.toString());
                    sendStateToCallbacks(state);
                }
            } else {
                    WelsavelSdk.getLogger().w(LOG_TAG, "onReceive() called with " + state.toString() + " and " + intent);
                    return;
            }
        }
    };

    public static NetworkStatusFragment findOrCreateInstance(FragmentManager fm){
        // The canonical class name as tag lets a later call find the instance added here once its
        // transaction has run; commit is asynchronous, so the returned fragment may not be
        // attached yet.
        NetworkStatusFragment networkStatusFragment = (NetworkStatusFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (networkStatusFragment == null) {
            networkStatusFragment = new NetworkStatusFragment();
            // add the fragment
            fm.beginTransaction().add(networkStatusFragment, FRAGMENT_TAG).commit();
        }
        return networkStatusFragment;
    }

    public NetworkStatusFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSignInCompleted(int resultCode,Bundle dataBundle){
        //nothing to do
    }

    public State getCurrentState() {
        return state;
    }

    /**
     * The event takes reason from the field set by the current broadcast, so it may be null.
     */
    private void sendStateToCallbacks(State state) {
        final NetworkStatusEvent message = new NetworkStatusEvent();
        message.reason = reason;
        message.networkState = state;
        getCallbacks().onNetworkStatusUpdate(message);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(receiverRegistered) {
            receiverRegistered = false;
            getActivity().unregisterReceiver(connectivityReceiver);
            // Cached details are cleared so they do not outlive the registration, but state is
            // kept.
            networkInfo = null;
            otherNetworkInfo = null;
            isFailover = false;
            reason = null;
            WelsavelSdk.getLogger().d(LOG_TAG, "Tore down network status broadcast receiver!");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // this is for API 21+ support
            intentFilter.addAction("com.welsavel.sdk.intent.action.CONNECTIVITY_ACTION_LOLLIPOP");
            // Registration goes through the activity, so the fragment must be attached at this
            // point.
            getActivity().registerReceiver(connectivityReceiver, intentFilter);
            receiverRegistered = true;
            WelsavelSdk.getLogger().d(LOG_TAG, "Set up network status broadcast receiver!");
        }
    }

    public static class NetworkStatusEvent extends SdkUiEvents {

        // Event name for messages
        public static final String EVENT_NAME = getClassName(NetworkStatusEvent.class);

        /**
         * Set from a non-failover broadcast, together with reason, before the event is sent.
         */
        public State networkState;
        public String reason;

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }
    }

}
