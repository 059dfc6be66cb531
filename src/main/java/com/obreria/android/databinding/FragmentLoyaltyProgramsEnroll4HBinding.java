/*
 * Binds the views of the layout fragment_loyalty_programs_enroll4_h to typed public fields, so
 * callers can reach them without their own ID lookups. inflate builds the view tree and hands its
 * root to bind, or a caller can pass an already inflated tree straight to bind. bind finds ten
 * child views by ID, checks each for null and passes them with the ScrollView root to a private
 * constructor, so every field is set once and is non-null afterward. If any view is missing, bind
 * throws a NullPointerException naming the first ID it did not find.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;

public final class FragmentLoyaltyProgramsEnroll4HBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind passes this same object as scrollViewProject, so the two
     * references are identical.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final FormTextField addressInput;

    @NonNull
    public final FormTextField cityInput;

    @NonNull
    public final TextView confirmationText;

    @NonNull
    public final FormTextField locationInput;

    @NonNull
    public final ImageView loyaltyProgramImage;

    @NonNull
    public final FormDropDownField monthDropDown;

    @NonNull
    public final FormTextField phoneInput;

    @NonNull
    public final ScrollView scrollViewProject;

    @NonNull
    public final FormTextField stateInput;

    @NonNull
    public final FancyButton submitButton;

    @NonNull
    public final FormTextField zipInput;

    /**
     * Private so that only bind can build an instance, and only after its null checks; the
     * parameters follow the order in which bind finds the views.
     */
    private FragmentLoyaltyProgramsEnroll4HBinding(@NonNull ScrollView rootView,
            @NonNull FormTextField addressInput, @NonNull FormTextField cityInput,
            @NonNull TextView confirmationText, @NonNull FormTextField locationInput,
            @NonNull ImageView loyaltyProgramImage, @NonNull FormDropDownField monthDropDown,
            @NonNull FormTextField phoneInput, @NonNull ScrollView scrollViewProject,
            @NonNull FormTextField stateInput, @NonNull FancyButton submitButton,
            @NonNull FormTextField zipInput) {
        this.rootView = rootView;
        this.addressInput = addressInput;
        this.cityInput = cityInput;
        this.confirmationText = confirmationText;
        this.locationInput = locationInput;
        this.loyaltyProgramImage = loyaltyProgramImage;
        this.monthDropDown = monthDropDown;
        this.phoneInput = phoneInput;
        this.scrollViewProject = scrollViewProject;
        this.stateInput = stateInput;
        this.submitButton = submitButton;
        this.zipInput = zipInput;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoyaltyProgramsEnroll4HBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout root gets no layout params from a container and stays
        // detached; the caller must add getRoot to a view hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoyaltyProgramsEnroll4HBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // The parent is used here only to build layout params, and attaching is left to addView
        // below so that the root passed to bind is the layout root and not parent. With
        // attachToRoot true, parent must be non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_loyalty_programs_enroll4_h, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoyaltyProgramsEnroll4HBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step stores the ID in id before searching, so when a break leaves the block id
        // still names the missing view. For example, if addressInput is found but cityInput is
        // not, id holds R.id.cityInput when control reaches the throw. Only a full pass reaches
        // the return.
        missingId: {
            id = R.id.addressInput;
            // findChildViewById searches the descendants of rootView, and its generic result is
            // cast to the declared type. A view with this ID but of another class therefore raises
            // ClassCastException rather than null.
            FormTextField addressInput = ViewBindings.findChildViewById(rootView, id);
            if (addressInput == null) {
                break missingId;
            }

            id = R.id.cityInput;
            FormTextField cityInput = ViewBindings.findChildViewById(rootView, id);
            if (cityInput == null) {
                break missingId;
            }

            id = R.id.confirmationText;
            TextView confirmationText = ViewBindings.findChildViewById(rootView, id);
            if (confirmationText == null) {
                break missingId;
            }

            id = R.id.locationInput;
            FormTextField locationInput = ViewBindings.findChildViewById(rootView, id);
            if (locationInput == null) {
                break missingId;
            }

            id = R.id.loyaltyProgramImage;
            ImageView loyaltyProgramImage = ViewBindings.findChildViewById(rootView, id);
            if (loyaltyProgramImage == null) {
                break missingId;
            }

            id = R.id.monthDropDown;
            FormDropDownField monthDropDown = ViewBindings.findChildViewById(rootView, id);
            if (monthDropDown == null) {
                break missingId;
            }

            id = R.id.phoneInput;
            FormTextField phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }

            // findChildViewById skips the root itself, so the root is taken by cast instead. A
            // root that is not a ScrollView fails here with ClassCastException, and no ID is
            // reported.
            ScrollView scrollViewProject = (ScrollView) rootView;

            id = R.id.stateInput;
            FormTextField stateInput = ViewBindings.findChildViewById(rootView, id);
            if (stateInput == null) {
                break missingId;
            }

            id = R.id.submitButton;
            FancyButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.zipInput;
            FormTextField zipInput = ViewBindings.findChildViewById(rootView, id);
            if (zipInput == null) {
                break missingId;
            }

            return new FragmentLoyaltyProgramsEnroll4HBinding((ScrollView) rootView, addressInput,
                    cityInput, confirmationText, locationInput, loyaltyProgramImage, monthDropDown,
                    phoneInput, scrollViewProject, stateInput, submitButton, zipInput);
        }
        // Reached only through a break; getResourceName turns the numeric ID into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
