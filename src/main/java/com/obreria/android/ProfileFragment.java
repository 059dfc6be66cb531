/*
 * Shows a profile in one of three modes chosen from profileType and user, both set by the caller
 * before onCreate: a sign-in and registration prompt when there is no user, another person's
 * profile, or the user's own profile with sign-out and an Edit action. onCreate forces the empty
 * mode when user is null and derives the title and menu visibility; onCreateView then inflates the
 * layout for that mode. setupToolBar configures the toolbar and reloads the photo and bio from
 * user, so edits that ProfileEditFragment writes into the shared User can appear. The static
 * instance gives other screens the live profile.
 */
package com.obreria.android;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.models.Asset;
import com.obreria.android.rest.models.User;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class ProfileFragment extends BaseFragment {

    /**
     * Defaults to PROFILE_EMPTY; the caller sets it, together with user, before the fragment is
     * created.
     */
    public int profileType = 0;

    /**
     * Values for profileType; only PROFILE_SELF gets the Edit action, the sign-out link and the
     * processing message.
     */
    public static int PROFILE_EMPTY = 0;
    public static int PROFILE_USER  = 1;
    public static int PROFILE_SELF  = 2;

    ImageView imageViewProfile;
    TextView textViewBio;

    /**
     * Shared with ProfileEditFragment, which edits this object and assigns it back here on save.
     */
    public User user;

    /**
     * Set when the profile opens right after a project is sent for publishing: a message then says
     * that it is being processed.
     */
    public boolean displayProcessingDialog = false;

    public void setupToolBar() {
        ToolBar.getInstance().showTitleText(title);
        ToolBar.getInstance().enableLeftNavBack();
        if (profileType == PROFILE_SELF) {
            ToolBar.getInstance().enableRightNavCustom("Edit", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit screen receives this same User object, not a copy, so its save
                    // changes what this profile shows.
                    ProfileEditFragment fragment = new ProfileEditFragment();
                    fragment.user = user;
                    NavigationManager.getInstance().add(fragment);
                }
            });
        } else {
            ToolBar.getInstance().disableRightNav();
        }

        ((MainActivity)getActivity()).showNavigationBar();

        // Guarded for the empty mode, where user is null and the photo and bio views are never
        // bound.
        if (user != null) {
            // Load the users profile photo
            if (user.getUserPhoto().size() > 0) {
                String link =  user.getUserPhoto().get(0).getLink();
                Picasso.get().load(link).transform(new CropCircleTransformation()).noFade().into(imageViewProfile);
            }
            textViewBio.setText(user.getBio());
        }
    }

    /**
     * Set in the constructor rather than onCreate, so it points at the most recently constructed
     * profile even before it is shown; onDestroy clears it.
     */
    static ProfileFragment instance;

    static ProfileFragment getInstance() {
        return instance;
    }

    public ProfileFragment() {
        instance = this;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "My Profile";
        // Without a user only the empty prompt can be shown, whatever mode was requested.
        if (user == null) {
            profileType = PROFILE_EMPTY;
        }
        if (profileType == PROFILE_USER && user != null) {
            // Another person's profile is titled with their name; the own profile keeps My
            // Profile.
            title = user.getFirstName() + " " + user.getLastName();
        }

        hideMenu = false;
        // The bottom menu is hidden in the empty and other-person modes and shown only for the
        // user's own profile.
        if (profileType == PROFILE_EMPTY || profileType == PROFILE_USER) {
            hideMenu = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v;
        // user is read below without a null check because onCreate has already moved a null user
        // to the empty mode. Both user modes share one layout and differ only in the sign-out
        // link.
        if (profileType == PROFILE_USER || profileType == PROFILE_SELF) {
            v = inflater.inflate(R.layout.fragment_profile, container, false);

            imageViewProfile = (ImageView) v.findViewById(R.id.imageViewProfile);
            TextView textViewProfile = (TextView) v.findViewById(R.id.textViewProfile);
            textViewBio = (TextView) v.findViewById(R.id.textViewBio);
            TextView buttonSignOut = (TextView) v.findViewById(R.id.buttonSignOut);

            buttonSignOut.setPaintFlags(buttonSignOut.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Load the users profile photo
            if (user.getUserPhoto().size() > 0) {
                String link =  user.getUserPhoto().get(0).getLink();
                Picasso.get().load(link).transform(new CropCircleTransformation()).noFade().into(imageViewProfile);
            }
            textViewProfile.setText(user.getFirstName() + " " + user.getLastName());
            textViewBio.setText(user.getBio());

            if (profileType == PROFILE_USER) {
                buttonSignOut.setVisibility(View.GONE);
            }

            if (profileType == PROFILE_SELF) {
                buttonSignOut.setVisibility(View.VISIBLE);
                ((MainActivity)getActivity()).showNavigationBar();
                // Cleared before showing, so the message appears once even when the view is
                // rebuilt, as resetTabs does.
                if (displayProcessingDialog) {
                    displayProcessingDialog = false;
                    DialogManager.getInstance().showMessage("Your project is being processed. It will show on your profile once it is published.");
                }
                buttonSignOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder
                                .setMessage(R.string.sign_out_confirmation_message)
                                .setPositiveButton("Sign Out",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Logs out, then pops the back stack to leave this
                                                // profile.
                                                AccountManager.getInstance().logout();
                                                getActivity().getSupportFragmentManager().popBackStack();
                                            }
                                        }
                                )
                                .setNegativeButton("Cancel",null);
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
            }

        } else {
            // The empty prompt only hands sign-in or registration to AccountManager's flows.
            v = inflater.inflate(R.layout.fragment_profile_empty, container, false);

            FancyButton buttonSignIn = (FancyButton) v.findViewById(R.id.buttonSignIn);
            FancyButton buttonCreateAccount = (FancyButton) v.findViewById(R.id.buttonCreateAccount);

            buttonSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountManager.getInstance().showJasLoginUI(false);
                }
            });

            buttonCreateAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountManager.getInstance().showJasRegistrationUI();
                }
            });

        }
        return v;
    }

    /**
     * Builds the profile's content again, so that a project saved or sent meanwhile shows.
     */
    public void resetTabs() {
        // Detaching and reattaching destroys and recreates the view, running onCreateView again.
        // isAdded avoids calling a manager the fragment does not have; commitAllowingStateLoss
        // lets this run after state is saved, though the change may then be lost on restore.
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
        }
    }

    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

}
