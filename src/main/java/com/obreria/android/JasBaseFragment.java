/*
 * Base for the Jas screens: close() pops the navigation manager's top back-stack entry, logging
 * any failure instead of throwing.
 */
package com.obreria.android;

import com.obreria.android.utilities.NavigationManager;

import timber.log.Timber;

public class JasBaseFragment extends BaseFragment {

    public void close() {
        try {
            NavigationManager.getInstance().getFragmentManager().popBackStack();
        } catch (Throwable e) {
            Timber.w(e);
        }
    }
}
