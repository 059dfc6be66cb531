package com.welsavel.sdk.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens the SDK shows itself.
 */
public abstract class SdkActivity extends FragmentActivity {
}
