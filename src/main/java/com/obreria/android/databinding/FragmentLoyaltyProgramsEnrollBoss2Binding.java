/*
 * Binds the views of the layout fragment_loyalty_programs_enroll_boss2 to typed public fields:
 * text inputs, drop-downs, check boxes, help images, text views, a LinearLayout and a submit
 * button. inflate creates the view tree and passes its root to bind; bind can also wrap a tree
 * inflated elsewhere. bind finds twenty children by ID in field order, checks each for null and
 * passes them with the ScrollView root to a private constructor. The first missing ID stops the
 * process with a NullPointerException, so any instance that exists has every field set.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Each field is final and assigned once by the constructor, so an instance always refers to the
 * views of a single inflation of the layout.
 */
public final class FragmentLoyaltyProgramsEnrollBoss2Binding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object as scrollViewProject, since bind passes the root
     * view for both.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final FormTextField businessNameInput;

    @NonNull
    public final FormDropDownField businessTypeDropDown;

    @NonNull
    public final TextView confirmationText;

    @NonNull
    public final ImageView einHelpButton;

    @NonNull
    public final FormTextField einInput;

    @NonNull
    public final CheckBox emailButton;

    @NonNull
    public final FormDropDownField employeesDropDown;

    @NonNull
    public final ImageView loyaltyProgramImage;

    @NonNull
    public final CheckBox noButton;

    @NonNull
    public final FormDropDownField revenueDropDown;

    @NonNull
    public final ImageView revenueHelpButton;

    /**
     * Not looked up by ID, unlike every other field: it is the root view itself, cast to
     * ScrollView.
     */
    @NonNull
    public final ScrollView scrollViewProject;

    @NonNull
    public final FancyButton submitButton;

    @NonNull
    public final TextView taxDisclaimerTextView;

    @NonNull
    public final FormTextField taxExemptInput;

    @NonNull
    public final ImageView taxHelpButton;

    @NonNull
    public final LinearLayout taxLayout;

    @NonNull
    public final TextView taxTextView;

    @NonNull
    public final CheckBox termsButton;

    @NonNull
    public final FormTextField websiteInput;

    @NonNull
    public final CheckBox yesButton;

    /**
     * Private, and reached only from bind once all twenty lookups have returned non-null; the
     * arguments arrive in the same order as the lookups.
     */
    private FragmentLoyaltyProgramsEnrollBoss2Binding(@NonNull ScrollView rootView,
            @NonNull FormTextField businessNameInput,
            @NonNull FormDropDownField businessTypeDropDown, @NonNull TextView confirmationText,
            @NonNull ImageView einHelpButton, @NonNull FormTextField einInput,
            @NonNull CheckBox emailButton, @NonNull FormDropDownField employeesDropDown,
            @NonNull ImageView loyaltyProgramImage, @NonNull CheckBox noButton,
            @NonNull FormDropDownField revenueDropDown, @NonNull ImageView revenueHelpButton,
            @NonNull ScrollView scrollViewProject, @NonNull FancyButton submitButton,
            @NonNull TextView taxDisclaimerTextView, @NonNull FormTextField taxExemptInput,
            @NonNull ImageView taxHelpButton, @NonNull LinearLayout taxLayout,
            @NonNull TextView taxTextView, @NonNull CheckBox termsButton,
            @NonNull FormTextField websiteInput, @NonNull CheckBox yesButton) {
        this.rootView = rootView;
        this.businessNameInput = businessNameInput;
        this.businessTypeDropDown = businessTypeDropDown;
        this.confirmationText = confirmationText;
        this.einHelpButton = einHelpButton;
        this.einInput = einInput;
        this.emailButton = emailButton;
        this.employeesDropDown = employeesDropDown;
        this.loyaltyProgramImage = loyaltyProgramImage;
        this.noButton = noButton;
        this.revenueDropDown = revenueDropDown;
        this.revenueHelpButton = revenueHelpButton;
        this.scrollViewProject = scrollViewProject;
        this.submitButton = submitButton;
        this.taxDisclaimerTextView = taxDisclaimerTextView;
        this.taxExemptInput = taxExemptInput;
        this.taxHelpButton = taxHelpButton;
        this.taxLayout = taxLayout;
        this.taxTextView = taxTextView;
        this.termsButton = termsButton;
        this.websiteInput = websiteInput;
        this.yesButton = yesButton;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoyaltyProgramsEnrollBoss2Binding inflate(
            @NonNull LayoutInflater inflater) {
        // A null parent means the root gets no container layout params and is not attached; the
        // caller must place getRoot in a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoyaltyProgramsEnrollBoss2Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // The inflater is always told not to attach, so it returns the layout root itself.
        // Attachment, when requested, is done by addView, which needs a non-null parent or it
        // throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_loyalty_programs_enroll_boss2, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoyaltyProgramsEnrollBoss2Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is written before each search, so a break out of this labeled block leaves it holding
        // the ID whose view was absent. For example, if the first nineteen views are found but
        // yesButton is not, id equals R.id.yesButton when the throw runs. The return at the end is
        // reached only when every check passes.
        missingId: {
            id = R.id.businessNameInput;
            // findChildViewById searches below rootView, not rootView itself, and its generic
            // result is cast to the declared type. A view with a matching ID but another class
            // raises ClassCastException instead of returning null.
            FormTextField businessNameInput = ViewBindings.findChildViewById(rootView, id);
            if (businessNameInput == null) {
                break missingId;
            }

            id = R.id.businessTypeDropDown;
            FormDropDownField businessTypeDropDown = ViewBindings.findChildViewById(rootView, id);
            if (businessTypeDropDown == null) {
                break missingId;
            }

            id = R.id.confirmationText;
            TextView confirmationText = ViewBindings.findChildViewById(rootView, id);
            if (confirmationText == null) {
                break missingId;
            }

            id = R.id.einHelpButton;
            ImageView einHelpButton = ViewBindings.findChildViewById(rootView, id);
            if (einHelpButton == null) {
                break missingId;
            }

            id = R.id.einInput;
            FormTextField einInput = ViewBindings.findChildViewById(rootView, id);
            if (einInput == null) {
                break missingId;
            }

            id = R.id.emailButton;
            CheckBox emailButton = ViewBindings.findChildViewById(rootView, id);
            if (emailButton == null) {
                break missingId;
            }

            id = R.id.employeesDropDown;
            FormDropDownField employeesDropDown = ViewBindings.findChildViewById(rootView, id);
            if (employeesDropDown == null) {
                break missingId;
            }

            id = R.id.loyaltyProgramImage;
            ImageView loyaltyProgramImage = ViewBindings.findChildViewById(rootView, id);
            if (loyaltyProgramImage == null) {
                break missingId;
            }

            id = R.id.noButton;
            CheckBox noButton = ViewBindings.findChildViewById(rootView, id);
            if (noButton == null) {
                break missingId;
            }

            id = R.id.revenueDropDown;
            FormDropDownField revenueDropDown = ViewBindings.findChildViewById(rootView, id);
            if (revenueDropDown == null) {
                break missingId;
            }

            id = R.id.revenueHelpButton;
            ImageView revenueHelpButton = ViewBindings.findChildViewById(rootView, id);
            if (revenueHelpButton == null) {
                break missingId;
            }

            // The root is skipped by findChildViewById, so it is cast here; a layout whose root is
            // not a ScrollView throws ClassCastException at this point, and no ID is named.
            ScrollView scrollViewProject = (ScrollView) rootView;

            id = R.id.submitButton;
            FancyButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.taxDisclaimerTextView;
            TextView taxDisclaimerTextView = ViewBindings.findChildViewById(rootView, id);
            if (taxDisclaimerTextView == null) {
                break missingId;
            }

            id = R.id.taxExemptInput;
            FormTextField taxExemptInput = ViewBindings.findChildViewById(rootView, id);
            if (taxExemptInput == null) {
                break missingId;
            }

            id = R.id.taxHelpButton;
            ImageView taxHelpButton = ViewBindings.findChildViewById(rootView, id);
            if (taxHelpButton == null) {
                break missingId;
            }

            id = R.id.taxLayout;
            // The LinearLayout is bound like any other field. Views such as taxTextView are still
            // searched from rootView, so their lookup does not depend on this layout.
            LinearLayout taxLayout = ViewBindings.findChildViewById(rootView, id);
            if (taxLayout == null) {
                break missingId;
            }

            id = R.id.taxTextView;
            TextView taxTextView = ViewBindings.findChildViewById(rootView, id);
            if (taxTextView == null) {
                break missingId;
            }

            id = R.id.termsButton;
            CheckBox termsButton = ViewBindings.findChildViewById(rootView, id);
            if (termsButton == null) {
                break missingId;
            }

            id = R.id.websiteInput;
            FormTextField websiteInput = ViewBindings.findChildViewById(rootView, id);
            if (websiteInput == null) {
                break missingId;
            }

            // This is the last of the twenty lookups; once it succeeds, every local is non-null.
            id = R.id.yesButton;
            CheckBox yesButton = ViewBindings.findChildViewById(rootView, id);
            if (yesButton == null) {
                break missingId;
            }

            // rootView is cast again for the first argument, so rootView and scrollViewProject end
            // up as the same ScrollView.
            return new FragmentLoyaltyProgramsEnrollBoss2Binding((ScrollView) rootView,
                    businessNameInput, businessTypeDropDown, confirmationText, einHelpButton,
                    einInput, emailButton, employeesDropDown, loyaltyProgramImage, noButton,
                    revenueDropDown, revenueHelpButton, scrollViewProject, submitButton,
                    taxDisclaimerTextView, taxExemptInput, taxHelpButton, taxLayout, taxTextView,
                    termsButton, websiteInput, yesButton);
        }
        // Reached only through a break; getResourceName expands the numeric ID into its
        // package:type/entry name so the exception identifies the view that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
