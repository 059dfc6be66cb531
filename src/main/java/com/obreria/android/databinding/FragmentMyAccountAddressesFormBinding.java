/*
 * Wraps the address entry form layout, whose root is a ScrollView, and exposes the save button, a
 * state drop-down and eight text fields as typed fields. The inflate overloads inflate the layout
 * and hand the root to bind, which fetches ten views by ID in a fixed order inside a labelled
 * block. The first lookup that returns null breaks out of the block. The ID left in the local
 * variable is then turned into a NullPointerException message, so the binding is built only once
 * all ten are found.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;

public final class FragmentMyAccountAddressesFormBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button buttonSave;

    @NonNull
    public final FormDropDownField formDropDownState;

    @NonNull
    public final FormTextField formTextAddress1;

    @NonNull
    public final FormTextField formTextAddress2;

    @NonNull
    public final FormTextField formTextCity;

    @NonNull
    public final FormTextField formTextFirstName;

    @NonNull
    public final FormTextField formTextLastName;

    @NonNull
    public final FormTextField formTextNickname;

    @NonNull
    public final FormTextField formTextPhone;

    @NonNull
    public final FormTextField formTextZip;

    /**
     * This is the same object as rootView: bind fills it by casting the root rather than by a
     * lookup.
     */
    @NonNull
    public final ScrollView scrollView;

    /**
     * Only bind calls this constructor, so each argument has already passed a null check or, for
     * the two ScrollView arguments, is the root itself.
     */
    private FragmentMyAccountAddressesFormBinding(@NonNull ScrollView rootView,
            @NonNull Button buttonSave, @NonNull FormDropDownField formDropDownState,
            @NonNull FormTextField formTextAddress1, @NonNull FormTextField formTextAddress2,
            @NonNull FormTextField formTextCity, @NonNull FormTextField formTextFirstName,
            @NonNull FormTextField formTextLastName, @NonNull FormTextField formTextNickname,
            @NonNull FormTextField formTextPhone, @NonNull FormTextField formTextZip,
            @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.buttonSave = buttonSave;
        this.formDropDownState = formDropDownState;
        this.formTextAddress1 = formTextAddress1;
        this.formTextAddress2 = formTextAddress2;
        this.formTextCity = formTextCity;
        this.formTextFirstName = formTextFirstName;
        this.formTextLastName = formTextLastName;
        this.formTextNickname = formTextNickname;
        this.formTextPhone = formTextPhone;
        this.formTextZip = formTextZip;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyAccountAddressesFormBinding inflate(@NonNull LayoutInflater inflater) {
        // In this convenience form there is no parent, so the root's layout attributes from XML
        // get no container to build parameters from, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyAccountAddressesFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so the parent contributes only layout parameters. When
        // attachToParent is true, the view is added afterwards, and a null parent then throws.
        View root = inflater.inflate(R.layout.fragment_my_account_addresses_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyAccountAddressesFormBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. After a break it names the first missing view,
        // since the lookups stop at the first failure.
        int id;
        missingId: {
            // The order matters only for which ID is reported: if both buttonSave and formTextZip
            // were absent, buttonSave would be named.
            id = R.id.buttonSave;
            Button buttonSave = ViewBindings.findChildViewById(rootView, id);
            if (buttonSave == null) {
                break missingId;
            }

            id = R.id.formDropDownState;
            FormDropDownField formDropDownState = ViewBindings.findChildViewById(rootView, id);
            if (formDropDownState == null) {
                break missingId;
            }

            id = R.id.formTextAddress1;
            FormTextField formTextAddress1 = ViewBindings.findChildViewById(rootView, id);
            if (formTextAddress1 == null) {
                break missingId;
            }

            id = R.id.formTextAddress2;
            FormTextField formTextAddress2 = ViewBindings.findChildViewById(rootView, id);
            if (formTextAddress2 == null) {
                break missingId;
            }

            id = R.id.formTextCity;
            FormTextField formTextCity = ViewBindings.findChildViewById(rootView, id);
            if (formTextCity == null) {
                break missingId;
            }

            id = R.id.formTextFirstName;
            FormTextField formTextFirstName = ViewBindings.findChildViewById(rootView, id);
            if (formTextFirstName == null) {
                break missingId;
            }

            id = R.id.formTextLastName;
            FormTextField formTextLastName = ViewBindings.findChildViewById(rootView, id);
            if (formTextLastName == null) {
                break missingId;
            }

            id = R.id.formTextNickname;
            FormTextField formTextNickname = ViewBindings.findChildViewById(rootView, id);
            if (formTextNickname == null) {
                break missingId;
            }

            id = R.id.formTextPhone;
            FormTextField formTextPhone = ViewBindings.findChildViewById(rootView, id);
            if (formTextPhone == null) {
                break missingId;
            }

            // This is the last lookup; reaching the next line means all ten views were found.
            id = R.id.formTextZip;
            FormTextField formTextZip = ViewBindings.findChildViewById(rootView, id);
            if (formTextZip == null) {
                break missingId;
            }

            // The root is not looked up by ID but cast directly, so a root of any type other than
            // ScrollView throws ClassCastException here.
            ScrollView scrollView = (ScrollView) rootView;

            return new FragmentMyAccountAddressesFormBinding((ScrollView) rootView, buttonSave,
                    formDropDownState, formTextAddress1, formTextAddress2, formTextCity,
                    formTextFirstName, formTextLastName, formTextNickname, formTextPhone, formTextZip,
                    scrollView);
        }
        // Example: if formTextCity is missing but the four views before it are present, id still
        // equals R.id.formTextCity, and the message ends in <package>:id/formTextCity.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
