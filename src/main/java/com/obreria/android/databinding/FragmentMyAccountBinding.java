/*
 * Wraps the account menu layout, rooted in a RelativeLayout, and exposes three LinearLayouts:
 * deleteLay, menu1 and menu2. The inflate overloads inflate the layout and hand the root to bind,
 * which looks the three up in that order. It stops at the first one missing and throws a
 * NullPointerException that names it. Otherwise it builds the binding from the root and all three
 * views.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentMyAccountBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout deleteLay;

    @NonNull
    public final LinearLayout menu1;

    @NonNull
    public final LinearLayout menu2;

    private FragmentMyAccountBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout deleteLay, @NonNull LinearLayout menu1,
            @NonNull LinearLayout menu2) {
        this.rootView = rootView;
        this.deleteLay = deleteLay;
        this.menu1 = menu1;
        this.menu2 = menu2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching keeps its layout parameters for the root. Attaching
        // is done manually below and then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_my_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyAccountBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.deleteLay;
            LinearLayout deleteLay = ViewBindings.findChildViewById(rootView, id);
            if (deleteLay == null) {
                break missingId;
            }

            id = R.id.menu1;
            LinearLayout menu1 = ViewBindings.findChildViewById(rootView, id);
            if (menu1 == null) {
                break missingId;
            }

            // Example: if deleteLay and menu1 are found but menu2 is absent, id is left at
            // R.id.menu2, so the exception reports that name.
            id = R.id.menu2;
            LinearLayout menu2 = ViewBindings.findChildViewById(rootView, id);
            if (menu2 == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or the cast throws ClassCastException.
            return new FragmentMyAccountBinding((RelativeLayout) rootView, deleteLay, menu1, menu2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
