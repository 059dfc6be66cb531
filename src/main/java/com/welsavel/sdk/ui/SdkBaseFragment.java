package com.welsavel.sdk.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the SDK's fragments.
 */
public abstract class SdkBaseFragment extends Fragment {
}
