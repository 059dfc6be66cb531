/*
 * Lets the user edit a profile's photo, bio and tiled background. onCreateView copies the photo
 * list and background name from the User set before display, then wires the bio counter, the
 * background grid and the photo pickers; without a user it only shows a database error.
 * setUserPhoto uploads a picked image and swaps the working photo list when the server answers.
 * Save writes the working copies and the bio into the User, hands it to the profile screen and
 * AccountManager, then pops back.
 */
package com.obreria.android;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obreria.android.custom.FormMultilineTextField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.MediaItem;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Asset;
import com.obreria.android.rest.models.User;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ProfileEditFragment extends BaseFragment {

    LoaderGif progressBar;

    /**
     * Must be assigned before the view is created; ProfileFragment's Edit action passes its own
     * User, and saveProfile writes the edits into this same object.
     */
    User user;

    /**
     * Working copy of the photo list, written to user only on save; a finished upload replaces it
     * with a one-element list holding the returned asset.
     */
    List<Asset> userProfilePhoto;
    /**
     * Starts as the user's own background and changes when a tile is tapped. saveProfile turns
     * null into an empty string before storing it.
     */
    String userBackgroundString;
    ImageView imageViewBackground;
    LinearLayout linearLayoutGradient;
    ImageView imageViewProfile;
    /**
     * Filled by setupBackgrounds with 35 drawables in name order, so index i holds
     * profile_bg(i+1); the grid adapter shows this same list.
     */
    List<Drawable> backgrounds = new ArrayList();
    /**
     * Grid index of the chosen tile, -1 until one is tapped; while it is -1 the adapter leaves
     * each marker with the visibility the tile layout gives it.
     */
    int selected = -1;
    FormMultilineTextField editTextBio;

    /**
     * Assigned in onCreate and cleared in onDestroy, so getInstance gives the latest edit screen
     * or null.
     */
    static ProfileEditFragment instance;
    int position;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = "Edit My Bio";
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_edit, container, false);

        progressBar = new LoaderGif(getContext());

        imageViewBackground = (ImageView) v.findViewById(R.id.imageViewBackground);
        linearLayoutGradient = (LinearLayout) v.findViewById(R.id.linearLayoutGradient);
        imageViewProfile = (ImageView) v.findViewById(R.id.imageViewProfile);
        final ImageButton imageButtonProfile = (ImageButton) v.findViewById(R.id.imageButtonProfile);
        TextView textViewUpload = (TextView) v.findViewById(R.id.textViewUpload);
        textViewUpload.setPaintFlags(textViewUpload.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        editTextBio = (FormMultilineTextField) v.findViewById(R.id.editTextBio);
        GridView gridViewBackground = (GridView) v.findViewById(R.id.gridViewBackground);
        Button buttonSave = (Button) v.findViewById(R.id.buttonSave);

        // With no user nothing is wired: the fields stay empty, the buttons do nothing and only
        // the error dialog appears.
        if (user != null) {

            userProfilePhoto = user.getUserPhoto();
            userBackgroundString = user.getBackground();

            // Load the users profile photo
            if (user.getUserPhoto().size() > 0) {
                String link =  user.getUserPhoto().get(0).getLink();
                Picasso.get().load(link).transform(new CropCircleTransformation()).noFade().into(imageViewProfile);
            }

            editTextBio.setText(user.getBio());
            // maxBioChars is set when the fragment is constructed, so it is ready here though
            // declared below. The help text reads remaining/max: a 40-character bio shows 60/100.
            editTextBio.setHelp(String.format("%d/%d", maxBioChars - editTextBio.getText().length(), maxBioChars));
            editTextBio.showHint();

            editTextBio.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Counts the field's whole current text on each change, so pastes and
                    // deletions are counted too; any edit also clears a shown error.
                    int remaining = maxBioChars - editTextBio.getText().length();
                    editTextBio.hideError();
                    editTextBio.setHelp(String.format("%d/%d", remaining, maxBioChars));
                }
            });

            // setupBackgrounds clears and refills the list the adapter below is given, so it runs
            // first.
            setupBackgrounds();
            gridViewBackground.setAdapter(new BackgroundGridViewAdapter(getContext(), inflater, R.layout.grid_item_profile_bg, backgrounds));

            final View.OnClickListener pickPhotoListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without read permission a tap only asks for it and returns; opening the
                    // picker takes another tap.
                    if (!((MainActivity) getActivity()).permissionReadExternal) {
                        ((MainActivity) getActivity()).askForReadExternalPermission();
                        return;
                    }
                    PhotoPickerAlbumsFragment fragment = new PhotoPickerAlbumsFragment();
                    fragment.action = "CROP_PROFILE_PHOTO";
                    NavigationManager.getInstance().add(fragment);
                }
            };
            textViewUpload.setOnClickListener(pickPhotoListener);
            imageButtonProfile.setOnClickListener(pickPhotoListener);
            buttonSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves while the bio field still exists, then hides the keyboard and pops
                    // back to the previous screen.
                    saveProfile();
                    ToolBar.getInstance().hideKeyboard();
                    NavigationManager.getInstance().getFragmentManager().popBackStack();
                }
            });
        } else {
            DialogManager.getInstance().showDataBaseError();
        }
        return v;
    }

    final int maxBioChars = 100;

    /**
     * Retrofit delivers these callbacks on the main thread, so views are touched directly. A
     * response without a body, such as an error status, shows the database error and keeps the
     * previous photo.
     */
    Callback<Asset> updateUserPhotoCallback = new Callback<Asset>() {
        @Override
        public void onResponse(Call<Asset> call, Response<Asset> response) {
            if (response.body() != null) {
                Asset asset = response.body();
                userProfilePhoto = new ArrayList<Asset>();
                userProfilePhoto.add(asset);
                String link = userProfilePhoto.get(0).getLink();
                Picasso.get().load(link).transform(new CropCircleTransformation()).noFade().into(imageViewProfile);
            } else {
                DialogManager.getInstance().showDataBaseError();
            }
            progressBar.dismiss();
        }
        @Override
        public void onFailure(Call call, Throwable t) {
            progressBar.dismiss();
            Timber.e(t);
        }
    };

    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    public static ProfileEditFragment getInstance() {
        return instance;
    }

    /**
     * Does nothing for a null item. The path becomes a FileProvider content URI only so the
     * ContentResolver can report the MIME type for the form part named file; the authority,
     * package name plus .provider, must match a declared provider covering the file, or
     * getUriForFile throws.
     */
    public void setUserPhoto(MediaItem mediaItem) {
        if (mediaItem != null) {

            progressBar.show();

            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            File file = new File(mediaItem.getFilePath());
            Uri mediaUri = FileProvider.getUriForFile(
                    getContext(),
                    getContext().getApplicationContext().getPackageName() + ".provider",
                    file);
            ContentResolver cR = getActivity().getContentResolver();
            String mime = cR.getType(mediaUri);
            RequestBody photoBody = RequestBody.create(MediaType.parse(mime), file);
            builder.addFormDataPart("file", file.getName(), photoBody);

            Call<Asset> cal = ObreriaRestClient.getService().updateUserPhoto(builder.build());
            // Returns at once; the overlay stays up until updateUserPhotoCallback runs.
            cal.enqueue(updateUserPhotoCallback);
        }
    }

    /**
     * Grid of background tiles, each with a marker frame over its image. Selection lives in the
     * fragment's selected field, so a tap can also update the preview and userBackgroundString.
     */
    public class BackgroundGridViewAdapter extends ArrayAdapter {

        private List<Drawable> backgrounds = new ArrayList<>();
        private int layoutResourceId;
        private LayoutInflater inflater;

        BackgroundGridViewAdapter(Context context, LayoutInflater inflater, int layoutResourceId, List<Drawable> backgrounds) {
            super(context, layoutResourceId, backgrounds);
            this.layoutResourceId = layoutResourceId;
            this.inflater = inflater;
            this.backgrounds = backgrounds;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;

            // Inflates only when no recycled row is offered; the holder is kept as the row's tag
            // so the click handler can reach that row's marker.
            if (row == null) {
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) row.findViewById(R.id.imageView);
                holder.button = (FrameLayout) row.findViewById(R.id.frame);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            holder.image.setImageDrawable(backgrounds.get(position));
            // Both carry the position: the id is read back as the new selection on tap, and the
            // tag lets the old marker be found among the grid's rows.
            holder.button.setId(position);
            holder.button.setTag(position);
            // The marker is set on every bind, so a recycled row shows it only for the selected
            // position.
            if (selected != -1) {
                if (selected == position) {
                    holder.button.setVisibility(View.VISIBLE);
                } else {
                    holder.button.setVisibility(View.INVISIBLE);
                }
            }
            // Tapping a tile whose marker is already visible does nothing. Otherwise its marker
            // shows, the old marker is hidden only if its row is among the grid's current
            // children, since findViewWithTag searches attached views, and the selection moves.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder tappedHolder = (ViewHolder) v.getTag();
                    if (tappedHolder.button.getVisibility() == View.INVISIBLE) {
                        tappedHolder.button.setVisibility(View.VISIBLE);
                        if (selected != -1) {
                            FrameLayout btnButton = (FrameLayout) ((ViewGroup)v.getParent()).findViewWithTag(selected);
                            if (btnButton != null) {
                                btnButton.setVisibility(View.INVISIBLE);
                            }
                        }
                        selected = tappedHolder.button.getId();
                        imageViewBackground.setBackground(backgrounds.get(selected));
                        makeBackgroundRepeat(imageViewBackground);
                        // Names count from 1 while grid positions count from 0: tapping position 4
                        // stores profile_bg5, the name setupBackgrounds loaded for that tile.
                        userBackgroundString = "profile_bg" + (selected + 1);
                    }
                }
            });

            return row;
        }

        class ViewHolder {
            ImageView image;
            FrameLayout button;
        }
    }

    /**
     * Resolves drawables by name at runtime for i from 1 to 35; getIdentifier returns 0 for an
     * unknown name, and getDrawable throws for it. Clearing first keeps 35 entries if the view is
     * built again.
     */
    void setupBackgrounds() {
        backgrounds.clear();
        for (int i = 1; i < 36; i++) {
            String name = "profile_bg" + String.valueOf(i);
            int resourceId = getContext().getResources().getIdentifier(name, "drawable", getContext().getPackageName());
            Drawable drawable = ContextCompat.getDrawable(this.getContext(), resourceId);
            backgrounds.add(drawable);
        }
    }

    /**
     * Only bitmap backgrounds can tile; any other drawable, or none, is left as it is. mutate
     * gives the drawable its own state so the repeat mode is not shared with other drawables from
     * the same resource.
     */
    void makeBackgroundRepeat(View view){
        Drawable drawable = view.getBackground();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmapDrawable.mutate();
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }

    /**
     * Writes the working copies into user in place, so any other holder of that object sees the
     * edits; the live ProfileFragment, if any, is pointed at it before AccountManager.updateUser
     * receives it.
     */
    void saveProfile() {
        user.setUserPhoto(userProfilePhoto);
        if (userBackgroundString == null) {
            userBackgroundString = "";
        }
        user.setBackground(userBackgroundString);
        user.setBio(editTextBio.getText().toString());
        if (ProfileFragment.getInstance() != null) {
            ProfileFragment.getInstance().user = user;
        }
        AccountManager.getInstance().updateUser(user);
        Map<String, Object> eventProps = new HashMap<String, Object>();
        eventProps.put("c_appBio", editTextBio.getText().toString());
        eventProps.put("c_appBackground", userBackgroundString);
        eventProps.put("c_appPhoto", userProfilePhoto.size() > 0 ? "true" : "false");
    }
}
