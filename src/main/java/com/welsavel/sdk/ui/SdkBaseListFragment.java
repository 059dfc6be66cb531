package com.welsavel.sdk.ui;

import android.support.v4.app.ListFragment;

/**
 * Base of the SDK's list fragments.
 */
public class SdkBaseListFragment extends ListFragment {
}
