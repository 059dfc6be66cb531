/*
 * Wraps the saved addresses layout, rooted in a LinearLayout, and exposes the ListView it
 * contains. Inflation goes through the two inflate overloads into bind. bind finds the ListView
 * under the root and builds the binding, so every instance holds a non-null list.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentMyAccountAddressesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView listView;

    private FragmentMyAccountAddressesBinding(@NonNull LinearLayout rootView,
            @NonNull ListView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyAccountAddressesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyAccountAddressesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater apply the parent's layout
        // parameters without adding the view. The manual addView below covers attachToParent and
        // throws a NullPointerException if the parent is null in that case.
        View root = inflater.inflate(R.layout.fragment_my_account_addresses, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyAccountAddressesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.listView;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            return new FragmentMyAccountAddressesBinding((LinearLayout) rootView, listView);
        }
        // Reached only through the break; the message becomes, for example, Missing required view
        // with ID: <package>:id/listView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
