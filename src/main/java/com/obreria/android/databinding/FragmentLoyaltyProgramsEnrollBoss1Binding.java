/*
 * Binds the views of the layout fragment_loyalty_programs_enroll_boss1 to typed public fields.
 * Both inflate overloads end in bind, which can also be called on a tree inflated elsewhere. bind
 * looks up nine children by ID, checks each for null and passes them with the ScrollView root to a
 * private constructor, so every field of a returned instance is non-null. If a view is missing,
 * bind throws a NullPointerException naming the first ID in lookup order that was not found.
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
import com.obreria.android.custom.FormTextField;

public final class FragmentLoyaltyProgramsEnrollBoss1Binding implements ViewBinding {
    /**
     * The same object is stored in scrollViewProject, because bind uses the root view for both.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final FormTextField confirmPasswordInput;

    @NonNull
    public final TextView confirmationText;

    @NonNull
    public final FormTextField emailInput;

    @NonNull
    public final FormTextField firstNameInput;

    @NonNull
    public final FormTextField lastNameInput;

    @NonNull
    public final ImageView loyaltyProgramImage;

    @NonNull
    public final FormTextField passwordInput;

    @NonNull
    public final FormTextField phoneInput;

    @NonNull
    public final ScrollView scrollViewProject;

    @NonNull
    public final FancyButton submitButton;

    /**
     * Only bind calls this, after every lookup has succeeded, so the non-null annotations on the
     * fields hold for every instance.
     */
    private FragmentLoyaltyProgramsEnrollBoss1Binding(@NonNull ScrollView rootView,
            @NonNull FormTextField confirmPasswordInput, @NonNull TextView confirmationText,
            @NonNull FormTextField emailInput, @NonNull FormTextField firstNameInput,
            @NonNull FormTextField lastNameInput, @NonNull ImageView loyaltyProgramImage,
            @NonNull FormTextField passwordInput, @NonNull FormTextField phoneInput,
            @NonNull ScrollView scrollViewProject, @NonNull FancyButton submitButton) {
        this.rootView = rootView;
        this.confirmPasswordInput = confirmPasswordInput;
        this.confirmationText = confirmationText;
        this.emailInput = emailInput;
        this.firstNameInput = firstNameInput;
        this.lastNameInput = lastNameInput;
        this.loyaltyProgramImage = loyaltyProgramImage;
        this.passwordInput = passwordInput;
        this.phoneInput = phoneInput;
        this.scrollViewProject = scrollViewProject;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoyaltyProgramsEnrollBoss1Binding inflate(
            @NonNull LayoutInflater inflater) {
        // Passing a null parent and false leaves the inflated root without a container; the caller
        // attaches getRoot where it is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoyaltyProgramsEnrollBoss1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // false is always passed to the inflater, and attachment happens through addView, so bind
        // receives the layout root rather than the parent. A true attachToRoot with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.fragment_loyalty_programs_enroll_boss1, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoyaltyProgramsEnrollBoss1Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each search and is left unchanged by a failed one, so a break carries
        // the missing view's ID out to the throw. The checks run in field order, so if both
        // emailInput and phoneInput are absent, emailInput is reported.
        missingId: {
            id = R.id.confirmPasswordInput;
            // The search covers the root's descendants only, and the generic return is cast to
            // FormTextField, so a view with this ID but of another type fails with
            // ClassCastException.
            FormTextField confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordInput == null) {
                break missingId;
            }

            id = R.id.confirmationText;
            TextView confirmationText = ViewBindings.findChildViewById(rootView, id);
            if (confirmationText == null) {
                break missingId;
            }

            id = R.id.emailInput;
            FormTextField emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = R.id.firstNameInput;
            FormTextField firstNameInput = ViewBindings.findChildViewById(rootView, id);
            if (firstNameInput == null) {
                break missingId;
            }

            id = R.id.lastNameInput;
            FormTextField lastNameInput = ViewBindings.findChildViewById(rootView, id);
            if (lastNameInput == null) {
                break missingId;
            }

            id = R.id.loyaltyProgramImage;
            ImageView loyaltyProgramImage = ViewBindings.findChildViewById(rootView, id);
            if (loyaltyProgramImage == null) {
                break missingId;
            }

            id = R.id.passwordInput;
            FormTextField passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = R.id.phoneInput;
            FormTextField phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }

            // The root is not among the views findChildViewById searches, so it is cast directly;
            // a layout whose root is not a ScrollView throws ClassCastException here.
            ScrollView scrollViewProject = (ScrollView) rootView;

            id = R.id.submitButton;
            FancyButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            return new FragmentLoyaltyProgramsEnrollBoss1Binding((ScrollView) rootView,
                    confirmPasswordInput, confirmationText, emailInput, firstNameInput, lastNameInput,
                    loyaltyProgramImage, passwordInput, phoneInput, scrollViewProject, submitButton);
        }
        // getResourceName gives the full resource name of the last ID tried, which is the one
        // whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
