/*
 * Binds the sign-up layout to typed fields. inflate builds the view tree and passes its root to
 * bind. bind looks up a body TextView, a FormTextField and a FancyButton under that root and wraps
 * them together with the root LinearLayout. A binding exists only when all three views were found,
 * so callers can use its fields without null checks.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;

/**
 * Every field is final and set once in the private constructor, so instances come only from bind,
 * either directly or through inflate.
 */
public final class NarvarSignUpLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView bodyText;
    @NonNull
    public final FormTextField phoneFormField;
    @NonNull
    public final FancyButton signUpButton;

    private NarvarSignUpLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView bodyText, @NonNull FormTextField phoneFormField, @NonNull FancyButton signUpButton) {
        this.rootView = rootView;
        this.bodyText = bodyText;
        this.phoneFormField = phoneFormField;
        this.signUpButton = signUpButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static NarvarSignUpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no parent-derived layout params and stays detached; the
        // caller must add getRoot() to a container itself.
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static NarvarSignUpLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.narvar_sign_up_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static NarvarSignUpLayoutBinding bind(@NonNull View rootView) {
        // id always holds the id of the last lookup, so the exception below names the view that
        // failed. For example, if bodyText is found but phoneFormField is not, id is
        // R.id.phoneFormField.
        int id = R.id.bodyText;
        TextView bodyText = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (bodyText != null) {
            id = R.id.phoneFormField;
            FormTextField phoneFormField = (FormTextField)ViewBindings.findChildViewById(rootView, id);
            if (phoneFormField != null) {
                id = R.id.signUpButton;
                FancyButton signUpButton = (FancyButton)ViewBindings.findChildViewById(rootView, id);
                if (signUpButton != null) {
                    // The root is cast to LinearLayout, and each child is cast to its widget type;
                    // a view of another type throws ClassCastException.
                    return new NarvarSignUpLayoutBinding((LinearLayout)rootView, bodyText, phoneFormField, signUpButton);
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
