/*
 * Shows one picture in a crop view, then either saves the crop as a JPEG or hands it back to an
 * effect screen. The picture comes from one of two sources. imageToCrop is a media item, set
 * before the view exists or by tapping a grid thumbnail. stillToCrop is a bitmap taken from a
 * video project or story by VideoStillAsyncTask. Done on the toolbar calls writeToFile; its
 * media-scanner callback looks up the saved item and, depending on action, gives it to the
 * profile, story or project screen, then pops the back stack. Large files are subsampled and
 * scaled to about 1.2 megapixels before display.
 */
package com.obreria.android;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obreria.android.custom.CropView;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.SquareImageView;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.LocalProject;
import com.obreria.android.local.models.LocalStory;
import com.obreria.android.local.models.MediaItem;
import com.obreria.android.utilities.LocalMediaManager;
import com.obreria.android.utilities.NavigationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * Crop screen: shows one image in a crop view, optionally a grid of up to eight picked thumbnails,
 * and writes the cropped result as a JPEG under DCIM/OBRERIA.
 */
public class ImageCropFragment extends BaseFragment {

    private static final String FOLDER_NAME = "OBRERIA";
    /**
     * Media item whose file is cropped. When it is null, the bitmap in stillToCrop is used
     * instead, and the saved file is named by timestamp rather than by media ID.
     */
    MediaItem imageToCrop;
    /**
     * Compared with CROP_PHOTO_TO_VIDEO, CROP_PROFILE_PHOTO and CROP_COVER_PHOTO to decide where
     * the result goes. It is dereferenced without a null check, so it must be set before Done is
     * pressed or a save completes.
     */
    String action;
    CropView cropView;
    /**
     * Picked images. Only the first eight get grid cells, and the first one is loaded for cropping
     * when the view opens.
     */
    List<MediaItem> imageList = new ArrayList<>();
    /**
     * When true, the grid stays visible even with no picked images, and stills are fetched from
     * localProject or localStory.
     */
    boolean getBitmaps = false;
    LinearLayout imageGridLayout, photoRow1, photoRow2, gridLinearLayout;
    /**
     * When false, a saved profile crop pops two back-stack entries. When true, nothing is popped.
     */
    boolean newPhoto = false;
    int popBack = 0;
    LocalProject localProject;
    LocalStory localStory;
    /**
     * For CROP_PHOTO_TO_VIDEO, receives the crop info and cropped image on Done, and no file is
     * written.
     */
    ProjectCreateVideoEditMediaFragment.PhotoFragment.EffectFragment effectFragment;
    /**
     * Still picked from the video grid. It is used only while imageToCrop is null.
     */
    Bitmap stillToCrop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = "Edit Photo";
    }

    @Override
    public void setupToolBar() {

        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().enableRightNavDone();
        ToolBar.getInstance().showTitleText(title);
        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onDone() {
                // A crop for a photo-to-video effect goes back to the effect screen, not to a file.
                if (action.equals("CROP_PHOTO_TO_VIDEO") && effectFragment != null) {
                    effectFragment.updateImage(cropView.getCropInfo(), cropView.getCroppedImage());
                    getActivity().getSupportFragmentManager().popBackStack();
                    return;
                }
                // Either source is enough. With neither selected, Done does nothing.
                if (imageToCrop != null || stillToCrop != null) {
                    writeToFile(cropView.getCroppedImage());
                }
            }

            @Override
            public void onSave() {

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_image_crop, container, false);

        cropView = view.findViewById(R.id.cropView);

        // A caller may set imageToCrop before the view exists. It is loaded here because cropView
        // is only available now.
        if (imageToCrop != null) {
            updateCropViewImage();
        }

        FancyButton uploadButton = view.findViewById(R.id.uploadButton);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PhotoPickerAlbumsFragment photoPickerAlbumsFragment = new PhotoPickerAlbumsFragment();
                photoPickerAlbumsFragment.action = action;

                // This crop screen is popped first, so the picker replaces it instead of stacking
                // on top. The same action is carried over to the picker.
                getActivity().getSupportFragmentManager().popBackStack();
                NavigationManager.getInstance().add(photoPickerAlbumsFragment);
            }
        });

        gridLinearLayout = (LinearLayout) view.findViewById(R.id.gridLinearLayout);
        imageGridLayout = (LinearLayout) view.findViewById(R.id.imageGridLayout);
        photoRow1 = (LinearLayout) view.findViewById(R.id.photoRow1);
        photoRow2 = (LinearLayout) view.findViewById(R.id.photoRow2);

        // The grid hides only when there are no picked images and no stills to fetch. With stills
        // pending, it stays visible and VideoStillAsyncTask fills it later.
        if (imageList.size() == 0 && !getBitmaps) {
            gridLinearLayout.setVisibility(View.GONE);
        } else {

            int rows = 2;

            int size = imageList.size();

            if (size > 0) {

                // Each row holds four cells. Up to four images use one row; more use two, and
                // cells past the image count stay blank. With six images the loop builds eight
                // cells and fills six: cells 0 to 3 go in photoRow1, cells 4 to 7 in photoRow2.
                // Images past the eighth get no cell.
                if (size <= 4) {
                    rows = 1;
                }

                int rowCount = 0;

                for (int j = 0; j < 4 * rows; j++) {

                    View grid = inflater.inflate(R.layout.list_item_photo_grid, imageGridLayout, false);

                    final SquareImageView thumb = (SquareImageView) grid.findViewById(R.id.thumb);

                    if (j < size) {

                        final MediaItem still = imageList.get(j);

                        Bitmap b = still.getThumb(getActivity().getContentResolver());

                        thumb.setImageBitmap(b);
                        thumb.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Tapping switches the crop source. stillToCrop is left as it is,
                                // but writeToFile names the file from imageToCrop whenever it is
                                // set.
                                imageToCrop = still;
                                updateCropViewImage();
                            }
                        });
                    }

                    if (rowCount < 4) {
                        photoRow1.addView(grid);
                    } else {
                        photoRow2.addView(grid);
                    }

                    rowCount++;
                }

                // The first picked image is shown for cropping without needing a tap.
                imageToCrop = imageList.get(0);
                updateCropViewImage();
            }
        }

        // A video project or story offers stills taken from its clips.
        if (getBitmaps && (localProject != null || localStory != null)) {
            startAsyncStills();
        }
        return view;
    }

    public void startAsyncStills() {
        new VideoStillAsyncTask().execute();
    }

    /**
     * Takes eight stills spread over the clips, then shows them in the grid; a tapped still is
     * what gets cropped.
     */
    public class VideoStillAsyncTask extends AsyncTask<Void, Float, List<Bitmap>> {
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Horizontal, non-cancelable bar from 0 to 100, so the screen stays blocked until the
            // stills arrive.
            progress = new ProgressDialog(getActivity());
            progress.setMessage("Getting stills from your video...");
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(false);
            progress.setMax(100);
            progress.setProgress(0);
            progress.setProgressNumberFormat(null);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected List<Bitmap> doInBackground(Void... args) {
            // A project wins when both a project and a story are set. Eight stills are requested,
            // and the task itself is passed so the source can report progress through
            // updateProgress.
            if (localProject != null) {
                return localProject.getVideoStillList(Application.getContext(), 8, this);
            }
            return localStory.getVideoStillList(Application.getContext(), 8, this);
        }

        public void updateProgress(float progress) {
            // Maps a fraction from 0 to 1 onto the 0 to 100 bar. For example, 0.25 becomes 25.
            this.progress.setProgress((int) (progress * 100));
        }

        @Override
        protected void onPostExecute(List<Bitmap> stills) {
            progress.dismiss();
            // The fragment's view may be gone by the time the stills arrive. In that case only the
            // dialog is closed.
            if (getView() == null) {
                return;
            }
            gridLinearLayout.setVisibility(View.VISIBLE);
            // Any cells built from picked images are removed, so the grid shows only stills.
            photoRow1.removeAllViews();
            photoRow2.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Stills follow the same row rule as picked images: one row for up to four, otherwise
            // two. A null still leaves a blank cell with no tap handler.
            int rows = stills.size() <= 4 ? 1 : 2;
            for (int j = 0; j < 4 * rows; j++) {
                View grid = inflater.inflate(R.layout.list_item_photo_grid, imageGridLayout, false);
                SquareImageView thumb = (SquareImageView) grid.findViewById(R.id.thumb);
                if (j < stills.size() && stills.get(j) != null) {
                    final Bitmap still = stills.get(j);
                    thumb.setImageBitmap(still);
                    thumb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing imageToCrop makes the save use a timestamp file name and
                            // puts the tapped still in the crop view.
                            imageToCrop = null;
                            stillToCrop = still;
                            cropView.setImageBitmap(still);
                        }
                    });
                }
                if (j < 4) {
                    photoRow1.addView(grid);
                } else {
                    photoRow2.addView(grid);
                }
            }
            // Without a cover photo to start from, the first still is preselected.
            if (imageToCrop == null && stills.size() > 0 && stills.get(0) != null) {
                stillToCrop = stills.get(0);
                cropView.setImageBitmap(stillToCrop);
            }
        }
    }

    public void updateCropViewImage() {
        // The file is decoded at reduced size and rotated before display. A failed read passes
        // null to the crop view.
        cropView.setImageBitmap(scaledDownBitmap(imageToCrop.getFilePath()));
    }

    /**
     * Saves the crop bytes under DCIM/OBRERIA, then has the media scanner index the file and, for a
     * profile crop, hands the new item to the profile screen.
     */
    public void writeToFile(byte[] imageBytes) {

        FileOutputStream fileOutputStream = null;
        String path = "";
        try {

            // Target folder is OBRERIA inside the public DCIM directory.
            File imagesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + FOLDER_NAME);

            if (!imagesFolder.exists()) {

                // mkdir creates only the last folder, so DCIM itself must already exist; if OBRERIA
                // cannot be made nothing is written.
                if (!imagesFolder.mkdir()) {
                    Timber.w("Could not make folder for image crop");
                    return;
                }
            }

            if (imageToCrop != null) {

                // The name starts as the media ID plus _crop.jpg. If that file exists, _crop_1,
                // then _crop_2 and so on are tried until a free name is found, so an earlier crop
                // of the same item is not overwritten.
                path = imagesFolder.getPath() + File.separator + String.valueOf(imageToCrop.getMediaID()) + "_crop.jpg";

                File file = new File(path);
                int count = 1;

                while (file.exists()) {
                    path = imagesFolder.getPath() + File.separator + String.valueOf(imageToCrop.getMediaID()) + "_crop_" + String.valueOf(count) + ".jpg";
                    file = new File(path);
                    count++;
                }
            } else {
                // A video still has no media ID, so the file is named from the current time to the
                // second, in the form yyyyMMdd_HHmmss_crop.jpg.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                path = imagesFolder.getPath() + File.separator + timeStamp + "_crop" + ".jpg";
            }

            fileOutputStream = new FileOutputStream(path);
            fileOutputStream.write(imageBytes);

        } catch (Throwable throwable) {
            // Any failure while choosing the path or writing is logged and not rethrown. The
            // caller gets no result.
            Timber.e(throwable);

        } finally {
            try {
                // The scan runs whenever the stream was opened, even if the write then threw. The
                // stream is closed before the scan is requested.
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                    MediaScannerConnection.scanFile(Application.getContext(), new String[]{path},
                            null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {

                                    //getting MediaItem from mediastore
                                    String selection = MediaStore.MediaColumns.DATA + " = '" + path + "'";
                                    final MediaItem newThumb = LocalMediaManager.getInstance().queryMediaStore(Application.getContext().getContentResolver(), selection, null, null, LocalMediaManager.PHOTO_TYPE).get(0);

                                    // The scan result can arrive after the fragment has left its
                                    // activity. In that case it is dropped.
                                    final android.app.Activity activity = getActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    // Fragment and back-stack changes are posted to the UI thread.
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {

                                            if (action.equals("CROP_PROFILE_PHOTO")) {

                                                // The profile screen receives the new photo. Unless
                                                // newPhoto is set, two back-stack entries are popped
                                                // to return past this screen.
                                                ProfileEditFragment.getInstance().setUserPhoto(newThumb);

                                                if (newPhoto == false) {

                                                    if (getActivity() != null) {
                                                        getActivity().getSupportFragmentManager().popBackStack();
                                                        getActivity().getSupportFragmentManager().popBackStack();
                                                    }
                                                }
                                            } else if (action.equals("CROP_COVER_PHOTO")) {

                                                // With a story and an open submit screen, the cover
                                                // goes there. Otherwise a project stores and saves
                                                // the cover, and refreshes its create screen if one
                                                // exists. In both cases one back-stack entry is
                                                // popped afterwards.
                                                if (localStory != null && SubmitYourStoryFragment.getInstance() != null) {
                                                    SubmitYourStoryFragment.getInstance().updateCoverPhoto(newThumb);
                                                } else if (localProject != null) {
                                                    localProject.setCoverPhoto(newThumb);
                                                    localProject.save();
                                                    if (ProjectCreateProjectFragment.getInstance() != null) {
                                                        ProjectCreateProjectFragment.getInstance().updateCoverPhoto();
                                                    }
                                                }
                                                if (getActivity() != null) {
                                                    getActivity().getSupportFragmentManager().popBackStack();
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                }

            } catch (IOException e) {
                Timber.e(e);
            }
        }
    }

    private Bitmap scaledDownBitmap(String mFilePath) {

        Uri uri = Uri.fromFile(new File(mFilePath));

        // This limit is a pixel count, not a byte size.
        int IMAGE_MAX_SIZE = 1200000; // 1.2MP
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(uri);

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Reads only the dimensions, so no pixel memory is allocated for this pass.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            int scale = 1;
            // The scale grows until width times height divided by scale squared fits the limit.
            // For 4000×3000 (12 MP), scale 3 gives 1.33 MP, still too many, and scale 4 gives 0.75
            // MP, so the loop ends at 4.
            while ((o.outWidth * o.outHeight) * (1 / Math.pow(scale, 2)) > IMAGE_MAX_SIZE) {
                scale++;
            }

            Bitmap b = null;
            in = getActivity().getContentResolver().openInputStream(uri);
            if (scale > 1) {
                // Stepping back one keeps the decoded bitmap above the limit, so the final resize
                // shrinks it instead of enlarging it. In the example the sample size becomes 3.
                // The decoder may round that down to a power of two, giving 2000×1500.
                scale--;

                // Subsample first, then scale to the target size
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                Bitmap b1 = BitmapFactory.decodeStream(in, null, o2);

                int height = b1.getHeight();
                int width = b1.getWidth();

                // Height and width keep the decoded aspect ratio while their product equals
                // IMAGE_MAX_SIZE. For 2000×1500, y = sqrt(1200000 / 1.333) ≈ 949 and x ≈ 1265.
                double y = Math.sqrt(IMAGE_MAX_SIZE / (((double) width) / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(b1, (int) x, (int) y, true);
                b1.recycle();
                b1 = scaledBitmap;

                System.gc();
                b = b1;
            } else {
                // Images at or under the limit are decoded at full size.
                b = BitmapFactory.decodeStream(in);
            }

            in.close();

            // The bitmap is turned by the angle MediaItem.getRotation reports for the file before
            // it is returned.
            return MediaItem.rotateBitmap(b, MediaItem.getRotation(mFilePath, false));

        } catch (IOException e) {
            // A read failure returns null, which updateCropViewImage passes straight to the crop
            // view.
            Timber.e(e);
            return null;
        }
    }
}
