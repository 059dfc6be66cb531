/*
 * Shows a full-screen barcode scanner that asks for camera permission, runs camera frames through
 * a barcode processor and turns the first decoded value into a product lookup. The lifecycle
 * methods tie the camera to the screen: onResume starts it when permission is held, onPause stops
 * the preview and onDestroy releases the source. A decoded barcode sets searchStarted so later
 * frames are ignored. search then picks one of two lookup services by a preference flag and may
 * retry once without a leading zero. It either opens the product page and closes the scanner, or
 * shows the sorry panel, which re-arms scanning two seconds later.
 */
package com.obreria.android;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.obreria.android.custom.BarcodeScanner.BarcodeScanningProcessor;
import com.obreria.android.custom.BarcodeScanner.CameraSource;
import com.obreria.android.custom.BarcodeScanner.CameraSourcePreview;
import com.obreria.android.custom.BarcodeScanner.GraphicOverlay;
import com.obreria.android.custom.MenuItem;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.ConstructorIORestClient;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductSearchResult;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class BarcodeFragment extends BaseFragment {

    /**
     * Key that createCameraSource matches in its switch; any other model string only logs a
     * warning and installs no processor.
     */
    private static final String BARCODE_DETECTION = "Barcode Detection";

    private CameraSourcePreview preview;
    private GraphicOverlay graphicOverlay;
    /**
     * Created lazily by createCameraSource and kept across resumes, so later calls only replace
     * its processor. It is released in onDestroy, or released and set back to null when the
     * preview fails to start.
     */
    private CameraSource cameraSource = null;
    /**
     * Its background is swapped between whiteOverlay, while scanning or after a miss, and
     * greenOverlay, while a lookup runs.
     */
    private View overlayView;

    private Drawable whiteOverlay;
    private Drawable greenOverlay;

    LinearLayout menu1;

    /**
     * Gate shared by the scan callback and showSorry. It is true from the first decoded barcode
     * until two seconds after a sorry panel, so frames decoded meanwhile start no new search. A
     * successful lookup never clears it, because the fragment is dismissed instead.
     */
    private boolean searchStarted = false;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_CAMERA = 2;

    /**
     * The scan callback and showSorry each make one of these three panels visible and hide the
     * other two; onResume only switches the scanning panel.
     */
    LinearLayout linearLayoutScanning;
    LinearLayout linearLayoutSearching;
    LinearLayout linearLayoutSorry;
    ImageView imageViewSearching;
    TextView textViewCameraPermission;
    TextView textViewSorry;

    public BarcodeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flags read by BaseFragment: hideMenu makes onPrepareOptionsMenu clear the options menu.
        title = "Scan Barcode";
        hideMenu = true;
    }

    @Override
    public void setupToolBar() {
        // Replaces the base toolbar setup: there is no left navigation, and both the close icon
        // and the hardware back button go through dismiss, so the navigation bar hidden below is
        // shown again.
        ToolBar.getInstance().disableLeftNav();
        ToolBar.getInstance().showTitleText(title);
        ToolBar.getInstance().enableRightNavCustom(R.drawable.x_close_gray, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BarcodeFragment.this.dismiss();
            }
        });
        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
            @Override
            public void onBack() {
                BarcodeFragment.this.dismiss();
            }
        });

        // The cast assumes the host is MainActivity; the bar stays hidden until dismiss calls
        // showNavigationBar.
        MainActivity activity = (MainActivity) getActivity();
        activity.hideNavigationBar(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_barcode, container, false);

        // The casts assume the layout holds these custom views; the preview and overlay are later
        // passed together to CameraSource and preview.start.
        preview = (CameraSourcePreview) view.findViewById(R.id.firePreview);
        graphicOverlay = (GraphicOverlay) view.findViewById(R.id.fireFaceOverlay);

        overlayView = view.findViewById(R.id.overlayView);

        linearLayoutScanning = view.findViewById(R.id.linearLayoutScanning);
        linearLayoutSearching = view.findViewById(R.id.linearLayoutSearching);
        linearLayoutSorry = view.findViewById(R.id.linearLayoutSorry);
        imageViewSearching = view.findViewById(R.id.imageViewSearching);
        textViewCameraPermission = view.findViewById(R.id.textViewCameraPermission);
        textViewSorry = view.findViewById(R.id.textViewSorry);

        menu1 = view.findViewById(R.id.menu1);

        // Both overlay drawables are loaded once here, so the scan callback and showSorry can swap
        // them without reloading.
        whiteOverlay = ContextCompat.getDrawable(getContext(), R.drawable.barcode_scanner_overlay);
        greenOverlay = ContextCompat.getDrawable(getContext(), R.drawable.barcode_scanner_overlay_green);

        // create can return null, so the spinner animation is started only when it exists.
        AnimatedVectorDrawableCompat progress = AnimatedVectorDrawableCompat.create(getContext(), R.drawable.publishing_rotate);
        imageViewSearching.setImageDrawable(progress);
        if (progress != null) {
            progress.start();
        }


        // Fallback menu shown below the scanner. Each item first dismisses the scanner and then
        // opens search or the shop link, so the scanner is popped before the new screen arrives.
        ArrayList<MenuItem> menuItems = new ArrayList<>(Arrays.asList(
                new MenuItem("Search", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        BarcodeFragment.this.dismiss();
                        SearchFragment searchFragment = new SearchFragment();
                        NavigationManager.getInstance().add(searchFragment);

                    }
                }, ContextCompat.getDrawable(getContext(), R.drawable.arrow_right), ContextCompat.getDrawable(getContext(), R.drawable.search)),
                new MenuItem("Browse Departments", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        BarcodeFragment.this.dismiss();

                        MainActivity activity = (MainActivity) getActivity();
                        activity.handleLink("shop");
                    }
                }, ContextCompat.getDrawable(getContext(), R.drawable.arrow_right), ContextCompat.getDrawable(getContext(), R.drawable.shopping_bag_empty))
        ));
        ViewFactory.inflateMenu(getContext(), menu1, menuItems);

        ToolBar.getInstance().hideKeyboard();

        // Only asks when permission is missing; when it is already held, onResume starts the
        // camera.
        askForCameraPermission();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so returning from the settings screen with permission now
        // granted switches straight to the live scanner.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {

            linearLayoutScanning.setVisibility(View.INVISIBLE);
            textViewCameraPermission.setVisibility(View.VISIBLE);
            textViewCameraPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the user to this app's system settings page, where the camera
                    // permission can be granted by hand.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getContext().getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        } else {
            linearLayoutScanning.setVisibility(View.VISIBLE);
            textViewCameraPermission.setVisibility(View.GONE);
            // createCameraSource reuses any existing source and installs a fresh processor;
            // startCameraSource then attaches the source to the preview.
            createCameraSource(BARCODE_DETECTION);
            startCameraSource();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview only; the camera source object is kept for the next onResume and
        // released in onDestroy.
        preview.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraSource != null) {
            cameraSource.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Starts the camera only when the first result is a grant; a denial leaves the screen as
        // onResume set it.
        if (requestCode == PERMISSIONS_CAMERA) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createCameraSource(BARCODE_DETECTION);
                startCameraSource();
            }

        }

    }

    /**
     * Does nothing when permission is already held. When the system says a rationale should be
     * shown, it explains first and requests only after OK; otherwise it requests directly.
     */
    public void askForCameraPermission() {
        // Camera Permission
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CAMERA)) {

                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.permissions_barcode_camera_title)
                        .setMessage(R.string.permissions_barcode_camera_message)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{ Manifest.permission.CAMERA },
                                        PERMISSIONS_CAMERA);
                            }
                        }).show();

            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{ Manifest.permission.CAMERA },
                        PERMISSIONS_CAMERA);

            }
        }
    }

    /**
     * Looks up barcode, or secondTry in its place when given, while barcode itself is kept for the
     * sorry text and the retry decision. Example: scanning 0123 with no match calls search(0123,
     * 123). If 123 also misses, secondTry is non-null, so the sorry panel shows 0123. A barcode
     * without a leading zero gets only one attempt.
     */
    void search(final String barcode, final String secondTry) {
        String productId = barcode;

        if (secondTry != null) {
            productId = secondTry;
        }

        // The preference flag picks the service. When it is off, a search returns hits and
        // getProduct fetches the first hit's id. When it is on, the other client returns the
        // product directly.
        if (!PreferencesManager.getInstance().isConstructorIOFeatureEnable()) {
            OCAPIManager.getInstance().searchProducts(productId, new Callback<ProductSearchResult>() {
                @Override
                public void onResponse(Call<ProductSearchResult> call, Response<ProductSearchResult> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        ProductSearchResult productSearchResult = response.body();
                        // Only the first hit is used; an empty or missing hit list counts as no
                        // match.
                        if (productSearchResult.getHits() != null && productSearchResult.getHits().size() > 0) {
                            getProduct(barcode, productSearchResult.getHits().get(0).getProductId());
                        } else {

                            // If the barcode starts with zero, try searching it without the zero
                            if (secondTry == null && barcode.startsWith("0")) {

                                // The full barcode stays the first argument, so the sorry text and
                                // the retry guard still see the scanned value.
                                search(barcode, barcode.substring(1));

                            } else {
                                showSorry(barcode);
                            }

                        }
                    } else {
                        showSorry(barcode);
                    }
                }

                @Override
                public void onFailure(Call<ProductSearchResult> call, Throwable t) {
                    // A network failure on this path shows the sorry panel without the
                    // leading-zero retry.
                    showSorry(barcode);

                    Timber.e(t);
                }
            });


        } else {

            ConstructorIORestClient.INSTANCE.searchProductById(productId, new ConstructorIORestClient.SearchProductByIdInterface() {
                @Override
                public void onResultSuccess(Product product) {
                    // A scanner closed before the answer came opens nothing.
                    if (!isAdded()) {
                        return;
                    }
                    // A null product means no match and follows the same leading-zero retry rule
                    // as an empty hit list.
                    if (product != null) {

                        // Dismiss runs before the product page is added, so the page replaces the
                        // scanner instead of stacking above it.
                        BarcodeFragment.this.dismiss();

                        ShopPDPFragment.addInstance(product, "Barcode Scanner");

                        Map<String, String> params = new HashMap<>();
                        params.put("site_section", "shopping");
                        params.put("Success", "true");
                        params.put("Scanned Barcode", barcode);

                    } else {

                        // If the barcode starts with zero, try searching it without the zero

                        if (secondTry == null && barcode.startsWith("0")) {

                            search(barcode, barcode.substring(1));

                        } else {
                            showSorry(barcode);
                        }

                    }
                }

                @Override
                public void onResultFailure(Throwable t) {
                    // Unlike onFailure on the other service, a failure here still gets the
                    // leading-zero retry before the sorry panel.
                    if (secondTry == null && barcode.startsWith("0")) {

                        search(barcode, barcode.substring(1));

                    } else {
                        showSorry(barcode);
                    }

                    Timber.e(t);
                }
            });

        }
    }

    /**
     * Shows the sorry panel with the scanned value. After a two-second delay it clears
     * searchStarted so the next decoded barcode starts a new lookup; until then, decoded frames
     * are dropped and the same barcode cannot retrigger at once.
     */
    void showSorry(String barcode) {
        textViewSorry.setText("Sorry, we couldn\u2019t find a product for barcode " + barcode + " in our inventory. You may also try scanning the barcode on the back of the item, or find products by searching or browsing below.");

        linearLayoutScanning.setVisibility(View.INVISIBLE);
        linearLayoutSearching.setVisibility(View.INVISIBLE);
        linearLayoutSorry.setVisibility(View.VISIBLE);
        overlayView.setBackground(whiteOverlay);

        // new Handler() binds to the calling thread's Looper, so showSorry must be called from a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchStarted = false;
            }
        }, 2000);

        Map<String, String> params = new HashMap<>();
        params.put("site_section", "shopping");
        params.put("Success", "false");
        params.put("Scanned Barcode", barcode);
    }

    /**
     * Fetches full details for the id found by search. Only an item whose cProdType equals
     * "Product" opens a product page; anything else, an unsuccessful response or a failure shows
     * the sorry panel.
     */
    void getProduct(final String barcode, String productId) {
        OCAPIManager.getInstance().getProductDetails(productId, new Callback<Product>() {
            @Override
            public void onResponse(Call<Product> call, Response<Product> response) {
                // A scanner closed before the answer came opens nothing.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    Product product = response.body();

                    if (product.getcProdType().equals("Product")) {

                        BarcodeFragment.this.dismiss();

                        ShopPDPFragment.addInstance(product, "Barcode Scanner");

                        Map<String, String> params = new HashMap<>();
                        params.put("site_section", "shopping");
                        params.put("Success", "true");
                        params.put("Scanned Barcode", barcode);
                    } else {
                        showSorry(barcode);
                    }

                } else {
                    showSorry(barcode);
                }
            }

            @Override
            public void onFailure(Call<Product> call, Throwable t) {
                showSorry(barcode);

                Timber.e(t);
            }
        });
    }

    /**
     * Shows the navigation bar again only while an activity is attached, then pops the top entry
     * of NavigationManager's fragment manager.
     */
    void dismiss() {

        if (getActivity() != null) {
            MainActivity activity = (MainActivity) getActivity();
            activity.showNavigationBar();
        }
        NavigationManager.getInstance().getFragmentManager().popBackStack();
    }

    /**
     * Creates the camera source if needed and attaches the frame processor for the given model.
     */
    private void createCameraSource(String model) {

        // The source is reused if present, but each call builds a new processor with its own
        // listener, so calling this on every resume swaps processors rather than stacking sources.
        if (cameraSource == null) {
            cameraSource = new CameraSource(getActivity(), graphicOverlay);
        }

        switch (model) {
            case BARCODE_DETECTION:
                BarcodeScanningProcessor barcodeScanningProcessor = new BarcodeScanningProcessor();

                barcodeScanningProcessor.setOnScanCompleteListener(new BarcodeScanningProcessor.onScanCompleteListener() {
                    @Override
                    public void onSuccess(FirebaseVisionBarcode barcode) {

                        // The first decoded barcode wins. The flag is set before search starts, so
                        // barcodes from frames that arrive while the lookup runs are dropped.
                        if (!searchStarted) {

                            linearLayoutScanning.setVisibility(View.INVISIBLE);
                            linearLayoutSearching.setVisibility(View.VISIBLE);
                            linearLayoutSorry.setVisibility(View.INVISIBLE);
                            overlayView.setBackground(greenOverlay);

                            String rawValue = barcode.getRawValue();

                            searchStarted = true;
                            search(rawValue, null);
                        }
                    }

                    @Override
                    public void onFailure() {
                        Timber.w("Something went wrong during scan complete");
                    }
                });

                cameraSource.setMachineLearningFrameProcessor(barcodeScanningProcessor);
                break;
            default:
                Timber.w("Unknown model: %s", model);
        }
    }

    /**
     * Starts the preview with the source. On IOException the source is released and nulled, so the
     * next createCameraSource builds a new one.
     */
    private void startCameraSource() {
        if (cameraSource != null) {
            try {
                if (preview == null || graphicOverlay == null) {
                    Timber.w("Barcode error. Preconditions didn't met.");
                }
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                cameraSource.release();
                cameraSource = null;
                Timber.e(e);
            }
        }
    }

}
