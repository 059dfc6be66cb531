/*
 * Builds a dialog with no title whose content is the inflated loader layout. Its window background
 * is transparent, so only the loader shows over the screen behind it.
 */
package com.obreria.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.obreria.android.databinding.LoaderGifBinding;

/**
 * Full-screen loading indicator shown as a dialog over the current screen.
 */
public class LoaderGif extends Dialog {

    public LoaderGif(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LoaderGifBinding.inflate(getLayoutInflater()).getRoot());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
