/*
 * Wraps the gift card menu layout, which has a ScrollView at the root, and exposes the
 * LinearLayout with ID menu1 found inside it. The inflate overloads inflate the layout and pass
 * the root to bind. bind does the lookup and constructs the binding, or throws a
 * NullPointerException naming the missing ID.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentMenuGiftCardsBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout menu1;

    private FragmentMenuGiftCardsBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout menu1) {
        this.rootView = rootView;
        this.menu1 = menu1;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMenuGiftCardsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMenuGiftCardsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so the parent only shapes the root's layout
        // parameters. When attachToParent is true, it is added below, which then requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_menu_gift_cards, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMenuGiftCardsBinding bind(@NonNull View rootView) {
        // The ID is stored before the lookup so that, after the break, it still identifies the
        // view that could not be found.
        int id;
        missingId: {
            id = R.id.menu1;
            LinearLayout menu1 = ViewBindings.findChildViewById(rootView, id);
            if (menu1 == null) {
                break missingId;
            }

            // Casting assumes the root is a ScrollView; a layout with another root type fails here
            // with ClassCastException.
            return new FragmentMenuGiftCardsBinding((ScrollView) rootView, menu1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
