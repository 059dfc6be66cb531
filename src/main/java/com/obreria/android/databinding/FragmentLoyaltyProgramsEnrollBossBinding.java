/*
 * Binds the views of the layout fragment_loyalty_programs_enroll_boss to typed public fields:
 * three check boxes, text views, an image and a submit button under a ScrollView root. inflate
 * creates the tree and passes its root to bind, which can also be called on a tree inflated
 * elsewhere. bind finds eight children by ID, checks each for null and passes them to a private
 * constructor. A missing view ends the process with a NullPointerException naming the first ID not
 * found.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class FragmentLoyaltyProgramsEnrollBossBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind stores the same object in scrollViewProject.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final CheckBox businessCheckbox;

    @NonNull
    public final TextView businessTypeTextView;

    @NonNull
    public final TextView confirmationText;

    @NonNull
    public final TextView consumerLink;

    @NonNull
    public final ImageView loyaltyProgramImage;

    @NonNull
    public final CheckBox marketplaceCheckbox;

    @NonNull
    public final CheckBox organizationCheckbox;

    @NonNull
    public final ScrollView scrollViewProject;

    @NonNull
    public final FancyButton submitButton;

    /**
     * Private so that instances come only from bind, after every lookup has succeeded, which keeps
     * all fields non-null.
     */
    private FragmentLoyaltyProgramsEnrollBossBinding(@NonNull ScrollView rootView,
            @NonNull CheckBox businessCheckbox, @NonNull TextView businessTypeTextView,
            @NonNull TextView confirmationText, @NonNull TextView consumerLink,
            @NonNull ImageView loyaltyProgramImage, @NonNull CheckBox marketplaceCheckbox,
            @NonNull CheckBox organizationCheckbox, @NonNull ScrollView scrollViewProject,
            @NonNull FancyButton submitButton) {
        this.rootView = rootView;
        this.businessCheckbox = businessCheckbox;
        this.businessTypeTextView = businessTypeTextView;
        this.confirmationText = confirmationText;
        this.consumerLink = consumerLink;
        this.loyaltyProgramImage = loyaltyProgramImage;
        this.marketplaceCheckbox = marketplaceCheckbox;
        this.organizationCheckbox = organizationCheckbox;
        this.scrollViewProject = scrollViewProject;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoyaltyProgramsEnrollBossBinding inflate(
            @NonNull LayoutInflater inflater) {
        // A null parent and false return an unattached root with no container layout params; the
        // caller must add getRoot to a view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoyaltyProgramsEnrollBossBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // The inflater never attaches, so bind always receives the layout root. When attachToRoot
        // is true, addView does the attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_loyalty_programs_enroll_boss, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoyaltyProgramsEnrollBossBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step writes id before searching, so a break leaves the missing view's ID for the
        // throw below. For example, if marketplaceCheckbox is absent, id is
        // R.id.marketplaceCheckbox and the later checks never run.
        missingId: {
            id = R.id.businessCheckbox;
            // Searches the root's descendants, and the generic result is cast to CheckBox; a view
            // with this ID of another class raises ClassCastException rather than null.
            CheckBox businessCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (businessCheckbox == null) {
                break missingId;
            }

            id = R.id.businessTypeTextView;
            TextView businessTypeTextView = ViewBindings.findChildViewById(rootView, id);
            if (businessTypeTextView == null) {
                break missingId;
            }

            id = R.id.confirmationText;
            TextView confirmationText = ViewBindings.findChildViewById(rootView, id);
            if (confirmationText == null) {
                break missingId;
            }

            id = R.id.consumerLink;
            TextView consumerLink = ViewBindings.findChildViewById(rootView, id);
            if (consumerLink == null) {
                break missingId;
            }

            id = R.id.loyaltyProgramImage;
            ImageView loyaltyProgramImage = ViewBindings.findChildViewById(rootView, id);
            if (loyaltyProgramImage == null) {
                break missingId;
            }

            id = R.id.marketplaceCheckbox;
            CheckBox marketplaceCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (marketplaceCheckbox == null) {
                break missingId;
            }

            id = R.id.organizationCheckbox;
            CheckBox organizationCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (organizationCheckbox == null) {
                break missingId;
            }

            // findChildViewById does not match the root itself, so the root is cast; a layout
            // whose root is not a ScrollView fails here.
            ScrollView scrollViewProject = (ScrollView) rootView;

            id = R.id.submitButton;
            FancyButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            return new FragmentLoyaltyProgramsEnrollBossBinding((ScrollView) rootView,
                    businessCheckbox, businessTypeTextView, confirmationText, consumerLink,
                    loyaltyProgramImage, marketplaceCheckbox, organizationCheckbox,
                    scrollViewProject, submitButton);
        }
        // getResourceName gives the full name of the last ID tried, which is the one whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
