/*
 * Gives fragments a way to show or hide MainActivity's loading indicator. Each call first returns
 * if FragmentHelperKt reports the fragment inactive, then posts the work to the main thread. There
 * the activity is read again, and nothing happens unless it is a MainActivity.
 */
package com.obreria.android;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obreria.android.utilities.FragmentHelperKt;

public class MainActivityBaseFragment extends Fragment {

    public void showLoadingIndicator() {
        if (!FragmentHelperKt.isFragmentActive(this)) {
            return;
        }

        // Posting to the main looper lets these methods be called from any thread. The activity is
        // read inside the runnable because the fragment may detach before it runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            FragmentActivity activity = getActivity();
            if (!(activity instanceof MainActivity)) {
                return;
            }

            ((MainActivity) activity).showLoadingIndicator();
        });
    }

    public void hideLoadingIndicator() {
        if (!FragmentHelperKt.isFragmentActive(this)) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            FragmentActivity activity = getActivity();
            if (!(activity instanceof MainActivity)) {
                return;
            }

            ((MainActivity) activity).hideLoadingIndicator();
        });
    }
}
