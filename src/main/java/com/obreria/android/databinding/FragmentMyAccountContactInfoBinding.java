/*
 * Wraps the account contact info layout, rooted in a RelativeLayout, and exposes an image, a
 * LinearLayout and two TextViews from it. The inflate overloads pass the inflated root to bind,
 * which fetches the four views in order. If one is absent, bind throws a NullPointerException
 * naming the first missing view instead of building the binding.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentMyAccountContactInfoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageViewCTA;

    @NonNull
    public final LinearLayout linearLayoutCTA;

    @NonNull
    public final TextView textViewCTA;

    @NonNull
    public final TextView textViewNameEmail;

    /**
     * The constructor is private, so instances come only from bind, which has already checked each
     * view for null.
     */
    private FragmentMyAccountContactInfoBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imageViewCTA, @NonNull LinearLayout linearLayoutCTA,
            @NonNull TextView textViewCTA, @NonNull TextView textViewNameEmail) {
        this.rootView = rootView;
        this.imageViewCTA = imageViewCTA;
        this.linearLayoutCTA = linearLayoutCTA;
        this.textViewCTA = textViewCTA;
        this.textViewNameEmail = textViewNameEmail;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyAccountContactInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyAccountContactInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given for layout parameters only. Attaching happens in the next step when
        // requested, and a null parent with attachToParent true throws there.
        View root = inflater.inflate(R.layout.fragment_my_account_contact_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyAccountContactInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This view is looked up first, so if it and any later view are both missing,
            // imageViewCTA is the one reported.
            id = R.id.imageViewCTA;
            ImageView imageViewCTA = ViewBindings.findChildViewById(rootView, id);
            if (imageViewCTA == null) {
                break missingId;
            }

            id = R.id.linearLayoutCTA;
            LinearLayout linearLayoutCTA = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutCTA == null) {
                break missingId;
            }

            id = R.id.textViewCTA;
            TextView textViewCTA = ViewBindings.findChildViewById(rootView, id);
            if (textViewCTA == null) {
                break missingId;
            }

            // Example: if the first three views are present and textViewNameEmail is missing, id
            // keeps R.id.textViewNameEmail and the message ends in <package>:id/textViewNameEmail.
            id = R.id.textViewNameEmail;
            TextView textViewNameEmail = ViewBindings.findChildViewById(rootView, id);
            if (textViewNameEmail == null) {
                break missingId;
            }

            // Casting assumes a RelativeLayout root; another root type throws ClassCastException.
            return new FragmentMyAccountContactInfoBinding((RelativeLayout) rootView, imageViewCTA,
                    linearLayoutCTA, textViewCTA, textViewNameEmail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
