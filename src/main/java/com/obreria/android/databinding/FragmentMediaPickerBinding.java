/*
 * Binds the media picker layout, whose root is a LinearLayout, to a typed object that holds that
 * root and the RecyclerView inside it. Both inflate overloads lead to bind, which looks for the
 * RecyclerView under the root. If it is found, bind builds the binding; if not, it throws. bind
 * can also be used on its own with a view that was inflated elsewhere.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentMediaPickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView mediaPickerRecycler;

    private FragmentMediaPickerBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView mediaPickerRecycler) {
        this.rootView = rootView;
        this.mediaPickerRecycler = mediaPickerRecycler;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMediaPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMediaPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the parent only supplies layout parameters for the root.
        // Adding the view is left to the next step, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_media_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMediaPickerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before the lookup so that, after a break out of the labelled block, it
            // still names the view that was not found.
            id = R.id.mediaPickerRecycler;
            RecyclerView mediaPickerRecycler = ViewBindings.findChildViewById(rootView, id);
            if (mediaPickerRecycler == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type makes it
            // throw ClassCastException.
            return new FragmentMediaPickerBinding((LinearLayout) rootView, mediaPickerRecycler);
        }
        // getResourceName yields the full resource name, for example
        // <package>:id/mediaPickerRecycler, which goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
