/*
 * Wraps the account coming-soon screen layout, whose root is a RelativeLayout, and exposes an
 * image, a LinearLayout and three TextViews from it as typed fields. Both inflate overloads end in
 * bind, which finds the five views by ID one after another. A missing view ends the search at once
 * and is reported by resource name in a NullPointerException. The binding is constructed only when
 * all five exist, so its fields are never null.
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

public final class FragmentMyAccountComingSoonBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageViewCTA;

    @NonNull
    public final LinearLayout linearLayoutCTA;

    @NonNull
    public final TextView textViewBody;

    @NonNull
    public final TextView textViewCTA;

    @NonNull
    public final TextView textViewTitle;

    private FragmentMyAccountComingSoonBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imageViewCTA, @NonNull LinearLayout linearLayoutCTA,
            @NonNull TextView textViewBody, @NonNull TextView textViewCTA,
            @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.imageViewCTA = imageViewCTA;
        this.linearLayoutCTA = linearLayoutCTA;
        this.textViewBody = textViewBody;
        this.textViewCTA = textViewCTA;
        this.textViewTitle = textViewTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyAccountComingSoonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyAccountComingSoonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so the parent only shapes the root's layout
        // parameters. The optional addView afterwards assumes a non-null parent.
        View root = inflater.inflate(R.layout.fragment_my_account_coming_soon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyAccountComingSoonBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the constructor and falls through to the exception
        // built from the current id.
        missingId: {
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

            id = R.id.textViewBody;
            TextView textViewBody = ViewBindings.findChildViewById(rootView, id);
            if (textViewBody == null) {
                break missingId;
            }

            id = R.id.textViewCTA;
            TextView textViewCTA = ViewBindings.findChildViewById(rootView, id);
            if (textViewCTA == null) {
                break missingId;
            }

            // If only this last view is missing, the four earlier lookups succeed and id ends as
            // R.id.textViewTitle, so the message names textViewTitle.
            id = R.id.textViewTitle;
            TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle == null) {
                break missingId;
            }

            // The cast requires the root to be a RelativeLayout; anything else throws
            // ClassCastException.
            return new FragmentMyAccountComingSoonBinding((RelativeLayout) rootView, imageViewCTA,
                    linearLayoutCTA, textViewBody, textViewCTA, textViewTitle);
        }
        // getResourceName gives the full name, such as <package>:id/textViewTitle, which is
        // appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
