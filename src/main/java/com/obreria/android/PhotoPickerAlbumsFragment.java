/*
 * Lets the user take a new photo with a camera app or pick an image gallery. The take-photo button
 * checks camera and then write permission, creates an empty file under DCIM/OBRERIA, hands its
 * FileProvider URI to the capture intent and waits for REQUEST_PHOTO_CAPTURE in onActivityResult.
 * There the file is scanned into the MediaStore and its row is looked up by path. On the main
 * thread, that row is passed to onPhotoSelectedListener or opened in ImageCropFragment, depending
 * on action. When action is set, one button per image bucket is listed, and each opens
 * MediaPickerFragment with this fragment's action, timeline flag and listener.
 */
package com.obreria.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.local.models.MediaItem;
import com.obreria.android.utilities.LocalMediaManager;
import com.obreria.android.utilities.NavigationManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class PhotoPickerAlbumsFragment extends BaseFragment {

    /**
     * Request code matched in onActivityResult to recognise the capture result.
     */
    final static int REQUEST_PHOTO_CAPTURE = 1;
    private static final String FOLDER_NAME = "OBRERIA";
    static final String ADD_REVIEW_PHOTO = "ADD_REVIEW_PHOTO";
    static final String CROP_PROFILE_PHOTO = "CROP_PROFILE_PHOTO";
    /**
     * Chooses what happens with a captured photo and is passed on to MediaPickerFragment; when
     * null, no gallery buttons are built and a captured photo is not used.
     */
    String action;
    /**
     * Set by createImageFile and read back after the capture, both to build the file URI and to
     * find the scanned photo.
     */
    String newPhotoPath;
    Uri newPhotoUri;
    /**
     * Only forwarded to MediaPickerFragment.
     */
    boolean storyTimeline = false;
    LinearLayout buttonLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Toolbar settings held in fields inherited from BaseFragment.
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "Add Photo";
        hideMenu = false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo_picker_albums, container, false);
        FancyButton takePhotoButton = v.findViewById(R.id.takePhotoButton);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click asks for at most one missing permission and returns; the capture
                // starts only on a click made once both camera and write permission are granted.
                if (!((MainActivity) getActivity()).permissionCamera) {
                    ((MainActivity) getActivity()).askForCameraPermission();
                } else if (!((MainActivity) getActivity()).permissionWriteExternal ){
                    ((MainActivity) getActivity()).askForWriteExternalPermission();
                } else {

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    File photoFile = null;
                    try {
                        // On an IOException, or when the folder can't be made and createImageFile
                        // returns null, photoFile stays null and no camera app is started.
                        photoFile = createImageFile();
                    } catch (IOException e) {
                        Timber.e(e);
                    }
                    if (photoFile != null) {
                        File newPhoto = new File(newPhotoPath);
                        // The authority is the app's package name plus ".provider"; it has to
                        // match a FileProvider the app declares, or getUriForFile throws.
                        newPhotoUri = FileProvider.getUriForFile(getContext(),
                                getContext().getApplicationContext().getPackageName() + ".provider",
                                newPhoto);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, newPhotoUri);
                        // Grant camera apps permission to write to this file
                        List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(takePictureIntent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
                        // Every activity that can handle the capture intent gets both read and
                        // write access, since which one the user picks is not known here.
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            getContext().grantUriPermission(packageName, newPhotoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        startActivityForResult(takePictureIntent, REQUEST_PHOTO_CAPTURE);
                    }
                }
            }
        });
        buttonLayout = v.findViewById(R.id.buttonLayout);

        if (action != null)
            getPhotoGalleries(inflater, container);

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((MainActivity) getActivity()).savedInstanceState = false;
        if (requestCode == REQUEST_PHOTO_CAPTURE && resultCode == Activity.RESULT_OK) {
            // scanFile adds the new file to the MediaStore; the lookup waits for its callback so
            // the row exists when it is queried.
            MediaScannerConnection.scanFile(Application.getContext(), new String[]{
                    newPhotoPath
            }, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    // Matches the MediaStore row whose DATA column equals the saved file path,
                    // with the path placed between single quotes.
                    String selection = MediaStore.Images.Media.DATA + " = '" + newPhotoPath + "'";
                    List<MediaItem> found = LocalMediaManager.getInstance().queryMediaStore(Application.getContext().getContentResolver(), selection, null, null, LocalMediaManager.PHOTO_TYPE);
                    // The scanner calls back on its own thread, so the screens change on the main
                    // thread, and only while the picker is still attached.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            // found.get(0) assumes the scan produced a row; an empty result
                            // throws. No action, or one other than these two, does nothing.
                            if (action == null || getActivity() == null) {
                                return;
                            }
                            switch (action) {
                                case ADD_REVIEW_PHOTO:
                                    if (onPhotoSelectedListener != null) {
                                        // popping this fragment
                                        getActivity().getSupportFragmentManager().popBackStack();
                                        // The listener is called after the pop is requested; when
                                        // it is null, the review case leaves this fragment on
                                        // screen.
                                        onPhotoSelectedListener.onPhotoSelected(found.get(0));
                                    }
                                    break;
                                case CROP_PROFILE_PHOTO:
                                    // The crop screen is told the image is a fresh capture and
                                    // receives the found item and the same action.
                                    ImageCropFragment imageCropFragment = new ImageCropFragment();
                                    imageCropFragment.action = action;
                                    imageCropFragment.newPhoto = true;
                                    imageCropFragment.imageToCrop = found.get(0);
                                    // popping this fragment
                                    getActivity().getSupportFragmentManager().popBackStack();
                                    NavigationManager.getInstance().add(imageCropFragment);
                                    break;
                            }
                        }
                    });
                }
            });
        }
    }

    public void getPhotoGalleries(LayoutInflater inflater, ViewGroup container) {
        LinkedHashMap<String, String> cameraGalleries = new LinkedHashMap<>();
        LinkedHashMap<String, String> allGalleries = new LinkedHashMap<>();
        String[] columns = {
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.MediaColumns.SIZE
        };
        Uri table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor = getActivity().getContentResolver()
                .query(table, columns, MediaStore.MediaColumns.SIZE + " > 0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // An empty result skips the loop, and no buttons are added.
        if (cursor.moveToFirst()) {
            int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int bucketDisplayNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            do {
                String bucketDisplayName = cursor.getString(bucketDisplayNameColumn);
                // Buckets are keyed by ID, so each appears once. LinkedHashMap keeps
                // first-insertion order and rows come newest first, so galleries are listed by
                // their most recent image: rows from buckets A, B, A give buttons A then B.
                allGalleries.put(cursor.getString(bucketIdColumn), bucketDisplayName);
            } while (cursor.moveToNext());
        }
        cursor.close();

        for (Map.Entry<String, String> entry : allGalleries.entrySet()) {
            final String galleryName = entry.getValue();
            // Each button is inflated against container for its layout params but not attached;
            // below it is added to buttonLayout with full width, wrapped height and a 2-pixel top
            // margin.
            Button galleryNameButton = (Button) inflater.inflate(R.layout.button_photo_gallery, container, false);
            galleryNameButton.setText(galleryName);
            galleryNameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<MediaItem> thumbList;
                    // The gallery is looked up by its display name, not its bucket ID, and only
                    // photos are loaded.
                    thumbList = getGalleryPhotos(galleryName, false);
                    MediaPickerFragment mediaPickerFragment = new MediaPickerFragment();
                    mediaPickerFragment.thumbList = thumbList;
                    mediaPickerFragment.galleryName = galleryName;
                    mediaPickerFragment.action = action;
                    mediaPickerFragment.storyTimeline = storyTimeline;
                    mediaPickerFragment.mediaType = 1;
                    mediaPickerFragment.onPhotoSelectedListener = onPhotoSelectedListener;
                    NavigationManager.getInstance().add(mediaPickerFragment);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 2;
            buttonLayout.addView(galleryNameButton, params);

        }
    }

    /**
     * Returns the items LocalMediaManager lists for that gallery name; the video flag maps to its
     * media-type argument.
     */
    public ArrayList<MediaItem> getGalleryPhotos(String galleryName, boolean video) {
        // media type: 2 for video, 1 for photo
        return LocalMediaManager.getInstance().getGalleryPhotos(getActivity().getContentResolver(), galleryName, video ? 2 : 1);
    }

    /**
     * Creates an empty file under DCIM/OBRERIA named from the current time, for example
     * "20210304_101500" plus a random suffix and ".jpg", and records its path in newPhotoPath.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File folder = new File(storageDir + File.separator + FOLDER_NAME);
        if (!folder.exists()) {
            // mkdir makes only the last folder, so the DCIM directory must already exist. On
            // failure a warning is logged and null is returned, with newPhotoPath left unchanged.
            boolean created = folder.mkdir();
            if (!created) {
                Timber.w("Could not make folder");
                return null;
            }
        }
        // createTempFile makes a new empty file whose name did not exist before, so two captures
        // in the same second still get different files.
        File image = File.createTempFile(
                timeStamp,
                ".jpg",
                new File(storageDir + File.separator + FOLDER_NAME)
        );
        // Stored so the click handler and onActivityResult can find the file again.
        newPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Called with the captured MediaItem in the review case, and handed to each
     * MediaPickerFragment opened from a gallery button.
     */
    public OnPhotoSelectedListener onPhotoSelectedListener;
    public interface OnPhotoSelectedListener {
        void onPhotoSelected(MediaItem mediaItem);
    }

}
