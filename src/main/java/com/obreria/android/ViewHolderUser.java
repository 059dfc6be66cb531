/*
 * Shows a user row with a round profile photo and full name, and opens that user's profile on tap.
 * A tap opens the signed-in user's own profile when the ids match, and otherwise the viewed user's
 * profile.
 */
package com.obreria.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.rest.models.User;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.NavigationManager;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class ViewHolderUser extends RecyclerView.ViewHolder {

    private ImageView imageViewProfile;
    private TextView textViewProfile;
    private Drawable defaultProfile;


    ViewHolderUser(View itemView) {
        super(itemView);
        imageViewProfile = itemView.findViewById(R.id.imageViewProfile);
        // Saved before any image load so it can be put back when a recycled row's user has no
        // photo.
        defaultProfile = imageViewProfile.getDrawable();
        textViewProfile = itemView.findViewById(R.id.textViewProfile);
    }

    public void bindData(Context context, View view, final User user) {
        //settings
        if (user.getUserPhoto().size() > 0) {
            String poster = user.getUserPhoto().get(0).getLink();
            Picasso.get().load(poster).transform(new CropCircleTransformation()).noFade().into(imageViewProfile);
        } else {
            imageViewProfile.setImageDrawable(defaultProfile);
        }
        // A null name prints as "null" through String.format.
        textViewProfile.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));

        //listeners
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileFragment fragment = new ProfileFragment();

                User apiUser = AccountManager.getInstance().getApiUser();
                // Matching is by id; on a match the signed-in user's own object is passed, not the
                // row's copy.
                if (apiUser != null && apiUser.getId().equals(user.getId())) {
                    fragment.profileType = ProfileFragment.PROFILE_SELF;
                    fragment.user = apiUser;
                } else {
                    fragment.profileType = ProfileFragment.PROFILE_USER;
                    fragment.user = user;
                }

                NavigationManager.getInstance().add(fragment);
            }
        });
    }

}
